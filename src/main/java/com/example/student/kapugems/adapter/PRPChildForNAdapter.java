/*
 * Lets the user type a minimum and a maximum for each child of one parent model, saving a field
 * when its Done key is pressed or when it loses focus. A typed min must be below the stored max
 * and a typed max above the stored min, or the field is cleared and nothing is saved. A saved edit
 * updates the child's bound and recomputes its selected flag and min@max value. It also sets the
 * parent selected only when this child has both bounds, and then asks the search fragment to
 * refresh its count. Rows for the "crtwt" attribute show an add image whose taps go to the
 * WeightAddClick callback with the row position.
 */
package com.example.student.kapugems.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.student.kapugems.R;
import com.example.student.kapugems.fragments.DiamondSearchFragment;
import com.example.student.kapugems.model.PRPListChildModel;
import com.example.student.kapugems.model.PRPListModel;
import com.example.student.kapugems.utils.Globals;

import io.realm.Realm;

import java.util.List;

public class PRPChildForNAdapter extends RecyclerView.Adapter<PRPChildForNAdapter.PRPNViewHolder> {
    private Context context;
    private List<PRPListChildModel> listChildModels;
    private Realm realm;
    private PRPListModel model;
    /**
     * Receives the row position when the add image is tapped; what happens next is up to the
     * owner.
     */
    private WeightAddClick weightAddClick;

    public PRPChildForNAdapter(Context context, List<PRPListChildModel> listChildModels, Realm realm, PRPListModel model, WeightAddClick weightAddClick) {
        this.context = context;
        this.listChildModels = listChildModels;
        this.realm=realm;
        this.model=model;
        this.weightAddClick=weightAddClick;
    }

    @Override
    public PRPNViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView= LayoutInflater.from(parent.getContext()).inflate(R.layout.prp_child_n_layout,parent,false);
        return new PRPNViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(final PRPNViewHolder holder, final int position) {
        // Reads the child at this position, so each row shows and edits its own min/max.
        final PRPListChildModel childModel=listChildModels.get(position);
        // The add image's visibility is set in both branches, so a recycled row never keeps it
        // from another attribute; getAttr() is called directly and so must not be null.
        if (model.getAttr().equals("crtwt")){
            holder.imgAdd.setVisibility(View.VISIBLE);
        }else {
            holder.imgAdd.setVisibility(View.GONE);
        }
         // Text is set from the stored value, or cleared when none is stored, so a recycled view
         // keeps no text from its last bind.
         if (!childModel.getMin().isEmpty()){
             holder.edtMin.setText(childModel.getMin());
         }else {
             holder.edtMin.setText("");
         }
        if (!childModel.getMax().isEmpty()){
            holder.edtMax.setText(childModel.getMax());
        }else {
            holder.edtMax.setText("");
        }
        // Only the Done action saves; every path returns false, so the key is not consumed and the
        // editor still runs its own handling for it.
        holder.edtMin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i== EditorInfo.IME_ACTION_DONE){
                    if (!holder.edtMin.getText().toString().isEmpty()){
                        if (!childModel.getMax().isEmpty()){
                            // The typed min is checked against the stored max, not against the max
                            // field's text, so a max typed but not yet committed is ignored; min 3
                            // with stored max 3 fails because the test is strict, and the field is
                            // cleared while the stored min keeps its old value.
                            if (!(Globals.getDoubleValue(holder.edtMin.getText().toString())<Globals.getDoubleValue(childModel.getMax()))){
                                holder.edtMin.setText("");
                                return false;
                            }
                        }
                        // The min is stored before the flags are computed, because both the
                        // selected flag and the combined value read getMin() back from the child.
                        realm.beginTransaction();
                        childModel.setMin(holder.edtMin.getText().toString());
                        // Child counts as selected while either bound is non-empty.
                        childModel.setSelected(!(childModel.getMin()+childModel.getMax()).isEmpty());
                        // Combined value is min, "@", max, for example "1.5@3"; two empty
                        // bounds clear it.
                        childModel.setTypedValueForT(!(childModel.getMin()+childModel.getMax()).isEmpty()?childModel.getMin()+"@"+childModel.getMax():"");
                        realm.copyToRealmOrUpdate(childModel);
                        // The parent's flag is rewritten from this child alone on every save, so
                        // clearing one bound here deselects the parent even if other rows hold
                        // full ranges.
                        if (!childModel.getMin().isEmpty()&&!childModel.getMax().isEmpty()){
                            model.setSelected(true);
                        }else {
                            model.setSelected(false);
                        }
                        realm.copyToRealmOrUpdate(model);
                        realm.commitTransaction();
                        // Runs after the commit so the count request sees the saved bounds.
                        DiamondSearchFragment.getInstance().doGetSearchGetCount();
                    }else {
                        // An empty min is still saved, which deselects the parent; the child
                        // stays selected while max is set.
                        realm.beginTransaction();
                        childModel.setMin(holder.edtMin.getText().toString());
                        childModel.setSelected(!(childModel.getMin()+childModel.getMax()).isEmpty());
                        childModel.setTypedValueForT(!(childModel.getMin()+childModel.getMax()).isEmpty()?childModel.getMin()+"@"+childModel.getMax():"");
                        realm.copyToRealmOrUpdate(childModel);
                        if (!childModel.getMin().isEmpty()&&!childModel.getMax().isEmpty()){
                            model.setSelected(true);
                        }else {
                            model.setSelected(false);
                        }
                        realm.copyToRealmOrUpdate(model);
                        realm.commitTransaction();
                        DiamondSearchFragment.getInstance().doGetSearchGetCount();
                    }
                }

                return false;
            }
        });
        // Mirrors the min handler, but the typed max must be strictly greater than the stored min.
        holder.edtMax.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i==EditorInfo.IME_ACTION_DONE){
                    if (!holder.edtMax.getText().toString().isEmpty()){
                        if (!childModel.getMin().isEmpty()){
                            // With a stored min of 2, a typed max of 1.5 or 2 fails this test, so
                            // the field is emptied and the child and parent are left unchanged.
                            if (!(Globals.getDoubleValue(holder.edtMax.getText().toString())>Globals.getDoubleValue(childModel.getMin()))){
                                holder.edtMax.setText("");
                                return false;
                            }

                        }
                        realm.beginTransaction();
                        childModel.setMax(holder.edtMax.getText().toString());
                        // Child selection and combined value follow both stored bounds, as on a
                        // min edit; one bound alone, such as "@3", is a valid range.
                        childModel.setSelected(!(childModel.getMin()+childModel.getMax()).isEmpty());
                        childModel.setTypedValueForT(!(childModel.getMin()+childModel.getMax()).isEmpty()?childModel.getMin()+"@"+childModel.getMax():"");
                        realm.copyToRealmOrUpdate(childModel);
                        if (!childModel.getMin().isEmpty()&&!childModel.getMax().isEmpty()){
                            model.setSelected(true);
                        }else {
                            model.setSelected(false);
                        }
                        realm.copyToRealmOrUpdate(model);
                        realm.commitTransaction();
                        DiamondSearchFragment.getInstance().doGetSearchGetCount();
                    }else {
                        // An empty max is saved so the parent is deselected.
                        realm.beginTransaction();
                        childModel.setMax(holder.edtMax.getText().toString());
                        childModel.setSelected(!(childModel.getMin()+childModel.getMax()).isEmpty());
                        childModel.setTypedValueForT(!(childModel.getMin()+childModel.getMax()).isEmpty()?childModel.getMin()+"@"+childModel.getMax():"");
                        realm.copyToRealmOrUpdate(childModel);
                        if (!childModel.getMin().isEmpty()&&!childModel.getMax().isEmpty()){
                            model.setSelected(true);
                        }else {
                            model.setSelected(false);
                        }
                        realm.copyToRealmOrUpdate(model);
                        realm.commitTransaction();
                        DiamondSearchFragment.getInstance().doGetSearchGetCount();
                    }
                }
                return false;
            }
        });

        // Losing focus commits the field in the same way as the Done key, so moving to another
        // field or row still saves what was typed.
        holder.edtMin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b){
                    if (!holder.edtMin.getText().toString().isEmpty()){
                        if (!childModel.getMax().isEmpty()){
                            if (!(Globals.getDoubleValue(holder.edtMin.getText().toString())<Globals.getDoubleValue(childModel.getMax()))){
                                holder.edtMin.setText("");
                                // A rejected value returns before the transaction starts, so no
                                // write happens and no count is requested.
                                return;
                            }
                        }
                        realm.beginTransaction();
                        childModel.setMin(holder.edtMin.getText().toString());
                        childModel.setSelected(!(childModel.getMin()+childModel.getMax()).isEmpty());
                        childModel.setTypedValueForT(!(childModel.getMin()+childModel.getMax()).isEmpty()?childModel.getMin()+"@"+childModel.getMax():"");
                        realm.copyToRealmOrUpdate(childModel);
                        if (!childModel.getMin().isEmpty()&&!childModel.getMax().isEmpty()){
                            model.setSelected(true);
                        }else {
                            model.setSelected(false);
                        }
                        realm.copyToRealmOrUpdate(model);
                        realm.commitTransaction();
                        DiamondSearchFragment.getInstance().doGetSearchGetCount();
                    }else {
                        realm.beginTransaction();
                        childModel.setMin(holder.edtMin.getText().toString());
                        childModel.setSelected(!(childModel.getMin()+childModel.getMax()).isEmpty());
                        childModel.setTypedValueForT(!(childModel.getMin()+childModel.getMax()).isEmpty()?childModel.getMin()+"@"+childModel.getMax():"");
                        realm.copyToRealmOrUpdate(childModel);
                        if (!childModel.getMin().isEmpty()&&!childModel.getMax().isEmpty()){
                            model.setSelected(true);
                        }else {
                            model.setSelected(false);
                        }
                        realm.copyToRealmOrUpdate(model);
                        realm.commitTransaction();
                        DiamondSearchFragment.getInstance().doGetSearchGetCount();
                    }
                }
            }
        });

        // Commits the max on focus loss with the same check and steps as the max Done handler.
        holder.edtMax.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b){
                    if (!holder.edtMax.getText().toString().isEmpty()){
                        if (!childModel.getMin().isEmpty()){
                            if (!(Globals.getDoubleValue(holder.edtMax.getText().toString())>Globals.getDoubleValue(childModel.getMin()))){
                                holder.edtMax.setText("");
                                return;
                            }

                        }
                        realm.beginTransaction();
                        childModel.setMax(holder.edtMax.getText().toString());
                        childModel.setSelected(!(childModel.getMin()+childModel.getMax()).isEmpty());
                        childModel.setTypedValueForT(!(childModel.getMin()+childModel.getMax()).isEmpty()?childModel.getMin()+"@"+childModel.getMax():"");
                        realm.copyToRealmOrUpdate(childModel);
                        if (!childModel.getMin().isEmpty()&&!childModel.getMax().isEmpty()){
                            model.setSelected(true);
                        }else {
                            model.setSelected(false);
                        }
                        realm.copyToRealmOrUpdate(model);
                        realm.commitTransaction();
                        DiamondSearchFragment.getInstance().doGetSearchGetCount();
                    }else {
                        realm.beginTransaction();
                        childModel.setMax(holder.edtMax.getText().toString());
                        childModel.setSelected(!(childModel.getMin()+childModel.getMax()).isEmpty());
                        childModel.setTypedValueForT(!(childModel.getMin()+childModel.getMax()).isEmpty()?childModel.getMin()+"@"+childModel.getMax():"");
                        realm.copyToRealmOrUpdate(childModel);
                        if (!childModel.getMin().isEmpty()&&!childModel.getMax().isEmpty()){
                            model.setSelected(true);
                        }else {
                            model.setSelected(false);
                        }
                        realm.copyToRealmOrUpdate(model);
                        realm.commitTransaction();
                        DiamondSearchFragment.getInstance().doGetSearchGetCount();
                    }
                }
            }
        });
        // position is the value captured at this bind and is passed to the callback unchanged.
        holder.imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weightAddClick.weightAddClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listChildModels.size();
    }

    /**
     * Holds the two bound fields and the add image that onBindViewHolder fills and wires.
     */
    public class PRPNViewHolder extends RecyclerView.ViewHolder{
        EditText edtMin,edtMax;
        ImageView imgAdd;
        public PRPNViewHolder(View itemView) {
            super(itemView);
            edtMin=(EditText)itemView.findViewById(R.id.edt_min);
            edtMax=(EditText)itemView.findViewById(R.id.edt_max);
            imgAdd=(ImageView)itemView.findViewById(R.id.img_add);
        }
    }

    /**
     * Implemented by the owner of the list to handle a tap on a row's add image.
     */
    public interface WeightAddClick{
        void  weightAddClick(int position);
    }
}
