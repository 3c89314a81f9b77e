/*
 * Gson target for JSON whose uppercase MSGDTL array holds objects with one MESSAGE string each; a
 * missing array leaves msgdtl null.
 */
package com.example.student.kapugems.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MSGDTLModel implements Serializable {
    @SerializedName("MSGDTL")
    public List<Msgdtl> msgdtl;

    public static class Msgdtl implements Serializable {
        @SerializedName("MESSAGE")
        public String message;
    }
}
