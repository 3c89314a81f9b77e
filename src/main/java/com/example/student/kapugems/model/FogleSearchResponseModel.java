/*
 * Gson fills this reply by the serialized names, so a renamed JSON key leaves its field null.
 * Status and message have no getters, so callers reach the data only through the nested Result.
 */
package com.example.student.kapugems.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of the quick (text) search count: result.count and result.searchIdn.
 */
public class FogleSearchResponseModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("count")
        @Expose
        private String count;
        @SerializedName("searchIdn")
        @Expose
        private String searchIdn;

        /**
         * The count arrives as a String, so a caller that needs a number must parse it and handle
         * null.
         */
        public String getCount() {
            return count;
        }

        public String getSearchIdn() {
            return searchIdn;
        }
    }
}
