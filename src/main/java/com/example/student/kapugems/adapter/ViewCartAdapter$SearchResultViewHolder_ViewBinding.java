/*
 * Wires a ViewCartAdapter.SearchResultViewHolder to the views of one inflated row. The constructor
 * finds each required view by id inside source, stores it in the holder's matching field, and
 * gives five of those views a click listener that forwards to the holder's onViewClicked. unbind
 * reverses this: it nulls every holder field and detaches those five listeners. ButterKnife.bind
 * in the holder's constructor creates this object, on the UI thread, and unbind may succeed only
 * once per instance.
 */
package com.example.student.kapugems.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.student.kapugems.R;

public class ViewCartAdapter$SearchResultViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which also treats it as the unbound flag: null means the bindings were
   * already cleared.
   */
  private ViewCartAdapter.SearchResultViewHolder target;

  /**
   * These five raw view references are kept only so that unbind can remove the click listeners set
   * on them.
   */
  private View imgGiaView;

  private View imgDiamondView;

  private View imgVideoView;

  private View imgCartView;

  private View chkCartView;

  /**
   * findRequiredView and findRequiredViewAsType throw IllegalStateException naming the field when
   * an id is missing from source, and a view of the wrong type also throws. A layout without any
   * of these ids therefore fails when the row is created, not at first use.
   */
  @UiThread
  public ViewCartAdapter$SearchResultViewHolder_ViewBinding(
      final ViewCartAdapter.SearchResultViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView is used here instead of findRequiredViewAsType because the raw View is kept
    // for the listener. The description names both the field and the method so a failure message
    // shows both uses.
    view = Utils.findRequiredView(source, R.id.img_gia, "field 'imgGia' and method 'onViewClicked'");
    target.imgGia = Utils.castView(view, R.id.img_gia, "field 'imgGia'", ImageView.class);
    imgGiaView = view;
    // DebouncingOnClickListener drops rapid repeat clicks. The anonymous class captures the final
    // target, so the view holds a reference to the holder until unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views share onViewClicked, which tells them apart by view id.
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgLoc = Utils.findRequiredViewAsType(source, R.id.img_loc, "field 'imgLoc'", ImageView.class);
    target.tvCpf = Utils.findRequiredViewAsType(source, R.id.tv_cpf, "field 'tvCpf'", TextView.class);
    target.tvFlr = Utils.findRequiredViewAsType(source, R.id.tv_flr, "field 'tvFlr'", TextView.class);
    target.tvTingle = Utils.findRequiredViewAsType(source, R.id.tv_tingle, "field 'tvTingle'", TextView.class);
    target.tvMeas = Utils.findRequiredViewAsType(source, R.id.tv_meas, "field 'tvMeas'", TextView.class);
    target.tvDep = Utils.findRequiredViewAsType(source, R.id.tv_dep, "field 'tvDep'", TextView.class);
    target.tvTable = Utils.findRequiredViewAsType(source, R.id.tv_table, "field 'tvTable'", TextView.class);
    target.tvCt = Utils.findRequiredViewAsType(source, R.id.tv_ct, "field 'tvCt'", TextView.class);
    target.tvDs = Utils.findRequiredViewAsType(source, R.id.tv_ds, "field 'tvDs'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tv_status_color = Utils.findRequiredViewAsType(source, R.id.tv_status_color, "field 'tv_status_color'", TextView.class);
    target.imgAuction = Utils.findRequiredViewAsType(source, R.id.img_auction, "field 'imgAuction'", ImageView.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.img_like, "field 'imgLike'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_diamond, "field 'imgDiamond' and method 'onViewClicked'");
    target.imgDiamond = Utils.castView(view, R.id.img_diamond, "field 'imgDiamond'", ImageView.class);
    imgDiamondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_video, "field 'imgVideo' and method 'onViewClicked'");
    target.imgVideo = Utils.castView(view, R.id.img_video, "field 'imgVideo'", ImageView.class);
    imgVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_cart, "field 'imgCart' and method 'onViewClicked'");
    target.imgCart = Utils.castView(view, R.id.img_cart, "field 'imgCart'", ImageView.class);
    imgCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cardMain = Utils.findRequiredViewAsType(source, R.id.card_main, "field 'cardMain'", CardView.class);
    target.cardChild = Utils.findRequiredViewAsType(source, R.id.card_child, "field 'cardChild'", CardView.class);
    target.lyTotal = Utils.findRequiredViewAsType(source, R.id.ly_total, "field 'lyTotal'", LinearLayout.class);
    // chkCart is cast to ImageView, not a CheckBox, so its checked look comes only from the
    // drawable the adapter sets.
    view = Utils.findRequiredView(source, R.id.chk_cart, "field 'chkCart' and method 'onViewClicked'");
    target.chkCart = Utils.castView(view, R.id.chk_cart, "field 'chkCart'", ImageView.class);
    chkCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * A second call finds target null and throws IllegalStateException. this.target is cleared
   * before anything else, so the instance counts as unbound even if a later step throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    ViewCartAdapter.SearchResultViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder fields stops the holder from keeping the row's views alive after
    // unbinding.
    target.imgGia = null;
    target.tvTitle = null;
    target.imgLoc = null;
    target.tvCpf = null;
    target.tvFlr = null;
    target.tvTingle = null;
    target.tvMeas = null;
    target.tvDep = null;
    target.tvTable = null;
    target.tvCt = null;
    target.tvDs = null;
    target.tvTotal = null;
    target.tvId = null;
    target.tv_status_color = null;
    target.imgAuction = null;
    target.imgLike = null;
    target.imgDiamond = null;
    target.imgVideo = null;
    target.imgCart = null;
    target.cardMain = null;
    target.cardChild = null;
    target.lyTotal = null;
    target.chkCart = null;

    // Removing each listener cuts the path from the view back to the holder through the captured
    // target.
    imgGiaView.setOnClickListener(null);
    imgGiaView = null;
    imgDiamondView.setOnClickListener(null);
    imgDiamondView = null;
    imgVideoView.setOnClickListener(null);
    imgVideoView = null;
    imgCartView.setOnClickListener(null);
    imgCartView = null;
    chkCartView.setOnClickListener(null);
    chkCartView = null;
  }
}
