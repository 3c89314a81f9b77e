/*
 * Shows a list of CpsModel values as cards, where a click leaves at most one card selected, and
 * writes each choice into Realm records. At construction it loads one parent PRPListModel and a
 * list of PRPListChildModel records for each of the attrs "ct", "po" and "sy". A click toggles the
 * tapped card and clears the rest. It then updates those records in two transactions, notifies the
 * listener, and asks whichever search screen instance exists to refresh its count.
 */
package com.example.student.kapugems.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.student.kapugems.R;
import com.example.student.kapugems.activity.DiamondSearchActivity;
import com.example.student.kapugems.fragments.DiamondSearchFragment;
import com.example.student.kapugems.model.CpsModel;
import com.example.student.kapugems.model.PRPListChildModel;
import com.example.student.kapugems.model.PRPListModel;
import com.example.student.kapugems.utils.Constants;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class CpsAdapter extends RecyclerView.Adapter<CpsAdapter.CPSViewHolder> {

    private Context context;
    private Realm realm;
    private List<CpsModel> cpsList;
    private OnCpsClickedListener onCpsClickedListener;
    PRPListModel parentCt;
    PRPListModel parentPy;
    PRPListModel parentSo;
    /**
     * Loaded once in the constructor; changeValue edits these records in place inside its
     * transaction.
     */
    private RealmResults<PRPListChildModel> ctList;
    private RealmResults<PRPListChildModel> poList;
    private RealmResults<PRPListChildModel> syList;


    public CpsAdapter(Context context, List<CpsModel> cpsList, Realm realm, OnCpsClickedListener onCpsClickedListener) {
        this.context = context;
        this.cpsList = cpsList;
        this.realm = realm;
        this.onCpsClickedListener = onCpsClickedListener;
        getValueToUpdate();
    }

    private void getValueToUpdate() {

        parentCt = realm.where(PRPListModel.class).equalTo(Constants.ATTR, "ct").findFirst();
        parentPy = realm.where(PRPListModel.class).equalTo(Constants.ATTR, "po").findFirst();
        parentSo = realm.where(PRPListModel.class).equalTo(Constants.ATTR, "sy").findFirst();


        ctList = realm.where(PRPListChildModel.class).equalTo(Constants.ATTR, "ct").findAll();
        poList = realm.where(PRPListChildModel.class).equalTo(Constants.ATTR, "po").findAll();
        syList = realm.where(PRPListChildModel.class).equalTo(Constants.ATTR, "sy").findAll();
    }

    @Override
    public CPSViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cps_list_item, parent, false);
        return new CPSViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CPSViewHolder holder, final int position) {

        // position is captured at bind time and reused by the click listener below, so both the
        // toggle and the Realm update act on the row as it was bound.
        final CpsModel cpsModel = cpsList.get(position);
        holder.tvCpsValue.setText(cpsModel.getValue());
        // Both branches set the same text colour, so only the card background shows whether a card
        // is selected.
        if (cpsModel.isSelected()) {
            holder.cardChild.setCardBackgroundColor(context.getResources().getColor(R.color.cardSelectedSearch));
            holder.tvCpsValue.setTextColor(context.getResources().getColor(R.color.heading_font_color));
        } else {
            holder.cardChild.setCardBackgroundColor(context.getResources().getColor(R.color.cardBackground));
            holder.tvCpsValue.setTextColor(context.getResources().getColor(R.color.heading_font_color));
        }

        holder.cardChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping an unselected card selects only that card; tapping the selected card
                // clears every card. For example, with card 1 selected, a tap on card 2 gives only
                // card 2 selected, and a tap on card 1 gives none.
                for (int i = 0; i < cpsList.size(); i++) {
                    if (i != position) {
                        cpsList.get(i).setSelected(false);
                    } else {
                        if (cpsList.get(i).isSelected()) {
                            cpsList.get(i).setSelected(false);
                        } else {
                            cpsList.get(i).setSelected(true);
                        }
                    }
                }
                // Redraws every row because up to two cards change colour in one click.
                notifyDataSetChanged();

                // Positions 0 and 1 both push "ex", and position 2 pushes "vg"; position 1 also
                // keeps the "sy" records unselected. Any position above 2 writes nothing to Realm
                // but still notifies the listener and refreshes the count.
                switch (position) {
                    case 0:
                        changeValue("ex", 0, cpsList.get(position).isSelected());
                        changeParentValue(0, cpsList.get(position).isSelected());
                        break;
                    case 1:
                        changeValue("ex", 1, cpsList.get(position).isSelected());
                        changeParentValue(1, cpsList.get(position).isSelected());
                        break;
                    case 2:
                        changeValue("vg", 2, cpsList.get(position).isSelected());
                        changeParentValue(2, cpsList.get(position).isSelected());
                        break;
                }

                onCpsClickedListener.onCpsClickedListner();
                // The fragment instance takes priority; the activity is asked only when no
                // fragment instance exists.
                if (DiamondSearchFragment.getInstance() != null)
                    DiamondSearchFragment.getInstance().doGetSearchGetCount();
                else if(DiamondSearchActivity.getInstance()!=null)
                    DiamondSearchActivity.getInstance().doGetSearchGetCount();
            }
        });

    }

    /**
     * Sets the "ct" and "po" parents to selected, and the "sy" parent follows selected except when
     * value is 1, where it is cleared. For example, selecting at position 1 gives ct true, po true
     * and sy false, while deselecting at any position gives all three false.
     */
    private void changeParentValue(int value, boolean selected) {

        realm.beginTransaction();

        // The parent objects are edited while the transaction is open, then written back with
        // copyToRealmOrUpdate before the single commit.
        parentCt.setSelected(selected);
        realm.copyToRealmOrUpdate(parentCt);

        parentPy.setSelected(selected);
        realm.copyToRealmOrUpdate(parentPy);


        if (value != 1) {
            parentSo.setSelected(selected);
        } else {
            parentSo.setSelected(false);
        }

        realm.copyToRealmOrUpdate(parentSo);
        realm.commitTransaction();

    }

    /**
     * In each child list, the record whose val equals s takes selected, and any other "ex" or "vg"
     * record is cleared, so those two never stay selected together; other values are untouched.
     * For example, with s="vg" and selected=true, each list ends with vg true and ex false.
     */
    private void changeValue(String s, int i, boolean selected) {

        realm.beginTransaction();

        for (PRPListChildModel list : ctList) {
            if (list.getVal().equals(s))
                list.setSelected(selected);
            else {
                if (list.getVal().equals("ex") || list.getVal().equals("vg"))
                    list.setSelected(false);
            }
            realm.copyToRealmOrUpdate(list);
        }

        for (PRPListChildModel list : poList) {
            if (list.getVal().equals(s))
                list.setSelected(selected);
            else {
                if (list.getVal().equals("ex") || list.getVal().equals("vg"))
                    list.setSelected(false);
            }
            realm.copyToRealmOrUpdate(list);
        }

        // When i is 1, the "sy" record matching s is forced false as well, so every "ex" and "vg"
        // record in the "sy" list ends unselected.
        if (i == 1) {
            for (PRPListChildModel list : syList) {
                if (list.getVal().equals(s))
                    list.setSelected(false);
                else {
                    if (list.getVal().equals("ex") || list.getVal().equals("vg"))
                        list.setSelected(false);
                }
                realm.copyToRealmOrUpdate(list);
            }
        } else {
            for (PRPListChildModel list : syList) {
                if (list.getVal().equals(s))
                    list.setSelected(selected);
                else {
                    if (list.getVal().equals("ex") || list.getVal().equals("vg"))
                        list.setSelected(false);
                }
                realm.copyToRealmOrUpdate(list);
            }
        }

        // One commit covers all three lists, so they change together.
        realm.commitTransaction();
    }

    @Override
    public int getItemCount() {
        return cpsList.size();
    }

    public class CPSViewHolder extends RecyclerView.ViewHolder {

        TextView tvCpsValue;

        CardView cardChild;

        public CPSViewHolder(View itemView) {
            super(itemView);
            tvCpsValue = (TextView) itemView.findViewById(R.id.tv_cps_value);
            cardChild = (CardView) itemView.findViewById(R.id.card_child);
        }
    }

    public interface OnCpsClickedListener {
        void onCpsClickedListner();
    }
}
