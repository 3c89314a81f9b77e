/*
 * Realm-stored row of per-stock string values, keyed by stockIdn, plus an isTrack flag. Its fields
 * share names with the stock_idn, quot, quot_amount, quot_dis, crtwt and benchmark_rte keys of
 * ViewCartModel.Searchresultdtl, and all are kept as strings. ViewRequestListModel has the same
 * columns with a different flag.
 */
package com.example.student.kapugems.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class TrackListModel extends RealmObject {

    /**
     * One row per stockIdn: saving another object with the same id through Realm's
     * insert-or-update replaces the stored row instead of adding one.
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
     * Realm stores a primitive boolean as non-nullable, so a row saved without calling setTrack
     * reads false.
     */
    private boolean isTrack;

    /**
     * Explicit public no-argument constructor, which Realm needs to create instances when reading
     * rows.
     */
    public TrackListModel() {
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

    public boolean isTrack() {
        return isTrack;
    }

    public void setTrack(boolean track) {
        isTrack = track;
    }
}
