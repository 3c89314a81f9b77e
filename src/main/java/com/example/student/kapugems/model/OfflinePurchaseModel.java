/*
 * Holds a parsed JSON reply whose top level carries message, status and a result object, with Gson
 * mapping each JSON key to its field through @SerializedName. The result bundles a string list, a
 * list of PKTDTL rows, a list of InvalidPackets entries and a list of codes as plain strings, so a
 * caller checks status first and then walks whichever lists are present. Every nested type also
 * implements Serializable, so the whole parsed tree can go through Java serialization as one
 * object. Any key absent from the JSON leaves its field null.
 */
package com.example.student.kapugems.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OfflinePurchaseModel implements Serializable {

    @SerializedName("message")
    public String message;
    /**
     * Null when the reply has no result key, so readers must check it before reaching any of the
     * lists.
     */
    @SerializedName("result")
    public Result result;
    @SerializedName("status")
    public String status;


    /**
     * One entry per rejected packet: pkt_code names it, and currentVal and reqVal are kept as the
     * raw strings sent, with no numeric parsing, so any comparison between them must parse them
     * first.
     */
    public static class InvalidPackets implements Serializable {
        @SerializedName("currentVal")
        public String currentVal;
        @SerializedName("pkt_code")
        public String pktCode;
        @SerializedName("reqVal")
        public String reqVal;
        @SerializedName("type")
        public String type;
    }


    /**
     * Every field is a String, so Gson takes a JSON number or boolean under one of these keys as
     * its literal text, e.g. 1.25 arrives as "1.25"; arithmetic needs explicit parsing.
     */
    public static class PKTDTL implements Serializable {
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
        @SerializedName("dsp_stt_color")
        public String dspSttColor;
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
        @SerializedName("pkt_code")
        public String pktCode;
        @SerializedName("quot_dis")
        public String quotDis;
        @SerializedName("sort")
        public String sort;
        @SerializedName("rap_rte")
        public String rapRte;
        @SerializedName("ro")
        public String ro;
        @SerializedName("sh")
        public String sh;
        @SerializedName("status")
        public String status;
        @SerializedName("st_p")
        public String stP;
        @SerializedName("stock_idn")
        public String stockIdn;
        @SerializedName("stock_image")
        public String stockImage;
        @SerializedName("stock_type")
        public String stockType;
        @SerializedName("sy")
        public String sy;
        @SerializedName("tinge")
        public String tinge;
        @SerializedName("trf_dte")
        public String trfDte;
        @SerializedName("tbl")
        public String tbl;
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

        /**
         * Unlike its neighbours this field keeps the snake_case key as its Java name; only the
         * annotation fixes the JSON key, so renaming the field is harmless but changing the
         * annotation breaks the mapping.
         */
        @SerializedName("lab_comm")
        public String lab_comm;
        @SerializedName("qty_on_hand")
        public String qtyOnHand;

        @SerializedName("transactionType")
        public String transactiontype;
        @SerializedName("bidType")
        public String bidtype;

    }

    public static class Result implements Serializable {
        /**
         * Each element must be a JSON string or number; an array of objects under this key makes
         * Gson throw for the whole parse.
         */
        @SerializedName("HDRDTL")
        public List<String> HDRDTL;

        @SerializedName("PKTDTL")
        public List<PKTDTL> PKTDTL;

        @SerializedName("invalidPackets")
        public List<InvalidPackets> invalidPackets;
        /**
         * Only the codes arrive here, with no detail object per code, unlike invalidPackets.
         */
        @SerializedName("notFoundPackets")
        public List<String > notFoundPackets;

    }




}
