/*
 * Realm-stored row with the same string columns as TrackListModel, keyed by stockIdn, and an
 * isViewRequest flag in place of isTrack. As a separate RealmObject class it is its own table, so
 * one stock id can have rows in both tables with independent flags.
 */
package com.example.student.kapugems.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ViewRequestListModel extends RealmObject {

    /**
     * String primary key: Realm allows one row per stockIdn in this table, and insert-or-update
     * with an existing id overwrites that row's columns.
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
     * A primitive boolean, so Realm stores it as non-nullable and a row never given a value reads
     * false.
     */
    private boolean isViewRequest;

    /**
     * Realm needs this public no-argument constructor to create objects when it reads rows back.
     */
    public ViewRequestListModel() {
    }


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

    public boolean isViewRequest() {
        return isViewRequest;
    }

    public void setViewRequest(boolean viewRequest) {
        isViewRequest = viewRequest;
    }
}
