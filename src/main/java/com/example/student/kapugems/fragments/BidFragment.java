/*
 * Loads a buyer's list of stones, shows it in a RecyclerView, and lets the buyer toggle cart and
 * track entries or edit a bid through a rate popup. init reads the user and the stored transaction
 * info, then doSendSearchData requests the list. When rows come back, doGetProcessDTl fetches the
 * process start and end times and setAdapter fills the list. Adapter callbacks record
 * clickedPosition and choose an infoModel entry, and the request builders, dataTrnsDTLLIst and the
 * price/discount conversions all read those shared fields, so both must be set before any of them
 * is called. A Timer counts the start and end values down once a second and locks the popup's
 * controls when bidding is not open.
 */
package com.example.student.kapugems.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.student.kapugems.R;
import com.example.student.kapugems.activity.DiamondImageActivity;
import com.example.student.kapugems.activity.DiamondWebActivity;
import com.example.student.kapugems.activity.UserLandingActivity;
import com.example.student.kapugems.activity.ViewCartActivity;
import com.example.student.kapugems.activity.ViewTrackListActivity;
import com.example.student.kapugems.adapter.SearchResultAdapter;
import com.example.student.kapugems.model.DataModel;
import com.example.student.kapugems.model.LoadToEditBidModel;
import com.example.student.kapugems.model.ProcessDTLModel;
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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's click listener so each row's taps (open, cart, like, media, auction)
 * come back to this fragment with the row index.
 */
public class BidFragment extends Fragment implements SearchResultAdapter.OnItemClickListner
{
    /**
     * Summary row over the list, filled by calculateHeaderData and hidden while no records are
     * shown.
     */
    @BindView(R.id.ly_header)
    LinearLayout lyHeader;

    @BindView(R.id.tv_no)
    TextView tvNo;

    @BindView(R.id.tv_crts)
    TextView tvCrts;

    @BindView(R.id.tv_disc_main)
    TextView tvDiscMain;

    @BindView(R.id.tv_price_main)
    TextView tvPriceMain;

    @BindView(R.id.tv_amt)
    TextView tvAmt;

    /**
     * Shows pktdtlList through a SearchResultAdapter that setAdapter rebuilds after every
     * successful load.
     */
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Holds the cart and track-list links whose labels doGetCountRequest rewrites with server
     * counts.
     */
    @BindView(R.id.ly_cart_n_track)
    LinearLayout lyCartNTrack;

    @BindView(R.id.tv_track_list)
    TextView tvTrackList;

    @BindView(R.id.tv_view_cart)
    TextView tvViewCart;

    /**
     * Overlay shown by globals.startIndicator while a request is in flight and hidden again in
     * every onResponse and onFailure path that started it.
     */
    @BindView(R.id.ly_indicator)
    LinearLayout lyIndicator;

    @BindView(R.id.indicator)
    AVLoadingIndicatorView indicatorView;

    /**
     * Shown instead of the list and header by showNoRecordFound when a load fails or returns no
     * rows.
     */
    @BindView(R.id.tv_no_record)
    TextView tvNoRecord;

    /**
     * The rate popup; a new Dialog is built on each showRatePopup call, and save, cancel, remove
     * and a successful add-bid response all dismiss it.
     */
    private  Dialog dialog;
    private UserModel userModel;

    /**
     * Rows from the last loadList response; adapter positions index straight into it, and the cart
     * and like flags are flipped in place on its elements.
     */
    private List<SearchResultModel.Searchresultdtl> pktdtlList;

    /**
     * Last parsed loadList response; its imagedtl supplies media base paths and is passed to the
     * adapter and the detail screens.
     */
    private SearchResultModel searchResultModel;
    /**
     * Root view kept across view recreation, so that after returning from the back stack
     * onCreateView can hand back the same bound views.
     */
    private View loView;

    private SearchResultAdapter adapter;
    private SearchResultAdapter.OnItemClickListner onItemClickListner;

    /**
     * Index of the row last acted on; the request builders, dataTrnsDTLLIst, discToPrice,
     * priceToDisc and every popup handler read it, so it must be set before any of them runs.
     */
    private int clickedPosition;

    private Globals globals;
    /**
     * Transaction settings parsed by loadTransactionInfo; its processIdn goes into the add, count,
     * remove and edit requests, and it stays null until a lookup succeeds.
     */
    private TransactionInfoModel infoModel;
    /**
     * Holds the start and end countdown values; the timer rewrites these strings in place, one
     * second lower on each tick.
     */
    private ProcessDTLModel processDTLModel;

    /**
     * Views inside the rate popup, assigned in showRatePopup and also touched by the timer ticks
     * and the process-detail response.
     */
    TextView tvDisc,tvDiscMinus,tvDiscPlus,tvPrice,tvPriceMinus,tvPricePlus,tvSave;
    @BindView(R.id.tv_timer)
    TextView tvTimer;
    private EditText edtDisc,edtPrice;
    private LoadToEditBidModel loadToEditBidModel;

    /**
     * minLimit and maxLimit bound an accepted price; jump is the price step and diff the discount
     * step of the plus/minus buttons; defaultValue and diffValue are the current price and
     * discount, seeded from the loadToEditBid response.
     */
    double minLimit = 0,maxLimit =0,amount =0,jump=0,diff=0,diffValue=0,defaultValue=0;

    /**
     * Picks which label doGetCountRequest updates: true for the cart link, false for the
     * track-list link.
     */
    private boolean isCart = true;

    /**
     * Form identifier sent with loadList, chosen in init from isFromPbb.
     */
    private  String formName = "";
    /**
     * Request key from the arguments, used for getProcessDtl only in PBB mode.
     */
    private String key = "";

    /**
     * Starts as the argument value but is overwritten by every successful loadTransactionInfo, so
     * in non-PBB mode loadList uses the processIdn stored under "eb".
     */
    private int processId = 0;

    private boolean isFromPbb = false;
    /**
     * Set true by setFragment before this fragment is replaced; onCreateView then returns loView
     * as it is instead of inflating and reloading.
     */
    private boolean isSaveState = false;


    public BidFragment() {
    }



    /**
     * Packs the process index, key and PBB flag into the arguments; the bundle key strings here
     * must match the ones onCreate reads, including "isFormPBb".
     */
    public static BidFragment newInstance(int processIndx,String key, boolean isFromPbb) {
        BidFragment fragment = new BidFragment();
        Bundle args = new Bundle();
        args.putInt(Constants.PROCESS_IDN, processIndx);
        args.putString("key", key);
        args.putBoolean("isFormPBb", isFromPbb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the public constructor, so the
        // fields keep their defaults: processId 0, key "", isFromPbb false.
        if (getArguments() != null) {
            processId = getArguments().getInt(Constants.PROCESS_IDN);
            key= getArguments().getString("key");
            isFromPbb = getArguments().getBoolean("isFormPBb");
        }
    }

    @Override
    public void onDestroy() {
        stopTimer();
        super.onDestroy();
    }

    /**
     * Replaced by each setTimerForTextViewTImer call and cancelled and nulled by stopTimer.
     */
    Timer timer = new Timer();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // The cast requires the host to be a UserLandingActivity; only the action bar title
        // depends on the mode.
        if (isFromPbb)
        {
            ((UserLandingActivity) getActivity()).getSupportActionBar().setTitle("My PBB");
        }
        else
        {
            ((UserLandingActivity) getActivity()).getSupportActionBar().setTitle("My E-Bid");
        }
        // On first creation this inflates, binds the views and starts the network load through
        // init. After a back-stack return isSaveState is true, so the same view comes back with no
        // reload.
        if (!isSaveState) {
            loView = inflater.inflate(R.layout.fragment_bid,container,false);
            ButterKnife.bind(this, loView);
            init();
        }

        return loView;
    }


    private void init()
    {
        // Starts empty so showNoRecordFound can clear it even before any response arrives.
        pktdtlList = new ArrayList<>();
        globals = new Globals(getActivity());
        preferences = new Preferences(getActivity());
        // User data is read once here; its clientkey, logid and userdtl ids are sent with every
        // request this fragment makes.
        userModel = new Preferences(getActivity()).getUserData();
        onItemClickListner = this;

        // Non-PBB mode loads the "eb" entry first, so infoModel.key and the overwritten processId
        // are in place before the list and process-detail requests read them; PBB mode relies on
        // the key argument instead.
        if (!isFromPbb)
        {
            formName = "mobileViewCartForm";
            loadTransactionInfo("eb");
        }
        else
        {
            formName = "mobileStockResult";
        }
        doSendSearchData();
    }


    /**
     * Both links swap this fragment out through setFragment, so returning reuses the current view
     * and list rather than reloading.
     */
    @OnClick({R.id.tv_track_list,R.id.tv_view_cart})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_view_cart:
                setFragment(new ViewCartFragment(),"");
                break;

            case R.id.tv_track_list:
                setFragment(new ViewTrackListFragment(),"");
                break;
        }
    }

    /**
     * Opens the cart as a separate activity rather than as a fragment.
     */
    private void displayViewCartScreen()
    {
        startActivity(new Intent(getActivity(), ViewCartActivity.class));
    }

    private void displayTrackListScreen()
    {
        startActivity(new Intent(getActivity(), ViewTrackListActivity.class));
    }

    /**
     * Sets isSaveState before the replace, so that popping the back stack gives back this
     * fragment's saved view. The tag parameter is not used, and every entry goes on the back stack
     * under the same name.
     */
    private void setFragment(final Fragment loFragment, String tag) {

        isSaveState = true;

        FragmentTransaction transaction;
        transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.mainFrame, loFragment);
        transaction.addToBackStack("root_fragment");
        transaction.commit();
    }

    /**
     * Fetches the process start and end times for the current list and starts the countdown; it is
     * called only after loadList has returned at least one row.
     */
    private void doGetProcessDTl()
    {

        if (!Globals.internetCheck(getActivity()))
        {
            return;
        }

        // PBB mode sends the key from the arguments; otherwise it sends the key of the "eb"
        // transaction entry, so infoModel must already be loaded.
        String requestfrom = isFromPbb ? key : infoModel.key;
        Call<JsonObject> call = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class).getRequest(userModel.result.clientkey, "getProcessDtl", "application/json", "YOUR_APP_TOKEN", userModel.result.logid,"android",getString(R.string.marketing_transaction_web_url), GetRequestParam.getProcessDTLParams(requestfrom));
        globals.startIndicator(indicatorView, lyIndicator, getActivity());
        call.enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                if (response.body() != null)
                {
                    try {
                        if (response.body() != null) {
                            JSONObject loJson = new JSONObject(response.body().toString());

                            Log.e("SearchResult", loJson.toString());

                            if (loJson.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(loJson);
                                processDTLModel= new Gson().fromJson(response.body().toString(), ProcessDTLModel.class);

                                try {
                                    // The timer line shows when either value is positive: a
                                    // negative start means bidding has begun, so the end countdown
                                    // is shown, otherwise the start countdown. For example start
                                    // "-5000" and end "60000" gives "End: ...". When both are zero
                                    // or below the line is hidden.
                                    if (Long.parseLong(processDTLModel.result.startDateTime) > 0 || Long.parseLong(processDTLModel.result.endDateTime) > 0)
                                    {
                                        tvTimer.setVisibility(View.VISIBLE);
                                        if (Long.parseLong(processDTLModel.result.startDateTime) < 0) {
                                            tvTimer.setText("End: "+Globals.getCountDown(processDTLModel.result.endDateTime));
                                        } else {
                                            tvTimer.setText("Start:"+Globals.getCountDown(processDTLModel.result.startDateTime));
                                        }
                                    }
                                    else {
                                        tvTimer.setVisibility(View.GONE);
                                    }
                                    // Ticking starts whether or not the line is visible; a
                                    // non-numeric time throws before this point, and the empty
                                    // catch then leaves the timer unstarted.
                                    setTimerForTextViewTImer();
                                } catch(NumberFormatException nfe) {
                                }
                            }
                            else
                            {
                                Toast.makeText(getActivity(), loJson.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            }

                        }
                        else
                        {
                            globals.showUnexpectedErrorToast(getActivity());
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(getActivity());
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
            }
        });

    }

    /**
     * Every second, after a one-second delay, posts a tick to the UI thread. Each tick takes 1000
     * off the start value and off the end value, as both count from now; while the start stays
     * positive the start countdown shows and save and the steppers are hidden. Once it is not
     * positive, the end countdown shows, and at zero or below it shows "Time Over", locks the
     * controls and stops. For example start "2000", end "5000": tick 1 shows Start at 1000, tick 2
     * moves on to End at 3000, and so on.
     */
    private void setTimerForTextViewTImer() {

        stopTimer();
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // After the fragment detaches getActivity returns null and the tick is skipped,
                // but the timer keeps running until stopTimer.
                if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        // Any exception in a tick, such as an unparsable time, is swallowed and
                        // the next tick tries again.
                        try {
                            long lsStrtTime = Long.parseLong(processDTLModel.result.startDateTime) - 1000;
                            processDTLModel.result.startDateTime = String.valueOf(lsStrtTime);

                            if (lsStrtTime > 0) {
                                processDTLModel.result.endDateTime = String.valueOf(Long.parseLong(processDTLModel.result.endDateTime) - 1000);
                                tvTimer.setText("Start:"+Globals.getCountDown(processDTLModel.result.startDateTime));

                                tvSave.setVisibility(View.GONE);
                                tvDiscPlus.setVisibility(View.INVISIBLE);
                                tvPricePlus.setVisibility(View.INVISIBLE);
                                tvDiscMinus.setVisibility(View.INVISIBLE);
                                tvPriceMinus.setVisibility(View.INVISIBLE);
                                tvDisc.setFocusable(false);
                                tvPrice.setFocusable(false);
                                // Asks the popup row holding the save button to re-lay out and
                                // redraw after its children's visibility changes.
                                tvSave.getParent().requestLayout();
                                ((LinearLayout) tvSave.getParent()).invalidate();
                            } else {
                                // When bidding opens while the popup is shown, save and the
                                // steppers of its mode come back.
                                if (lsStrtTime + 1000 > 0 && dialog != null && dialog.isShowing()) {
                                    tvSave.setVisibility(View.VISIBLE);
                                    if (diff != 0.0) {
                                        boolean isRap = "rap".equals(loadToEditBidModel.result.applyon);
                                        (isRap ? tvDiscMinus : tvPriceMinus).setVisibility(View.VISIBLE);
                                        (isRap ? tvDiscPlus : tvPricePlus).setVisibility(View.VISIBLE);
                                    }
                                }
                                long lsEndTime = Long.parseLong(processDTLModel.result.endDateTime) - 1000;
                                processDTLModel.result.endDateTime = String.valueOf(lsEndTime);

                                if (lsEndTime > 0) {
                                    tvTimer.setText("End: "+Globals.getCountDown(processDTLModel.result.endDateTime));
                                } else {
                                    tvTimer.setText("Time Over");
                                    stopTimer();

                                    tvSave.setVisibility(View.GONE);
                                    tvDiscPlus.setVisibility(View.INVISIBLE);
                                    tvPricePlus.setVisibility(View.INVISIBLE);
                                    tvDiscMinus.setVisibility(View.INVISIBLE);
                                    tvPriceMinus.setVisibility(View.INVISIBLE);
                                    tvDisc.setFocusable(false);
                                    tvPrice.setFocusable(false);

                                    stopTimer();
                                }
                            }
                        }catch (Exception e){

                        }

                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * Safe to call repeatedly: the field is nulled after cancel, so later calls do nothing.
     */
    private void stopTimer()
    {
        if (timer!=null)
        {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Requests "loadList" with the user ids, processId, exchange rate and formName. A successful
     * response with rows triggers the process-detail fetch and fills the list; an empty list, a
     * non-success status or a failure shows the no-record state.
     */
    private void doSendSearchData()
    {

        if (!Globals.internetCheck(getActivity()))
        {
            return;
        }

        Call<JsonObject> call = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class).getRequest(userModel.result.clientkey, "loadList", "application/json", "YOUR_APP_TOKEN", userModel.result.logid,"android",getString(R.string.marketing_transaction_web_url), GetRequestParam.getMyBidParams(userModel.result.userdtl.empidn,userModel.result.userdtl.byridn,userModel.result.userdtl.buyerTermsIdn,processId,userModel.result.userdtl.xrte,formName));
        globals.startIndicator(indicatorView, lyIndicator, getActivity());
        call.enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                if (response.body() != null)
                {
                    try {
                        if (response.body() != null) {
                            JSONObject loJson = new JSONObject(response.body().toString());

                            Log.e("SearchResult", loJson.toString());

                            if (loJson.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(loJson);
                                searchResultModel = new Gson().fromJson(response.body().toString(),SearchResultModel.class);

                                // The list is replaced by the response's list, which may be null;
                                // the null case is handled just below.
                                pktdtlList = searchResultModel.result.searchresultdtl;

                                if (pktdtlList == null || pktdtlList.isEmpty())
                                {
                                    showNoRecordFound();
                                }
                                else
                                {
                                    // The process-detail request is started before the adapter is
                                    // set, but its response arrives asynchronously, after
                                    // setAdapter has run.
                                    doGetProcessDTl();
                                    hideNoRecordFound();
                                    setAdapter();
                                }

                            }
                            else
                            {
                                showNoRecordFound();
                                Toast.makeText(getActivity(), loJson.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            }

                        }
                        else
                        {
                            globals.showUnexpectedErrorToast(getActivity());
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network failure also empties the visible list, not only a non-success response.
                showNoRecordFound();
                globals.showUnexpectedErrorToast(getActivity());
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());

            }
        });

    }

    /**
     * A new adapter is built on every load because it takes the response's imagedtl at
     * construction; doRefresh then hands it the rows.
     */
    private void setAdapter()
    {
        adapter = new SearchResultAdapter(getActivity(), searchResultModel.result.imagedtl, onItemClickListner);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setAdapter(adapter);
        adapter.doRefresh(pktdtlList);
    }

    private void hideNoRecordFound()
    {
        rvList.setVisibility(View.VISIBLE);
        lyHeader.setVisibility(View.VISIBLE);
        tvNoRecord.setVisibility(View.GONE);
        tvTimer.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the list in place rather than replacing it, so an adapter still holding the same
     * reference renders nothing after notifyDataSetChanged.
     */
    private void showNoRecordFound()
    {
        if (pktdtlList!=null){
            pktdtlList.clear();
        }
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
        lyHeader.setVisibility(View.GONE);
        tvNoRecord.setVisibility(View.VISIBLE);
        rvList.setVisibility(View.GONE);
        tvTimer.setVisibility(View.GONE);
    }




    /**
     * No menu items are handled here; every selection falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {

        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Opens the detail fragment for the tapped row through setFragment, so this list is preserved
     * for the return.
     */
    @Override
    public void OnItemClick(int position) {
        setFragment(SearchResultDetailsFragment.newInstance(pktdtlList.get(position).stockIdn,pktdtlList.get(position),searchResultModel.result.imagedtl),"");
    }

    /**
     * Flips the row's cart flag and redraws before the request is sent, so the UI shows the new
     * state at once; a failed request does not revert it. The "bkt" entry supplies the processIdn,
     * and isCart makes the follow-up count update the cart label.
     */
    @Override
    public void onCartClicks(int position) {

        // clickedPosition must be set before doAddToCartCall or doRemoveRequest, because both read
        // the row from it.
        isCart  = true;
        clickedPosition = position;

        if (pktdtlList.get(position).isCartSelected) {
            pktdtlList.get(position).isCartSelected = false;
            adapter.notifyDataSetChanged();
        }
        else {

            pktdtlList.get(position).isCartSelected = true;
            adapter.notifyDataSetChanged();
        }

        loadTransactionInfo("bkt");

        if (pktdtlList.get(position).isCartSelected)
        {
            doAddToCartCall();
        }
        else
        {
            doRemoveRequest(false);
        }
    }

    /**
     * Same flow as onCartClicks but for the like flag and the "tl" entry; isCart false sends the
     * resulting count to the track-list label.
     */
    @Override
    public void onLikeClicks(final int position)
    {
        isCart  = false;
        clickedPosition = position;

        clickedPosition = position;

        if (pktdtlList.get(position).isLikeSelected)
        {
            pktdtlList.get(position).isLikeSelected = false;
            adapter.notifyDataSetChanged();
        }
        else
        {
            pktdtlList.get(position).isLikeSelected = true;
            adapter.notifyDataSetChanged();
        }

        loadTransactionInfo("tl");

        if (pktdtlList.get(position).isLikeSelected) {
            doAddToCartCall();
        } else {
            doRemoveRequest(false);
        }
    }

    /**
     * isVideo picks the web viewer with the video path, otherwise the image viewer with the
     * certificate image. Without imagedtl there is no base path, so a no-connection dialog is
     * shown instead.
     */
    @Override
    public void onVideoClicked(int position,boolean isVideo) {

        if (isVideo)
        {
            if (searchResultModel.result.imagedtl == null)
            {
                Globals.showNoConnectionDialog(getActivity());
            }
            else
            {
                Intent intent = new Intent(getActivity(), DiamondWebActivity.class);
                // The full path is the base from imagedtl joined directly to the row's own
                // relative value, with no separator added.
                String stockName = searchResultModel.result.imagedtl != null?searchResultModel.result.imagedtl.videosUrl+pktdtlList.get(position).videosUrl:"";
                intent.putExtra(Constants.DIAMOND_WEB_PATH, (stockName));
                intent.putExtra(Constants.IMAGE_MODEL,searchResultModel.result.imagedtl);
                intent.putExtra("DiamondDetails",searchResultModel.result.searchresultdtl.get(position));
                startActivity(intent);
            }
        }
        else
        {
            if (searchResultModel.result.imagedtl == null)
            {
                Globals.showNoConnectionDialog(getActivity());
            }
            else
            {
                Intent intent = new Intent(getActivity(), DiamondImageActivity.class);
                String stockName = searchResultModel.result.imagedtl != null?searchResultModel.result.imagedtl.certImage+pktdtlList.get(position).certImage:"";
                intent.putExtra(Constants.DIAMOND_IMAGE_PATH, (stockName));
                intent.putExtra(Constants.DIAMOND_IMAGE_NAME, (pktdtlList.get(position).certImage));
                intent.putExtra(Constants.IMAGE_MODEL,searchResultModel.result.imagedtl);
                intent.putExtra("DiamondDetails",searchResultModel.result.searchresultdtl.get(position));
                startActivity(intent);
            }

        }
    }

    /**
     * Sends "issuePackets" with a one-element array for the clicked row; on success it refreshes
     * the count, which also recomputes the header.
     */
    private void doAddToCartCall()
    {

        if (!Globals.internetCheck(getActivity()))
        {
            return;
        }

        Call<JsonObject> call = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class).getRequest(userModel.result.clientkey, "issuePackets", "application/json", "YOUR_APP_TOKEN", userModel.result.logid,"android",getString(R.string.marketing_transaction_web_url), GetRequestParam.getAddBidParams(infoModel.processIdn,userModel.result.userdtl.empidn,userModel.result.userdtl.byridn,userModel.result.userdtl.buyerTermsIdn,dataTrnsDTLLIst()));
        globals.startIndicator(indicatorView, lyIndicator, getActivity());
        call.enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                if (response.body() != null)
                {
                    try {
                        if (response.body() != null) {
                            JSONObject loJson = new JSONObject(response.body().toString());

                            Log.e("SearchResult", loJson.toString());

                            if (loJson.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(loJson);

                                Gson gson = new Gson();
                                DataModel model = gson.fromJson(loJson.toString(),DataModel.class);

                                doGetCountRequest();

                            }
                            else
                            {
                                Toast.makeText(getActivity(), loJson.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            }
                        }
                        else
                        {
                            globals.showUnexpectedErrorToast(getActivity());
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(getActivity());
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
            }
        });

    }

    /**
     * Requests "getBasketCount" for the current process. On success it recomputes the header
     * totals, then writes the returned count into the label chosen by isCart.
     */
    private void doGetCountRequest()
    {

        if (!Globals.internetCheck(getActivity()))
        {
            return;
        }

        Call<JsonObject> call = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class).getRequest(userModel.result.clientkey, "getBasketCount", "application/json", "YOUR_APP_TOKEN", userModel.result.logid,"android",getString(R.string.marketing_transaction_web_url), GetRequestParam.getBasketCountParams(infoModel.processIdn,userModel.result.userdtl.buyerTermsIdn));
        globals.startIndicator(indicatorView, lyIndicator, getActivity());
        call.enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                if (response.body() != null)
                {
                    try {
                        if (response.body() != null) {
                            JSONObject loJson = new JSONObject(response.body().toString());

                            Log.e("GetCount", loJson.toString());

                            if (loJson.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(loJson);
                                calculateHeaderData();

                                Gson gson = new Gson();
                                DataModel model = gson.fromJson(loJson.toString(),DataModel.class);

                                if (isCart) {
                                    tvViewCart.setText(getString(R.string.action_view_cart, model.result.count));
                                } else {
                                    tvTrackList.setText(getString(R.string.action_view_track_list, model.result.count));
                                }

                            }
                            else
                            {
                                Toast.makeText(getActivity(), loJson.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            }

                        }
                        else
                        {
                            globals.showUnexpectedErrorToast(getActivity());
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(getActivity());
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
            }
        });

    }

    /**
     * Totals only the rows whose cart flag is set. With A (crtwt 1, quotAmount 100, benchmarkRte
     * 120) and B (crtwt 2, quotAmount 50, benchmarkRte 60): amount 150, carats 3, weighted price
     * 100+100=200, weighted rap 120+120=240, discount 200*100/240-100 ≈ -16.67, rate 200/3 ≈
     * 66.67.
     */
    private void calculateHeaderData()
    {

        int totalStns = 0;
        double totalCrts = 0,totalAmt = 0,totalRtnPrice = 0,totalRap=0;

        for (int i=0;i<pktdtlList.size();i++)
        {
            if (pktdtlList.get(i).isCartSelected)
            {
                totalStns++;

                totalAmt = totalAmt + (Globals.getDoubleValue(pktdtlList.get(i).quotAmount));
                totalCrts = totalCrts + (Globals.getDoubleValue(pktdtlList.get(i).crtwt));
                totalRtnPrice = totalRtnPrice + (Globals.getDoubleValue(pktdtlList.get(i).quotAmount)*Globals.getDoubleValue(pktdtlList.get(i).crtwt));
                totalRap = totalRap + (Globals.getDoubleValue(pktdtlList.get(i).benchmarkRte)*Globals.getDoubleValue(pktdtlList.get(i).crtwt));
            }
        }

        double finalDis = 0,finalRate = 0;
        // With no rows selected the divisions are skipped and every figure shows zero; selected
        // rows whose rap values are all zero make the double division give an infinite or NaN
        // discount instead of throwing.
        if (totalStns != 0) {
            finalDis = ((((totalRtnPrice*100)/totalRap))-100);
            finalRate = totalRtnPrice/totalCrts;
        }

        tvNo.setText(String.valueOf(totalStns));
        tvCrts.setText(Globals.getFormatedDouble(totalCrts));
        tvDiscMain.setText(Globals.getFormatedDouble(finalDis));
        tvPriceMain.setText(Globals.getFormatedDouble(finalRate));
        tvAmt.setText(Globals.getFormatedDouble(totalAmt));

    }

    /**
     * Each row carries its own bidtype, which picks the transaction entry whose processIdn goes
     * into the edit request.
     */
    @Override
    public void AuctionClick(int position)
    {
        clickedPosition = position;
        loadTransactionInfo(pktdtlList.get(clickedPosition).bidtype);
        doLoadToEditRequest();
    }

    @Override
    public void onCheckBoxClicks(int position)
    {

    }

    /**
     * Created in init; loadTransactionInfo reads the stored transaction map from it.
     */
    private  Preferences preferences;

    /**
     * Parses the stored transaction map and takes the object under the given key (this parameter
     * hides the key field). A missing key or bad JSON only prints the stack trace, so infoModel
     * and processId keep their earlier values.
     */
    private void loadTransactionInfo(String key)
    {
        JSONObject transactionDetails = null;
        try {
            transactionDetails = new JSONObject(preferences.getTransactionMap()).getJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (transactionDetails!=null)
        {
            Gson gson = new Gson();
            infoModel= gson.fromJson(transactionDetails.toString(),TransactionInfoModel.class);

            processId = infoModel.processIdn;
        }

    }

    /**
     * Requests "loadToEditBid" for the clicked row's stock with its quoted price and discount; on
     * success it seeds the stepper values and opens the popup. Failure or a non-success status
     * shows an error and leaves the list as it is.
     */
    private void doLoadToEditRequest()
    {

        if (!Globals.internetCheck(getActivity()))
        {
            return;
        }

        Call<JsonObject> call = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class).getRequest(userModel.result.clientkey, "loadToEditBid", "application/json", "YOUR_APP_TOKEN", userModel.result.logid,"android",getString(R.string.marketing_transaction_web_url), GetRequestParam.getEditToBidParams(userModel.result.userdtl.byridn,userModel.result.userdtl.buyerTermsIdn,infoModel.processIdn,pktdtlList.get(clickedPosition).stockIdn,pktdtlList.get(clickedPosition).quot,pktdtlList.get(clickedPosition).quotDis));
        globals.startIndicator(indicatorView, lyIndicator, getActivity());
        call.enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                if (response.body() != null)
                {
                    try
                    {
                        if (response.body() != null) {
                            JSONObject loJson = new JSONObject(response.body().toString());

                            Log.e("SearchResult", loJson.toString());

                            if (loJson.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(loJson);
                                loadToEditBidModel = new Gson().fromJson(loJson.toString(),LoadToEditBidModel.class);

                                // defaultValue tracks the price and diffValue the discount; the
                                // stepper handlers move both from these starting points.
                                defaultValue = Globals.getDoubleValue(loadToEditBidModel.result.reqRte);
                                diffValue = Globals.getDoubleValue(loadToEditBidModel.result.reqDis);

                                showRatePopup();
                            }
                            else
                            {
                                Toast.makeText(getActivity(), loJson.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            }

                        }
                        else
                        {
                            globals.showUnexpectedErrorToast(getActivity());
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(getActivity());
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());

            }
        });
    }

    /**
     * Builds a non-cancelable popup for the clicked row. It chooses whether the bid moves by
     * steppers or by typing, sets the price bounds and the timer state, then wires the edit, step,
     * save, remove and cancel handlers, which all work on the shared limit and step fields.
     */
    private void showRatePopup()
    {
        dialog=new Dialog(getActivity());

        System.out.println("inside rate popup");

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.add_bid_layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvHeader= (TextView) dialog.findViewById(R.id.tv_header);
        TextView tvTitle= (TextView) dialog.findViewById(R.id.tv_title);
        TextView tvRap= (TextView) dialog.findViewById(R.id.tv_rap);

        tvDisc= (TextView) dialog.findViewById(R.id.tv_disc);
        tvDiscMinus= (TextView) dialog.findViewById(R.id.tv_disc_minus);
        tvDiscPlus= (TextView) dialog.findViewById(R.id.tv_disc_plus);

        tvPrice= (TextView) dialog.findViewById(R.id.tv_price);
        tvPriceMinus= (TextView) dialog.findViewById(R.id.tv_price_minus);
        tvPricePlus= (TextView) dialog.findViewById(R.id.tv_price_plus);

        TextView tvRemove= (TextView) dialog.findViewById(R.id.tv_remove);
        TextView tvCancel= (TextView) dialog.findViewById(R.id.tv_cancel);
        tvSave= (TextView) dialog.findViewById(R.id.tv_save);
        // The popup's countdown takes over the list's timer and view until it closes.
        stopTimer();
        final TextView tvListTimer = tvTimer;
        tvTimer= (TextView) dialog.findViewById(R.id.tv_timer);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                tvTimer = tvListTimer;
                edtDisc = null;
                edtPrice = null;
                setTimerForTextViewTImer();
            }
        });

        edtDisc= (EditText) dialog.findViewById(R.id.edt_disc);
        edtPrice= (EditText) dialog.findViewById(R.id.edt_price);

        // Reset so a previous popup's steps and bounds cannot carry into this one.
        diff = 0.0;
        jump = 0.0;
        minLimit = 0.0;
        maxLimit = 0.0;

        UserModel.Transactioninfo transactioninfo = userModel.result.transactioninfo;

        LoadToEditBidModel.Result result = loadToEditBidModel.result;

        // The response's deleteallowed wins over the user's default from transactioninfo.eb;
        // remove is shown only when that value is "Y" and bidexists is non-zero.
        String removeOk = result.deleteallowed!=null?result.deleteallowed:transactioninfo.eb.deleteallowed;

        if (removeOk.equals("Y"))
        {
            tvRemove.setVisibility(View.VISIBLE);

            if (Globals.getDoubleValue(result.bidexists)==0)
                tvRemove.setVisibility(View.GONE);
            else
                tvRemove.setVisibility(View.VISIBLE);

        }
        else
        {
            tvRemove.setVisibility(View.GONE);
        }

        double down = 0.0;
        double up = 0.0;
        String masterPrice = "";

        if (result != null)
        {

            // An absent or empty step percentage becomes 0, which below switches the popup to
            // typed entry.
            if (result.diffpct == null || result.diffpct.isEmpty())
            {
                diff = 0.0;
            }
            else
            {
                diff = Globals.getDoubleValue(result.diffpct);
            }

            // The down and up percentages default to 6 when absent, and a row whose benchmarkRte
            // is "1" always uses 6 for down.
            down = result.downby != null?Globals.getDoubleValue(result.downby):6;
            down = pktdtlList.get(clickedPosition).benchmarkRte.equals("1")?6:down;

            up = result.upby != null?Globals.getDoubleValue(result.upby):6;
            // Without applyon the price is the base for the steps and limits.
            masterPrice= result.applyon != null?result.applyon:"price";
        }

        // Step size is a percentage of either the rap rate or the quoted price
        double mainPriceToCalulate  = 0.0;
        // With "rap" only the discount steppers stay visible; otherwise only the price steppers
        // do.
        if (masterPrice.equals("rap")) {
            mainPriceToCalulate = Globals.getDoubleValue(pktdtlList.get(clickedPosition).benchmarkRte);
            tvPriceMinus.setVisibility(View.INVISIBLE);
            tvPricePlus.setVisibility(View.INVISIBLE);
        } else {
            mainPriceToCalulate = Globals.getDoubleValue(pktdtlList.get(clickedPosition).quot);
            tvDiscMinus.setVisibility(View.INVISIBLE);
            tvDiscPlus.setVisibility(View.INVISIBLE);
        }

        // A zero step hides every stepper and lets both fields be typed into. A non-zero step
        // makes them non-focusable, which is also how save later tells the two modes apart.
        if (diff == 0.0)
        {
            tvPriceMinus.setVisibility(View.INVISIBLE);
            tvPricePlus.setVisibility(View.INVISIBLE);
            tvDiscMinus.setVisibility(View.INVISIBLE);
            tvDiscPlus.setVisibility(View.INVISIBLE);

            edtDisc.setFocusable(true);
            edtPrice.setFocusable(true);
        }
        else
        {
            edtDisc.setFocusable(false);
            edtPrice.setFocusable(false);

            // The price step is Globals.getPercentageValue applied to the base price with the step
            // percentage.
            jump = Globals.getPercentageValue(mainPriceToCalulate, diff);
        }

        // Missing or empty times are treated as closed: "Time Over" is shown and save and the
        // steppers are hidden.
        if (result.startDateTime == null || result.endDateTime == null ||result.startDateTime.isEmpty()|| result.endDateTime.isEmpty()) {
            tvTimer.setText("Time Over");

            tvSave.setVisibility(View.GONE);
            tvDiscPlus.setVisibility(View.INVISIBLE);
            tvPricePlus.setVisibility(View.INVISIBLE);
            tvDiscMinus.setVisibility(View.INVISIBLE);
            tvPriceMinus.setVisibility(View.INVISIBLE);
            tvDisc.setFocusable(false);
            tvPrice.setFocusable(false);
        } else {
            // A positive start means bidding has not opened, so the start countdown shows and the
            // controls are locked; otherwise the end countdown shows. Ticking then continues
            // through setTimerForTextViewTImer.
            if (Globals.getDoubleValue(result.startDateTime) > 0 || Globals.getDoubleValue(result.endDateTime) > 0) {
                try {
                    if (Long.parseLong(result.startDateTime) > 0) {

                        tvTimer.setText("Start:"+Globals.getCountDown(result.startDateTime));

                        tvSave.setVisibility(View.GONE);
                        tvDiscPlus.setVisibility(View.INVISIBLE);
                        tvPricePlus.setVisibility(View.INVISIBLE);
                        tvDiscMinus.setVisibility(View.INVISIBLE);
                        tvPriceMinus.setVisibility(View.INVISIBLE);
                        tvDisc.setFocusable(false);
                        tvPrice.setFocusable(false);

                    } else {
                        tvTimer.setText("End: "+Globals.getCountDown(result.endDateTime));
                    }
                } catch (NumberFormatException nfe) {
                }
                setTimerForTextViewTImer();
            }
            else {
                tvTimer.setText("Time Over");

                tvSave.setVisibility(View.GONE);
                tvDiscPlus.setVisibility(View.INVISIBLE);
                tvPricePlus.setVisibility(View.INVISIBLE);
                tvDiscMinus.setVisibility(View.INVISIBLE);
                tvPriceMinus.setVisibility(View.INVISIBLE);
                tvDisc.setFocusable(false);
                tvPrice.setFocusable(false);
            }
        }



        // The accepted price range is centred on the row's quoted price and widened by the down
        // and up percentages of the base. Every typed, stepped or saved price is checked against
        // these two bounds.
        minLimit = Globals.getDoubleValue(pktdtlList.get(clickedPosition).quot) - Globals.getPercentageValue(mainPriceToCalulate, down);
        maxLimit = Globals.getDoubleValue(pktdtlList.get(clickedPosition).quot) + Globals.getPercentageValue(mainPriceToCalulate, up);

        if (loadToEditBidModel!=null)
        {
            tvHeader.setText(loadToEditBidModel.result.print);
            // The title joins the row's descriptive fields with separators in a fixed order.
            tvTitle.setText(pktdtlList.get(clickedPosition).sh+" | "+pktdtlList.get(clickedPosition).crtwt+" "+pktdtlList.get(clickedPosition).co+" "+pktdtlList.get(clickedPosition).pu+" | "+pktdtlList.get(clickedPosition).ct+" - "+pktdtlList.get(clickedPosition).po+" - "+pktdtlList.get(clickedPosition).sy+" | "+pktdtlList.get(clickedPosition).fl);

            tvRap.setText(pktdtlList.get(clickedPosition).benchmarkRte);
            tvDisc.setText(pktdtlList.get(clickedPosition).quotDis);
            tvPrice.setText(pktdtlList.get(clickedPosition).quot);

            // The editable fields start at the requested discount and rate from the response,
            // while the read-only fields show the row's rap, quoted discount and quoted price.
            edtDisc.setText(loadToEditBidModel.result.reqDis);
            edtPrice.setText(loadToEditBidModel.result.reqRte);
        }


        // On Done, an empty discount is restored with an alert. Otherwise the discount is
        // converted to a price, and if that price falls outside the bounds both fields go back to
        // the row's quoted values.
        edtDisc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    if (TextUtils.isEmpty(edtDisc.getText().toString().trim()))
                    {
                        edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                        Globals.showAlertDialog(getActivity(),"Please enter valid value");
                    }
                    else
                    {
                        double price = discToPrice(Globals.getDoubleValue(edtDisc.getText().toString()));
                        edtPrice.setText(Globals.getFormatedDouble(price));

                        if (price<minLimit||price>maxLimit)
                        {
                            edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                            edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                            Globals.showAlertDialog(getActivity(),"Please enter valid value");
                        }
                        else
                        {
                            edtPrice.setText(Globals.getFormatedDouble(price));
                        }
                    }

                    return true;
                }
                return false;
            }
        });

        // On Done, the typed price is range-checked first; an accepted price gets its matching
        // discount written back, and a rejected one restores both quoted values.
        edtPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    if (TextUtils.isEmpty(edtPrice.getText().toString().trim()))
                    {
                        edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                        Globals.showAlertDialog(getActivity(),"Please enter valid value");
                    }
                    else
                    {
                        double price = Globals.getDoubleValue(edtPrice.getText().toString());

                        if (price<minLimit||price>maxLimit)
                        {
                            edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                            edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                            Globals.showAlertDialog(getActivity(),"Please enter valid value");
                        }
                        else
                        {
                            double disc = priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()));
                            edtDisc.setText(Globals.getFormatedDouble(disc));
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // Steps the discount down by diff and the tracked price down by jump, undoing both if the
        // price drops under minLimit. The shown price is then recomputed from the discount through
        // discToPrice, not taken from defaultValue.
        tvDiscMinus.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                diffValue = diffValue - diff;
                defaultValue = defaultValue - jump;

                if (defaultValue<minLimit)
                {
                    diffValue = diffValue + diff;
                    defaultValue = defaultValue + jump;

                    Toast.makeText(getActivity(), "please enter value greater then min", Toast.LENGTH_LONG).show();
                }

                edtDisc.setText(String.valueOf(diffValue));

                double price = discToPrice(Globals.getDoubleValue(edtDisc.getText().toString()));
                edtPrice.setText(Globals.getFormatedDouble(price));
            }
        });

        // Mirror of the minus handler: steps both values up and undoes the step if the tracked
        // price passes maxLimit.
        tvDiscPlus.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                diffValue = diffValue + diff;
                defaultValue = defaultValue + jump;

                if (defaultValue>maxLimit)
                {
                    diffValue = diffValue - diff;
                    defaultValue = defaultValue - jump;

                    Toast.makeText(getActivity(), "please enter value less then max", Toast.LENGTH_LONG).show();
                }

                edtDisc.setText(String.valueOf(diffValue));
                double price = discToPrice(Globals.getDoubleValue(edtDisc.getText().toString()));
                edtPrice.setText(Globals.getFormatedDouble(price));
            }
        });

        // For rows whose rapRte is "1", a price at or below the quoted price blocks any further
        // downward step.
        tvPriceMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                if (pktdtlList.get(clickedPosition).rapRte.equals("1"))
                {
                    if (TextUtils.isEmpty(edtPrice.getText().toString().trim()) || Float.parseFloat(edtPrice.getText().toString().trim()) <= Float.parseFloat(pktdtlList.get(clickedPosition).quot))
                    {
                        Toast.makeText(getActivity(), "Lower side bidding not allowed ", Toast.LENGTH_LONG).show();
                        return;
                    }

                }

                defaultValue = defaultValue - jump;

                if (defaultValue<minLimit)
                {
                    defaultValue = defaultValue + jump;

                    Toast.makeText(getActivity(), "please enter value greater then min", Toast.LENGTH_LONG).show();
                }

                // The stepped price is shown, and the discount is derived from it so the two
                // fields stay consistent.
                edtPrice.setText(Globals.getFormatedDouble(defaultValue));

                double disc = priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()));
                edtDisc.setText(Globals.getFormatedDouble(disc));

            }
        });

        tvPricePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                defaultValue = defaultValue + jump;

                if (defaultValue>maxLimit)
                {
                    defaultValue = defaultValue - jump;

                    Toast.makeText(getActivity(), "please enter value less then max", Toast.LENGTH_LONG).show();
                }

                edtPrice.setText(Globals.getFormatedDouble(defaultValue));

                double disc = priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()));
                edtDisc.setText(Globals.getFormatedDouble(disc));
            }
        });

        // The save handler validates and submits by one of two paths. In stepper mode, where the
        // fields are not focusable, it checks both fields directly. In typing mode checkConditions
        // must pass first. On success it sends the bid, stops the timer and closes the popup; on
        // error it restores the quoted values and alerts.
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("inside save");

                if (!edtDisc.isFocusable()){

                    boolean isError = false;

                    if (TextUtils.isEmpty(edtDisc.getText().toString().trim())) {
                        edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                        isError = true;
                    }

                    if (TextUtils.isEmpty(edtPrice.getText().toString().trim())) {
                        edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                        isError = true;
                    }

                    if (!isError) {
                        // The price derived from the discount is written into the field and then
                        // re-read by the second check, which writes the matching discount back, so
                        // both fields agree before dataTrnsDTLLIst reads their text.
                        double price = discToPrice(Globals.getDoubleValue(edtDisc.getText().toString()));
                        edtPrice.setText(Globals.getFormatedDouble(price));

                        if (price < minLimit || price > maxLimit) {
                            edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                            edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                            isError = true;

                        }
                        else {
                            edtPrice.setText(Globals.getFormatedDouble(price));
                        }
                    }


                    if (!isError) {
                        System.out.println("inside !isError");
                        double price = Globals.getDoubleValue(edtPrice.getText().toString());

                        if (price < minLimit || price > maxLimit) {
                            System.out.println("inside !isError if");
                            edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                            edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                            isError = true;

                        } else {
                            System.out.println("inside !isError else"+Globals.getFormatedDouble(discToPrice(Globals.getDoubleValue(edtPrice.getText().toString()))));
                            edtDisc.setText(Globals.getFormatedDouble(priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()))));
                            isError = false;
                        }
                    }

                    if (isError) {
                        Globals.showAlertDialog(getActivity(), "Please enter valid value");
                    } else {

                        // The bid payload is built from the field text at this moment, so the
                        // fields must hold their final values before this call.
                        doAddBidRequest(infoModel);
                        System.out.println("add bid "+String.valueOf(dataTrnsDTLLIst()));
                        stopTimer();
                        dialog.dismiss();
                    }

                }
                else
                {
                    // When neither field has focus checkConditions returns false and the tap does
                    // nothing, with no alert.
                    if (checkConditions())
                    {
                        boolean isError = false;

                        if(TextUtils.isEmpty(edtDisc.getText().toString().trim()))
                        {
                            edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                            isError = true;
                        }

                        if(TextUtils.isEmpty(edtPrice.getText().toString().trim()))
                        {
                            edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                            isError = true;
                        }

                        if (!isError)
                        {
                            double price = discToPrice(Globals.getDoubleValue(edtDisc.getText().toString()));
                            edtPrice.setText(Globals.getFormatedDouble(price));

                            if (price<minLimit||price>maxLimit)
                            {
                                edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                                edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                                isError = true;

                            }
                            else
                            {
                                edtPrice.setText(Globals.getFormatedDouble(price));
                            }
                        }


                        if (!isError)
                        {
                            double price = Globals.getDoubleValue(edtPrice.getText().toString());

                            if (price<minLimit||price>maxLimit)
                            {
                                edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                                edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
                                isError = true;

                            }
                            else
                            {
                                edtDisc.setText(Globals.getFormatedDouble(priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()))));
                                isError = false;
                            }
                        }

                        if (isError)
                        {
                            Globals.showAlertDialog(getActivity(),"Please enter valid value");
                        }
                        else
                        {

                            doAddBidRequest(infoModel);
                            stopTimer();
                            dialog.dismiss();
                        }
                    }
                }
            }
        });

        // Sends the cancel request with isFromDialog true, so a success closes the popup instead
        // of refreshing the count.
        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("inside remove dialog");

                doRemoveRequest(true);

            }
        });

        // Closes without any request; the timer must be stopped here or it would keep ticking
        // against the closed popup's views.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stopTimer();
                dialog.dismiss();

            }
        });



        dialog.show();
    }

    /**
     * Sends "cancel" for the clicked row's stock with the current process and exchange rate. On
     * success it either closes the popup or, for a list toggle, refreshes the count. No progress
     * indicator is shown for this call.
     */
    private void doRemoveRequest(final boolean isFromDialog)
    {
        if (!Globals.internetCheck(getActivity()))
        {
            return;
        }

        Call<JsonObject> call = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class).getRequest(userModel.result.clientkey, "cancel", "application/json", "YOUR_APP_TOKEN", userModel.result.logid,"android",getString(R.string.marketing_transaction_web_url), GetRequestParam.getRemoveParams(infoModel.processIdn,userModel.result.userdtl.empidn,userModel.result.userdtl.byridn,userModel.result.userdtl.buyerTermsIdn,pktdtlList.get(clickedPosition).stockIdn,userModel.result.userdtl.xrte));
        call.enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                if (response.body() != null)
                {
                    try {
                        if (response.body() != null) {
                            JSONObject loJson = new JSONObject(response.body().toString());

                            Log.e("SearchResult", loJson.toString());

                            if (loJson.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(loJson);

                                if (isFromDialog)
                                {
                                    if (dialog!=null){
                                        stopTimer();
                                    }
                                    dialog.dismiss();
                                }
                                else
                                {
                                    doGetCountRequest();
                                }

                            }
                            else
                            {
                                Toast.makeText(getActivity(), loJson.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            }
                        }
                        else
                        {
                            globals.showUnexpectedErrorToast(getActivity());
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(getActivity());
            }
        });

    }

    /**
     * The focused field decides which way to convert: a focused price derives the discount, a
     * focused discount derives the price.
     */
    private boolean checkConditions()
    {
        if (edtPrice.hasFocus())
            return setDiscount();
        else if (edtDisc.hasFocus())
            return setPrice();
        else
            return  false;
    }

    /**
     * Validates the typed price against the bounds and, when accepted, writes the matching
     * discount; empty or out-of-range input restores the quoted values, alerts and returns false.
     */
    private boolean setDiscount()
    {
        if (TextUtils.isEmpty(edtPrice.getText().toString().trim()))
        {
            edtPrice.setText(pktdtlList.get(clickedPosition).quot);
            Globals.showAlertDialog(getActivity(),"Please enter valid value");
            return false;
        }
        else
        {
            double price = Globals.getDoubleValue(edtPrice.getText().toString());

            if (price<minLimit||price>maxLimit)
            {
                edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);

                Globals.showAlertDialog(getActivity(),"Please enter valid value");
                return false;
            }
            else
            {
                System.out.println("discount is yolo "+Globals.getFormatedDouble(priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()))));
                edtDisc.setText(Globals.getFormatedDouble(priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()))));
                return true;
            }

        }
    }

    /**
     * Validates the typed discount by converting it to a price and checking the bounds; an
     * accepted value rewrites the price field with the formatted result.
     */
    private boolean setPrice()
    {

        if (TextUtils.isEmpty(edtDisc.getText().toString().trim()))
        {
            edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);
            Globals.showAlertDialog(getActivity(),"Please enter valid value");
            return false;
        }
        else
        {
            double price = discToPrice(Globals.getDoubleValue(edtDisc.getText().toString()));
            edtPrice.setText(Globals.getFormatedDouble(price));

            if (price<minLimit||price>maxLimit)
            {
                edtPrice.setText(pktdtlList.get(clickedPosition).quot);
                edtDisc.setText(pktdtlList.get(clickedPosition).quotDis);

                Globals.showAlertDialog(getActivity(),"Please enter valid value");
                return false;
            }
            else
            {
                System.out.println("pricce is yolo "+Globals.getFormatedDouble((price)));
                edtPrice.setText(Globals.getFormatedDouble((price)));
                return true;
            }
        }
    }

    /**
     * Uses the same "issuePackets" call as the cart path but with the processIdn of the model
     * passed in. The server message is toasted on both success and failure statuses, and success
     * also closes the popup.
     */
    private void doAddBidRequest(final TransactionInfoModel model) {

        if (!Globals.internetCheck(getActivity()))
        {
            return;
        }

        Call<JsonObject> call = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class).getRequest(userModel.result.clientkey, "issuePackets", "application/json", "YOUR_APP_TOKEN", userModel.result.logid,"android",getString(R.string.marketing_transaction_web_url), GetRequestParam.getAddBidParams(model.processIdn,userModel.result.userdtl.empidn,userModel.result.userdtl.byridn,userModel.result.userdtl.buyerTermsIdn,dataTrnsDTLLIst()));
        globals.startIndicator(indicatorView, lyIndicator, getActivity());
        call.enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                if (response.body() != null)
                {
                    try {
                        if (response.body() != null) {
                            JSONObject loJson = new JSONObject(response.body().toString());

                            Log.e("SearchResult", loJson.toString());

                            if (loJson.getString(Constants.STATUS).equals("SUCCESS"))
                            {
                                globals.saveExchRateFromResponse(loJson);
                                if (dialog!=null && dialog.isShowing())
                                {
                                    stopTimer();
                                    dialog.dismiss();
                                }
                            }

                            Toast.makeText(getActivity(), loJson.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();

                        }
                        else
                        {
                            globals.showUnexpectedErrorToast(getActivity());
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(getActivity());
            }
        });
    }


    /**
     * Builds a one-element array describing the clicked row with a fixed quantity of "1". The
     * requested rate and discount come from the popup fields, or "" when no popup is open; the
     * fields are cleared when the popup closes, so cart and track calls send "".
     */
    private JsonArray dataTrnsDTLLIst() {

        JsonArray jsonElements = new JsonArray();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(Constants.QUOT_EXH_RTE, pktdtlList.get(clickedPosition).exh_rte);
        jsonObject.addProperty(Constants.QTY, "1");
        jsonObject.addProperty(Constants.WEIGHT, pktdtlList.get(clickedPosition).crtwt);
        jsonObject.addProperty(Constants.RTE, pktdtlList.get(clickedPosition).benchmarkRte);
        jsonObject.addProperty(Constants.QUOT, pktdtlList.get(clickedPosition).quot);
        jsonObject.addProperty(Constants.REQ_RTE, edtPrice==null?"":edtPrice.getText().toString());
        jsonObject.addProperty(Constants.REQ_DIS, edtDisc==null?"":edtDisc.getText().toString());
        jsonObject.addProperty(Constants.STOCK_IDN, pktdtlList.get(clickedPosition).stockIdn);
        jsonObject.addProperty(Constants.STOCK_STATUS, pktdtlList.get(clickedPosition).status);


        jsonElements.add(jsonObject);

        return jsonElements;
    }


    // Price = rap rate * exchange rate * (100 + discount) / 100
    private double discToPrice(double disc)
    {
        // Example: benchmarkRte 5000, exh_rte 1, discount -20 gives 5000*1*80/100 = 4000.
        double price = (Globals.getDoubleValue(pktdtlList.get(clickedPosition).benchmarkRte)*Globals.getDoubleValue(pktdtlList.get(clickedPosition).exh_rte))*((100+disc)/100);

        Globals.getDoubleValue(pktdtlList.get(clickedPosition).exh_rte);

        return price;

    }

    // Discount = price * 100 / (rap rate * exchange rate) - 100
    private double priceToDisc(double price)
    {
        // Example: price 4000 against benchmarkRte 5000 and exh_rte 1 gives 100*4000/5000-100 =
        // -20; a zero rap or exchange rate makes the double division infinite or NaN rather than
        // throwing.
        double disc =(100*price/ (Globals.getDoubleValue(pktdtlList.get(clickedPosition).benchmarkRte)*Globals.getDoubleValue(pktdtlList.get(clickedPosition).exh_rte)))-100;
        Globals.getDoubleValue(pktdtlList.get(clickedPosition).exh_rte);
        return disc;
    }
}
