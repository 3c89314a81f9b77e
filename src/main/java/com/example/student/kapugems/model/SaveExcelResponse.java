package com.example.student.kapugems.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of saveToExcel: status, message and the link that serves the file.
 */
public class SaveExcelResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("link")
    @Expose
    private String link;

    public String getMessage() {
        return message;
    }

    public String getLink() {
        return link;
    }
}
