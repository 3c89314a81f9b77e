/*
 * Binds ReviewCartFragment's layout views to its fields through ButterKnife and sends clicks on
 * the header and on tv_buy to the fragment's onViewClicked methods. unbind nulls those fields and
 * removes both listeners. The header uses the no-argument onViewClicked, and the buy text uses the
 * overload that takes the clicked view.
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

public class ReviewCartFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws instead of clearing again.
   */
  private ReviewCartFragment target;

  /**
   * Kept so unbind can remove the two listeners after the fragment's fields are nulled.
   */
  private View lyHeaderView;
  private View tvBuyView;

  public ReviewCartFragment_ViewBinding(final ReviewCartFragment target, View source) {
    this.target = target;

    View view;
    // Lookups fail with an exception naming the field when the id is missing or the view is of
    // another type.
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
    target.tvCrts = Utils.findRequiredViewAsType(source, R.id.tv_crts, "field 'tvCrts'", TextView.class);
    target.tvDisc = Utils.findRequiredViewAsType(source, R.id.tv_disc, "field 'tvDisc'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvAmt = Utils.findRequiredViewAsType(source, R.id.tv_amt, "field 'tvAmt'", TextView.class);
    // Found as a plain View first, because it is both cast into lyHeader and given a listener.
    view = Utils.findRequiredView(source, R.id.ly_header, "field 'lyHeader' and method 'onViewClicked'");
    target.lyHeader = Utils.castView(view, R.id.ly_header, "field 'lyHeader'", LinearLayout.class);
    lyHeaderView = view;
    // The debouncing listener drops rapid repeat taps on the header.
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
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onViewClicked'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    tvBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes the clicked view on, since the buy text uses the overload with a view argument.
        target.onViewClicked(clickedView);
      }
    });
    target.lyBottomBtn = Utils.findRequiredViewAsType(source, R.id.ly_bottom_btn, "field 'lyBottomBtn'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReviewCartFragment target = this.target;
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
    target.tvBuy = null;
    target.lyBottomBtn = null;

    // Listeners are removed through the stored views rather than the fragment fields, which are
    // already null.
    lyHeaderView.setOnClickListener(null);
    lyHeaderView = null;
    tvBuyView.setOnClickListener(null);
    tvBuyView = null;
  }
}
