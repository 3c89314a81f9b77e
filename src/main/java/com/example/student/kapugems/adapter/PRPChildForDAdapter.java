/*
 * Shows each child of one parent model as a row with a start date and an end date, and tapping
 * either date opens a date picker that starts on the stored date, or on today when none is stored.
 * A picked date is formatted as dd-MM-yyyy. Both dates and a combined start@end value are then
 * saved to the child in one Realm transaction, and the child and parent are both marked selected.
 * The list is then redrawn, and the search fragment is asked to refresh its count, or the search
 * activity when no fragment instance exists.
 */
package com.example.student.kapugems.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.example.student.kapugems.R;
import com.example.student.kapugems.activity.DiamondSearchActivity;
import com.example.student.kapugems.fragments.DiamondSearchFragment;
import com.example.student.kapugems.model.PRPListChildModel;
import com.example.student.kapugems.model.PRPListModel;
import com.example.student.kapugems.utils.Globals;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class PRPChildForDAdapter extends RecyclerView.Adapter<PRPChildForDAdapter.DTypeViewHolder> {
    private Context context;
    private List<PRPListChildModel> listChildModels;
    private Realm realm;
    /**
     * Initial picker date, set to today here; showDatePickerDialog resets these to today and then
     * overwrites them from a stored date when there is one.
     */
    private int year,month,day;
    /**
     * Shared across rows: onBindViewHolder rewrites both on every bind, and the date-set callback
     * reloads both from its own child before writing them back.
     */
    private String startDate,endDate;
    /**
     * Parent of every child in this list; each date pick marks it selected and saves it in the
     * same transaction as the child.
     */
    private PRPListModel model;

    public PRPChildForDAdapter(Context context, List<PRPListChildModel> listChildModels, Realm realm, PRPListModel model) {
        this.context = context;
        this.listChildModels = listChildModels;
        this.realm=realm;
        this.model=model;
        Calendar calendar=Calendar.getInstance();
        this.year=calendar.get(Calendar.YEAR);
        this.month=calendar.get(Calendar.MONTH);
        this.day=calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public DTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.d_type_item,parent,false);
        return new DTypeViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(final DTypeViewHolder holder, int position) {
        final PRPListChildModel childModel=listChildModels.get(position);
        startDate=childModel.getStartDate();
        endDate=childModel.getEndDate();
        holder.tvStartDate.setText(childModel.getStartDate());
        holder.tvEndDate.setText(childModel.getEndDate());
        // The listener captures the child bound here, so a tap edits the row's own child even
        // though the adapter's date fields are shared.
        holder.tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog(true,childModel,model);
            }
        });

        holder.tvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog(false,childModel,model);
            }
        });
    }

    /**
     * isfromStart chooses which of the child's two dates is read to seed the picker, written back
     * on a pick and used to limit the other end of the range.
     */
    private void showDatePickerDialog(final boolean isfromStart, final PRPListChildModel childModel, final PRPListModel model){
        Calendar today=Calendar.getInstance();
        year=today.get(Calendar.YEAR);
        month=today.get(Calendar.MONTH);
        day=today.get(Calendar.DAY_OF_MONTH);
        if (isfromStart){
            if(!childModel.getStartDate().isEmpty()){
                year=Globals.getYear(childModel.getStartDate());
                day=Globals.getDay(childModel.getStartDate());
                // The picker takes a zero-based month, so one is taken off the month read from the
                // stored text; a stored month of 3 opens the picker at index 2.
                month=Globals.getMonth(childModel.getStartDate())-1;
            }

        }else {
            if(!childModel.getEndDate().isEmpty()){
                year=Globals.getYear(childModel.getEndDate());
                day=Globals.getDay(childModel.getEndDate());
                month=Globals.getMonth(childModel.getEndDate())-1;
            }
        }
        DatePickerDialog datePickerDialog=new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // The picker hands back a zero-based month in i1, and Calendar.set uses the same
                // base, so index 2 with day 5 formats as "05-03-" followed by the year.
                android.icu.util.Calendar calendar=android.icu.util.Calendar.getInstance();
                calendar.set(i,i1,i2);
                SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy");
                // Both dates are reloaded from this child because the shared fields may still hold
                // the dates of whichever row was bound last; only the edited side is then
                // replaced.
                startDate=childModel.getStartDate();
                endDate=childModel.getEndDate();
                if(isfromStart){
                    startDate=sdf.format(calendar.getTime());
                }else {
                    endDate=sdf.format(calendar.getTime());
                }
                realm.beginTransaction();
                childModel.setStartDate(startDate);
                childModel.setEndDate(endDate);
                // With only the start picked, the end is still empty, so the value is the start
                // date followed by "@" with nothing after it.
                childModel.setTypedValueForT(childModel.getStartDate() + "@" + childModel.getEndDate());
                childModel.setSelected(true);
                realm.copyToRealmOrUpdate(childModel);
                model.setSelected(true);
                realm.copyToRealmOrUpdate(model);
                realm.commitTransaction();
                // Redraws every row so the new date text shows, since the row text is set only in
                // onBindViewHolder.
                notifyDataSetChanged();
                if (DiamondSearchFragment.getInstance()!=null){
                    DiamondSearchFragment.getInstance().doGetSearchGetCount();
                }else if (DiamondSearchActivity.getInstance()!=null){
                    DiamondSearchActivity.getInstance().doGetSearchGetCount();
                }
            }
        },year,month,day);
        // Every picker is capped at now; a start picker then has that cap replaced by the stored
        // end date, so a start never lands after the end.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        if (isfromStart){
            if(!childModel.getEndDate().isEmpty()){
                datePickerDialog.getDatePicker().setMaxDate(Globals.getFordatedDate(childModel.getEndDate()));
            }
        }else {
            if (!childModel.getStartDate().isEmpty()){
                // An end picker keeps today as its maximum and also gets the stored start as its
                // minimum.
                datePickerDialog.getDatePicker().setMinDate(Globals.getFordatedDate(childModel.getStartDate()));
            }
        }

        datePickerDialog.show();

    }

    @Override
    public int getItemCount() {
        return listChildModels.size();
    }

    /**
     * Holds the two date views that onBindViewHolder fills and wires to the picker.
     */
    public class DTypeViewHolder extends RecyclerView.ViewHolder{
        TextView tvStartDate,tvEndDate;
        public DTypeViewHolder(View itemView) {
            super(itemView);
            tvStartDate=(TextView)itemView.findViewById(R.id.tv_start_date);
            tvEndDate=(TextView)itemView.findViewById(R.id.tv_end_date);
        }
    }
}
