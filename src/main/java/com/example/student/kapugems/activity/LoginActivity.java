/*
 * Drives the login screen: it either resumes a saved session or signs the user in with typed
 * credentials plus device location, then caches the search screen's lookup data in Realm and opens
 * the dashboard. With a stored user and a connection, the chain runs a version check, an optional
 * update prompt and a session check, and then either fetches search data or logs in again
 * automatically with the saved email and password; offline, it goes straight to the dashboard. A
 * manual login runs field validation, the permission and GPS checks, up to three half-second
 * location retries and reverse geocoding before the authenticate request. Every network call is an
 * asynchronous Retrofit request that toggles one shared loading indicator and starts the next step
 * from inside its callback. The userModel field, filled from preferences or from the login
 * response, supplies the client key and log id that the search data request needs, and the Realm
 * instance opened in init backs every cache write.
 */
package com.example.student.kapugems.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.student.kapugems.R;
import com.example.student.kapugems.model.GroupModel;
import com.example.student.kapugems.model.LoadSearchModel;
import com.example.student.kapugems.model.PRPListChildModel;
import com.example.student.kapugems.model.PRPListModel;
import com.example.student.kapugems.model.StatusListModel;
import com.example.student.kapugems.model.UserModel;
import com.example.student.kapugems.utils.ApiCall;
import com.example.student.kapugems.utils.Constants;
import com.example.student.kapugems.utils.GPSTracker;
import com.example.student.kapugems.utils.GetHeader;
import com.example.student.kapugems.utils.GetRequestParam;
import com.example.student.kapugems.utils.GetRetrofit;
import com.example.student.kapugems.utils.Globals;
import com.example.student.kapugems.utils.Preferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wang.avi.AVLoadingIndicatorView;

import io.realm.Realm;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/*
 *  Login screen.
 *  *  Authenticate user (with location), auto login with stored session.
 *  *  App version check and update prompt.
 *  *  Load search screen data into Realm db.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Views below are injected by ButterKnife.bind in onCreate; only the forgot-password text and
     * the login button have click handlers in this class.
     */
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R.id.edt_email)
    EditText edtEmail;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    @BindView(R.id.btn_log_in)
    TextView btnLogIn;
    @BindView(R.id.tv_new_user)
    TextView tvNewUser;
    @BindView(R.id.tv_sign_in)
    TextView tvSignIn;
    @BindView(R.id.tv_sinUp)
    TextView tvSinUp;
    @BindView(R.id.ly_indicator)
    LinearLayout lyIndicator;
    @BindView(R.id.indicator)
    AVLoadingIndicatorView indicatorView;

    /**
     * Created by doGetLocation only once fine-location permission is held; getCurrentLocation
     * reads coordinates from it, so it must not run before doGetLocation.
     */
    private GPSTracker gpsTracker;
    /**
     * Coordinates sent with the login request; they keep their 0.0 defaults on the session-restore
     * path, which never reads the GPS.
     */
    private double latitude = 0.0, longitude = 0.0;
    /**
     * Filled from the first reverse-geocoding result; if geocoding fails or finds nothing they
     * keep their previous values, empty at first, and are sent anyway.
     */
    private String city = "", country = "";
    /**
     * A zero latitude is retried at most locationRetryCount times; currentLocationRetryCount
     * counts the retries and is reset once a login attempt goes ahead.
     */
    private int locationRetryCount = 3, currentLocationRetryCount = 0;
    /**
     * Request codes: LOCATION_SERVICE is passed when opening the location settings screen, and
     * LOCATION_PERMIT when asking for fine location permission, matched again in
     * onRequestPermissionsResult.
     */
    private static final int LOCATION_SERVICE = 2, LOCATION_PERMIT = 3;

    private Globals globals;
    /**
     * Default Realm instance, opened in init and used on the main thread for every cache write in
     * this class.
     */
    private Realm realm;
    /**
     * Parsed search-screen response, set just before the store methods read it.
     */
    private LoadSearchModel loadSearchModel;
    /**
     * Logged-in user, taken from preferences in init or parsed from the authenticate response;
     * doGetSearchScreenData reads clientkey and logid from it, so it must be filled first.
     */
    private UserModel userModel;
    private Preferences preferences;

    private String TAG = LoginActivity.class.getSimpleName();

    /**
     * Views are bound and preferences created before init, because init may immediately start
     * requests whose callbacks use the loading indicator and preferences.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        preferences = new Preferences(this);
        init();
    }

    /**
     * Runs the version check; it is called only from init, when a saved user exists and the device
     * is online.
     */
    private void checkForNewVersion() {
        doVersionCheck();
    }

    // Initial settings
    private void init() {
        realm = Realm.getDefaultInstance();
        globals = new Globals(LoginActivity.this);
        // Without a saved user nothing more happens and the screen waits for a manual login. With
        // one, an offline device goes straight to the dashboard on cached data, while an online
        // one starts the version check chain.
        if (new Preferences(LoginActivity.this).getUserData() != null) {
            userModel = new Preferences(LoginActivity.this).getUserData();
            if (!Globals.internetCheck(LoginActivity.this)) {
                showDashboard();
            } else {
                checkForNewVersion();
            }
        }
    }

    /**
     * Only these two ids are handled; login first validates the fields and, if both are filled,
     * starts the location step, which ends by calling doLogin(false).
     */
    @OnClick({R.id.tv_forget_pwd, R.id.btn_log_in})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_pwd:
                displayForGotPasswordScreen();
                break;
            case R.id.btn_log_in:
                if (isValid()) {
                    doGetLocation();
                }
                break;
        }
    }

    private void displayForGotPasswordScreen() {
        Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Email is checked before password, so only the first empty field gets a toast; a null globals
     * also blocks the login without any message.
     */
    private boolean isValid() {
        if (globals == null) {
            return false;
        }
        if (globals.validateEmptyString(edtEmail)) {
            Toast.makeText(this, R.string.err_please_enter_email, Toast.LENGTH_LONG).show();
            return false;
        }
        if (globals.validateEmptyString(edtPwd)) {
            Toast.makeText(this, R.string.err_please_enter_password, Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    // authenticate user with entered credentials and current location
    private void doLogin(final boolean isAutoLogin) {
        // check internet
        if (!Globals.internetCheck(LoginActivity.this))
            return;

        // request
        Retrofit retrofit = new GetRetrofit().getRetrofit(this);
        ApiCall service = retrofit.create(ApiCall.class);
        // Email and password are trimmed before sending, and the city, country and coordinates are
        // whatever the location step left in the fields. isAutoLogin is only passed on to
        // doGetSearchScreenData.
        Call<JsonObject> getRequest = service.getAuthenticationRequest(
                "application/json",
                "authenticateUser",
                "KGWB",
                "YOUR_API_KEY",
                "YOUR_API_SECRET",
                "android",
                getString(R.string.authenticate_url),
                GetRequestParam.getLoginParams(globals.trimEditText(edtEmail),
                        globals.trimEditText(edtPwd), city, country, latitude, longitude));

        // show loading
        globals.startIndicator(indicatorView, lyIndicator, LoginActivity.this);
        // Both callbacks stop the indicator before anything else, so it goes away after a reply or
        // a failure.
        getRequest.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // stop loader
                globals.stopIndicator(indicatorView, lyIndicator, LoginActivity.this);
                try {
                    // success user retrieve
                    if (response.body() != null) {
                        // The body is reparsed with org.json for the case-sensitive status check
                        // and the transaction info, while Gson maps the whole response into
                        // UserModel.
                        JSONObject responseObj = new JSONObject(response.body().toString());

                        // check status is success
                        if (responseObj.getString(Constants.STATUS).equals(
                                "SUCCESS")) {
                            // get data from response object and set in userModel
                            userModel = new Gson().fromJson(responseObj.toString(), UserModel.class);
                            // A RESET flag opens the reset password screen with the user id and
                            // the typed email; nothing is stored or cached and this screen stays
                            // open.
                            if (userModel.result.forwarded.equals("RESET")) {
                                startActivity(new Intent(LoginActivity.this, ResetPasswordActivity.class)
                                        .putExtra(Constants.USR_IDN, userModel.result.usrid)
                                        .putExtra(Constants.USER_NAME, edtEmail.getText().toString())
                                );
                            } else {
                                // Saves the raw transactionInfo JSON; a missing result or
                                // transactionInfo key throws JSONException, which is caught below
                                // and skips every later step.
                                storeTransactionInfo(responseObj.getJSONObject("result").getJSONObject("transactionInfo"));

                                // delete prev data
                                realm.beginTransaction();
                                // Old statuses are removed before storeStatusListInRealm runs,
                                // whether that happens now or after the terms are accepted.
                                realm.where(StatusListModel.class).findAll().deleteAllFromRealm();
                                realm.commitTransaction();
                                // show term and condition
                                if (userModel.result.termsAndConditions != null && userModel.result.termsAndConditions.size() > 0) {
                                    // Each term is parsed as HTML, then string concatenation turns
                                    // it back into plain text, so tags are stripped and styling
                                    // dropped. For terms "<b>A</b>" and "B" the text becomes "•A\n
                                    // \n•B\n \n".
                                    String terms = "";
                                    for (int i = 0; i < userModel.result.termsAndConditions.size(); i++) {
                                        terms = terms.concat(Html.fromHtml("\u2022" + (String) userModel.result.termsAndConditions.get(i)) + "\n \n");
                                    }
                                    // Storing the statuses and saving the user wait for the Accept
                                    // button; setUserData there opens the dashboard.
                                    showTermsConditionDialog(terms);
                                } else {
                                    // store in db and proceed to showDashboard
                                    storeStatusListInRealm();
                                    // On this path the dashboard is opened before the search data
                                    // request below is sent; that request's reply is still handled
                                    // by this activity's callbacks.
                                    setUserData();
                                }
                                // load search screen data
                                doGetSearchScreenData(isAutoLogin);
                            }
                        } else {
                            // A non-success status shows the server message and changes nothing; a
                            // null body is ignored without any toast.
                            Toast.makeText(LoginActivity.this, responseObj.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    // JSON errors are only logged; the user sees no message and the indicator has
                    // already been stopped.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // stop loader
                globals.stopIndicator(indicatorView, lyIndicator, LoginActivity.this);
                // A network failure shows the generic error toast and leaves the typed fields in
                // place for another attempt.
                globals.showUnexpectedErrorToast(LoginActivity.this);
            }
        });
    }

    /**
     * Fetches the filter data for the search screen with the client key and log id from userModel.
     * On success it clears and rebuilds the four cached tables; it does not open any screen
     * itself.
     */
    private void doGetSearchScreenData(final boolean isAutoLogin) {
        // check internet
        if (!Globals.internetCheck(LoginActivity.this))
            return;
        // get retrofit object
        Retrofit retrofit = new GetRetrofit().getRetrofit(this);
        ApiCall service = retrofit.create(ApiCall.class);
        Call<JsonObject> getRequest = service.getRequest(
                userModel.result.clientkey,
                "load",
                "application/json",
                "YOUR_API_KEY",
                userModel.result.logid,
                "android",
                getString(R.string.marketing_search_url),
                GetRequestParam.getSearchParams());

        // start loader
        globals.startIndicator(indicatorView, lyIndicator, LoginActivity.this);
        getRequest.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // stop loader
                globals.stopIndicator(indicatorView, lyIndicator, LoginActivity.this);
                try {
                    // success
                    if (response.body() != null) {
                        JSONObject responseObj = new JSONObject(response.body().toString());

                        // check success
                        if (responseObj.getString(Constants.STATUS).equals(
                                "SUCCESS")) {

                            // get search screen object
                            loadSearchModel = new Gson().fromJson(responseObj.toString(), LoadSearchModel.class);

                            //  for store in db and proceed to showDashboard for autologin
                            if (isAutoLogin) {

                                // Clearing first matters because storePRPParentModel creates
                                // objects by primary key without looking them up, and Realm
                                // rejects a duplicate key. Both login modes run these same three
                                // steps in this order.
                                deleteOldData();
                                storeStatusListFromSearchResultInRealm();
                                storePRPParentModel();
                            }
                            // for store in db and proceed to showDashboard for normal login
                            else {
                                deleteOldData();
                                storeStatusListFromSearchResultInRealm();
                                storePRPParentModel();
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, responseObj.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A null body shows the generic error toast and nothing is cached.
                        globals.showUnexpectedErrorToast(LoginActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // stop loader
                globals.stopIndicator(indicatorView, lyIndicator, LoginActivity.this);
                globals.showUnexpectedErrorToast(LoginActivity.this);
            }
        });
    }

    // store list in Realm db
    private void storeStatusListInRealm() {
        // Upserts one StatusListModel per status from the login response, keyed by key; an
        // existing row is reused, so a repeated key updates one row and the last duplicate's print
        // and value win.
        realm.beginTransaction();
        List<UserModel.Statuslist> userData = userModel.result.statuslist;
        for (int i = 0; i < userData.size(); i++) {
            UserModel.Statuslist userStatusList = userData.get(i);
            StatusListModel statusListModel = realm.where(StatusListModel.class).equalTo("key", userStatusList.key).findFirst();
            if (statusListModel == null) {
                statusListModel = realm.createObject(StatusListModel.class, userStatusList.key);
            }
            statusListModel.setPrint(userStatusList.print);
            statusListModel.setValue(userStatusList.value);
            // Only index 0 is marked selected here; an empty list leaves the loop unrun and the
            // transaction commits nothing.
            if (i == 0) {
                statusListModel.setSelected(true);
            }
            realm.insertOrUpdate(statusListModel);

        }
        realm.commitTransaction();
    }

    // store list of search load screen
    private void storeStatusListFromSearchResultInRealm() {
        // Same upsert as storeStatusListInRealm, but the statuses come from the search response;
        // after deleteOldData each distinct key gets a fresh row.
        realm.beginTransaction();
        List<LoadSearchModel.Statuslist> userData = loadSearchModel.result.statuslist;
        for (int i = 0; i < userData.size(); i++) {
            LoadSearchModel.Statuslist userStatusList = userData.get(i);
            StatusListModel statusListModel = realm.where(StatusListModel.class).equalTo("key", userStatusList.key).findFirst();
            if (statusListModel == null) {
                statusListModel = realm.createObject(StatusListModel.class, userStatusList.key);
            }
            statusListModel.setPrint(userStatusList.print);
            statusListModel.setValue(userStatusList.value);
            if (i == 0) {
                statusListModel.setSelected(true);
            }
            realm.insertOrUpdate(statusListModel);

        }
        realm.commitTransaction();
    }

    // store parent child model of prp list
    private void storePRPParentModel() {
        // Flattens the group, component and option tree into three tables in one transaction: a
        // GroupModel row per group, a PRPListModel header row keyed by the group name, one
        // PRPListModel row per component keyed by its attr, and PRPListChildModel rows keyed by
        // attr and index.
        realm.beginTransaction();
        List<LoadSearchModel.Attrstructuredtl> attrstructuredtlList = loadSearchModel.result.attrstructuredtl;

        // for group
        for (int i = 0; i < attrstructuredtlList.size(); i++) {
            LoadSearchModel.Attrstructuredtl searchGroup = attrstructuredtlList.get(i);

            GroupModel groupModel = realm.createObject(GroupModel.class);
            groupModel.setGrp(searchGroup.grp);
            realm.insertOrUpdate(groupModel);

            // The header row has empty data type, class and print and is flagged as a group, so
            // readers can tell it apart from component rows in the same table.
            PRPListModel prpListModel = realm.createObject(PRPListModel.class, groupModel.getGrp());
            prpListModel.setDataType("");
            prpListModel.setClassValue("");
            prpListModel.setPrint("");
            prpListModel.setGrp(searchGroup.grp);
            prpListModel.setGroup(true);
            realm.insertOrUpdate(prpListModel);

            List<LoadSearchModel.Component> componentList = searchGroup.component;
            for (int j = 0; j < componentList.size(); j++) {

                LoadSearchModel.Component searchComponent = componentList.get(j);

                PRPListModel prpListModelComp = realm.createObject(PRPListModel.class, searchComponent.attr);
                prpListModelComp.setGrp(searchGroup.grp);
                prpListModelComp.setDataType(searchComponent.datatype);
                prpListModelComp.setClassValue(searchComponent.classValue);
                prpListModelComp.setPrint(searchComponent.print);
                // Only the first component of each group starts expanded.
                if (j == 0) {
                    prpListModelComp.setExpand(true);
                }
                realm.insertOrUpdate(prpListModelComp);

                List<LoadSearchModel.Prplist> prplistList = searchComponent.prplist;

                if (prplistList != null) {
                    for (int k = 0; k < prplistList.size(); k++) {

                        LoadSearchModel.Prplist searchPrp = prplistList.get(k);
                        // Child keys are the attr, an underscore and the option index: a component
                        // with attr A and three options gets A_0, A_1 and A_2.
                        PRPListChildModel prpListChildModel = realm.createObject(PRPListChildModel.class, searchComponent.attr + "_" + k);
                        prpListChildModel.setAttr(searchComponent.attr);
                        prpListChildModel.setVal(searchPrp.val);
                        prpListChildModel.setPrint(searchPrp.print);
                        prpListChildModel.setSort(searchPrp.sort);
                        realm.insertOrUpdate(prpListChildModel);
                    }
                } else {
                    // A component without an option list still gets one child, A_0 for attr A,
                    // with every text field empty, including the min, max, date and typed-value
                    // fields that the other branch leaves unset.
                    PRPListChildModel prpListChildModel = realm.createObject(PRPListChildModel.class, searchComponent.attr + "_" + 0);
                    prpListChildModel.setAttr(searchComponent.attr);
                    prpListChildModel.setVal("");
                    prpListChildModel.setPrint("");
                    prpListChildModel.setSort("");
                    prpListChildModel.setMin("");
                    prpListChildModel.setMax("");
                    prpListChildModel.setStartDate("");
                    prpListChildModel.setEndDate("");
                    prpListChildModel.setTypedValueForT("");
                    realm.insertOrUpdate(prpListChildModel);
                }
            }

        }

        realm.commitTransaction();
    }

    // delete oldData
    private void deleteOldData() {
        // Each table is cleared in its own transaction. An exception is only logged, so tables
        // after the failing step keep their rows, and the store methods still run afterwards.
        try {
            realm.beginTransaction();
            realm.where(StatusListModel.class).findAll().deleteAllFromRealm();
            realm.commitTransaction();
            realm.beginTransaction();
            realm.where(GroupModel.class).findAll().deleteAllFromRealm();
            realm.commitTransaction();
            realm.beginTransaction();
            realm.where(PRPListModel.class).findAll().deleteAllFromRealm();
            realm.commitTransaction();
            realm.beginTransaction();
            realm.where(PRPListChildModel.class).findAll().deleteAllFromRealm();
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the stored transaction map with this object's JSON text and also writes it to the
     * log at error level.
     */
    private void storeTransactionInfo(JSONObject transInfo) {
        Log.e("LoginTransJaosn", transInfo.toString());
        preferences.setTransactionMap(transInfo.toString());
    }

    // set user data to preference
    private void setUserData() {
        // Saves the user model and the email and password exactly as typed, untrimmed;
        // doIsLoginValid reads them back to log in again. This has to run before showDashboard,
        // which closes the screen.
        preferences.setUserData(userModel);
        preferences.setEmailAddress(edtEmail.getText().toString());
        preferences.setPassword(edtPwd.getText().toString());
        showDashboard();
    }

    // open dashboard
    private void showDashboard() {

        // finishAffinity closes this activity and those below it in the task, so Back from the
        // dashboard does not return here.
        Intent intent = new Intent(LoginActivity.this, UserLandingActivity.class);
        startActivity(intent);
        finishAffinity();
    }

    // check whether the stored login session is still valid
    private void doIsLoginValid() {

        // check internet
        if (!Globals.internetCheck(this))
            return;

        // Get retrofit object
        Retrofit retrofit = new GetRetrofit().getRetrofit(this);

        // create api call object
        ApiCall service = retrofit.create(ApiCall.class);

        // get request object
        Call<JsonObject> getRequest = service.getRequestWithMapHeader(GetHeader.getIsLoginValidHeader(this), getString(R.string.login_is_valid_url));

        // start loader
        globals.startIndicator(indicatorView, lyIndicator, LoginActivity.this);
        // A valid session starts the search data fetch in auto mode and opens the dashboard at
        // once, without waiting for that fetch. An invalid one logs in again only when both email
        // and password are stored; otherwise the login form is left for the user.
        getRequest.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // stop loader
                globals.stopIndicator(indicatorView, lyIndicator, LoginActivity.this);
                try {
                    if (response.body() != null) {
                        Log.e(TAG, response.body().toString());
                        // check status success
                        if (new JSONObject(response.body().toString()).getString(Constants.STATUS).equalsIgnoreCase("SUCCESS")) {
                            doGetSearchScreenData(true);
                            showDashboard();
                        } else {  // else login using manually
                            // login manual
                            if (!TextUtils.isEmpty(preferences.getUserEmail()) && !TextUtils.isEmpty(preferences.getPassword())) {
                                // The saved credentials are copied into the fields because doLogin
                                // reads them from there; the location values stay at their initial
                                // empty and zero values on this path.
                                edtEmail.setText(preferences.getUserEmail());
                                edtPwd.setText(preferences.getPassword());
                                doLogin(true);
                            }
                        }
                    } else {
                        globals.showUnexpectedErrorToast(LoginActivity.this);
                    }
                } catch (Exception e) {
                    // Any failure while reading the reply, such as a missing status key, is only
                    // logged and leaves the user on the login form.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // stop loader
                globals.stopIndicator(indicatorView, lyIndicator, LoginActivity.this);
                // After a failed session check the error toast shows and the form stays open for a
                // manual login.
                globals.showUnexpectedErrorToast(LoginActivity.this);
            }
        });
    }

    // show the dilog to update app
    private void showAppUpdatePrompt(boolean isForceUpdate) {
        // Shows the prompt when the update is forced, when no reminder date is stored, or when the
        // stored date is at least two whole days back; otherwise it goes on to the session check.
        // A reminder stored for the day before yesterday gives 2 or more and shows it again, while
        // yesterday gives 1 and skips it.
        try {
            // date format of stored reminder date
            final SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd");
            //check reminder is active or not
            if (isForceUpdate || TextUtils.isEmpty(preferences.getLastUpdateReminderDate()) || (getDateDiff(currentDate, preferences.getLastUpdateReminderDate()) >= 2)) {
                final Dialog dialogUpdate = new Dialog(this);
                dialogUpdate.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogUpdate.setContentView(R.layout.dialog_app_update);
                dialogUpdate.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                TextView tvText = (TextView) dialogUpdate.findViewById(R.id.tv_text);
                TextView tvUpdateNow = (TextView) dialogUpdate.findViewById(R.id.tv_update_now);
                TextView tvUpdateLater = (TextView) dialogUpdate.findViewById(R.id.tv_update_later);
                View viewDivider = dialogUpdate.findViewById(R.id.view_divider);

                // A forced update hides Later and its divider, and the dialog cannot be cancelled,
                // so Update now is the only way out.
                if (isForceUpdate) {
                    tvText.setText(R.string.update_text_force);
                    tvUpdateLater.setVisibility(View.GONE);
                    viewDivider.setVisibility(View.GONE);
                }
                dialogUpdate.setCancelable(false);
                dialogUpdate.setCanceledOnTouchOutside(false);

                // Update now opens the store listing and finishes this screen, so no session check
                // runs on that path.
                tvUpdateNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogUpdate != null) {
                            dialogUpdate.dismiss();
                        }
                        openAppDetail();
                    }
                });
                tvUpdateLater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogUpdate != null) {
                            dialogUpdate.dismiss();
                        }
                        // Later stores today's date in the same pattern that getDateDiff parses,
                        // then continues to the session check.
                        preferences.setLastUpdateReminderDate(currentDate.format(new Date()));
                        doIsLoginValid();
                    }
                });

                dialogUpdate.show();
                // The stored date is cleared as soon as the dialog shows, so only tapping Later
                // leaves a date behind; leaving the app from the dialog means it appears again on
                // the next launch.
                preferences.setLastUpdateReminderDate("");
            } else {
                doIsLoginValid();
            }
        } catch (Exception error) {
            // If anything in this method throws, the error is only logged and the session check is
            // not started from here.
            error.printStackTrace();
        }
    }

    // finding diffrent (current date, sp stored date)
    // @Params: current date, date stored in sp as last registered date
    public static long getDateDiff(SimpleDateFormat dateFormat, String storedDate) {
        // Subtracts the stored date, parsed as midnight of that day in the default time zone, from
        // now and truncates to whole days: 36 hours later gives 129,600,000 ms, which is 1 day. A
        // parse failure is logged and returns 0, which showAppUpdatePrompt treats as a recent
        // reminder and skips the prompt.
        long diff = 0l;
        try {

            diff = TimeUnit.DAYS.convert(new Date().getTime() - dateFormat.parse(storedDate).getTime(), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diff;
    }

    private void openAppDetail() {
        // Tries the store app's market URI first; if no app handles it, the
        // ActivityNotFoundException branch opens the web listing for the same package. The flags
        // start the store in its own new task and keep it out of the history, and finish() then
        // closes this screen after either launch.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
        finish();
    }

    /*to check the new version is available automatically*/
    private void doVersionCheck() {

        // check internet
        if (!Globals.internetCheck(this)) {
            // Offline, the saved user goes straight to the dashboard, as in the offline branch of
            // init.
            showDashboard();
            return;
        }

       /* Base Urls: base_url_version_check */
        // Get retrofit object
        Retrofit retrofit = new GetRetrofit().getRetrofit(this, getString(R.string.base_url_version_check));

        // create api call object
        ApiCall service = retrofit.create(ApiCall.class);
        // get request object
        /*API END POINT*/
        Call<JsonObject> getRequest = service.getRequestWithMapHeader(GetHeader.getVersionCheckAPIHeader(this), getString(R.string.version_check));

        // start loader
        globals.startIndicator(indicatorView, lyIndicator, LoginActivity.this);
        // Uses its own base URL, unlike the other requests. A newer version code leads through the
        // update prompt; an equal or older one, a non-success status, a parse error or a network
        // failure all go straight to doIsLoginValid.
        getRequest.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // stop loader
                globals.stopIndicator(indicatorView, lyIndicator, LoginActivity.this);
                try {
                    Log.e(TAG, response.body().toString());
                    if (response.body() != null) {
                        JSONObject object = new JSONObject(response.body().toString());
                        // check status success
                        if (object.getString(Constants.STATUS).equalsIgnoreCase("SUCCESS")) {
                            //for checking the version
                            JSONObject statusObj = object.getJSONObject("result").getJSONObject("android");
                            // Parsing the boolean value from string
                            boolean isForcefullyUpdate = Boolean.parseBoolean(statusObj.getString("force"));
                            // parsing the verion value from string
                            int latestVersion = Integer.parseInt(statusObj.getString("version"));
                            // Integer version codes are compared, not version names: a server
                            // version "12" against an installed versionCode of 10 shows the
                            // prompt, while 10 against 10 goes on to the session check. force uses
                            // Boolean.parseBoolean, so any text other than true, ignoring case,
                            // means the update is optional.
                            try {
                                //Current app version code from the app details
                                int currentVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                                // check latest version code is greater than current version code
                                if (latestVersion > currentVersionCode) {
                                    //open dialog for showing the force update options
                                    showAppUpdatePrompt(isForcefullyUpdate);
                                } else {
                                    doIsLoginValid();
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                                doIsLoginValid();
                            }
                        } else {
                            doIsLoginValid();
                        }
                    } else {
                        globals.showUnexpectedErrorToast(LoginActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    doIsLoginValid();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // stop loader
                globals.stopIndicator(indicatorView, lyIndicator, LoginActivity.this);
                doIsLoginValid();
            }
        });
    }

    // dialog to show terms and conditions
    void showTermsConditionDialog(String termsAndCondition) {
        // create dialog object
        final Dialog dialog = new Dialog(LoginActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_terms);
        // Width is 90 percent of the device width in integer math: a device width of 1080 gives
        // 1080 * 90 / 100 = 972.
        dialog.getWindow().setLayout(Globals.getDeviceWidth(LoginActivity.this) * 90 / 100
                , WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // get views
        TextView txtAccept = (TextView) dialog.findViewById(R.id.txt_accept);
        TextView txtTerms = (TextView) dialog.findViewById(R.id.txt_terms);

        // set terms
        txtTerms.setText(termsAndCondition);
        // Only Accept stores the statuses and saves the user, and setUserData then opens the
        // dashboard; the dialog is not made non-cancelable, so dismissing it with Back does
        // neither.
        txtAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // store in db and proceed to showDashboard
                storeStatusListInRealm();
                setUserData();
            }
        });
    }

    // get location from GPS
    void doGetLocation() {
        // Runs the location step in order: permission, then GPS availability, then reading
        // coordinates. Without the permission on API 23 and later it asks for it and resumes from
        // onRequestPermissionsResult; below API 23 nothing is requested.
        if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            gpsTracker = new GPSTracker(LoginActivity.this);
            if (gpsTracker.getIsGPSTrackingEnabled()) {
                gpsTracker = new GPSTracker(LoginActivity.this);
                getCurrentLocation();
            } else {
                // With GPS tracking off, the settings dialog is shown and no login request is
                // sent.
                dialogEnableGPS();
            }

        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]
                        {Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMIT);
            }
        }
    }

    // get latitude and longitude
    public void getCurrentLocation() {
        // Only latitude is checked: a zero value calls doGetLocation again after 500 ms, at most
        // three times. With the defaults, a device that never gets a fix makes four reads over
        // about 1.5 seconds and then logs in with 0.0 coordinates.
        latitude = gpsTracker.getLatitude();
        longitude = gpsTracker.getLongitude();
        if (latitude == 0 && currentLocationRetryCount < locationRetryCount) {
            currentLocationRetryCount++;
            Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {

                    doGetLocation();
                }
            };
            handler.postDelayed(r, 500);

        } else {
            Log.e("latitude --- longitude", "" + latitude + longitude);
            // Resetting the counter lets the next login attempt start its retries from zero again.
            currentLocationRetryCount = 0;
            Geocoder geocoder;
            List<Address> addresses;
            // Reverse geocoding runs on the main thread and asks for at most one address; an
            // IOException is logged, and the login still goes ahead with the previous city and
            // country.
            geocoder = new Geocoder(getBaseContext(), Locale.getDefault());
            try {
                addresses = geocoder.getFromLocation(latitude, longitude, 1); // Here 1 represent max location result to returned

                if (addresses.size() > 0) {
                    city = addresses.get(0).getLocality();
                    country = addresses.get(0).getCountryName();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            doLogin(false);
        }

    }

    // create dilog to show setting dilog to enbale gps
    public void dialogEnableGPS() {
        // OK opens the system location settings with LOCATION_SERVICE as the request code; CANCEL
        // only closes the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginActivity.this);
        alertDialog.setMessage(R.string.msg_gps_enable);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, LOCATION_SERVICE);
            }
        });

        alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    // response of location ondilig permission allow or denied
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only LOCATION_PERMIT is handled; an empty grantResults array, as when the request is
        // interrupted, counts as denied. A grant runs doGetLocation again, which now passes the
        // permission check.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case LOCATION_PERMIT:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    doGetLocation();

                } else {
                    Toast.makeText(LoginActivity.this, "permission denied for location", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
