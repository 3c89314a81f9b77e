/*
 * Persists one Realm row per stock, keyed by stockIdn. The quot, quotAmount, quotDis, crtwt,
 * benchmarkRte and stockStatus values are stored as strings, next to an isBuy flag.
 */
package com.example.student.kapugems.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BuyListModel extends RealmObject {

    /**
     * Must be unique within this class's table. A plain insert of an existing id throws, while
     * copyToRealmOrUpdate overwrites the stored row.
     */
    @PrimaryKey
    private String stockIdn;
    private String quot;
    private String quotAmount;
    private String quotDis;
    private String crtwt;
    private String benchmarkRte;
    private String stockStatus;
    private boolean isBuy;

    public String getStockIdn() {
        return stockIdn;
    }

    /**
     * On a Realm-managed instance, setters write through to the database and must be called inside
     * a write transaction. An unmanaged instance just holds the value until it is copied into
     * Realm.
     */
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

    public boolean isBuy() {
        return isBuy;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }
}
