/*
 * Binds SearchResultActivity's toolbar, result list, loading indicator, totals row and action
 * views from its layout, and sends clicks to two onViewClicked overloads. The header calls the
 * overload with no argument. The cart and track-list views pass the clicked view to the other
 * overload, so one handler serves both. The single-argument constructor searches the window's
 * decor view, so it must run after setContentView. unbind clears every field and listener and may
 * only be called once.
 */
package com.example.student.kapugems.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.student.kapugems.R;
import com.wang.avi.AVLoadingIndicatorView;

public class SearchResultActivity_ViewBinding implements Unbinder {
    private SearchResultActivity target;

    /**
     * Holds the three clickable views so unbind can remove their listeners.
     */
    private View view2131362000;

    private View view2131362276;

    private View view2131362272;

    @UiThread
    public SearchResultActivity_ViewBinding(SearchResultActivity target) {
        // Uses the whole window as the root for view lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchResultActivity_ViewBinding(final SearchResultActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws at once if the id is missing or the view has another type, and the
        // message names the field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicatorView'", AVLoadingIndicatorView.class);
        target.lyIndicator = Utils.findRequiredViewAsType(source, R.id.ly_indicator, "field 'lyIndicator'", LinearLayout.class);
        target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tv_no_record, "field 'tvNoRecord'", TextView.class);
        target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
        target.tvCrts = Utils.findRequiredViewAsType(source, R.id.tv_crts, "field 'tvCrts'", TextView.class);
        target.tvDisc = Utils.findRequiredViewAsType(source, R.id.tv_disc, "field 'tvDisc'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvAmt = Utils.findRequiredViewAsType(source, R.id.tv_amt, "field 'tvAmt'", TextView.class);
        // A header click goes to the no-argument onViewClicked.
        view = Utils.findRequiredView(source, R.id.ly_header, "field 'lyHeader' and method 'onViewClicked'");
        target.lyHeader = Utils.castView(view, R.id.ly_header, "field 'lyHeader'", LinearLayout.class);
        view2131362000 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // The cart and track-list views share the overload that takes a View, so that handler has
        // to tell them apart by the view it receives.
        view = Utils.findRequiredView(source, R.id.tv_view_cart, "field 'tvViewCart' and method 'onViewClicked'");
        target.tvViewCart = Utils.castView(view, R.id.tv_view_cart, "field 'tvViewCart'", TextView.class);
        view2131362276 = view;
        // A debouncing listener drops a repeat tap that comes before the first one is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_track_list, "field 'tvTrackList' and method 'onViewClicked'");
        target.tvTrackList = Utils.castView(view, R.id.tv_track_list, "field 'tvTrackList'", TextView.class);
        view2131362272 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound last and given no click listener.
        target.lyCartNTrack = Utils.findRequiredViewAsType(source, R.id.ly_cart_n_track, "field 'lyCartNTrack'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SearchResultActivity target = this.target;
        // Calling unbind a second time throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rvList = null;
        target.indicatorView = null;
        target.lyIndicator = null;
        target.tvNoRecord = null;
        target.tvNo = null;
        target.tvCrts = null;
        target.tvDisc = null;
        target.tvPrice = null;
        target.tvAmt = null;
        target.lyHeader = null;
        target.tvViewCart = null;
        target.tvTrackList = null;
        target.lyCartNTrack = null;

        // Detaching the listeners lets go of the anonymous classes that refer to the activity.
        view2131362000.setOnClickListener(null);
        view2131362000 = null;
        view2131362276.setOnClickListener(null);
        view2131362276 = null;
        view2131362272.setOnClickListener(null);
        view2131362272 = null;
    }
}
