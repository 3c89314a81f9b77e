/*
 * Gson fills these public fields from the JSON keys named in each @SerializedName; both classes
 * are Serializable, as the nested result must be for the outer object to serialize.
 */
package com.example.student.kapugems.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DataModel implements Serializable {

    @SerializedName("status")
    public String status;

    @SerializedName("result")
    public Result result;

    @SerializedName("message")
    public String message;

    public static class Result implements Serializable{
        @SerializedName("transaction_web_idn")
        public String transactionWebIdn;

        @SerializedName("count")
        public String count;
    }
}
