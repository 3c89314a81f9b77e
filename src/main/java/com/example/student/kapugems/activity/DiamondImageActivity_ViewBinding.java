/*
 * Connects DiamondImageActivity's bound fields and click handler to the views in its layout. The
 * constructor finds each required view by id under the source view, casts it, assigns it to the
 * activity and routes clicks on close and share to onViewClicked. unbind reverses all of this and
 * may run only once.
 */
package com.example.student.kapugems.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.student.kapugems.R;
import com.example.student.kapugems.utils.TouchImageView;

public class DiamondImageActivity_ViewBinding implements Unbinder {
  private DiamondImageActivity target;

  /**
   * Kept so unbind can detach the listeners from the exact views they were set on.
   */
  private View viewImgClose;

  private View viewImgShare;

  @UiThread
  public DiamondImageActivity_ViewBinding(DiamondImageActivity target) {
    // Searches the window's decor view, so this works only after the activity has set its content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiamondImageActivity_ViewBinding(final DiamondImageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    viewImgClose = view;
    // The debouncing listener drops clicks that arrive again right after one has just been
    // handled, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "field 'imgShare' and method 'onViewClicked'");
    target.imgShare = Utils.castView(view, R.id.img_share, "field 'imgShare'", ImageView.class);
    viewImgShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.touch_imageview = Utils.findRequiredViewAsType(source, R.id.touch_imageview, "field 'touch_imageview'", TouchImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiamondImageActivity target = this.target;
    // A second call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.imgShare = null;
    target.toolbar = null;
    target.touch_imageview = null;

    // Removing the listeners stops the views from holding on to the activity through the click
    // callbacks.
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
    viewImgShare.setOnClickListener(null);
    viewImgShare = null;
  }
}
