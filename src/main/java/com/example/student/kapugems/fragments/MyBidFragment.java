/*
 * Shows the logged-in user's bids as a list, or a "no record" text when there are none.
 * onCreateView binds the views and then init loads the stored user and sends a single request for
 * this user's bids. The JSON reply is checked for a status of 1, its exchange rate is saved, and
 * it is mapped to MyBidModel. Its pktdtl list then fills the adapter or switches to the empty
 * text. The loading indicator runs from just before the request until either callback. The
 * adapter's click callbacks are accepted but do nothing.
 */
package com.example.student.kapugems.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.example.student.kapugems.R;
import com.example.student.kapugems.adapter.MyBidAdapter;
import com.example.student.kapugems.model.MyBidModel;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyBidFragment extends Fragment implements MyBidAdapter.OnItemClickListner {

    /**
     * These view fields are filled by MyBidFragment_ViewBinding, so they must stay non-private and
     * keep these names.
     */
    Toolbar toolbar;

    RecyclerView rvList;

    AVLoadingIndicatorView indicatorView;

    LinearLayout lyIndicator;

    TextView tvNoRecord;

    private Globals globals;
    private MyBidAdapter adapter;
    private UserModel userModel;
    /**
     * The last parsed reply, which setAdapter reads for its image details.
     */
    private MyBidModel model;
    /**
     * Starts as an empty list and is replaced by the reply's own list once a request succeeds.
     */
    private List<MyBidModel.Pktdtl> bidModelList;
    private MyBidAdapter.OnItemClickListner onItemClickListner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_bid, container, false);
        // Binding must come before init, because the request started there uses the indicator and
        // list views.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        globals = new Globals(getActivity());
        userModel = new Preferences(getActivity()).getUserData();
        bidModelList = new ArrayList<>();
        onItemClickListner = this;
        doRequestForMyBid();
    }

    private void doRequestForMyBid() {
        // With no connection it returns at once, with no request, no indicator and no view change.
        if (!Globals.internetCheck(getActivity())) {
            return;
        }
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        // The request is keyed by the logid of the user stored in preferences.
        Call<JsonObject> call = apiCall.getRequestParamsForCall(getString(R.string.search_result_url), GetRequestParam.getMyBidParams(userModel.result.logid));
        globals.startIndicator(indicatorView, lyIndicator, getActivity());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The indicator is stopped before the body is checked, so a reply with no body
                // still ends the loading state and changes nothing else.
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                if (response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        // Only a status of 1 counts as success; any other value shows the empty
                        // text and the server's message.
                        if (jsonObject.getInt(Constants.STATUS) == 1) {
                            globals.saveExchRateFromResponse(jsonObject);

                            // The same body is parsed a second time, this time by Gson into the
                            // typed model.
                            model = new Gson().fromJson(response.body().toString(), MyBidModel.class);
                            Log.e("MYBID Response",response.body().toString());
                            // The field now points at the model's own list, so a later
                            // showNoRecordFound clears that list too.
                            bidModelList = model.data.pktdtl;
                            if (!bidModelList.isEmpty()) {
                                hideNoRecordFound();
                                setAdapter();
                            } else {
                                showNoRecordFound();
                            }
                        } else {
                            showNoRecordFound();
                            // A reply after the screen was left has no activity to show it on.
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A malformed reply, such as one with no status key, is only printed, and
                        // the views stay as they were.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed call empties the list, shows the empty text and an error toast, then
                // stops the indicator.
                showNoRecordFound();
                globals.showUnexpectedErrorToast(getActivity());
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
            }
        });
    }

    private void setAdapter() {
        // The adapter is built once, with the image details of the first successful reply. Later
        // replies only pass their new row list to doRefresh.
        if (adapter == null) {
            adapter = new MyBidAdapter(getActivity(), model.data.imgdtl, onItemClickListner);
            rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvList.setAdapter(adapter);
        }
        adapter.doRefresh(bidModelList);
    }

    /**
     * Row clicks, auction clicks and long clicks from the adapter are ignored on this screen.
     */
    @Override
    public void OnItemClick(int postion) {

    }

    @Override
    public void AuctionClick(int postion) {

    }

    private void hideNoRecordFound() {
        rvList.setVisibility(View.VISIBLE);
        tvNoRecord.setVisibility(View.GONE);
    }

    private void showNoRecordFound() {
        // Clearing the shared list and notifying the adapter makes any rows shown earlier
        // disappear before the list is hidden.
        if (bidModelList != null) {
            bidModelList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        tvNoRecord.setVisibility(View.VISIBLE);
        rvList.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void OnLongClicks(int position) {

    }
}
