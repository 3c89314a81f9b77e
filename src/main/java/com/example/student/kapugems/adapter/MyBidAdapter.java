/*
 * Shows MyBidModel.Pktdtl entries as result cards, filling each card's text views from the entry's
 * fields and reporting taps to an OnItemClickListner. The row views are bound into MyBidViewHolder
 * by ButterKnife through its binding class. The list arrives through doRefresh, which must run
 * before the RecyclerView asks for the item count.
 */
package com.example.student.kapugems.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.student.kapugems.R;
import com.example.student.kapugems.model.MyBidModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class
MyBidAdapter extends RecyclerView.Adapter<MyBidAdapter.MyBidViewHolder> {

    private List<MyBidModel.Pktdtl> bidModelList;
    private OnItemClickListner onItemClickListner;
    private Context context;
    private MyBidModel.Imgdtl imgdtl;

    public MyBidAdapter(Context context, MyBidModel.Imgdtl imgdtl, OnItemClickListner onItemClickListner) {
        this.context = context;
        this.imgdtl = imgdtl;
        this.onItemClickListner = onItemClickListner;
    }

    public void doRefresh(List<MyBidModel.Pktdtl> mySearchModelList) {
        this.bidModelList = mySearchModelList;
        notifyDataSetChanged();
    }

    @Override
    public MyBidViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_item, parent, false);
        return new MyBidViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyBidViewHolder holder, final int position) {

        // region Variable Declaration
        final MyBidModel.Pktdtl myBidModel = bidModelList.get(position);
        // endregion Variable Declaration

        holder.tvCpf.setText(context.getString(R.string.result_title_cps,
                myBidModel.ct, myBidModel.po, myBidModel.sy));
        // The title and spec lines are built from format string resources. The order of the fields
        // passed in must match the placeholders in those strings.
        holder.tvTitle.setText(context.getString(R.string.result_title, myBidModel.sh, myBidModel.crtwt, myBidModel.co, myBidModel.pu));
        holder.tvDep.setText(myBidModel.dp);
        holder.tvFlr.setText(myBidModel.fl);
        holder.tvRap.setText(myBidModel.rap);
        holder.tvMeas.setText(myBidModel.measurement);
        holder.tvTingle.setText(myBidModel.tinge);
        holder.tvTable.setText(myBidModel.tbl);
        holder.tvTotal.setText(myBidModel.amount);
        holder.tvCt.setText(myBidModel.rte);
        // The packet code is shown through the total_value format string rather than set directly.
        holder.tvId.setText(context.getString(R.string.total_value, myBidModel.packetcode));


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time. doRefresh redraws every row, so each
                // refresh rebinds this listener with current positions.
                onItemClickListner.OnItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return bidModelList.size();
    }

    class MyBidViewHolder extends RecyclerView.ViewHolder {

        MyBidViewHolder(View itemView) {
            super(itemView);

            // Fills the fields below from this row's view through
            // MyBidAdapter$MyBidViewHolder_ViewBinding. The fields must not be private, because
            // that binding assigns them directly.
            ButterKnife.bind(this, itemView);

        }

        ImageView imgGia;

        TextView tvTitle;
        TextView tvCpf;
        TextView tvFlr;
        TextView tvTingle;
        TextView tvMeas;
        TextView tvDep;
        TextView tvTable;
        TextView tvCt;
        TextView tvRap;
        TextView tvTotal;
        TextView tvId;
        CircleImageView imgCir;
        ImageView imgAuction;
        ImageView imgLike;
        ImageView imgDiamond;
        ImageView imgVideo;
        CardView cardMain;
        CardView cardChild;
    }

    /**
     * Callbacks for row actions. A row tap in this adapter calls OnItemClick with the bound
     * position.
     */
    public interface OnItemClickListner {

        void OnItemClick(int position);

        void OnLongClicks(int position);

        void AuctionClick(int position);
    }


}
