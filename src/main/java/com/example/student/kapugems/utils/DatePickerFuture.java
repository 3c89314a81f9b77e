/*
 * Text view that opens a DatePickerDialog when tapped and writes the chosen date into itself as
 * year-month-day, refusing dates before today. Each constructor stores the context and installs
 * the click listener. A tap calls showDateDialog, which opens the picker on the current date with
 * this view as its listener, and the result comes back through onDateSet. Errors in these steps
 * are caught and printed rather than thrown.
 */
package com.example.student.kapugems.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerFuture extends AppCompatTextView implements DatePickerDialog.OnDateSetListener {
    private Context _context;
    int count = 1;
    private SharedPreferences PrefsU_Id;
    public static String y  = "n";

    public DatePickerFuture(Context _context) {
        super(_context);
        try {
            this._context = _context;
            setAttributes();
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * This constructor calls setAttributes, so a view built through it opens the picker
     * when tapped.
     */
    public DatePickerFuture(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            this._context = context;
            setAttributes();
        } catch (Exception e) { e.printStackTrace(); }
    }

    public DatePickerFuture(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            this._context = context;
            setAttributes();
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void setAttributes() {
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });
    }

    /**
     * Starts the dialog on today's year, month and day; Calendar.MONTH is zero-based, which is the
     * form DatePickerDialog expects.
     */
    private void showDateDialog() {
        try {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month= c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(_context,
                    this, year, month, day);
            datePickerDialog.show();
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        try {
            String fromDateStr = "";
            Date d = new Date();
            // Adding zero days leaves the calendar on the current moment.
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            c.add(Calendar.DATE, 0);
            Date nextCalDate = c.getTime();

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);

            // Formatting today as yyyy-MM-dd and parsing it back drops the time of day, so strDate
            // is today at midnight and picking today is not counted as past.
            fromDateStr = dateFormat.format(nextCalDate);

            Date strDate = dateFormat.parse(fromDateStr);

            SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd",Locale.US);

            // The picker's monthOfYear is zero-based, so 1 is added. The parts are not
            // zero-padded: month index 2 and day 5 give "-3-5", which the pattern still parses
            // because separated numeric fields accept fewer digits.
            String selectedCalDate = String.valueOf(year + "-" + (monthOfYear + 1)
                    + "-" + dayOfMonth);
            Date selectedDate = dateFormat1.parse(selectedCalDate);

            if (selectedDate.before(strDate)) {

                Toast.makeText(_context, "Past date entry is not allowed.",
                        Toast.LENGTH_SHORT).show();


            } else {

                // The text keeps the unpadded form, so its length varies and does not always match
                // yyyy-MM-dd character for character.
                setText(String.format("%s-%s-%s",
                        year, monthOfYear + 1, dayOfMonth));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
