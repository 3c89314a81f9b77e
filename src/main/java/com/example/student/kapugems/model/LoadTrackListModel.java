/*
 * Gson target for a stock listing response: a status and message envelope whose result carries one
 * Searchresultdtl per stock row and the data used alongside the list. legendList, resultView and
 * imagePrpList are plain string lists, imageDtl and resultViewDtl are single objects keyed like
 * the row fields, and pageDefination carries a title. Each row also has two selection flags set by
 * Java initializers. Every class is Serializable and Gson fills lists with ArrayList, so a parsed
 * response or a single row can be put in a Bundle as a Serializable.
 */
package com.example.student.kapugems.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LoadTrackListModel implements Serializable {

    @SerializedName("status")
    public String status;
    @SerializedName("message")
    public String message;
    @SerializedName("result")
    public Result result;

    /**
     * Any key missing from the JSON leaves its field null, not an empty list, so code iterating
     * searchresultdtl or resultview must check for null first.
     */
    public static class Result implements Serializable {
        /**
         * One element per stock row, kept in the order the JSON array gives them.
         */
        @SerializedName("searchResultDtl")
        public List<Searchresultdtl> searchresultdtl;
        @SerializedName("pageDefination")
        public Pagedefination pagedefination;
        /**
         * Kept exactly as the server sends it; no unit or number is parsed here.
         */
        @SerializedName("response_time")
        public String responseTime;
        /**
         * legendList, resultView and imagePrpList are JSON arrays of strings and stay strings;
         * nothing in this class links their entries to row fields.
         */
        @SerializedName("legendList")
        public List<String> legendlist;
        @SerializedName("resultView")
        public List<String> resultview;
        @SerializedName("imagePrpList")
        public List<String> imageprplist;
        @SerializedName("imageDtl")
        public Imagedtl imagedtl;
        @SerializedName("resultViewDtl")
        public Resultviewdtl resultviewdtl;
    }

    /**
     * One stock row. Every column is a string, numeric ones like crtwt and rap_rte included, so
     * sorting or summing needs parsing with null and empty checks. stock_idn, quot, quot_amount,
     * quot_dis, crtwt and benchmark_rte match HoldListModel's fields, so a row's quote can be
     * copied into that Realm object.
     */
    public static class Searchresultdtl implements Serializable {
        @SerializedName("stock_type")
        public String stockType;
        @SerializedName("stock_idn")
        public String stockIdn;
        @SerializedName("dsp_stt")
        public String dspStt;
        @SerializedName("dsp_stt_color")
        public String dspSttColor;
        @SerializedName("sort")
        public String sort;
        @SerializedName("status")
        public String status;
        @SerializedName("tbl")
        public String tbl;
        @SerializedName("trf_dte")
        public String trfDte;
        @SerializedName("sy")
        public String sy;
        @SerializedName("dp")
        public String dp;
        @SerializedName("nt")
        public String nt;
        @SerializedName("fl")
        public String fl;
        @SerializedName("po")
        public String po;
        @SerializedName("pu")
        public String pu;
        @SerializedName("lab")
        public String lab;
        @SerializedName("crtwt")
        public String crtwt;
        @SerializedName("quot")
        public String quot;
        @SerializedName("quot_amount")
        public String quotAmount;
        @SerializedName("quot_dis")
        public String quotDis;
        @SerializedName("rap_rte")
        public String rapRte;
        @SerializedName("asking_rte")
        public String askingRte;
        @SerializedName("certno")
        public String certno;
        @SerializedName("benchmark_rte")
        public String benchmarkRte;
        @SerializedName("milky")
        public String milky;
        @SerializedName("lw")
        public String lw;
        @SerializedName("grdl")
        public String grdl;
        /**
         * cert_image, heart_image, videos_url, plotimg and stock_image use the same keys as
         * Imagedtl's plain fields; the #D variants appear only in Imagedtl.
         */
        @SerializedName("cert_image")
        public String certImage;
        @SerializedName("heart_image")
        public String heartImage;
        @SerializedName("ktsview")
        public String ktsview;
        @SerializedName("videos_url")
        public String videosUrl;
        @SerializedName("lr_half")
        public String lrHalf;
        @SerializedName("measurement")
        public String measurement;
        @SerializedName("inscription")
        public String inscription;
        @SerializedName("qty_on_hand")
        public String qtyOnHand;
        @SerializedName("weight_on_hand")
        public String weightOnHand;
        @SerializedName("plotimg")
        public String plotimg;
        @SerializedName("stock_image")
        public String stockImage;
        @SerializedName("st_p")
        public String stP;
        @SerializedName("ro")
        public String ro;
        @SerializedName("ha")
        public String ha;
        @SerializedName("ht")
        public String ht;
        @SerializedName("ch")
        public String ch;
        @SerializedName("sh")
        public String sh;
        @SerializedName("cu")
        public String cu;
        @SerializedName("ca")
        public String ca;
        @SerializedName("pa")
        public String pa;
        @SerializedName("pd")
        public String pd;
        @SerializedName("co")
        public String co;
        @SerializedName("pkt_code")
        public String pktCode;
        @SerializedName("typeiia")
        public String typeiia;
        @SerializedName("it")
        public String it;
        @SerializedName("loc")
        public String loc;
        @SerializedName("white")
        public String white;
        @SerializedName("ct")
        public String ct;
        @SerializedName("vnm")
        public String vnm;
        @SerializedName("tinge")
        public String tinge;
        /**
         * These two keys are camelCase in the JSON, unlike the snake_case keys above, and map to
         * all-lowercase fields.
         */
        @SerializedName("transactionType")
        public String transactiontype;
        @SerializedName("bidType")
        public String bidtype;
        public boolean isCartSelected = false;
        public boolean isCheckedSelected = true;
    }

    /**
     * Only title is read; Gson skips any other key under pageDefination.
     */
    public static class Pagedefination implements Serializable {
        @SerializedName("title")
        public String title;
    }

    /**
     * Keys such as videos_url#D contain a # that a Java identifier cannot hold, so each maps to a
     * field ending in _D. The field set is the same as ImageDetailModel's, which lets an Imagedtl
     * be copied into that Realm object one field at a time.
     */
    public static class Imagedtl implements Serializable {
        @SerializedName("videos_url#D")
        public String videos_url_D;
        @SerializedName("plotimg#D")
        public String plotimg_D;
        @SerializedName("stock_image#D")
        public String stock_image_D;
        @SerializedName("cert_image#D")
        public String cert_image_D;
        @SerializedName("videos_url")
        public String videosUrl;
        @SerializedName("heart_image#D")
        public String heart_image_D;
        @SerializedName("cert_image")
        public String certImage;
        @SerializedName("heart_image")
        public String heartImage;
        @SerializedName("plotimg")
        public String plotimg;
        @SerializedName("stock_image")
        public String stockImage;
    }

    /**
     * A single object, not a list, and every key it reads also appears in Searchresultdtl, so each
     * value can be found by the same column key as a row field; each holds one string per column.
     */
    public static class Resultviewdtl implements Serializable {
        @SerializedName("lab")
        public String lab;
        @SerializedName("quot")
        public String quot;
        @SerializedName("quot_amount")
        public String quotAmount;
        @SerializedName("quot_dis")
        public String quotDis;
        @SerializedName("vnm")
        public String vnm;
        @SerializedName("tinge")
        public String tinge;
        @SerializedName("lr_half")
        public String lrHalf;
        @SerializedName("ro")
        public String ro;
        @SerializedName("crtwt")
        public String crtwt;
        @SerializedName("sy")
        public String sy;
        @SerializedName("fl")
        public String fl;
        @SerializedName("pu")
        public String pu;
        @SerializedName("trf_dte")
        public String trfDte;
        @SerializedName("dp")
        public String dp;
        @SerializedName("ct")
        public String ct;
        @SerializedName("milky")
        public String milky;
        @SerializedName("inscription")
        public String inscription;
        @SerializedName("measurement")
        public String measurement;
        @SerializedName("ktsview")
        public String ktsview;
        @SerializedName("ca")
        public String ca;
        @SerializedName("po")
        public String po;
        @SerializedName("certno")
        public String certno;
        @SerializedName("typeiia")
        public String typeiia;
        @SerializedName("pa")
        public String pa;
        @SerializedName("loc")
        public String loc;
        @SerializedName("grdl")
        public String grdl;
        @SerializedName("ch")
        public String ch;
        @SerializedName("co")
        public String co;
        @SerializedName("cu")
        public String cu;
        @SerializedName("pd")
        public String pd;
        @SerializedName("sh")
        public String sh;
        @SerializedName("white")
        public String white;
        @SerializedName("nt")
        public String nt;
        @SerializedName("rap_rte")
        public String rapRte;
        @SerializedName("tbl")
        public String tbl;
        @SerializedName("it")
        public String it;
        @SerializedName("st_p")
        public String stP;
        @SerializedName("dsp_stt")
        public String dspStt;
        @SerializedName("ha")
        public String ha;
        @SerializedName("ht")
        public String ht;
        @SerializedName("lw")
        public String lw;
        @SerializedName("cert_image")
        public String certImage;
        @SerializedName("heart_image")
        public String heartImage;
        @SerializedName("videos_url")
        public String videosUrl;
        @SerializedName("plotimg")
        public String plotimg;
        @SerializedName("stock_image")
        public String stockImage;
    }
}
