/*
 * Holds the parsed login response. Gson fills status, message and the nested result by the JSON
 * keys named in each SerializedName. Result carries the user settings, the user detail block and
 * two string keys. Every class is Serializable, so the whole tree can go through java.io
 * serialization.
 */
package com.example.student.kapugems.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AuthenticationModel implements Serializable {

    @SerializedName("status")
    public String status;
    @SerializedName("message")
    public String message;
    @SerializedName("result")
    public Result result;

    public static class Result implements Serializable {

        /**
         * Stays null when the response has no user_settings key, so callers must check before
         * iterating.
         */
        @SerializedName("user_settings")
        public List<String> userSettings = null;
        /**
         * The key userDtl is camel case while its neighbours are upper case, and the mapping
         * depends on this exact spelling.
         */
        @SerializedName("userDtl")
        public Userdtl userdtl;
        @SerializedName("CLIENTKEY")
        public String clientkey;
        @SerializedName("LOGID")
        public String logid;

    }

    public static class Userdtl implements Serializable {

        @SerializedName("username")
        public String username;
        @SerializedName("empidn")
        public String empidn;
        @SerializedName("byridn")
        public String byridn;
        @SerializedName("buyer")
        public String buyer;
        /**
         * buyerTermsIdn and termsIdn are int, so Gson needs a numeric value there. An absent key
         * leaves them 0, while the String fields stay null when absent.
         */
        @SerializedName("buyer_terms_idn")
        public int buyerTermsIdn;
        @SerializedName("mobile")
        public String mobile;
        @SerializedName("email")
        public String email;
        @SerializedName("term")
        public String term;
        @SerializedName("cur")
        public String cur;
        @SerializedName("xrte")
        public String xrte;
        @SerializedName("ttl_trm_pct")
        public String ttlTrmPct;
        @SerializedName("terms_idn")
        public int termsIdn;
        @SerializedName("employee")
        public String employee;
        @SerializedName("loyaltyLevel")
        public String loyaltylevel;
        @SerializedName("loyaltyDiff")
        public String loyaltydiff;
        @SerializedName("loyaltyVlu")
        public String loyaltyvlu;
        @SerializedName("loyaltyAllowedYN")
        public String loyaltyallowedyn;

    }
}
