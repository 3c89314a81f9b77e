/*
 * Shows a stone's web page in a WebView whose loading indicator follows page start and finish,
 * with toolbar back navigation and a share action. The page path and two stone models arrive as
 * intent extras in init and are shared by the share methods. The share menu item opens a bottom
 * sheet that lists apps accepting plain-text sends; the adapter reports the chosen package to
 * menuClicked, which dismisses the sheet, builds the message text and sends it straight to that
 * package. onDestroy closes any open sheet through the same shareDialog field.
 */
package com.example.student.kapugems.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.student.kapugems.R;
import com.example.student.kapugems.adapter.ShareIntentListAdapter;
import com.example.student.kapugems.model.SearchResultModel;
import com.example.student.kapugems.utils.Constants;
import com.example.student.kapugems.utils.Globals;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class DiamondWebActivity extends AppCompatActivity implements ShareIntentListAdapter.onClickMenu {

    @BindView(R.id.wv_diamond)
    WebView wvDiamond;
    @BindView(R.id.indicator_view)
    AVLoadingIndicatorView indicatorView;
    @BindView(R.id.ly_indicator)
    LinearLayout lyIndicator;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Set from the intent in init; the share texts read its fields, and the video link part joins
     * imagedtl's prefix with this model's suffix.
     */
    private SearchResultModel.Searchresultdtl searchresultdtl;
    private SearchResultModel.Imagedtl imagedtl;
    private String path;
    private Globals globals;
    /**
     * Last sheet opened by onShareClick; menuClicked and onDestroy dismiss it only if it is still
     * showing.
     */
    private BottomSheetDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a hardware-accelerated window before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_diamon_web);
        // Fills the @BindView fields; init uses them, so it must run after this call.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        globals = new Globals(this);
        // LOAD_NO_CACHE makes every load fetch from the network instead of reusing cached
        // responses.
        wvDiamond.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvDiamond.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Hardware layer on KitKat and newer, software layer on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wvDiamond.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            wvDiamond.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        Bundle bundle = getIntent().getExtras();
        // With no extras, path and both models stay null.
        if (bundle != null) {
            path = bundle.getString(Constants.DIAMOND_WEB_PATH);
            searchresultdtl = (SearchResultModel.Searchresultdtl) bundle.getSerializable("DiamondDetails");
            imagedtl = (SearchResultModel.Imagedtl) bundle.getSerializable(Constants.IMAGE_MODEL);
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.nav_video));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Each navigation fires onPageStarted again, so the indicator reappears for redirects and
        // later pages and hides when that load finishes.
        wvDiamond.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                globals.startIndicator(indicatorView, lyIndicator, DiamondWebActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                globals.stopIndicator(indicatorView, lyIndicator, DiamondWebActivity.this);
            }
        });
        // Scripts run and may open windows without a user gesture.
        wvDiamond.getSettings().setJavaScriptEnabled(true);
        wvDiamond.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvDiamond.getSettings().setPluginState(WebSettings.PluginState.ON);
        try {
            // The setter exists only from API 17, hence the version guard; any exception it throws
            // is printed and the page still loads.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                wvDiamond.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        wvDiamond.setWebChromeClient(new WebChromeClient());
        // Loading starts only after the clients and settings above are in place, so the first page
        // already drives the indicator.
        wvDiamond.loadUrl(path);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before the activity is destroyed keeps the sheet from outliving its window.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.video_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up arrow behaves like back; both branches still return the superclass result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if(item.getItemId() == R.id.action_share){
            onShareClick();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds one of two texts: with a non-empty video suffix it adds a link line made of
     * imagedtl's prefix followed by the suffix, otherwise it skips the link; both end with the
     * stone summary, sent through the system chooser.
     */
    private void shareVideoPath() {
        String shareString;
        if(searchresultdtl.videosUrl != null && ! searchresultdtl.videosUrl.isEmpty()) {
            // Summary layout is "sh | crtwt co pu | ct-po-sy | fl"; values A, 1.01, B, C, D, E, F,
            // G give "A | 1.01 B C | D-E-F | G".
            shareString = "Thank you for using Kapu Gems App.\nPlease check the video link:\n"
                    + imagedtl.videosUrl + searchresultdtl.videosUrl +
                    "\nDetails of Stone No: " + searchresultdtl.stockIdn + "\n" +
                    searchresultdtl.sh + " | " + searchresultdtl.crtwt + " " + searchresultdtl.co + " " + searchresultdtl.pu + " | " +
                    searchresultdtl.ct + "-" + searchresultdtl.po + "-" + searchresultdtl.sy + " | " + searchresultdtl.fl;
        }else {
            shareString = "Thank you for using Kapu Gems App.\nDetails of Stone No: " + searchresultdtl.stockIdn + "\n" +
                    searchresultdtl.sh + " | " + searchresultdtl.crtwt + " " + searchresultdtl.co + " " + searchresultdtl.pu + " | " +
                    searchresultdtl.ct + "-" + searchresultdtl.po + "-" + searchresultdtl.sy + " | " + searchresultdtl.fl;
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
        share.putExtra(Intent.EXTRA_TEXT, path);
        share.putExtra(Intent.EXTRA_TEXT, shareString);
        // The chooser lets the user pick the receiving app.
        startActivity(Intent.createChooser(share, "Share Video"));
    }

    /**
     * Lists every activity that accepts an ACTION_SEND of text/plain and shows them in a bottom
     * sheet; tapping one calls menuClicked on this activity with its package name.
     */
    public void onShareClick() {
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, path);
        List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(whatsappIntent, 0);
        List<String> appNames = new ArrayList<>();
        for(ResolveInfo resolveInfo : resInfos){
            appNames.add(resolveInfo.loadLabel(getPackageManager()).toString());
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(sendIntent, 0);
        ShareIntentListAdapter shareIntentListAdapter = new ShareIntentListAdapter(this, resolveInfos.toArray(), this);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.dialog_recycler_view);
        RecyclerView rvApp = dialog.findViewById(R.id.applist);
        // Four columns, scrolling vertically.
        rvApp.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        rvApp.setAdapter(shareIntentListAdapter);
        dialog.show();
        // Kept so the later pick or onDestroy can close this sheet.
        shareDialog = dialog;
    }

    @Override
    public void menuClicked(String packageName) {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        String shareStr, mobilePath;

        // Same layout as in shareVideoPath, always with the link line built from the two video
        // fields.
        shareStr = "Thank you for using Kapu Gems App.\nPlease check the video link:\n"
                + imagedtl.videosUrl + searchresultdtl.videosUrl +
                "\nDetails of Stone No: " + searchresultdtl.stockIdn + "\n" +
                searchresultdtl.sh + " | " + searchresultdtl.crtwt + " " + searchresultdtl.co + " " +
                searchresultdtl.pu + " | " +
                searchresultdtl.ct + "-" + searchresultdtl.po + "-" + searchresultdtl.sy + " | "
                + searchresultdtl.fl;

        // Same stone summary without the link line.
        mobilePath = "Thank you for using Kapu Gems App.\nDetails of Stone No: " + searchresultdtl.stockIdn + "\n" +
                searchresultdtl.sh + " | " + searchresultdtl.crtwt + " " + searchresultdtl.co + " " +
                searchresultdtl.pu + " | " +
                searchresultdtl.ct + "-" + searchresultdtl.po + "-" + searchresultdtl.sy + " | "
                + searchresultdtl.fl;

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
        // A package whose name contains the checked substring gets the text without the link;
        // every other package gets shareStr.
        if(packageName.contains("tencent")){
            System.out.println("inside tencent");
            intent.putExtra(Intent.EXTRA_TEXT, mobilePath);
        } else {
            System.out.println("inside else" + path);
            intent.putExtra(Intent.EXTRA_TEXT, path);
            intent.putExtra(Intent.EXTRA_TEXT, path);
            intent.putExtra(Intent.EXTRA_TEXT, shareStr);
            }
                // Setting the package sends straight to the picked app without showing a chooser.
                intent.setPackage(packageName);
                startActivity(intent);
    }
}
