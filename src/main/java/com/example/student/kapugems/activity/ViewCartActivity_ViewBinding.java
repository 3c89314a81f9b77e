/*
 * Connects ViewCartActivity to its layout. The constructor finds the header, list, empty-state and
 * bottom-bar views by id, stores them in the activity's fields, and wires four clickable views to
 * onViewClicked. The header's click goes to the no-argument onViewClicked(), while tv_hold, tv_buy
 * and tv_view_request pass the clicked view to onViewClicked(View) so one handler can branch on
 * it. unbind clears everything and throws if called again.
 */
package com.example.student.kapugems.activity;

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

public class ViewCartActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is the guard against clearing twice.
   */
  private ViewCartActivity target;

  /**
   * Slots for ly_header, tv_hold, tv_buy and tv_view_request, kept only so unbind can detach their
   * listeners.
   */
  private View view2131362000;

  private View view2131362198;

  private View view2131362150;

  private View view2131362277;

  /**
   * Searches the whole window from its decor view, so call it after setContentView.
   */
  public ViewCartActivity_ViewBinding(ViewCartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a view of another type makes the matching lookup throw with the field name in
   * its message, so every view bound here must exist in the layout.
   */
  public ViewCartActivity_ViewBinding(final ViewCartActivity target, View source) {
    this.target = target;

    View view;
    target.tvPacket = Utils.findRequiredViewAsType(source, R.id.tv_packet, "field 'tvPacket'", TextView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
    target.tvCrts = Utils.findRequiredViewAsType(source, R.id.tv_crts, "field 'tvCrts'", TextView.class);
    target.tvDisc = Utils.findRequiredViewAsType(source, R.id.tv_disc, "field 'tvDisc'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvAmt = Utils.findRequiredViewAsType(source, R.id.tv_amt, "field 'tvAmt'", TextView.class);
    // The header is found untyped, cast to LinearLayout for the field, and also given a listener,
    // which is why the local view is used.
    view = Utils.findRequiredView(source, R.id.ly_header, "field 'lyHeader' and method 'onViewClicked'");
    target.lyHeader = Utils.castView(view, R.id.ly_header, "field 'lyHeader'", LinearLayout.class);
    view2131362000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicatorView'", AVLoadingIndicatorView.class);
    target.lyIndicator = Utils.findRequiredViewAsType(source, R.id.ly_indicator, "field 'lyIndicator'", LinearLayout.class);
    target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tv_no_record, "field 'tvNoRecord'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_hold, "field 'tvHold' and method 'onViewClicked'");
    target.tvHold = Utils.castView(view, R.id.tv_hold, "field 'tvHold'", TextView.class);
    view2131362198 = view;
    // The debouncing listener drops rapid repeat taps, then hands tv_hold to the shared handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onViewClicked'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    view2131362150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view_request, "field 'tvViewRequest' and method 'onViewClicked'");
    target.tvViewRequest = Utils.castView(view, R.id.tv_view_request, "field 'tvViewRequest'", TextView.class);
    view2131362277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.lyBottomBtn = Utils.findRequiredViewAsType(source, R.id.ly_bottom_btn, "field 'lyBottomBtn'", LinearLayout.class);
    // viewHold and viewBuy are plain View fields, so they are found without a type check or cast.
    target.viewHold = Utils.findRequiredView(source, R.id.view_hold, "field 'viewHold'");
    target.viewBuy = Utils.findRequiredView(source, R.id.view_buy, "field 'viewBuy'");
  }

  @Override
  public void unbind() {
    ViewCartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any second call throws at the check above.
    this.target = null;

    // Every field the constructor set is nulled, including the plain views viewHold and viewBuy.
    target.tvPacket = null;
    target.tvSearch = null;
    target.toolbar = null;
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

    // Each stored view loses its listener, which would otherwise keep a reference to the activity
    // through target.
    view2131362000.setOnClickListener(null);
    view2131362000 = null;
    view2131362198.setOnClickListener(null);
    view2131362198 = null;
    view2131362150.setOnClickListener(null);
    view2131362150 = null;
    view2131362277.setOnClickListener(null);
    view2131362277 = null;
  }
}
