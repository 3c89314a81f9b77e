/*
 * Realm-stored row with the same key, print and value fields as UserModel.Statuslist, plus a
 * persisted selection flag; Realm creates instances through the implicit no-argument constructor.
 */
package com.example.student.kapugems.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class StatusListModel extends RealmObject {


    /**
     * Unique per row: Realm rejects a second object with the same key on plain insert and
     * overwrites the row on insert-or-update.
     */
    @PrimaryKey
    private String key;
    private String print;
    private String value;
    /**
     * Persisted as a column like the other fields, so a change made through setSelected on a
     * managed object is saved with the row.
     */
    private boolean isSelected=false;


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPrint() {
        return print;
    }

    public void setPrint(String print) {
        this.print = print;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
