/*
 * Password-recovery screen: checks that the field is not empty, then sends the trimmed value to
 * the forgotPassword endpoint through Retrofit while a loading indicator shows. The callback stops
 * the indicator, then on status SUCCESS restarts at the login screen. It shows the server's
 * message in a toast whatever the status; a failed call or empty body gives a generic error toast.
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
import com.example.student.kapugems.utils.ApiCall;
import com.example.student.kapugems.utils.Constants;
import com.example.student.kapugems.utils.GetRequestParam;
import com.example.student.kapugems.utils.GetRetrofit;
import com.example.student.kapugems.utils.Globals;
import com.google.gson.JsonObject;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ForgotPasswordActivity extends AppCompatActivity {

    @BindView(R.id.btn_verify)
    TextView btnVerify;
    @BindView(R.id.tv_backs)
    TextView tvBack;
    @BindView(R.id.tv_emailLog)
    TextView tvEmailLog;
    @BindView(R.id.edt_email)
    EditText edtEmail;
    @BindView(R.id.indicator_view)
    AVLoadingIndicatorView indicatorView;
    @BindView(R.id.ly_indicator)
    LinearLayout lyIndicator;

    private Globals globals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        globals = new Globals(this);
    }

    @OnClick(R.id.btn_verify)
    public void onViewClicked() {
        // Checks the raw text, so whitespace alone passes here and the trimmed value sent may be
        // empty.
        if(edtEmail.getText().toString().isEmpty()){
            Toast.makeText(this, "Please enter username", Toast.LENGTH_LONG).show();
        } else {
            doVerifyRequest();
        }
    }

    /**
     * Returns before building the request when internetCheck reports no connection, so the
     * indicator never starts.
     */
    private void doVerifyRequest() {
        // Everything after this point needs a connection.
        if(!Globals.internetCheck(this))
            return;
        //create a object for Retrofit and creating it's instance
        Retrofit retrofit = new GetRetrofit().getRetrofit(this);

        //API Interface
        ApiCall apiCall = retrofit.create(ApiCall.class);

        //pass the entered username to it's parameters
        Call<JsonObject> call = apiCall.getForGotPasswordRequest("application/json",
                "forgotPassword", "KGWB",
                "YOUR_API_KEY", "YOUR_API_SECRET",
                getString(R.string.authenticate_url), GetRequestParam
        .getVerifyParams(globals.trimEditText(edtEmail)));

        //start ProgressBar
        globals.startIndicator(indicatorView, lyIndicator, this);

        //perform retrofit callback
        call.enqueue(new Callback<JsonObject>() {

            //if the api call is successfully done
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                //stop ProgressBar
                globals.stopIndicator(indicatorView, lyIndicator, ForgotPasswordActivity.this);
                JSONObject jsonObject;
                // body() is null for non-2xx responses, so those are reported as an unexpected
                // error.
                if (response.body() == null) {
                    globals.showUnexpectedErrorToast(ForgotPasswordActivity.this);
                    return;
                }
                try {
                    // The Gson body is turned into org.json by its string form so the fields can
                    // be read with getString.
                    jsonObject = new JSONObject(response.body().toString());
                    Log.e("Authentication", jsonObject.toString());
                    // Exact, case-sensitive match; any other status falls through to the toast
                    // only.
                    if(jsonObject.getString(Constants.STATUS).equals("SUCCESS")){
                        redirectToReset();
                    }
                    // Runs for both outcomes, so the server's message is shown on success as well
                    // as on error.
                    Toast.makeText(ForgotPasswordActivity.this,
                            jsonObject.getString(Constants.MESSAGE),
                            Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    // Missing STATUS or MESSAGE keys or bad JSON end here: logged only, with no
                    // toast and no redirect.
                    e.printStackTrace();
                }
            }

            //if the api was failed
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                //stop ProgressBar
                globals.stopIndicator(indicatorView, lyIndicator, ForgotPasswordActivity.this);
                //display toast
                globals.showUnexpectedErrorToast(ForgotPasswordActivity.this);
            }
        });
    }

    /**
     * Closes this screen without a result.
     */
    @OnClick(R.id.tv_backs)
    public void onBackClicked() {
        finish();
    }

    private void redirectToReset() {
        // Starts the login screen, then finishAffinity closes this activity and those under it in
        // the task, so back from login does not return here.
        startActivity(new Intent(this, LoginActivity.class));
        finishAffinity();
    }
}
