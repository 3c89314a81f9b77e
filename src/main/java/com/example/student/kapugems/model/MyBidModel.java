/*
 * Gson target for a response that, unlike the other envelopes here, uses an int status, a data
 * payload and uppercase keys. Data holds search ids, one Pktdtl per packet row, a single Imgdtl
 * and two header string lists. Each packet row carries its column values as strings and, for seven
 * kinds of image or video, both a name field and a matching _URL field.
 */
package com.example.student.kapugems.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyBidModel implements Serializable {

    /**
     * An int, not a string as in the other models: Gson accepts 1 or "1" here, but a non-numeric
     * value fails the parse and a missing key leaves 0.
     */
    @SerializedName("status")
    public int status;
    @SerializedName("message")
    public String message;
    /**
     * The payload sits under data, not result as in the other envelopes.
     */
    @SerializedName("data")
    public Data data;

    public static class Data implements Serializable {
        @SerializedName("SRCHDTL")
        public List<Srchdtl> srchdtl;
        @SerializedName("PKTDTL")
        public List<Pktdtl> pktdtl;
        @SerializedName("IMGDTL")
        public Imgdtl imgdtl;
        /**
         * SRCHHDR and HDRDTL are plain string arrays; nothing in this class ties their entries to
         * Pktdtl fields.
         */
        @SerializedName("SRCHHDR")
        public List<String> srchhdr;
        @SerializedName("HDRDTL")
        public List<String> hdrdtl;
    }

    public static class Srchdtl implements Serializable {
        @SerializedName("SRCH_ID")
        public String srchId;
    }

    /**
     * One packet row. Every value, numeric ones such as CRTWT, RAP_DIS and AMOUNT included, is a
     * string, so any calculation needs parsing with null and empty checks.
     */
    public static class Pktdtl implements Serializable {
        @SerializedName("STK_IDN")
        public String stkIdn;
        @SerializedName("PACKETCODE")
        public String packetcode;
        @SerializedName("STATUS")
        public String status;
        @SerializedName("COMMENT")
        public String comment;
        @SerializedName("TBL")
        public String tbl;
        @SerializedName("HT")
        public String ht;
        @SerializedName("DP")
        public String dp;
        @SerializedName("DIA_MN")
        public String diaMn;
        @SerializedName("DIA_MX")
        public String diaMx;
        @SerializedName("WD")
        public String wd;
        @SerializedName("SH")
        public String sh;
        @SerializedName("NT")
        public String nt;
        @SerializedName("CO")
        public String co;
        @SerializedName("PA")
        public String pa;
        @SerializedName("PU")
        public String pu;
        @SerializedName("PO")
        public String po;
        @SerializedName("LN")
        public String ln;
        @SerializedName("CRTWT")
        public String crtwt;
        @SerializedName("RAP")
        public String rap;
        @SerializedName("RTE")
        public String rte;
        @SerializedName("FNL_PRC")
        public String fnlPrc;
        @SerializedName("RAP_DIS")
        public String rapDis;
        @SerializedName("AMOUNT")
        public String amount;
        @SerializedName("SRNO")
        public String srno;
        @SerializedName("SY")
        public String sy;
        @SerializedName("LOC")
        public String loc;
        @SerializedName("LAB")
        public String lab;
        @SerializedName("KTSVIEW")
        public String ktsview;
        @SerializedName("MEASUREMENT")
        public String measurement;
        @SerializedName("WHITE")
        public String white;
        @SerializedName("TINGE")
        public String tinge;
        @SerializedName("MILKY")
        public String milky;
        @SerializedName("CA")
        public String ca;
        @SerializedName("CH")
        public String ch;
        @SerializedName("CT")
        public String ct;
        @SerializedName("CU")
        public String cu;
        @SerializedName("FL")
        public String fl;
        @SerializedName("HA")
        public String ha;
        @SerializedName("INSCRIPTION")
        public String inscription;
        @SerializedName("RO")
        public String ro;
        @SerializedName("CERTNO")
        public String certno;
        @SerializedName("GRDL")
        public String grdl;
        @SerializedName("LW")
        public String lw;
        /**
         * The JSON key contains a space, which a Java field name cannot, so this annotation value
         * is the only link between TYPE IIA and the field; changing its text breaks the mapping.
         */
        @SerializedName("TYPE IIA")
        public String TypeIia;
        @SerializedName("CERTIMG_URL")
        public String certimgUrl;
        /******************** IMG NAMES *************************/
        @SerializedName("DIAMONDIMG_URL")
        public String diamondimgUrl;
        /**
         * Each name field pairs with an _URL field of the same kind: CERTIMG, DIAMONDIMG,
         * LIGHTIMG, VIDEOS, SRAYIMG, RINGIMG and JEWIMG, seven pairs in all.
         */
        @SerializedName("CERTIMG")
        public String certimg;
        @SerializedName("DIAMONDIMG")
        public String diamondimg;
        @SerializedName("LIGHTIMG_URL")
        public String lightimgUrl;
        @SerializedName("VIDEOS_URL")
        public String videosUrl;
        @SerializedName("SRAYIMG")
        public String srayimg;
        @SerializedName("RINGIMG")
        public String ringimg;
        @SerializedName("VIDEOS")
        public String videos;
        @SerializedName("SRAYIMG_URL")
        public String srayimgUrl;
        @SerializedName("RINGIMG_URL")
        public String ringimgUrl;
        @SerializedName("LIGHTIMG")
        public String lightimg;
        @SerializedName("JEWIMG_URL")
        public String jewimgUrl;
        @SerializedName("JEWIMG")
        public String jewimg;

    }

    /**
     * A single object for the whole response, keyed like Pktdtl's name fields, with AGSIMG, REFIMG
     * and MRAYIMG added, which Pktdtl lacks, and no _URL fields.
     */
    public static class Imgdtl implements Serializable {
        @SerializedName("DIAMONDIMG")
        public String diamondimg;
        @SerializedName("SRAYIMG")
        public String srayimg;
        @SerializedName("AGSIMG")
        public String agsimg;
        @SerializedName("RINGIMG")
        public String ringimg;
        @SerializedName("CERTIMG")
        public String certimg;
        @SerializedName("JEWIMG")
        public String jewimg;
        @SerializedName("REFIMG")
        public String refimg;
        @SerializedName("MRAYIMG")
        public String mrayimg;
        @SerializedName("VIDEOS")
        public String videos;
        @SerializedName("LIGHTIMG")
        public String lightimg;
    }
}
