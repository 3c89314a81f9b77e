/*
 * Shows the full details of one stone passed in through intent extras: the search row, its image
 * URL prefixes and loyalty data. onCreate binds the views, then init reads the extras, labels the
 * final button by transaction type and requests loyalty details, whose success fills every view
 * through setData. The final button either issues the stone straight into the cart or loads the
 * existing bid and opens a popup. In that popup the discount and price are edited within
 * server-given limits while a one-second timer counts down; Save sends the bid and Remove cancels
 * it. The requests share searchresultdtl, infoModel (looked up from preferences just before each
 * transaction call), loadToEditBidModel, the popup's edit fields, the dialog and the timer.
 */
package com.example.student.kapugems.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.student.kapugems.R;
import com.example.student.kapugems.model.DataModel;
import com.example.student.kapugems.model.LoadLoylatyModel;
import com.example.student.kapugems.model.LoadToEditBidModel;
import com.example.student.kapugems.model.SearchResultDetailsModel;
import com.example.student.kapugems.model.SearchResultModel;
import com.example.student.kapugems.model.TransactionInfoModel;
import com.example.student.kapugems.model.UserModel;
import com.example.student.kapugems.utils.ApiCall;
import com.example.student.kapugems.utils.GetRequestParam;
import com.example.student.kapugems.utils.GetRetrofit;
import com.example.student.kapugems.utils.Globals;
import com.example.student.kapugems.utils.Preferences;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import static com.example.student.kapugems.utils.Constants.DIAMOND_IMAGE_NAME;
import static com.example.student.kapugems.utils.Constants.DIAMOND_IMAGE_PATH;
import static com.example.student.kapugems.utils.Constants.DIAMOND_WEB_PATH;
import static com.example.student.kapugems.utils.Constants.IMAGE_MODEL;
import static com.example.student.kapugems.utils.Constants.LOAD_LOYALTY_MODEL;
import static com.example.student.kapugems.utils.Constants.MESSAGE;
import static com.example.student.kapugems.utils.Constants.QTY;
import static com.example.student.kapugems.utils.Constants.QUOT;
import static com.example.student.kapugems.utils.Constants.QUOT_EXH_RTE;
import static com.example.student.kapugems.utils.Constants.REQ_DIS;
import static com.example.student.kapugems.utils.Constants.REQ_RTE;
import static com.example.student.kapugems.utils.Constants.RTE;
import static com.example.student.kapugems.utils.Constants.SEARCH_MODEL;
import static com.example.student.kapugems.utils.Constants.STATUS;
import static com.example.student.kapugems.utils.Constants.STOCKIDN;
import static com.example.student.kapugems.utils.Constants.STOCK_IDN;
import static com.example.student.kapugems.utils.Constants.STOCK_STATUS;
import static com.example.student.kapugems.utils.Constants.WEIGHT;
import static com.example.student.kapugems.utils.Globals.getCountDown;
import static com.example.student.kapugems.utils.Globals.getDoubleValue;
import static com.example.student.kapugems.utils.Globals.getFormatedDouble;
import static com.example.student.kapugems.utils.Globals.getPercentageValue;
import static com.example.student.kapugems.utils.Globals.internetCheck;
import static com.example.student.kapugems.utils.Globals.isConnected;
import static com.example.student.kapugems.utils.Globals.showAlertDialog;

public class SearchResultDetailsActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_vnm)
    TextView tvVnm;
    @BindView(R.id.img_content)
    ImageView imgContent;
    @BindView(R.id.img_diamond)
    ImageView imgDiamond;
    @BindView(R.id.img_video)
    ImageView imgVideo;
    @BindView(R.id.img_loc)
    CircleImageView imgLoc;
    @BindView(R.id.tv_packet_code)
    TextView tvPacketCode;
    @BindView(R.id.tv_lab)
    TextView tvLab;
    @BindView(R.id.tv_certification)
    TextView tvCertification;
    @BindView(R.id.img_gia)
    ImageView imgGia;
    @BindView(R.id.indicatorView)
    AVLoadingIndicatorView indicatorView;
    @BindView(R.id.ly_indicator)
    LinearLayout lyIndicator;
    @BindView(R.id.tv_tinge)
    TextView tvTinge;
    @BindView(R.id.tv_black_inc)
    TextView tvBlackInc;
    @BindView(R.id.tv_feather)
    TextView tvFeather;
    @BindView(R.id.tv_eye_clean)
    TextView tvEyeClean;
    @BindView(R.id.tv_milky)
    TextView tvMilky;
    @BindView(R.id.tv_ha)
    TextView tvHA;
    @BindView(R.id.tv_pcs)
    TextView tvPcs;
    @BindView(R.id.tv_cts)
    TextView tvCts;
    @BindView(R.id.tv_member_disc)
    TextView tvMemberDisc;
    @BindView(R.id.tv_quot)
    TextView tvQuot;
    @BindView(R.id.tv_quot_disc)
    TextView tvQuotDisc;
    @BindView(R.id.tv_quot_amount)
    TextView tvQuotAmount;
    @BindView(R.id.tv_final_amount)
    TextView tvFinalAmount;
    @BindView(R.id.tv_measurements)
    TextView tvMeasurements;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView((R.id.tv_depth))
    TextView tvDepth;
    @BindView(R.id.tv_table)
    TextView tvTable;
    @BindView(R.id.tv_gridle)
    TextView tvGridle;
    @BindView(R.id.tv_cr_pv)
    TextView tvCrPv;
    @BindView(R.id.tv_cr_hgt)
    TextView tvCrHgt;
    @BindView(R.id.tv_culet)
    TextView tvCulet;
    @BindView(R.id.tv_str_ln)
    TextView tvStrLn;
    @BindView(R.id.tv_lw)
    TextView tvLw;
    @BindView(R.id.tv_lr_half)
    TextView tvLrHalf;
    @BindView(R.id.tv_type_iia)
    TextView tvTypeIia;
    @BindView(R.id.tv_ins)
    TextView tvIns;
    @BindView(R.id.tv_ro)
    TextView tvRo;
    @BindView(R.id.tv_kts)
    TextView tvKts;
    @BindView(R.id.tv_comt)
    TextView tvComt;
    @BindView(R.id.tv_advance)
    TextView tvAdvance;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.btn_final_button)
    TextView btnFinalButton;
    TextView tvPricing;
    TextView tvPacket;

    private UserModel userModel;
    private Globals globals;
    private Preferences preferences;
    /**
     * Keeps its empty default when the intent has no extras; doLoadDNARequest sends it as the only
     * request parameter.
     */
    private String stockIdn = "";
    /**
     * Filled only by a successful doLoadDNARequest response; setData does not read it.
     */
    private SearchResultDetailsModel model;
    /**
     * Search row from the extras; nearly every method reads it, and init starts the first load
     * only when it is present.
     */
    private SearchResultModel.Searchresultdtl searchresultdtl;
    private SearchResultModel.Imagedtl imagedtl;


    private int totSelected = 0;
    private double totalAmnt = 0.00, crts = 0.00, avgDis = 0.00, avgPrice = 0.00, totRAP = 0.00;
    /**
     * Arrives in the extras, then is replaced by the parsed loyalty response before setData reads
     * its member discount.
     */
    private LoadLoylatyModel loadLoylatyMode;
    /**
     * Set by doLoadToEditRequest just before showRatePopup; the countdown timer rewrites its start
     * and end strings in place every second.
     */
    private LoadToEditBidModel loadToEditBidModel;
    /**
     * The current bid popup; a new Dialog replaces it each time showRatePopup runs, and the
     * request callbacks dismiss it.
     */
    private Dialog dialog;
    private TextView tvTimer;
    /**
     * Bid bounds, step and discount step for the open popup; showRatePopup resets and recomputes
     * them, and the popup listeners read them.
     */
    double minLimit = 0, maxLimit = 0, amount = 0, jump = 0, diff = 0;
    /**
     * Replaced by setTimerForTextViewTImer and set to null by stopTimer, so null means no
     * countdown is running.
     */
    Timer timer = new Timer();
    /**
     * Null until the first popup is built; dataTrnsDTLLIst then sends empty strings for the
     * requested rate and discount.
     */
    private EditText edtDisc, edtPrice;
    /**
     * Transaction settings chosen by loadTransactionInfo; every transaction request reads its
     * processIdn.
     */
    private TransactionInfoModel infoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_details);
        // bind has to run before init, because init writes to the toolbar and the final button.
        ButterKnife.bind(this);
        init();

    }

    private void init() {
        // User data is read once here; the clientkey, logid and buyer ids in it go into every
        // request this screen sends.
        userModel = new Preferences(this).getUserData();
        globals = new Globals(this);
        preferences = new Preferences(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.nav_search_result));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Without extras every model stays null and init skips the load, so the views keep their
        // layout values.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            stockIdn = extras.getString(STOCKIDN);
            searchresultdtl = (SearchResultModel.Searchresultdtl) extras.getSerializable(SEARCH_MODEL);
            imagedtl = (SearchResultModel.Imagedtl) extras.getSerializable(IMAGE_MODEL);
            loadLoylatyMode = (LoadLoylatyModel) extras.getSerializable(LOAD_LOYALTY_MODEL);
        }
        if (searchresultdtl != null) {
            // Only the value "N" hides the plot image view; any other value leaves it showing.
            if (searchresultdtl.plotimg.equals("N")) {
                imgDiamond.setVisibility(View.GONE);
            }
            // The same "bkt" test in onViewClicked decides whether the button adds to the cart or
            // opens the bid flow, so the label and the action always agree.
            if (searchresultdtl.transactiontype.equals("bkt")) {
                btnFinalButton.setText("Add To Cart");
            } else {
                btnFinalButton.setText("Add Bid");
            }
            // The views are filled only after this request succeeds, because setData is called
            // from its callback.
            loadDetails(searchresultdtl.quotAmount);
        }

    }

    private void loadDetails(final String quotAmount) {
        // With no connection the method returns before any request, and the screen stays unfilled.
        if (!internetCheck(this)) {
            return;
        }
        String clientKey = userModel.result.clientkey;
        String actName = "loadLoyaltyDtl";
        String agent = "application/json";
        String auth = "YOUR_AUTH_TOKEN";
        String logiId = userModel.result.logid;
        String req = "android";
        String baseUrl = getString(R.string.marketing_transaction_web_url);

        // Loyalty parameters come from the user's employee, buyer and buyer-terms ids, the row's
        // quoted amount and the user's exchange rate.
        Call<JsonObject> jsonObjectCall = new GetRetrofit().getRetrofit(this).create(ApiCall.class).getRequest(clientKey, actName, agent, auth, logiId, req, baseUrl, GetRequestParam.getLoadLoyaltyParams(userModel.result.userdtl.empidn, userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, quotAmount, userModel.result.userdtl.xrte));
        // The indicator started here is stopped in both onResponse and onFailure, so it never
        // stays spinning after the call ends.
        globals.startIndicator(indicatorView, lyIndicator, this);
        jsonObjectCall.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, SearchResultDetailsActivity.this);
                if (response.body() != null) {
                    JSONObject jsonObject;
                    try {
                        if (response.body() != null) {
                            jsonObject = new JSONObject(response.body().toString());
                            Log.e("SearchResult", jsonObject.toString());
                            // On "SUCCESS" the exchange rate is saved, the whole body is parsed
                            // into LoadLoylatyModel, and only then does setData run, so it reads
                            // the fresh loyalty result.
                            if (jsonObject.getString(STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(jsonObject);
                                loadLoylatyMode = new Gson().fromJson(jsonObject.toString(), LoadLoylatyModel.class);
                                setData();

                            } else {
                                // Any other status shows the server's MESSAGE and leaves the views
                                // unfilled.
                                Toast.makeText(SearchResultDetailsActivity.this, jsonObject.getString(MESSAGE), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            globals.showUnexpectedErrorToast(SearchResultDetailsActivity.this);
                        }
                    } catch (JSONException e) {
                        // A JSONException, such as a body without a STATUS key, is only logged;
                        // the user sees no message.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failures (no response at all) show the generic error and stop the
                // indicator.
                globals.showUnexpectedErrorToast(SearchResultDetailsActivity.this);
                globals.stopIndicator(indicatorView, lyIndicator, SearchResultDetailsActivity.this);

            }
        });
    }

    private void doLoadDNARequest() {
        if (!internetCheck(this)) {
            return;
        }
        String clientKey = userModel.result.clientkey;
        String actName = "loadDNA";
        String agent = "application/json";
        String auth = "YOUR_AUTH_TOKEN";
        String logiId = userModel.result.logid;
        String req = "android";
        String baseUrl = getString(R.string.marketing_search_url);


        // Only stockIdn is sent; unlike the other requests, no loading indicator is shown for this
        // one.
        Call<JsonObject> jsonObjectCall = new GetRetrofit().getRetrofit(this).create(ApiCall.class).getRequest(clientKey, actName, agent, auth, logiId, req, baseUrl, GetRequestParam.getSearchDetailsParams(stockIdn));

        jsonObjectCall.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JSONObject jsonObject;
                try {
                    if (response.body() != null) {
                        jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.getString(STATUS).equals("SUCCESS")) {
                            globals.saveExchRateFromResponse(jsonObject);
                            // The parsed model is stored, but the setData that follows still takes
                            // its values from searchresultdtl.
                            model = new Gson().fromJson(jsonObject.toString(), SearchResultDetailsModel.class);
                            setData();

                        } else {
                            Toast.makeText(SearchResultDetailsActivity.this, jsonObject.getString(MESSAGE), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        globals.showUnexpectedErrorToast(SearchResultDetailsActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(SearchResultDetailsActivity.this);
            }
        });
    }

    private void setData() {
        // setData dereferences searchresultdtl and loadLoylatyMode.result, so both must be set;
        // the loadDetails success path guarantees the latter.
        tvPacketCode.setText(searchresultdtl.pktCode);
        if (!isConnected(this)) {
            // Offline: load the stone image from the locally stored copy
            ContextWrapper cw = new ContextWrapper(this);
            // getDir creates the private "Images" directory when it does not yet exist, so the
            // isDirectory check below normally passes.
            File directory = cw.getDir("Images", Context.MODE_PRIVATE);
            // Accepts only files whose name equals the row's stockImage, ignoring case.
            FilenameFilter filter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    if (searchresultdtl.stockImage.equalsIgnoreCase(filename)) {
                        return true;
                    }
                    return false;
                }
            };


            if (directory.isDirectory()) {

                // Each match is decoded and shown in turn, so with several matches the last one
                // listed stays visible; a file that fails to decode gives a null bitmap, which
                // clears the view.
                File[] files = directory.listFiles(filter);
                for (File file : files) {
                    String name = file.getName();
                    String path = file.getAbsolutePath();
                    Log.d("name=", name);
                    Log.d("path=", path);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    imgContent.setImageBitmap(myBitmap);
                }
            }
        } else {
            // Online, the URL is imagedtl's stockImage prefix followed by the row's own stockImage
            // file name; without imagedtl no URL is built.
            Glide.with(this).load(imagedtl == null ? "" : imagedtl.stockImage + searchresultdtl.stockImage).into(imgContent);
        }
        // The lab icon URL is the image base URL, then "lab/", then the lab name and ".png"; for
        // lab "X" that ends in "lab/X.png".
        Glide.with(this).load(getString(R.string.image_base_url) + "lab/" + searchresultdtl.lab + ".png").into(imgGia);
        // Location icons are looked up with an upper-case ".PNG" extension, unlike the lab icons.
        Glide.with(this).load(getString(R.string.location_img_url) + searchresultdtl.loc + ".PNG").into(imgLoc);
        // Joins three grades with dashes; for ct "A", po "B" and sy "C" this gives "A-B-C", which
        // the title string receives as its fifth argument.
        String csy = searchresultdtl.ct + "-" + searchresultdtl.po + "-" + searchresultdtl.sy;
        // The argument order must match the placeholders of result_title_details: sh, crtwt, co,
        // pu, the joined grades, then fl.
        tvVnm.setText(getString(R.string.result_title_details, searchresultdtl.sh, searchresultdtl.crtwt, searchresultdtl.co, searchresultdtl.pu, csy, searchresultdtl.fl));
        tvCertification.setText(searchresultdtl.certno);
        tvLab.setText(searchresultdtl.lab);
        tvTinge.setText(searchresultdtl.tinge);
        tvBlackInc.setText(searchresultdtl.nt);
        tvFeather.setText(searchresultdtl.white);
        tvEyeClean.setText(searchresultdtl.it);
        tvMilky.setText(searchresultdtl.milky);
        tvHA.setText(searchresultdtl.ha);
        // A detail row always stands for one stone, so the piece count is fixed at "1".
        tvPcs.setText("1");
        tvCts.setText(searchresultdtl.crtwt);
        // The member discount comes from the loyalty response, not from the search row.
        tvMemberDisc.setText(loadLoylatyMode.result.lmemberdiscount);
        tvQuot.setText(searchresultdtl.quot);
        tvQuotDisc.setText(searchresultdtl.quotDis);
        tvQuotAmount.setText(searchresultdtl.quotAmount);
        // The final amount shows the same quoted value as tvQuot; the quoted discount and amount
        // have their own views.
        tvFinalAmount.setText(searchresultdtl.quot);
        tvMeasurements.setText(searchresultdtl.measurement);
        tvHeight.setText(searchresultdtl.ht);
        tvDepth.setText(searchresultdtl.dp);
        tvTable.setText(searchresultdtl.tbl);
        tvGridle.setText(searchresultdtl.grdl);
        // Each of these two views shows a pair of row values joined by " | ".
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
        // The comment view is always cleared here.
        tvComt.setText("");


    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow (android.R.id.home) is routed to the same handling as the system
        // back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }


    public void onViewClicked(View view) {
        // Stays null for any other view id, so nothing is started.
        Intent intent = null;
        switch (view.getId()) {

            case R.id.img_video:
                intent = new Intent(this, DiamondWebActivity.class);
                // The video URL is imagedtl's videosUrl prefix plus the row's videosUrl; without
                // imagedtl an empty path is passed.
                intent.putExtra(DIAMOND_WEB_PATH, imagedtl != null ? imagedtl.videosUrl + searchresultdtl.videosUrl : "");
                break;
            case R.id.img_gia:
                intent = new Intent(this, DiamondImageActivity.class);
                // The certificate viewer gets both the full path (prefix plus file) and the bare
                // file name.
                intent.putExtra(DIAMOND_IMAGE_PATH, imagedtl != null ? imagedtl.certImage + searchresultdtl.certImage : "");
                intent.putExtra(DIAMOND_IMAGE_NAME, searchresultdtl.certImage);
                break;
        }
        // Both targets also receive the image prefixes and the whole row under "DiamondDetails".
        if (intent != null) {
            intent.putExtra(IMAGE_MODEL, imagedtl);
            intent.putExtra("DiamondDetails", searchresultdtl);
            startActivity(intent);
        }
    }

    /**
     * A "bkt" listing goes into the cart; any other opens the bid popup of the row's bid type.
     */
    @OnClick(R.id.btn_final_button)
    public void onViewClicked() {
        // loadTransactionInfo must run first, because both requests read infoModel.processIdn; the
        // cart uses the "bkt" entry, while a bid uses the entry named by the row's bidtype.
        if (searchresultdtl.transactiontype.equals("bkt")) {
            loadTransactionInfo("bkt");
            doAddToCartCall();
        } else {
            loadTransactionInfo(searchresultdtl.bidtype);
            doLoadToEditRequest();
        }
    }

    /**
     * Asks the server for the existing bid and its limits on this stone, then opens the bid popup.
     * Without a connection it returns silently and no popup appears.
     */
    private void doLoadToEditRequest() {
        // Without a connection this returns silently and the popup never opens.
        if (!internetCheck(this)) {
            return;
        }
        // Sends the buyer and terms ids, the transaction's processIdn, the stone id and the row's
        // quoted price and discount.
        Call<JsonObject> jsonObjectCall = new GetRetrofit().getRetrofit(this).create(ApiCall.class).getRequest(userModel.result.clientkey,
                "loadToEditBid",
                "application/json",
                "YOUR_AUTH_TOKEN",
                userModel.result.logid,
                "android",
                getString(R.string.marketing_transaction_web_url),
                GetRequestParam.getEditToBidParams(userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, infoModel.processIdn, searchresultdtl.stockIdn, searchresultdtl.quot, searchresultdtl.quotDis));
        // The indicator is stopped in both callbacks below.
        globals.startIndicator(indicatorView, lyIndicator, this);

        jsonObjectCall.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, SearchResultDetailsActivity.this);
                if (response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.getString(STATUS).equals("SUCCESS")) {
                            globals.saveExchRateFromResponse(jsonObject);
                            // The result is stored before showRatePopup, which reads its timing,
                            // limit and previous-bid fields.
                            loadToEditBidModel = new Gson().fromJson(jsonObject.toString(), LoadToEditBidModel.class);
                            showRatePopup();
                        } else {
                            Toast.makeText(SearchResultDetailsActivity.this, jsonObject.getString(MESSAGE), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(SearchResultDetailsActivity.this);
                globals.stopIndicator(indicatorView, lyIndicator, SearchResultDetailsActivity.this);
            }
        });
    }

    private void loadTransactionInfo(String key) {
        // The preferences hold one JSON object whose keys are transaction types, each mapping to
        // that transaction's settings.
        JSONObject transactionObj = null;
        try {
            JSONObject transactionMapObj = new JSONObject(preferences.getTransactionMap());
            // getJSONObject throws JSONException for a missing key or malformed map, which is
            // caught here and leaves transactionObj null.
            transactionObj = transactionMapObj.getJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When the lookup fails infoModel is not cleared, so it keeps its previous value or stays
        // null.
        if (transactionObj != null) {
            infoModel = new Gson().fromJson(transactionObj.toString(), TransactionInfoModel.class);
        }
    }

    private void doAddToCartCall() {
        // Adding to the cart uses the same "issuePackets" action and parameter builder as
        // submitting a bid.
        if (!internetCheck(this)) {
            return;
        }
        String clientKey = userModel.result.clientkey;
        String actName = "issuePackets";
        String agent = "application/json";
        String auth = "YOUR_AUTH_TOKEN";
        String logiId = userModel.result.logid;
        String req = "android";
        String baseUrl = getString(R.string.marketing_transaction_web_url);

        // The packet list is built now; on this path the edit fields are null unless a popup was
        // opened earlier, in which case their last text is sent.
        Call<JsonObject> jsonObjectCall = new GetRetrofit().getRetrofit(this).create(ApiCall.class).getRequest(clientKey, actName, agent, auth, logiId, req, baseUrl, GetRequestParam.getAddBidParams(infoModel.processIdn, userModel.result.userdtl.empidn, userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, dataTrnsDTLLIst()));
        globals.startIndicator(indicatorView, lyIndicator, this);

        jsonObjectCall.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                globals.stopIndicator(indicatorView, lyIndicator, SearchResultDetailsActivity.this);
                if (response.body() != null) {
                    JSONObject jsonObject;
                    try {
                        if (response.body() != null) {
                            jsonObject = new JSONObject(response.body().toString());
                            Log.e("SearchResult", jsonObject.toString());
                            // On success the exchange rate is saved and the reply parsed; no
                            // further message or screen change follows.
                            if (jsonObject.getString(STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(jsonObject);
                                DataModel dataModel = new Gson().fromJson(jsonObject.toString(), DataModel.class);
                            } else {
                                Toast.makeText(SearchResultDetailsActivity.this, jsonObject.getString(MESSAGE), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            globals.showUnexpectedErrorToast(SearchResultDetailsActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(SearchResultDetailsActivity.this);
                globals.stopIndicator(indicatorView, lyIndicator, SearchResultDetailsActivity.this);

            }
        });

    }

    private JsonArray dataTrnsDTLLIst() {
        // The request always carries a one-element array describing just this stone.
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(QUOT_EXH_RTE, searchresultdtl.exh_rte);
        jsonObject.addProperty(QTY, "1");
        jsonObject.addProperty(WEIGHT, searchresultdtl.crtwt);
        jsonObject.addProperty(RTE, searchresultdtl.benchmarkRte);
        jsonObject.addProperty(QUOT, searchresultdtl.quot);
        // Requested rate and discount are read from the popup fields at the moment the request is
        // built, which is why doAddBidRequest must run before the dialog goes away.
        jsonObject.addProperty(REQ_RTE, edtPrice == null ? "" : edtPrice.getText().toString());
        jsonObject.addProperty(REQ_DIS, edtDisc == null ? "" : edtDisc.getText().toString());
        jsonObject.addProperty(STOCK_IDN, searchresultdtl.stockIdn);
        jsonObject.addProperty(STOCK_STATUS, searchresultdtl.status);
        jsonArray.add(jsonObject);
        return jsonArray;
    }


    private void showRatePopup() {
        // A new dialog is built on every call; being non-cancelable, it ignores back presses and
        // outside taps, so only its own buttons close it.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.add_bid_layout);
        // The window spans the screen width and is transparent so only the layout's own background
        // shows.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvHeader = dialog.findViewById(R.id.tv_header);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvRap = dialog.findViewById(R.id.tv_rap);
        TextView tvDisc = dialog.findViewById(R.id.tv_disc);


        TextView tvDiscMinus = dialog.findViewById(R.id.tv_disc_minus);
        TextView tvDiscPlus = dialog.findViewById(R.id.tv_disc_plus);


        TextView tvPrice = dialog.findViewById(R.id.tv_price);

        TextView tvPriceMinus = dialog.findViewById(R.id.tv_price_minus);
        TextView tvPricePlus = dialog.findViewById(R.id.tv_price_plus);

        TextView tvRemove = dialog.findViewById(R.id.tv_remove);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvSave = dialog.findViewById(R.id.tv_save);
        // Kept in a field because the timer task updates it every second.
        tvTimer = dialog.findViewById(R.id.tv_timer);

        edtDisc = dialog.findViewById(R.id.edt_disc);
        edtPrice = dialog.findViewById(R.id.edt_price);


        // Reset so limits and steps from an earlier popup never carry over.
        diff = 0;
        jump = 0;
        minLimit = 0;
        maxLimit = 0;

        UserModel.Transactioninfo info = userModel.result.transactioninfo;
        LoadToEditBidModel.Result result = loadToEditBidModel.result;
        try {
            // A negative start value switches the label to an "End:" countdown of endDateTime;
            // otherwise it counts toward the start. A null or non-numeric start throws
            // NumberFormatException, which is caught and leaves the layout's text.
            if (Long.parseLong(result.startDateTime) < 0) {
                tvTimer.setText("End: " + getCountDown(result.endDateTime));
            } else {
                tvTimer.setText("Start:" + getCountDown(result.startDateTime));
            }

        } catch (NumberFormatException e) {

        }
        // The timer starts after the first text is set and keeps it current every second.
        setTimerForTextViewTImer();


        // Remove appears only when deletion is allowed ("Y") and a bid already exists (bidexists
        // above 0); "Y" with no bid leaves the layout default, any other value hides it, and a
        // null eb leaves it untouched.
        if (info.eb != null) {
            if (info.eb.deleteallowed.equals("Y")) {
                if (getDoubleValue(result.bidexists) > 0) {
                    tvRemove.setVisibility(View.VISIBLE);
                }
            } else {
                tvRemove.setVisibility(View.GONE);
            }
        }

        // An empty start or end time hides Remove, Save and the timer view, leaving the popup
        // read-only; the timer itself keeps running.
        if ((result.startDateTime != null && result.startDateTime.isEmpty()) || (result.endDateTime != null && result.endDateTime.isEmpty())) {
            tvRemove.setVisibility(View.GONE);
            tvSave.setVisibility(View.GONE);
            tvTimer.setVisibility(View.GONE);
        }

        String applyOn = "";
        double basePrice = 0, downBy = 0, upBy = 0;

        // Missing server values fall back to a step of 0, a 6 for downBy and upBy, and "price" as
        // the base.
        if (result != null) {
            if (result.diffpct != null && !result.diffpct.isEmpty()) {
                diff = getDoubleValue(result.diffpct);
            } else {
                diff = 0;
            }
            downBy = result.downby == null ? 6 : getDoubleValue(result.downby);
            upBy = result.upby == null ? 6 : getDoubleValue(result.upby);
            applyOn = result.applyon == null ? "price" : result.applyon;
        }


        // With "rap" the base is the row's benchmarkRte and only the discount steppers stay
        // visible; otherwise the base is the quoted price and only the price steppers stay
        // visible.
        if (applyOn.equals("rap")) {
            basePrice = getDoubleValue(searchresultdtl.benchmarkRte);
            tvPriceMinus.setVisibility(View.INVISIBLE);
            tvPricePlus.setVisibility(View.INVISIBLE);

        } else {
            basePrice = getDoubleValue(searchresultdtl.quot);
            tvDiscMinus.setVisibility(View.INVISIBLE);
            tvDiscPlus.setVisibility(View.INVISIBLE);
        }

        // A zero step hides all steppers and makes both fields focusable for typing; otherwise the
        // fields cannot take focus and the bid moves only in steps of jump.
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
            jump = getPercentageValue(basePrice, diff);
        }


        // Allowed bid range around the quoted price
        minLimit = getDoubleValue(searchresultdtl.quot) - getPercentageValue(basePrice, downBy);
        // Both bounds centre on the quoted price, but their widths come from basePrice, which
        // differs from the quote when applyOn is "rap".
        maxLimit = getDoubleValue(searchresultdtl.quot) + getPercentageValue(basePrice, upBy);


        // The fixed labels show the row's values, while the edit fields start from the previous
        // bid's reqDis and reqRte sent by the server.
        if (loadToEditBidModel != null) {
            tvHeader.setText(loadToEditBidModel.result.print);
            tvTitle.setText(searchresultdtl.sh + " | " + searchresultdtl.crtwt + " " + searchresultdtl.co + " " + searchresultdtl.ca + " | " + searchresultdtl.fl);
            tvRap.setText(searchresultdtl.benchmarkRte);
            tvDisc.setText(searchresultdtl.quotDis);
            tvPrice.setText(searchresultdtl.quot);
            edtDisc.setText(loadToEditBidModel.result.reqDis);
            edtPrice.setText(loadToEditBidModel.result.reqRte);
        }


        // On Done an empty discount restores the quoted one; otherwise it is converted with
        // discToPrice. For benchmarkRte 5000, exh_rte 1 and discount -30 the price is 3500. A
        // price outside the limits restores both quoted values; returning true consumes the Done
        // action.
        edtDisc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (TextUtils.isEmpty(edtDisc.getText().toString().trim())) {
                        edtDisc.setText(searchresultdtl.quotDis);
                        showAlertDialog(SearchResultDetailsActivity.this, "Please enter valid value");
                    } else {
                        double discountPrice = discToPrice(getDoubleValue(edtDisc.getText().toString()));
                        edtPrice.setText(getFormatedDouble(discountPrice));

                        if (discountPrice < minLimit || discountPrice > maxLimit) {
                            edtPrice.setText(searchresultdtl.quot);
                            edtDisc.setText(searchresultdtl.quotDis);
                            showAlertDialog(SearchResultDetailsActivity.this, "Please enter valid value");
                        } else {
                            edtPrice.setText(getFormatedDouble(discountPrice));
                        }
                    }
                    return true;
                }
                return false;
            }
        });


        // The mirror of the discount handler: the typed price is range-checked first, and only a
        // valid price is converted back with priceToDisc, so 3500 with the same rates gives -30.
        edtPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (TextUtils.isEmpty(edtPrice.getText().toString().trim())) {
                        edtPrice.setText(searchresultdtl.quot);
                        showAlertDialog(SearchResultDetailsActivity.this, "Please enter valid value");
                    } else {
                        double price = getDoubleValue(edtPrice.getText().toString());
                        if (price < minLimit || price > maxLimit) {
                            edtPrice.setText(searchresultdtl.quot);
                            edtDisc.setText(searchresultdtl.quotDis);
                            showAlertDialog(SearchResultDetailsActivity.this, "Please enter valid value");
                        } else {
                            edtDisc.setText(getFormatedDouble(priceToDisc(getDoubleValue(edtPrice.getText().toString()))));
                        }
                    }
                    return true;
                }
                return false;
            }
        });


        tvDiscMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each stepper moves the price by jump and the discount by diff, without
                // converting between them. The change applies only when the new price stays
                // strictly inside the bound: with price 3500, jump 35 and minLimit 3480, 3465
                // fails the test and nothing changes.
                amount = getDoubleValue(edtPrice.getText().toString());
                amount = amount - jump;
                if (amount > minLimit) {
                    edtPrice.setText(getFormatedDouble(amount));
                    edtDisc.setText(getFormatedDouble(getDoubleValue(edtDisc.getText().toString()) - diff));

                }
            }
        });


        // Same as the minus stepper in the other direction; the new price must stay strictly below
        // maxLimit.
        tvDiscPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount = getDoubleValue(edtPrice.getText().toString());
                amount = amount + jump;
                if (amount < maxLimit) {
                    edtPrice.setText(getFormatedDouble(amount));
                    edtDisc.setText(getFormatedDouble(getDoubleValue(edtDisc.getText().toString()) + diff));
                }

            }
        });

        // Behaves exactly like tvDiscMinus; which pair of steppers is visible depends on applyOn.
        tvPriceMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount = getDoubleValue(edtPrice.getText().toString());
                amount = amount - jump;
                if (amount > minLimit) {
                    edtPrice.setText(getFormatedDouble(amount));
                    edtDisc.setText(getFormatedDouble(getDoubleValue(edtDisc.getText().toString()) - diff));

                }
            }
        });


        // Behaves exactly like tvDiscPlus, stepping up by jump and diff.
        tvPricePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount = getDoubleValue(edtPrice.getText().toString());
                amount = amount + jump;
                if (amount < maxLimit) {
                    edtPrice.setText(getFormatedDouble(amount));
                    edtDisc.setText(getFormatedDouble(getDoubleValue(edtDisc.getText().toString()) + diff));

                }
            }
        });


        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty fields are first reset to the quoted values and flagged, so the later
                // checks never parse an empty string.
                boolean isError = false;

                if (TextUtils.isEmpty(edtDisc.getText().toString().trim())) {
                    edtDisc.setText(searchresultdtl.quotDis);
                    isError = true;
                }
                if (TextUtils.isEmpty(edtPrice.getText().toString().trim())) {
                    edtPrice.setText(searchresultdtl.quot);
                    isError = true;
                }

                if (!isError) {



                    // The discount is converted to a price and range-checked first; a failure
                    // restores the quoted pair and skips the next step.
                    double discountPrice = discToPrice(getDoubleValue(edtDisc.getText().toString()));
                    edtPrice.setText(getFormatedDouble(discountPrice));

                    if (discountPrice < minLimit || discountPrice > maxLimit) {
                        edtPrice.setText(searchresultdtl.quot);
                        edtDisc.setText(searchresultdtl.quotDis);
                        isError=true;
                    } else {
                        edtPrice.setText(getFormatedDouble(discountPrice));
                    }


                }

                if(!isError) {
                    // This check sees the price just derived from the discount, then rewrites the
                    // discount from it with priceToDisc, so both fields end consistent before
                    // sending.
                    double price = getDoubleValue(edtPrice.getText().toString());
                    if (price < minLimit || price > maxLimit) {
                        edtPrice.setText(searchresultdtl.quot);
                        edtDisc.setText(searchresultdtl.quotDis);
                        isError=true;
                    } else {
                        edtDisc.setText(getFormatedDouble(priceToDisc(getDoubleValue(edtPrice.getText().toString()))));
                    }
                }


                if (isError) {
                    showAlertDialog(SearchResultDetailsActivity.this, "Please enter valid value");
                } else {
                    // doAddBidRequest builds its parameters immediately, reading the edit fields
                    // before the dialog is dismissed and the timer stopped.
                    doAddBidRequest(infoModel);
                    stopTimer();
                    dialog.dismiss();

                }

            }
        });

        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true lets a successful cancel close this popup and stop its timer.
                doRemoveRequest(true);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends nothing; it only stops the countdown and closes the popup.
                stopTimer();
                dialog.dismiss();
            }
        });


        // Shown only after every listener is attached, so no button can be pressed unwired.
        dialog.show();

    }

    // Counts the bid start/end time down by one second per tick
    private void setTimerForTextViewTImer() {
        // Any earlier Timer is cancelled before a new one replaces the field, so only one timer
        // decrements the value.
        stopTimer();
        // A cancelled Timer cannot be reused, so a new one is created; delay 0 makes the first
        // tick immediate, then one runs every 1000 ms.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the view update is posted to
                // the main thread, where Android views must be changed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // Each tick lowers the stored values by 1000. From start 2000 and end
                            // 9000: start becomes 1000 then 0 while end drops to 8000 and 7000;
                            // start 0 is not negative, so both drop again to -1000 and 6000, and
                            // from then on only end falls under "End:". Parse failures are caught
                            // and leave the text unchanged.
                            if (Long.parseLong(loadToEditBidModel.result.startDateTime) < 0) {
                                long endTime = Long.parseLong(loadToEditBidModel.result.endDateTime);
                                endTime = endTime - 1000;
                                loadToEditBidModel.result.endDateTime = String.valueOf(endTime);
                                tvTimer.setText("End: " + getCountDown(loadToEditBidModel.result.endDateTime));
                            } else {
                                long startTime = Long.parseLong(loadToEditBidModel.result.startDateTime);
                                startTime = startTime - 1000;
                                loadToEditBidModel.result.startDateTime = String.valueOf(startTime);
                                tvTimer.setText("Start:" + getCountDown(loadToEditBidModel.result.startDateTime));
                                loadToEditBidModel.result.endDateTime = String.valueOf(Long.parseLong(loadToEditBidModel.result.endDateTime) - 1000);
                            }
                        } catch (Exception e) {

                        }

                    }
                });
            }
        }, 0, 1000);
    }

    private void stopTimer() {
        // The null check makes repeated calls harmless, which matters because Cancel, Save, the
        // request callbacks and onDestroy all call it.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer here keeps its thread from posting updates after the activity is
        // gone.
        stopTimer();
        super.onDestroy();
    }


    private void doRemoveRequest(final boolean isFromDialog) {
        // Without a connection nothing is sent and the popup stays open.
        if (!internetCheck(this)) {
            return;
        }
        // The "cancel" action identifies the bid by processIdn, the buyer ids, the stone id and
        // the user's exchange rate.
        Call<JsonObject> jsonObjectCall = new GetRetrofit().getRetrofit(this).create(ApiCall.class).getRequest(userModel.result.clientkey,
                "cancel",
                "application/json",
                "YOUR_AUTH_TOKEN",
                userModel.result.logid,
                "android",
                this.getString(R.string.marketing_transaction_web_url),
                GetRequestParam.getRemoveParams(infoModel.processIdn, userModel.result.userdtl.empidn, userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, searchresultdtl.stockIdn, userModel.result.userdtl.xrte));

        jsonObjectCall.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    JSONObject jsonObject;
                    try {
                        if (response.body() != null) {
                            jsonObject = new JSONObject(response.body().toString());
                            Log.e("SearchResult", jsonObject.toString());
                            if (jsonObject.getString(STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(jsonObject);
                                // Only the popup path closes the dialog after a successful cancel;
                                // no loading indicator is used for this request.
                                if (isFromDialog) {
                                    if (dialog != null) {
                                        stopTimer();
                                    }
                                    dialog.dismiss();
                                }
                            } else {
                                Toast.makeText(SearchResultDetailsActivity.this, jsonObject.getString(MESSAGE), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            globals.showUnexpectedErrorToast(SearchResultDetailsActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(SearchResultDetailsActivity.this);
            }
        });
    }

    private double discToPrice(double disc) {
        // The reference price is benchmarkRte times exh_rte, and the discount scales it by (disc +
        // 100) / 100; with 5000 and 2 the reference is 10000, so disc -30 gives 7000.
        double aDouble = getDoubleValue(searchresultdtl.benchmarkRte) * getDoubleValue(searchresultdtl.exh_rte);
        double price = (aDouble) * ((disc + 100) / 100);
        double baseprice = getDoubleValue(searchresultdtl.exh_rte);

        return price;
    }

    private double priceToDisc(double price) {
        // Inverts discToPrice: disc = price * 100 / reference - 100, so 7000 against 10000 gives
        // 70 - 100 = -30. A zero reference yields Infinity or NaN in double arithmetic rather than
        // an exception.
        double aDouble = getDoubleValue(searchresultdtl.benchmarkRte) * getDoubleValue(searchresultdtl.exh_rte);
        price = price * 100;
        double disc = (price / aDouble) - 100;
        double baseprice = getDoubleValue(searchresultdtl.exh_rte);

        return disc;
    }


    private void doAddBidRequest(TransactionInfoModel infoModel) {
        if (!internetCheck(this)) {
            return;
        }

        // Uses the same "issuePackets" action and parameter builder as the cart, but
        // dataTrnsDTLLIst now carries the rate and discount typed in the popup.
        Call<JsonObject> jsonObjectCall = new GetRetrofit().getRetrofit(this).create(ApiCall.class).getRequest(userModel.result.clientkey, "issuePackets", "application/json", "YOUR_AUTH_TOKEN", userModel.result.logid, "android", this.getString(R.string.marketing_transaction_web_url),
                GetRequestParam.getAddBidParams(
                        infoModel.processIdn,
                        userModel.result.userdtl.empidn,
                        userModel.result.userdtl.byridn,
                        userModel.result.userdtl.buyerTermsIdn,
                        dataTrnsDTLLIst()));
        jsonObjectCall.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Stops the indicator when the reply arrives, whatever its status.
                globals.stopIndicator(indicatorView, lyIndicator, SearchResultDetailsActivity.this);
                if (response.body() != null) {
                    JSONObject jsonObject;
                    try {
                        if (response.body() != null) {
                            jsonObject = new JSONObject(response.body().toString());
                            Log.e("SearchResult", jsonObject.toString());
                            if (jsonObject.getString(STATUS).equals("SUCCESS")) {
                                globals.saveExchRateFromResponse(jsonObject);
                                // On success the countdown is stopped and the popup closed when
                                // one exists; other statuses show the server message.
                                if (dialog != null) {

                                    stopTimer();
                                    dialog.dismiss();
                                }
                            } else {
                                Toast.makeText(SearchResultDetailsActivity.this, jsonObject.getString(MESSAGE), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            globals.showUnexpectedErrorToast(SearchResultDetailsActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure shows only the generic error toast.
                globals.showUnexpectedErrorToast(SearchResultDetailsActivity.this);
            }
        });
    }
}
