/*
 * Stores one property-list entry as a Realm object, with the flags isSelected, isGroup and
 * isExpand persisted as columns next to the other fields.
 */
package com.example.student.kapugems.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PRPListModel extends RealmObject {
    private String grp;
    /**
     * The primary key is attr, not grp, so two entries with the same attr in different groups
     * collide: the second either throws on insert or overwrites the first under an update-style
     * copy.
     */
    @PrimaryKey
    private String attr;
    private String dataType;
    private String classValue;
    private String print;
    private boolean isSelected;
    private boolean isGroup;
    private boolean isExpand;


    /**
     * All three flags start false for a fresh entry, matching the boolean defaults.
     */
    public PRPListModel() {
        this.isSelected = false;
        this.isGroup = false;
        this.isExpand = false;


    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public String getGrp() {
        return grp;
    }

    public void setGrp(String grp) {
        this.grp = grp;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getClassValue() {
        return classValue;
    }

    public void setClassValue(String classValue) {
        this.classValue = classValue;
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
