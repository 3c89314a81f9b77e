/*
 * Counts an item's auction clock down by one second each time it runs. It writes the lowered
 * millisecond values back into the fragment's detail model as strings, then sets the countdown
 * text, price, discount and timer views to one of three states: not started, running or over. The
 * start time is counted down first. The end time only starts falling once the start time is no
 * longer above zero. When both are used up it shows "Time Over" and calls onTimeOver on the
 * fragment.
 */
package com.example.student.kapugems.fragments;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.example.student.kapugems.utils.Globals;

// Ticks the start/end countdown down by one second and updates the timer views
class CountDownRunnable implements Runnable {
    /**
     * Enclosing instance whose fragment field reaches the detail model and every view this
     * runnable changes.
     */
    final NewArrivalsFragment$16 owner;

    CountDownRunnable(NewArrivalsFragment$16 owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            // The stored string is read as milliseconds left, for example "5000" becomes 4000.
            // That value is saved back so the next run continues from it. Later runs keep lowering
            // it below zero, which keeps this branch skipped.
            long startTime = Long.parseLong(NewArrivalsFragment.getDetailModel(this.owner.fragment).result.startDateTime) - 1000;
            NewArrivalsFragment.getDetailModel(this.owner.fragment).result.startDateTime = String.valueOf(startTime);
            // Before the start, the timer row is removed and the price, discount and save views
            // are hidden and made unfocusable, so no bid input is offered.
            if (startTime > 0) {
                NewArrivalsFragment.getTvCountDown(this.owner.fragment).setText("Start:" + Globals.getCountDown(NewArrivalsFragment.getDetailModel(this.owner.fragment).result.startDateTime));
                NewArrivalsFragment.getLyTimer(this.owner.fragment).setVisibility(View.GONE);
                NewArrivalsFragment.getLyPrice(this.owner.fragment).setVisibility(View.INVISIBLE);
                NewArrivalsFragment.getLyDiscount(this.owner.fragment).setVisibility(View.INVISIBLE);
                this.owner.fragment.tvTimer.setVisibility(View.INVISIBLE);
                this.owner.fragment.tvSave.setVisibility(View.INVISIBLE);
                this.owner.fragment.tvDiscPlus.setFocusable(false);
                this.owner.fragment.tvPricePlus.setFocusable(false);
                // Re-laying out and redrawing the parent makes the space of the now GONE timer row
                // collapse.
                NewArrivalsFragment.getLyTimer(this.owner.fragment).getParent().requestLayout();
                ((LinearLayout) NewArrivalsFragment.getLyTimer(this.owner.fragment).getParent()).invalidate();
                return;
            }
            // Reached only when the start time has run out, so the same tick that takes start from
            // 1000 to 0 already takes a second off the end time.
            long endTime = Long.parseLong(NewArrivalsFragment.getDetailModel(this.owner.fragment).result.endDateTime) - 1000;
            NewArrivalsFragment.getDetailModel(this.owner.fragment).result.endDateTime = String.valueOf(endTime);
            if (endTime > 0) {
                NewArrivalsFragment.getTvCountDown(this.owner.fragment).setText("End: " + Globals.getCountDown(NewArrivalsFragment.getDetailModel(this.owner.fragment).result.endDateTime));
                // While the auction runs, every view hidden before the start is shown and made
                // focusable again.
                NewArrivalsFragment.getLyTimer(this.owner.fragment).setVisibility(View.VISIBLE);
                NewArrivalsFragment.getLyPrice(this.owner.fragment).setVisibility(View.VISIBLE);
                NewArrivalsFragment.getLyDiscount(this.owner.fragment).setVisibility(View.VISIBLE);
                this.owner.fragment.tvTimer.setVisibility(View.VISIBLE);
                this.owner.fragment.tvSave.setVisibility(View.VISIBLE);
                this.owner.fragment.tvDiscPlus.setFocusable(true);
                this.owner.fragment.tvPricePlus.setFocusable(true);
                return;
            }
            // Both clocks are at or below zero, so the bidding views are hidden again and the
            // fragment is told the time is over.
            NewArrivalsFragment.getTvCountDown(this.owner.fragment).setText("Time Over");
            NewArrivalsFragment.getLyTimer(this.owner.fragment).setVisibility(View.GONE);
            NewArrivalsFragment.getLyPrice(this.owner.fragment).setVisibility(View.INVISIBLE);
            NewArrivalsFragment.getLyDiscount(this.owner.fragment).setVisibility(View.INVISIBLE);
            this.owner.fragment.tvTimer.setVisibility(View.INVISIBLE);
            this.owner.fragment.tvSave.setVisibility(View.INVISIBLE);
            this.owner.fragment.tvDiscPlus.setFocusable(false);
            this.owner.fragment.tvPricePlus.setFocusable(false);
            NewArrivalsFragment.onTimeOver(this.owner.fragment);
        } catch (Exception e) {
            // Any failure, such as a date string that is not a number, is logged and dropped so
            // one bad tick does not crash the screen.
            Log.e("CountDownRunnable", "Countdown update failed", e);
        }
    }
}
