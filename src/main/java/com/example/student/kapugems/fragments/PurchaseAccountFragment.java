/*
 * Shows the logged-in user's purchase records, fetched from a remote service, as a list, with text
 * links that open the cart and track-list screens. onCreateView inflates the layout, binds its
 * views with ButterKnife and calls init, which reads stored user data and the arguments and then
 * starts getPurchaseList. A successful reply is parsed with Gson into SearchResultModel and handed
 * to the adapter. An error status, an empty list, a failed call or a parse error clears the list
 * and shows the no-record text instead. Tapping a row swaps in a details fragment and sets
 * isSaveState, so on return from the back stack the kept view is handed back without being
 * inflated or reloaded.
 */
package com.example.student.kapugems.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.example.student.kapugems.R;
import com.example.student.kapugems.activity.UserLandingActivity;
import com.example.student.kapugems.activity.ViewCartActivity;
import com.example.student.kapugems.activity.ViewTrackListActivity;
import com.example.student.kapugems.adapter.PurchaseAccountAdapter;
import com.example.student.kapugems.model.LoadToEditBidModel;
import com.example.student.kapugems.model.SearchResultModel;
import com.example.student.kapugems.model.TransactionInfoModel;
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

public class PurchaseAccountFragment extends Fragment implements PurchaseAccountAdapter.OnItemClickListner {

    /**
     * Root view kept for the fragment's lifetime; once isSaveState is true, onCreateView returns
     * this same view again.
     */
    private View loView;

    /**
     * View fields are package-private so PurchaseAccountFragment_ViewBinding can assign them
     * during ButterKnife.bind and null them on unbind.
     */
    AVLoadingIndicatorView indicatorView;
    LinearLayout lyIndicator;
    RecyclerView rvList;
    TextView tvNoRecord;
    TextView tvNo;
    TextView tvCrts;
    TextView tvDisc;
    TextView tvPrice;
    TextView tvAmt;
    LinearLayout lyHeader;

    double minLimit = 0, maxLimit = 0, amount = 0, jump = 0, diff = 0;


    private UserModel userModel;
    private Globals globals;
    private Preferences preferences;
    private SearchResultModel searchResultModel;
    /**
     * Rows currently shown. Each successful reply replaces this list, and showNoRecordFound clears
     * it in place.
     */
    private List<SearchResultModel.Searchresultdtl> pktdtlList;
    private PurchaseAccountAdapter adapter;
    private PurchaseAccountAdapter.OnItemClickListner onItemClickListner;

    private Dialog dialog;
    private EditText edtPrice, edtDisc;
    private boolean isPacket = false;
    private String packets = "";
    private String searchIdn = "";
    private boolean isCart = true;
    private int clickedPosition;
    private TransactionInfoModel infoModel;
    private LoadToEditBidModel loadToEditBidModel;
    /**
     * Only setFragment sets this to true, and nothing here sets it back. While it is true,
     * onCreateView skips inflating, binding and reloading.
     */
    private boolean isSaveState = false;
    TextView tvViewCart,tvTrackList;
    LinearLayout lyCartNTrack;

    public static SearchResultFragment newInstance() {
        Bundle args = new Bundle();
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((UserLandingActivity) getActivity()).getSupportActionBar().setTitle("Purchase Account");
        if (!isSaveState) {
            loView = inflater.inflate(R.layout.fragment_purchase_account, container, false);
            // Binding must come before init, because getPurchaseList uses indicatorView,
            // lyIndicator, rvList and tvNoRecord.
            ButterKnife.bind(this, loView);
            init();
        }

        return loView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((UserLandingActivity) getActivity()).getSupportActionBar().setTitle("Purchase Account");
    }

    private void init() {

        pktdtlList = new ArrayList<>();
        globals = new Globals(getActivity());
        preferences = new Preferences(getActivity());
        // getPurchaseList reads userModel.result, so login data must already be stored in
        // preferences.
        userModel = new Preferences(getActivity()).getUserData();
        onItemClickListner = this;


        // With no arguments, isPacket stays false and packets and searchIdn stay empty. SEARCH_IDN
        // is read only when PKTS is absent.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isPacket = bundle.getBoolean(Constants.IS_PACKET);
            if (bundle.containsKey(Constants.PKTS)) {
                packets = bundle.getString(Constants.PKTS);
            } else {
                searchIdn = bundle.getString(Constants.SEARCH_IDN);
            }
        }

        getPurchaseList();
    }

    /**
     * Called by the binding's debounced listeners on tv_track_list and tv_view_cart. The view's id
     * picks the screen, and any other id is ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_track_list:
                displayTrackListScreen();
                break;
            case R.id.tv_view_cart:
                displayViewCartScreen();
                break;
        }
    }

    private void displayViewCartScreen() {
        Intent intent = new Intent(getActivity(), ViewCartActivity.class);
        startActivity(intent);
    }

    private void displayTrackListScreen() {
        Intent intent = new Intent(getActivity(), ViewTrackListActivity.class);
        startActivity(intent);
    }

    private void getPurchaseList() {
        // With no connection the method returns before the indicator starts, so the list and the
        // no-record text keep their current state.
        if (!Globals.internetCheck(getActivity())) {
            return;
        }
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        // Sends the loadSaleList action with the user's client key and log id, the platform name
        // and the endpoint URL from resources. Its parameters are built from the empidn, byridn,
        // buyerTermsIdn and xrte fields of userdtl.
        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey,
                "loadSaleList",
                "application/json",
                "YOUR_API_TOKEN",
                userModel.result.logid,
                "android",
                getString(R.string.marketing_transaction_web_url),
                GetRequestParam.getPurchaseParams(userModel.result.userdtl.empidn,
                        userModel.result.userdtl.byridn,
                        userModel.result.userdtl.buyerTermsIdn,
                        userModel.result.userdtl.xrte));


        // The indicator starts just before enqueue, and whichever callback runs stops it.
        globals.startIndicator(indicatorView, lyIndicator, getActivity());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                // A reply with no body leaves the list as it was; only the indicator is stopped.
                if (response.body() != null) {
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Log.e("SearchResult", jsonObject.toString());
                            // The status must equal "SUCCESS" exactly, case included. Any other
                            // value empties the list and shows the server's MESSAGE text as a long
                            // toast.
                            if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                                // The exchange rate is saved before the model is parsed, so it is
                                // stored even if parsing then fails.
                                globals.saveExchRateFromResponse(jsonObject);
                                // If result is missing, the dereference on the next line throws,
                                // and the generic catch below shows the error state.
                                searchResultModel = new Gson().fromJson(response.body().toString(), SearchResultModel.class);
                                pktdtlList = searchResultModel.result.searchresultdtl;
                                if (pktdtlList != null && !pktdtlList.isEmpty()) {
                                    hideNoRecordFound();
                                    setAdapter();
                                } else {
                                    showNoRecordFound();
                                }
                            } else {
                                showNoRecordFound();
                                Toast.makeText(getActivity(), jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            globals.showUnexpectedErrorToast(getActivity());
                        }
                    } catch (JSONException e) {
                        // Parse failures are logged, the list is cleared and an error is shown.
                        e.printStackTrace();
                        showNoRecordFound();
                        globals.showUnexpectedErrorToast(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                        showNoRecordFound();
                        globals.showUnexpectedErrorToast(getActivity());
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network or conversion failure empties the list and shows the generic error
                // toast.
                showNoRecordFound();
                globals.showUnexpectedErrorToast(getActivity());
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
            }
        });


    }

    /**
     * The adapter is built once, with the image details from the first successful reply. Later
     * replies only pass new rows through doRefresh.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new PurchaseAccountAdapter(getActivity(),
                    searchResultModel.result.imagedtl, onItemClickListner, userModel);
            rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvList.setAdapter(adapter);
        }
        adapter.doRefresh(pktdtlList);
    }

    private void hideNoRecordFound() {
        rvList.setVisibility(View.VISIBLE);
        tvNoRecord.setVisibility(View.GONE);
    }

    /**
     * Clears the rows in place and notifies the adapter so no old rows stay drawn. The null checks
     * cover a reply that gave a null list and a call made before the adapter exists.
     */
    private void showNoRecordFound() {
        if (pktdtlList != null) {
            pktdtlList.clear();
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

    /**
     * Opens the detail screen for the tapped row with its stockIdn, the row model and the image
     * details. The position indexes pktdtlList, the list last passed to the adapter.
     */
    @Override
    public void OnItemClick(int position) {
        Fragment fragment = SearchResultDetailsFragment.newInstanceForPurchaseAccount(
                pktdtlList.get(position).stockIdn,
                pktdtlList.get(position),
                searchResultModel.result.imagedtl);
        setFragment(fragment, "");
    }

    /**
     * Required by the adapter's listener interface; auction taps do nothing on this screen.
     */
    @Override
    public void AuctionClick(int position) {

    }

    /**
     * Sets isSaveState first so this fragment's kept view is reused when Back pops the
     * transaction. The new fragment replaces whatever R.id.mainFrame holds and is added under the
     * "root_fragment" back-stack name.
     */
    private void setFragment(Fragment fragment, String title) {
        isSaveState = true;
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.mainFrame, fragment);
        fragmentTransaction.addToBackStack("root_fragment");
        fragmentTransaction.commit();
    }

    /**
     * Like taps and, below, cart taps from the adapter are ignored on this screen.
     */
    @Override
    public void onLikeClicks(int position) {

    }

    @Override
    public void onCartClicks(int position) {

    }

}
