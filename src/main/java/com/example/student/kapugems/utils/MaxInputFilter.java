package com.example.student.kapugems.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

public class MaxInputFilter implements InputFilter {
    private double maxValue;

    public MaxInputFilter(double maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {

            Log.e("MaxSource", source.toString());

            // Replace the selected range of the current value with the new text
            StringBuilder builder = new StringBuilder(dest);
            builder.replace(dstart, dend, source.subSequence(start, end).toString());
            String newVal = builder.toString();

            if (newVal.equals("."))
                return "0.";
            double input = Double.parseDouble(newVal);
            if (input >= maxValue)
                return "";
            return null; // Returning null means the source is acceptable. Continue editing.

        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return "";
    }
}
