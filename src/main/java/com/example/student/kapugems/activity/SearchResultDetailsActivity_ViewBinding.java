/*
 * Connects SearchResultDetailsActivity to its layout. The constructor looks up every required view
 * by id, stores it in the matching activity field, and attaches click listeners to four images and
 * the final button; unbind later reverses all of it. The activity's onViewClicked(View) receives
 * the image clicks and can tell them apart by the clicked view, while the final button goes to the
 * no-argument onViewClicked(). The binding must be built after the layout is set, and unbind may
 * be called only once; a second call throws.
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
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchResultDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private SearchResultDetailsActivity target;

  /**
   * Kept so unbind can remove the click listener from the img_content view; the other View fields
   * hold img_diamond, img_video, img_gia and btn_final_button for the same purpose.
   */
  private View view2131361946;

  private View view2131361947;

  private View view2131361955;

  private View view2131361948;

  private View view2131361848;

  /**
   * Binds against the activity's whole window through its decor view, so setContentView must
   * already have run or the lookups fail.
   */
  public SearchResultDetailsActivity_ViewBinding(SearchResultDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws, naming the field, if the id is missing from source or the view has a
   * different type. A layout change that drops or retypes any of these views breaks this
   * constructor rather than leaving a field null.
   */
  public SearchResultDetailsActivity_ViewBinding(final SearchResultDetailsActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view, because the activity field and the listener slot both need
    // the same found view.
    View view;
    target.tvPacket = Utils.findRequiredViewAsType(source, R.id.tv_packet, "field 'tvPacket'", TextView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Clickable views are found untyped first and then cast, so the same reference can go into the
    // field, the listener slot and setOnClickListener.
    view = Utils.findRequiredView(source, R.id.img_content, "field 'imgContent' and method 'onViewClicked'");
    target.imgContent = Utils.castView(view, R.id.img_content, "field 'imgContent'", ImageView.class);
    view2131361946 = view;
    // The listener ignores rapid repeat clicks and passes the tapped view on, so the activity's
    // single handler decides what to do from that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.imgLoc = Utils.findRequiredViewAsType(source, R.id.img_loc, "field 'imgLoc'", CircleImageView.class);
    target.tvPacketCode = Utils.findRequiredViewAsType(source, R.id.tv_packet_code, "field 'tvPacketCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_diamond, "field 'imgDiamond' and method 'onViewClicked'");
    target.imgDiamond = Utils.castView(view, R.id.img_diamond, "field 'imgDiamond'", ImageView.class);
    view2131361947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_video, "field 'imgVideo' and method 'onViewClicked'");
    target.imgVideo = Utils.castView(view, R.id.img_video, "field 'imgVideo'", ImageView.class);
    view2131361955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_gia, "field 'imgGia' and method 'onViewClicked'");
    target.imgGia = Utils.castView(view, R.id.img_gia, "field 'imgGia'", ImageView.class);
    view2131361948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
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
    // Unlike the images, the final button is a TextView, and its click goes to the no-argument
    // onViewClicked(), so that handler gets no view to inspect.
    view = Utils.findRequiredView(source, R.id.btn_final_button, "field 'btnFinalButton' and method 'onViewClicked'");
    target.btnFinalButton = Utils.castView(view, R.id.btn_final_button, "field 'btnFinalButton'", TextView.class);
    view2131361848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    // The loading indicator and its container are bound last; they have no listeners and are only
    // cleared in unbind.
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicatorView'", AVLoadingIndicatorView.class);
    target.lyIndicator = Utils.findRequiredViewAsType(source, R.id.ly_indicator, "field 'lyIndicator'", LinearLayout.class);
  }

  /**
   * Drops every reference the constructor created, so the activity and its views are no longer
   * held through this object.
   */
  @Override
  public void unbind() {
    SearchResultDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a second unbind hits the check above and throws instead of
    // repeating the work.
    this.target = null;

    // These are the same fields the constructor filled; a field added there must also be nulled
    // here, or it keeps its view after unbind.
    target.tvPacket = null;
    target.tvSearch = null;
    target.toolbar = null;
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
    target.btnFinalButton = null;
    target.indicatorView = null;
    target.lyIndicator = null;

    // Listeners are removed because each anonymous listener captures target, and leaving them on
    // views that outlive the binding would keep the activity reachable. These slots are always
    // non-null here, since the constructor either set all five or threw.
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
  }
}
