/*
 * Connects a MyBidAdapter.MyBidViewHolder to the views inside one inflated row. The constructor
 * looks up each id in the row and stores the typed view in the holder's matching field, and unbind
 * reverses this by nulling every field. ButterKnife.bind, called in the holder's constructor,
 * finds this class by its name and runs this constructor. unbind may then be called once.
 */
package com.example.student.kapugems.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.student.kapugems.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyBidAdapter$MyBidViewHolder_ViewBinding implements Unbinder {
  private MyBidAdapter.MyBidViewHolder target;

  public MyBidAdapter$MyBidViewHolder_ViewBinding(MyBidAdapter.MyBidViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view is not of the given class,
    // and the quoted field name appears in the message. A layout missing any of these ids
    // therefore fails as soon as the holder is built.
    target.imgGia = Utils.findRequiredViewAsType(source, R.id.img_gia, "field 'imgGia'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Here the field and id names differ: imgCir is read from img_loc, and further down tvRap is
    // read from tv_ds.
    target.imgCir = Utils.findRequiredViewAsType(source, R.id.img_loc, "field 'imgCir'", CircleImageView.class);
    target.tvCpf = Utils.findRequiredViewAsType(source, R.id.tv_cpf, "field 'tvCpf'", TextView.class);
    target.tvFlr = Utils.findRequiredViewAsType(source, R.id.tv_flr, "field 'tvFlr'", TextView.class);
    target.tvTingle = Utils.findRequiredViewAsType(source, R.id.tv_tingle, "field 'tvTingle'", TextView.class);
    target.tvMeas = Utils.findRequiredViewAsType(source, R.id.tv_meas, "field 'tvMeas'", TextView.class);
    target.tvDep = Utils.findRequiredViewAsType(source, R.id.tv_dep, "field 'tvDep'", TextView.class);
    target.tvTable = Utils.findRequiredViewAsType(source, R.id.tv_table, "field 'tvTable'", TextView.class);
    target.tvCt = Utils.findRequiredViewAsType(source, R.id.tv_ct, "field 'tvCt'", TextView.class);
    target.tvRap = Utils.findRequiredViewAsType(source, R.id.tv_ds, "field 'tvRap'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.imgAuction = Utils.findRequiredViewAsType(source, R.id.img_auction, "field 'imgAuction'", ImageView.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.img_like, "field 'imgLike'", ImageView.class);
    target.imgDiamond = Utils.findRequiredViewAsType(source, R.id.img_diamond, "field 'imgDiamond'", ImageView.class);
    target.imgVideo = Utils.findRequiredViewAsType(source, R.id.img_video, "field 'imgVideo'", ImageView.class);
    target.cardMain = Utils.findRequiredViewAsType(source, R.id.card_main, "field 'cardMain'", CardView.class);
    target.cardChild = Utils.findRequiredViewAsType(source, R.id.card_child, "field 'cardChild'", CardView.class);
  }

  @Override
  public void unbind() {
    MyBidAdapter.MyBidViewHolder target = this.target;
    // A second call throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view lets the holder outlive its row without keeping those views reachable.
    target.imgGia = null;
    target.tvTitle = null;
    target.imgCir = null;
    target.tvCpf = null;
    target.tvFlr = null;
    target.tvTingle = null;
    target.tvMeas = null;
    target.tvDep = null;
    target.tvTable = null;
    target.tvCt = null;
    target.tvRap = null;
    target.tvTotal = null;
    target.tvId = null;
    target.imgAuction = null;
    target.imgLike = null;
    target.imgDiamond = null;
    target.imgVideo = null;
    target.cardMain = null;
    target.cardChild = null;
  }
}
