/*
 * Fills the check box and layout fields of a top-button holder from required children of the row
 * view, and nulls them on unbind. A second unbind throws because the target is already cleared.
 */
package com.example.student.kapugems.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.student.kapugems.R;

public class TopButtonAdapter$TopButtonViewHolder_ViewBinding implements Unbinder {
  private TopButtonAdapter.TopButtonViewHolder target;

  @UiThread
  public TopButtonAdapter$TopButtonViewHolder_ViewBinding(
      TopButtonAdapter.TopButtonViewHolder target, View source) {
    this.target = target;

    target.btnTop = Utils.findRequiredViewAsType(source, R.id.btn_top, "field 'btnTop'", CheckBox.class);
    target.lyMain = Utils.findRequiredViewAsType(source, R.id.ly_main, "field 'lyMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopButtonAdapter.TopButtonViewHolder target = this.target;
    // Clearing target before the fields makes a repeated unbind fail fast rather than silently
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnTop = null;
    target.lyMain = null;
  }
}
