/*
 * Finds NewArrivalsFragment's views by id, assigns them to its fields and routes five views'
 * clicks to its onViewClicked handlers. Each click goes through a DebouncingOnClickListener. The
 * header calls the no-argument handler; the other four pass the clicked view, so the fragment can
 * tell them apart by id. Each clickable view is also kept in a field here so unbind can remove its
 * listener. unbind nulls every fragment field and listener, and a second call throws.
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

public class NewArrivalsFragment_ViewBinding implements Unbinder {
  private NewArrivalsFragment target;

  /**
   * These fields keep every clickable view for unbind. That matters for export and request-search,
   * which have no field on the fragment.
   */
  private View lyHeaderClick;

  private View tvViewCartClick;

  private View tvTrackListClick;

  private View tvExportExcelClick;

  private View tvViewRequestSearchClick;

  public NewArrivalsFragment_ViewBinding(final NewArrivalsFragment target, View source) {
    this.target = target;

    View view;
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicatorView'", AVLoadingIndicatorView.class);
    target.lyIndicator = Utils.findRequiredViewAsType(source, R.id.ly_indicator, "field 'lyIndicator'", LinearLayout.class);
    target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tv_no_record, "field 'tvNoRecord'", TextView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
    target.tvCrts = Utils.findRequiredViewAsType(source, R.id.tv_crts, "field 'tvCrts'", TextView.class);
    target.tvDiscMain = Utils.findRequiredViewAsType(source, R.id.tv_disc, "field 'tvDiscMain'", TextView.class);
    target.tvPriceMain = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPriceMain'", TextView.class);
    target.tvAmt = Utils.findRequiredViewAsType(source, R.id.tv_amt, "field 'tvAmt'", TextView.class);
    // One lookup serves both the field and the listener. The text names both so that a missing
    // view reports what needed it.
    view = Utils.findRequiredView(source, R.id.ly_header, "field 'lyHeader' and method 'onViewClicked'");
    target.lyHeader = Utils.castView(view, R.id.ly_header, "field 'lyHeader'", LinearLayout.class);
    lyHeaderClick = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before doClick reaches the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only the header uses the overload without a view argument.
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view_cart, "field 'tvViewCart' and method 'onViewClicked'");
    target.tvViewCart = Utils.castView(view, R.id.tv_view_cart, "field 'tvViewCart'", TextView.class);
    tvViewCartClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_track_list, "field 'tvTrackList' and method 'onViewClicked'");
    target.tvTrackList = Utils.castView(view, R.id.tv_track_list, "field 'tvTrackList'", TextView.class);
    tvTrackListClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lyCartNTrack = Utils.findRequiredViewAsType(source, R.id.ly_cart_n_track, "field 'lyCartNTrack'", LinearLayout.class);
    // This view gets a click handler but no fragment field, so it is reachable only through
    // tvExportExcelClick.
    view = Utils.findRequiredView(source, R.id.tv_export_excel, "method 'onViewClicked'");
    tvExportExcelClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view_request_search, "method 'onViewClicked'");
    tvViewRequestSearchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewArrivalsFragment target = this.target;
    // The target is read and cleared first, so a second unbind throws instead of touching fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.indicatorView = null;
    target.lyIndicator = null;
    target.tvNoRecord = null;
    target.tvNo = null;
    target.tvCrts = null;
    target.tvDiscMain = null;
    target.tvPriceMain = null;
    target.tvAmt = null;
    target.lyHeader = null;
    target.tvViewCart = null;
    target.tvTrackList = null;
    target.lyCartNTrack = null;

    // Removing the listeners drops their captured reference to the fragment before the view
    // references are cleared.
    lyHeaderClick.setOnClickListener(null);
    lyHeaderClick = null;
    tvViewCartClick.setOnClickListener(null);
    tvViewCartClick = null;
    tvTrackListClick.setOnClickListener(null);
    tvTrackListClick = null;
    tvExportExcelClick.setOnClickListener(null);
    tvExportExcelClick = null;
    tvViewRequestSearchClick.setOnClickListener(null);
    tvViewRequestSearchClick = null;
  }
}
