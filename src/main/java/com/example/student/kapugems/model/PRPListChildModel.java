/*
 * Stores one selectable value of a property list as a Realm object, so every field without
 * @Ignore, including isSelected and typedValueForT, is persisted as a column alongside the other
 * values. Rows are keyed by id, and the getters and setters are the access path Realm uses for
 * managed objects.
 */
package com.example.student.kapugems.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PRPListChildModel extends RealmObject {
    /**
     * Must be unique across all rows of this class; inserting a second row with the same id throws
     * unless the caller uses an update-style copy such as copyToRealmOrUpdate.
     */
    @PrimaryKey
    private String id;
    private String attr;
    private String val;

    private String print;

    private String sort;
    private String min;
    private String max;
    private String startDate;
    private String endDate;
    private boolean isSelected;
    private String typedValueForT;

    /**
     * Realm needs a public no-argument constructor; isSelected starts false here, which matches
     * the boolean default anyway.
     */
    public PRPListChildModel(){
        this.isSelected=false;
    }


    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getPrint() {
        return print;
    }

    public void setPrint(String print) {
        this.print = print;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getTypedValueForT() {
        return typedValueForT;
    }

    public void setTypedValueForT(String typedValueForT) {
        this.typedValueForT = typedValueForT;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }
}
