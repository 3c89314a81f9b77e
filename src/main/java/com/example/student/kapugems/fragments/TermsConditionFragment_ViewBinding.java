/*
 * Binds the terms fragment's WebView, loading indicator and indicator container to its fields when
 * constructed, and clears them in unbind. Each lookup in the source view throws if the id is
 * absent or has another type, so the layout must contain all three.
 */
package com.example.student.kapugems.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.student.kapugems.R;
import com.wang.avi.AVLoadingIndicatorView;

public class TermsConditionFragment_ViewBinding implements Unbinder {
  private TermsConditionFragment target;

  public TermsConditionFragment_ViewBinding(TermsConditionFragment target, View source) {
    this.target = target;

    target.wv_terms = Utils.findRequiredViewAsType(source, R.id.wv_terms, "field 'wv_terms'", WebView.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicatorView'", AVLoadingIndicatorView.class);
    target.lyIndicator = Utils.findRequiredViewAsType(source, R.id.ly_indicator, "field 'lyIndicator'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TermsConditionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields means a second unbind stops at the check above.
    this.target = null;

    target.wv_terms = null;
    target.indicatorView = null;
    target.lyIndicator = null;
  }
}
