/*
 * Carries the buyer id, form name, exh_rte string, status filter list and buyer_terms_idn for a
 * dashboard request. Each field has a plain getter and setter with no validation. It implements
 * Serializable, so every field type must stay serializable.
 */
package com.example.student.kapugems.model.input;

import java.io.Serializable;
import java.util.List;

public class DashboardRequestModel implements Serializable {

    private String buyerIdn;
    private String exh_rte;
    private String formNme;
    private List<String> statusList;

    public int getBuyer_terms_idn() {
        return buyer_terms_idn;
    }

    public void setBuyer_terms_idn(int buyer_terms_idn) {
        this.buyer_terms_idn = buyer_terms_idn;
    }

    /**
     * Because this is a primitive int, an unset value reads as 0 rather than null.
     */
    private int buyer_terms_idn;

    public String getFormNme() {
        return formNme;
    }

    public void setFormNme(String formNme) {
        this.formNme = formNme;
    }

    public String getBuyerIdn() {
        return buyerIdn;
    }

    public void setBuyerIdn(String buyerIdn) {
        this.buyerIdn = buyerIdn;
    }

    public String getExh_rte() {
        return exh_rte;
    }

    public void setExh_rte(String exh_rte) {
        this.exh_rte = exh_rte;
    }

    public List<String> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<String> statusList) {
        this.statusList = statusList;
    }
}
