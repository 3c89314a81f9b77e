/*
 * Holds a parsed count reply: Gson fills status, message and a nested Result with count, search id
 * and response time, all as strings, matched by the @SerializedName keys rather than the field
 * names.
 */
package com.example.student.kapugems.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetCountModel implements Serializable{
    @SerializedName("result")
    public Result result;

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    public  static class Result implements Serializable {
        @SerializedName("count")
        public String count;

        @SerializedName("searchIdn")
        public String searchidn;

        @SerializedName("response_time")
        public String responseTime;

    }
}
