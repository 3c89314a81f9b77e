/*
 * Maps a JSON reply with message, status and a single result object via Gson @SerializedName keys;
 * every nested field is a String except processIdn.
 */
package com.example.student.kapugems.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProcessDTLModel implements Serializable {
    @SerializedName("message")
    public String message;
    @SerializedName("result")
    public Result result;
    @SerializedName("status")
    public String status;

    public static class Result implements Serializable {
        @SerializedName("applyon")
        public String applyon;
        @SerializedName("col")
        public String col;
        @SerializedName("color")
        public String color;
        @SerializedName("deleteAllowed")
        public String deleteallowed;
        @SerializedName("diffPct")
        public String diffpct;
        @SerializedName("downby")
        public String downby;
        /**
         * Kept as raw text; no date format is applied here, so callers must parse it themselves,
         * as with end_date_time.
         */
        @SerializedName("end_date_time")
        public String endDateTime;
        @SerializedName("key")
        public String key;
        @SerializedName("print")
        public String print;
        /**
         * Parsed as int: a missing key leaves 0, indistinguishable from a real 0, and a fractional
         * or non-numeric value makes Gson throw for the whole parse.
         */
        @SerializedName("process_idn")
        public int processIdn;
        @SerializedName("start_date_time")
        public String startDateTime;
        @SerializedName("upby")
        public String upby;
        @SerializedName("web_link")
        public String webLink;
    }
}
