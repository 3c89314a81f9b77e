/*
 * Maps a search reply: message, status and a result holding image links, a page title, a response
 * time, a list of strings, one Resultviewdtl object and a list of Searchresultdtl rows. Gson binds
 * each field by its @SerializedName key, and every server value is kept as a String, so numbers
 * arrive as their text. Searchresultdtl rows also carry reqQuot, reqQuotDis and four booleans with
 * no annotation, which Gson binds under their Java names. The rows are Comparable, so a list of
 * them can be sorted by crtwt.
 */
package com.example.student.kapugems.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchResultModel implements Serializable {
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
         * Five image keys each have a #D partner; Java names cannot hold #, so the annotation is
         * the only link to those keys.
         */
        @SerializedName("cert_image#D")
        public String cert_image_D;

        @SerializedName("videos_url")
        public String videosUrl;
        @SerializedName("videos_url#D")
        public String videos_url_D;

        @SerializedName("stock_image")
        public String stockImage;
        @SerializedName("stock_image#D")
        public String stock_image_D;
        @SerializedName("plotimg")
        public String plotimg;
        @SerializedName("plotimg#D")
        public String plotimg_D;
        @SerializedName("heart_image")
        public String heartImage;
        @SerializedName("heart_image#D")
        public String heart_image_D;
    }

    /**
     * Only title is read; any other keys under pageDefination are skipped by Gson.
     */
    public static class Pagedefination implements Serializable {
        @SerializedName("title")
        public String title;
    }

    public static class Result implements Serializable {
        @SerializedName("imageDtl")
        public Imagedtl imagedtl;
        @SerializedName("imagePrpList")
        public List<String> imageprplist;
        @SerializedName("pageDefination")
        public Pagedefination pagedefination;
        /**
         * Kept as text; nothing here parses it into a number or duration.
         */
        @SerializedName("response_time")
        public String responseTime;
        /**
         * A list of strings only; objects inside this array make the parse throw.
         */
        @SerializedName("resultView")
        public List<String> resultview;
        /**
         * A single object with many of the same keys as a row, held apart from the row list; a
         * JSON array under resultViewDtl makes the parse throw.
         */
        @SerializedName("resultViewDtl")
        public Resultviewdtl resultviewdtl;
        /**
         * Rows keep the JSON order until a caller sorts them with compareTo.
         */
        @SerializedName("searchResultDtl")
        public List<Searchresultdtl> searchresultdtl;
    }

    public static class Resultviewdtl implements Serializable {
        /**
         * Every field is a String, so a numeric JSON value arrives as its literal text, e.g. 0.5
         * becomes "0.5".
         */
        @SerializedName("ca")
        public String ca;
        @SerializedName("cert_image")
        public String certImage;
        @SerializedName("certno")
        public String certno;
        @SerializedName("ch")
        public String ch;
        @SerializedName("co")
        public String co;
        @SerializedName("crtwt")
        public String crtwt;
        @SerializedName("ct")
        public String ct;
        @SerializedName("cu")
        public String cu;
        @SerializedName("dp")
        public String dp;
        @SerializedName("dsp_stt")
        public String dspStt;
        @SerializedName("fl")
        public String fl;
        @SerializedName("grdl")
        public String grdl;
        @SerializedName("ha")
        public String ha;
        @SerializedName("heart_image")
        public String heartImage;
        @SerializedName("ht")
        public String ht;
        @SerializedName("inscription")
        public String inscription;
        @SerializedName("it")
        public String it;
        @SerializedName("ktsview")
        public String ktsview;
        @SerializedName("lab")
        public String lab;
        @SerializedName("loc")
        public String loc;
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
        @SerializedName("plotimg")
        public String plotimg;
        @SerializedName("po")
        public String po;
        @SerializedName("pu")
        public String pu;
        @SerializedName("quot")
        public String quot;
        @SerializedName("quot_amount")
        public String quotAmount;
        @SerializedName("quot_dis")
        public String quotDis;
        @SerializedName("rap_rte")
        public String rapRte;
        @SerializedName("ro")
        public String ro;
        @SerializedName("sh")
        public String sh;
        @SerializedName("st_p")
        public String stP;
        @SerializedName("stock_image")
        public String stockImage;
        @SerializedName("sy")
        public String sy;
        @SerializedName("tbl")
        public String tbl;
        @SerializedName("tinge")
        public String tinge;
        @SerializedName("trf_dte")
        public String trfDte;
        @SerializedName("typeiia")
        public String typeiia;
        @SerializedName("videos_url")
        public String videosUrl;
        @SerializedName("vnm")
        public String vnm;
        @SerializedName("white")
        public String white;
    }

    /**
     * Each row mixes server fields, all Strings, with unannotated state; being Serializable, a
     * whole list of rows, flags included, can pass through Java serialization.
     */
    public static class Searchresultdtl implements Serializable, Comparable<Searchresultdtl> {

        @SerializedName("additional_comm")
        public String additionalComm;
        /**
         * Rates, weights and quantities below are Strings, so any sum or comparison must parse
         * them first, as compareTo does for crtwt.
         */
        @SerializedName("asking_rte")
        public String askingRte;
        @SerializedName("benchmark_rte")
        public String benchmarkRte;
        @SerializedName("ca")
        public String ca;
        @SerializedName("cert_image")
        public String certImage;
        @SerializedName("certno")
        public String certno;
        @SerializedName("ch")
        public String ch;
        @SerializedName("co")
        public String co;
        @SerializedName("crtwt")
        public String crtwt;
        @SerializedName("ct")
        public String ct;
        @SerializedName("cu")
        public String cu;
        @SerializedName("dp")
        public String dp;
        @SerializedName("dsp_stt")
        public String dspStt;
        @SerializedName("fl")
        public String fl;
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
        @SerializedName("lab")
        public String lab;
        /**
         * The field name keeps the snake_case key; only the annotation governs the JSON key.
         */
        @SerializedName("lab_comm")
        public String lab_comm;
        @SerializedName("loc")
        public String loc;
        @SerializedName("lr_half")
        public String lrHalf;
        @SerializedName("ls")
        public String ls;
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
        @SerializedName("plotimg")
        public String plotimg;
        @SerializedName("po")
        public String po;
        @SerializedName("pu")
        public String pu;
        @SerializedName("qty_on_hand")
        public String qtyOnHand;
        @SerializedName("quot")
        public String quot;
        @SerializedName("quot_amount")
        public String quotAmount;
        @SerializedName("quot_dis")
        public String quotDis;
        @SerializedName("rap_rte")
        public String rapRte;
        @SerializedName("ro")
        public String ro;
        @SerializedName("sh")
        public String sh;
        @SerializedName("sort")
        public String sort;
        @SerializedName("st_p")
        public String stP;
        @SerializedName("status")
        public String status;
        @SerializedName("stock_idn")
        public String stockIdn;
        @SerializedName("stock_image")
        public String stockImage;
        @SerializedName("stock_type")
        public String stockType;
        @SerializedName("sy")
        public String sy;
        @SerializedName("tbl")
        public String tbl;
        @SerializedName("tinge")
        public String tinge;
        @SerializedName("transactionType")
        public String transactiontype;
        @SerializedName("trf_dte")
        public String trfDte;
        @SerializedName("typeiia")
        public String typeiia;
        @SerializedName("videos_url")
        public String videosUrl;
        @SerializedName("vnm")
        public String vnm;
        @SerializedName("weight_on_hand")
        public String weightOnHand;
        @SerializedName("white")
        public String white;
        @SerializedName("exh_rte")
        public String exh_rte;
        @SerializedName("rating")
        public String rating;
        @SerializedName("dsp_stt_color")
        public String dspSttColor;
        /**
         * The JSON key is camelCase bidType, unlike the snake_case keys around it.
         */
        @SerializedName("bidType")
        public String bidtype;
        public String reqQuot;
        public String reqQuotDis;


        /**
         * The class has an implicit no-argument constructor, so Gson runs these initializers and
         * each flag stays false unless the JSON carries a key of the same name.
         */
        public boolean isCartSelected = false;
        public boolean isLikeSelected = false;
        public boolean isCheckedSelected = false;
        /**
         * A boolean here, not the string list of the same name in OfflinePurchaseModel's Result.
         */
        public boolean notFoundPackets = false;

        /* Orders by carat weight, heaviest first */
        @Override
        public int compareTo(Searchresultdtl o) {
            // Throws NullPointerException when crtwt is null and NumberFormatException when it is
            // empty or not numeric, so every row in a list must hold a numeric crtwt before it is
            // sorted.
            float curentAgeValue = Float.parseFloat(crtwt);
            float compareage = Float.parseFloat(o.crtwt);
            // Reversed sign: with this row "0.9" against "1.5", 0.9 < 1.5 returns 1, placing this
            // row after the other; "1.5" against "0.9" returns -1.
            if (curentAgeValue < compareage) {
                return 1;
            } else if (curentAgeValue > compareage) {
                return -1;
            }
            // Equal weights, and any NaN such as from "NaN", fall through to 0; a stable sort like
            // Collections.sort then keeps the input order of those rows.
            return 0;
        }
    }
}
