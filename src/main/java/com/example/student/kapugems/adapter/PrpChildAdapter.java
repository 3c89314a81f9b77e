/*
 * Shows the choices of one criterion as selectable cards and toggles their selection in Realm on
 * tap. When the parent's attr is "sh", a card shows an image loaded by Glide plus a label;
 * otherwise it shows only the label. Each tap flips the child's flag. Then it sets the parent's
 * flag to whether any child with the same attr is selected, rebinds, and asks the active search
 * screen for a new count. PRPParentAdapter creates one of these for its "c" rows.
 */
package com.example.student.kapugems.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.student.kapugems.R;
import com.example.student.kapugems.activity.DiamondSearchActivity;
import com.example.student.kapugems.fragments.DiamondSearchFragment;
import com.example.student.kapugems.model.GetCountModel;
import com.example.student.kapugems.model.PRPListChildModel;
import com.example.student.kapugems.model.PRPListModel;
import com.example.student.kapugems.model.UserModel;
import com.example.student.kapugems.utils.Constants;
import com.example.student.kapugems.utils.Preferences;

import io.realm.Realm;

import java.util.List;

public class PrpChildAdapter extends RecyclerView.Adapter<PrpChildAdapter.ChildViewHolder> {

    private Context context;
    private List<PRPListChildModel> listChildModels;
    private PRPListModel parentModel;
    private Realm realm;
    private UserModel userModel;
    private GetCountModel getCountModel;

    public PrpChildAdapter(Context context, List<PRPListChildModel> listChildModels, Realm realm, PRPListModel parentModel) {
        this.context = context;
        this.listChildModels = listChildModels;
        this.realm = realm;
        this.parentModel = parentModel;
        this.userModel = new Preferences(context).getUserData();
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.prp_child_list_item, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, int position) {
        // When PRPParentAdapter supplies the list, it is a live RealmResults for the parent's
        // attr.
        final PRPListChildModel childModel = listChildModels.get(position);
        // Visibility is reset on every bind because holders are recycled.
        holder.cardChild.setVisibility(View.VISIBLE);
        holder.tvChildName.setText(childModel.getPrint());
        holder.tvShapeName.setText(childModel.getPrint());
        // Only "sh" rows use the image-and-label layout; all other rows show only the text label.
        if (parentModel.getAttr().equals("sh")) {
            holder.lyShape.setVisibility(View.VISIBLE);
            holder.tvChildName.setVisibility(View.GONE);
        } else {
            holder.lyShape.setVisibility(View.GONE);
            holder.tvChildName.setVisibility(View.VISIBLE);
        }

        final String shapeName = childModel.getVal().toLowerCase().replace(" ", "").replace("-", "");
        context.getResources().getIdentifier(shapeName, "drawable", context.getPackageName());

        // Builds a local drawable name from val in lowercase with hyphens and spaces as
        // underscores; "Round Brilliant" becomes "round_brilliant". getIdentifier returns 0 when
        // no such drawable exists.
        int placeholderError = context.getResources().getIdentifier(childModel.getVal().toLowerCase().replace("-", "_").replace(" ", "_"), "drawable", context.getPackageName());

        // The URL is the string resource followed by the trimmed val and ".png", so a val of " RD
        // " loads "RD.png"; the local drawable is shown while loading and when loading fails.
        Glide.with(context)
                .load(context.getString(R.string.shape_img_url)+childModel.getVal().trim()+".png")
                .placeholder(placeholderError)
                .error(placeholderError)
                .into(holder.imgShape);

        // The card background shows the stored selection, so a rebind after a tap repaints the
        // card.
        if (childModel.isSelected()) {
            holder.cardChild.setCardBackgroundColor(context.getResources().getColor(R.color.cardSelectedSearch));
            holder.tvChildName.setTextColor(context.getResources().getColor(R.color.heading_font_color));
        } else {
            holder.cardChild.setCardBackgroundColor(context.getResources().getColor(R.color.cardBackground));
            holder.tvChildName.setTextColor(context.getResources().getColor(R.color.heading_font_color));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flip and its write happen in one transaction, since Realm rejects writes to
                // managed objects outside one.
                realm.beginTransaction();

                if (childModel.isSelected())
                    childModel.setSelected(false);
                else
                    childModel.setSelected(true);

                realm.copyToRealmOrUpdate(childModel);
                realm.commitTransaction();

                // Counts selected children across every row with the parent's attr, not only this
                // adapter's list. With two of four selected the parent stays true; after the last
                // one is cleared it becomes false.
                if (!realm.where(PRPListChildModel.class)
                        .equalTo(Constants.ISSELECTED, true)
                        .equalTo(Constants.ATTR, parentModel.getAttr())
                        .findAll().isEmpty()) {
                    realm.beginTransaction();
                    parentModel.setSelected(true);
                    realm.copyToRealmOrUpdate(parentModel);
                    realm.commitTransaction();

                } else {
                    realm.beginTransaction();
                    parentModel.setSelected(false);
                    realm.copyToRealmOrUpdate(parentModel);
                    realm.commitTransaction();
                }

                // Rebinds all cards so they show the new selection before the count is requested.
                notifyDataSetChanged();
                // The fragment takes precedence; if neither the fragment nor the activity instance
                // exists, no recount is requested.
                if (DiamondSearchFragment.getInstance() != null) {
                    DiamondSearchFragment.getInstance().doGetSearchGetCount();
                } else if (DiamondSearchActivity.getInstance() != null) {
                    DiamondSearchActivity.getInstance().doGetSearchGetCount();
                }

            }
        });

    }


    @Override
    public int getItemCount() {
        return listChildModels.size();
    }

    /**
     * Holder for one choice card; binding uses the label, card, shape image and shape container.
     */
    class ChildViewHolder extends RecyclerView.ViewHolder {
        TextView tvChildName;
        CardView cardChild;
        LinearLayout lyDates;
        LinearLayout lyMinMax;
        EditText edtValue;
        TextView tvShapeName;
        ImageView imgShape;
        LinearLayout lyShape;

        ChildViewHolder(View itemView) {
            super(itemView);
            tvChildName = (TextView) itemView.findViewById(R.id.tv_prp_child_name);
            cardChild = (CardView) itemView.findViewById(R.id.card_child);
            lyDates = (LinearLayout) itemView.findViewById(R.id.ly_dates);
            lyMinMax = (LinearLayout) itemView.findViewById(R.id.ly_min_max);
            edtValue = (EditText) itemView.findViewById(R.id.edt_value);
            tvShapeName = itemView.findViewById(R.id.tv_shape_name);
            imgShape = itemView.findViewById(R.id.img_shape);
            lyShape = itemView.findViewById(R.id.ly_shape);
        }
    }
}
