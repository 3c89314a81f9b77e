/*
 * Binds the views of one review-cart row holder by resource id and sends five of them (img_gia,
 * img_diamond, img_video, img_cart, chk_cart) to the holder's single onViewClicked handler. The
 * constructor runs once per holder, from ButterKnife.bind in the holder's constructor, and fills
 * the holder's package-private fields. A missing id or a view of the wrong type fails at bind
 * time, not at first use. The five clickable views are also kept in this object's own fields so
 * unbind can detach their listeners, and unbind may run only once.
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

public class ReviewCartAdapter$SearchResultViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound. The constructor sets it and unbind clears it, using null as the sign
     * that bindings are already gone.
     */
    private ReviewCartAdapter.SearchResultViewHolder target;

    /**
     * Keeps the img_gia view apart from target.imgGia so unbind can still reach it to remove the
     * listener after the holder fields are nulled. The other four View fields below do the same
     * for their ids.
     */
    private View imgGiaView;

    private View imgDiamondView;

    private View imgVideoView;

    private View imgCartView;

    private View chkCartView;

    @UiThread
    public ReviewCartAdapter$SearchResultViewHolder_ViewBinding(final ReviewCartAdapter.SearchResultViewHolder target,
                                                                View source) {
        // Each lookup searches source's hierarchy by id. findRequiredView throws
        // IllegalStateException naming the field when the id is absent, and castView throws when
        // the found view isn't the stated class.
        this.target = target;

        View view;
        // A clickable view takes two steps: an untyped lookup kept for the listener, then a cast
        // into the holder field. The description names both the field and the method, so a failure
        // message points at either use.
        view = Utils.findRequiredView(source, R.id.img_gia, "field 'imgGia' and method 'onViewClicked'");
        target.imgGia = Utils.castView(view, R.id.img_gia, "field 'imgGia'", ImageView.class);
        imgGiaView = view;
        // ButterKnife's debouncing listener drops a click that arrives while an earlier debounced
        // click is still pending, so a fast double tap is forwarded only once. onViewClicked then
        // tells the views apart by getId.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Display-only views need no listener, so a single typed lookup fills each field.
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
        target.imgAuction = Utils.findRequiredViewAsType(source, R.id.img_auction, "field 'imgAuction'", ImageView.class);
        target.imgLike = Utils.findRequiredViewAsType(source, R.id.img_like, "field 'imgLike'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.img_diamond, "field 'imgDiamond' and method 'onViewClicked'");
        target.imgDiamond = Utils.castView(view, R.id.img_diamond, "field 'imgDiamond'", ImageView.class);
        imgDiamondView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_video, "field 'imgVideo' and method 'onViewClicked'");
        target.imgVideo = Utils.castView(view, R.id.img_video, "field 'imgVideo'", ImageView.class);
        imgVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_cart, "field 'imgCart' and method 'onViewClicked'");
        target.imgCart = Utils.castView(view, R.id.img_cart, "field 'imgCart'", ImageView.class);
        imgCartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.cardMain = Utils.findRequiredViewAsType(source, R.id.card_main, "field 'cardMain'", CardView.class);
        target.cardChild = Utils.findRequiredViewAsType(source, R.id.card_child, "field 'cardChild'", CardView.class);
        target.lyTotal = Utils.findRequiredViewAsType(source, R.id.ly_total, "field 'lyTotal'", LinearLayout.class);
        // chk_cart is bound as an ImageView, not a CheckBox. Its checked look comes only from the
        // drawable the adapter sets, and its clicks go to the same shared handler.
        view = Utils.findRequiredView(source, R.id.chk_cart, "field 'chkCart' and method 'onViewClicked'");
        target.chkCart = Utils.castView(view, R.id.chk_cart, "field 'chkCart'", ImageView.class);
        chkCartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvCt1 = Utils.findRequiredViewAsType(source, R.id.tv_ct1, "field 'tvCt1'", TextView.class);
        target.tvDs1 = Utils.findRequiredViewAsType(source, R.id.tv_ds1, "field 'tvDs1'", TextView.class);
        target.tvNotAvailable = Utils.findRequiredViewAsType(source, R.id.tv_not_available, "field 'tvNotAvailable'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads target into a local before clearing the field. A second call then finds null and
        // throws instead of touching a released holder.
        ReviewCartAdapter.SearchResultViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
        target.imgAuction = null;
        target.imgLike = null;
        target.imgDiamond = null;
        target.imgVideo = null;
        target.imgCart = null;
        target.cardMain = null;
        target.cardChild = null;
        target.lyTotal = null;
        target.chkCart = null;
        target.tvCt1 = null;
        target.tvDs1 = null;
        target.tvNotAvailable = null;

        // The anonymous listeners capture target, so they are removed from the views as well.
        // Otherwise the views would keep the holder reachable, and a late click could call
        // onViewClicked on a holder whose fields are null.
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
