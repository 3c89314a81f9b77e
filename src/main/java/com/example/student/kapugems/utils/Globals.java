/*
 * Shared helpers for the app's activities: connectivity checks with user feedback, file sharing
 * and downloads, storage permissions, a loading indicator that blocks touches, dialogs and toasts,
 * date, countdown and number formatting, and Realm updates that reset or pick filter selections.
 * Instance methods work through the Context given at construction, and some of them cast it to
 * Activity. The exchange rate is cached in the static Constants.EXH_RATE and mirrored into the
 * stored user model through Preferences, and setExchRate and getExchRate keep the two in step.
 * doLogout removes the stored user, so later exchange-rate lookups find no saved user.
 */
package com.example.student.kapugems.utils;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.student.kapugems.BaseApplication;
import com.example.student.kapugems.R;
import com.example.student.kapugems.activity.LoginActivity;
import com.example.student.kapugems.model.PRPListChildModel;
import com.example.student.kapugems.model.PRPListModel;
import com.example.student.kapugems.model.StatusListModel;
import com.example.student.kapugems.model.UserModel;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.wang.avi.AVLoadingIndicatorView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Globals {

    /**
     * Used for system services, toasts, preferences and starting activities;
     * requestPermissionForReadWrite casts it, so it must be an Activity there.
     */
    private Context context;

    public Globals(Context context){
        this.context = context;
    }

    /**
     * Reports whether any network is in the CONNECTED state, walking getAllNetworks on Lollipop
     * and later and the deprecated getAllNetworkInfo list before that. Any exception thrown during
     * the check makes it answer true, so callers go on as if online.
     */
    public static boolean isConnected(Context cntx) {
        try {
            ConnectivityManager connectivityManager =  (ConnectivityManager) cntx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                for (Network network: connectivityManager.getAllNetworks()){
                    NetworkInfo info = connectivityManager.getNetworkInfo(network);
                    if (info.getState().equals(NetworkInfo.State.CONNECTED)){
                        return true;
                    }
                }
                return false;
            } else {
                if (connectivityManager != null) {
                    //noinspection deprecation
                    NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
                    if (info != null) {
                        for (NetworkInfo anInfo : info) {
                            if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Same test as isConnected, but also shows a short toast asking the user to connect when it
     * fails, so callers can simply stop on false.
     */
    public static boolean internetCheck(Context cntx){
        if (isConnected(cntx)){
            return true;
        }
        Toast.makeText(cntx, cntx.getString(R.string.err_please_connect_your_device_to_internet), Toast.LENGTH_SHORT).show();
        return false;
    }

    public void shareFile(String path) {
        System.out.println("file path share " + path);
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        File f = new File(path);
        if (f.exists()) {
            intent.setType("text/*");
            Uri uri = Uri.parse("file://" + path);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, "MyApp File Share: " + file.getName());
            intent.putExtra(Intent.EXTRA_TEXT, "MyApp File Share: " + file.getName());
            context.startActivity(Intent.createChooser(intent, file.getName()));
        }
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE through TedPermission, which shows the rationale message
     * before asking and the denied message with a settings button afterwards; the listener only
     * logs the outcome, so callers get no callback.
     */
    public void checkPermission() {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                System.out.println("permission granted");
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                System.out.println("permission denied");
            }
        };
        new TedPermission(context)
                .setPermissionListener(permissionlistener)
                .setRationaleMessage(R.string.rationale_message)
                .setDeniedMessage(R.string.denied_message)
                .setGotoSettingButtonText("ok")
                .setPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    public void doLogout(Activity activity){
        Preferences preferences = new Preferences(context);
        // A null user serializes to null, and putting null in SharedPreferences removes the key,
        // so isKeyExist(Constants.USERMODEL) is false afterwards.
        preferences.setUserData(null);
        BaseApplication.getInstance().clearApplicationData();
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK lets the start go through this.context, which need not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // finishAffinity closes this activity and those below it in the task, so Back cannot
        // return to signed-in screens.
        activity.finishAffinity();
    }

    /**
     * Shows the layout and indicator and makes the window ignore touches until stopIndicator runs
     * with the same Activity; progressLayout and context may be null, loadingIndicatorView may
     * not.
     */
    public void startIndicator(AVLoadingIndicatorView loadingIndicatorView,LinearLayout progressLayout,Context context){
        if (progressLayout!=null){
            progressLayout.setVisibility(View.VISIBLE);
        }
        loadingIndicatorView.smoothToShow();
        // A non-null context must be an Activity, since its window is reached through a cast.
        if (context!=null){
            ((Activity)context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
    /**
     * Undoes startIndicator: hides the layout and indicator and clears FLAG_NOT_TOUCHABLE so the
     * screen takes touches again.
     */
    public void stopIndicator(AVLoadingIndicatorView loadingIndicatorView,LinearLayout progressLayout,Context context){
        if (progressLayout!=null){
            progressLayout.setVisibility(View.GONE);
        }
        loadingIndicatorView.smoothToHide();
        if (context!=null){
            ((Activity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public static void setNavigationDrawer(AppCompatActivity activity, Toolbar toolbar){
    }

    public String trimEditText(EditText editText){
        return editText.getText().toString().trim();
    }

    /**
     * True when the field is empty or holds only whitespace, because trimEditText trims before the
     * check.
     */
    public boolean validateEmptyString(EditText editText){
        return trimEditText(editText).isEmpty();
    }

    public void showUnexpectedErrorToast(Context context){
        if (context!=null){
            Toast.makeText(context, context.getString(R.string.error_went_wrong), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns today's date as dd-MM-yyyy text in the default time zone; the parse of the formatted
     * text drops the time of day, and the final text is the same either way.
     */
    public static String getFormatedDate() {
        String strCurrentTime;
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        try {
            date = simpleDateFormat.parse(simpleDateFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        strCurrentTime = simpleDateFormat.format(date);
        return strCurrentTime;
    }

    /**
     * Clears every PRPListModel selection and every PRPListChildModel's selection, typed value,
     * min, max and date range, all inside one transaction.
     */
    public static void resetData(Realm realm){
        realm.beginTransaction();
        RealmResults<PRPListModel> prpListModels = realm.where(PRPListModel.class).findAll() ;
        for (PRPListModel prpListModel: prpListModels) {
            prpListModel.setSelected(false);
            realm.copyToRealmOrUpdate(prpListModel);
        }
        RealmResults<PRPListChildModel> results = realm.where(PRPListChildModel.class).findAll() ;
        for (PRPListChildModel result: results) {
            result.setTypedValueForT("");
            result.setSelected(false);
            result.setMin("");
            result.setMax("");
            result.setEndDate("");
            result.setStartDate("");
            realm.copyToRealmOrUpdate(result);
        }
        realm.commitTransaction();
    }

    /**
     * Marks only the status row whose key is "all" as selected and clears all others in one
     * transaction; the two methods below do the same for "eb" and "pbb". A row with a null key
     * throws.
     */
    public static void makeAllSelected(Realm realm) {
        RealmResults<StatusListModel> statusListModels = realm.where(StatusListModel.class).findAll() ;
        realm.beginTransaction();
        for (StatusListModel statusListModel : statusListModels) {
            if (statusListModel.getKey().equals("all")) {
                statusListModel.setSelected(true);
            } else {
                statusListModel.setSelected(false);
            }
            realm.copyToRealmOrUpdate(statusListModel);
        }
        realm.commitTransaction();
    }

    public static void makeEBidSelected(Realm realm) {
        RealmResults<StatusListModel> statusListModels = realm.where(StatusListModel.class).findAll() ;
        realm.beginTransaction();
        for (StatusListModel statusListModel : statusListModels) {
            if (statusListModel.getKey().equals("eb")) {
                statusListModel.setSelected(true);
            } else {
                statusListModel.setSelected(false);
            }
            realm.copyToRealmOrUpdate(statusListModel);
        }
        realm.commitTransaction();
    }

    public static void makePBBSelected(Realm realm) {
        RealmResults<StatusListModel> statusListModels = realm.where(StatusListModel.class).findAll() ;
        realm.beginTransaction();
        for (StatusListModel statusListModel : statusListModels) {
            if (statusListModel.getKey().equals("pbb")) {
                statusListModel.setSelected(true);
            } else {
                statusListModel.setSelected(false);
            }
            realm.copyToRealmOrUpdate(statusListModel);
        }
        realm.commitTransaction();
    }

    /**
     * True when the text contains Constants.MSGDTL anywhere; a null message throws.
     */
    public static boolean isMessageObject(String message){
        if (message.contains(Constants.MSGDTL)){
            return true;
        }
        return false;
    }

    /**
     * Empty text counts as 0; other text must parse as a double or NumberFormatException is
     * thrown. The value goes through getFormatedDouble and is parsed back, so at most two decimals
     * remain, e.g. "3.14159" gives 3.14.
     */
    public static double getDoubleValue(String number) {
        return Double.parseDouble(getFormatedDouble(Double.parseDouble(number.isEmpty() ? "0" : number)));
    }

    public static double getDoubleValue(double number) {
        return Double.parseDouble(getFormatedDouble(number));
    }

    public static String getDoubleStringValue(String number) {
        return getFormatedDouble(Double.parseDouble(number.isEmpty() ? "0" : number));
    }

    /**
     * Up to two decimals and no trailing zeros, e.g. 3.14159 gives "3.14" and 2.0 gives "2";
     * separators follow the default locale.
     */
    public static String getFormatedDouble(double value){
        DecimalFormat newFormat = new DecimalFormat("#.##");
        return newFormat.format(value);
    }

    /**
     * Returns percentage percent of value, e.g. 15 percent of 200 is 30.
     */
    public static double getPercentageValue(double value,double percentage){
        return (value * percentage)/100;
    }


    /**
     * Raises value by maxPercentage percent, e.g. 200 and 15 give 230.
     */
    public static double getMaxValue(double value,double maxPercentage){
        return value + getPercentageValue(value,maxPercentage);
    }

    /**
     * Lowers value by minPercentage percent, e.g. 200 and 15 give 170.
     */
    public static double getMinValue(double value,double minPercentage){
        return value - getPercentageValue(value,minPercentage);
    }


    /**
     * Parses dd-MM-yyyy text to epoch milliseconds at local midnight; text that cannot be parsed
     * is logged and gives 0.
     */
    public static long getFordatedDate(String date){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        long time = 0;
        try {
            Date sd = simpleDateFormat.parse(date);
            time = sd.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * The three getters split dd-MM-yyyy text on "-" and read field 2, 0 or 1 as year, day or
     * month; fewer than three fields throws ArrayIndexOutOfBoundsException, a non-numeric field
     * NumberFormatException.
     */
    public static int getYear(String date){
        return Integer.parseInt(date.split("-")[2]);
    }

    public static int getDay(String date){
        return Integer.parseInt(date.split("-")[0]);
    }

    public static int getMonth(String date){
        return Integer.parseInt(date.split("-")[1]);
    }

    /**
     * eventDate is a remaining time in milliseconds as text, split into zero-padded days, hours,
     * minutes and seconds with a trailing space. For example 90061000 is 86400000 + 3600000 +
     * 60000 + 1000, giving "01D 01H 01M 01S ".
     */
    public static String getCountDown(String eventDate){
        try {
            long trem = Long.valueOf(eventDate);
            // trem is a long, so each division is whole-number long division and floor leaves it
            // unchanged; each smaller unit takes the remainder left by the unit above.
            int days = (int) Math.floor(trem / (1000 * 60 * 60 * 24));
            int hours = (int) Math.floor(( trem % (1000 * 60 * 60 * 24) ) / (1000 * 60 * 60));
            int minutes = (int) Math.floor((trem % (1000 * 60 * 60) ) / (1000 * 60));
            int seconds = (int) Math.floor(( trem % (1000 * 60) ) / (1000));
            String remainTime = "";
            remainTime = (days <= 9 ? "0"+days : days) + "D ";
            remainTime = remainTime + (hours <= 9 ? "0"+hours : hours) + "H ";
            remainTime = remainTime + (minutes <= 9 ? "0"+minutes : minutes) + "M ";
            remainTime = remainTime + (seconds <= 9 ? "0"+seconds : seconds) + "S ";
            return remainTime;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Hides the soft keyboard for the focused view; with no focused view it does nothing.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Shows a cancelable dialog with a fixed no-connection message whose OK button only dismisses
     * it; context must be an Activity able to host the dialog.
     */
    public static void showNoConnectionDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Try Again!");
        builder.setMessage("No internet connection available. Please try again!");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Same dialog shape as showNoConnectionDialog, without a title and with the caller's message.
     */
    public static void showAlertDialog(Context context,String messages) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(messages);
        builder.setCancelable(true);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public static int getDeviceWidth(Context context){
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight(Context context){
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Expects a response shaped like {"result":{"exh_rte":...}}; when either key is missing
     * nothing changes, and a result that is not an object is logged and ignored.
     */
    public void saveExchRateFromResponse(JSONObject jsonObject){
        if (jsonObject!=null && jsonObject.has("result")){
            try {
                JSONObject result = jsonObject.getJSONObject("result");
                if (result.has("exh_rte")){
                    setExchRate(result.getString("exh_rte"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Updates the static cache first, then the stored user model if one is saved, so the rate
     * outlives the process; the stored model must have result.userdtl set.
     */
    public void setExchRate(String xrte){
        Constants.EXH_RATE = xrte;
        Preferences preferences = new Preferences(context);

        if (preferences.isKeyExist(Constants.USERMODEL)) {
            UserModel userModel = preferences.getUserData();
            userModel.result.userdtl.xrte = xrte;
            preferences.setUserData(userModel);
        }
    }

    /**
     * Fills the static cache from the stored user model on first need; returns null when neither
     * holds a rate.
     */
    public String getExchRate(){
        if(Constants.EXH_RATE == null){
            Preferences preferences = new Preferences(context);
            if (preferences.isKeyExist(Constants.USERMODEL)) {
                UserModel userModel = preferences.getUserData();
                Constants.EXH_RATE = userModel.result.userdtl.xrte;
            }
        }
        return Constants.EXH_RATE;
    }

    /**
     * Only READ_EXTERNAL_STORAGE is checked; requestPermissionForReadWrite asks for it together
     * with WRITE_EXTERNAL_STORAGE.
     */
    public Boolean checkPermissionForReadWrite(){
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The user's answer arrives in that Activity's onRequestPermissionsResult with request code
     * 101.
     */
    public void requestPermissionForReadWrite(){
        // Requesting the permission
        ActivityCompat.requestPermissions((Activity) context, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        }, 101);
    }

    /**
     * Saves bitmap as a JPEG at quality 100 in the app's external files folder and returns its
     * absolute path, or the text "unable to download file" on any failure, so callers must tell
     * the two apart.
     */
    public String downloadToInternalFolder(Bitmap bitmap){
        try {
            // The name takes a random number from 0 to 9999, so a file already bearing that name
            // is written over.
            String filename = "Image-"+new Random().nextInt(10000)+".jpg";

            File file = new File(context.getExternalFilesDir(null), filename);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            Toast.makeText(context, "Download successfully to "+file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            fileOutputStream.flush();
            fileOutputStream.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "unable to download file";
        }
    }

    /**
     * Below API 29 the download runs only if read permission is held; otherwise permission is
     * requested and "" is returned without downloading, so the caller must call again after the
     * grant. From API 29 on it downloads without a check.
     */
    public String downloadFile(String myUrl){
        String filePath = "";
        if (Build.VERSION.SDK_INT < 29) {
            if (checkPermissionForReadWrite()) {
                filePath = downloadImageToDownloadFolder(myUrl);
            } else {
                requestPermissionForReadWrite();
            }
        } else {
            filePath = downloadImageToDownloadFolder(myUrl);
        }
        return filePath;
    }

    /**
     * Hands the download to the system DownloadManager, targeting the public Downloads folder
     * under the text after the last "/" in url, e.g. "a/b/report.xlsx" becomes "report.xlsx".
     */
    private String downloadImageToDownloadFolder(String url) {
        DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedOverRoaming(false).setTitle("Excel Download").setDescription("Excel is being downloading").setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, url.replaceAll(".*/", ""));
        Toast.makeText(context, "Download successfully to "+uri.getEncodedPath(), Toast.LENGTH_LONG).show();
        System.out.println("file stored at " + Environment.DIRECTORY_DOWNLOADS+uri.getPath());
        // enqueue returns at once and the download runs in the background, so the toast above and
        // the path returned below refer to a file that may not exist yet.
        downloadManager.enqueue(request);
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), url.replaceAll(".*/", "")).getAbsolutePath();
    }

}
