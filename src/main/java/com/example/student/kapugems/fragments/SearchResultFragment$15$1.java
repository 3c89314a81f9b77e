/*
 * Performs one countdown step on a SearchResultFragment's start and end times, which are kept as
 * numeric strings in its search data. While the start value, after 1000 is subtracted, is still
 * positive, it shows "Start:" with a countdown and hides the buy, add, track and timer views. Once
 * the start value runs out, the end value is reduced the same way; if it is still positive, the
 * countdown row is shown and save and price-plus become focusable. Once both values have run out,
 * the view shows "Time Over" and handleTimeOver runs.
 */
package com.example.student.kapugems.fragments;

import android.view.View;
import android.widget.LinearLayout;

import com.example.student.kapugems.utils.Globals;

class SearchResultFragment$15$1 implements Runnable {
	final SearchResultFragment$15 parent;
	
	SearchResultFragment$15$1(SearchResultFragment$15 parent){this.parent = parent;}
	
	@Override
	public void run(){
		SearchResultFragment fragment = parent.this$0;
		try {
			// The value is written back before the check, so each run is one step. A start of
			// "2500" becomes "1500" and shows the start countdown, while "500" becomes "-500" and
			// control falls to the end time. After that, every run keeps lowering the start value
			// further below zero.
			long time = (-1000) + Long.parseLong(fragment.getSearchData().result.startDateTime);
			fragment.getSearchData().result.startDateTime = String.valueOf(time);
			if (time > 0) {
				fragment.getStatusText().setText("Start:" + Globals.getCountDown(fragment.getSearchData().result.startDateTime));
				fragment.getCountdownView().setVisibility(View.GONE);
				fragment.getBuyView().setVisibility(View.INVISIBLE);
				fragment.getAddView().setVisibility(View.INVISIBLE);
				fragment.getTrackView().setVisibility(View.INVISIBLE);
				fragment.tvTimer.setVisibility(View.INVISIBLE);
				fragment.tvSave.setFocusable(false);
				fragment.tvPricePlus.setFocusable(false);
				
				fragment.getCountdownView().getParent().requestLayout();
				((LinearLayout) fragment.getCountdownView().getParent()).invalidate();
			} else {
				time = -1000 + Long.parseLong(fragment.getSearchData().result.endDateTime);
				fragment.getSearchData().result.endDateTime = String.valueOf(time);
				if (time > 0) {
					fragment.getStatusText().setText("End: " + Globals.getCountDown(fragment.getSearchData().result.endDateTime));
					fragment.getCountdownView().getParent().requestLayout();
					((LinearLayout) fragment.getCountdownView().getParent()).setVisibility(View.GONE);
					((LinearLayout) fragment.getCountdownView().getParent()).invalidate();
					fragment.getCountdownView().setVisibility(View.VISIBLE);
					((LinearLayout) fragment.getCountdownView().getParent()).setVisibility(View.VISIBLE);
					fragment.tvSave.setFocusable(true);
					fragment.tvPricePlus.setFocusable(true);
				} else {
					fragment.getStatusText().setText("Time Over");
					fragment.getCountdownView().setVisibility(View.GONE);
					fragment.getBuyView().setVisibility(View.INVISIBLE);
					fragment.getAddView().setVisibility(View.INVISIBLE);
					fragment.getTrackView().setVisibility(View.INVISIBLE);
					fragment.tvTimer.setVisibility(View.INVISIBLE);
					fragment.tvSave.setFocusable(false);
					fragment.tvPricePlus.setFocusable(false);
					fragment.handleTimeOver();
				}
			}
		} catch (Exception ex) { }
		
	}
}
