/*
 * Lists share targets in a RecyclerView, with one row per array element. Each element is treated
 * as a ResolveInfo, and its app's label and icon fill a row inflated from social_share. Tapping a
 * row passes that app's package name to the callback given at construction. The row holder binds
 * its text and image views through ButterKnife.
 */
package com.example.student.kapugems.adapter;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.student.kapugems.R;

public class ShareIntentListAdapter extends RecyclerView.Adapter<ShareIntentListAdapter.MyViewHolder> {
    private final Activity context;
    /**
     * Holds ResolveInfo entries typed as Object, so every bind and click casts the element back;
     * an element of another type fails with ClassCastException.
     */
    Object[] items;
    onClickMenu onClickMenu;


    public ShareIntentListAdapter(Activity context, Object[] items, onClickMenu onClickMenu) {
        this.context = context;
        this.items = items;
        this.onClickMenu = onClickMenu;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.social_share, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // The label and icon are loaded through the activity's PackageManager on every bind,
        // including each time a recycled row is bound again.
        holder.shareName.setText(((ResolveInfo)items[position]).activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
        holder.shareImage.setImageDrawable(((ResolveInfo)items[position]).activityInfo.applicationInfo.loadIcon(context.getPackageManager()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound to find the element whose
                // package name is sent.
                onClickMenu.menuClicked(((ResolveInfo)items[position]).activityInfo.applicationInfo.packageName);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.shareName)
        TextView shareName;

        @BindView(R.id.shareImage)
        ImageView shareImage;


        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface onClickMenu {
        void menuClicked(String packageName);
    }
}
