/*
 * Connects one search-result row's views to a SearchResultAdapter.SearchResultViewHolder, and
 * later disconnects them. The constructor looks up each required child of the row's root view by
 * id, casts it to its widget type and stores it in the holder's package-visible fields. For seven
 * image views it also attaches a debouncing click listener that forwards the click to the holder's
 * onViewClicked. Those seven views are kept in this object's own fields so unbind can detach their
 * listeners. unbind works once: it clears the holder's fields and listeners, and a second call
 * throws.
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

public class SearchResultAdapter$SearchResultViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private SearchResultAdapter.SearchResultViewHolder target;

  /**
   * Views that received a click listener are retained only so unbind can remove those listeners.
   * The other bound views need no reference here.
   */
  private View view2131361948;

  private View view2131361941;

  private View view2131361949;

  private View view2131361947;

  private View view2131361955;

  private View view2131361943;

  private View view2131361875;

  /**
   * Per the annotation, this runs on the UI thread. If an id is absent from the row layout,
   * Utils.findRequiredView throws, and the description string names the field or method in that
   * error. The layout must therefore contain every id listed.
   */
  @UiThread
  public SearchResultAdapter$SearchResultViewHolder_ViewBinding(final SearchResultAdapter.SearchResultViewHolder target,
      View source) {
    this.target = target;

    View view;
    // For clickable views, lookup and cast are separate steps. That way the same View reference
    // can be stored in the holder and also kept here for unbind.
    view = Utils.findRequiredView(source, R.id.img_gia, "field 'imgGia' and method 'onViewClicked'");
    target.imgGia = Utils.castView(view, R.id.img_gia, "field 'imgGia'", ImageView.class);
    view2131361948 = view;
    // The debouncing listener suppresses further clicks until the main thread has handled this
    // one. Every listener passes the clicked view, so onViewClicked can dispatch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are found and cast in one call and get no listener.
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
    target.tv_status_color = Utils.findRequiredViewAsType(source, R.id.tv_status_color, "field 'tv_status_color'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_auction, "field 'imgAuction' and method 'onViewClicked'");
    target.imgAuction = Utils.castView(view, R.id.img_auction, "field 'imgAuction'", ImageView.class);
    view2131361941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_like, "field 'imgLike' and method 'onViewClicked'");
    target.imgLike = Utils.castView(view, R.id.img_like, "field 'imgLike'", ImageView.class);
    view2131361949 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_diamond, "field 'imgDiamond' and method 'onViewClicked'");
    target.imgDiamond = Utils.castView(view, R.id.img_diamond, "field 'imgDiamond'", ImageView.class);
    view2131361947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_video, "field 'imgVideo' and method 'onViewClicked'");
    target.imgVideo = Utils.castView(view, R.id.img_video, "field 'imgVideo'", ImageView.class);
    view2131361955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_cart, "field 'imgCart' and method 'onViewClicked'");
    target.imgCart = Utils.castView(view, R.id.img_cart, "field 'imgCart'", ImageView.class);
    view2131361943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cards and the total layout are bound without listeners.
    target.cardMain = Utils.findRequiredViewAsType(source, R.id.card_main, "field 'cardMain'", CardView.class);
    target.cardChild = Utils.findRequiredViewAsType(source, R.id.card_child, "field 'cardChild'", CardView.class);
    target.lyTotal = Utils.findRequiredViewAsType(source, R.id.ly_total, "field 'lyTotal'", LinearLayout.class);
    // chkCart is an ImageView, not a CheckBox, so its checked look comes only from the drawable
    // the adapter sets. Its clicks go to the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.chk_cart, "field 'chkCart' and method 'onViewClicked'");
    target.chkCart = Utils.castView(view, R.id.chk_cart, "field 'chkCart'", ImageView.class);
    view2131361875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultAdapter.SearchResultViewHolder target = this.target;
    // A second call finds target null and throws, instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below, so the binding counts as spent even if a later step fails.
    this.target = null;

    // Nulling the holder's references lets the row's views be released even while the holder
    // object is still referenced.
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

    // Removing each listener drops the anonymous listener, which captures the holder, from its
    // view. The stored view reference is then cleared.
    view2131361948.setOnClickListener(null);
    view2131361948 = null;
    view2131361941.setOnClickListener(null);
    view2131361941 = null;
    view2131361949.setOnClickListener(null);
    view2131361949 = null;
    view2131361947.setOnClickListener(null);
    view2131361947 = null;
    view2131361955.setOnClickListener(null);
    view2131361955 = null;
    view2131361943.setOnClickListener(null);
    view2131361943 = null;
    view2131361875.setOnClickListener(null);
    view2131361875 = null;
  }
}
