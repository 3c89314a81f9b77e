/*
 * Pairs one display string with a selection flag; state is reachable both through the public
 * fields and through the accessors.
 */
package com.example.student.kapugems.model;

import java.io.Serializable;

public class TopButtonSearchModel implements Serializable {

    /**
     * The false initializer is always overwritten by the only constructor, so every caller must
     * give the initial selection.
     */
    public  boolean isSelected=false;
    public String topModelText;

    public TopButtonSearchModel(String topModelText, boolean isSelected) {
        this.topModelText = topModelText;
        this.isSelected = isSelected;
    }

    public String getTopModelText() {
        return topModelText;
    }

    public void setTopModelText(String topModelText) {
        this.topModelText = topModelText;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
