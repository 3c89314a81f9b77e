/*
 * Connects DashboardFragmentNew's pager, tab indicator, search box, buttons, icons, menu list and
 * loading indicator to views under the root it is given. Taps on three buttons go to a single
 * onViewClicked(View): search, track list and purchase account. The handler tells them apart by
 * the view it receives. unbind nulls all fifteen fields and removes the three listeners. It throws
 * if it is called again.
 */
package com.example.student.kapugems.fragments;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.student.kapugems.R;
import com.wang.avi.AVLoadingIndicatorView;

public class DashboardFragmentNew_ViewBinding implements Unbinder {
  private DashboardFragmentNew target;

  /**
   * Each stored view exists only so unbind can detach the listener that the constructor set on it.
   */
  private View viewBtnSearch;

  private View viewBtnTrackList;

  private View viewBtnPurchaseAccount;

  @UiThread
  public DashboardFragmentNew_ViewBinding(final DashboardFragmentNew target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The field named indicator is a TabLayout bound to R.id.indicator, while the loading
    // indicator is indicatorView, bound to R.id.indicatorView. In this layout R.id.indicator is
    // the tab strip.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TabLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
    viewBtnSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    // ivSearch, btnOpenSpinner and the three image views are bound as plain fields; no listener is
    // set on them here.
    target.btnOpenSpinner = Utils.findRequiredViewAsType(source, R.id.btnOpenSpinner, "field 'btnOpenSpinner'", Button.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.ivStockSearch = Utils.findRequiredViewAsType(source, R.id.iv_stock_search, "field 'ivStockSearch'", ImageView.class);
    target.ivTrackList = Utils.findRequiredViewAsType(source, R.id.iv_track_list, "field 'ivTrackList'", ImageView.class);
    target.ivPurchaseAccount = Utils.findRequiredViewAsType(source, R.id.iv_purchase_account, "field 'ivPurchaseAccount'", ImageView.class);
    // The ids mix camelCase and snake_case, for example btnTrackList and btn_purchase_account.
    // Each id must match the layout exactly or findRequiredView throws.
    view = Utils.findRequiredView(source, R.id.btnTrackList, "field 'btnTrackList' and method 'onViewClicked'");
    target.btnTrackList = Utils.castView(view, R.id.btnTrackList, "field 'btnTrackList'", Button.class);
    viewBtnTrackList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_purchase_account, "field 'btnPurchaseAccount' and method 'onViewClicked'");
    target.btnPurchaseAccount = Utils.castView(view, R.id.btn_purchase_account, "field 'btnPurchaseAccount'", Button.class);
    viewBtnPurchaseAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three buttons share this handler, which receives the tapped button.
        target.onViewClicked(p0);
      }
    });
    target.rvMenuDashboard = Utils.findRequiredViewAsType(source, R.id.rv_menu_dashboard, "field 'rvMenuDashboard'", RecyclerView.class);
    target.lyIndicator = Utils.findRequiredViewAsType(source, R.id.lyIndicator, "field 'lyIndicator'", LinearLayout.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicatorView, "field 'indicatorView'", AVLoadingIndicatorView.class);
  }

  @Override
  public void unbind() {
    DashboardFragmentNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.indicator = null;
    target.etSearch = null;
    target.btnSearch = null;
    target.ivSearch = null;
    target.btnOpenSpinner = null;
    target.tvCount = null;
    target.ivStockSearch = null;
    target.ivTrackList = null;
    target.ivPurchaseAccount = null;
    target.btnTrackList = null;
    target.btnPurchaseAccount = null;
    target.rvMenuDashboard = null;
    target.lyIndicator = null;
    target.indicatorView = null;

    // The three listeners are cleared through the stored views, because the matching fragment
    // fields have already been nulled.
    viewBtnSearch.setOnClickListener(null);
    viewBtnSearch = null;
    viewBtnTrackList.setOnClickListener(null);
    viewBtnTrackList = null;
    viewBtnPurchaseAccount.setOnClickListener(null);
    viewBtnPurchaseAccount = null;
  }
}
