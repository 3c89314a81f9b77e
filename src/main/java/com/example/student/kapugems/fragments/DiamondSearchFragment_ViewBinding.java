/*
 * Connects DiamondSearchFragment's count and more texts, result and button lists, action layouts,
 * packet card and search card to views under the root it is given. Taps on the reset and
 * bottom-search texts go to onViewClicked(View), which receives the tapped view. unbind nulls all
 * sixteen fields and detaches both listeners. A second call to unbind throws
 * IllegalStateException.
 */
package com.example.student.kapugems.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.student.kapugems.R;
import com.wang.avi.AVLoadingIndicatorView;

public class DiamondSearchFragment_ViewBinding implements Unbinder {
  private DiamondSearchFragment target;

  private View viewTvReset;

  private View viewTvBottomSearch;

  @UiThread
  public DiamondSearchFragment_ViewBinding(final DiamondSearchFragment target, View source) {
    this.target = target;

    View view;
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    // Only tvReset and tvBottomSearch get listeners. lyReset, lySaveSearch, lyLoadSearch and
    // lyMailExcel are bound as plain fields, with no listener set here.
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tvReset' and method 'onViewClicked'");
    target.tvReset = Utils.castView(view, R.id.tv_reset, "field 'tvReset'", TextView.class);
    viewTvReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom_search, "field 'tvBottomSearch' and method 'onViewClicked'");
    target.tvBottomSearch = Utils.castView(view, R.id.tv_bottom_search, "field 'tvBottomSearch'", TextView.class);
    viewTvBottomSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // lyIndicator is bound to R.id.lyIndicator, and the loading view is bound to R.id.indicator.
    target.lyIndicator = Utils.findRequiredViewAsType(source, R.id.lyIndicator, "field 'lyIndicator'", LinearLayout.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicatorView'", AVLoadingIndicatorView.class);
    target.lySearch = Utils.findRequiredViewAsType(source, R.id.ly_search, "field 'lySearch'", LinearLayout.class);
    target.rvTopBtn = Utils.findRequiredViewAsType(source, R.id.rv_top_btn, "field 'rvTopBtn'", RecyclerView.class);
    target.lyReset = Utils.findRequiredViewAsType(source, R.id.ly_reset, "field 'lyReset'", LinearLayout.class);
    target.lySaveSearch = Utils.findRequiredViewAsType(source, R.id.ly_save_search, "field 'lySaveSearch'", LinearLayout.class);
    target.lyLoadSearch = Utils.findRequiredViewAsType(source, R.id.ly_load_search, "field 'lyLoadSearch'", LinearLayout.class);
    // lyMailExcel is bound to R.id.ly_email_excel and cardPacket to R.id.card_packet_search; the
    // field names and the ids differ.
    target.lyMailExcel = Utils.findRequiredViewAsType(source, R.id.ly_email_excel, "field 'lyMailExcel'", LinearLayout.class);
    target.cardPacket = Utils.findRequiredViewAsType(source, R.id.card_packet_search, "field 'cardPacket'", CardView.class);
    target.rvPacket = Utils.findRequiredViewAsType(source, R.id.rv_packet, "field 'rvPacket'", RecyclerView.class);
    // cardSearch is typed as a LinearLayout, not a CardView, so the layout element with this id
    // must be a LinearLayout or a subclass of it, or the binding throws.
    target.cardSearch = Utils.findRequiredViewAsType(source, R.id.card_search, "field 'cardSearch'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DiamondSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCount = null;
    target.tvMore = null;
    target.tvReset = null;
    target.rvList = null;
    target.tvBottomSearch = null;
    target.lyIndicator = null;
    target.indicatorView = null;
    target.lySearch = null;
    target.rvTopBtn = null;
    target.lyReset = null;
    target.lySaveSearch = null;
    target.lyLoadSearch = null;
    target.lyMailExcel = null;
    target.cardPacket = null;
    target.rvPacket = null;
    target.cardSearch = null;

    // Listeners are removed before the stored views are dropped, so no tap reaches the fragment
    // after unbind.
    viewTvReset.setOnClickListener(null);
    viewTvReset = null;
    viewTvBottomSearch.setOnClickListener(null);
    viewTvBottomSearch = null;
  }
}
