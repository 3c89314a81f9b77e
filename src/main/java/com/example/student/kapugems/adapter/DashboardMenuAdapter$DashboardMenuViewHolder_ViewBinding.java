/*
 * Binds the five views of a dashboard menu row into a DashboardMenuViewHolder by id, and each
 * lookup fails if its view is missing or of the wrong type. unbind clears them again. The holder's
 * constructor starts this through ButterKnife.bind.
 */
package com.example.student.kapugems.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.student.kapugems.R;

public class DashboardMenuAdapter$DashboardMenuViewHolder_ViewBinding implements Unbinder {
  private DashboardMenuAdapter.DashboardMenuViewHolder target;

  public DashboardMenuAdapter$DashboardMenuViewHolder_ViewBinding(
      DashboardMenuAdapter.DashboardMenuViewHolder target, View source) {
    this.target = target;

    target.tvQty = Utils.findRequiredViewAsType(source, R.id.tv_qty, "field 'tvQty'", TextView.class);
    target.tvDiamondType = Utils.findRequiredViewAsType(source, R.id.tv_diamond_type, "field 'tvDiamondType'", TextView.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
    target.iv_menu_icon = Utils.findRequiredViewAsType(source, R.id.iv_menu_icon, "field 'iv_menu_icon'", ImageView.class);
    target.btnDashboardMenu = Utils.findRequiredViewAsType(source, R.id.btn_dashboard_menu, "field 'btnDashboardMenu'", Button.class);
  }

  @Override
  public void unbind() {
    DashboardMenuAdapter.DashboardMenuViewHolder target = this.target;
    // Nulling target before the fields makes a second unbind throw here instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQty = null;
    target.tvDiamondType = null;
    target.tvTimer = null;
    target.iv_menu_icon = null;
    target.btnDashboardMenu = null;
  }
}
