/*
 * Gson data holder for three values carried under the JSON keys new_price, new_dis and new_amt.
 * @SerializedName maps those snake-case keys onto the camel-case fields. All three are Strings, so
 * numeric JSON values arrive as text and any arithmetic needs parsing first.
 */
package com.example.student.kapugems.model.saveexcelfailed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttrDisplayDtl {

    @SerializedName("new_price")
    @Expose
    private String newPrice;
    @SerializedName("new_dis")
    @Expose
    private String newDis;
    @SerializedName("new_amt")
    @Expose
    private String newAmt;

    /**
     *
     * @return
     * The newPrice
     */
    public String getNewPrice() {
        return newPrice;
    }

    /**
     *
     * @param newPrice
     * The new_price
     */
    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    /**
     *
     * @return
     * The newDis
     */
    public String getNewDis() {
        return newDis;
    }

    /**
     *
     * @param newDis
     * The new_dis
     */
    public void setNewDis(String newDis) {
        this.newDis = newDis;
    }

    /**
     *
     * @return
     * The newAmt
     */
    public String getNewAmt() {
        return newAmt;
    }

    /**
     *
     * @param newAmt
     * The new_amt
     */
    public void setNewAmt(String newAmt) {
        this.newAmt = newAmt;
    }

}
