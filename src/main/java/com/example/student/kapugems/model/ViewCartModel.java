/*
 * Gson target for a response with message, status and a result holding a list of detail rows, a
 * resultView list of strings, a resultViewDtl object, a page title and image-link settings. Every
 * value in the rows decodes as a String, including ones that look numeric, so any arithmetic needs
 * explicit parsing. Three boolean flags on each row have no @SerializedName and start as true. All
 * classes are static nested and Serializable, so the decoded tree can go through Java
 * serialization.
 */
package com.example.student.kapugems.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ViewCartModel implements Serializable {
    @SerializedName("message")
    public String message;

    @SerializedName("result")
    public Result result;

    @SerializedName("status")
    public String status;

    /**
     * One row of the result list. It holds every key of Resultviewdtl plus row-only ones such as
     * stock_idn, status, bidType, pkt_code, benchmark_rte, asking_rte and sort.
     */
    public static class Searchresultdtl implements Serializable {


        @SerializedName("plotimg")
        public String plotimg;

        @SerializedName("inscription")
        public String inscription;

        @SerializedName("lr_half")
        public String lrHalf;

        @SerializedName("measurement")
        public String measurement;

        @SerializedName("milky")
        public String milky;

        @SerializedName("quot")
        public String quot;

        @SerializedName("quot_amount")
        public String quotAmount;

        @SerializedName("status")
        public String status;

        /**
         * The row's own image and video link strings share names with keys in Imagedtl, which also
         * has a #D variant of each.
         */
        @SerializedName("cert_image")
        public String certImage;

        @SerializedName("pd")
        public String pd;

        /**
         * Same type as the String stockIdn primary key in TrackListModel and ViewRequestListModel.
         */
        @SerializedName("stock_idn")
        public String stockIdn;

        @SerializedName("ht")
        public String ht;

        @SerializedName("fl")
        public String fl;

        @SerializedName("bidType")
        public String bidtype;

        @SerializedName("co")
        public String co;

        @SerializedName("ch")
        public String ch;

        @SerializedName("certno")
        public String certno;

        @SerializedName("ha")
        public String ha;

        @SerializedName("ktsview")
        public String ktsview;

        @SerializedName("pkt_code")
        public String pktCode;

        @SerializedName("it")
        public String it;

        @SerializedName("ct")
        public String ct;

        @SerializedName("dsp_stt")
        public String dspStt;

        @SerializedName("pa")
        public String pa;

        @SerializedName("lw")
        public String lw;

        @SerializedName("sh")
        public String sh;

        @SerializedName("st_p")
        public String stP;

        @SerializedName("heart_image")
        public String heartImage;

        @SerializedName("typeiia")
        public String typeiia;

        @SerializedName("tbl")
        public String tbl;

        @SerializedName("pu")
        public String pu;

        @SerializedName("videos_url")
        public String videosUrl;

        /**
         * These values arrive as strings; a JSON number is accepted and kept as its literal text,
         * so 12.5 becomes "12.5".
         */
        @SerializedName("qty_on_hand")
        public String qtyOnHand;

        @SerializedName("quot_dis")
        public String quotDis;

        @SerializedName("dsp_stt_color")
        public String dspSttColor;

        @SerializedName("transactionType")
        public String transactiontype;

        @SerializedName("rap_rte")
        public String rapRte;

        @SerializedName("dp")
        public String dp;

        @SerializedName("crtwt")
        public String crtwt;

        @SerializedName("lab")
        public String lab;

        @SerializedName("sy")
        public String sy;

        @SerializedName("nt")
        public String nt;

        @SerializedName("weight_on_hand")
        public String weightOnHand;

        @SerializedName("white")
        public String white;

        @SerializedName("loc")
        public String loc;

        @SerializedName("grdl")
        public String grdl;

        @SerializedName("vnm")
        public String vnm;

        @SerializedName("cu")
        public String cu;

        @SerializedName("trf_dte")
        public String trfDte;

        @SerializedName("stock_type")
        public String stockType;

        @SerializedName("tinge")
        public String tinge;

        @SerializedName("stock_image")
        public String stockImage;

        @SerializedName("benchmark_rte")
        public String benchmarkRte;

        @SerializedName("asking_rte")
        public String askingRte;

        @SerializedName("ca")
        public String ca;

        @SerializedName("po")
        public String po;

        @SerializedName("ro")
        public String ro;

        @SerializedName("sort")
        public String sort;



        /**
         * Gson fills these only from JSON keys named exactly like the fields and otherwise keeps
         * true. The implicit no-argument constructor is what Gson calls, so the initializers do
         * run. They are also written out when Gson serializes a row and when Java serialization
         * stores it.
         */
        public boolean isCartSelected=true;
        public boolean isCheckedSelected=true;
        public boolean isLikeSelected=true;

    }

    /**
     * searchresultdtl is null when its key is absent, so check it before iterating.
     */
    public static class Result implements Serializable{

        @SerializedName("pageDefination")
        public Pagedefination pagedefination;

        /**
         * imageprplist and resultview are plain string lists that keep the order of the JSON
         * array.
         */
        @SerializedName("imagePrpList")
        public List<String> imageprplist;

        @SerializedName("imageDtl")
        public Imagedtl imagedtl;

        @SerializedName("searchResultDtl")
        public List<Searchresultdtl> searchresultdtl;

        /**
         * Kept as a string, not parsed into a number or a time.
         */
        @SerializedName("response_time")
        public String responseTime;

        @SerializedName("resultViewDtl")
        public Resultviewdtl resultviewdtl;

        @SerializedName("resultView")
        public List<String> resultview;

    }

    public static class Pagedefination implements Serializable {

        @SerializedName("title")
        public String title;
    }

    /**
     * Keys ending in #D are not valid Java identifiers, so the annotations map them onto fields
     * with a _D suffix; each of the five base keys has a #D partner.
     */
    public static class Imagedtl implements Serializable {

        @SerializedName("plotimg")
        public String plotimg;

        @SerializedName("plotimg#D")
        public String plotimg_D;

        @SerializedName("videos_url#D")
        public String videos_url_D;

        @SerializedName("cert_image")
        public String certImage;

        @SerializedName("stock_image")
        public String stockImage;

        @SerializedName("heart_image")
        public String heartImage;

        @SerializedName("stock_image#D")
        public String stock_image_D;

        @SerializedName("heart_image#D")
        public String heart_image_D;

        @SerializedName("videos_url")
        public String videosUrl;

        @SerializedName("cert_image#D")
        public String cert_image_D;
    }

    /**
     * A single object, not a list. Its keys are a subset of the Searchresultdtl keys, with one
     * string per key, and it has none of the row-only keys such as stock_idn or status.
     */
    public static class Resultviewdtl implements Serializable {

        @SerializedName("pd")
        public String pd;

        @SerializedName("inscription")
        public String inscription;

        @SerializedName("ht")
        public String ht;

        @SerializedName("fl")
        public String fl;

        @SerializedName("co")
        public String co;

        @SerializedName("ch")
        public String ch;

        @SerializedName("certno")
        public String certno;

        @SerializedName("ha")
        public String ha;

        @SerializedName("ktsview")
        public String ktsview;

        @SerializedName("it")
        public String it;

        @SerializedName("ct")
        public String ct;

        @SerializedName("dsp_stt")
        public String dspStt;

        @SerializedName("pa")
        public String pa;

        @SerializedName("lw")
        public String lw;

        @SerializedName("milky")
        public String milky;

        @SerializedName("measurement")
        public String measurement;

        @SerializedName("sh")
        public String sh;

        @SerializedName("st_p")
        public String stP;

        @SerializedName("heart_image")
        public String heartImage;

        @SerializedName("typeiia")
        public String typeiia;

        @SerializedName("tbl")
        public String tbl;

        @SerializedName("pu")
        public String pu;

        @SerializedName("rap_rte")
        public String rapRte;

        @SerializedName("dp")
        public String dp;

        @SerializedName("crtwt")
        public String crtwt;

        @SerializedName("lab")
        public String lab;

        @SerializedName("sy")
        public String sy;

        @SerializedName("nt")
        public String nt;

        @SerializedName("white")
        public String white;

        @SerializedName("plotimg")
        public String plotimg;

        @SerializedName("cu")
        public String cu;

        @SerializedName("trf_dte")
        public String trfDte;

        @SerializedName("tinge")
        public String tinge;

        @SerializedName("loc")
        public String loc;

        @SerializedName("grdl")
        public String grdl;

        @SerializedName("lr_half")
        public String lrHalf;

        @SerializedName("vnm")
        public String vnm;

        @SerializedName("cert_image")
        public String certImage;

        @SerializedName("quot_amount")
        public String quotAmount;

        @SerializedName("quot")
        public String quot;

        @SerializedName("ro")
        public String ro;

        @SerializedName("quot_dis")
        public String quotDis;

        @SerializedName("stock_image")
        public String stockImage;

        @SerializedName("videos_url")
        public String videosUrl;

        @SerializedName("ca")
        public String ca;

        @SerializedName("po")
        public String po;

    }




}
