/*
 * Fills ParcelGoodFragment's WebView and indicator fields from the inflated layout by id when
 * ButterKnife binds. It fails, naming the quoted field, if a view is missing or has the wrong
 * type. unbind nulls the three fields again.
 */
package com.example.student.kapugems.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.student.kapugems.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ParcelGoodFragment_ViewBinding implements Unbinder {
  private ParcelGoodFragment target;

  public ParcelGoodFragment_ViewBinding(ParcelGoodFragment target, View source) {
    this.target = target;

    target.wvDiamond = Utils.findRequiredViewAsType(source, R.id.wv_diamond, "field 'wvDiamond'", WebView.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicatorView'", AVLoadingIndicatorView.class);
    target.lyIndicator = Utils.findRequiredViewAsType(source, R.id.ly_indicator, "field 'lyIndicator'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ParcelGoodFragment target = this.target;
    // target is cleared on the first call, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvDiamond = null;
    target.indicatorView = null;
    target.lyIndicator = null;
  }
}
