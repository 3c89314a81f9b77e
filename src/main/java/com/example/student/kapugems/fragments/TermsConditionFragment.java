/*
 * Shows the terms and conditions page in a WebView, with a loading indicator while it loads.
 * onCreateView inflates the layout and binds the annotated fields, and onViewCreated needs them
 * before it sets the action bar title and calls initview. initview starts the indicator, enables
 * JavaScript and zoom, loads the URL from a string resource and installs a WebViewClient whose
 * onPageFinished stops the indicator.
 */
package com.example.student.kapugems.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.student.kapugems.R;
import com.example.student.kapugems.activity.UserLandingActivity;
import com.example.student.kapugems.utils.Globals;
import com.wang.avi.AVLoadingIndicatorView;

public class TermsConditionFragment extends Fragment {

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and are null before that call.
     */
    @BindView(R.id.wv_terms) WebView wv_terms;
    @BindView(R.id.indicator_view) AVLoadingIndicatorView indicatorView;
    @BindView(R.id.ly_indicator) LinearLayout lyIndicator;

    private Globals globals;

    public TermsConditionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_terms_condition, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((UserLandingActivity)getActivity()).getSupportActionBar().setTitle("Terms and Conditions");
        // The cast above requires the host activity to be a UserLandingActivity with a support
        // action bar.
        initview(view);
    }

    void initview(View view){
        globals = new Globals(getActivity());
        globals.startIndicator(indicatorView, lyIndicator, getActivity());

        wv_terms.getSettings().setJavaScriptEnabled(true);
        wv_terms.getSettings().setBuiltInZoomControls(true);
        wv_terms.getSettings().setSupportZoom(true);

        wv_terms.loadUrl(getString(R.string.terms_condition_url));

        wv_terms.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Hides the indicator started in initview once the page finishes; if this callback
                // never fires, the indicator stays visible.
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
            }
        });
    }
}
