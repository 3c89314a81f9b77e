/*
 * Shows a checkable list of SearchSizeModel entries, each a size_list_item row with the entry's
 * print text and a checkbox that mirrors its selected flag. Tapping the checkbox or the row flips
 * the flag on the model, then redraws the whole list. Selection is therefore held by the models,
 * not the views. The constructor keeps the caller's list by reference, so the caller sees the
 * selections on those same model objects.
 */
package com.example.student.kapugems.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.student.kapugems.R;
import com.example.student.kapugems.model.GetCountModel;
import com.example.student.kapugems.model.PRPListModel;
import com.example.student.kapugems.model.SearchSizeModel;
import com.example.student.kapugems.model.UserModel;
import com.example.student.kapugems.utils.Preferences;

import io.realm.Realm;

import java.util.List;

public class SearchSizeAdapter extends RecyclerView.Adapter<SearchSizeAdapter.ChildViewHolder> {

    private Context context;
    private PRPListModel parentModel;
    private List<SearchSizeModel> listChildModels;
    private Realm realm;
    private GetCountModel getCountModel;
    private UserModel userModel;

    public SearchSizeAdapter(Context context, List<SearchSizeModel> listChildModels,Realm realm,PRPListModel parentModel) {
        this.context = context;
        this.listChildModels = listChildModels;
        this.realm = realm;
        this.parentModel = parentModel;
        userModel = new Preferences(context).getUserData();
    }

    /**
     * Views are found with findViewById once per inflated row, not on each bind.
     */
    class ChildViewHolder extends RecyclerView.ViewHolder{

        TextView tvSizeValue;
        CheckBox chkSize;

        /**
         * The checkbox listener is set once per holder and reads the row by getAdapterPosition().
         * If that returns -1, the click is ignored.
         */
        ChildViewHolder(View itemView){
            super(itemView);
            tvSizeValue = itemView.findViewById(R.id.tv_size);
            chkSize = itemView.findViewById(R.id.chk_size);
            chkSize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The model is looked up at click time from the current position, so a
                    // recycled holder toggles the row it now shows.
                    SearchSizeModel model = listChildModels.get(position);
                    if(model.isSelected()){
                        model.setSelected(false);
                    }else{
                        model.setSelected(true);
                    }
                    // The CheckBox has already flipped its own state before this runs. Rebinding
                    // sets it from the model again so the two agree.
                    SearchSizeAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.size_list_item, parent, false);

        return  new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, int position) {
        // The row listener below captures this model. Each bind installs a new listener that
        // replaces the previous one.
        SearchSizeModel model = listChildModels.get(position);
        //set value from model
        holder.tvSizeValue.setText(model.getPrint());
        // setChecked does not fire the OnClickListener, so rebinding never toggles the model.
        holder.chkSize.setChecked(model.isSelected());

        //Toggle selection on row click
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(model.isSelected()){
                    model.setSelected(false);
                }else{
                    model.setSelected(true);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // listChildModels must be non-null.
        return listChildModels.size();
    }
}
