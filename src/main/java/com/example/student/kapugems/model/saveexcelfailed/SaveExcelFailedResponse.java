package com.example.student.kapugems.model.saveexcelfailed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of saveToExcel when its status is "fail"; only the message is read.
 */
public class SaveExcelFailedResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private Result result;

    public String getMessage() {
        return message;
    }
}
