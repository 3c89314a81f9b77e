/*
 * InputFilter that limits how many characters may follow the first '.' or ',' in a field, and
 * blocks a second separator once one is present.
 */
package com.example.student.kapugems.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalFilter implements InputFilter {

    private double decimalDigits;

    public DecimalFilter(double decimalDigits) {
        super();
        this.decimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence src, int start, int end,
                               Spanned dest, int dstart, int dend) {

        int destLen = dest.length();
        // search for a '.' or ','
        int dotpos = -1;
        for (int i = 0; i < destLen; i++) {
            char c = dest.charAt(i);
            if (c == '.' || c == ',') {
                dotpos = i;
                break;
            }
        }
        if (dotpos >= 0) {
            // don't allow . or , to be entered if already there
            if (src.equals(".") || src.equals(",")) {
                return "";
            }

            // don't allow changes before the dot
            if (dend <= dotpos)
                return null;
            // The count includes the separator itself. With decimalDigits 2, "1.2" gives 2 and
            // allows one more digit, while "1.23" gives 3 and rejects further input after the dot.
            int curPlacesAfterDec = destLen - dotpos;
            if (curPlacesAfterDec > decimalDigits)
                return "";
        }
        return null;
    }

}
