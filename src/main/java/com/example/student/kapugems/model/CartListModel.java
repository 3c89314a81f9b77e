/*
 * Persists one Realm row per stock for the cart, with the same fields as BuyListModel except that
 * the flag is isCart. Each RealmObject class has its own table, so a stockIdn can exist here and
 * in the buy list at once.
 */
package com.example.student.kapugems.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CartListModel extends RealmObject {

    /**
     * Unique within this table. Saving an object whose id already exists needs
     * copyToRealmOrUpdate, since a plain insert throws.
     */
    @PrimaryKey
    private String stockIdn;
    private String quot;
    private String quotAmount;
    private String quotDis;
    private String crtwt;
    private String benchmarkRte;
    private String stockStatus;
    private boolean isCart;

    public String getStockIdn() {
        return stockIdn;
    }

    /**
     * Setters on a managed instance need an open write transaction, while those on an unmanaged
     * instance only change the Java object.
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

    public boolean isCart() {
        return isCart;
    }

    public void setCart(boolean cart) {
        isCart = cart;
    }
}
