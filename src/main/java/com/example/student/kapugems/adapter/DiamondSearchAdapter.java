/*
 * Renders a PRPListModel list in a RecyclerView, handed in through doRefresh, with two kinds of
 * row. Group entries become header rows with a title, and all other entries become attribute rows
 * that hold a nested child list. For each attribute row, onBindViewHolder queries the shared Realm
 * for PRPListChildModel records whose attr matches the row's attr. It then hands those records and
 * the parent model to a child adapter chosen by the row's data type. The list field is also
 * changed by the removal posted during binding, so its size and positions can differ between
 * layout passes.
 */
package com.example.student.kapugems.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.student.kapugems.R;
import com.example.student.kapugems.model.GetCountModel;
import com.example.student.kapugems.model.PRPListChildModel;
import com.example.student.kapugems.model.PRPListModel;
import com.example.student.kapugems.model.UserModel;
import com.example.student.kapugems.utils.Preferences;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Calendar;
import java.util.List;

public class DiamondSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set only by doRefresh, which stores the caller's reference rather than a copy. The
     * constructor leaves it null, so a list must be supplied before the RecyclerView asks for the
     * item count.
     */
    private List<PRPListModel> prpModelList;
    private Context context;
    private UserModel userModel;
    private GetCountModel getCountModel;
    /**
     * The caller's Realm is queried on every attribute-row bind and passed to each child adapter,
     * so it must stay open for as long as this adapter is in use.
     */
    private Realm realm;
    private String startDate, endDate;
    private int year, month, day;

    public DiamondSearchAdapter(Context context, Realm realm) {
        this.context = context;
        this.realm = realm;
        userModel = new Preferences(context).getUserData();

        // Today's date is read once, at construction. Calendar.MONTH is zero-based, so January is
        // stored as 0.
        final Calendar currentDate = Calendar.getInstance();
        year = currentDate.get(Calendar.YEAR);
        month = currentDate.get(Calendar.MONTH);
        day = currentDate.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Every row is redrawn against the new list. Because the caller's list object is kept,
     * removals made during binding also shrink the caller's list.
     */
    public void doRefresh(List<PRPListModel> prpModelList) {
        this.prpModelList = prpModelList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 comes from getItemViewType for group entries and inflates the header layout. Any
        // other value inflates the attribute row layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diamond_search_header_layout, parent, false);
            return new DiamondSearchHeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.prp_parent_item, parent, false);
            return new PRPParentViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // region Variable Declaration
        PRPListModel prpListModel = prpModelList.get(position);
        int itemViewType = getItemViewType(position);
        // endregion Variable Declaration

        if (itemViewType == 0) {
            DiamondSearchHeaderViewHolder headerViewHolder = (DiamondSearchHeaderViewHolder) holder;
            headerViewHolder.tvHeaderTitle.setText(prpListModel.getGrp());

        } else if (itemViewType == 1) {

            PRPParentViewHolder viewHolder = (PRPParentViewHolder) holder;

            viewHolder.tvPrpName.setText(prpListModel.getPrint());


            // Child options are the records whose attr equals this row's attr. findAll returns
            // Realm results rather than null, so a row with no matches gets an empty list.
            List<PRPListChildModel> prpListChildModelList = realm.where(PRPListChildModel.class)
                    .equalTo("attr", prpListModel.getAttr()).findAll();

            // A row whose expand flag is false is removed from the shared list, and the whole list
            // is redrawn; positions after it shift down by one. RecyclerView refuses changes while
            // it lays rows out, so the removal waits until this pass is over.
            if (!prpModelList.get(position).isExpand()) {
                // The model is copied into a final local so the anonymous Runnable can capture it.
                // Removing by object rather than by index still finds this entry if earlier
                // removals have shifted positions before the post runs.
                final PRPListModel collapsed = prpListModel;
                viewHolder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        prpModelList.remove(collapsed);
                        notifyDataSetChanged();
                    }
                });
            }

            // The data type string picks how the child list is set up. A value matching none of
            // the four cases skips child setup for this bind.
            switch (prpListModel.getDataType()) {

                case "c":
                    prepareChildForCtypeData(viewHolder, prpListChildModelList, prpListModel);
                    break;

                case "d":
                    prepareChildForDtype(viewHolder, prpListChildModelList, prpListModel);
                    break;

                case "n":
                    prepareChildForNType(viewHolder, prpListChildModelList, prpListModel);
                    break;

                case "t":
                    prepareChildForTType(viewHolder, prpListChildModelList, prpListModel);
                    break;
            }

        }

    }

    private void prepareChildForCtypeData(PRPParentViewHolder viewHolder, List<PRPListChildModel> prpListChildModelList,
                                          PRPListModel prpListModel) {
        // A new layout manager and adapter are made on each bind, so a recycled row shows this
        // row's children and not the previous row's.
        viewHolder.rvChildList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        PrpChildAdapter childAdapter = new PrpChildAdapter(context, prpListChildModelList, realm, prpListModel);
        viewHolder.rvChildList.setAdapter(childAdapter);

    }

    private void prepareChildForTType(PRPParentViewHolder viewHolder, List<PRPListChildModel> prpListChildModelList,
                                      PRPListModel prpListModel) {


        viewHolder.rvChildList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        PRPChildTTypeAdapter childAdapter = new PRPChildTTypeAdapter(context, prpListChildModelList, realm, prpListModel);
        viewHolder.rvChildList.setAdapter(childAdapter);


    }

    private void prepareChildForNType(PRPParentViewHolder viewHolder, List<PRPListChildModel> prpListChildModelList,
                                      PRPListModel prpListModel) {
        viewHolder.rvChildList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

    }

    private void prepareChildForDtype(PRPParentViewHolder viewHolder, List<PRPListChildModel> prpListChildModelList,
                                      PRPListModel prpListModel) {

        PRPChildForDAdapter childAdapter = new PRPChildForDAdapter(context, prpListChildModelList, realm, prpListModel);
        viewHolder.rvChildList.setAdapter(childAdapter);

    }

    @Override
    public int getItemCount() {
        return prpModelList.size();
    }

    /**
     * Group entries map to 0 and all others to 1. onCreateViewHolder and onBindViewHolder both
     * branch on exactly these two values.
     */
    @Override
    public int getItemViewType(int position) {
        if (prpModelList.get(position).isGroup()) {
            return 0;
        } else {
            return 1;
        }
    }

    class PRPParentViewHolder extends RecyclerView.ViewHolder {

        TextView tvPrpName;
        RecyclerView rvChildList;
        LinearLayout lyChildMain;

        PRPParentViewHolder(View itemView) {
            super(itemView);

            tvPrpName = itemView.findViewById(R.id.tv_prp_name);
            rvChildList = itemView.findViewById(R.id.rv_child_list);
            lyChildMain = itemView.findViewById(R.id.ly_child_main);

        }

    }

    public class DiamondSearchHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeaderTitle;

        public DiamondSearchHeaderViewHolder(View itemView) {
            super(itemView);

            tvHeaderTitle = itemView.findViewById(R.id.tv_header_title);
        }
    }
}
