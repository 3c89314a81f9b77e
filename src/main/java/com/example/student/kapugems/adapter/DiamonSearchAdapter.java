/*
 * Shows a flat list of PRPListModel items, each as a group header or as a property row depending
 * on isGroup. Headers show getGrp and property rows show getPrint. The list is supplied through
 * doRefresh, which replaces it whole and redraws every row.
 */
package com.example.student.kapugems.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.student.kapugems.R;
import com.example.student.kapugems.model.PRPListModel;

import java.util.List;

public class DiamonSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PRPListModel> prpListModelList;

    //for context
    private Context context;

    public DiamonSearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference, so later edits to it appear only after another refresh
     * or notify call.
     */
    public void doRefresh(List<PRPListModel> prpListModelList) {
        this.prpListModelList = prpListModelList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.diamond_search_header_layout, parent, false);
            return new DiamondSearchHeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.prp_parent_item, parent, false);
            return new DiamondSearchViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PRPListModel prpListModel = prpListModelList.get(position);
        // These casts match onCreateViewHolder because both choose the holder type from
        // getItemViewType for the same item.
        switch (getItemViewType(position)) {
            case 0:
                ((DiamondSearchHeaderViewHolder) holder).tvHeaderTitle.setText(prpListModel.getGrp());
                break;
            case 1:
                ((DiamondSearchViewHolder) holder).tvPrpName.setText(prpListModel.getPrint());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return prpListModelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 selects the header layout and type 1 the property layout in onCreateViewHolder.
        if (prpListModelList.get(position).isGroup()) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Only tvPrpName is filled by this adapter; the other views are looked up here but keep
     * whatever their layout defines.
     */
    public class DiamondSearchViewHolder extends RecyclerView.ViewHolder {
        TextView tvStartDate, tvEndDate, tvPrpName;
        RecyclerView rvChildList;
        LinearLayout lyDates, lyMinMax;
        EditText edtMin, edtMax, edtValue;

        public DiamondSearchViewHolder(View itemView) {
            super(itemView);
            tvPrpName = (TextView) itemView.findViewById(R.id.tv_prp_name);
            tvStartDate = (TextView) itemView.findViewById(R.id.tv_start_date);
            tvEndDate = (TextView) itemView.findViewById(R.id.tv_end_date);
            rvChildList = (RecyclerView) itemView.findViewById(R.id.rv_child_list);
            lyDates = (LinearLayout) itemView.findViewById(R.id.ly_dates);
            lyMinMax = (LinearLayout) itemView.findViewById(R.id.ly_min_max);
            edtValue = (EditText) itemView.findViewById(R.id.edt_value);
            edtMin = (EditText) itemView.findViewById(R.id.edt_min);
            edtMax = (EditText) itemView.findViewById(R.id.edt_max);
        }
    }


    public class DiamondSearchHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeaderTitle;

        public DiamondSearchHeaderViewHolder(View itemView) {
            super(itemView);
            tvHeaderTitle = (TextView) itemView.findViewById(R.id.tv_header_title);
        }
    }
}
