/*
 * Shows a document in a WebView through Google Docs' embedded viewer, with the loading indicator
 * visible until the page finishes. onCreateView sets the action bar title and binds the views.
 * Then init starts the indicator and begins the load, and listener installs the WebViewClient
 * whose onPageFinished stops it. A ProgressDialog is also set up in init.
 */
package com.example.student.kapugems.fragments;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.example.student.kapugems.R;
import com.example.student.kapugems.activity.UserLandingActivity;
import com.example.student.kapugems.utils.Globals;
import com.wang.avi.AVLoadingIndicatorView;

public class ParcelGoodFragment extends Fragment {

    /**
     * These view fields are filled by ParcelGoodFragment_ViewBinding, so they must stay
     * non-private.
     */
    WebView wvDiamond;

    AVLoadingIndicatorView indicatorView;

    LinearLayout lyIndicator;

    private Globals globals;
    private ProgressDialog pDialog;

    public ParcelGoodFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((UserLandingActivity) getActivity()).getSupportActionBar().setTitle("Parcel Good");
        View view = inflater.inflate(R.layout.fragment_parcel_good, container, false);
        ButterKnife.bind(this, view);
        init();
        listener();
        return view;
    }

    private void init() {
        globals = new Globals(getActivity());
        // The indicator starts before loading and stays up until onPageFinished below.
        globals.startIndicator(indicatorView, lyIndicator, getActivity());
        pDialog = new ProgressDialog(getActivity());
        pDialog.setTitle("PDF");
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        // JavaScript is turned on for the viewer page, and zoom is turned on so the document can
        // be enlarged.
        wvDiamond.getSettings().setJavaScriptEnabled(true);
        wvDiamond.getSettings().setBuiltInZoomControls(true);
        wvDiamond.getSettings().setSupportZoom(true);
        // The viewer fetches the document named in its url parameter, which comes from the
        // parcel_good_url string resource.
        wvDiamond.loadUrl("http://docs.google.com/gview?embedded=true&url=" + getString(R.string.parcel_good_url));
    }


    private void listener() {
        wvDiamond.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This finish callback is the only place the indicator started in init is stopped.
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
            }
        });
    }
}
