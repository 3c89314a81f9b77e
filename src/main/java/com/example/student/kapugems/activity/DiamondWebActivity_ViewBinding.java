/*
 * Binds the web screen's WebView, loading indicator, indicator layout and toolbar by id, throwing
 * if any is missing or of the wrong type. unbind runs once, nulls the four fields and throws if
 * called again; no click listeners are installed.
 */
package com.example.student.kapugems.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.student.kapugems.R;
import com.wang.avi.AVLoadingIndicatorView;

public class DiamondWebActivity_ViewBinding implements Unbinder {
  private DiamondWebActivity target;

  @UiThread
  public DiamondWebActivity_ViewBinding(DiamondWebActivity target) {
    // The decor view as root lets lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiamondWebActivity_ViewBinding(DiamondWebActivity target, View source) {
    this.target = target;

    target.wvDiamond = Utils.findRequiredViewAsType(source, R.id.wv_diamond, "field 'wvDiamond'", WebView.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicatorView'", AVLoadingIndicatorView.class);
    target.lyIndicator = Utils.findRequiredViewAsType(source, R.id.ly_indicator, "field 'lyIndicator'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiamondWebActivity target = this.target;
    // target is null only after a previous unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvDiamond = null;
    target.indicatorView = null;
    target.lyIndicator = null;
    target.toolbar = null;
  }
}
