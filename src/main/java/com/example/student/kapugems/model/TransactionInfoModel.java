/*
 * Gson target for a JSON object with the keys of UserModel.Eb minus deleteAllowed and plus
 * start_date_time and end_date_time; every value except process_idn stays a string.
 */
package com.example.student.kapugems.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransactionInfoModel implements Serializable {

    @SerializedName("end_date_time")
    public String endDateTime;

    @SerializedName("upby")
    public String upby;

    @SerializedName("start_date_time")
    public String startDateTime;

    /**
     * A missing process_idn leaves this int at 0, so 0 cannot be told apart from an absent key.
     */
    @SerializedName("process_idn")
    public int processIdn;

    @SerializedName("downby")
    public String downby;

    @SerializedName("key")
    public String key;

    @SerializedName("applyon")
    public String applyon;

    /**
     * The JSON key's case differs from the field name, so only this annotation lets Gson match
     * them.
     */
    @SerializedName("diffPct")
    public String diffpct;

    @SerializedName("print")
    public String print;
}
