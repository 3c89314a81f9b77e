/*
 * Maps a JSON reply for a single packet: message, status and a result carrying image links, two
 * string lists, an empty page object and one detail record. Gson binds keys through
 * @SerializedName, and keys containing # need the annotation because Java identifiers cannot hold
 * that character. Unlike SearchResultModel, searchResultDtl is one object here, not a list, so a
 * reply sending an array under that key fails to parse.
 */
package com.example.student.kapugems.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchResultDetailsModel implements Serializable {
    @SerializedName("message")
    public String message;
    @SerializedName("result")
    public Result result;
    @SerializedName("status")
    public String status;




    public static class Imagedtl implements Serializable {
        @SerializedName("cert_image")
        public String certImage;
        /**
         * Each plain key has a #D partner held in a separate field; the two are filled
         * independently and either may be null.
         */
        @SerializedName("cert_image#D")
        public String cert_image_D;
        @SerializedName("stock_image")
        public String stockImage;
        @SerializedName("stock_image#D")
        public String stock_image_D;
        @SerializedName("videos_url")
        public String videosUrl;
        @SerializedName("videos_url#D")
        public String videos_url_D;
    }

    /**
     * Has no fields, so Gson skips every key inside pageDefination; the field is non-null only
     * when the key holds an object.
     */
    public static class Pagedefination implements Serializable {
    }

    public static class Result implements Serializable {
        @SerializedName("attrStructureDtl")
        public List<String> attrstructuredtl;
        @SerializedName("imageDtl")
        public Imagedtl imagedtl;
        @SerializedName("imagePrpList")
        public List<String> imageprplist;
        @SerializedName("pageDefination")
        public Pagedefination pagedefination;
        /**
         * One object, so only a single record per reply is represented.
         */
        @SerializedName("searchResultDtl")
        public Searchresultdtl searchresultdtl;
    }

    public static class Searchresultdtl implements Serializable {
        /**
         * The four double fields here (this one, benchmarkRte, qtyOnHand, weightOnHand) become 0.0
         * when the key is missing, so absence and a real zero look the same; a numeric string like
         * "2.5" still parses, but an empty or non-numeric string makes the parse throw.
         */
        @SerializedName("asking_rte")
        public double askingRte;
        @SerializedName("benchmark_rte")
        public double benchmarkRte;
        @SerializedName("ca")
        public String ca;
        @SerializedName("cert_image")
        public String certImage;
        @SerializedName("certno")
        public String certno;
        @SerializedName("ch")
        public String ch;
        @SerializedName("cu")
        public String cu;
        @SerializedName("dp")
        public String dp;
        @SerializedName("gd_p")
        public String gdP;
        @SerializedName("grdl")
        public String grdl;
        @SerializedName("ha")
        public String ha;
        @SerializedName("ht")
        public String ht;
        @SerializedName("inscription")
        public String inscription;
        @SerializedName("int_comm")
        public String intComm;
        @SerializedName("it")
        public String it;
        @SerializedName("ktsview")
        public String ktsview;
        @SerializedName("lr_half")
        public String lrHalf;
        @SerializedName("lw")
        public String lw;
        @SerializedName("measurement")
        public String measurement;
        @SerializedName("milky")
        public String milky;
        @SerializedName("nt")
        public String nt;
        @SerializedName("pa")
        public String pa;
        @SerializedName("pd")
        public String pd;
        @SerializedName("pkt_code")
        public String pktCode;
        @SerializedName("pkt_idn")
        public String pktIdn;
        @SerializedName("qty_on_hand")
        public double qtyOnHand;
        @SerializedName("ro")
        public String ro;
        @SerializedName("sort")
        public String sort;
        @SerializedName("st_p")
        public String stP;
        @SerializedName("status")
        public String status;
        @SerializedName("stock_image")
        public String stockImage;
        @SerializedName("stock_type")
        public String stockType;
        @SerializedName("tbl")
        public String tbl;
        @SerializedName("typeiia")
        public String typeiia;
        @SerializedName("videos_url")
        public String videosUrl;
        @SerializedName("weight_on_hand")
        public double weightOnHand;
        @SerializedName("white")
        public String white;
    }
}
