/*
 * Holds the inputs of a search request: form name, employee and buyer ids, buyer_terms_idn, the
 * foogleStr query text, a searchIdn and a status list. Each value is exposed through a plain
 * getter and setter with no checks. Unlike DashboardRequestModel, it does not implement
 * Serializable.
 */
package com.example.student.kapugems.model.input;

import java.util.List;

public class FogleSearchRequestModel {

    private String formNme;
    private String empIdn;
    private String buyerIdn;
    /**
     * This primitive int defaults to 0 when never set, while the String fields default to null.
     */
    private int buyer_terms_idn;
    private String foogleStr;
    private String searchIdn;
    private List<String> statusList;

    public String getFormNme() {
        return formNme;
    }

    public void setFormNme(String formNme) {
        this.formNme = formNme;
    }

    public String getEmpIdn() {
        return empIdn;
    }

    public void setEmpIdn(String empIdn) {
        this.empIdn = empIdn;
    }

    public String getBuyerIdn() {
        return buyerIdn;
    }

    public void setBuyerIdn(String buyerIdn) {
        this.buyerIdn = buyerIdn;
    }

    public int getBuyer_terms_idn() {
        return buyer_terms_idn;
    }

    public void setBuyer_terms_idn(int buyer_terms_idn) {
        this.buyer_terms_idn = buyer_terms_idn;
    }

    public String getFoogleStr() {
        return foogleStr;
    }

    public void setFoogleStr(String foogleStr) {
        this.foogleStr = foogleStr;
    }

    public String getSearchIdn() {
        return searchIdn;
    }

    public void setSearchIdn(String searchIdn) {
        this.searchIdn = searchIdn;
    }

    public List<String> getStatusList() {
        return statusList;
    }

    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * this model.
     */
    public void setStatusList(List<String> statusList) {
        this.statusList = statusList;
    }
}
