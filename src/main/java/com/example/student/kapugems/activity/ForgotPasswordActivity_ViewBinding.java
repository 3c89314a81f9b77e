/*
 * Connects ForgotPasswordActivity's view fields to the views in its layout and sends taps on the
 * verify and back texts to the activity's two handlers. The one-argument constructor uses the
 * window's decor view as the root. The two-argument constructor looks up each id under the root it
 * is given; a missing id or a view of the wrong type makes Utils throw while binding. unbind
 * reverses both steps and is meant to be called once, after binding.
 */
package com.example.student.kapugems.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.student.kapugems.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
    private ForgotPasswordActivity target;

    /**
     * Kept only so unbind can detach the click listener after the activity's own btnVerify field
     * has been nulled.
     */
    private View viewBtnVerify;

    private View viewTvBack;

    @UiThread
    public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_verify, "field 'btnVerify' and method 'onViewClicked'");
        target.btnVerify = Utils.castView(view, R.id.btn_verify, "field 'btnVerify'", TextView.class);
        viewBtnVerify = view;
        // The debouncing listener stops a quick double tap from calling onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // The back text is bound to R.id.tv_backs; the field and the id are named differently, so
        // a rename in the layout must be made here as well.
        view = Utils.findRequiredView(source, R.id.tv_backs, "field 'tvBack' and method 'onBackClicked'");
        target.tvBack = Utils.castView(view, R.id.tv_backs, "field 'tvBack'", TextView.class);
        viewTvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked();
            }
        });
        target.tvEmailLog = Utils.findRequiredViewAsType(source, R.id.tv_emailLog, "field 'tvEmailLog'", TextView.class);
        target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", EditText.class);
        target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicatorView'", AVLoadingIndicatorView.class);
        target.lyIndicator = Utils.findRequiredViewAsType(source, R.id.ly_indicator, "field 'lyIndicator'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ForgotPasswordActivity target = this.target;
        // this.target is cleared before the fields, so any second call to unbind throws here
        // instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnVerify = null;
        target.tvBack = null;
        target.tvEmailLog = null;
        target.edtEmail = null;
        target.indicatorView = null;
        target.lyIndicator = null;

        viewBtnVerify.setOnClickListener(null);
        viewBtnVerify = null;
        viewTvBack.setOnClickListener(null);
        viewTvBack = null;
    }
}
