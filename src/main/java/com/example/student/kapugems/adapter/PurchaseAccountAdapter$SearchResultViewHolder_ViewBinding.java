/*
 * Connects a SearchResultViewHolder to the views of one inflated item layout, and later
 * disconnects it. The constructor looks up each required view by id in source, casts it to the
 * expected type and stores it in the holder's fields. Six image views also get a click listener
 * that forwards to the holder's onViewClicked, and this class keeps their View references. unbind
 * may run only once: it clears the holder's fields, removes those six listeners and drops every
 * reference it kept.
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

public class PurchaseAccountAdapter$SearchResultViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled in. Set to null by unbind, and that null is how a second unbind call is
   * detected.
   */
  private PurchaseAccountAdapter.SearchResultViewHolder target;

  /**
   * These six click view fields are kept only so unbind can remove their listeners without
   * searching the view hierarchy again.
   */
  private View imgGiaClickView;

  private View imgAuctionClickView;

  private View imgLikeClickView;

  private View imgDiamondClickView;

  private View imgVideoClickView;

  private View imgCartClickView;

  /**
   * Every id below must exist in source with the stated type, or the ButterKnife lookup throws
   * with the quoted description. That means the item layout has to contain all 24 ids.
   */
  @UiThread
  public PurchaseAccountAdapter$SearchResultViewHolder_ViewBinding(final PurchaseAccountAdapter.SearchResultViewHolder target,
      View source) {
    this.target = target;

    // One local is reused for each clickable view, because each of those needs both a field
    // assignment and a listener.
    View view;
    // The description names both the field and the method, so a missing view reports everything
    // that depends on it.
    view = Utils.findRequiredView(source, R.id.img_gia, "field 'imgGia' and method 'onViewClicked'");
    target.imgGia = Utils.castView(view, R.id.img_gia, "field 'imgGia'", ImageView.class);
    imgGiaClickView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous handled click has
    // been re-enabled, so a double tap does not fire the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same method, and the holder decides what to do by checking
        // the clicked view's id.
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgLoc = Utils.findRequiredViewAsType(source, R.id.img_loc, "field 'imgLoc'", ImageView.class);
    target.tvLblCt = Utils.findRequiredViewAsType(source, R.id.tv_lbl_ct, "field 'tvLblCt'", TextView.class);
    target.tvLblTotal = Utils.findRequiredViewAsType(source, R.id.tv_lbl_total, "field 'tvLblTotal'", TextView.class);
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
    view = Utils.findRequiredView(source, R.id.img_auction, "field 'imgAuction' and method 'onViewClicked'");
    target.imgAuction = Utils.castView(view, R.id.img_auction, "field 'imgAuction'", ImageView.class);
    imgAuctionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_like, "field 'imgLike' and method 'onViewClicked'");
    target.imgLike = Utils.castView(view, R.id.img_like, "field 'imgLike'", ImageView.class);
    imgLikeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_diamond, "field 'imgDiamond' and method 'onViewClicked'");
    target.imgDiamond = Utils.castView(view, R.id.img_diamond, "field 'imgDiamond'", ImageView.class);
    imgDiamondClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_video, "field 'imgVideo' and method 'onViewClicked'");
    target.imgVideo = Utils.castView(view, R.id.img_video, "field 'imgVideo'", ImageView.class);
    imgVideoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_cart, "field 'imgCart' and method 'onViewClicked'");
    target.imgCart = Utils.castView(view, R.id.img_cart, "field 'imgCart'", ImageView.class);
    imgCartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // chk_cart is bound as a plain ImageView with no listener, so it is display-only.
    target.chk_cart = Utils.findRequiredViewAsType(source, R.id.chk_cart, "field 'chk_cart'", ImageView.class);
    target.cardMain = Utils.findRequiredViewAsType(source, R.id.card_main, "field 'cardMain'", CardView.class);
    target.cardChild = Utils.findRequiredViewAsType(source, R.id.card_child, "field 'cardChild'", CardView.class);
    target.lyTotal = Utils.findRequiredViewAsType(source, R.id.ly_total, "field 'lyTotal'", LinearLayout.class);
  }

  /**
   * Undoes the constructor; must run on the same holder at most once.
   */
  @Override
  @CallSuper
  public void unbind() {
    PurchaseAccountAdapter.SearchResultViewHolder target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are released, so a failure later in this method
    // still leaves the binding marked as used.
    this.target = null;

    // Holder fields are nulled so the holder no longer points at the item's views once it is
    // released.
    target.imgGia = null;
    target.tvTitle = null;
    target.imgLoc = null;
    target.tvLblCt = null;
    target.tvLblTotal = null;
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
    target.imgAuction = null;
    target.imgLike = null;
    target.imgDiamond = null;
    target.imgVideo = null;
    target.imgCart = null;
    target.chk_cart = null;
    target.cardMain = null;
    target.cardChild = null;
    target.lyTotal = null;

    // The anonymous listeners capture target, so removing them keeps the views from holding the
    // holder reachable. The stored views are then dropped too.
    imgGiaClickView.setOnClickListener(null);
    imgGiaClickView = null;
    imgAuctionClickView.setOnClickListener(null);
    imgAuctionClickView = null;
    imgLikeClickView.setOnClickListener(null);
    imgLikeClickView = null;
    imgDiamondClickView.setOnClickListener(null);
    imgDiamondClickView = null;
    imgVideoClickView.setOnClickListener(null);
    imgVideoClickView = null;
    imgCartClickView.setOnClickListener(null);
    imgCartClickView = null;
  }
}
