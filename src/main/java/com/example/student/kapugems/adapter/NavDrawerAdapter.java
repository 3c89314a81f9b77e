/*
 * Renders rows from NavDrawerModel entries, each with a name and either a bundled icon or a remote
 * image loaded by Glide. Taps are passed to a NavItemClickListener along with the row's position
 * and model. Which icon path a row takes depends only on whether the entry's filter string is
 * empty.
 */
package com.example.student.kapugems.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.student.kapugems.R;
import com.example.student.kapugems.model.NavDrawerModel;

import java.util.List;

public class NavDrawerAdapter extends RecyclerView.Adapter<NavDrawerAdapter.NavViewHolder> {

    private Context moContext;
    private List<NavDrawerModel> moNavDrawerModelList;
    private NavItemClickListener moNavItemClickListener;

    public NavDrawerAdapter(Context context, List<NavDrawerModel> navDrawerModels, NavItemClickListener listener) {
        this.moContext = context;
        this.moNavDrawerModelList = navDrawerModels;
        this.moNavItemClickListener = listener;
    }

    @Override
    public NavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(moContext).inflate(R.layout.item_nav, parent, false);
        return new NavViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NavViewHolder holder, final int position) {
        final NavDrawerModel loNavDrawerModel = moNavDrawerModelList.get(position);

        holder.tvNavName.setText(loNavDrawerModel.getName());

        if (loNavDrawerModel.getFilter().isEmpty()) {
            // A recycled row may still have a Glide request running for an earlier remote entry.
            // Clearing it stops that image from later replacing the local icon.
            Glide.clear(holder.ivNavIcon);
            holder.ivNavIcon.clearColorFilter();
            holder.ivNavIcon.setImageResource(loNavDrawerModel.getIcon());
        } else {
            // The image URL is the dashboard_image_url format string filled with the entry's key.
            // It is logged at error level on every bind of a remote row.
            Log.e("NavDrawerAdapter", moContext.getString(R.string.dashboard_image_url, loNavDrawerModel.getKey()));
            // DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on
            // disk, so rebinding the row does not download the image again.
            Glide.with(moContext)
                    .load(moContext.getString(R.string.dashboard_image_url, loNavDrawerModel.getKey()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ivNavIcon);
            // The tint is applied only on the remote-image path and is cleared for local icons.
            holder.ivNavIcon.setColorFilter(moContext.getResources().getColor(R.color.dashboardIconTint));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the model captured at bind time, together with its
                // position.
                moNavItemClickListener.navOnItemClick(position, loNavDrawerModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return moNavDrawerModelList.size();
    }

    public interface NavItemClickListener {
        void navOnItemClick(int position, NavDrawerModel navDrawerModel);
    }

    public class NavViewHolder extends RecyclerView.ViewHolder {
        ImageView ivNavIcon;

        TextView tvNavName;

        public NavViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
