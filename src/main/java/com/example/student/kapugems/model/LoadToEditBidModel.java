/*
 * Gson target for a status and message envelope whose single Result holds rate and discount
 * values, up and down steps, start and end date-time strings, a process id and several other
 * string fields. deleteAllowed and bidExists arrive as strings, not booleans, so callers compare
 * their text.
 */
package com.example.student.kapugems.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The outer class and its nested Result are both Serializable.
 */
public class LoadToEditBidModel implements Serializable {

    @SerializedName("status")
    public String status;
    @SerializedName("message")
    public String message;
    @SerializedName("result")
    public Result result;

    public static class Result implements Serializable {
        @SerializedName("color")
        public String color;
        @SerializedName("req_rte")
        public String reqRte;
        @SerializedName("req_dis")
        public String reqDis;
        @SerializedName("upby")
        public String upby;
        @SerializedName("downby")
        public String downby;
        @SerializedName("applyon")
        public String applyon;
        @SerializedName("start_date_time")
        public String startDateTime;
        @SerializedName("end_date_time")
        public String endDateTime;
        /**
         * The only int here: Gson leaves it 0 when the key is missing and fails the parse if the
         * value is not a number.
         */
        @SerializedName("process_idn")
        public int processIdn;
        @SerializedName("col")
        public String col;
        @SerializedName("diffPct")
        public String diffpct;
        @SerializedName("key")
        public String key;
        @SerializedName("deleteAllowed")
        public String deleteallowed;
        @SerializedName("print")
        public String print;
        @SerializedName("bidExists")
        public String bidexists;
    }
}
