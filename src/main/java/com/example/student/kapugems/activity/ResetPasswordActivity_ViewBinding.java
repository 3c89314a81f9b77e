/*
 * Connects ResetPasswordActivity's annotated fields to the views in its layout and forwards clicks
 * on the reset and back views to its two handlers; unbind undoes both. The single-argument
 * constructor looks views up in the window's decor view, so it can only run after setContentView.
 * A missing id or a view of the wrong type fails at once, with a message that names the field.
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

public class ResetPasswordActivity_ViewBinding implements Unbinder {
    private ResetPasswordActivity target;

    /**
     * The clickable views are kept here so unbind can remove their listeners.
     */
    private View view2131361852;

    private View view2131362147;

    @UiThread
    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
        // Uses the whole window as the search root for the views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.edtOldPassword = Utils.findRequiredViewAsType(source, R.id.edt_old_password, "field 'edtOldPassword'", EditText.class);
        target.edtNewPassword = Utils.findRequiredViewAsType(source, R.id.edt_new_password, "field 'edtNewPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'onViewClicked'");
        target.btnReset = Utils.castView(view, R.id.btn_reset, "field 'btnReset'", TextView.class);
        view2131361852 = view;
        // A DebouncingOnClickListener ignores a second click that comes before the first has been
        // handled, so a double tap does not start two reset requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicatorView'", AVLoadingIndicatorView.class);
        target.lyIndicator = Utils.findRequiredViewAsType(source, R.id.ly_indicator, "field 'lyIndicator'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onBackClicked'");
        target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
        view2131362147 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ResetPasswordActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtOldPassword = null;
        target.edtNewPassword = null;
        target.btnReset = null;
        target.indicatorView = null;
        target.lyIndicator = null;
        target.tvBack = null;

        // Removing the listeners drops the links from the views to the activity.
        view2131361852.setOnClickListener(null);
        view2131361852 = null;
        view2131362147.setOnClickListener(null);
        view2131362147 = null;
    }
}
