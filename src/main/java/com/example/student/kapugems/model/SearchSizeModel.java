/*
 * Pairs two strings with a selection flag in a Serializable holder, so instances can go through
 * Java serialization.
 */
package com.example.student.kapugems.model;

import java.io.Serializable;

public class SearchSizeModel  implements Serializable {
    public String attr;
    public String print;
    /**
     * The false initializer is always overwritten, because the only constructor assigns
     * isSelected; the public field and setSelected write the same value.
     */
    public boolean isSelected=false;

    public SearchSizeModel(String attr, String print, boolean isSelected) {
        this.attr = attr;
        this.print = print;
        this.isSelected = isSelected;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getPrint() {
        return print;
    }

    public void setPrint(String print) {
        this.print = print;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
