/*
 * Gson target for a status, message and result envelope whose nested Result holds twelve string
 * fields of discount, loyalty and total values.
 */
package com.example.student.kapugems.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoadLoylatyModel implements Serializable {

    @SerializedName("status")
    public String status;
    @SerializedName("message")
    public String message;
    @SerializedName("result")
    public Result result;

    public static class Result implements Serializable {

        public String finalDisc;
        public String finalAvg;
        @SerializedName("lmemberdiscount")
        public String lmemberdiscount;
        @SerializedName("loyaltyctg")
        public String loyaltyctg;
        @SerializedName("loyaltypct")
        public String loyaltypct;
        @SerializedName("ldiff")
        public String ldiff;
        public String pcs;
        public String cts;
        @SerializedName("finalvlu")
        public String finalvlu;
        public String totalAmt;
        public String avgPrice;
        public String avgDisc;
    }
}
