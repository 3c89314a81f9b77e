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

            // Replace the selected range of the current value with the new text
            StringBuilder builder = new StringBuilder(dest);
            builder.replace(dstart, dend, source.subSequence(start, end).toString());
            String newVal = builder.toString();

            if (newVal.equals("."))
                return "0.";
            // The entry may still be half typed, so it is refused only when no digits typed after
            // it could lift it above the minimum: with 10, "1" passes but "9.5" does not.
            double input = Double.parseDouble(newVal + "999999999");
            if (input <= minValue)
                return "";
            return null; // Returning null means the source is acceptable. Continue editing.

        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return "";
    }
}
