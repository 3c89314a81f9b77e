/*
 * Gives each child of one parent model an editable text field that saves on every change. Each
 * edit writes the text as the child's typed value in a Realm transaction and marks the child
 * selected when the text is non-empty. The same transaction always marks the parent selected.
 * Afterwards the search fragment, or the search activity when no fragment exists, refreshes its
 * count. Each holder keeps its current watcher so that a rebind can detach it before reusing the
 * field.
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

import com.example.student.kapugems.R;
import com.example.student.kapugems.activity.DiamondSearchActivity;
import com.example.student.kapugems.fragments.DiamondSearchFragment;
import com.example.student.kapugems.model.PRPListChildModel;
import com.example.student.kapugems.model.PRPListModel;

import io.realm.Realm;

import java.util.List;

public class PRPChildTTypeAdapter extends  RecyclerView.Adapter<PRPChildTTypeAdapter.TTypeViewholder> {
    private Context context;
    private List<PRPListChildModel> listChildModels;
    private Realm realm;
    private PRPListModel model;

    public PRPChildTTypeAdapter(Context context, List<PRPListChildModel> listChildModels, Realm realm, PRPListModel model) {
        this.context = context;
        this.listChildModels = listChildModels;
        this.realm=realm;
        this.model=model;
    }

    @Override
    public TTypeViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_type_item, parent, false);
        return new TTypeViewholder(inflatedView);
    }

    @Override
    public void onBindViewHolder(TTypeViewholder holder, int position) {
            final  PRPListChildModel childModel=listChildModels.get(position);
            // The old watcher is detached before setText, because setText fires afterTextChanged
            // and the old watcher would otherwise write this text into the child bound earlier.
            if (holder.watcher != null) {
                holder.edtValue.removeTextChangedListener(holder.watcher);
            }
            // Text is set from the stored value, or cleared when no value is stored.
            if (!childModel.getTypedValueForT().isEmpty()){
                holder.edtValue.setText(childModel.getTypedValueForT());
            } else {
                holder.edtValue.setText("");
            }
            // The watcher from the previous bind is removed above, so only this child is written.
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Each keystroke is its own transaction and count request; typing "12" saves
                    // "1" and then "12".
                    realm.beginTransaction();
                    childModel.setTypedValueForT(editable.toString());
                    childModel.setSelected(!editable.toString().isEmpty());
                    realm.copyToRealmOrUpdate(childModel);
                    // The parent is marked selected on every change, even when the text has just
                    // been cleared.
                    model.setSelected(true);
                    realm.copyToRealmOrUpdate(model);
                    realm.commitTransaction();
                    if (DiamondSearchFragment.getInstance()!=null){
                        DiamondSearchFragment.getInstance().doGetSearchGetCount();
                    }else if (DiamondSearchActivity.getInstance()!=null){
                        DiamondSearchActivity.getInstance().doGetSearchGetCount();
                    }
                }
            };
            // The watcher is attached only after setText, so showing the stored value starts no
            // transaction and no count request.
            holder.edtValue.addTextChangedListener(holder.watcher);

    }

    @Override
    public int getItemCount() {
        return listChildModels.size();
    }

    public class TTypeViewholder extends RecyclerView.ViewHolder{
        EditText edtValue;
        /**
         * The watcher currently attached to edtValue, kept so the next bind can remove it.
         */
        TextWatcher watcher;
        public TTypeViewholder(View itemView) {
            super(itemView);
            edtValue=(EditText)itemView.findViewById(R.id.edt_value);
        }
    }
}
