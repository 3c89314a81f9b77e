/*
 * Lets a user build a diamond search from selectable properties and status buttons stored in
 * Realm, and shows the live match count. Online, the count comes from a "searchCount" server call.
 * Offline, it comes from a Realm query over stored DiamondModel rows. The search button then opens
 * the result screen. A second flow fills the offline store: the download menu action checks
 * connectivity, then the storage permission, then shows a confirm dialog, a terms WebView and an
 * options dialog. It then calls "search", can wipe old local data, stores rows with status MKAV
 * and runs AsyncTasks that save certificate and stock images to the private "Images" directory.
 * The Realm instance, searchIDn, getCountModel, the tvCount text and mProgressDialog are shared by
 * both flows.
 */
package com.example.student.kapugems.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.student.kapugems.BaseApplication;
import com.example.student.kapugems.R;
import com.example.student.kapugems.activity.SearchResultActivity;
import com.example.student.kapugems.activity.UserLandingActivity;
import com.example.student.kapugems.adapter.PRPParentAdapter;
import com.example.student.kapugems.adapter.PacketSearchAdapter;
import com.example.student.kapugems.adapter.TopButtonAdapter;
import com.example.student.kapugems.model.BuyListModel;
import com.example.student.kapugems.model.CartListModel;
import com.example.student.kapugems.model.CpsModel;
import com.example.student.kapugems.model.DiamondModel;
import com.example.student.kapugems.model.GetCountModel;
import com.example.student.kapugems.model.HoldListModel;
import com.example.student.kapugems.model.ImageDetailModel;
import com.example.student.kapugems.model.PRPListChildModel;
import com.example.student.kapugems.model.PRPListModel;
import com.example.student.kapugems.model.PacketSearchModel;
import com.example.student.kapugems.model.SearchResultModel;
import com.example.student.kapugems.model.StatusListModel;
import com.example.student.kapugems.model.TrackListModel;
import com.example.student.kapugems.model.UserModel;
import com.example.student.kapugems.model.ViewRequestListModel;
import com.example.student.kapugems.utils.ApiCall;
import com.example.student.kapugems.utils.Constants;
import com.example.student.kapugems.utils.GetRequestParam;
import com.example.student.kapugems.utils.GetRetrofit;
import com.example.student.kapugems.utils.Globals;
import com.example.student.kapugems.utils.Preferences;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.wang.avi.AVLoadingIndicatorView;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint({"DefaultLocale", "StringFormatInvalid", "SetTextI18n", "NonConstantResourceId"})
public class DiamondSearchFragment extends Fragment implements PermissionListener {

    @BindView(R.id.tv_count)
    TextView tvCount;

    @BindView(R.id.tv_more)
    TextView tvMore;

    @BindView(R.id.tv_reset)
    TextView tvReset;

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @BindView(R.id.tv_bottom_search)
    TextView tvBottomSearch;

    @BindView(R.id.lyIndicator)
    LinearLayout lyIndicator;

    @BindView(R.id.indicator)
    AVLoadingIndicatorView indicatorView;

    @BindView(R.id.ly_search)
    LinearLayout lySearch;

    @BindView(R.id.rv_top_btn)
    RecyclerView rvTopBtn;

    @BindView(R.id.ly_reset)
    LinearLayout lyReset;

    @BindView(R.id.ly_save_search)
    LinearLayout lySaveSearch;

    @BindView(R.id.ly_load_search)
    LinearLayout lyLoadSearch;

    @BindView(R.id.ly_email_excel)
    LinearLayout lyMailExcel;

    @BindView(R.id.card_packet_search)
    CardView cardPacket;

    @BindView(R.id.rv_packet)
    RecyclerView rvPacket;

    @BindView(R.id.card_search)
    LinearLayout cardSearch;

    private View loView;
    private Realm realm;
    private GetCountModel getCountModel;
    private UserModel userModel;
    private List<StatusListModel> statusModelList;
    private List<PacketSearchModel> packetList;
    private PacketSearchAdapter packetSearchAdapter;
    private ArrayList<PRPListModel> listModelList;
    private PRPParentAdapter adapter;
    private Globals globals;
    private Preferences preferences;
    // attr, datatype and sort are parallel '#'-joined strings built by prepareSearchData. packets
    // is a comma list for packet mode. searchIDn is the id from the last successful count
    // response, and stays empty until one arrives or after a reset.
    private String attr = "", datatype = "", packets = "", searchIDn = "";
    // When isSaveState is true, onCreateView returns the already built loView instead of inflating
    // and running init again. setFragment sets it before replacing this fragment, so returning
    // through the back stack keeps the current selections on screen.
    private boolean isTopBtnSelectable,isSaveState;
    private boolean isPacket = false;
    PermissionListener permissionListener;
    private Dialog dialog_terms,dialog_download;
    WebView wvTerms;
    TextView tvAccept,tvCancel,tvDownload,tvCancelDownload;
    Switch switch_remove_old,switch_certificate,switch_diamond;
    // "y" when local DiamondModel rows exist, otherwise "n". It decides whether the download
    // dialog shows the remove-old row.
    private String showRemoveButton="n";
    ProgressDialog mProgressDialog;
    private String diamondFileName="";
    private String certiFileName="";
    // Assigned in init, so it refers to the most recently initialised instance and is null before
    // any init has run.
    private static DiamondSearchFragment mContext;
    // mMyTask holds the certificate download and is cancelled when the progress dialog is
    // dismissed; mMyTask2 holds the stock image download.
    AsyncTask mMyTask,mMyTask2;
    TextView tv_certi_mb,tv_diamond_mb,tv_sync_date;
    // All stored DiamondModel rows. It is queried in init and again on the download action, and
    // its size is shown as "Total PCs".
    RealmResults<DiamondModel> realmResults;
    public static DiamondSearchFragment getInstance() {
        return mContext;
    }
    // The flag goes into the arguments Bundle so that it survives recreation. Always create this
    // fragment through this factory, because onCreate reads the arguments without a null check.
    public static DiamondSearchFragment newInstance(boolean isTopBtnSelectable) {

        Bundle args = new Bundle();
        args.putBoolean(Constants.ISSELECTED, isTopBtnSelectable);
        DiamondSearchFragment frg = new DiamondSearchFragment();
        frg.setArguments(args);
        return frg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment would not receive onPrepareOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        isTopBtnSelectable = getArguments().getBoolean(Constants.ISSELECTED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((UserLandingActivity) getActivity()).getSupportActionBar().setTitle("Search");

        if(!isSaveState){
            loView = inflater.inflate(R.layout.fragment_diamond_search, container, false);
            ButterKnife.bind(this, loView);
            // init runs only after ButterKnife.bind, because it sets adapters on the bound
            // RecyclerViews.
            init();
            isSaveState = false;
        }


        return loView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    // Opens the Realm instance before anything queries it, then fills the status buttons and the
    // property list from stored data. It seeds showRemoveButton and configures the shared progress
    // dialog that both download tasks drive.
    private void init() {
        mContext = this;
        realm = Realm.getDefaultInstance();
        listModelList = new ArrayList<>();
        statusModelList = new ArrayList<>();
        packetList = new ArrayList<>();
        globals = new Globals(getActivity());
        userModel = (new Preferences(getActivity())).getUserData();
        preferences = new Preferences(getActivity());

        // Both calls below read through realm, so the Realm instance must already be open at this
        // point.
        setTopButtonList();
        getPRPListData();
        realmResults = realm.where(DiamondModel.class).findAll();
        if (realmResults != null && realmResults.size() > 0) {
            // The flag is only ever raised here. onOptionsItemSelected recomputes it in both
            // directions before the download dialog uses it.
            showRemoveButton = "y";
        }

        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(false);
        // A horizontal progress bar; storeSearchDataInRealm and the download tasks set its maximum
        // later.
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setTitle("Download Images");
        mProgressDialog.setMessage("Please wait, we are downloading your image files...");
        mProgressDialog.setCancelable(true);
        // Backing out of the dialog only shows a toast here. Cancelling also dismisses the dialog,
        // so the dismiss listener below runs as well.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                try{
                    Toast.makeText(getActivity(), "Downloading in background", Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            // cancel(false) does not interrupt the worker thread. doInBackground notices
            // isCancelled() after the current image and returns the partial map. A cancelled
            // AsyncTask then runs onCancelled instead of onPostExecute, so those bitmaps are never
            // written. Dismissals from onPostExecute come after the task has finished, so there
            // the cancel has no effect.
            public void onDismiss(DialogInterface dialog) {
                if(mMyTask != null)
                mMyTask.cancel(false);
            }
        });
    }

    // Picks the layout from the number of stored statuses. More than four scroll horizontally in a
    // single row. Four or fewer fill the width as a grid with one column per status: for example,
    // 3 statuses give 3 columns. With none the span is forced to 1, because GridLayoutManager
    // rejects a span count below 1.
    private void setTopButtonList() {
        RealmResults<StatusListModel> result = realm.where(StatusListModel.class).findAll();
        // The list holds the Realm results, and getStatusListValue later reads each entry's
        // selected state from it.
        statusModelList.addAll(result);

        if(statusModelList.size()>4){
            rvTopBtn.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        }else {
            int count=statusModelList.size();
            if (statusModelList.size()==0) {
                count=1;
            }
            rvTopBtn.setLayoutManager(new GridLayoutManager(getActivity(), count));
        }
        rvTopBtn.setAdapter(new TopButtonAdapter(getActivity(), statusModelList,realm, isTopBtnSelectable));
    }

    // Appends to listModelList without clearing it, so a caller that reloads must clear the list
    // first; the reset handler does this.
    private void getPRPListData() {
        RealmResults<PRPListModel> realmResults = realm.where(PRPListModel.class).findAll();
        listModelList.addAll(realmResults);
        setAdapter();
    }

    // Builds a new adapter on each call, so a reset also discards any state kept inside the
    // previous adapter.
    private void setAdapter() {
        adapter = new PRPParentAdapter(getActivity(), realm, getCpsList());
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setAdapter(adapter);

        // Only prints group rows to standard output; it does not change what the adapter shows.
        for(int i=0;i<listModelList.size();i++){
            if(listModelList.get(i).isGroup()){
                System.out.println("listmode l item "+listModelList.get(i).getGrp());
            }
        }

        adapter.doRefresh(listModelList);
    }

    // Three fixed shortcut entries, all of them initially unselected.
    private List<CpsModel> getCpsList() {
        List<CpsModel> list = new ArrayList<>();
        list.add(new CpsModel("3EX", false));
        list.add(new CpsModel("2EX", false));
        list.add(new CpsModel("3VG", false));
        return list;
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
       // Runs each time the menu is prepared and hides the download action.
       menu
                .findItem(R.id.action_download)
                .setVisible(false);

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        if (item.getItemId() == R.id.action_download) {
            if (Globals.isConnected(getActivity())) {
                // Re-queried because a download or a remove-old pass may have changed the stored
                // rows since init ran.
                realmResults = realm.where(DiamondModel.class).findAll();
                if (realmResults != null && realmResults.size() > 0) {
                    showRemoveButton = "y";
                }else{
                    showRemoveButton = "n";
                }
                // The rest of the flow continues asynchronously in onPermissionGranted.
                checkPermission();
            } else {
                Globals.showNoConnectionDialog(getActivity());
            }
        }
        return super.onOptionsItemSelected(item);
    }

    // Asks for external storage write access through TedPermission; the result comes back to this
    // fragment's PermissionListener methods.
    private void checkPermission() {
        permissionListener = this;
        new TedPermission(getActivity())
                .setPermissionListener(permissionListener)
                .setRationaleMessage(R.string.rationale_message)
                .setDeniedMessage(R.string.denied_message)
                .setGotoSettingButtonText("ok")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();

    }

    @Override
    public void onPermissionGranted() {
        showCountDownloadDialog();
    }

    // A denial ends the download flow silently.
    @Override
    public void onPermissionDenied(ArrayList<String> deniedPermissions) {

    }

    private void showCountDownloadDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("Kapu Gems");
        // The prompt embeds the current count text as shown, for example "100+".
        dialog.setMessage("Would you like to download " + tvCount.getText() + " available diamonds for offline search?");
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showTermsDialog();
            }
        });
        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create();
        dialog.show();
    }

    // Shows the terms page. Accept closes the dialog and opens the download options; Cancel only
    // closes it. Any exception is printed and no dialog appears.
    private void showTermsDialog()
    {
        try
        {
            dialog_terms = new Dialog(getActivity());
            dialog_terms.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_terms.setContentView(R.layout.dialog_terms);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, which makes the dialog full width and
            // as tall as its content.
            dialog_terms.getWindow().setLayout(-1, -2);
            wvTerms = dialog_terms.findViewById(R.id.wv_terms);
            tvAccept = dialog_terms.findViewById(R.id.tv_accept);
            tvCancel = dialog_terms.findViewById(R.id.tv_cancel);

            this.tvAccept.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (dialog_terms != null)
                    {
                        dialog_terms.dismiss();
                    }
                    showDownloadDialog();
                }
            });

            this.tvCancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (dialog_terms != null)
                    {
                        dialog_terms.dismiss();
                    }
                }
            });

            String screenUrl = "http://cdn.example/Website/termsAndCondition.html";
            // startWebView uses the wvTerms field, so it must run after that field is assigned
            // above.
            startWebView(screenUrl);
            dialog_terms.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Builds the download options dialog with size estimates, the last sync text and three
    // switches. The chosen switch states are passed to doStoreSearchData when Download is pressed.
    private void showDownloadDialog(){
        try{
            dialog_download = new Dialog(getActivity());
            dialog_download.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_download.setContentView(R.layout.dialog_download);
            dialog_download.getWindow().setLayout(-1, -2);
            ll_remove_old = dialog_download.findViewById(R.id.ll_remove_old);
            switch_remove_old = dialog_download.findViewById(R.id.switch_remove_old);
            switch_certificate = dialog_download.findViewById(R.id.switch_certificate);
            switch_diamond = dialog_download.findViewById(R.id.switch_diamond);
            tvDownload = dialog_download.findViewById(R.id.tv_download);
            tv_sync_date = dialog_download.findViewById(R.id.tv_sync_date);
            tvCancelDownload = dialog_download.findViewById(R.id.tv_cancel);
            tv_certi_mb = dialog_download.findViewById(R.id.tv_certi_mb);
            tv_diamond_mb = dialog_download.findViewById(R.id.tv_diamond_mb);
            // The size estimates scale the shown count. "300+" becomes 300, which gives 300 ×
            // 0.640 = 192.0 for certificates and 300 × 0.475 = 142.5 for diamond images. Text that
            // is not a plain number makes parseDouble throw; the catch below handles it and the
            // dialog is not shown.
            String count = tvCount.getText().toString();
            if(count.contains("+"))
                count = count.replace("+","");
            // Printed with Double's default string form, without the rounding that the diamond
            // figure gets.
            tv_certi_mb.setText("Approx "+(Double.parseDouble(count)*0.640D)+" mbs");

            // "##.##" prints at most two decimal places, for example 142.5.
            DecimalFormat df = new DecimalFormat("##.##");
            tv_diamond_mb.setText("Approx "+df.format(Double.parseDouble(count)*0.475D)+" mbs");
            String synDate = preferences.getLastSyncDate();

            // realmResults comes from the most recent query in onOptionsItemSelected.
            tv_sync_date.setText("Last Sync On: "+synDate+" Total PCs: "+realmResults.size());
            if(showRemoveButton.equalsIgnoreCase("y"))
                ll_remove_old.setVisibility(View.VISIBLE);
            else
                ll_remove_old.setVisibility(View.GONE);
            tvDownload.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (dialog_download != null)
                    {
                        dialog_download.dismiss();
                    }

                    // The dialog is dismissed first, and the switch states are read at click time.
                    doStoreSearchData(switch_remove_old.isChecked(), switch_certificate.isChecked(), switch_diamond.isChecked());
                }
            });

            this.tvCancelDownload.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (dialog_download != null)
                    {
                        dialog_download.dismiss();
                    }
                }
            });
            dialog_download.show();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    // Loads the page into wvTerms with JavaScript on. The client loads every link itself and
    // returns true, so navigation stays inside the dialog instead of opening a browser.
    @SuppressLint("SetJavascriptEnabled")
    private void startWebView(String url)
    {
        try
        {
            wvTerms.setWebViewClient(new WebViewClient()
            {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try
                    {
                        view.loadUrl(url);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    return true;
                }
                public void onLoadResource(WebView webView, String url)
                {
                }
                public void onPageFinished(WebView view, String url)
                {
                }

            });
            wvTerms.getSettings().setJavaScriptEnabled(true);
            wvTerms.loadUrl(url);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.tv_bottom_search, R.id.tv_reset,})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tv_bottom_search:
                // With no searchIDn, the button does nothing while online, or while offline with a
                // count of "0". Offline with a nonzero local count, it continues with an empty id.
                if (searchIDn.isEmpty() && (Globals.isConnected(getActivity()) || tvCount.getText().toString().equals("0")))
                    return;

                // Online and past the guard, searchIDn is non-empty; it is only ever set from a
                // successful count response, so getCountModel is non-null here. Both values are
                // parsed as ints, and the search stops when the count exceeds the user's weblimit.
                if ((Globals.isConnected(getActivity()) && Integer.parseInt(userModel.result.userdtl.weblimit) < Integer.parseInt(getCountModel.result.count))) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Kapu Gems")
                            .setMessage("Search Count is greater then 500. Please refine the Search Criteria.")
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    return;
                }

                Globals.hideKeyboard(getActivity());
                // Opens the result screen only when there is something to show.
                if (!tvCount.getText().toString().equals("0")) {
                    setFragment(SearchResultFragment.newInstance(searchIDn),"");
                }
                break;
            case R.id.tv_reset:
                // Clears the server id and the shown count, resets the stored selections through
                // Globals.resetData, then rebuilds the list. The clear must come before
                // getPRPListData, because that method appends.
                searchIDn = "";
                tvCount.setText("0");
                Globals.resetData(realm);
                listModelList.clear();
                getPRPListData();
                break;
        }
    }

    // Joins the non-empty packet values with commas and then drops the final comma. For example,
    // "A", "" and "B" give "A,B," and then "A,B". At least one non-empty value is required;
    // otherwise packets is empty and substring(0, -1) throws.
    private void preparePacketSearch() {
        for (PacketSearchModel model : packetList)
            if (!model.getPacketValue().isEmpty())
                packets = packets.concat(model.getPacketValue() + ",");

        packets = packets.substring(0, packets.length() - 1);
        displaySearchResultScreen();
    }

    private String sort = "";

    private void prepareSearchData() {
        attr = "";
        datatype = "";
        sort = "";
        RealmResults<PRPListModel> results = getPRPList();
        if (!results.isEmpty()) {
            for (PRPListModel model : results) {
                attr = attr.concat(model.getAttr()) + "#";
                datatype = datatype.concat(model.getDataType() + "#");
                // For a "c" property each child's sort key is used; for any other type the typed
                // value is used.
                RealmResults<PRPListChildModel> childModelRealmResults = realm.where(PRPListChildModel.class).equalTo("attr", model.getAttr()).equalTo(Constants.ISSELECTED, true).findAll();
                for (PRPListChildModel childModel : childModelRealmResults) {
                    if (model.getDataType().equals("c"))
                        sort = sort.concat(childModel.getSort() + "@");
                    else
                        sort = sort.concat(childModel.getTypedValueForT() + "@");
                }
                if (!childModelRealmResults.isEmpty())
                    sort = sort.concat("#");
            }
            // Swapping "@#" for "#" removes the separator left after each segment's last value.
            sort = sort.replace("@#", "#");
            // This needs at least one selected child across all properties. With none, sort is
            // still empty and substring(0, -1) throws StringIndexOutOfBoundsException.
            sort = sort.substring(0, sort.length() - 1);
            datatype = datatype.substring(0, datatype.length() - 1);
            attr = attr.substring(0, attr.length() - 1);
        }
    }

    // Parent properties whose selected flag is set; an empty result means nothing is selected.
    private RealmResults<PRPListModel> getPRPList() {
        return realm.where(PRPListModel.class).equalTo(Constants.ISSELECTED, true).findAll();
    }

    // Starts the result activity in packet mode with packets, or in normal mode with searchIDn
    // when one exists. The packet flag is always sent.
    private void displaySearchResultScreen() {
        Intent intent = new Intent(getActivity(), SearchResultActivity.class);
        intent.putExtra(Constants.IS_PACKET, isPacket);
        if (isPacket)
            intent.putExtra(Constants.PKTS, packets);
        else if (!searchIDn.isEmpty())
            intent.putExtra(Constants.SEARCH_IDN, searchIDn);
        startActivity(intent);
    }

    // Sets isSaveState before the replace so that this fragment's view is reused when the user
    // comes back. The transaction goes on the back stack under "root_fragment".
    private void  setFragment(Fragment fragment,String tag){
        isSaveState = true;
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.mainFrame,fragment);
        ft.addToBackStack("root_fragment");
        ft.commit();

    }


    // Refreshes tvCount from the current selections. Offline, it counts stored diamonds with a
    // Realm query and never contacts the server. Online, it sends the encoded selections to
    // "searchCount" and, on success, also stores the returned searchidn.
    public void doGetSearchGetCount() {

        if (!Globals.isConnected(getActivity())) {
            // With no selected properties offline, the count text is left unchanged.
            RealmResults<PRPListModel> prpListModelList = getPRPList();
            if (!prpListModelList.isEmpty()) {
                RealmQuery<DiamondModel> diamondModelQuery = realm.where(DiamondModel.class);
                for (PRPListModel listModel : prpListModelList) {
                    RealmResults<PRPListChildModel> listChildModelList = realm.where(PRPListChildModel.class).equalTo("attr", listModel.getAttr()).equalTo(Constants.ISSELECTED, true).findAll();
                    // j counts the "c" conditions already added, so the first one opens a group
                    // and each later one is joined with or().
                    int j = 0;
                    for (int i = 0; i < listChildModelList.size(); i++) {
                        PRPListChildModel listChildModelRealmResults = listChildModelList.get(i);
                        if (listModel.getDataType().equals("c")) {
                            // The selected values of one property are ORed inside a group. Values
                            // X, Y and Z become (attr == X or attr == Y or attr == Z), and Realm
                            // ANDs each group with the other properties' conditions.
                            diamondModelQuery = (j == 0 ? diamondModelQuery.beginGroup() : diamondModelQuery.or()).equalTo(listModel.getAttr(), listChildModelRealmResults.getPrint());
                            if (i == listChildModelList.size() - 1)
                                diamondModelQuery = diamondModelQuery.endGroup();
                            j++;
                        } else if (listModel.getDataType().equals("n")) {
                            if (!TextUtils.isEmpty(listChildModelRealmResults.getTypedValueForT()) && listChildModelRealmResults.getTypedValueForT().contains("@")) {
                                String[] range = listChildModelRealmResults.getTypedValueForT().split("@");
                                if (range.length > 0 && !TextUtils.isEmpty(range[0]))
                                    diamondModelQuery = diamondModelQuery.greaterThanOrEqualTo(listModel.getAttr(), Double.parseDouble(range[0]));
                                if (range.length > 1 && !TextUtils.isEmpty(range[1]))
                                    diamondModelQuery = diamondModelQuery.and().lessThanOrEqualTo(listModel.getAttr(), Double.parseDouble(range[1]));

                            }
                        }
                    }
                }

                RealmResults<DiamondModel> realmResults = diamondModelQuery.findAll();
                System.out.println("Result Size ::::::::: "+realmResults.size());
                int res = realmResults.size();
                String count = "0";
                // Counts below 100 are shown exactly and 100 stays "100". Larger counts are
                // rounded down to a hundred by integer division and given a "+": 347 becomes (347
                // / 100) * 100 = 300, which is formatted by Globals.getFormatedDouble and shown
                // with a "+".
                if (res != 0) {
                    if (res < 100)
                        count = String.valueOf(res);
                    else if (res == 100)
                        count = "100";
                    else
                        count = Globals.getFormatedDouble((res / 100) * 100) + "+";
                }
                tvCount.setText(count);
            }
            return;
        }

        // A second connectivity check through Globals.internetCheck; when it reports false,
        // nothing is sent.
        if (!Globals.internetCheck(getActivity()))
            return;

        // The parameters must be built before the check below. An empty attr means no property is
        // selected, so the count is 0 without a request.
        prepareSearchData();
        if (attr.isEmpty()) {
            tvCount.setText("0");
            return;
        }

        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        UserModel.Userdtl userdtl = userModel.result.userdtl;
        String clientkey = userModel.result.clientkey;
        String logid = userModel.result.logid;

        // The previous response's searchidn is sent back, or an empty string before the first
        // successful response.
        Call<JsonObject> call = apiCall.getRequest(
                clientkey,
                "searchCount",
                "application/json","API_KEY_PLACEHOLDER",logid,"android", getString(R.string.marketing_search_url),GetRequestParam.getCountParams(
                    userdtl.empidn,
                    userdtl.byridn,
                    userdtl.buyerTermsIdn,
                        attr,
                        datatype,
                        sort,
                        getCountModel != null ? getCountModel.result.searchidn : "",
                        getStatusListValue()));

        // Logs a second, separately built copy of the same parameters.
        Log.e("GetCountParam", (GetRequestParam.getCountParams(
                userdtl.empidn,
                userdtl.byridn,
                userdtl.buyerTermsIdn,
                attr,
                datatype,
                sort,
                getCountModel != null ? getCountModel.result.searchidn : "",
                getStatusListValue())).toString());

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.e("getCount ", String.valueOf(response.body()));
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // On SUCCESS the exchange rate is saved, searchIDn is replaced and the count
                    // is formatted with the same rounding as the offline branch.
                    if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                        globals.saveExchRateFromResponse(jsonObject);
                        getCountModel = new Gson().fromJson(jsonObject.toString(), GetCountModel.class);
                        searchIDn = getCountModel.result.searchidn;
                        int res = Integer.parseInt(getCountModel.result.count);
                        String count = "0";
                        if (res != 0) {
                            if (res < 100)
                                count = String.valueOf(getCountModel.result.count);
                            else if (res == 100)
                                count = "100";
                            else
                                count = Globals.getFormatedDouble((res / 100) * 100) + "+";
                        }
                        tvCount.setText(count);
                    } else {
                        searchIDn = "";
                        Toast.makeText(getActivity(), jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                        tvCount.setText("0");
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

    // Takes the value of the last selected status, because a later match overwrites an earlier
    // one, and splits it on commas into a JSON array. With no selection the value is "", and
    // "".split(",") yields one empty string, so the array holds [""].
    private JsonArray getStatusListValue() {
        JsonArray array = new JsonArray();
        String value = "";
        for (StatusListModel statusListModel : statusModelList)
            if (statusListModel.isSelected())
                value = statusListModel.getValue();
        String[] split = value.split(",");
        for (String s : split)
            array.add(s);

        return array;
    }


    LinearLayout ll_remove_old;
    // Fetches full rows with the "search" call, using packets in packet mode or searchIDn
    // otherwise. On a non-empty SUCCESS result it can first wipe the old offline data, then stores
    // the rows. The last sync date is updated on any SUCCESS, even when no rows come back.
    private void doStoreSearchData(boolean switch_remove, boolean switch_certificate, boolean switch_diamond) {
        if (!Globals.internetCheck(getActivity()))
            return;
        globals.startIndicator(indicatorView, lyIndicator, getActivity());
        ApiCall apiCall = new GetRetrofit().getRetrofit(getActivity()).create(ApiCall.class);
        JsonObject requestParams = isPacket ? GetRequestParam.getSearchByPacketsParams(userModel.result.logid, packets) : GetRequestParam.getSearchResultParams(userModel.result.userdtl.empidn, userModel.result.userdtl.byridn, userModel.result.userdtl.buyerTermsIdn, searchIDn, userModel.result.userdtl.xrte, true);
        Call<JsonObject> call = apiCall.getRequest(
                userModel.result.clientkey,
                "search",
                "application/json","API_KEY_PLACEHOLDER",userModel.result.logid,"android", getString(R.string.marketing_search_url),requestParams);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> retrofitCall, Response<JsonObject> response) {
                try {
                    globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                    if (response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        Log.e("SearchResult", jsonObject.toString());
                        if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                            globals.saveExchRateFromResponse(jsonObject);
                            SearchResultModel searchResultModel = new Gson().fromJson(response.body().toString(), SearchResultModel.class);
                            List<SearchResultModel.Searchresultdtl> searchresultdtlList = searchResultModel.result.searchresultdtl;
                            SearchResultModel.Imagedtl imgdtl = searchResultModel.result.imagedtl;

                            if (searchresultdtlList != null && !searchresultdtlList.isEmpty()) {
                                // Each delete runs in its own transaction and removes the flagged
                                // cart, buy, hold, view-request and track rows, plus every stored
                                // diamond. The Images directory is deleted as well, so images of
                                // removed rows do not remain.
                                if(switch_remove){
                                    realm.beginTransaction();
                                    realm.where(CartListModel.class).equalTo(Constants.ISCART, true).findAll().deleteAllFromRealm();
                                    realm.commitTransaction();
                                    realm.beginTransaction();
                                    realm.where(BuyListModel.class).equalTo(Constants.ISBUY, true).findAll().deleteAllFromRealm();
                                    realm.commitTransaction();
                                    realm.beginTransaction();
                                    realm.where(HoldListModel.class).equalTo(Constants.ISHOLD, true).findAll().deleteAllFromRealm();
                                    realm.commitTransaction();
                                    realm.beginTransaction();
                                    realm.where(ViewRequestListModel.class).equalTo(Constants.IS_VIEW_REQUEST, true).findAll().deleteAllFromRealm();
                                    realm.commitTransaction();
                                    realm.beginTransaction();
                                    realm.where(TrackListModel.class).equalTo(Constants.ISTRACK, true).findAll().deleteAllFromRealm();
                                    realm.commitTransaction();
                                    realm.beginTransaction();
                                    realm.where(DiamondModel.class).findAll().deleteAllFromRealm();
                                    realm.commitTransaction();

                                    ContextWrapper cw = new ContextWrapper(getActivity());
                                    File directory = cw.getDir("Images", Context.MODE_PRIVATE);
                                    BaseApplication.getInstance().deleteRecursive(directory);
                                }

                                // The image switches are passed through; the base image URLs come
                                // from imgdtl.
                                storeSearchDataInRealm(searchresultdtlList,imgdtl,switch_certificate,switch_diamond);
                            }

                            // Goes through UserLandingActivity's static instance, which must exist
                            // while this fragment is shown.
                            UserLandingActivity.getInstance().updateLastSyncDate();
                        } else
                            Toast.makeText(getActivity(), jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.stopIndicator(indicatorView, lyIndicator, getActivity());
                globals.showUnexpectedErrorToast(getActivity());
            }
        });


    }

    // Saves the sync time, writes an ImageDetailModel, then stores every MKAV row as a
    // DiamondModel in one transaction. It counts MKAV rows and the MKAV rows that have a stock
    // image to size the progress dialog, then starts the requested image downloads.
    private void storeSearchDataInRealm(List<SearchResultModel.Searchresultdtl> searchresultdtlList,SearchResultModel.Imagedtl imgdtl,
                                        boolean switch_certificate, boolean switch_diamond) {
        int model = 0;
        int count= 0;
        try {
            // A 12-hour clock with an AM/PM marker, formatted with the French locale.
            String lastSyncDateTime = new SimpleDateFormat("dd/MM/yyyy hh.mm a", Locale.FRANCE).format(new Date());
            preferences.setLastSyncDate(lastSyncDateTime);
            realm.beginTransaction();
            ImageDetailModel imgModel = realm.createObject(ImageDetailModel.class);
            imgModel.setHeartImage(imgdtl.heartImage);
            imgModel.setHeart_image_D(imgdtl.heart_image_D);
            imgModel.setPlotimg(imgdtl.plotimg);
            imgModel.setPlotimg_D(imgdtl.plotimg_D);
            imgModel.setVideosUrl(imgdtl.videosUrl);
            imgModel.setVideos_url_D(imgdtl.videos_url_D);
            imgModel.setCertImage(imgdtl.certImage);
            imgModel.setCert_image_D(imgdtl.cert_image_D);
            imgModel.setStockImage(imgdtl.stockImage);
            imgModel.setStock_image_D(imgdtl.stock_image_D);
            realm.insertOrUpdate(imgModel);
            realm.commitTransaction();

            // All rows are written in one transaction. createObject uses vnm as the primary key,
            // so a vnm that already exists throws, and the outer catch skips the remaining rows
            // and the image downloads.
            realm.beginTransaction();
            for (int i = 0; i < searchresultdtlList.size(); i++) {
                SearchResultModel.Searchresultdtl resultdtl = searchresultdtlList.get(i);
                // Rows with any other status are neither stored nor downloaded.
                if (resultdtl.status.equalsIgnoreCase("MKAV")) {
                    DiamondModel diamondModel = realm.createObject(DiamondModel.class, resultdtl.vnm);
                    diamondModel.setMeasurement(resultdtl.measurement);
                    diamondModel.setPlotimg(resultdtl.plotimg);
                    diamondModel.setStockIdn(resultdtl.stockIdn);
                    // Numeric fields that arrive as "" are stored as 0.0. A null field would throw
                    // instead, because equalsIgnoreCase is called on it.
                    diamondModel.setLrHalf(Double.parseDouble(resultdtl.lrHalf.equalsIgnoreCase("") ? "0.0" : resultdtl.lrHalf));
                    diamondModel.setPo(resultdtl.po);
                    diamondModel.setCh(Double.parseDouble(resultdtl.ch.equalsIgnoreCase("") ? "0.0"  : resultdtl.ch));
                    diamondModel.setDspStt(resultdtl.dspStt);
                    diamondModel.setGrdl(resultdtl.grdl);
                    diamondModel.setRo(resultdtl.ro);
                    diamondModel.setBenchmarkRte(resultdtl.benchmarkRte);
                    diamondModel.setRapRte(Double.parseDouble(resultdtl.rapRte.equalsIgnoreCase("") ? "0.0" : resultdtl.rapRte));
                    diamondModel.setCt(resultdtl.ct);
                    diamondModel.setCu(resultdtl.cu);
                    diamondModel.setQuot(Double.parseDouble(resultdtl.quot.equalsIgnoreCase("") ? "0.0" : resultdtl.quot));
                    diamondModel.setInscription(resultdtl.inscription);
                    diamondModel.setLab(resultdtl.lab);
                    diamondModel.setFl(resultdtl.fl);
                    diamondModel.setIt(resultdtl.it);
                    diamondModel.setVideosUrl(resultdtl.videosUrl);
                    diamondModel.setBidType(resultdtl.bidtype);
                    diamondModel.setWeightOnHand(Double.parseDouble(resultdtl.weightOnHand.equalsIgnoreCase("") ? "0.0" : resultdtl.weightOnHand));
                    diamondModel.setAskingRte(resultdtl.askingRte);
                    diamondModel.setHt(Double.parseDouble(resultdtl.ht.equalsIgnoreCase("") ? "0.0" : resultdtl.ht));
                    diamondModel.setCertImage(resultdtl.certImage);
                    diamondModel.setPa(Double.parseDouble(resultdtl.pa.equalsIgnoreCase("") ? "0.0" : resultdtl.pa));
                    diamondModel.setQuotDis(Double.parseDouble(resultdtl.quotDis.equalsIgnoreCase("") ? "0.0" : resultdtl.quotDis));
                    diamondModel.setQtyOnHand(resultdtl.qtyOnHand);
                    diamondModel.setMilky(resultdtl.milky);
                    diamondModel.setCa(Double.parseDouble(resultdtl.ca.equalsIgnoreCase("") ? "0.0" : resultdtl.ca));
                    diamondModel.setPd(Double.parseDouble(resultdtl.pd.equalsIgnoreCase("") ? "0.0" : resultdtl.pd));
                    diamondModel.setStockImage(resultdtl.stockImage);
                    diamondModel.setSy(resultdtl.sy);
                    diamondModel.setHa(resultdtl.ha);
                    diamondModel.setTransactionType(resultdtl.transactiontype);
                    diamondModel.setPu(resultdtl.pu);
                    diamondModel.setStockType(resultdtl.stockType);
                    diamondModel.setNt(resultdtl.nt);
                    diamondModel.setKtsview(resultdtl.ktsview);
                    diamondModel.setSh(resultdtl.sh);
                    diamondModel.setDp(Double.parseDouble(resultdtl.dp.equalsIgnoreCase("") ? "0.0" : resultdtl.dp));
                    diamondModel.setCo(resultdtl.co);
                    diamondModel.setQuotAmount(Double.parseDouble(resultdtl.quotAmount.equalsIgnoreCase("") ? "0.0" : resultdtl.quotAmount));
                    diamondModel.setStP(Double.parseDouble(resultdtl.stP.equalsIgnoreCase("") ? "0.0" : resultdtl.stP));
                    diamondModel.setWhite(resultdtl.white);
                    diamondModel.setLw(resultdtl.lw);
                    diamondModel.setLoc(resultdtl.loc);
                    diamondModel.setTbl(Double.parseDouble(resultdtl.tbl.equalsIgnoreCase("") ? "0.0" : resultdtl.tbl));
                    diamondModel.setSort(resultdtl.sort);
                    diamondModel.setCertno(resultdtl.certno);
                    diamondModel.setDspSttColor(resultdtl.dspSttColor);
                    diamondModel.setStatus(resultdtl.status);
                    diamondModel.setPktCode(resultdtl.pktCode);
                    diamondModel.setTrfDte(resultdtl.trfDte);
                    diamondModel.setTinge(resultdtl.tinge);
                    diamondModel.setCrtwt(Double.parseDouble(resultdtl.crtwt.equalsIgnoreCase("") ? "0.0" : resultdtl.crtwt));
                    diamondModel.setTypeiia(resultdtl.typeiia);
                    diamondModel.setLab_comm(resultdtl.lab_comm);
                    realm.insertOrUpdate(diamondModel);
                    // count tallies the stored rows and model tallies those whose stockImage is
                    // not "N" in any letter case.
                    if(resultdtl.status.equalsIgnoreCase("MKAV")){
                        count++;
                        if(!resultdtl.stockImage.equalsIgnoreCase("N")){
                            model++;
                        }
                    }
                }
            }
            realm.commitTransaction();

            // Certificates download first and, if the diamond switch is on, start the stock image
            // task when they finish. With only the diamond switch, stock images start directly.
            // With neither switch nothing is downloaded and no success dialog appears.
            if(switch_certificate){
                mProgressDialog.setMax(count);
                mMyTask = new DownloadTask(imgdtl, searchresultdtlList,switch_diamond,model).execute();
            }else if(switch_diamond){
                mProgressDialog.setMax(100);
                mMyTask2 = new DownloadTaskDiamond(imgdtl, searchresultdtlList).execute();
            }
        } catch (Exception e) {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            e.printStackTrace();
        }
    }

    // Downloads one certificate image per MKAV row on a background thread, keyed by the row's
    // certImage value. It then writes them on the main thread and either chains the stock image
    // task or reports success.
    private class DownloadTask extends AsyncTask<URL, Integer, HashMap<String, Bitmap>> {
        SearchResultModel.Imagedtl imgdtl;
        List<SearchResultModel.Searchresultdtl> searchresultdtlList;
        boolean switch_diamond;
        int model;
        public DownloadTask(SearchResultModel.Imagedtl imgdtl, List<SearchResultModel.Searchresultdtl> searchresultdtlList,boolean switch_diamond,int model) {
            this.imgdtl = imgdtl;
            this.searchresultdtlList = searchresultdtlList;
            this.switch_diamond = switch_diamond;
            this.model = model;
        }

        @Override
        protected void onPreExecute() {
            mProgressDialog.setTitle("Certificate Images");
            // Replaces the maximum set in storeSearchDataInRealm with 100, because progress is
            // published as a percentage.
            mProgressDialog.setMax(100);
            mProgressDialog.show();
            mProgressDialog.setProgress(0);
        }

        @Override
        protected HashMap<String, Bitmap> doInBackground(URL... urls) {
            int count = searchresultdtlList.size();
            HashMap<String, Bitmap> map = new HashMap<>();
            for (int i = 0; i < count; i++) {
                SearchResultModel.Searchresultdtl resultdtl = searchresultdtlList.get(i);
                if (resultdtl.status.equalsIgnoreCase("MKAV")) {
                    // The full URL is the base certImage from imgdtl followed by the row's own
                    // certImage value.
                    String url = imgdtl.certImage + resultdtl.certImage;
                    try {
                        Bitmap bimage = downloadImageBitmap(url);
                        // A failed download leaves a null bitmap under that key.
                        map.put(resultdtl.certImage, bimage);
                        // Progress is a percentage of the whole list, including rows it skips: row
                        // 25 of 50 gives (25 / 50) × 100 = 50.
                        publishProgress((int) (((float) (i+1) / count) * 100));
                        // Cancellation is only checked after a download finishes, so one image may
                        // still load after cancel.
                        if (isCancelled()) {
                            return map;
                        }
                    } catch (Exception e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            }
            return map;
        }
        @Override
        protected void onProgressUpdate(Integer... progress) {
            mProgressDialog.setProgress(progress[0]);
        }


        @Override
        protected void onPostExecute(HashMap<String, Bitmap> result) {

            // Runs on the main thread; each key becomes the file name under Images.
            for (String string: result.keySet()) {
                Bitmap bitmap = result.get(string);
                saveImageToInternalStorage(bitmap,string);
            }
            mProgressDialog.dismiss();
            if(switch_diamond)
                mMyTask2 = new DownloadTaskDiamond(imgdtl, searchresultdtlList).execute();
            else
                showDownloadSuccessfullyDialog();
        }

        @Override
        protected void onCancelled() {

        }
    }

    // Opens the URL stream and decodes it at a quarter of the width and height. inSampleSize 4
    // turns a 2000×1600 image into 500×400, which is 1/16 of the pixels. Any failure returns null.
    private Bitmap downloadImageBitmap(String sUrl) {
        Bitmap bitmap = null;
        try {
            InputStream inputStream = new URL(sUrl).openStream();   // Download Image from URL
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            bitmap = BitmapFactory.decodeStream(inputStream,null, options);       // Decode Bitmap
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // Same pattern as DownloadTask, but for stock images from imgdtl.stockImage. It skips rows
    // whose stockImage is exactly "N" and ends with the success dialog.
    private class DownloadTaskDiamond extends AsyncTask<URL, Integer, HashMap<String, Bitmap>> {
        SearchResultModel.Imagedtl imgdtl;
        List<SearchResultModel.Searchresultdtl> searchresultdtlList;
        public DownloadTaskDiamond(SearchResultModel.Imagedtl imgdtl, List<SearchResultModel.Searchresultdtl> searchresultdtlList) {
            this.imgdtl = imgdtl;
            this.searchresultdtlList = searchresultdtlList;
        }

        @Override
        protected void onPreExecute() {
            mProgressDialog.setTitle("Diamond Images");
            mProgressDialog.show();
            mProgressDialog.setProgress(0);
        }

        @Override
        protected HashMap<String, Bitmap> doInBackground(URL... urls) {
            int count = searchresultdtlList.size();
            HashMap<String, Bitmap> map = new HashMap<>();
            for (int i = 0; i < count; i++) {
                SearchResultModel.Searchresultdtl resultdtl = searchresultdtlList.get(i);
                if (resultdtl.status.equalsIgnoreCase("MKAV") && !resultdtl.stockImage.equals("N")) {
                    String url = imgdtl.stockImage + resultdtl.stockImage;
                    try {
                        Bitmap bimage = downloadImageBitmap(url);
                        map.put(resultdtl.stockImage, bimage);
                        publishProgress((int) (((float) (i+1) / count) * 100));
                        if (isCancelled()) {
                            return map;
                        }
                    } catch (Exception e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    } catch (OutOfMemoryError e){
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            }
            return map;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            mProgressDialog.setProgress(progress[0]);
        }


        @Override
        protected void onPostExecute(HashMap<String, Bitmap> result) {

            for (String string: result.keySet()) {
                Bitmap bitmap = result.get(string);
                // Each file name is derived from the text before the first '/' in the key.
                saveImageToInternalStorageDiamond(bitmap,string);
            }
            mProgressDialog.dismiss();
            showDownloadSuccessfullyDialog();
        }

        @Override
        protected void onCancelled() {

        }
    }

    // Stops the loading indicator started in doStoreSearchData and shows a dismissible
    // confirmation.
    private void showDownloadSuccessfullyDialog() {
        try {
            globals.stopIndicator(indicatorView, lyIndicator, getActivity());

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Kapu Gems");
            builder.setMessage("Downloaded Successfully");
            builder.setCancelable(true);

            builder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Writes the bitmap as a JPEG at quality 100 to Images under the given name. A null bitmap
    // throws inside the try and is only printed.
    protected void saveImageToInternalStorage(Bitmap bitmap, String name){
        // Initialize ContextWrapper
        ContextWrapper wrapper = new ContextWrapper(getActivity());
        // The below line returns a directory in internal storage
        File directory = wrapper.getDir("Images",Context.MODE_PRIVATE);
        // Create a file to save the image
        File file = new File(directory, name);

        try {
            // Names that resolve outside Images, such as ones containing "../", are skipped
            // without writing.
            if (!isWithinDirectory(directory, file)) {
                return;
            }
            // Initialize a new OutputStream
            OutputStream stream = null;
            // Replaces the output file if it exists
            stream = new FileOutputStream(file);
            // Compress the bitmap
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,stream);
            // Flushes the stream
            stream.flush();
            // Closes the stream
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parse the saved file path to a uri
        Uri savedImageURI = Uri.parse(file.getAbsolutePath());
    }

    // Keeps only the text before the first '/' and adds ".jpg": for example, "123/still.jpg" is
    // saved as "123.jpg".
    protected void saveImageToInternalStorageDiamond(Bitmap bitmap, String name){
        // Initialize ContextWrapper
        ContextWrapper wrapper = new ContextWrapper(getActivity());
        // The below line returns a directory in internal storage
        File directory = wrapper.getDir("Images",Context.MODE_PRIVATE);
        String s[] = name.split("/");
        // Create a file to save the image
        File file = new File(directory, s[0]+".jpg");

        try {
            // The same containment check as for certificates, applied to the derived name.
            if (!isWithinDirectory(directory, file)) {
                return;
            }
            if (bitmap == null) {
                return;
            }
            // Initialize a new OutputStream
            OutputStream stream = null;
            // Replaces the output file if it exists
            stream = new FileOutputStream(file);
            // Compress the bitmap
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,stream);
            // Flushes the stream
            stream.flush();
            // Closes the stream
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parse the saved file path to a uri
        Uri savedImageURI = Uri.parse(file.getAbsolutePath());
    }

    // Canonical paths resolve "." and ".." and symbolic links before comparing. Adding the
    // separator to the base stops a sibling such as "…/app_Images2/x" from passing as inside
    // "…/app_Images". An unresolvable path throws IOException to the caller.
    private static boolean isWithinDirectory(File directory, File file) throws IOException {
        String base = directory.getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    // Returns the parsed URL, or null when the string is malformed.
    protected URL stringToURL(String urlString){
        try{
            URL url = new URL(urlString);
            return url;
        }
        catch(MalformedURLException e){
            e.printStackTrace();
        }
        return null;
    }
}
