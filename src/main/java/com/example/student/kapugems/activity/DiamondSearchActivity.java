/*
 * Builds the diamond search screen from filter data cached in Realm and opens SearchResultActivity
 * with either a server search id or a comma-joined list of packets. init fills the status-button
 * row and the attribute list from Realm, and the current selection is read back from Realm's
 * ISSELECTED flags. doGetSearchGetCount turns that selection into delimited strings, posts it to
 * the count API and keeps the search id and count it returns. The bottom search button then opens
 * results by that id or, in packet mode, by packet values. A static reference gives other code
 * access to the live instance through getInstance.
 */
package com.example.student.kapugems.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.student.kapugems.R;
import com.example.student.kapugems.adapter.PRPParentAdapter;
import com.example.student.kapugems.adapter.PacketSearchAdapter;
import com.example.student.kapugems.adapter.TopButtonAdapter;
import com.example.student.kapugems.model.CpsModel;
import com.example.student.kapugems.model.GetCountModel;
import com.example.student.kapugems.model.PRPListChildModel;
import com.example.student.kapugems.model.PRPListModel;
import com.example.student.kapugems.model.PacketSearchModel;
import com.example.student.kapugems.model.StatusListModel;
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

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiamondSearchActivity extends AppCompatActivity {

    @BindView(R.id.tv_bottom_search)
    TextView tvBottomSearch;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_packet)
    TextView tvPacket;
    @BindView(R.id.lyMailExcel)
    LinearLayout lyMailExcel;
    @BindView(R.id.lyreset)
    LinearLayout lyReset;
    @BindView(R.id.lySearch)
    LinearLayout lySearch;
    @BindView(R.id.lyLoadSearch)
    LinearLayout lyLoadSearch;
    @BindView(R.id.lySaveSearch)
    LinearLayout lySaveSearch;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.card_packet)
    CardView cardPacket;
    @BindView(R.id.rv_packet)
    RecyclerView rvPacket;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.rvTopBtn)
    RecyclerView rvTopBtn;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.card_search)
    LinearLayout cardSearch;

    private Realm realm;
    private List<StatusListModel> statusModelList;
    private List<PRPListModel> listModelList;
    private List<PacketSearchModel> packetList;

    /**
     * Returns the activity whose init ran most recently, or null before any has run.
     */
    public static DiamondSearchActivity getInstance() {
        return mContext;
    }

    /**
     * Filled by prepareSearchData as '#'-separated strings, one segment per selected attribute,
     * right before each count request.
     */
    private String attr = "", datatype = "", sort = "";
    /**
     * Switches between attribute search (false) and packet search (true); the tv_search and
     * tv_packet handlers set it.
     */
    private boolean isPacket = false;
    private String packets = "";
    private PRPParentAdapter adapter;
    private static DiamondSearchActivity mContext;
    /**
     * Search id from the last successful count response; while it is empty, the bottom search
     * button does nothing in attribute mode.
     */
    private String searchIDn = "";
    /**
     * Last successful count response; its searchidn is sent back with the next count request.
     */
    private GetCountModel getCountModel;
    private Globals globals;
    private UserModel userModel;
    private PacketSearchAdapter packetSearchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diamond_search);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mContext = this;
        // The default Realm instance, shared with the adapters this screen creates.
        realm = Realm.getDefaultInstance();
        listModelList = new ArrayList<>();
        statusModelList = new ArrayList<>();
        packetList = new ArrayList<>();
        globals = new Globals(this);

        userModel = new Preferences(this).getUserData();

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.nav_search));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The screen starts in attribute mode, so the control that switches back to it stays
        // hidden.
        tvPacket.setVisibility(View.GONE);

        setTopButtonList();
        getPRPListData();
    }

    private void setTopButtonList() {
        RealmResults<StatusListModel> results = realm.where(StatusListModel.class).findAll();
        statusModelList.addAll(results);
        // More than four statuses scroll in one horizontal row; otherwise a grid gives each status
        // one column, so three statuses make three columns in one row.
        if (statusModelList.size() > 4) {
            rvTopBtn.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        } else {
            rvTopBtn.setLayoutManager(new GridLayoutManager(this, statusModelList.size()));
        }
        rvTopBtn.setAdapter(new TopButtonAdapter(this, statusModelList, realm, true));
    }

    private void getPRPListData() {
        RealmResults<PRPListModel> results = realm.where(PRPListModel.class).findAll();
        // Appends to the list, so reset clears it first to avoid duplicate rows.
        listModelList.addAll(results);
        setAdapter();
    }

    private void setAdapter() {
        // The adapter is created once; later calls only hand it the current list.
        if (adapter == null) {
            adapter = new PRPParentAdapter(this, realm, getCpsList());
            rvList.setLayoutManager(new LinearLayoutManager(this));
            rvList.setAdapter(adapter);
        }
        adapter.doRefresh(listModelList);
    }

    /**
     * Three fixed entries, all starting unselected.
     */
    private List<CpsModel> getCpsList() {
        List<CpsModel> list = new ArrayList<>();
        list.add(new CpsModel("3EX", false));
        list.add(new CpsModel("2EX", false));
        list.add(new CpsModel("3VG", false));
        return list;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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

    @OnClick({R.id.tv_bottom_search, R.id.tv_reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_bottom_search:
                // Packet mode always opens results; attribute mode needs a search id from a count
                // response first.
                if (isPacket) {
                    preparePacketSearch();
                } else {
                    if (!searchIDn.isEmpty()) {
                        displaySearchResultScreen();
                    }
                }
                break;
            case R.id.tv_reset:
                // Clears the search id, resets the stored selection through Globals and reloads
                // the attribute list from Realm.
                searchIDn = "";
                Globals.resetData(realm);
                listModelList.clear();
                getPRPListData();
                break;
        }
    }

    /**
     * Joins the non-empty packet values with commas. For example, "A", "" and "B" give "A,B," and
     * then "A,B"; if every value is empty, packets stays "".
     */
    private void preparePacketSearch() {
        packets = "";
        for (PacketSearchModel model : packetList) {
            if (!model.getPacketValue().isEmpty()) {
                packets = packets.concat(model.getPacketValue() + ",");
            }
        }
        // drop the trailing separator
        if (!packets.isEmpty()) {
            packets = packets.substring(0, packets.length() - 1);
        }
        displaySearchResultScreen();
    }

    /**
     * For each selected attribute it adds "name#" to attr and "type#" to datatype, adds each
     * selected child value followed by '@' to sort, and ends that attribute's part with '#'. For
     * example, SH (type c, child sorts 1 and 2) and CT (type t, child value 5) give attr "SH#CT",
     * datatype "c#t" and sort "1@2@#5@#". That becomes "1@2#5#" and then "1@2#5".
     */
    private void prepareSearchData() {
        attr = "";
        datatype = "";
        sort = "";
        RealmResults<PRPListModel> realmResults = getPRPList();
        if (!realmResults.isEmpty()) {
            for (PRPListModel listModel : realmResults) {
                attr = attr.concat(listModel.getAttr()) + "#";
                datatype = datatype.concat(listModel.getDataType() + "#");

                RealmResults<PRPListChildModel> childModelList = realm.where(PRPListChildModel.class).equalTo("attr", listModel.getAttr()).equalTo(Constants.ISSELECTED, true).findAll();
                for (PRPListChildModel childModel : childModelList) {
                    // Data type "c" sends the child's sort code; every other type sends
                    // getTypedValueForT.
                    if (listModel.getDataType().equals("c")) {
                        sort = sort.concat(childModel.getSort() + "@");
                    } else {
                        sort = sort.concat(childModel.getTypedValueForT() + "@");
                    }
                }
                if (!childModelList.isEmpty()) {
                    sort = sort.concat("#");
                }
            }
            // Removes the '@' that comes right before each '#'; the following substrings drop the
            // single trailing separator.
            sort = sort.replace("@#", "#");
            sort = sort.substring(0, sort.length() - 1);
            datatype = datatype.substring(0, datatype.length() - 1);
            attr = attr.substring(0, attr.length() - 1);
        }
    }

    /**
     * Only the attribute rows flagged selected in Realm.
     */
    private RealmResults<PRPListModel> getPRPList() {
        return realm.where(PRPListModel.class).equalTo(Constants.ISSELECTED, true).findAll();
    }

    /**
     * IS_PACKET is always sent; PKTS goes only in packet mode, and SEARCH_IDN only when it is
     * non-empty.
     */
    private void displaySearchResultScreen() {
        Intent intent = new Intent(DiamondSearchActivity.this, SearchResultActivity.class);
        intent.putExtra(Constants.IS_PACKET, isPacket);
        if (isPacket) {
            intent.putExtra(Constants.PKTS, packets);
        } else {
            if (!searchIDn.isEmpty()) {
                intent.putExtra(Constants.SEARCH_IDN, searchIDn);
            }
        }
        startActivity(intent);
    }

    @OnClick(R.id.tv_search)
    public void onViewClicked() {
        isPacket = true;
        tvPacket.setVisibility(View.GONE);
        tvSearch.setVisibility(View.VISIBLE);
        cardSearch.setVisibility(View.GONE);
        cardPacket.setVisibility(View.VISIBLE);
        setPacketAdapter();
    }

    @OnClick(R.id.tv_packet)
    public void onSearchClicked() {
        isPacket = false;
        tvPacket.setVisibility(View.VISIBLE);
        tvSearch.setVisibility(View.GONE);
        cardSearch.setVisibility(View.VISIBLE);
        cardPacket.setVisibility(View.GONE);
    }

    private void setPacketAdapter() {
        // Each entry into packet mode adds one more empty, selected row, so the list grows by one
        // every time the mode is switched on.
        packetList.add(new PacketSearchModel("", true));
        if (packetSearchAdapter == null) {
            packetSearchAdapter = new PacketSearchAdapter(this);
            rvPacket.setLayoutManager(new LinearLayoutManager(this));
            rvPacket.setAdapter(packetSearchAdapter);
        }
        packetSearchAdapter.doRefresh(packetList);
    }

    /**
     * Recomputes the selection strings and asks the server for the count; it returns without doing
     * anything when internetCheck fails.
     */
    public void doGetSearchGetCount() {
        if (!Globals.internetCheck(this)) {
            return;
        }
        prepareSearchData();
        ApiCall api = new GetRetrofit().getRetrofit(this).create(ApiCall.class);
        String encryption_key = "YOUR_ENCRYPTION_KEY";
        UserModel.Userdtl userdtl = userModel.result.userdtl;
        String clientKey = userModel.result.clientkey;
        String logid = userModel.result.logid;
        String apiKey = getString(R.string.marketing_search_url);
        String searchCount = "searchCount";
        // Sends the previous search id when a count response has been received, and otherwise an
        // empty string, along with the status values from getStatusListValue.
        Call<JsonObject> call = api.getRequest(clientKey, searchCount, "application/json", encryption_key,
                logid, "android", apiKey,
                GetRequestParam.getCountParams(userdtl.empidn, userdtl.byridn, userdtl.buyerTermsIdn, attr, datatype, sort, getCountModel != null ? getCountModel.result.searchidn : "",
                        getStatusListValue()));
        // Builds the same parameters a second time just to log them.
        Log.e("GetCountParam", GetRequestParam.getCountParams(userdtl.empidn, userdtl.byridn, userdtl.buyerTermsIdn, attr, datatype, sort, getCountModel != null ? getCountModel.result.searchidn : "",
                getStatusListValue()).toString());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // An error status or an empty reply has no body to read.
                if (response.body() == null) {
                    globals.showUnexpectedErrorToast(DiamondSearchActivity.this);
                    return;
                }
                Log.e("getCount ", response.body().toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // On success it stores the exchange rate through Globals, then keeps the
                    // returned search id and shows the count.
                    if (jsonObject.getString(Constants.STATUS).equals("SUCCESS")) {
                        globals.saveExchRateFromResponse(jsonObject);
                        getCountModel = new Gson().fromJson(jsonObject.toString(), GetCountModel.class);
                        searchIDn = getCountModel.result.searchidn;
                        tvCount.setText(getCountModel.result.count);
                    } else {
                        // On a non-success status, the id is cleared, the server message shown and
                        // the count set to 0 only when no attribute is selected; otherwise the
                        // previous id and count stay.
                        if (getPRPList().isEmpty()) {
                            searchIDn = "";
                            Toast.makeText(DiamondSearchActivity.this, jsonObject.getString(Constants.MESSAGE), Toast.LENGTH_LONG).show();
                            tvCount.setText("0");
                        }
                    }
                } catch (JSONException dE) {
                    dE.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                globals.showUnexpectedErrorToast(DiamondSearchActivity.this);
            }
        });
    }

    /**
     * Splits the comma-separated value of the status entry keyed "all" into a JsonArray, and the
     * last such entry wins. For example, "1,2,3" becomes ["1","2","3"]; with no "all" entry the
     * result is [""], since splitting "" yields one empty string.
     */
    private JsonArray getStatusListValue() {
        JsonArray array = new JsonArray();
        String str = "";
        for (UserModel.Statuslist statuslist : userModel.result.statuslist) {
            if (statuslist.key.equals("all")) {
                str = statuslist.value;
            }
        }
        String s[] = str.split(",");
        for (String value : s) {
            array.add(value);
        }
        return array;
    }

}
