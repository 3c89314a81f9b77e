/*
 * Shows the full details of one stone, passed in as a serialized search-result row, and lets the
 * user add it to a cart or track list or place a bid on it. onCreate reads the arguments, init
 * picks the display mode and calls loadDetails, which works out loyalty totals locally when
 * offline or fetches them from the server; setData then fills the views from the row and that
 * loyalty result. The final button and the track-list label call the server when connected and
 * write to Realm otherwise, using transaction info that loadTransactionInfo copies from
 * preferences into infoModel. A bid goes through loadToEditBid, then a popup with steppers bounded
 * by minLimit and maxLimit and a one-second countdown Timer, then issuePackets. The fragment owns
 * its Realm instance and Timer and releases both in onDestroyView.
 */
package com.example.student.kapugems.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.student.kapugems.R;
import com.example.student.kapugems.activity.DiamondImageActivity;
import com.example.student.kapugems.activity.DiamondWebActivity;
import com.example.student.kapugems.activity.UserLandingActivity;
import com.example.student.kapugems.model.CartListModel;
import com.example.student.kapugems.model.DataModel;
import com.example.student.kapugems.model.LoadLoylatyModel;
import com.example.student.kapugems.model.LoadToEditBidModel;
import com.example.student.kapugems.model.SearchResultDetailsModel;
import com.example.student.kapugems.model.SearchResultModel;
import com.example.student.kapugems.model.TrackListModel;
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

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most state is kept in fields shared across asynchronous callbacks, so the order matters:
 * loadLoylatyMode must be set before setData runs, infoModel before any transaction call, and
 * loadToEditBidModel before showRatePopup.
 */
public class SearchResultDetailsFragment extends Fragment {

    ImageView imgContent;
    ImageView imgVideo;
    ImageView imgDiamond;
    ImageView imgGia;
    CircleImageView imgLoc;
    LinearLayout lyMemberDisc;
    LinearLayout lyQuotAmount;
    LinearLayout lyQuotDisc;
    LinearLayout lyQuot;
    LinearLayout lyFinalAmount;
    TextView tvTitleQuotAmount;
    TextView tvVnm;
    TextView btnFinalButton;
    TextView tvCertification;
    TextView tvLab;
    TextView tvPcs;
    TextView tvCts;
    TextView tvMemberDisc;
    TextView tvQuot;
    TextView tvQuotDisc;
    TextView tvQuotAmount;
    TextView tvFinalAmount;
    TextView tvAdvance;
    TextView tvPricing;
    TextView tvTinge;
    TextView tvBlackInc;
    TextView tvFeather;
    TextView tvEyeClean;
    TextView tvMilky;
    TextView tvHA;
    TextView tvRating;
    TextView tvMeasurements;
    TextView tvHeight;
    TextView tvDepth;
    TextView tvTable;
    TextView tvGridle;
    TextView tvCrPv;
    TextView tvCrHgt;
    TextView tvCulet;
    TextView tvStrLn;
    TextView tvLw;
    TextView tvLrHalf;
    TextView tvTypeIia;
    TextView tvIns;
    TextView tvRo;
    TextView tvKts;
    TextView tvComt;
    TextView tvAddComt;
    TextView tvLuster;
    TextView tvPacketCode;
    private TextView tvDisc;
    private TextView tvDiscMinus;
    private TextView tvDiscPlus;
    private TextView tvPrice;
    private TextView tvPriceMinus;
    private TextView tvPricePlus;
    private TextView tvSave;
    private TextView tvTimer;
    AVLoadingIndicatorView indicatorView;
    LinearLayout lyIndicator;
    LinearLayout lyCartNTrack;
    TextView tvAddTrackList;

    private EditText edtDisc;
    private EditText edtPrice;

    private SearchResultModel.Imagedtl imagedtl;
    /**
     * Stock id from the arguments; it is sent only by the loadDNA request, while the bid, cart and
     * remove calls use searchresultdtl.stockIdn instead.
     */
    private String stockIdn = "";
    /**
     * "y" only when built by newInstanceForPurchaseAccount; it stays "n" if there are no
     * arguments, and init compares it ignoring case.
     */
    private String fromPurchaseAccount = "n";

    private Dialog dialog;
    private Realm realm;

    private SearchResultModel.Searchresultdtl searchresultdtl;
    /**
     * Running totals for the offline loyalty summary; loadDetails resets them before each use, so
     * a second call does not add to stale values.
     */
    private double totalAmnt = 0.0;
    private int totSelected = 0;
    private double crts = 0.0;
    private double avgDis = 0.0;
    private double avgPrice = 0.0;
    private double totRAP = 0.0;
    private SearchResultDetailsModel model;
    private UserModel userModel;
    private Globals globals;
    private Preferences preferences;
    private TransactionInfoModel infoModel;

    /**
     * Replaced by setTimerForTextViewTImer each time the popup opens and set to null by stopTimer,
     * so it may be null between popups.
     */
    Timer timer = new Timer();
    /**
     * Price bounds for a bid. showRatePopup sets them, and every editor listener, stepper and Save
     * check reads them.
     */
    double minLimit = 0;
    double maxLimit = 0;
    double amount = 0;
    /**
     * Step sizes: jump is the price step, derived from the base value and diff, and diff is the
     * discount-percent step taken from diffpct; both are zero when the server gives no step.
     */
    double jump = 0;
    double diff = 0;
    private LoadToEditBidModel loadToEditBidModel;
    /**
     * Current stepper positions, seeded from the server's reqDis and reqRte in
     * doLoadToEditRequest; the discount steppers move both, and the price steppers move only
     * defaultValue.
     */
    double diffValue=0;
    double defaultValue=0;
    /**
     * Whether this screen has put the stone on the track list. It starts false for every new
     * fragment and is not read back from the server or Realm.
     */
    private boolean isCartAdded=false;
    /**
     * Set true by the track-list click and false by the final button, so the shared add and remove
     * callbacks only change the track label when the track list started the request.
     */
    private boolean isFromTrack = false;
    /**
     * Loyalty summary read by setData; it comes from the server, or loadDetails builds it locally
     * when offline.
     */
    private LoadLoylatyModel loadLoylatyMode;

    public SearchResultDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Standard-mode factory; the "key" argument of "n" keeps the cart, track and final-amount
     * views visible.
     */
    public static SearchResultDetailsFragment newInstance(String stockIdn, SearchResultModel.Searchresultdtl searchResultModel, SearchResultModel.Imagedtl imagedtlModel) {
        SearchResultDetailsFragment fragment = new SearchResultDetailsFragment();
        Bundle args = new Bundle();
        args.putString(Constants.STOCKIDN, stockIdn);
        args.putSerializable(Constants.SEARCH_MODEL, searchResultModel);
        args.putSerializable(Constants.IMAGE_MODEL, imagedtlModel);
        args.putString("key","n");
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same arguments as newInstance except "key" is "y", which makes init hide cart/track and the
     * final amount and rename the quote amount title.
     */
    public static SearchResultDetailsFragment newInstanceForPurchaseAccount(String stockIdn, SearchResultModel.Searchresultdtl searchResultModel, SearchResultModel.Imagedtl imagedtlModel){
        SearchResultDetailsFragment fragment = new SearchResultDetailsFragment();
        Bundle args = new Bundle();
        args.putString(Constants.STOCKIDN, stockIdn);
        args.putSerializable(Constants.SEARCH_MODEL, searchResultModel);
        args.putSerializable(Constants.IMAGE_MODEL, imagedtlModel);
        args.putString("key", "y");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two model arguments are read back with getSerializable and cast, so they must be the
        // same Searchresultdtl and Imagedtl types that the factories stored.
        if (getArguments() != null) {
            stockIdn = getArguments().getString(Constants.STOCKIDN);
            searchresultdtl = (SearchResultModel.Searchresultdtl) getArguments().getSerializable(Constants.SEARCH_MODEL);
            imagedtl = (SearchResultModel.Imagedtl) getArguments().getSerializable(Constants.IMAGE_MODEL);
            fromPurchaseAccount = getArguments().getString("key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ((UserLandingActivity)getActivity()).getSupportActionBar().setTitle("Diamond Details");
        View view = inflater.inflate(R.layout.fragment_search_result_details, container, false);
        // Binds the @OnClick handlers below to the inflated view before init starts filling views.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        // Reads the stored user once; its clientkey, logid and userdtl ids are sent with every
        // request this fragment makes.
        userModel = new Preferences(getActivity()).getUserData();
        globals = new Globals(getActivity());
        preferences = new Preferences(getActivity());
        // Opens a Realm instance that this fragment holds until onDestroyView closes it; the
        // offline cart and track writes use it.
        realm=Realm.getDefaultInstance();
        if (fromPurchaseAccount.equalsIgnoreCase("y")){
            lyCartNTrack.setVisibility(View.GONE);
            tvTitleQuotAmount.setText("FINAL Amount");
            lyFinalAmount.setVisibility(View.GONE);
        }
        // With no row argument nothing loads and the views keep their layout defaults.
        if (searchresultdtl != null) {

            // Compares with equals, so the diamond plot image is hidden only for an exact "N".
            if(searchresultdtl.plotimg.equals("N"))
                imgDiamond.setVisibility(View.GONE);
            // The label only; onViewClicked() repeats this same transactiontype check to choose
            // between cart and bid.
            if(searchresultdtl.transactiontype.equals("bkt")){
                btnFinalButton.setText("Add To Cart");
            }else{
                btnFinalButton.setText("Add Bid");
            }

            loadDetails(searchresultdtl.quotAmount);
        }
    }

    /**
     * Fills loadLoylatyMode and then calls setData. The quotAmount parameter is used only by the
     * server request; the offline branch reads the row's own quotAmount.
     */
    private void loadDetails(String quotAmount) {
        // Offline, the summary is worked out for this one stone. For quotAmount 5000, crtwt 1.0
        // and benchmarkRte 6000: totRAP is 6000, avgDis is 5000*100/6000-100, about -16.67, and
        // avgPrice is 5000/1.0 = 5000.
        if (!Globals.isConnected(getActivity())) {
            totSelected=0;
            totalAmnt=0.0;
            crts=0.0;
            avgDis=0.0;
            avgPrice=0.0;
            totRAP=0.0;
            totSelected = totSelected + 1;
            totalAmnt = totalAmnt + Globals.getDoubleValue(searchresultdtl.quotAmount);
            crts = crts + Globals.getDoubleValue(searchresultdtl.crtwt);
            totRAP = totRAP + (Globals.getDoubleValue(searchresultdtl.benchmarkRte) * Globals.getDoubleValue(searchresultdtl.crtwt));


            // totSelected is always 1 here, so this block always runs; with a zero benchmark or
            // weight the double division gives Infinity or NaN instead of throwing.
            if (totSelected != 0) {
                avgDis = (totalAmnt * 100 / totRAP) - 100;
                avgPrice = totalAmnt / crts;
            }
            loadLoylatyMode = new LoadLoylatyModel();
            LoadLoylatyModel.Result result = new LoadLoylatyModel.Result();
            loadLoylatyMode.result = result;

            loadLoylatyMode.result.pcs = String.valueOf(totSelected);
            loadLoylatyMode.result.cts = String.valueOf(crts);
            loadLoylatyMode.result.avgDisc = String.valueOf(avgDis);
            loadLoylatyMode.result.avgPrice = String.valueOf(avgPrice);
            loadLoylatyMode.result.totalAmt = String.valueOf(totalAmnt);
            loadLoylatyMode.result.finalDisc = String.valueOf(avgDis);
            loadLoylatyMode.result.finalAvg = String.valueOf(avgPrice);
            // Offline defaults: loyalty percentage -1, member discount and category 0, and the
            // final value equal to the plain total. A member discount of 0 makes setData hide the
            // member-discount row.
            loadLoylatyMode.result.loyaltypct = String.valueOf(-1);
            loadLoylatyMode.result.lmemberdiscount=String.valueOf(0);
            loadLoylatyMode.result.loyaltyctg=String.valueOf(0);
            loadLoylatyMode.result.finalvlu=String.valueOf(totalAmnt);
            loadLoylatyMode.result.ldiff=String.valueOf(0);
            setData();
            return;
        }else{
            // internetCheck is a second connectivity gate; when it fails, nothing is requested and
            // setData is not called.
            if (!Globals.internetCheck(getActivity())) {
                return;
            }
            ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
            Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey,
                    "loadLoyaltyDtl", "application/json",
                    "API_SECRET_PLACEHOLDER", userModel.result.logid,
                    "android", getString(R.string.marketing_transaction_web_url),
                    GetRequestParam.getLoadLoyaltyParams(userModel.result.userdtl.empidn,
                            userModel.result.userdtl.byridn,
                            userModel.result.userdtl.buyerTermsIdn,
                            quotAmount,userModel.result.userdtl.xrte));
            // The loading indicator is stopped in both onResponse and onFailure.
            globals.startIndicator(indicatorView, lyIndicator, getActivity());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                    // If the body is null or parsing throws, setData is not called, so the detail
                    // views stay unfilled.
                    if (response.body() != null) {
                        try {
                            if (response.body() != null) {
                                JSONObject resultObj = new JSONObject(response.body().toString());
                                Log.e("SearchResult", resultObj.toString());
                                if (resultObj.getString(Constants.STATUS).equals("SUCCESS")) {
                                    // Each successful response in this fragment passes through
                                    // saveExchRateFromResponse before its own parsing.
                                    globals.saveExchRateFromResponse(resultObj);
                                    loadLoylatyMode = new Gson().fromJson(resultObj.toString(), LoadLoylatyModel.class);
                                    setData();
                                } else {
                                    Toast.makeText(getActivity(), resultObj.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                globals.showUnexpectedErrorToast(getActivity());
                            }
                        } catch (Exception e) {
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
    }

    /**
     * Fetches the stone's full record ("loadDNA") by stockIdn into model, then redraws with
     * setData, which still needs loadLoylatyMode to be set already.
     */
    private void doLoadDNARequest() {
        if (!Globals.internetCheck(getActivity())) {
            return;
        }
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey,
                "loadDNA", "application/json",
                "API_SECRET_PLACEHOLDER", userModel.result.logid,
                "android", getString(R.string.marketing_search_url),
                GetRequestParam.getSearchDetailsParams(stockIdn));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    if (response.body() != null) {
                        JSONObject resultObj = new JSONObject(response.body().toString());
                        if (resultObj.getString(Constants.STATUS).equals("SUCCESS")) {
                            globals.saveExchRateFromResponse(resultObj);
                            model = new Gson().fromJson(resultObj.toString(), SearchResultDetailsModel.class);
                            setData();
                        } else {
                            Toast.makeText(getActivity(), resultObj.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        globals.showUnexpectedErrorToast(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(getActivity());
            }
        });
    }

    /**
     * Fills every detail view from searchresultdtl plus the loyalty values; it reads
     * loadLoylatyMode.result, so a call before loadDetails has set it throws a
     * NullPointerException.
     */
    private void setData() {
        tvPacketCode.setText(searchresultdtl.pktCode);
        if (!Globals.isConnected(getActivity())) {
            // Offline: load the stock image from the locally saved images
            ContextWrapper cw = new ContextWrapper(this.getActivity());
            // Offline images come from the app-private "Images" directory. The filter keeps a file
            // whose name, ignoring case, equals the text of stockImage before its first "/" plus
            // ".jpg"; for stockImage "A1/front" it matches "a1.jpg" or "A1.jpg".
            File directory = cw.getDir("Images", Context.MODE_PRIVATE);
            FilenameFilter filter = new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    if(searchresultdtl.stockImage.split("/")[0].concat(".jpg").equalsIgnoreCase(name)){
                        return true;
                    }else{
                        return false;
                    }
                }
            };
            if (directory.isDirectory()){
                File[] files = directory.listFiles(filter);
                // Each matching file is decoded and set in turn, so if more than one matches, the
                // last one listed is shown.
                for (File f : files)
                {
                    String fname = f.getName();
                    String fpath=f.getAbsolutePath();
                    Log.d("name=",fname);
                    Log.d("path=",fpath);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap bitmap=BitmapFactory.decodeFile(f.getAbsolutePath(), options);
                    imgContent.setImageBitmap(bitmap);
                }
            }
        }
        else {
            if (getActivity() != null) {
                // imagedtl.stockImage is the base path and the row's stockImage the relative part;
                // because + binds tighter than ?:, a null imagedtl loads "" instead of a
                // half-built path.
                Glide.with(getActivity()).load(imagedtl==null?"":imagedtl.stockImage + searchresultdtl.stockImage).into(imgContent);
            }
        }
        // The lab logo is fetched by lab name; the placeholder and error drawable are found by
        // resource name, lab lowercased with "-" and spaces turned into "_" ("HRD-X" becomes
        // "hrd_x"). getIdentifier returns 0 when no such drawable exists.
        Glide.with(getActivity()).load(getString(R.string.image_base_url) + "lab/" + searchresultdtl.lab + ".png")
                .placeholder(getActivity().getResources().
                        getIdentifier(searchresultdtl.lab.toLowerCase().replace("-", "_").replace(" ", "_"), "drawable",
                                getActivity().getPackageName()))
                .error(getActivity().getResources().
                        getIdentifier(searchresultdtl.lab.toLowerCase().replace("-", "_").replace(" ", "_"), "drawable",
                                getActivity().getPackageName())).into(imgGia);
        // The location flag uses the same name-to-drawable mapping as the lab logo, but only as
        // the error image and with a ".PNG" suffix on the URL.
        Glide.with(getActivity()).load(getString(R.string.location_img_url) + searchresultdtl.loc + ".PNG")
                .error(getActivity().getResources().
                        getIdentifier(searchresultdtl.loc.toLowerCase().replace("-", "_").replace(" ", "_"), "drawable",
                                getActivity().getPackageName())).into(imgLoc);

        // With no member discount its row is hidden and the four rows after it get swapped
        // background colours, so the colours still alternate. The text is parsed with
        // Double.parseDouble, so a non-numeric value throws here.
        if(Double.parseDouble(loadLoylatyMode.result.lmemberdiscount)<=0){
            lyMemberDisc.setVisibility(View.GONE);
            lyQuot.setBackgroundColor(getResources().getColor(R.color.detailItemBackground));
            lyQuotDisc.setBackgroundColor(getResources().getColor(R.color.white_color));
            lyQuotAmount.setBackgroundColor(getResources().getColor(R.color.detailItemBackground));
            lyFinalAmount.setBackgroundColor(getResources().getColor(R.color.white_color));
        }

        // Joins ct, po and sy with "-" (for example "EX-VG-G") and passes the result as one format
        // argument of result_title_details.
        String ctPoSy=searchresultdtl.ct+ "-" + searchresultdtl.po + "-" +searchresultdtl.sy;
        tvVnm.setText(getString(R.string.result_title_details, searchresultdtl.sh,
                searchresultdtl.crtwt, searchresultdtl.co, searchresultdtl.pu,ctPoSy,
                searchresultdtl.fl));
        tvCertification.setText(searchresultdtl.certno);
        tvLab.setText(searchresultdtl.lab);
        tvTinge.setText(searchresultdtl.tinge);
        tvBlackInc.setText(searchresultdtl.nt);
        tvFeather.setText(searchresultdtl.white);
        tvEyeClean.setText(searchresultdtl.it);
        tvMilky.setText(searchresultdtl.milky);
        tvHA.setText(searchresultdtl.ha);
        tvRating.setText(searchresultdtl.rating);
        tvPcs.setText("1");
        tvCts.setText(searchresultdtl.crtwt);
        tvMemberDisc.setText(loadLoylatyMode.result.lmemberdiscount);
        // An exh_rte of exactly "1" selects the "$" prefix; any other value selects the
        // R.string.rs prefix. The same rule is used for the quote amount and final amount below.
        tvQuot.setText((searchresultdtl.exh_rte.equals("1")?"$":getString(R.string.rs))+ searchresultdtl.quot);
        tvQuotDisc.setText(searchresultdtl.quotDis);
        tvQuotAmount.setText((searchresultdtl.exh_rte.equals("1")?"$":getString(R.string.rs))+searchresultdtl.quotAmount);
        // For bid type "eb" no final amount is shown, only "-".
        if(searchresultdtl.bidtype.equals("eb"))
        {
            tvFinalAmount.setText("-");
        }
        else
        {
            tvFinalAmount.setText((searchresultdtl.exh_rte.equals("1")?"$":getString(R.string.rs))+loadLoylatyMode.result.finalvlu);
        }
        tvMeasurements.setText(searchresultdtl.measurement);
        tvHeight.setText(searchresultdtl.ht);
        tvDepth.setText(searchresultdtl.dp);
        tvTable.setText(searchresultdtl.tbl);
        tvGridle.setText(searchresultdtl.grdl);
        tvCrPv.setText(searchresultdtl.ca + " | " + searchresultdtl.pa);
        tvCrHgt.setText(searchresultdtl.ch + " | " + searchresultdtl.pd);
        tvCulet.setText(searchresultdtl.cu);
        tvStrLn.setText(searchresultdtl.stP);
        tvLw.setText(searchresultdtl.lw);
        tvLrHalf.setText(searchresultdtl.lrHalf);
        tvTypeIia.setText(searchresultdtl.typeiia);
        tvIns.setText(searchresultdtl.inscription);
        tvRo.setText(searchresultdtl.ro);
        tvKts.setText(searchresultdtl.ktsview);
        tvComt.setText(searchresultdtl.intComm);
        tvAddComt.setText(searchresultdtl.additionalComm);
        tvLuster.setText(searchresultdtl.ls);
    }

    /**
     * Each image opens a viewer with the full URL (the imagedtl base plus the row's relative part)
     * and both models. Without imagedtl a no-connection dialog is shown, and intent stays null so
     * nothing is started.
     */
    @OnClick({R.id.img_content, R.id.img_video, R.id.img_diamond, R.id.img_gia})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.img_content:
                if (imagedtl == null) {
                    Globals.showNoConnectionDialog(getActivity());
                    break;
                }
                intent = new Intent(getActivity(), DiamondImageActivity.class);
                intent.putExtra(Constants.DIAMOND_IMAGE_PATH, imagedtl.stockImage + searchresultdtl.stockImage);
                intent.putExtra(Constants.DIAMOND_IMAGE_NAME, searchresultdtl.stockImage);
                intent.putExtra("DiamondDetails", searchresultdtl);
                intent.putExtra(Constants.IMAGE_MODEL, imagedtl);
                break;
            case R.id.img_video:
                if (imagedtl == null){
                    Globals.showNoConnectionDialog(getActivity());
                    break;
                }
                intent = new Intent(getActivity(), DiamondWebActivity.class);
                // imagedtl is known to be non-null here because of the check above, so the ""
                // fallback is never taken.
                intent.putExtra(Constants.DIAMOND_WEB_PATH, imagedtl != null ? imagedtl.videosUrl + searchresultdtl.videosUrl : "");
                intent.putExtra(Constants.IMAGE_MODEL, imagedtl);
                intent.putExtra("DiamondDetails", searchresultdtl);
                break;
            case R.id.img_diamond:
                if (imagedtl == null) {
                    Globals.showNoConnectionDialog(getActivity());
                    break;
                }
                intent = new Intent(getActivity(), DiamondImageActivity.class);
                intent.putExtra(Constants.DIAMOND_IMAGE_PATH, imagedtl.plotimg + searchresultdtl.plotimg);
                intent.putExtra("DiamondDetails", searchresultdtl);
                intent.putExtra(Constants.IMAGE_MODEL, imagedtl);
                break;
            case R.id.img_gia:
                if (imagedtl == null) {
                    Globals.showNoConnectionDialog(getActivity());
                    break;
                }
                intent = new Intent(getActivity(), DiamondImageActivity.class);
                intent.putExtra(Constants.DIAMOND_IMAGE_PATH, imagedtl != null ? imagedtl.certImage + searchresultdtl.certImage : "");
                intent.putExtra(Constants.DIAMOND_IMAGE_NAME, searchresultdtl.certImage);
                intent.putExtra(Constants.IMAGE_MODEL, imagedtl);
                intent.putExtra("DiamondDetails", searchresultdtl);
                break;
        }
        if (intent != null)
            startActivity(intent);
    }

    /**
     * Cart or bid, chosen by transactiontype. isFromTrack is cleared first so that a successful
     * cart response leaves the track-list label alone.
     */
    @OnClick(R.id.btn_final_button)
    public void onViewClicked() {
        isFromTrack = false;
        // Loads the transaction info for the row's bidtype; the "bkt" branch below loads the "bkt"
        // entry over it, and the bid branch uses the bidtype entry for processIdn.
        loadTransactionInfo(searchresultdtl.bidtype);



        if(searchresultdtl.transactiontype.equals("bkt")) {
            loadTransactionInfo("bkt");
            if (Globals.isConnected(getActivity())) {

                doAddToCartCall();
            } else {
               addToCartList(searchresultdtl);
            }
        }else{
            doLoadToEditRequest();
        }

    }

    /**
     * Looks up transactionInfo as a key in the JSON map stored in preferences. If the key is
     * missing or the JSON is bad, the exception is caught and infoModel keeps whatever value it
     * had before, possibly null.
     */
    private void loadTransactionInfo(String transactionInfo) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(preferences.getTransactionMap()).getJSONObject(transactionInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (obj != null)
            infoModel = new Gson().fromJson(obj.toString(), TransactionInfoModel.class);
    }

    /**
     * Shared by the cart button and the track-list label: it sends "issuePackets" with the current
     * infoModel's processIdn and the single-stone array, so loadTransactionInfo must run first.
     */
    private void doAddToCartCall() {
        if (!Globals.internetCheck(getActivity())) {
            return;
        }
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey,
                "issuePackets", "application/json",
                "API_SECRET_PLACEHOLDER", userModel.result.logid,
                "android", getString(R.string.marketing_transaction_web_url),
                GetRequestParam.getAddBidParams(infoModel.processIdn,
                        userModel.result.userdtl.empidn,
                        userModel.result.userdtl.byridn,
                        userModel.result.userdtl.buyerTermsIdn,
                        dataTrnsDTLLIst()));
        globals.startIndicator(indicatorView, lyIndicator, getActivity());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                if (response.body() != null) {
                    try {
                        if (response.body() != null) {
                            JSONObject resultObj = new JSONObject(response.body().toString());
                            Log.e("SearchResult", resultObj.toString());
                            if (resultObj.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(resultObj);
                               // Only a track-list request flips the label here; the server
                               // message is shown in a toast whether the status is SUCCESS or not.
                               if(isFromTrack){
                                   isCartAdded=true;
                                   tvAddTrackList.setText(getString(R.string.lbl_remove_from_track_list));
                               }
                                DataModel model = new Gson().fromJson(resultObj.toString(), DataModel.class);

                            }
                            Toast.makeText(getActivity(), resultObj.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                        } else {
                            globals.showUnexpectedErrorToast(getActivity());
                        }
                    } catch (Exception e) {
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
     * Builds a one-element array for this stone with quantity 1. The requested rate and discount
     * come from the popup fields, so before any popup has been shown both are sent as "", and
     * afterwards they hold whatever the fields last contained.
     */
    private JsonArray dataTrnsDTLLIst() {
        JsonArray array = new JsonArray();
        JsonObject object = new JsonObject();
        object.addProperty(Constants.QUOT_EXH_RTE, searchresultdtl.exh_rte);
        object.addProperty(Constants.QTY, "1");
        object.addProperty(Constants.WEIGHT, searchresultdtl.crtwt);
        object.addProperty(Constants.RTE, searchresultdtl.benchmarkRte);
        object.addProperty(Constants.QUOT, searchresultdtl.quot);
        object.addProperty(Constants.REQ_RTE, edtPrice == null ? "" : edtPrice.getText().toString());
        object.addProperty(Constants.REQ_DIS, edtDisc == null ? "" : edtDisc.getText().toString());
        object.addProperty(Constants.STOCK_IDN, searchresultdtl.stockIdn);
        object.addProperty(Constants.STOCK_STATUS, searchresultdtl.status);
        array.add(object);
        return array;
    }

    /**
     * Asks the server for the current bid on this stone, sending its quote and quote discount, and
     * opens the bid popup on success; it uses the processIdn of the infoModel loaded by the
     * caller.
     */
    private void doLoadToEditRequest() {
        if (!Globals.internetCheck(getActivity())) {
            return;
        }
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey,
                "loadToEditBid", "application/json",
                "API_SECRET_PLACEHOLDER", userModel.result.logid,
                "android", getString(R.string.marketing_transaction_web_url),
                GetRequestParam.getEditToBidParams(
                        userModel.result.userdtl.byridn,
                        userModel.result.userdtl.buyerTermsIdn,
                        infoModel.processIdn,
                        searchresultdtl.stockIdn,
                        searchresultdtl.quot,
                        searchresultdtl.quotDis));
        globals.startIndicator(indicatorView, lyIndicator, getActivity());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                if (response.body() != null) {
                    try {
                        if (response.body() != null) {
                            JSONObject resultObj = new JSONObject(response.body().toString());
                            Log.e("SearchResult", resultObj.toString());
                            if (resultObj.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(resultObj);
                                loadToEditBidModel = new Gson().fromJson(resultObj.toString(), LoadToEditBidModel.class);
                                // Seeds the stepper positions from the server's requested rate and
                                // discount before the popup uses them.
                                defaultValue =Globals.getDoubleValue(loadToEditBidModel.result.reqRte);
                                diffValue = Globals.getDoubleValue(loadToEditBidModel.result.reqDis);
                                showRatePopup();
                            } else {
                                Toast.makeText(getActivity(), resultObj.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            globals.showUnexpectedErrorToast(getActivity());
                        }
                    } catch (Exception e) {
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
     * Builds the bid popup. The limits, step sizes and stepper visibility depend on the server
     * result in loadToEditBidModel, and the countdown controls whether Save is visible. The dialog
     * cannot be cancelled, so only Save, Cancel or Remove close it.
     */
    private void showRatePopup() {
        dialog = new Dialog(getActivity());
        TextView tvHeader, tvTitle, tvRap, tvRemove, tvCancel;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.add_bid_layout);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        tvHeader = dialog.findViewById(R.id.tv_header);
        tvTitle = dialog.findViewById(R.id.tv_title);
        tvRap = dialog.findViewById(R.id.tv_rap);
        tvDisc = dialog.findViewById(R.id.tv_disc);
        tvDiscMinus = dialog.findViewById(R.id.tv_disc_minus);
        tvDiscPlus = dialog.findViewById(R.id.tv_disc_plus);
        tvPrice = dialog.findViewById(R.id.tv_price);
        tvPriceMinus = dialog.findViewById(R.id.tv_price_minus);
        tvPricePlus = dialog.findViewById(R.id.tv_price_plus);
        tvRemove = dialog.findViewById(R.id.tv_remove);
        tvCancel = dialog.findViewById(R.id.tv_cancel);
        tvSave = dialog.findViewById(R.id.tv_save);
        tvTimer = dialog.findViewById(R.id.tv_timer);
        edtDisc = dialog.findViewById(R.id.edt_disc);
        edtPrice = dialog.findViewById(R.id.edt_price);
        // Base value the step jump and the limits are computed from: the benchmark rate when
        // applyon is "rap", otherwise the quote.
        double bValue = 0.0;

        // Resets the shared step fields so that values from an earlier popup do not carry over.
        diff =0;
        jump = 0;
        minLimit = 0;
        maxLimit = 0;
        UserModel.Transactioninfo info = userModel.result.transactioninfo;
        LoadToEditBidModel.Result obj = loadToEditBidModel.result;
        // The server's deleteallowed wins; when it is null the user's "eb" transaction setting is
        // used. Remove is shown only for "Y" together with a nonzero bidexists.
        String delAllowed = obj.deleteallowed != null ? obj.deleteallowed : info.eb.deleteallowed;
        if (delAllowed.equals("Y")) {
            tvRemove.setVisibility(View.VISIBLE);
            if (Globals.getDoubleValue(obj.bidexists) == 0.0) {
                tvRemove.setVisibility(View.GONE);
            } else {
                tvRemove.setVisibility(View.VISIBLE);
            }
        } else {
            tvRemove.setVisibility(View.GONE);
        }

        String applyon = "";
        double downBy = 0.0;
        double upBy = 0.0;
        if (obj != null) {
            // Missing server values fall back to: no step (diff 0), 6 down, 6 up, and applyon
            // "price"; a benchmark rate of exactly "1" forces downBy to 15.
            diff = (obj.diffpct == null || obj.diffpct.isEmpty()) ? 0.0 : Globals.getDoubleValue(obj.diffpct);
            downBy = obj.downby == null ? 6.0 : Globals.getDoubleValue(obj.downby);
            if (searchresultdtl.benchmarkRte.equals("1"))
                downBy = 15;
            upBy = obj.upby == null ? 6.0 : Globals.getDoubleValue(obj.upby);
            applyon = obj.applyon == null ? "price" : obj.applyon;
        }

        // Only the steppers for the applyon side stay visible: rap mode keeps the discount
        // steppers, price mode keeps the price steppers.
        if (applyon.equals("rap")) {
            bValue = Globals.getDoubleValue(searchresultdtl.benchmarkRte);
            tvPriceMinus.setVisibility(View.INVISIBLE);
            tvPricePlus.setVisibility(View.INVISIBLE);
        } else {
            bValue = Globals.getDoubleValue(searchresultdtl.quot);
            tvDiscMinus.setVisibility(View.INVISIBLE);
            tvDiscPlus.setVisibility(View.INVISIBLE);
        }
        // With no step, all steppers are hidden and both fields are made focusable for typing.
        // With a step, the fields are not focusable, so values change only through the steppers,
        // and Save skips the focus check.
        if (diff == 0) {
            tvPriceMinus.setVisibility(View.INVISIBLE);
            tvPricePlus.setVisibility(View.INVISIBLE);
            tvDiscMinus.setVisibility(View.INVISIBLE);
            tvDiscPlus.setVisibility(View.INVISIBLE);
            edtDisc.setFocusable(true);
            edtPrice.setFocusable(true);
        } else {
            edtDisc.setFocusable(false);
            edtPrice.setFocusable(false);
            jump = Globals.getPercentageValue(bValue, diff);
        }

        // startDateTime and endDateTime are treated as millisecond counts that the timer lowers by
        // 1000 each second. Only when both are missing, empty or not above zero does the popup
        // open as "Time Over" with Save and the steppers hidden.
        if (obj.startDateTime != null && obj.endDateTime != null) {
            if (!obj.startDateTime.isEmpty() && !obj.endDateTime.isEmpty()) {
                if (!(Globals.getDoubleValue(obj.startDateTime) > 0) && !(Globals.getDoubleValue(obj.endDateTime) > 0)) {
                    tvTimer.setText("Time Over");
                    tvSave.setVisibility(View.GONE);
                    tvDiscPlus.setVisibility(View.INVISIBLE);
                    tvPricePlus.setVisibility(View.INVISIBLE);
                    tvDiscMinus.setVisibility(View.INVISIBLE);
                    tvPriceMinus.setVisibility(View.INVISIBLE);
                    tvDisc.setFocusable(false);
                    tvPrice.setFocusable(false);
                } else {
                    try {
                        // A start value that does not parse as a long skips according, but the
                        // timer is started anyway.
                        long startTimesInMiliSec = Long.parseLong(obj.startDateTime);
                        according(startTimesInMiliSec, obj);

                    } catch (NumberFormatException nfe) {

                    }

                    setTimerForTextViewTImer();
                }
            } else {
                tvTimer.setText("Time Over");
                tvSave.setVisibility(View.GONE);
                tvDiscPlus.setVisibility(View.INVISIBLE);
                tvPricePlus.setVisibility(View.INVISIBLE);
                tvDiscMinus.setVisibility(View.INVISIBLE);
                tvPriceMinus.setVisibility(View.INVISIBLE);
                tvDisc.setFocusable(false);
                tvPrice.setFocusable(false);
            }
        } else {
            tvTimer.setText("Time Over");
            tvSave.setVisibility(View.GONE);
            tvDiscPlus.setVisibility(View.INVISIBLE);
            tvPricePlus.setVisibility(View.INVISIBLE);
            tvDiscMinus.setVisibility(View.INVISIBLE);
            tvPriceMinus.setVisibility(View.INVISIBLE);
            tvDisc.setFocusable(false);
            tvPrice.setFocusable(false);
        }
        // Both limits are centred on the quote even in rap mode; only their widths come from
        // bValue with downBy and upBy.
        minLimit = Globals.getDoubleValue(searchresultdtl.quot) - Globals.getPercentageValue(bValue, downBy);
        maxLimit = Globals.getDoubleValue(searchresultdtl.quot) + Globals.getPercentageValue(bValue, upBy);


        if (loadToEditBidModel != null) {
            tvHeader.setText(loadToEditBidModel.result.print);
            tvTitle.setText(searchresultdtl.sh+" | "+ searchresultdtl.crtwt+" "+searchresultdtl.co+" "
            +searchresultdtl.pu + " | "+searchresultdtl.ct +" - "+searchresultdtl.po
            +" - "+searchresultdtl.sy + " | "+ searchresultdtl.fl);
            tvRap.setText(searchresultdtl.benchmarkRte);
            tvDisc.setText(searchresultdtl.quotDis);
            tvPrice.setText(searchresultdtl.quot);
            edtDisc.setText(loadToEditBidModel.result.reqDis);
            edtPrice.setText(loadToEditBidModel.result.reqRte);
        }

        // On Done the typed discount is turned into a price; if that price falls outside the
        // limits, both fields return to the stone's quote and quote discount.
        edtDisc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (TextUtils.isEmpty(edtDisc.getText().toString().trim())) {
                        edtDisc.setText(searchresultdtl.quotDis);
                        Globals.showAlertDialog(getActivity(), "Please enter valid value");
                    } else {
                        // For benchmarkRte 6000, exh_rte 1 and discount -20, discToPrice gives
                        // 6000*1*80/100 = 4800, which is then checked against minLimit and
                        // maxLimit.
                        double price = discToPrice(Globals.getDoubleValue(edtDisc.getText().toString()));

                        edtPrice.setText(Globals.getFormatedDouble(price));
                        if (!(price < minLimit) && !(price > maxLimit)) {

                            edtPrice.setText(Globals.getFormatedDouble(price));
                        } else {
                            edtPrice.setText(searchresultdtl.quot);
                            edtDisc.setText(searchresultdtl.quotDis);
                            Globals.showAlertDialog(getActivity(), "Please enter valid value");
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        edtPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (TextUtils.isEmpty(edtPrice.getText().toString().trim())) {
                        edtPrice.setText(searchresultdtl.quot);
                        Globals.showAlertDialog(getActivity(), "Please enter valid value");
                    } else {
                        double price = Globals.getDoubleValue(edtPrice.getText().toString());
                        // A typed price inside the limits sets the discount from it; on the same
                        // numbers as above, 4800 gives 4800*100/6000-100 = -20.
                        if (!(price < minLimit) && !(price > maxLimit)) {

                            edtDisc.setText(Globals.getFormatedDouble(priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()))));

                        } else {
                            edtPrice.setText(searchresultdtl.quot);
                            edtDisc.setText(searchresultdtl.quotDis);
                            Globals.showAlertDialog(getActivity(), "Please enter valid value");
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // Each step moves diffValue by diff and defaultValue by jump, and takes both back if the
        // price goes under minLimit. For defaultValue 4520, jump 24 and minLimit 4512, the result
        // 4496 is below the limit, so it returns to 4520 and a toast is shown.
        tvDiscMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diffValue = diffValue - diff;
                defaultValue = defaultValue - jump;
                if (defaultValue < minLimit) {
                    diffValue = diffValue + diff;
                    defaultValue = defaultValue + jump;
                    Toast.makeText(getActivity(), "please enter value greater then min", Toast.LENGTH_LONG).show();
                }
                edtDisc.setText(String.valueOf(diffValue));
                // The price shown is recomputed from the discount, not taken from defaultValue, so
                // the two can differ slightly.
                edtPrice.setText(Globals.getFormatedDouble(discToPrice(Globals.getDoubleValue(edtDisc.getText().toString()))));
            }
        });


        // Mirror of the minus button: the step is taken back when defaultValue goes over maxLimit.
        tvDiscPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diffValue = diffValue + diff;
                defaultValue = defaultValue + jump;
                if (defaultValue > maxLimit) {
                    diffValue = diffValue - diff;
                    defaultValue = defaultValue - jump;
                    Toast.makeText(getActivity(), "please enter value less then max", Toast.LENGTH_LONG).show();

                }
                edtDisc.setText(String.valueOf(diffValue));
                edtPrice.setText(Globals.getFormatedDouble(discToPrice(Globals.getDoubleValue(edtDisc.getText().toString()))));
            }
        });

        // Price steppers change only defaultValue and derive the discount from the formatted
        // price; diffValue is left as it was, so a later discount step starts from the last
        // discount-step value.
        tvPriceMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultValue = defaultValue - jump;
                if (defaultValue < minLimit) {
                    defaultValue = defaultValue + jump;
                    Toast.makeText(getActivity(), "please enter value greater then min", Toast.LENGTH_LONG).show();
                }
                edtPrice.setText(Globals.getFormatedDouble(defaultValue));
                edtDisc.setText(Globals.getFormatedDouble(priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()))));
            }
        });

        tvPricePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultValue = defaultValue + jump;
                if (defaultValue > maxLimit) {
                    defaultValue = defaultValue - jump;
                    Toast.makeText(getActivity(), "please enter value less then max", Toast.LENGTH_LONG).show();
                }
                edtPrice.setText(Globals.getFormatedDouble(defaultValue));
                edtDisc.setText(Globals.getFormatedDouble(priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()))));
            }
        });

        // In stepped mode the fields are checked as they are; otherwise Save proceeds only if the
        // focused field validates, and with neither field focused nothing happens.
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the focus check, both fields are checked again. The discount field
                // decides: its price overwrites edtPrice, and that price then sets the discount
                // again. Any empty field or out-of-range value returns both fields to the stone's
                // values and stops the save.
                if (!edtDisc.isFocusable() || checkConditions()) {
                    boolean isIvalid = false;
                    if (TextUtils.isEmpty(edtDisc.getText().toString().trim())) {
                        edtDisc.setText(searchresultdtl.quotDis);
                        isIvalid = true;
                    }
                    if (TextUtils.isEmpty(edtPrice.getText().toString().trim())) {
                        edtPrice.setText(searchresultdtl.quot);
                        isIvalid = true;
                    }
                    if (!isIvalid) {
                        double price = discToPrice(Globals.getDoubleValue(edtDisc.getText().toString()));

                        edtPrice.setText(Globals.getFormatedDouble(price));
                        if (!(price < minLimit) && !(price > maxLimit)) {

                            edtPrice.setText(Globals.getFormatedDouble(price));
                        } else {
                            isIvalid = true;
                            edtPrice.setText(searchresultdtl.quot);
                            edtDisc.setText(searchresultdtl.quotDis);
                        }
                    }
                    if (!isIvalid) {
                        double price = Globals.getDoubleValue(edtPrice.getText().toString());
                        if (!(price < minLimit) && !(price > maxLimit)) {

                            edtDisc.setText(Globals.getFormatedDouble(priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()))));

                        } else {
                            isIvalid = true;
                            edtPrice.setText(searchresultdtl.quot);
                            edtDisc.setText(searchresultdtl.quotDis);
                        }
                    }

                    if (isIvalid) {
                        Globals.showAlertDialog(getActivity(), "Please enter valid value");
                    } else {
                        // The request is sent, and the timer and dialog are closed at once without
                        // waiting for the response; doAddBidRequest dismisses the dialog again on
                        // success.
                        doAddBidRequest(infoModel);
                        stopTimer();
                        dialog.dismiss();
                    }
                }
            }
        });
        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true tells doRemoveRequest to close the popup and stop its timer after the
                // server confirms.
                doRemoveRequest(true);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer must stop before the dialog goes away, or its ticks keep lowering the
                // shared start and end values.
                stopTimer();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Shows the end countdown once the bid has started, otherwise the start countdown with editing disabled
    private void according(long times, LoadToEditBidModel.Result obj) {
        // times is the start value in milliseconds; zero or less means bidding has begun.
        if (times <= 0) {
            tvTimer.setText("End: " + Globals.getCountDown(obj.endDateTime));
        } else {
            tvTimer.setText("Start:" + Globals.getCountDown(obj.startDateTime));
            tvSave.setVisibility(View.GONE);
            tvDiscPlus.setVisibility(View.INVISIBLE);
            tvPricePlus.setVisibility(View.INVISIBLE);
            tvDiscMinus.setVisibility(View.INVISIBLE);
            tvPriceMinus.setVisibility(View.INVISIBLE);
            tvDisc.setFocusable(false);
            tvPrice.setFocusable(false);
        }
    }
    /**
     * Ticks every second after a one-second delay. Each tick is posted to the UI thread, lowers
     * the start value by 1000, and lowers the end value by 1000 as well, so both countdowns stay
     * in step. Exceptions inside a tick, such as a bad number, are caught and dropped.
     */
    private void setTimerForTextViewTImer() {
        // A new Timer is created each time the popup opens. Any earlier Timer is stopped first, so
        // only one subtracts from the fields.
        stopTimer();
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                // After the fragment is detached getActivity() is null and the tick does nothing;
                // the Timer keeps running until stopTimer.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                long startTimesInMiliSec = Long.parseLong(loadToEditBidModel.result.startDateTime) - 1000;
                                // The countdown is kept by writing the lowered value back into
                                // loadToEditBidModel, so the model's start and end strings change
                                // while the popup is open.
                                loadToEditBidModel.result.startDateTime = String.valueOf(startTimesInMiliSec);
                                if (startTimesInMiliSec > 0) {
                                    loadToEditBidModel.result.endDateTime = String.valueOf(Long.parseLong(loadToEditBidModel.result.endDateTime) - 1000);
                                    tvTimer.setText("Start:" + Globals.getCountDown(loadToEditBidModel.result.startDateTime));
                                    tvSave.setVisibility(View.GONE);
                                    tvDiscPlus.setVisibility(View.INVISIBLE);
                                    tvPricePlus.setVisibility(View.INVISIBLE);
                                    tvDiscMinus.setVisibility(View.INVISIBLE);
                                    tvPriceMinus.setVisibility(View.INVISIBLE);
                                    tvDisc.setFocusable(false);
                                    tvPrice.setFocusable(false);
                                    tvSave.getParent().requestLayout();
                                    ((LinearLayout) tvSave.getParent()).invalidate();
                                } else {
                                    // Once the start reaches zero only the end counts down. For
                                    // start 0 and end 60000 the label reads "End:" with 59000,
                                    // 58000, and so on, and after sixty ticks it shows "Time Over"
                                    // and the timer stops.
                                    long endTimesInMiliSec = Long.parseLong(loadToEditBidModel.result.endDateTime) - 1000;
                                    loadToEditBidModel.result.endDateTime = String.valueOf(endTimesInMiliSec);
                                    if (endTimesInMiliSec > 0) {
                                        tvTimer.setText("End: " + Globals.getCountDown(loadToEditBidModel.result.endDateTime));
                                    } else {
                                        tvTimer.setText("Time Over");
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
                            } catch (Exception e) {

                            }
                        }

                    });
                }
            }

        }, 1000, 1000);

    }

    /**
     * Can be called any number of times: cancelling and then clearing the field makes later calls
     * do nothing, and setTimerForTextViewTImer creates a new Timer.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Stops the countdown and closes the Realm opened in init. Offline cart or track writes after
     * this point would find realm null.
     */
    @Override
    public void onDestroyView() {
        stopTimer();
        if (realm != null) {
            realm.close();
            realm = null;
        }
        super.onDestroyView();
    }


    /**
     * Sends "cancel" for this stone with the current infoModel. isFromDialog is true for the
     * popup's Remove and false for the track-list toggle; only the popup case dismisses the
     * dialog.
     */
    private void doRemoveRequest(boolean isFromDialog) {
        if (!Globals.internetCheck(getActivity())) {
            return;
        }
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey,
                "cancel", "application/json",
                "API_SECRET_PLACEHOLDER", userModel.result.logid,
                "android", getString(R.string.marketing_transaction_web_url),
                GetRequestParam.getRemoveParams(infoModel.processIdn,
                        userModel.result.userdtl.empidn,
                        userModel.result.userdtl.byridn,
                        userModel.result.userdtl.buyerTermsIdn,
                        searchresultdtl.stockIdn, userModel.result.userdtl.xrte));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    try {
                        if (response.body() != null) {
                            JSONObject resultObj = new JSONObject(response.body().toString());
                            Log.e("SearchResult", resultObj.toString());
                            if (resultObj.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(resultObj);
                                if(isFromDialog) {
                                    if (dialog != null)
                                        stopTimer();
                                    dialog.dismiss();
                                }
                              // A successful removal started from the track list resets the toggle
                              // so that the next tap adds again.
                              if(isFromTrack){
                                 isCartAdded=false;
                                 tvAddTrackList.setText(getString(R.string.lbl_add_to_view_track_list));
                              }
                            }
                            Toast.makeText(getActivity(), resultObj.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                        } else {
                            globals.showUnexpectedErrorToast(getActivity());
                        }

                    } catch (Exception e) {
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
     * price = benchmark rate * exchange rate * (100 + disc) / 100; a discount of -20 gives 80% of
     * the converted benchmark.
     */
    private double discToPrice(double disc) {
        double ret = 0.0;
        ret = Globals.getDoubleValue(searchresultdtl.benchmarkRte) * Globals.getDoubleValue(searchresultdtl.exh_rte) * ((disc + 100) / 100);
        Globals.getDoubleValue(searchresultdtl.exh_rte);
        return ret;
    }

    /**
     * Inverse of discToPrice; with a zero benchmark or exchange rate the division gives Infinity
     * or NaN instead of an exception.
     */
    private double priceToDisc(double price) {
        double aValue = 0.0;
        double dValue = 0.0;
        aValue = price * 100 / (Globals.getDoubleValue(searchresultdtl.benchmarkRte) * Globals.getDoubleValue(searchresultdtl.exh_rte));
        dValue = aValue - 100;
        Globals.getDoubleValue(searchresultdtl.exh_rte);
        return dValue;
    }
    /**
     * Sends the saved bid as "issuePackets" using the given transaction info and the single-stone
     * array, so the requested rate and discount are read from the popup fields when this runs.
     */
    private void doAddBidRequest(TransactionInfoModel infoModel) {
        if (!Globals.internetCheck(getActivity())) {
            return;
        }
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        Call<JsonObject> call = apiCall.getRequest(userModel.result.clientkey,
                "issuePackets", "application/json",
                "API_SECRET_PLACEHOLDER", userModel.result.logid,
                "android", getString(R.string.marketing_transaction_web_url),
                GetRequestParam.getAddBidParams(infoModel.processIdn,
                        userModel.result.userdtl.empidn,
                        userModel.result.userdtl.byridn,
                        userModel.result.userdtl.buyerTermsIdn,
                        dataTrnsDTLLIst()));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                if (response.body() != null) {
                    try {
                        if (response.body() != null) {
                            JSONObject resultObj = new JSONObject(response.body().toString());
                            Log.e("SearchResult", resultObj.toString());
                            if (resultObj.getString(Constants.STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(resultObj);
                                if (dialog != null) {
                                    stopTimer();
                                    dialog.dismiss();
                                }
                            }
                            Toast.makeText(getActivity(), resultObj.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                        } else {
                            globals.showUnexpectedErrorToast(getActivity());
                        }
                    } catch (Exception e) {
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
     * Toggles the track-list state. The server is used when connected, and Realm is used offline.
     * The track list uses the "tl" transaction info.
     */
    @OnClick(R.id.tv_add_track_list)
    public void onAddToTrackClicked(){

        // Loads the "tl" transaction info first, so that the shared add and remove calls use the
        // track-list processIdn.
        loadTransactionInfo("tl");
        isFromTrack = true;
        // Online the toggle flips only in the success callbacks; offline it flips at once after
        // the Realm write.
        if(!isCartAdded) {
            if (Globals.isConnected(getActivity())) {
                doAddToCartCall();
            } else {
                addToTrackList(searchresultdtl);
                if(isFromTrack){
                   isCartAdded=true;
                    tvAddTrackList.setText(getString(R.string.lbl_remove_from_track_list));
                }
            }
        }else{
            if (Globals.isConnected(getActivity())) {

                doRemoveRequest(false);
            } else {
                removeFromTrackList(searchresultdtl);
                if(isFromTrack){
                    isCartAdded=false;
                    tvAddTrackList.setText(getString(R.string.lbl_add_to_view_track_list));
                }
            }
        }

    }

    //Add track list item in realm DB
    private void addToTrackList(SearchResultModel.Searchresultdtl searchresultdtl){
        // copyToRealmOrUpdate inserts the row or, when a row with the same primary key exists,
        // updates it, so adding twice does not create a duplicate row.
        realm.beginTransaction();
        TrackListModel model = new TrackListModel();
        model.setStockIdn(searchresultdtl.stockIdn);
        model.setQuot(searchresultdtl.quot);
        model.setQuotAmount(searchresultdtl.quotAmount);
        model.setQuotDis(searchresultdtl.quotDis);
        model.setCrtwt(searchresultdtl.crtwt);
        model.setBenchmarkRte(searchresultdtl.benchmarkRte);
        model.setStockStatus(searchresultdtl.status);
        model.setTrack(true);
        realm.copyToRealmOrUpdate(model);
        realm.commitTransaction();
    }
    //Remove track item from realm DB
    private void removeFromTrackList(SearchResultModel.Searchresultdtl searchresultdtl){
        realm.beginTransaction();
        // Deletes every track row with this stockIdn; when none match nothing changes and the
        // transaction still commits.
        realm.where(TrackListModel.class).equalTo("stockIdn",searchresultdtl.stockIdn).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }
    //Add to cart item in realm DB
    private void addToCartList(SearchResultModel.Searchresultdtl searchresultdtl){
        // Same upsert as the track list but into CartListModel with the cart flag set; it is used
        // when the final button is pressed offline for a "bkt" row.
        realm.beginTransaction();
        CartListModel model = new CartListModel();
        model.setStockIdn(searchresultdtl.stockIdn);
        model.setQuot(searchresultdtl.quot);
        model.setQuotAmount(searchresultdtl.quotAmount);
        model.setQuotDis(searchresultdtl.quotDis);
        model.setCrtwt(searchresultdtl.crtwt);
        model.setBenchmarkRte(searchresultdtl.benchmarkRte);
        model.setStockStatus(searchresultdtl.status);
        model.setCart(true);
        realm.copyToRealmOrUpdate(model);
        realm.commitTransaction();
    }

    /**
     * Validates whichever field has focus: a focused price sets the discount, a focused discount
     * sets the price. With neither focused it returns false and Save does nothing.
     */
    private boolean checkConditions() {
        if (edtPrice.hasFocus()) {
            if (setDiscount())
                return true;
            else
                return false;
        } else if (edtDisc.hasFocus()) {
            if (setPrice())
                return true;
            else
                return false;
        }
        return false;
    }

    /**
     * Checks the typed price against the limits and, if it is valid, writes the matching discount;
     * an empty or out-of-range price resets the fields and shows an alert.
     */
    private boolean setDiscount() {
        if (TextUtils.isEmpty(edtPrice.getText().toString().trim())) {
            edtPrice.setText(searchresultdtl.quot);
            Globals.showAlertDialog(getActivity(), "Please enter valid value");
            return false;
        }
        double price = Globals.getDoubleValue(edtPrice.getText().toString());
        if (!(price < minLimit) && !(price > maxLimit)) {

           System.out.println("discount is yolo "+Globals.getFormatedDouble(priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()))));
            edtDisc.setText(Globals.getFormatedDouble(priceToDisc(Globals.getDoubleValue(edtPrice.getText().toString()))));
            return true;
        } else {
            edtPrice.setText(searchresultdtl.quot);
            edtDisc.setText(searchresultdtl.quotDis);
            Globals.showAlertDialog(getActivity(), "Please enter valid value");
        }
        return false;
    }

    /**
     * Turns the typed discount into a price, shows it, and accepts it only if the price is within
     * the limits; otherwise both fields return to the stone's values.
     */
    private boolean setPrice() {
        if (TextUtils.isEmpty(edtDisc.getText().toString().trim())) {
            edtDisc.setText(searchresultdtl.quotDis);
            Globals.showAlertDialog(getActivity(), "Please enter valid value");
            return false;
        }
        double price = discToPrice(Globals.getDoubleValue(edtDisc.getText().toString()));
        edtPrice.setText(Globals.getFormatedDouble(price));
        if (!(price < minLimit) && !(price > maxLimit)) {

            System.out.println("pricce is yolo "+Globals.getFormatedDouble(price));
            edtPrice.setText(Globals.getFormatedDouble(price));
            return true;
        } else {
            edtPrice.setText(searchresultdtl.quot);
            edtDisc.setText(searchresultdtl.quotDis);
            Globals.showAlertDialog(getActivity(), "Please enter valid value");
        }
        return false;
    }
}
