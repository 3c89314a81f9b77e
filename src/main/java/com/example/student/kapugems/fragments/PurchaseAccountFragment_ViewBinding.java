/*
 * Binds PurchaseAccountFragment's layout views to its fields through ButterKnife. The constructor,
 * run by ButterKnife.bind, finds each view by id, casts it to the field's type and wires the
 * view-cart and track-list texts to onViewClicked. unbind undoes both the fields and the
 * listeners.
 */
package com.example.student.kapugems.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.student.kapugems.R;
import com.wang.avi.AVLoadingIndicatorView;

public class PurchaseAccountFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private PurchaseAccountFragment target;

  /**
   * The two clickable views are kept here so unbind can remove their listeners after the
   * fragment's fields are nulled.
   */
  private View tvViewCartView;
  private View tvTrackListView;

  public PurchaseAccountFragment_ViewBinding(final PurchaseAccountFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field when the id is missing from
    // the layout or the view has another type.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicatorView'", AVLoadingIndicatorView.class);
    target.lyIndicator = Utils.findRequiredViewAsType(source, R.id.ly_indicator, "field 'lyIndicator'", LinearLayout.class);
    target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tv_no_record, "field 'tvNoRecord'", TextView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
    target.tvCrts = Utils.findRequiredViewAsType(source, R.id.tv_crts, "field 'tvCrts'", TextView.class);
    target.tvDisc = Utils.findRequiredViewAsType(source, R.id.tv_disc, "field 'tvDisc'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvAmt = Utils.findRequiredViewAsType(source, R.id.tv_amt, "field 'tvAmt'", TextView.class);
    target.lyHeader = Utils.findRequiredViewAsType(source, R.id.ly_header, "field 'lyHeader'", LinearLayout.class);
    // Looked up as a plain View first, because the same view is both cast into a field and given a
    // click listener.
    view = Utils.findRequiredView(source, R.id.tv_view_cart, "field 'tvViewCart' and method 'onViewClicked'");
    target.tvViewCart = Utils.castView(view, R.id.tv_view_cart, "field 'tvViewCart'", TextView.class);
    tvViewCartView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed on so onViewClicked can switch on its id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_track_list, "field 'tvTrackList' and method 'onViewClicked'");
    target.tvTrackList = Utils.castView(view, R.id.tv_track_list, "field 'tvTrackList'", TextView.class);
    tvTrackListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.lyCartNTrack = Utils.findRequiredViewAsType(source, R.id.ly_cart_n_track, "field 'lyCartNTrack'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PurchaseAccountFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Listeners are removed through the stored views, since the fragment's fields were nulled just
    // above.
    tvViewCartView.setOnClickListener(null);
    tvViewCartView = null;
    tvTrackListView.setOnClickListener(null);
    tvTrackListView = null;
  }
}
