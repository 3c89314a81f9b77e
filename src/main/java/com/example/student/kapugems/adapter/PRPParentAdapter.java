/*
 * Renders the search criteria as a RecyclerView of group headers and criterion rows, and picks a
 * nested child adapter for each row from its data type and attr code. Items arrive through
 * doRefresh. Each bind queries Realm for the PRPListChildModel rows that share the item's attr and
 * passes them, with the shared Realm instance, to the chosen child adapter. The adapter passes
 * itself down as the weight-add callback, which opens a dialog that saves the selection of the
 * "sz" children in Realm and then asks the active search screen to recount. It is also the CPS
 * click listener, and a CPS click rebinds the whole list.
 */
package com.example.student.kapugems.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.student.kapugems.R;
import com.example.student.kapugems.activity.DiamondSearchActivity;
import com.example.student.kapugems.fragments.DiamondSearchFragment;
import com.example.student.kapugems.model.CpsModel;
import com.example.student.kapugems.model.GetCountModel;
import com.example.student.kapugems.model.PRPListChildModel;
import com.example.student.kapugems.model.PRPListModel;
import com.example.student.kapugems.model.SearchSizeModel;
import com.example.student.kapugems.model.UserModel;
import com.example.student.kapugems.utils.Constants;
import com.example.student.kapugems.utils.Preferences;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements both callback interfaces so it can pass itself to the child adapters it creates.
 */
public class PRPParentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PRPChildForNAdapter.WeightAddClick, CpsAdapter.OnCpsClickedListener {

    /**
     * View type for items whose isGroup() is true; every other item uses CHILD.
     */
    private static final int HEADER = 0;
    private static final int CHILD = 1;

    private Context context;
    private List<PRPListModel> prpModelList;
    private Realm realm;
    private UserModel userModel;
    private GetCountModel getCountModel;
    /**
     * Both listener fields are set to this adapter in the constructor; they are held as interface
     * types so child adapters receive only the callback.
     */
    private PRPChildForNAdapter.WeightAddClick weightAddClick;
    private CpsAdapter.OnCpsClickedListener onCpsClickedListener;
    private List<CpsModel> cpsList;
    private String startDate;
    private String endDate;
    /**
     * Today's date, read once in the constructor; the values do not change if the adapter lives
     * past midnight.
     */
    private int year;
    private int month;
    private int day;

    /**
     * Reads the user data from Preferences once; cpsList is handed unchanged to every CpsAdapter
     * built later.
     */
    public PRPParentAdapter(Context context, Realm realm, List<CpsModel> cpsList) {
        this.context = context;
        this.realm = realm;
        this.userModel = new Preferences(context).getUserData();
        this.weightAddClick = this;
        this.onCpsClickedListener = this;
        this.cpsList = cpsList;
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Keeps the caller's list reference rather than a copy and rebinds every row; getItemCount
     * reads this list, so it must be called before the RecyclerView asks for items.
     */
    public void doRefresh(List<PRPListModel> prpModelList) {
        this.prpModelList = prpModelList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diamond_search_header_layout, parent, false);
            return new DiamondSearchHeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.prp_parent_item, parent, false);
            return new PRPParentViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both view types read their data from the same list position.
        final PRPListModel prpListModel = prpModelList.get(position);
        switch (getItemViewType(position)) {
            case HEADER:
                DiamondSearchHeaderViewHolder headerViewHolder = (DiamondSearchHeaderViewHolder) holder;
                headerViewHolder.tvHeaderTitle.setText(prpListModel.getGrp());
                break;
            case CHILD:
                PRPParentViewHolder prpParentViewHolder = (PRPParentViewHolder) holder;
                prpParentViewHolder.tvPrpName.setText(prpListModel.getPrint());
                prpParentViewHolder.tvPrpName.setTypeface(Typeface.DEFAULT_BOLD);

                // Queried on every bind, so each child adapter receives the current rows for this
                // attr.
                final RealmResults<PRPListChildModel> listChildModels = realm.where(PRPListChildModel.class)
                        .equalTo("attr", prpListModel.getAttr())
                        .findAll();
                // Dispatches on the data type code; any other value changes no visibility, so a
                // recycled holder keeps the layout of the row it showed before.
                switch (prpListModel.getDataType()) {
                    case "c":
                        // "sz" rows take no visible space; their children are edited through the
                        // dialog that weightAddClick opens.
                        if (prpModelList.get(position).getAttr().equals("sz")) {
                            invisibleEverything(prpParentViewHolder);
                        } else {
                            if (prpModelList.get(position).getAttr().equals("ct")) {
                                // "ct" shows both the CPS button strip and the value strip, and
                                // hides the plain name and child list.
                                visibleCpsList(prpParentViewHolder);
                                prepareListForCps(prpParentViewHolder, listChildModels, prpListModel);
                            } else {
                                // "po" and "sy" show only the value strip, without the CPS buttons
                                // or the row name.
                                if (prpModelList.get(position).getAttr().equals("po") || prpModelList.get(position).getAttr().equals("sy")) {
                                    prpParentViewHolder.tvPrpName.setVisibility(View.GONE);
                                    prpParentViewHolder.rvChildList.setVisibility(View.GONE);
                                    prpParentViewHolder.lyCps.setVisibility(View.GONE);
                                    prpParentViewHolder.lyCpsValue.setVisibility(View.VISIBLE);
                                    setCpsValue(prpParentViewHolder, listChildModels, prpListModel);
                                } else {
                                    inVisibleCpsList(prpParentViewHolder);
                                    prepareChildForCtypeData(prpParentViewHolder, listChildModels, prpListModel);
                                }
                            }
                        }
                        break;
                    case "d":
                        inVisibleCpsList(prpParentViewHolder);
                        prepareChildForDtype(prpParentViewHolder, listChildModels, prpListModel);
                        break;
                    case "n":
                        inVisibleCpsList(prpParentViewHolder);
                        prepareChildForNType(prpParentViewHolder, listChildModels, prpListModel);
                        break;
                    case "t":
                        inVisibleCpsList(prpParentViewHolder);
                        prepareChildForTType(prpParentViewHolder, listChildModels, prpListModel);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Restores the standard layout of name plus child list. It is needed on every non-CPS bind
     * because a recycled holder may still have the CPS layout or the fully hidden layout.
     */
    private void inVisibleCpsList(PRPParentViewHolder prpParentViewHolder) {

        prpParentViewHolder.tvPrpName.setVisibility(View.VISIBLE);
        prpParentViewHolder.rvChildList.setVisibility(View.VISIBLE);
        prpParentViewHolder.lyCps.setVisibility(View.GONE);
        prpParentViewHolder.lyCpsValue.setVisibility(View.GONE);
    }

    /**
     * With every part GONE the row collapses, even though the item still counts in getItemCount.
     */
    private void invisibleEverything(PRPParentViewHolder prpParentViewHolder) {

        prpParentViewHolder.tvPrpName.setVisibility(View.GONE);
        prpParentViewHolder.rvChildList.setVisibility(View.GONE);
        prpParentViewHolder.lyCps.setVisibility(View.GONE);
        prpParentViewHolder.lyCpsValue.setVisibility(View.GONE);
    }

    private void visibleCpsList(PRPParentViewHolder prpParentViewHolder) {
        prpParentViewHolder.tvPrpName.setVisibility(View.GONE);
        prpParentViewHolder.rvChildList.setVisibility(View.GONE);
        prpParentViewHolder.lyCps.setVisibility(View.VISIBLE);
        prpParentViewHolder.lyCpsValue.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new CpsAdapter on each bind from the shared cpsList, with this adapter as the click
     * listener, then fills the value strip below it.
     */
    private void prepareListForCps(PRPParentViewHolder prpParentViewHolder, List<PRPListChildModel> listChildModels, PRPListModel prpListModel) {
        prpParentViewHolder.tvCPsTitle.setText("CPS");
        prpParentViewHolder.tvCPsTitle.setTypeface(Typeface.DEFAULT_BOLD);
        prpParentViewHolder.rvCps.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        CpsAdapter cpsAdapter = new CpsAdapter(context, cpsList, realm, onCpsClickedListener);
        prpParentViewHolder.rvCps.setAdapter(cpsAdapter);

        setCpsValue(prpParentViewHolder, listChildModels, prpListModel);
    }

    /**
     * Uses the row's print text as the strip title and puts the child choices in rvCpsValue
     * instead of rvChildList.
     */
    private void setCpsValue(PRPParentViewHolder prpParentViewHolder, List<PRPListChildModel> listChildModels, PRPListModel prpListModel) {
        prpParentViewHolder.tvCpsValue.setText(prpListModel.getPrint());
        prpParentViewHolder.tvCpsValue.setTypeface(Typeface.DEFAULT_BOLD);
        prpParentViewHolder.rvCpsValue.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        PrpChildAdapter prpChildAdapter = new PrpChildAdapter(context, listChildModels, realm, prpListModel);
        prpParentViewHolder.rvCpsValue.setAdapter(prpChildAdapter);
    }

    private void prepareChildForCtypeData(PRPParentViewHolder prpParentViewHolder, List<PRPListChildModel> listChildModels, PRPListModel prpListModel) {
        prpParentViewHolder.rvChildList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        PrpChildAdapter prpChildAdapter = new PrpChildAdapter(context, listChildModels, realm, prpListModel);
        prpParentViewHolder.rvChildList.setAdapter(prpChildAdapter);
    }

    private void prepareChildForTType(PRPParentViewHolder prpParentViewHolder, List<PRPListChildModel> listChildModels, PRPListModel prpListModel) {
        prpParentViewHolder.rvChildList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        PRPChildTTypeAdapter prpChildTTypeAdapter = new PRPChildTTypeAdapter(context, listChildModels, realm, prpListModel);
        prpParentViewHolder.rvChildList.setAdapter(prpChildTTypeAdapter);
    }

    /**
     * Only the "n" child adapter receives weightAddClick, so only its rows can open the size
     * dialog.
     */
    private void prepareChildForNType(PRPParentViewHolder prpParentViewHolder, List<PRPListChildModel> listChildModels, PRPListModel prpListModel) {
        prpParentViewHolder.rvChildList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        PRPChildForNAdapter prpChildForNAdapter = new PRPChildForNAdapter(context, listChildModels, realm, prpListModel, weightAddClick);
        prpParentViewHolder.rvChildList.setAdapter(prpChildForNAdapter);
    }

    /**
     * Sets no layout manager, so rvChildList keeps whichever one it already has.
     */
    private void prepareChildForDtype(PRPParentViewHolder prpParentViewHolder, List<PRPListChildModel> listChildModels, PRPListModel prpListModel) {
        PRPChildForDAdapter prpChildForDAdapter = new PRPChildForDAdapter(context, listChildModels, realm, prpListModel);
        prpParentViewHolder.rvChildList.setAdapter(prpChildForDAdapter);
    }

    @Override
    public int getItemCount() {
        // Throws if doRefresh has not supplied a list yet.
        return prpModelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (prpModelList.get(position).isGroup())
            return HEADER;
        else
            return CHILD;
    }

    /**
     * The position is ignored; the dialog always edits the "sz" children.
     */
    @Override
    public void weightAddClick(int position) {
        displaySizeListDialog();
    }

    /**
     * Shows a non-cancelable dialog that lists the "sz" children, so only Close or Done dismiss
     * it. Clear resets the selection and leaves the dialog open. Done saves the flags, updates the
     * parent flag and asks the active search screen to recount.
     */
    private void displaySizeListDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.size_list_dialog_layout);
        // The window is resized after setContentView so the dialog spans the full width and wraps
        // its content height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnClose = (Button) dialog.findViewById(R.id.btn_close);
        Button btnClear = (Button) dialog.findViewById(R.id.btn_clear);
        Button btnDone = (Button) dialog.findViewById(R.id.btn_done);
        RecyclerView rvList = (RecyclerView) dialog.findViewById(R.id.rv_list);

        // The parent row whose selected flag tells whether any of its "sz" children is selected.
        final PRPListModel prpListModel = realm.where(PRPListModel.class)
                .equalTo("attr", "sz").findFirst();

        // A live, managed result, so setSelected on these objects needs an open transaction.
        final List<PRPListChildModel> listChildModels = realm.where(PRPListChildModel.class).equalTo("attr", "sz")
                .findAll();

        // Builds plain copies in query order, so index i here pairs with index i of
        // listChildModels; the Done handler depends on this pairing.
        final List<SearchSizeModel> sizeModelList = new ArrayList<>();
        for (PRPListChildModel childModel : listChildModels) {
            sizeModelList.add(new SearchSizeModel(childModel.getAttr(), childModel.getPrint(), childModel.isSelected()));
        }

        final SearchSizeAdapter searchSizeAdapter = new SearchSizeAdapter(context, sizeModelList, realm, prpListModel);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.setAdapter(searchSizeAdapter);

        // Clears the parent and every child in one transaction, then the copies shown in the list,
        // and rebinds the list; no recount is requested.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Realm accepts writes to managed objects only inside a transaction.
                realm.beginTransaction();
                prpListModel.setSelected(false);
                realm.copyToRealmOrUpdate(prpListModel);

                for (PRPListChildModel childModel : listChildModels) {
                    childModel.setSelected(false);

                    realm.copyToRealmOrUpdate(childModel);
                }
                realm.commitTransaction();

                for (SearchSizeModel sizeModel : sizeModelList) {
                    sizeModel.setSelected(false);
                }

                searchSizeAdapter.notifyDataSetChanged();

            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realm.beginTransaction();
                // Copies each shown flag back to the managed row at the same index, all in one
                // transaction.
                for (int i = 0; i < sizeModelList.size(); i++) {
                    listChildModels.get(i).setSelected(sizeModelList.get(i).isSelected());
                }
                realm.commitTransaction();

                // The parent is selected when at least one "sz" child is selected after the
                // commit. For example, if only one of three children is checked the parent becomes
                // true, and if none is checked it becomes false.
                if (!realm.where(PRPListChildModel.class)
                        .equalTo(Constants.ISSELECTED, true)
                        .equalTo(Constants.ATTR, "sz")
                        .findAll().isEmpty()) {
                    realm.beginTransaction();
                    prpListModel.setSelected(true);
                    realm.commitTransaction();
                } else {
                    realm.beginTransaction();
                    prpListModel.setSelected(false);
                    realm.commitTransaction();
                }

                // The fragment takes precedence over the activity; if neither instance exists, no
                // recount happens and the dialog still closes.
                if (DiamondSearchFragment.getInstance() != null) {
                    DiamondSearchFragment.getInstance().doGetSearchGetCount();
                } else {
                    if (DiamondSearchActivity.getInstance() != null) {
                        DiamondSearchActivity.getInstance().doGetSearchGetCount();
                    }
                }
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * A CPS click rebinds every row, which rebuilds all nested child adapters from fresh Realm
     * queries.
     */
    @Override
    public void onCpsClickedListner() {
        notifyDataSetChanged();
    }

    /**
     * Holder for group rows; it shows only the group title.
     */
    public class DiamondSearchHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeaderTitle;

        public DiamondSearchHeaderViewHolder(View itemView) {
            super(itemView);
            tvHeaderTitle = itemView.findViewById(R.id.tv_header_title);
        }
    }

    /**
     * Holder for criterion rows. It holds the name and child list of the standard layout and the
     * two CPS containers that the visibility helpers switch between.
     */
    class PRPParentViewHolder extends RecyclerView.ViewHolder {
        TextView tvPrpName;
        TextView tvCPsTitle;
        TextView tvCpsValue;
        RecyclerView rvChildList;
        RecyclerView rvCps;
        RecyclerView rvCpsValue;
        LinearLayout lyChildMain;
        LinearLayout lyCps;
        LinearLayout lyCpsValue;

        PRPParentViewHolder(View itemView) {
            super(itemView);
            tvPrpName = (TextView) itemView.findViewById(R.id.tv_prp_name);
            tvCPsTitle = (TextView) itemView.findViewById(R.id.tv_cps_title);
            tvCpsValue = (TextView) itemView.findViewById(R.id.tv_cps_value);
            rvChildList = (RecyclerView) itemView.findViewById(R.id.rv_child_list);
            rvCps = (RecyclerView) itemView.findViewById(R.id.rv_cps);
            rvCpsValue = (RecyclerView) itemView.findViewById(R.id.rv_cps_value);
            lyChildMain = (LinearLayout) itemView.findViewById(R.id.ly_child_main);
            lyCps = (LinearLayout) itemView.findViewById(R.id.ly_cps);
            lyCpsValue = (LinearLayout) itemView.findViewById(R.id.ly_cps_value);
        }
    }
}
