/*
 * The drawer's "Member Loyalty System" screen: the user's loyalty level and difference as stored by
 * the login, and the loyalty_details of the dashboard reply, which is asked for again here
 * (loadFromMobile) because the app does not keep it.
 */
package com.example.student.kapugems.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.student.kapugems.R;
import com.example.student.kapugems.activity.UserLandingActivity;
import com.example.student.kapugems.model.DashboardResponseModel;
import com.example.student.kapugems.model.UserModel;
import com.example.student.kapugems.model.input.DashboardRequestModel;
import com.example.student.kapugems.utils.ApiCall;
import com.example.student.kapugems.utils.Constants;
import com.example.student.kapugems.utils.GetRequestParam;
import com.example.student.kapugems.utils.GetRetrofit;
import com.example.student.kapugems.utils.Globals;
import com.example.student.kapugems.utils.Preferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads the user from Preferences to show the level and difference at once, then fills
 * lyLoyaltyDetails when the dashboard request answers.
 */
public class KapuLoyaltySystemFragment extends Fragment {

    /**
     * The container that receives one TextView per loyalty entry. Each onCreateView inflates a new
     * layout, so entries from an earlier view do not carry over.
     */
    private LinearLayout lyLoyaltyDetails;
    private Globals globals;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((UserLandingActivity) getActivity()).getSupportActionBar().setTitle("Member Loyalty System");
        View view = inflater.inflate(R.layout.fragment_kapu_loyalty_system, container, false);
        lyLoyaltyDetails = view.findViewById(R.id.ly_loyalty_details);
        globals = new Globals(getActivity());

        // The stored user must be present with result.userdtl filled in, because loyaltylevel and
        // loyaltydiff are read directly with no null check.
        UserModel userModel = new Preferences(getActivity()).getUserData();
        ((TextView) view.findViewById(R.id.tv_loyalty_level)).setText(userModel.result.userdtl.loyaltylevel);
        ((TextView) view.findViewById(R.id.tv_loyalty_diff)).setText(
                getString(R.string.lbl_more_to_avail_next_loyalty_lvel_benefits, userModel.result.userdtl.loyaltydiff));
        loadLoyaltyDetails(userModel);
        return view;
    }

    private void loadLoyaltyDetails(UserModel userModel) {
        // With no connection no request is made, and the screen keeps only the level and the
        // difference.
        if (!Globals.internetCheck(getActivity()))
            return;
        DashboardRequestModel request = new DashboardRequestModel();
        // The request takes the buyer terms, exchange rate and buyer id from the stored user;
        // formNme is sent empty.
        request.setFormNme("");
        request.setBuyer_terms_idn(userModel.result.userdtl.buyerTermsIdn);
        request.setExh_rte(userModel.result.userdtl.xrte);
        request.setBuyerIdn(userModel.result.userdtl.byridn);
        // Takes the value of the status entry keyed "all". If there are several such entries, the
        // last one wins.
        String statusValues = "";
        for (UserModel.Statuslist statuslist : userModel.result.statuslist) {
            if (statuslist.key.equals("all"))
                statusValues = statuslist.value;
        }
        // The value is split on commas: "A,B,C" gives [A, B, C]. If there is no "all" entry,
        // "".split(",") gives [""], so the list holds one empty string.
        request.setStatusList(new ArrayList<>(Arrays.asList(statusValues.split(","))));

        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey, "loadFromMobile", "application/json", "API_TOKEN_PLACEHOLDER",
                userModel.result.logid, "android", getString(R.string.dashboard), GetRequestParam.getDashboardRequestJsonObject(request));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The reply can arrive after the fragment has left its activity; returning here
                // avoids touching getActivity() or the views.
                if (!isAdded())
                    return;
                if (response.body() == null) {
                    globals.showUnexpectedErrorToast(getActivity());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // The status is compared case-insensitively. On any status other than SUCCESS
                    // the server's message is shown and nothing is added.
                    if (jsonObject.getString(Constants.STATUS).equalsIgnoreCase("SUCCESS")) {
                        // The exchange rate in the reply is saved before the details are parsed.
                        globals.saveExchRateFromResponse(jsonObject);
                        // Gson maps the whole reply into DashboardResponseModel; only its
                        // loyalty_details list is used.
                        showLoyaltyDetails(new Gson().fromJson(jsonObject.toString(), DashboardResponseModel.class));
                    } else {
                        Toast.makeText(getActivity(), jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A reply without status or message ends here with an error toast.
                    e.printStackTrace();
                    globals.showUnexpectedErrorToast(getActivity());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a network failure the toast is shown only while the fragment is still
                // attached.
                if (isAdded())
                    globals.showUnexpectedErrorToast(getActivity());
            }
        });
    }

    /**
     * One text block per loyalty entry: its print, then category, percentage, difference and member
     * discount.
     */
    private void showLoyaltyDetails(DashboardResponseModel data) {
        // A reply with no result or no loyalty list adds nothing and shows no message.
        if (data.getResult() == null || data.getResult().getLoyalty_details() == null)
            return;
        for (DashboardResponseModel.ResultBeanXX.LoyaltyDetailsBean item : data.getResult().getLoyalty_details()) {
            TextView textView = new TextView(getActivity());
            // setPadding takes pixels, so each block gets 16 px above and below.
            textView.setPadding(0, 16, 0, 16);
            String text = item.getPrint();
            DashboardResponseModel.ResultBeanXX.LoyaltyDetailsBean.ResultBeanX result = item.getResult();
            // An entry without a nested result shows only its print text.
            if (result != null) {
                text += "\nCategory: " + result.getLoyaltyctg()
                        + "\nPercentage: " + result.getLoyaltypct()
                        + "\nDifference: " + result.getLdiff()
                        + "\nMember discount: " + result.getLmemberdiscount();
            }
            textView.setText(text);
            lyLoyaltyDetails.addView(textView);
        }
    }
}
