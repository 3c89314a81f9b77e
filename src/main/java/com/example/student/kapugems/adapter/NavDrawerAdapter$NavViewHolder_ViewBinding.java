/*
 * Binds the icon and name views of one row into NavDrawerAdapter.NavViewHolder when that holder
 * calls ButterKnife.bind, and unbind clears both fields. A missing id or wrong view type throws at
 * lookup, and a second unbind throws.
 */
package com.example.student.kapugems.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.student.kapugems.R;

public class NavDrawerAdapter$NavViewHolder_ViewBinding implements Unbinder {
  private NavDrawerAdapter.NavViewHolder target;

  public NavDrawerAdapter$NavViewHolder_ViewBinding(NavDrawerAdapter.NavViewHolder target,
      View source) {
    this.target = target;

    target.ivNavIcon = Utils.findRequiredViewAsType(source, R.id.iv_nav_icon, "field 'ivNavIcon'", ImageView.class);
    target.tvNavName = Utils.findRequiredViewAsType(source, R.id.tv_nav_name, "field 'tvNavName'", TextView.class);
  }

  @Override
  public void unbind() {
    NavDrawerAdapter.NavViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNavIcon = null;
    target.tvNavName = null;
  }
}
