/*
 * Connects a SearchResultDetailsFragment to the views of its inflated layout and later lets them
 * go. The constructor finds each required view in the given source view by id, casts it to the
 * type the fragment field expects and stores it straight into that field, so the fragment's
 * package-visible fields are the shared state. Six of the views also get a debouncing click
 * listener that forwards to onViewClicked or onAddToTrackClicked. The binding keeps its own
 * reference to each of those six so unbind can detach the listeners. The constructor must run
 * before the fragment touches any bound field, and unbind may run only once.
 */
package com.example.student.kapugems.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.student.kapugems.R;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchResultDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private SearchResultDetailsFragment target;

  /**
   * Clickable view kept only so unbind can clear its listener; the five View fields below serve
   * the same purpose for the other clickable views.
   */
  private View view2131361946;

  private View view2131361947;

  private View view2131361955;

  private View view2131361948;

  private View view2131361848;

  private View view2131362142;

  /**
   * All binding happens here. Each required lookup fails with an error naming the field if source
   * lacks the id or the view has the wrong type, so a layout missing any of these ids cannot be
   * bound at all.
   */
  public SearchResultDetailsFragment_ViewBinding(final SearchResultDetailsFragment target,
      View source) {
    this.target = target;

    // Scratch variable reused for each clickable view. It holds the raw lookup result long enough
    // to cast it, store it and attach the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.img_content, "field 'imgContent' and method 'onViewClicked'");
    target.imgContent = Utils.castView(view, R.id.img_content, "field 'imgContent'", ImageView.class);
    view2131361946 = view;
    // The listener captures the final target parameter, not this.target, so it would keep reaching
    // the fragment after unbind nulls the field; that is why unbind also removes every listener it
    // stored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view, so one onViewClicked(View) handler serves all four image views
        // and must tell them apart itself.
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one step, and the binding keeps no
    // reference to them beyond the fragment field that unbind later nulls.
    target.imgLoc = Utils.findRequiredViewAsType(source, R.id.img_loc, "field 'imgLoc'", CircleImageView.class);
    target.tvPacketCode = Utils.findRequiredViewAsType(source, R.id.tv_packet_code, "field 'tvPacketCode'", TextView.class);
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
    view = Utils.findRequiredView(source, R.id.img_gia, "field 'imgGia' and method 'onViewClicked'");
    target.imgGia = Utils.castView(view, R.id.img_gia, "field 'imgGia'", ImageView.class);
    view2131361948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVnm = Utils.findRequiredViewAsType(source, R.id.tv_vnm, "field 'tvVnm'", TextView.class);
    target.tvCertification = Utils.findRequiredViewAsType(source, R.id.tv_certification, "field 'tvCertification'", TextView.class);
    target.tvLab = Utils.findRequiredViewAsType(source, R.id.tv_lab, "field 'tvLab'", TextView.class);
    target.tvTinge = Utils.findRequiredViewAsType(source, R.id.tv_tinge, "field 'tvTinge'", TextView.class);
    target.tvBlackInc = Utils.findRequiredViewAsType(source, R.id.tv_black_inc, "field 'tvBlackInc'", TextView.class);
    target.tvFeather = Utils.findRequiredViewAsType(source, R.id.tv_feather, "field 'tvFeather'", TextView.class);
    target.tvEyeClean = Utils.findRequiredViewAsType(source, R.id.tv_eye_clean, "field 'tvEyeClean'", TextView.class);
    target.tvMilky = Utils.findRequiredViewAsType(source, R.id.tv_milky, "field 'tvMilky'", TextView.class);
    target.tvHA = Utils.findRequiredViewAsType(source, R.id.tv_h_a, "field 'tvHA'", TextView.class);
    target.tvRating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'tvRating'", TextView.class);
    target.tvPricing = Utils.findRequiredViewAsType(source, R.id.tv_pricing, "field 'tvPricing'", TextView.class);
    target.tvPcs = Utils.findRequiredViewAsType(source, R.id.tv_pcs, "field 'tvPcs'", TextView.class);
    target.tvCts = Utils.findRequiredViewAsType(source, R.id.tv_cts, "field 'tvCts'", TextView.class);
    target.tvMemberDisc = Utils.findRequiredViewAsType(source, R.id.tv_member_disc, "field 'tvMemberDisc'", TextView.class);
    target.tvQuot = Utils.findRequiredViewAsType(source, R.id.tv_quot, "field 'tvQuot'", TextView.class);
    target.tvQuotDisc = Utils.findRequiredViewAsType(source, R.id.tv_quot_disc, "field 'tvQuotDisc'", TextView.class);
    target.tvQuotAmount = Utils.findRequiredViewAsType(source, R.id.tv_quot_amount, "field 'tvQuotAmount'", TextView.class);
    target.tvFinalAmount = Utils.findRequiredViewAsType(source, R.id.tv_final_amount, "field 'tvFinalAmount'", TextView.class);
    target.tvAdvance = Utils.findRequiredViewAsType(source, R.id.tv_advance, "field 'tvAdvance'", TextView.class);
    target.tvMeasurements = Utils.findRequiredViewAsType(source, R.id.tv_measurements, "field 'tvMeasurements'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.tvDepth = Utils.findRequiredViewAsType(source, R.id.tv_depth, "field 'tvDepth'", TextView.class);
    target.tvTable = Utils.findRequiredViewAsType(source, R.id.tv_table, "field 'tvTable'", TextView.class);
    target.tvGridle = Utils.findRequiredViewAsType(source, R.id.tv_gridle, "field 'tvGridle'", TextView.class);
    target.tvCrPv = Utils.findRequiredViewAsType(source, R.id.tv_cr_pv, "field 'tvCrPv'", TextView.class);
    target.tvCrHgt = Utils.findRequiredViewAsType(source, R.id.tv_cr_hgt, "field 'tvCrHgt'", TextView.class);
    target.tvCulet = Utils.findRequiredViewAsType(source, R.id.tv_culet, "field 'tvCulet'", TextView.class);
    target.tvStrLn = Utils.findRequiredViewAsType(source, R.id.tv_str_ln, "field 'tvStrLn'", TextView.class);
    target.tvLrHalf = Utils.findRequiredViewAsType(source, R.id.tv_lr_half, "field 'tvLrHalf'", TextView.class);
    target.tvLw = Utils.findRequiredViewAsType(source, R.id.tv_lw, "field 'tvLw'", TextView.class);
    target.tvTypeIia = Utils.findRequiredViewAsType(source, R.id.tv_type_iia, "field 'tvTypeIia'", TextView.class);
    target.tvIns = Utils.findRequiredViewAsType(source, R.id.tv_ins, "field 'tvIns'", TextView.class);
    target.tvRo = Utils.findRequiredViewAsType(source, R.id.tv_ro, "field 'tvRo'", TextView.class);
    target.tvKts = Utils.findRequiredViewAsType(source, R.id.tv_kts, "field 'tvKts'", TextView.class);
    target.tvComt = Utils.findRequiredViewAsType(source, R.id.tv_comt, "field 'tvComt'", TextView.class);
    target.tvAddComt = Utils.findRequiredViewAsType(source, R.id.tv_add_comt, "field 'tvAddComt'", TextView.class);
    // The field tvLuster is bound to the id tv_ls_value, so renaming either the field or the id
    // must keep this pairing intact.
    target.tvLuster = Utils.findRequiredViewAsType(source, R.id.tv_ls_value, "field 'tvLuster'", TextView.class);
    // btnFinalButton is typed as a TextView, so the element behind this id must be a TextView or a
    // subclass, or the cast below fails.
    view = Utils.findRequiredView(source, R.id.btn_final_button, "field 'btnFinalButton' and method 'onViewClicked'");
    target.btnFinalButton = Utils.castView(view, R.id.btn_final_button, "field 'btnFinalButton'", TextView.class);
    view2131361848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the image views, this button calls the no-argument onViewClicked overload. The
        // fragment therefore has two methods of that name, and this button never reaches the
        // View-based one.
        target.onViewClicked();
      }
    });
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicatorView'", AVLoadingIndicatorView.class);
    target.lyIndicator = Utils.findRequiredViewAsType(source, R.id.ly_indicator, "field 'lyIndicator'", LinearLayout.class);
    target.lyMemberDisc = Utils.findRequiredViewAsType(source, R.id.ly_member_disc, "field 'lyMemberDisc'", LinearLayout.class);
    target.lyQuot = Utils.findRequiredViewAsType(source, R.id.ly_quot, "field 'lyQuot'", LinearLayout.class);
    target.lyQuotDisc = Utils.findRequiredViewAsType(source, R.id.ly_quot_disc, "field 'lyQuotDisc'", LinearLayout.class);
    target.lyQuotAmount = Utils.findRequiredViewAsType(source, R.id.ly_quot_amount, "field 'lyQuotAmount'", LinearLayout.class);
    target.lyFinalAmount = Utils.findRequiredViewAsType(source, R.id.ly_final_amount, "field 'lyFinalAmount'", LinearLayout.class);
    // tvAddTrackList goes to its own handler, onAddToTrackClicked, which also takes no view
    // argument.
    view = Utils.findRequiredView(source, R.id.tv_add_track_list, "field 'tvAddTrackList' and method 'onAddToTrackClicked'");
    target.tvAddTrackList = Utils.castView(view, R.id.tv_add_track_list, "field 'tvAddTrackList'", TextView.class);
    view2131362142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddToTrackClicked();
      }
    });
    target.lyCartNTrack = Utils.findRequiredViewAsType(source, R.id.ly_cart_n_track, "field 'lyCartNTrack'", LinearLayout.class);
    target.tvTitleQuotAmount = Utils.findRequiredViewAsType(source, R.id.tv_title_quot_amount, "field 'tvTitleQuotAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local so the field can be nulled first; a second call then finds null
    // and throws instead of clearing the fragment twice.
    SearchResultDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, so the fragment drops its references to the bound
    // views.
    target.imgContent = null;
    target.imgLoc = null;
    target.tvPacketCode = null;
    target.imgDiamond = null;
    target.imgVideo = null;
    target.imgGia = null;
    target.tvVnm = null;
    target.tvCertification = null;
    target.tvLab = null;
    target.tvTinge = null;
    target.tvBlackInc = null;
    target.tvFeather = null;
    target.tvEyeClean = null;
    target.tvMilky = null;
    target.tvHA = null;
    target.tvRating = null;
    target.tvPricing = null;
    target.tvPcs = null;
    target.tvCts = null;
    target.tvMemberDisc = null;
    target.tvQuot = null;
    target.tvQuotDisc = null;
    target.tvQuotAmount = null;
    target.tvFinalAmount = null;
    target.tvAdvance = null;
    target.tvMeasurements = null;
    target.tvHeight = null;
    target.tvDepth = null;
    target.tvTable = null;
    target.tvGridle = null;
    target.tvCrPv = null;
    target.tvCrHgt = null;
    target.tvCulet = null;
    target.tvStrLn = null;
    target.tvLrHalf = null;
    target.tvLw = null;
    target.tvTypeIia = null;
    target.tvIns = null;
    target.tvRo = null;
    target.tvKts = null;
    target.tvComt = null;
    target.tvAddComt = null;
    target.tvLuster = null;
    target.btnFinalButton = null;
    target.indicatorView = null;
    target.lyIndicator = null;
    target.lyMemberDisc = null;
    target.lyQuot = null;
    target.lyQuotDisc = null;
    target.lyQuotAmount = null;
    target.lyFinalAmount = null;
    target.tvAddTrackList = null;
    target.lyCartNTrack = null;
    target.tvTitleQuotAmount = null;

    // Clears each stored view's listener, which also releases that listener's captured target, and
    // then drops the binding's own reference to the view.
    view2131361946.setOnClickListener(null);
    view2131361946 = null;
    view2131361947.setOnClickListener(null);
    view2131361947 = null;
    view2131361955.setOnClickListener(null);
    view2131361955 = null;
    view2131361948.setOnClickListener(null);
    view2131361948 = null;
    view2131361848.setOnClickListener(null);
    view2131361848 = null;
    view2131362142.setOnClickListener(null);
    view2131362142 = null;
  }
}
