/*
 * Matches AttrDisplayDtl field for field: three String fields bound by @SerializedName to
 * new_price, new_dis and new_amt, each with a getter and setter. Gson fills it by reflection, so a
 * field can be renamed safely, but changing a @SerializedName value breaks the JSON mapping.
 */
package com.example.student.kapugems.model.saveexcelfailed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttrDisplayType {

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
