/*
 * Shows an editable list of packet values in which each row ends in an add or a remove icon,
 * chosen by its model's isAdd flag. Non-empty text typed into a row is written straight into that
 * row's model. Add saves the text, turns the row into a remove row and appends a blank add row.
 * Remove deletes the row. The list from doRefresh is changed in place, so the caller sees the same
 * additions and removals, and it must be set before the RecyclerView binds.
 */
package com.example.student.kapugems.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.student.kapugems.R;
import com.example.student.kapugems.model.PacketSearchModel;

import java.util.List;

public class PacketSearchAdapter extends RecyclerView.Adapter<PacketSearchAdapter.PacketViewHolder> {

    private Context context;
    private List<PacketSearchModel>packetSearchModelList;

    public PacketSearchAdapter(Context context) {
        this.context = context;
    }

    public void doRefresh(List<PacketSearchModel> packetSearchModelList) {
        this.packetSearchModelList = packetSearchModelList;
        notifyDataSetChanged();
    }


    @Override
    public PacketViewHolder onCreateViewHolder(final ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.packet_search_item,parent,false);
        return new PacketViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PacketViewHolder holder, final int position) {
        final PacketSearchModel packetSearchModel = packetSearchModelList.get(position);
        // The old watcher is detached before setText; otherwise setText would fire the previous
        // row's watcher and write this row's text into that row's model.
        holder.edtPacket.removeTextChangedListener(holder.watcher);
        holder.edtPacket.setText(packetSearchModel.packetValue);
        if(packetSearchModel.isAdd())
            holder.imgAdd.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_add_circle));
        else
            holder.imgAdd.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_remove_circle));

        // Each bind replaces the holder's watcher, so a recycled EditText writes only into the
        // model of the row it shows now.
        holder.edtPacket.addTextChangedListener(holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, so clearing the field keeps the last non-empty value. For
                // example, deleting "AB" one character at a time stores "A" and then stops
                // updating.
                if(!s.toString().isEmpty())
                    packetSearchModel.setPacketValue(s.toString());
            }
        });

        holder.imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add stores the field's current text, turns this row into a remove row and
                // appends a new blank add row, then rebinds every row so the icons update.
                if(packetSearchModel.isAdd()){
                    packetSearchModel.setPacketValue(holder.edtPacket.getText().toString());
                    packetSearchModel.setAdd(false);
                    packetSearchModelList.add(new PacketSearchModel("",true));
                    notifyDataSetChanged();
                }else {
                    packetSearchModelList.remove(position);
                    notifyDataSetChanged();
                }

            }
        });
    }



    @Override
    public int getItemCount() {
        return packetSearchModelList.size();
    }

    public class PacketViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.edt_packet)
        EditText edtPacket;
        @BindView(R.id.img_add)
        ImageView imgAdd;
        /**
         * Holds the watcher attached in the latest bind, so the next bind can detach it.
         */
        TextWatcher watcher;
        public PacketViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

}
