/*
 * Connects each view of one search-result row to the fields of a
 * TrackAdapter.SearchResultViewHolder and sends clicks on seven of those views to the holder's
 * onViewClicked. The constructor looks up every view by id inside the row view, checks its type
 * and stores it on the holder. For each clickable view it also keeps its own reference, so unbind
 * can later clear that view's listener. unbind may run only once after construction: it nulls
 * every view field on the holder, removes the seven listeners and drops its own references.
 */
package com.example.student.kapugems.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.student.kapugems.R;

public class TrackAdapter$SearchResultViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private TrackAdapter.SearchResultViewHolder target;

  /**
   * This field and the six other ClickView fields keep each clickable view so unbind can remove
   * its listener without another lookup. They are non-null from the end of the constructor until
   * unbind.
   */
  private View imgGiaClickView;

  private View imgAuctionClickView;

  private View imgLikeClickView;

  private View imgDiamondClickView;

  private View imgVideoClickView;

  private View imgCartClickView;

  private View chkCartClickView;

  /**
   * findRequiredView and findRequiredViewAsType throw, with the quoted description in the message,
   * when an id is missing from source. A row layout lacking any of these ids therefore fails when
   * the holder is built, not on first use.
   */
  public TrackAdapter$SearchResultViewHolder_ViewBinding(TrackAdapter.SearchResultViewHolder target,
      View source) {
    this.target = target;

    View view;
    // For clickable views the untyped view is fetched first and castView checks its type
    // afterwards. The same reference then serves the typed field, the listener and the stored
    // ClickView field.
    view = Utils.findRequiredView(source, R.id.img_gia, "field 'imgGia' and method 'onViewClicked'");
    target.imgGia = Utils.castView(view, R.id.img_gia, "field 'imgGia'", ImageView.class);
    imgGiaClickView = view;
    // A debouncing listener drops a click that follows too closely on a previous one, so a rapid
    // double tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The tapped view is passed on unchanged, and onViewClicked branches on its id to choose
        // the callback.
        target.onViewClicked(clicked);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which does the lookup and the type
    // check in one call.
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
    view = Utils.findRequiredView(source, R.id.img_auction, "field 'imgAuction' and method 'onViewClicked'");
    target.imgAuction = Utils.castView(view, R.id.img_auction, "field 'imgAuction'", ImageView.class);
    imgAuctionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_like, "field 'imgLike' and method 'onViewClicked'");
    target.imgLike = Utils.castView(view, R.id.img_like, "field 'imgLike'", ImageView.class);
    imgLikeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_diamond, "field 'imgDiamond' and method 'onViewClicked'");
    target.imgDiamond = Utils.castView(view, R.id.img_diamond, "field 'imgDiamond'", ImageView.class);
    imgDiamondClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_video, "field 'imgVideo' and method 'onViewClicked'");
    target.imgVideo = Utils.castView(view, R.id.img_video, "field 'imgVideo'", ImageView.class);
    imgVideoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_cart, "field 'imgCart' and method 'onViewClicked'");
    target.imgCart = Utils.castView(view, R.id.img_cart, "field 'imgCart'", ImageView.class);
    imgCartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // cardMain, cardChild and lyTotal are bound here, but none of them gets a listener.
    target.cardMain = Utils.findRequiredViewAsType(source, R.id.card_main, "field 'cardMain'", CardView.class);
    target.cardChild = Utils.findRequiredViewAsType(source, R.id.card_child, "field 'cardChild'", CardView.class);
    target.lyTotal = Utils.findRequiredViewAsType(source, R.id.ly_total, "field 'lyTotal'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.chk_cart, "field 'chkCart' and method 'onViewClicked'");
    // chk_cart is cast to ImageView, so the layout must declare it as an ImageView or a subclass,
    // or the cast check throws.
    target.chkCart = Utils.castView(view, R.id.chk_cart, "field 'chkCart'", ImageView.class);
    chkCartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // imgChecked is the last view bound, and no listener is attached to it.
    target.imgChecked = Utils.findRequiredViewAsType(source, R.id.img_checked, "field 'imgChecked'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local before it is cleared, so the rest of the method can still
    // reach the holder.
    TrackAdapter.SearchResultViewHolder target = this.target;
    // A second call throws instead of doing nothing, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's fields releases the row's views even if the holder object itself is
    // kept.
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
    target.imgChecked = null;

    // Each stored view has its listener removed before the reference is dropped. Without this, the
    // views would keep calling back into a holder whose fields are now null.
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
    chkCartClickView.setOnClickListener(null);
    chkCartClickView = null;
  }
}
