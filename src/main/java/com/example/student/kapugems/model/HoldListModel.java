/*
 * Persists one stock item's quote figures, carat weight, benchmark rate, status text and a hold
 * flag as a Realm object, one row per stock id. Every value except the hold flag stays the string
 * the server sent. The fields line up with stock_idn, quot, quot_amount, quot_dis, crtwt and
 * benchmark_rte in LoadTrackListModel.Searchresultdtl.
 */
package com.example.student.kapugems.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class HoldListModel extends RealmObject {

    /**
     * Realm requires primary key values to be unique, so copyToRealmOrUpdate with an existing
     * stockIdn replaces that row instead of adding a second one.
     */
    @PrimaryKey
    private String stockIdn;
    private String quot;
    private String quotAmount;
    private String quotDis;
    private String crtwt;
    private String benchmarkRte;
    private String stockStatus;
    /**
     * Starts false; its accessors are isHold and setHold, not names built from the field.
     */
    private boolean isHold;


    public String getStockIdn() {
        return stockIdn;
    }

    public void setStockIdn(String stockIdn) {
        this.stockIdn = stockIdn;
    }

    public String getQuot() {
        return quot;
    }

    public void setQuot(String quot) {
        this.quot = quot;
    }

    public String getQuotAmount() {
        return quotAmount;
    }

    public void setQuotAmount(String quotAmount) {
        this.quotAmount = quotAmount;
    }

    public String getQuotDis() {
        return quotDis;
    }

    public void setQuotDis(String quotDis) {
        this.quotDis = quotDis;
    }

    public String getCrtwt() {
        return crtwt;
    }

    public void setCrtwt(String crtwt) {
        this.crtwt = crtwt;
    }

    public String getBenchmarkRte() {
        return benchmarkRte;
    }

    public void setBenchmarkRte(String benchmarkRte) {
        this.benchmarkRte = benchmarkRte;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
    }

    public boolean isHold() {
        return isHold;
    }

    public void setHold(boolean hold) {
        isHold = hold;
    }
}
