/*
 * Binds the views of AddBidDialogActivity's layout to the activity's fields and routes clicks on
 * seven text views to its single onViewClicked(View). A constructor looks up each view in a root
 * view, assigns it to the matching field, and stores each clickable one so its listener can be
 * removed later. unbind() must be called at most once: it drops the activity reference, nulls
 * every bound field and detaches all seven listeners. A second call throws because the target is
 * already null.
 */
package com.example.student.kapugems.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.student.kapugems.R;

public class AddBidDialogActivity_ViewBinding implements Unbinder {
  private AddBidDialogActivity target;

  /**
   * Holds the clickable views, from viewSource7 down to viewSource, only so that unbind() can
   * clear their click listeners. Each stays non-null between construction and unbind().
   */
  private View viewSource7;

  private View viewSource8;

  private View viewSource3;

  private View viewSource4;

  private View viewSource2;

  private View viewSource1;

  private View viewSource;

  public AddBidDialogActivity_ViewBinding(AddBidDialogActivity target) {
    // Uses the window's decor view as the lookup root, so it only finds the views once the
    // activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  public AddBidDialogActivity_ViewBinding(final AddBidDialogActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at once if an id is missing from the layout or has another view
    // type, so any change to these ids or types must match the layout.
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRap = Utils.findRequiredViewAsType(source, R.id.tv_rap, "field 'tvRap'", TextView.class);
    target.tvDisc = Utils.findRequiredViewAsType(source, R.id.tv_disc, "field 'tvDisc'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // A clickable view is found untyped first because the same reference is needed both for the
    // cast field and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.tv_disc_minus, "field 'tvDiscMinus' and method 'onViewClicked'");
    target.tvDiscMinus = Utils.castView(view, R.id.tv_disc_minus, "field 'tvDiscMinus'", TextView.class);
    viewSource7 = view;
    // Butter Knife's DebouncingOnClickListener drops a repeat click that arrives while the
    // previous one is still being handled. It passes the clicked view, so onViewClicked can tell
    // the seven buttons apart by view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtDisc = Utils.findRequiredViewAsType(source, R.id.edt_disc, "field 'edtDisc'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_disc_plus, "field 'tvDiscPlus' and method 'onViewClicked'");
    target.tvDiscPlus = Utils.castView(view, R.id.tv_disc_plus, "field 'tvDiscPlus'", TextView.class);
    viewSource8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_price_minus, "field 'tvPriceMinus' and method 'onViewClicked'");
    target.tvPriceMinus = Utils.castView(view, R.id.tv_price_minus, "field 'tvPriceMinus'", TextView.class);
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtPrice = Utils.findRequiredViewAsType(source, R.id.edt_price, "field 'edtPrice'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_price_plus, "field 'tvPricePlus' and method 'onViewClicked'");
    target.tvPricePlus = Utils.castView(view, R.id.tv_price_plus, "field 'tvPricePlus'", TextView.class);
    viewSource4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remove, cancel and save views share the same handler as the plus and minus controls, so
    // onViewClicked has to handle every one of these ids.
    view = Utils.findRequiredView(source, R.id.tv_remove, "field 'tvRemove' and method 'onViewClicked'");
    target.tvRemove = Utils.castView(view, R.id.tv_remove, "field 'tvRemove'", TextView.class);
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddBidDialogActivity target = this.target;
    // Guards against a second unbind. After the first call target is null, so calling it again
    // throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeader = null;
    target.tvTimer = null;
    target.tvTitle = null;
    target.tvRap = null;
    target.tvDisc = null;
    target.tvPrice = null;
    target.tvDiscMinus = null;
    target.edtDisc = null;
    target.tvDiscPlus = null;
    target.tvPriceMinus = null;
    target.edtPrice = null;
    target.tvPricePlus = null;
    target.tvRemove = null;
    target.tvCancel = null;
    target.tvSave = null;

    // The anonymous listeners capture the final target, so clearing them here means the views stop
    // holding the activity.
    viewSource7.setOnClickListener(null);
    viewSource7 = null;
    viewSource8.setOnClickListener(null);
    viewSource8 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
    viewSource4.setOnClickListener(null);
    viewSource4 = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
