/*
 * Binds RecommendedFragment's layout views to its fields through ButterKnife and routes clicks to
 * its onViewClicked methods. unbind nulls every bound field and removes the five click listeners.
 * The header calls the no-argument onViewClicked. The hold, buy, view-request and export-excel
 * views call the overload that takes the clicked view, so the fragment must declare both.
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

public class RecommendedFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings are cleared, and a second unbind then throws.
   */
  private RecommendedFragment target;

  /**
   * Every view that gets a listener is kept here so unbind can reach them all. This includes
   * tv_export_excel, which has no field in the fragment.
   */
  private View lyHeaderView;
  private View tvHoldView;
  private View tvBuyView;
  private View tvViewRequestView;
  private View tvExportExcelView;

  public RecommendedFragment_ViewBinding(final RecommendedFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the id is missing or the
    // view has a different type.
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
    target.tvCrts = Utils.findRequiredViewAsType(source, R.id.tv_crts, "field 'tvCrts'", TextView.class);
    target.tvDisc = Utils.findRequiredViewAsType(source, R.id.tv_disc, "field 'tvDisc'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvAmt = Utils.findRequiredViewAsType(source, R.id.tv_amt, "field 'tvAmt'", TextView.class);
    // The header is found as a plain View first, because it is both cast into lyHeader and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.ly_header, "field 'lyHeader' and method 'onViewClicked'");
    target.lyHeader = Utils.castView(view, R.id.ly_header, "field 'lyHeader'", LinearLayout.class);
    lyHeaderView = view;
    // The debouncing listener ignores rapid repeat taps on the header.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The header click passes no view, so the fragment gets no clicked view from this path.
        target.onViewClicked();
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicatorView'", AVLoadingIndicatorView.class);
    target.lyIndicator = Utils.findRequiredViewAsType(source, R.id.ly_indicator, "field 'lyIndicator'", LinearLayout.class);
    target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tv_no_record, "field 'tvNoRecord'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_hold, "field 'tvHold' and method 'onViewClicked'");
    target.tvHold = Utils.castView(view, R.id.tv_hold, "field 'tvHold'", TextView.class);
    tvHoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed so the fragment can tell hold, buy, view-request and
        // export-excel clicks apart by id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onViewClicked'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    tvBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view_request, "field 'tvViewRequest' and method 'onViewClicked'");
    target.tvViewRequest = Utils.castView(view, R.id.tv_view_request, "field 'tvViewRequest'", TextView.class);
    tvViewRequestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.lyBottomBtn = Utils.findRequiredViewAsType(source, R.id.ly_bottom_btn, "field 'lyBottomBtn'", LinearLayout.class);
    // viewHold and viewBuy are plain View fields, so they are assigned without a cast.
    target.viewHold = Utils.findRequiredView(source, R.id.view_hold, "field 'viewHold'");
    target.viewBuy = Utils.findRequiredView(source, R.id.view_buy, "field 'viewBuy'");
    // Export-excel is bound to the method only; its view is held just in tvExportExcelView so
    // unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.tv_export_excel, "method 'onViewClicked'");
    tvExportExcelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    RecommendedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNo = null;
    target.tvCrts = null;
    target.tvDisc = null;
    target.tvPrice = null;
    target.tvAmt = null;
    target.lyHeader = null;
    target.rvList = null;
    target.indicatorView = null;
    target.lyIndicator = null;
    target.tvNoRecord = null;
    target.tvHold = null;
    target.tvBuy = null;
    target.tvViewRequest = null;
    target.lyBottomBtn = null;
    target.viewHold = null;
    target.viewBuy = null;

    // Listeners are removed through the stored views, because the fragment's fields were nulled
    // just above.
    lyHeaderView.setOnClickListener(null);
    lyHeaderView = null;
    tvHoldView.setOnClickListener(null);
    tvHoldView = null;
    tvBuyView.setOnClickListener(null);
    tvBuyView = null;
    tvViewRequestView.setOnClickListener(null);
    tvViewRequestView = null;
    tvExportExcelView.setOnClickListener(null);
    tvExportExcelView = null;
  }
}
