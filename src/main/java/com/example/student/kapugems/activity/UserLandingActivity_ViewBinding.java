/*
 * Connects UserLandingActivity to its layout. The constructor finds each required view by id and
 * writes it into the activity's field, then gives the ll_sync layout a click listener that
 * forwards the clicked view to the activity's onViewClicked. unbind clears those fields and the
 * listener and may run only once. Any missing or wrongly typed view makes construction throw.
 */
package com.example.student.kapugems.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.student.kapugems.R;
import com.wang.avi.AVLoadingIndicatorView;

public class UserLandingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which makes a later unbind throw.
   */
  private UserLandingActivity target;

  /**
   * Holds the ll_sync view so unbind can remove its click listener.
   */
  private View view2131361982;

  /**
   * Uses the window's decor view as the search root, so the content view must be set first.
   */
  public UserLandingActivity_ViewBinding(UserLandingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserLandingActivity_ViewBinding(final UserLandingActivity target, View source) {
    this.target = target;

    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    // The id expandableListView is bound to a RecyclerView field, and the lookup checks the type,
    // so the layout must declare a RecyclerView under that id.
    target.navigationListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'navigationListView'", RecyclerView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.mainFrame = Utils.findRequiredViewAsType(source, R.id.mainFrame, "field 'mainFrame'", FrameLayout.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicatorView'", AVLoadingIndicatorView.class);
    target.lyIndicator = Utils.findRequiredViewAsType(source, R.id.ly_indicator, "field 'lyIndicator'", LinearLayout.class);
    target.tv_last_sync = Utils.findRequiredViewAsType(source, R.id.tv_last_sync, "field 'tv_last_sync'", TextView.class);
    target.tv_total_offline = Utils.findRequiredViewAsType(source, R.id.tv_total_offline, "field 'tv_total_offline'", TextView.class);
    target.tv_total_trans = Utils.findRequiredViewAsType(source, R.id.tv_total_trans, "field 'tv_total_trans'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_sync, "field 'll_sync' and method 'onViewClicked'");
    target.ll_sync = Utils.castView(view, R.id.ll_sync, "field 'll_sync'", LinearLayout.class);
    view2131361982 = view;
    // Repeat taps in quick succession are filtered out before they reach the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    UserLandingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so a second call fails the check above.
    this.target = null;

    target.tvToolbarTitle = null;
    target.toolbar = null;
    target.drawerLayout = null;
    target.navView = null;
    target.appBar = null;
    target.navigationListView = null;
    target.ivBack = null;
    target.mainFrame = null;
    target.indicatorView = null;
    target.lyIndicator = null;
    target.tv_last_sync = null;
    target.tv_total_offline = null;
    target.tv_total_trans = null;
    target.ll_sync = null;

    // The anonymous listener holds target, so removing it stops the ll_sync view from keeping the
    // activity alive.
    view2131361982.setOnClickListener(null);
    view2131361982 = null;
  }
}
