/*
 * Looks up each required view of a ViewTrackListActivity inside a source view and stores it in the
 * activity's fields, then wires the bottom button layout to the activity's onViewClicked through a
 * debouncing click listener. The one-argument constructor uses the window's decor view as that
 * source. unbind nulls every field and detaches the listener, and it may run only once per
 * binding.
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

public class ViewTrackListActivity_ViewBinding implements Unbinder {
  private ViewTrackListActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on, after the
   * target's field has already been cleared.
   */
  private View lyBottomBtnView;

  public ViewTrackListActivity_ViewBinding(ViewTrackListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ViewTrackListActivity_ViewBinding(final ViewTrackListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type, and the quoted
    // text names the field in that error.
    target.tvPacket = Utils.findRequiredViewAsType(source, R.id.tv_packet, "field 'tvPacket'", TextView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicatorView'", AVLoadingIndicatorView.class);
    target.lyIndicator = Utils.findRequiredViewAsType(source, R.id.ly_indicator, "field 'lyIndicator'", LinearLayout.class);
    target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tv_no_record, "field 'tvNoRecord'", TextView.class);
    target.tvViewCart = Utils.findRequiredViewAsType(source, R.id.tv_view_cart, "field 'tvViewCart'", TextView.class);
    View view;
    // Found as a plain View first because the same view serves both the field cast below and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.ly_bottom_btn, "field 'lyBottomBtn' and method 'onViewClicked'");
    target.lyBottomBtn = Utils.castView(view, R.id.ly_bottom_btn, "field 'lyBottomBtn'", LinearLayout.class);
    lyBottomBtnView = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession, so a fast
    // double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ViewTrackListActivity target = this.target;
    // Clearing target before the fields means a second call finds null here and throws, so unbind
    // must be called exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPacket = null;
    target.tvSearch = null;
    target.toolbar = null;
    target.rvList = null;
    target.indicatorView = null;
    target.lyIndicator = null;
    target.tvNoRecord = null;
    target.tvViewCart = null;
    target.lyBottomBtn = null;

    lyBottomBtnView.setOnClickListener(null);
    lyBottomBtnView = null;
  }
}
