/*
 * Collects an old and a new password, sends them to the reset-password endpoint, and on success
 * rebuilds local state before opening the landing screen. The steps run in a fixed chain: the
 * reset response is parsed into userModel, its transaction info is saved, Realm is emptied, and a
 * second "load" request is sent using credentials from userModel. That response's attribute tree
 * and the status list are then written to Realm, the user data is saved, and the task is replaced
 * by the landing screen. Each request shows the loading indicator, and both its response and
 * failure callbacks hide it again. A non-SUCCESS status shows the server's message and stops the
 * chain there.
 */
package com.example.student.kapugems.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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
import com.example.student.kapugems.utils.GetRequestParam;
import com.example.student.kapugems.utils.GetRetrofit;
import com.example.student.kapugems.utils.Globals;
import com.example.student.kapugems.utils.Preferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wang.avi.AVLoadingIndicatorView;

import io.realm.Realm;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordActivity extends AppCompatActivity {

    /**
     * Views are assigned by ButterKnife.bind in onCreate; the fields are not private so the
     * binding class can set them directly.
     */
    @BindView(R.id.edt_old_password)
    EditText edtOldPassword;
    @BindView(R.id.edt_new_password)
    EditText edtNewPassword;
    @BindView(R.id.btn_reset)
    TextView btnReset;
    @BindView(R.id.indicator_view)
    AVLoadingIndicatorView indicatorView;
    @BindView(R.id.ly_indicator)
    LinearLayout lyIndicator;
    @BindView(R.id.tv_back)
    TextView tvBack;
    private Globals globals;
    /**
     * Filled from intent extras in init and sent as they are in the reset request; they stay empty
     * strings when the intent has no extras.
     */
    private String userIdn = "", userName = "";
    private Realm realm;
    private Preferences preferences;
    /**
     * Set only by a successful load response and read by storePRPParentModel.
     */
    private LoadSearchModel loadSearchModel;
    /**
     * Set by a successful reset response; doGetSearchScreenData, storeStatusListInRealm and
     * setUserData all read it, so they must only run after that point.
     */
    private UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // bind must run after setContentView and before init or any click, because the bound views
        // do not exist before then.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // The default Realm instance used by deleteOldData and both store methods; every write
        // below runs inside an explicit begin/commit pair.
        realm = Realm.getDefaultInstance();
        globals = new Globals(this);
        preferences = new Preferences(this);
        Bundle bundle = getIntent().getExtras();
        // Extras are optional; without them the request goes out with empty user id and name.
        if (bundle != null) {
            userName = bundle.getString(Constants.USER_NAME);
            userIdn = bundle.getString(Constants.USR_IDN);
        }
    }

    @OnClick(R.id.btn_reset)
    public void onViewClicked() {
        // Nothing is sent unless both fields are non-empty.
        if (isValidPassword()) {
            doRequestForResetPassword();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    /**
     * Only checks for empty text, old field first, so the user sees one message at a time; a field
     * holding only spaces passes.
     */
    private boolean isValidPassword() {
        if (edtOldPassword.getText().toString().isEmpty()) {
            Toast.makeText(this, getString(R.string.err_please_enter_old_password), Toast.LENGTH_LONG).show();
            return false;
        } else if (edtNewPassword.getText().toString().isEmpty()) {
            Toast.makeText(this, getString(R.string.err_please_enter_new_passwrd), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void doRequestForResetPassword() {
        // Returns before any request is built or any indicator is shown when internetCheck reports
        // no connection.
        if (!Globals.internetCheck(this)) {
            return;
        }
        ApiCall apiCall = new GetRetrofit().getRetrofit(this).create(ApiCall.class);
        // The argument order must match the ApiCall method's parameters; the last argument is the
        // request body, built from user id, new password, old password and user name in that
        // order.
        Call<JsonObject> call = apiCall.getResetPasswordRequest(
                "application/json",
                "YOUR_CLIENT_KEY",
                "YOUR_SECRET_KEY",
                "resetPassword",
                "KGWB",
                "android",
                getString(R.string.authenticate_url),
                GetRequestParam.getResetPasswordParams(
                        userIdn,
                        globals.trimEditText(edtNewPassword),
                        globals.trimEditText(edtOldPassword), userName));
        // The indicator starts only once the call is built, and each callback below stops it
        // before anything else, so it never stays on after the request ends.
        globals.startIndicator(indicatorView, lyIndicator, this);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, ResetPasswordActivity.this);
                // Retrofit returns a null body for non-2xx responses as well as for empty ones, so
                // both cases end here with the generic error toast.
                if (response.body() == null) {
                    globals.showUnexpectedErrorToast(ResetPasswordActivity.this);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // A missing status key throws JSONException, which the catch below turns into
                    // the generic error toast.
                    if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                        globals.saveExchRateFromResponse(jsonObject);
                        // userModel must be set here, before doGetSearchScreenData reads its
                        // client key and log id.
                        userModel = new Gson().fromJson(jsonObject.toString(), UserModel.class);
                        // A missing result or transactionInfo object throws JSONException and ends
                        // the chain before Realm is touched.
                        storeTransactionInfo(jsonObject.getJSONObject("result").getJSONObject("transactionInfo"));
                        // Realm is emptied before the new rows are written, because createObject
                        // with a primary key that already exists throws in Realm.
                        deleteOldData();
                        doGetSearchScreenData();

                    } else {
                        Toast.makeText(ResetPasswordActivity.this, jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    globals.showUnexpectedErrorToast(ResetPasswordActivity.this);

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.stopIndicator(indicatorView, lyIndicator, ResetPasswordActivity.this);
                globals.showUnexpectedErrorToast(ResetPasswordActivity.this);
            }
        });
    }

    /**
     * Sends the on-screen back label through onBackPressed, so it behaves the same as the system
     * back button.
     */
    @OnClick(R.id.tv_back)
    public void onBackClicked() {
        onBackPressed();
    }

    /**
     * Keeps the raw transactionInfo JSON text in preferences as one string.
     */
    private void storeTransactionInfo(JSONObject transactionInfoJson) {
        Log.e("LoginTransJaosn", transactionInfoJson.toString());
        preferences.setTransactionMap(transactionInfoJson.toString());
    }

    /**
     * Removes every object from the default Realm in a single transaction.
     */
    private void deleteOldData() {
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
    }

    /**
     * Second step of the chain: loads the search-screen data with the client key and log id taken
     * from the reset response.
     */
    private void doGetSearchScreenData() {
        if (!Globals.internetCheck(this)) {
            return;
        }
        ApiCall apiCall = new GetRetrofit().getRetrofit(this).create(ApiCall.class);
        Call<JsonObject> call = apiCall.getRequest(
                userModel.result.clientkey,
                "load",
                "application/json",
                "YOUR_SEARCH_KEY",
                userModel.result.logid,
                "android",
                getString(R.string.marketing_search_url),
                GetRequestParam.getSearchParams());
        globals.startIndicator(indicatorView, lyIndicator, this);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, ResetPasswordActivity.this);
                Log.e("Search Load ", String.valueOf(response.body()));
                try {
                    // A null body here covers both error statuses and empty replies.
                    if (response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                            globals.saveExchRateFromResponse(jsonObject);
                            loadSearchModel = new Gson().fromJson(jsonObject.toString(), LoadSearchModel.class);
                            // The status list comes from the earlier reset response, not from this
                            // one; both stores finish before setUserData runs at the end of
                            // storePRPParentModel.
                            storeStatusListInRealm();
                            storePRPParentModel();

                        } else {
                            Toast.makeText(ResetPasswordActivity.this, jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();

                        }
                    } else {
                        globals.showUnexpectedErrorToast(ResetPasswordActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    globals.showUnexpectedErrorToast(ResetPasswordActivity.this);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.stopIndicator(indicatorView, lyIndicator, ResetPasswordActivity.this);
                globals.showUnexpectedErrorToast(ResetPasswordActivity.this);
            }
        });
    }


    /**
     * Writes one StatusListModel per status entry, keyed by its key, in one transaction; only
     * index 0 is marked selected, so with three entries just the first gets selected=true. Two
     * entries with the same key would make createObject throw.
     */
    private void storeStatusListInRealm() {
        realm.beginTransaction();
        List<UserModel.Statuslist> statuslists = userModel.result.statuslist;
        for (int i = 0; i < statuslists.size(); i++) {
            UserModel.Statuslist statuslist = statuslists.get(i);
            StatusListModel statusListModel = realm.createObject(StatusListModel.class, statuslist.key);
            statusListModel.setPrint(statuslist.print);
            statusListModel.setValue(statuslist.value);
            if (i == 0) {
                statusListModel.setSelected(true);
            }
            realm.insertOrUpdate(statusListModel);
        }
        realm.commitTransaction();
    }

    /**
     * Flattens the attribute structure into Realm in one transaction: for each group, a
     * GroupModel, a PRPListModel header row keyed by the group name with the group flag set, one
     * PRPListModel per component keyed by its attr, and PRPListChildModel rows keyed by attr and
     * index.
     */
    private void storePRPParentModel() {
        realm.beginTransaction();
        List<LoadSearchModel.Attrstructuredtl> attrstructuredtls = loadSearchModel.result.attrstructuredtl;
        for (int i = 0; i < attrstructuredtls.size(); i++) {
            LoadSearchModel.Attrstructuredtl attrstructuredtl = attrstructuredtls.get(i);
            GroupModel groupModel = realm.createObject(GroupModel.class);
            groupModel.setGrp(attrstructuredtl.grp);
            realm.insertOrUpdate(groupModel);

            // Group headers and components share the PRPListModel key space, so every group name
            // and component attr must be distinct or createObject throws.
            PRPListModel groupModelData = realm.createObject(PRPListModel.class, groupModel.getGrp());
            groupModelData.setDataType("");
            groupModelData.setClassValue("");
            groupModelData.setPrint("");
            groupModelData.setGrp(attrstructuredtl.grp);
            groupModelData.setGroup(true);

            realm.insertOrUpdate(groupModelData);

            List<LoadSearchModel.Component> components = attrstructuredtl.component;
            for (int j = 0; j < components.size(); j++) {
                LoadSearchModel.Component component = components.get(j);
                PRPListModel prpListModel = realm.createObject(PRPListModel.class, component.attr);
                prpListModel.setGrp(attrstructuredtl.grp);
                prpListModel.setDataType(component.datatype);
                prpListModel.setClassValue(component.classValue);
                prpListModel.setPrint(component.print);
                // Only the first component of each group starts expanded.
                if (j == 0) {
                    prpListModel.setExpand(true);
                }
                realm.insertOrUpdate(prpListModel);
                List<LoadSearchModel.Prplist> prplists = component.prplist;
                if (prplists != null) {
                    for (int k = 0; k < prplists.size(); k++) {
                        LoadSearchModel.Prplist prplist = prplists.get(k);
                        // Child keys are the attr plus the list index; a component with attr X and
                        // three values gives X_0, X_1 and X_2.
                        PRPListChildModel prpListChildModel = realm.createObject(PRPListChildModel.class, component.attr + "_" + k);
                        prpListChildModel.setAttr(component.attr);
                        prpListChildModel.setVal(prplist.val);
                        prpListChildModel.setPrint(prplist.print);
                        prpListChildModel.setSort(prplist.sort);
                        realm.insertOrUpdate(prpListChildModel);
                    }
                } else {
                    // Components without a value list get a single empty child entry
                    PRPListChildModel prpListChildModel = realm.createObject(PRPListChildModel.class, component.attr + "_0");
                    // This placeholder uses the same X_0 key form as the first item of a value
                    // list, and it blanks the range, date and typed-value fields as well.
                    prpListChildModel.setAttr(component.attr);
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
        // Called only after the commit, so the landing screen opens once every Realm write is in
        // place.
        setUserData();
    }

    /**
     * Saves the parsed user, the user name from the intent, and the new-password field text as
     * typed, read with getText rather than trimEditText as in the request.
     */
    private void setUserData() {
        preferences.setUserData(userModel);
        preferences.setEmailAddress(userName);
        preferences.setPassword(edtNewPassword.getText().toString());
        showDashboard();
    }

    private void showDashboard() {
        // finishAffinity closes this activity and the ones below it in the task, so back from the
        // landing screen cannot return here.
        startActivity(new Intent(this, UserLandingActivity.class));
        finishAffinity();
    }

}
