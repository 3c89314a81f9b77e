/*
 * Gson target for a response envelope of message, status and a result object. The result holds
 * user details, settings, a status list, terms lines and a transactionInfo group of seven entries.
 * Each nested class is static, so Gson can build it without an outer instance. Every class is
 * Serializable, which Java serialization of the whole decoded tree requires of each nested type.
 * Keys absent from the JSON leave fields null, or 0 for the int ones.
 */
package com.example.student.kapugems.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserModel implements Serializable {

    @SerializedName("message")
    public String message;

    @SerializedName("result")
    public Result result;

    @SerializedName("status")
    public String status;

    /**
     * Pbbtomypbbrequest, Tl, Pbbrequest, Ebidprime and Bkt share the same three keys, process_idn,
     * key and print, but are separate classes, so each transactionInfo entry has its own type.
     */
    public static class Pbbtomypbbrequest implements Serializable {

        @SerializedName("process_idn")
        public int processIdn;

        @SerializedName("key")
        public String key;

        @SerializedName("print")
        public String print;
    }

    /**
     * All four values decode as strings; Gson turns a JSON number or boolean into its text for a
     * String field, but throws on an object or array.
     */
    public static class UserSettings implements Serializable {

        @SerializedName("wh")
        public String wh;

        @SerializedName("wr")
        public String wr;

        @SerializedName("noprice")
        public String noprice;

        @SerializedName("wap")
        public String wap;
    }

    /**
     * Has the keys of Pbb without the start and end times, plus upby and deleteAllowed.
     */
    public static class Eb implements Serializable {

        /**
         * The JSON key is camelCase and the field all lowercase, so only the annotation links
         * them; the same holds for diffPct below.
         */
        @SerializedName("deleteAllowed")
        public String deleteallowed;

        @SerializedName("process_idn")
        public int processIdn;

        @SerializedName("upby")
        public String upby;

        @SerializedName("downby")
        public String downby;

        @SerializedName("key")
        public String key;

        @SerializedName("applyon")
        public String applyon;

        @SerializedName("diffPct")
        public String diffpct;

        @SerializedName("print")
        public String print;
    }

    /**
     * A key missing from the JSON leaves its field null, so read each entry only after a null
     * check before touching processIdn or print.
     */
    public static class Transactioninfo implements Serializable {

        @SerializedName("bkt")
        public Bkt bkt;

        @SerializedName("ebidprime")
        public Ebidprime ebidprime;

        @SerializedName("pbb")
        public Pbb pbb;

        @SerializedName("pbbrequest")
        public Pbbrequest pbbrequest;

        @SerializedName("eb")
        public Eb eb;

        @SerializedName("pbbtomypbbrequest")
        public Pbbtomypbbrequest pbbtomypbbrequest;

        @SerializedName("tl")
        public Tl tl;
    }

    public static class Result implements Serializable {

        /**
         * Gson matches names case-sensitively, so these upper-case keys must appear exactly as
         * written or the fields stay null.
         */
        @SerializedName("CLIENTKEY")
        public String clientkey;

        @SerializedName("FORWARDED")
        public String forwarded;

        @SerializedName("LOGID")
        public String logid;

        @SerializedName("userDtl")
        public Userdtl userdtl;

        @SerializedName("user_settings")
        public UserSettings userSettings;

        @SerializedName("USRID")
        public String usrid;

        /**
         * Entries have the same key, value and print fields as the Realm type StatusListModel;
         * this list itself is a plain in-memory list.
         */
        @SerializedName("statusList")
        public List<Statuslist> statuslist;

        @SerializedName("transactionInfo")
        public Transactioninfo transactioninfo;

        /**
         * An absent termsAndConditions key leaves this null, not an empty list.
         */
        @SerializedName("termsAndConditions")
        public List<String> termsAndConditions;

    }

    public static class Tl implements Serializable {

        @SerializedName("process_idn")
        public int processIdn;

        @SerializedName("key")
        public String key;

        @SerializedName("print")
        public String print;
    }

    public static class Pbbrequest implements Serializable {

        @SerializedName("process_idn")
        public int processIdn;

        @SerializedName("key")
        public String key;

        @SerializedName("print")
        public String print;
    }

    public static class Ebidprime implements Serializable {

        @SerializedName("process_idn")
        public int processIdn;

        @SerializedName("key")
        public String key;

        @SerializedName("print")
        public String print;
    }

    public static class Bkt implements Serializable {

        @SerializedName("process_idn")
        public int processIdn;

        @SerializedName("key")
        public String key;

        @SerializedName("print")
        public String print;
    }

    /**
     * buyer_terms_idn and terms_idn decode to int and every other key to String; a non-numeric
     * value in either int key makes Gson throw while parsing the whole response.
     */
    public static class Userdtl implements Serializable {

        @SerializedName("mobile")
        public String mobile;

        @SerializedName("byridn")
        public String byridn;

        @SerializedName("email")
        public String email;

        @SerializedName("loyaltyDiff")
        public String loyaltydiff;

        @SerializedName("employee")
        public String employee;

        @SerializedName("buyer_terms_idn")
        public int buyerTermsIdn;

        @SerializedName("xrte")
        public String xrte;

        @SerializedName("cur")
        public String cur;

        @SerializedName("terms_idn")
        public int termsIdn;

        @SerializedName("empidn")
        public String empidn;

        @SerializedName("term")
        public String term;

        @SerializedName("loyaltyAllowedYN")
        public String loyaltyallowedyn;

        @SerializedName("ttl_trm_pct")
        public String ttlTrmPct;

        @SerializedName("username")
        public String username;

        @SerializedName("webLimit")
        public String weblimit;

        @SerializedName("buyer")
        public String buyer;

        @SerializedName("loyaltyVlu")
        public String loyaltyvlu;

        @SerializedName("loyaltyLevel")
        public String loyaltylevel;

    }

    public static class Statuslist implements Serializable {

        @SerializedName("key")
        public String key;

        @SerializedName("value")
        public String value;

        @SerializedName("print")
        public String print;
    }

    /**
     * The only transactionInfo entry with start and end times, both kept as unparsed strings.
     */
    public static class Pbb implements Serializable {

        @SerializedName("end_date_time")
        public String endDateTime;

        @SerializedName("start_date_time")
        public String startDateTime;

        @SerializedName("process_idn")
        public int processIdn;

        @SerializedName("downby")
        public String downby;

        @SerializedName("key")
        public String key;

        @SerializedName("applyon")
        public String applyon;

        @SerializedName("diffPct")
        public String diffpct;

        @SerializedName("print")
        public String print;
    }
}
