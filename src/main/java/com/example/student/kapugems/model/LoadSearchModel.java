/*
 * Gson target for a status and message envelope whose result holds a flat list of status entries
 * and a list of attribute groups. Each group nests components, and each component lists its own
 * values in prpList. Every level carries a print string alongside its key, attribute or value.
 */
package com.example.student.kapugems.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LoadSearchModel implements Serializable {

    @SerializedName("status")
    public String status;
    @SerializedName("message")
    public String message;
    @SerializedName("result")
    public Result result;

    public static class Result implements Serializable {
        @SerializedName("statusList")
        public List<Statuslist> statuslist;
        @SerializedName("attrStructureDtl")
        public List<Attrstructuredtl> attrstructuredtl;
    }

    public static class Statuslist implements Serializable {
        @SerializedName("key")
        public String key;
        @SerializedName("value")
        public String value;
        @SerializedName("print")
        public String print;
    }

    public static class Attrstructuredtl implements Serializable {
        @SerializedName("grp")
        public String grp;
        @SerializedName("component")
        public List<Component> component;
    }

    public static class Component implements Serializable {
        @SerializedName("attr")
        public String attr;
        @SerializedName("class")
        public String classValue;
        @SerializedName("dataType")
        public String datatype;
        @SerializedName("print")
        public String print;
        @SerializedName("prpList")
        public List<Prplist> prplist;
    }

    /**
     * One entry of a component's prpList; sort is a string, so ordering entries numerically needs
     * parsing first.
     */
    public static class Prplist implements Serializable {
        @SerializedName("val")
        public String val;
        @SerializedName("sort")
        public String sort;
        @SerializedName("print")
        public String print;
    }
}
