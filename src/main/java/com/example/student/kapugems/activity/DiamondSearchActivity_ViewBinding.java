/*
 * Binds the search screen's views by id into the activity's fields and wires the click handlers,
 * then releases all of it in unbind. The constructor looks up each view under the given root,
 * casts it to the field's type and, for clickable views, keeps a private reference and installs a
 * debouncing listener that forwards to one of the activity's click methods. unbind must run at
 * most once, after the constructor; it nulls every activity field, then removes and forgets every
 * listener so nothing holds the activity afterward.
 */
package com.example.student.kapugems.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.student.kapugems.R;

public class DiamondSearchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private DiamondSearchActivity target;

  /**
   * Each of the ten click-view fields keeps its view only so unbind can remove the listener it was
   * given.
   */
  private View mailExcelClickView;

  private View resetClickView;

  private View saveSearchClickView;

  private View loadSearchClickView;

  private View searchClickView;

  private View packetClickView;

  private View tvSearchClickView;

  private View moreClickView;

  private View tvResetClickView;

  private View bottomSearchClickView;

  @UiThread
  public DiamondSearchActivity_ViewBinding(DiamondSearchActivity target) {
    // Uses the window's decor view as the search root, so ids are found anywhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiamondSearchActivity_ViewBinding(final DiamondSearchActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: found untyped first, then cast into the field, then given a
    // listener, so the same view object is stored and wired.
    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ly_mail_excel, "field 'lyMailExcel' and method 'onViewClicked'");
    target.lyMailExcel = Utils.castView(view, R.id.ly_mail_excel, "field 'lyMailExcel'", LinearLayout.class);
    mailExcelClickView = view;
    // The debouncing listener drops a click that arrives before the previous one has re-enabled
    // clicks, so a fast double tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Several layouts share onViewClicked(View); the activity tells them apart by the view
        // passed in.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_reset, "field 'lyReset' and method 'onViewClicked'");
    target.lyReset = Utils.castView(view, R.id.ly_reset, "field 'lyReset'", LinearLayout.class);
    resetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_save_search, "field 'lySaveSearch' and method 'onViewClicked'");
    target.lySaveSearch = Utils.castView(view, R.id.ly_save_search, "field 'lySaveSearch'", LinearLayout.class);
    saveSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_load_search, "field 'lyLoadSearch' and method 'onViewClicked'");
    target.lyLoadSearch = Utils.castView(view, R.id.ly_load_search, "field 'lyLoadSearch'", LinearLayout.class);
    loadSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_search, "field 'lySearch' and method 'onViewClicked'");
    target.lySearch = Utils.castView(view, R.id.ly_search, "field 'lySearch'", LinearLayout.class);
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rvTopBtn = Utils.findRequiredViewAsType(source, R.id.rv_top_btn, "field 'rvTopBtn'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_packet, "field 'tvPacket' and method 'onViewClicked'");
    target.tvPacket = Utils.castView(view, R.id.tv_packet, "field 'tvPacket'", TextView.class);
    packetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // This view calls the no-argument onViewClicked overload, unlike the others that pass the
        // clicked view.
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onSearchClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The top search text goes to its own handler, onSearchClicked, not the shared click
        // method.
        target.onSearchClicked();
      }
    });
    // Fields bound without a click handler are looked up and cast in one step.
    target.cardSearch = Utils.findRequiredViewAsType(source, R.id.card_search, "field 'cardSearch'", LinearLayout.class);
    target.rvPacket = Utils.findRequiredViewAsType(source, R.id.rv_packet, "field 'rvPacket'", RecyclerView.class);
    target.cardPacket = Utils.findRequiredViewAsType(source, R.id.card_packet, "field 'cardPacket'", CardView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    moreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tvReset' and method 'onViewClicked'");
    target.tvReset = Utils.castView(view, R.id.tv_reset, "field 'tvReset'", TextView.class);
    tvResetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bottom_search, "field 'tvBottomSearch' and method 'onViewClicked'");
    target.tvBottomSearch = Utils.castView(view, R.id.tv_bottom_search, "field 'tvBottomSearch'", TextView.class);
    bottomSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiamondSearchActivity target = this.target;
    // A second unbind reaches this throw, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the instance counts as unbound even if a later step
    // throws.
    this.target = null;

    target.toolbar = null;
    target.rvList = null;
    target.lyMailExcel = null;
    target.lyReset = null;
    target.lySaveSearch = null;
    target.lyLoadSearch = null;
    target.lySearch = null;
    target.rvTopBtn = null;
    target.tvPacket = null;
    target.tvSearch = null;
    target.cardSearch = null;
    target.rvPacket = null;
    target.cardPacket = null;
    target.tvCount = null;
    target.tvMore = null;
    target.tvReset = null;
    target.tvBottomSearch = null;

    // Removing each listener drops the anonymous class that captured the activity, so a view
    // outliving the activity does not keep it reachable.
    mailExcelClickView.setOnClickListener(null);
    mailExcelClickView = null;
    resetClickView.setOnClickListener(null);
    resetClickView = null;
    saveSearchClickView.setOnClickListener(null);
    saveSearchClickView = null;
    loadSearchClickView.setOnClickListener(null);
    loadSearchClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
    packetClickView.setOnClickListener(null);
    packetClickView = null;
    tvSearchClickView.setOnClickListener(null);
    tvSearchClickView = null;
    moreClickView.setOnClickListener(null);
    moreClickView = null;
    tvResetClickView.setOnClickListener(null);
    tvResetClickView = null;
    bottomSearchClickView.setOnClickListener(null);
    bottomSearchClickView = null;
  }
}
