/*
 * Binds the track list fragment's layout to its fields and click handlers, and unbind undoes both.
 * The constructor fills fourteen fragment fields and attaches four debounced listeners. The bottom
 * button and the export view call onViewClicked(View), the header calls onHeaderClicked, and the
 * request view calls onViewRequestClicked. The export view gets a listener but no fragment field,
 * so it is held only in tvExportExcelClick. Layout ids tv_disc and tv_price go into fields named
 * tvDiscMain and tvPriceMain here.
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

public class ViewTrackListFragment_ViewBinding implements Unbinder {
  private ViewTrackListFragment target;

  /**
   * Views that received listeners, held so unbind can detach them after the fragment fields are
   * cleared.
   */
  private View lyBottomBtnClick;
  private View lyHeaderClick;
  private View tvViewRequestClick;
  private View tvExportExcelClick;

  public ViewTrackListFragment_ViewBinding(final ViewTrackListFragment target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view makes these lookups throw IllegalStateException with the
    // quoted field name.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicatorView'", AVLoadingIndicatorView.class);
    target.lyIndicator = Utils.findRequiredViewAsType(source, R.id.ly_indicator, "field 'lyIndicator'", LinearLayout.class);
    target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tv_no_record, "field 'tvNoRecord'", TextView.class);
    target.tvViewCart = Utils.findRequiredViewAsType(source, R.id.tv_view_cart, "field 'tvViewCart'", TextView.class);
    // The bottom-button container is itself the clickable view and passes itself to onViewClicked.
    view = Utils.findRequiredView(source, R.id.ly_bottom_btn, "field 'lyBottomBtn' and method 'onViewClicked'");
    target.lyBottomBtn = Utils.castView(view, R.id.ly_bottom_btn, "field 'lyBottomBtn'", LinearLayout.class);
    lyBottomBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
    target.tvCrts = Utils.findRequiredViewAsType(source, R.id.tv_crts, "field 'tvCrts'", TextView.class);
    target.tvDiscMain = Utils.findRequiredViewAsType(source, R.id.tv_disc, "field 'tvDiscMain'", TextView.class);
    target.tvPriceMain = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPriceMain'", TextView.class);
    target.tvAmt = Utils.findRequiredViewAsType(source, R.id.tv_amt, "field 'tvAmt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_header, "field 'lyHeader' and method 'onHeaderClicked'");
    target.lyHeader = Utils.castView(view, R.id.ly_header, "field 'lyHeader'", LinearLayout.class);
    lyHeaderClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view_request, "field 'tvViewRequest' and method 'onViewRequestClicked'");
    target.tvViewRequest = Utils.castView(view, R.id.tv_view_request, "field 'tvViewRequest'", TextView.class);
    tvViewRequestClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewRequestClicked();
      }
    });
    // Bound without a cast, so a view of any type is accepted.
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    // Only the listener is bound here. The description names just the method, and it appears in
    // the exception if tv_export_excel is missing.
    view = Utils.findRequiredView(source, R.id.tv_export_excel, "method 'onViewClicked'");
    tvExportExcelClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ViewTrackListFragment target = this.target;
    // Nulling target before the clearing below makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.indicatorView = null;
    target.lyIndicator = null;
    target.tvNoRecord = null;
    target.tvViewCart = null;
    target.lyBottomBtn = null;
    target.tvNo = null;
    target.tvCrts = null;
    target.tvDiscMain = null;
    target.tvPriceMain = null;
    target.tvAmt = null;
    target.lyHeader = null;
    target.tvViewRequest = null;
    target.viewDivider = null;

    // Detaching the listeners drops the captured fragment reference held by each anonymous class.
    // tvExportExcelClick is the only handle this binding keeps to the export view.
    lyBottomBtnClick.setOnClickListener(null);
    lyBottomBtnClick = null;
    lyHeaderClick.setOnClickListener(null);
    lyHeaderClick = null;
    tvViewRequestClick.setOnClickListener(null);
    tvViewRequestClick = null;
    tvExportExcelClick.setOnClickListener(null);
    tvExportExcelClick = null;
  }
}
