/*
 * Connects LoginActivity's fields to its layout views and sends taps on the forgot-password text
 * and the log-in button to one onViewClicked(View) method. That method tells the two apart by the
 * view passed in. The one-argument constructor binds against the window's decor view; the other
 * binds under any root it is given. A missing id or a wrong view type throws while binding. unbind
 * nulls all nine fields and detaches both listeners, and throws if the bindings were already
 * cleared.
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

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View viewTvForgetPwd;

    private View viewBtnLogIn;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView is used, then castView, because the untyped view is needed again: the
        // listener is set on it and it is stored for unbind.
        view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd' and method 'onViewClicked'");
        target.tvForgetPwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
        viewTvForgetPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both listeners pass the tapped view, so the handler has to switch on its id,
                // either tv_forget_pwd or btn_log_in.
                target.onViewClicked(p0);
            }
        });
        target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", EditText.class);
        target.edtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'edtPwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_log_in, "field 'btnLogIn' and method 'onViewClicked'");
        target.btnLogIn = Utils.castView(view, R.id.btn_log_in, "field 'btnLogIn'", TextView.class);
        viewBtnLogIn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvNewUser = Utils.findRequiredViewAsType(source, R.id.tv_new_user, "field 'tvNewUser'", TextView.class);
        target.tvSignIn = Utils.findRequiredViewAsType(source, R.id.tv_sign_in, "field 'tvSignIn'", TextView.class);
        target.tvSinUp = Utils.findRequiredViewAsType(source, R.id.tv_sinUp, "field 'tvSinUp'", TextView.class);
        target.lyIndicator = Utils.findRequiredViewAsType(source, R.id.ly_indicator, "field 'lyIndicator'", LinearLayout.class);
        // indicatorView is bound to R.id.indicator rather than an id named after the field.
        target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicatorView'", AVLoadingIndicatorView.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvForgetPwd = null;
        target.edtEmail = null;
        target.edtPwd = null;
        target.btnLogIn = null;
        target.tvNewUser = null;
        target.tvSignIn = null;
        target.tvSinUp = null;
        target.lyIndicator = null;
        target.indicatorView = null;

        // The listeners are removed through the views stored here because the activity's fields
        // have already been set to null above.
        viewTvForgetPwd.setOnClickListener(null);
        viewTvForgetPwd = null;
        viewBtnLogIn.setOnClickListener(null);
        viewBtnLogIn = null;
    }
}
