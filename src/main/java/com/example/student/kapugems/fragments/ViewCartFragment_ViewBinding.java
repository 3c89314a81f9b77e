/*
 * Wires the cart fragment's layout to the fragment and later undoes that wiring. The constructor
 * looks up seventeen views by id into the fragment's fields and attaches debounced click listeners
 * to five of them. Four listeners call onViewClicked(View) with the clicked view, while the header
 * calls the no-argument onViewClicked. The clickable views are also kept in this binding's own
 * fields, because unbind detaches their listeners after the fragment's references are gone.
 * Construct once per inflated view and call unbind once, since a second call throws.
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

public class ViewCartFragment_ViewBinding implements Unbinder {
  private ViewCartFragment target;

  /**
   * Each *Click field holds a view that received a listener, kept only so unbind can remove it.
   */
  private View lyHeaderClick;
  private View tvHoldClick;
  private View tvBuyClick;
  private View tvViewRequestClick;
  private View tvExportExcelClick;

  public ViewCartFragment_ViewBinding(final ViewCartFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: findRequiredView fetches it untyped, castView checks its
    // type for the fragment field, and the same reference then gets the listener.
    View view;
    // Every findRequired call throws IllegalStateException naming the quoted field when the id is
    // missing from source, so a layout lacking any of these ids fails here instead of leaving a
    // null field.
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
    target.tvCrts = Utils.findRequiredViewAsType(source, R.id.tv_crts, "field 'tvCrts'", TextView.class);
    target.tvDisc = Utils.findRequiredViewAsType(source, R.id.tv_disc, "field 'tvDisc'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvAmt = Utils.findRequiredViewAsType(source, R.id.tv_amt, "field 'tvAmt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_header, "field 'lyHeader' and method 'onViewClicked'");
    target.lyHeader = Utils.castView(view, R.id.ly_header, "field 'lyHeader'", LinearLayout.class);
    lyHeaderClick = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the previous one has been
    // handled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The header uses the no-argument overload, unlike the four text buttons below, which pass
        // the clicked view.
        target.onViewClicked();
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicatorView'", AVLoadingIndicatorView.class);
    target.lyIndicator = Utils.findRequiredViewAsType(source, R.id.ly_indicator, "field 'lyIndicator'", LinearLayout.class);
    target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tv_no_record, "field 'tvNoRecord'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_hold, "field 'tvHold' and method 'onViewClicked'");
    target.tvHold = Utils.castView(view, R.id.tv_hold, "field 'tvHold'", TextView.class);
    tvHoldClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onViewClicked'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    tvBuyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view_request, "field 'tvViewRequest' and method 'onViewClicked'");
    target.tvViewRequest = Utils.castView(view, R.id.tv_view_request, "field 'tvViewRequest'", TextView.class);
    tvViewRequestClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_export_excel, "field 'tvExportExcel' and method 'onViewClicked'");
    target.tvExportExcel = Utils.castView(view, R.id.tv_export_excel, "field 'tvExportExcel'", TextView.class);
    tvExportExcelClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lyBottomBtn = Utils.findRequiredViewAsType(source, R.id.ly_bottom_btn, "field 'lyBottomBtn'", LinearLayout.class);
    // viewHold and viewBuy are bound as plain View, so no type check is made for them.
    target.viewHold = Utils.findRequiredView(source, R.id.view_hold, "field 'viewHold'");
    target.viewBuy = Utils.findRequiredView(source, R.id.view_buy, "field 'viewBuy'");
  }

  @Override
  public void unbind() {
    ViewCartFragment target = this.target;
    // target is nulled right after this check, so a repeated unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields drops its references to this view tree.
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
    target.tvExportExcel = null;
    target.lyBottomBtn = null;
    target.viewHold = null;
    target.viewBuy = null;

    // Listeners are removed through the saved views, because the fragment's fields are already
    // null at this point. Removing them also releases each anonymous listener's captured reference
    // to the fragment.
    lyHeaderClick.setOnClickListener(null);
    lyHeaderClick = null;
    tvHoldClick.setOnClickListener(null);
    tvHoldClick = null;
    tvBuyClick.setOnClickListener(null);
    tvBuyClick = null;
    tvViewRequestClick.setOnClickListener(null);
    tvViewRequestClick = null;
    tvExportExcelClick.setOnClickListener(null);
    tvExportExcelClick = null;
  }
}
