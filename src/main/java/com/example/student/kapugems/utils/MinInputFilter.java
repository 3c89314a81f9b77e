package com.example.student.kapugems.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

public class MinInputFilter implements InputFilter {
    private double minValue;

    public MinInputFilter(double minValue) {
        this.minValue = minValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {

            Log.e("MinSource", source.toString());

            // Insert the new text into the current value at the cursor position
            StringBuilder builder = new StringBuilder(dest);
            builder.insert(dstart, source);
            String newVal = builder.toString();

            double input = Double.parseDouble(newVal);
            if (newVal.equals("."))
                return String.valueOf("0.");
            else if (input <= minValue)
                return "";
            return null; // Returning null means the source is acceptable. Continue editing.

        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return "";
    }
}
