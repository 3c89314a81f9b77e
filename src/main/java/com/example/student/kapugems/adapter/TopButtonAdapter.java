/*
 * Shows a row of status buttons as check boxes, one for each StatusListModel, and a tap leaves
 * only the tapped model selected. The tap writes every model to Realm in one transaction, redraws
 * the whole list and asks the DiamondSearchFragment instance to refresh its search count. When
 * isTopBtnSelectable is false the boxes are disabled, so they cannot be tapped.
 */
package com.example.student.kapugems.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.student.kapugems.R;
import com.example.student.kapugems.fragments.DiamondSearchFragment;
import com.example.student.kapugems.model.StatusListModel;

import io.realm.Realm;

import java.util.List;

public class TopButtonAdapter extends RecyclerView.Adapter<TopButtonAdapter.TopButtonViewHolder> {
    private Context context;
    private List<StatusListModel> buttonList;
    private Realm realm;
    private boolean isTopBtnSelectable;

    public TopButtonAdapter(Context context, List<StatusListModel> buttonList, Realm realm, boolean isTopBtnSelectable) {
        this.context = context;
        this.buttonList = buttonList;
        this.realm = realm;
        this.isTopBtnSelectable = isTopBtnSelectable;
    }

    @Override
    public TopButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_top_btn_item, parent, false);
        return new TopButtonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopButtonViewHolder holder, final int position) {
        final StatusListModel thisModel = buttonList.get(position);
        // With more than four buttons, each row wraps its content and the check box gets a minimum
        // width of 80 dp. This is converted to pixels by the screen density; at density 2.0, for
        // example, it is 160 px.
        if (getItemCount() > 4) {
            ViewGroup.LayoutParams params = holder.lyMain.getLayoutParams();
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            holder.lyMain.setLayoutParams(params);
            float scale = context.getResources().getDisplayMetrics().density;
            holder.btnTop.setMinWidth(Math.round(80 * scale));
        }
        holder.btnTop.setText(thisModel.getPrint());
        holder.btnTop.setChecked(thisModel.isSelected());
        if (!isTopBtnSelectable) holder.btnTop.setEnabled(false);
        holder.btnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All selection changes and copies happen inside one transaction, so they are
                // committed together.
                realm.beginTransaction();
                thisModel.setSelected(true);
                realm.copyToRealmOrUpdate(thisModel);
                for (int x = 0; x < buttonList.size(); x++) {
                    // The tapped position is skipped so it stays selected, and every model,
                    // changed or not, is copied back to Realm.
                    if (x != position && buttonList.get(x).isSelected()) buttonList.get(x).setSelected(false);
                    realm.copyToRealmOrUpdate(buttonList.get(x));
                }
                realm.commitTransaction();
                // Rebinding all rows refreshes every check box, including the ones just cleared.
                notifyDataSetChanged();
                DiamondSearchFragment.getInstance().doGetSearchGetCount();
            }
        });
    }

    @Override
    public int getItemCount() {
        return buttonList.size();
    }

    class TopButtonViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.btn_top)
        CheckBox btnTop;

        @BindView(R.id.ly_main)
        LinearLayout lyMain;

        TopButtonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
