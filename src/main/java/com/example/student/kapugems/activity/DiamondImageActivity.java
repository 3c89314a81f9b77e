/*
 * Shows one diamond image full-screen in a zoomable TouchImageView and lets the user share it to
 * another app. init reads the image location, a cached file name and two SearchResultModel entries
 * from the launching Intent, then fills the shared bitmap field. When offline it reads a matching
 * file from the app-private Images directory; when online it loads through Glide. The share icon
 * checks read/write permission through Globals, then onShareClick shows apps that accept plain
 * text in a bottom-sheet grid. Picking one calls back menuClicked, which puts the bitmap in the
 * media store and sends it with a stone summary to that package.
 */
package com.example.student.kapugems.activity;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.student.kapugems.R;
import com.example.student.kapugems.adapter.ShareIntentListAdapter;
import com.example.student.kapugems.model.SearchResultModel;
import com.example.student.kapugems.utils.Constants;
import com.example.student.kapugems.utils.Globals;
import com.example.student.kapugems.utils.TouchImageView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * PermissionListener receives TedPermission results; onClickMenu receives the package name picked
 * in the share sheet.
 */
public class DiamondImageActivity extends AppCompatActivity implements PermissionListener, ShareIntentListAdapter.onClickMenu {

    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.touch_imageview)
    TouchImageView touch_imageview;
    /**
     * Starts empty so it is non-null when the Intent carries no extras; it is the source Glide
     * loads in online mode.
     */
    private String path = "";
    /**
     * Name of the cached file to show offline, matched case-insensitively; it changes only when
     * the extra key is present.
     */
    private String imageName = "";
    /**
     * Set by whichever load path runs, and later read by menuClicked and saveImage for sharing.
     */
    Bitmap bitmap;
    private SearchResultModel.Searchresultdtl searchresultdtl;
    private SearchResultModel.Imagedtl imagedtl;
    PermissionListener permissionListener;
    File shareFile;
    private Globals globals;
    private BottomSheetDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diamond_image);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the fields keep their defaults, so the online branch loads an empty path.
        if (bundle != null) {
            path = bundle.getString(Constants.DIAMOND_IMAGE_PATH);
            searchresultdtl = (SearchResultModel.Searchresultdtl) bundle.getSerializable("DiamondDetails");
            imagedtl = (SearchResultModel.Imagedtl) bundle.getSerializable(Constants.IMAGE_MODEL);
            if (bundle.containsKey(Constants.DIAMOND_IMAGE_NAME)) {
                imageName = bundle.getString(Constants.DIAMOND_IMAGE_NAME);
            }
        }
        setSupportActionBar(toolbar);

        System.out.println("paths is " + path.toString());
        globals = new Globals(this);
        // Connectivity decides the source: the offline branch reads only local storage, while the
        // online branch always fetches from path.
        if (!Globals.isConnected(DiamondImageActivity.this)) {
            // Offline: load the cached image from the app's private "Images" directory
            ContextWrapper cw = new ContextWrapper(DiamondImageActivity.this);
            File directory = cw.getDir("Images", Context.MODE_PRIVATE);
            // Accepts only the file whose name equals imageName, ignoring case; a null imageName
            // matches nothing.
            FilenameFilter filter = new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return imageName != null && imageName.equalsIgnoreCase(name);
                }
            };
            if (directory.isDirectory()) {
                File[] files = directory.listFiles(filter);
                // If several files match, each one is decoded and shown in turn, and the last one
                // stays as the displayed and shared bitmap.
                for (File element : files) {
                    String name = element.getName();
                    String path = element.getAbsolutePath();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Log.d("name=", name);
                    Log.d("path=", path);
                    // Default Options decode at full size with no downsampling.
                    bitmap = BitmapFactory.decodeFile(element.getAbsolutePath(), options);

                    touch_imageview.setImageBitmap(bitmap);
                    reSizeImage();
                }
            }
        } else {
            Glide.with(touch_imageview.getContext())
                    .load(path)

                    .asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    bitmap = resource;
                    touch_imageview.setImageBitmap(bitmap);
                    reSizeImage();
                }
            });


        }
    }

    /**
     * Marks the view for relayout, makes it visible and redraws its parent; the cast means the
     * image view's parent must be a LinearLayout.
     */
    private void reSizeImage() {
        touch_imageview.forceLayout();
        touch_imageview.setVisibility(View.VISIBLE);
        LinearLayout linearLayout = (LinearLayout) touch_imageview.getParent();
        linearLayout.invalidate();
    }

    @OnClick({R.id.img_close, R.id.img_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.img_share:
                // Without the permission this tap only asks for it, and the user has to tap share
                // again afterwards.
                if (globals.checkPermissionForReadWrite()) {
                    onShareClick();
                } else {
                    globals.requestPermissionForReadWrite();
                }
                break;
        }
    }

    /**
     * Asks TedPermission for WRITE_EXTERNAL_STORAGE with rationale and denied messages; the result
     * comes back to onPermissionGranted or onPermissionDenied on this activity.
     */
    private void checkPermission() {
        permissionListener = this;
        new TedPermission(this)
                .setPermissionListener(permissionListener)
                .setRationaleMessage(R.string.rationale_message)
                .setDeniedMessage(R.string.denied_message)
                .setGotoSettingButtonText("ok")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Below Android Q the save needs the runtime permission, and when it is missing the method
     * returns null after requesting it; on Q and above it saves without a check.
     */
    private String saveImage() {
        System.out.println("path is " + path);
        String filePath = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (globals.checkPermissionForReadWrite()) {
                filePath = globals.downloadToInternalFolder(bitmap);
            } else {
                globals.requestPermissionForReadWrite();
            }
        } else {
            filePath = globals.downloadToInternalFolder(bitmap);
        }
        return filePath;
    }

    @Override
    public void onPermissionGranted() {
        onShareClick();
    }

    @Override
    public void onPermissionDenied(ArrayList<String> deniedPermissions) {

    }

    /**
     * Builds the bottom-sheet app picker from the activities that can handle a text/plain
     * ACTION_SEND; the picked package comes back through menuClicked.
     */
    public void onShareClick() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("image/*");

        PackageManager pm = this.getPackageManager();
        // A flags value of 0 runs the query with default matching.
        List<ResolveInfo> imageReceivers = pm.queryIntentActivities(emailIntent, 0);


        List<String> colors = new ArrayList<String>();

        for (ResolveInfo ri : imageReceivers) {
            colors.add(ri.loadLabel(pm).toString());
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> textReceivers = packageManager.queryIntentActivities(sendIntent, 0);

        // Passing this as the callback routes the chosen package name to menuClicked.
        ShareIntentListAdapter shareIntentListAdapter = new ShareIntentListAdapter(this, textReceivers.toArray(), this);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.dialog_recycler_view);
        RecyclerView list = dialog.findViewById(R.id.applist);
        // Lays the app icons out four per row, scrolling vertically.
        list.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));
        list.setAdapter(shareIntentListAdapter);
        dialog.show();
        shareDialog = dialog;
    }

    @Override
    protected void onDestroy() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void menuClicked(String packageName) {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        String videoInfo;
        if (searchresultdtl.videosUrl != null && !searchresultdtl.videosUrl.isEmpty()) {
            videoInfo = "Thank you for using Kapu Gems App.\nPlease check the video link:\n" + imagedtl.videosUrl + searchresultdtl.videosUrl + "\nDetails of Stone No: " + searchresultdtl.stockIdn + "\n" + searchresultdtl.sh + " | " + searchresultdtl.crtwt + " " + searchresultdtl.co + " " + searchresultdtl.pu + " | " + searchresultdtl.ct + "-" + searchresultdtl.po + "-" + searchresultdtl.sy + " | " + searchresultdtl.fl;
        } else {
            videoInfo = "Thank you for using Kapu Gems App.\nDetails of Stone No: " + searchresultdtl.stockIdn + "\n" +
                    searchresultdtl.sh + " | " + searchresultdtl.crtwt + " " + searchresultdtl.co + " " + searchresultdtl.pu + " | " +
                    searchresultdtl.ct + "-" + searchresultdtl.po + "-" + searchresultdtl.sy + " | " + searchresultdtl.fl;
        }


        // Stays null if the insert throws a NullPointerException, and the share is then dropped
        // with a message.
        Uri bmpUri = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // Writes the bitmap into the shared MediaStore images collection with the title
            // "Diamond" and returns a content URI string for it.
            String path = MediaStore.Images.Media.insertImage(this.getContentResolver(), bitmap, "Diamond", null);
            bmpUri = Uri.parse(path);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (bmpUri == null) {
            Toast.makeText(this, "Image is not available to share", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        // Packages whose name contains the checked substring get only the image, without the text
        // caption.
        if (!packageName.contains("tencent")) {
            intent.putExtra(Intent.EXTRA_TEXT, videoInfo);
        }

        // Temp permission for receiving app to read this file
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Targeting the package directly skips the system chooser, because the choice was already
        // made in the bottom sheet.
        intent.setPackage(packageName);
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, videoInfo);
            intent.setPackage(packageName);
        }
        startActivity(intent);

    }
}
