/*
 * Binds the views of CalculationDetailsActivity's layout to the activity's fields and makes the
 * close image call the activity's no-argument onViewClicked(). A constructor resolves every id
 * against a root view, failing on any missing id or wrong type, and keeps the one clickable view
 * so its listener can be removed. unbind() may run once: it nulls the target, clears all
 * twenty-one fields and detaches the close listener, and throws if called again.
 */
package com.example.student.kapugems.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.student.kapugems.R;

public class CalculationDetailsActivity_ViewBinding implements Unbinder {
  private CalculationDetailsActivity target;

  /**
   * The close image, kept only so unbind() can remove its click listener.
   */
  private View viewSource;

  public CalculationDetailsActivity_ViewBinding(CalculationDetailsActivity target) {
    // Defaults the root to the window's decor view, so views can only be found after the activity
    // has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  public CalculationDetailsActivity_ViewBinding(final CalculationDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // The close image is looked up untyped first because the same reference is both cast into
    // imgClose and given the click listener.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    viewSource = view;
    // Butter Knife's DebouncingOnClickListener ignores a repeat click arriving while one is still
    // pending, so a double tap finishes the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvPcs = Utils.findRequiredViewAsType(source, R.id.tv_pcs, "field 'tvPcs'", TextView.class);
    target.tvCts = Utils.findRequiredViewAsType(source, R.id.tv_cts, "field 'tvCts'", TextView.class);
    target.tvAvgDisc = Utils.findRequiredViewAsType(source, R.id.tv_avg_disc, "field 'tvAvgDisc'", TextView.class);
    target.tvAvgPrice = Utils.findRequiredViewAsType(source, R.id.tv_avg_price, "field 'tvAvgPrice'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
    target.tvLoyaltyLevel = Utils.findRequiredViewAsType(source, R.id.tv_loyalty_level, "field 'tvLoyaltyLevel'", TextView.class);
    target.tvLoyalDisc = Utils.findRequiredViewAsType(source, R.id.tv_loyal_disc, "field 'tvLoyalDisc'", TextView.class);
    target.tvMemberDisc = Utils.findRequiredViewAsType(source, R.id.tv_member_disc, "field 'tvMemberDisc'", TextView.class);
    target.tvFinalDisc = Utils.findRequiredViewAsType(source, R.id.tv_final_disc, "field 'tvFinalDisc'", TextView.class);
    target.tvFinalAvg = Utils.findRequiredViewAsType(source, R.id.tv_final_avg, "field 'tvFinalAvg'", TextView.class);
    // The toolbar is bound here too, which is why the activity can pass it to setSupportActionBar
    // in init().
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvFinalAmount = Utils.findRequiredViewAsType(source, R.id.tv_final_amount, "field 'tvFinalAmount'", TextView.class);
    target.tvDiffToNextLevel = Utils.findRequiredViewAsType(source, R.id.tv_diff_to_next_level, "field 'tvDiffToNextLevel'", TextView.class);
    target.lyLoyalLevel = Utils.findRequiredViewAsType(source, R.id.ly_loyal_level, "field 'lyLoyalLevel'", LinearLayout.class);
    target.lyLoyalDisc = Utils.findRequiredViewAsType(source, R.id.ly_loyal_disc, "field 'lyLoyalDisc'", LinearLayout.class);
    target.lyMemberDesc = Utils.findRequiredViewAsType(source, R.id.ly_member_desc, "field 'lyMemberDesc'", LinearLayout.class);
    target.diffToNext = Utils.findRequiredViewAsType(source, R.id.diff_to_next, "field 'diffToNext'", LinearLayout.class);
    // This id is spelled ly_final_Disc, with a capital D, and must match the layout exactly or the
    // lookup fails.
    target.lyFinalDisc = Utils.findRequiredViewAsType(source, R.id.ly_final_Disc, "field 'lyFinalDisc'", LinearLayout.class);
    target.lyFinalAvg = Utils.findRequiredViewAsType(source, R.id.ly_final_avg, "field 'lyFinalAvg'", LinearLayout.class);
    target.lyFinalAmount = Utils.findRequiredViewAsType(source, R.id.ly_final_amount, "field 'lyFinalAmount'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CalculationDetailsActivity target = this.target;
    // Calling unbind a second time throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.tvPcs = null;
    target.tvCts = null;
    target.tvAvgDisc = null;
    target.tvAvgPrice = null;
    target.tvTotalAmount = null;
    target.tvLoyaltyLevel = null;
    target.tvLoyalDisc = null;
    target.tvMemberDisc = null;
    target.tvFinalDisc = null;
    target.tvFinalAvg = null;
    target.toolbar = null;
    target.tvFinalAmount = null;
    target.tvDiffToNextLevel = null;
    target.lyLoyalLevel = null;
    target.lyLoyalDisc = null;
    target.lyMemberDesc = null;
    target.diffToNext = null;
    target.lyFinalDisc = null;
    target.lyFinalAvg = null;
    target.lyFinalAmount = null;

    // Removing the listener drops the anonymous listener's captured reference to the activity.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
