/*
 * Connects BidFragment's header totals, list, cart and track bar, loading indicator, no-record
 * text and timer to views under the root it is given. Taps on the track-list and view-cart texts
 * go to the fragment's onViewClicked(View). There is only a two-argument constructor, so the
 * fragment has to pass its inflated view. unbind nulls all fourteen fields and detaches both
 * listeners. A second call to unbind throws IllegalStateException.
 */
package com.example.student.kapugems.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.student.kapugems.R;
import com.wang.avi.AVLoadingIndicatorView;

public class BidFragment_ViewBinding implements Unbinder {
  private BidFragment target;

  /**
   * Holds the track-list view so unbind can still detach its listener after the fragment's
   * tvTrackList has been nulled.
   */
  private View view2131362272;

  /**
   * Holds the view-cart view for the same reason, so unbind can detach its listener.
   */
  private View view2131362276;

  @UiThread
  public BidFragment_ViewBinding(final BidFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up the view and checks its type in one step; it throws if the
    // id is missing or the view is not a LinearLayout.
    target.lyHeader = Utils.findRequiredViewAsType(source, R.id.ly_header, "field 'lyHeader'", LinearLayout.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
    target.tvCrts = Utils.findRequiredViewAsType(source, R.id.tv_crts, "field 'tvCrts'", TextView.class);
    target.tvDiscMain = Utils.findRequiredViewAsType(source, R.id.tv_disc_main, "field 'tvDiscMain'", TextView.class);
    target.tvPriceMain = Utils.findRequiredViewAsType(source, R.id.tv_price_main, "field 'tvPriceMain'", TextView.class);
    target.tvAmt = Utils.findRequiredViewAsType(source, R.id.tv_amt, "field 'tvAmt'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.lyCartNTrack = Utils.findRequiredViewAsType(source, R.id.ly_cart_n_track, "field 'lyCartNTrack'", LinearLayout.class);
    // These two views are looked up untyped first, because the same View object gets the listener
    // and is stored for unbind.
    view = Utils.findRequiredView(source, R.id.tv_track_list, "field 'tvTrackList' and method 'onViewClicked'");
    target.tvTrackList = Utils.castView(view, R.id.tv_track_list, "field 'tvTrackList'", TextView.class);
    view2131362272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners pass the tapped view, so onViewClicked has to tell tv_track_list and
        // tv_view_cart apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view_cart, "field 'tvViewCart' and method 'onViewClicked'");
    target.tvViewCart = Utils.castView(view, R.id.tv_view_cart, "field 'tvViewCart'", TextView.class);
    view2131362276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lyIndicator = Utils.findRequiredViewAsType(source, R.id.ly_indicator, "field 'lyIndicator'", LinearLayout.class);
    // The loading indicator is bound to R.id.indicator, and its wrapper lyIndicator is bound to
    // R.id.ly_indicator.
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicatorView'", AVLoadingIndicatorView.class);
    target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tv_no_record, "field 'tvNoRecord'", TextView.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
  }

  @Override
  public void unbind() {
    BidFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyHeader = null;
    target.tvNo = null;
    target.tvCrts = null;
    target.tvDiscMain = null;
    target.tvPriceMain = null;
    target.tvAmt = null;
    target.rvList = null;
    target.lyCartNTrack = null;
    target.tvTrackList = null;
    target.tvViewCart = null;
    target.lyIndicator = null;
    target.indicatorView = null;
    target.tvNoRecord = null;
    target.tvTimer = null;

    // Listeners are detached before the references are dropped, so the views no longer call back
    // into the fragment.
    view2131362272.setOnClickListener(null);
    view2131362272 = null;
    view2131362276.setOnClickListener(null);
    view2131362276 = null;
  }
}
