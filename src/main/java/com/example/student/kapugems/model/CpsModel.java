package com.example.student.kapugems.model;

/**
 * One CPS chip (3EX, 2EX, 3VG) of the search screen and whether it is selected.
 */
public class CpsModel {

    private String value;
    private boolean selected;

    public CpsModel(String value, boolean selected) {
        this.value = value;
        this.selected = selected;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
