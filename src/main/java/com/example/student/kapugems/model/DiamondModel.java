/*
 * Holds one stone record as a Realm object keyed by vnm, with many text fields, many double fields
 * and three boolean flags. Each public getter and setter calls a matching realmGet$ or realmSet$
 * accessor instead of its field, and those accessors are the only code that reads or writes the
 * private fields. Because those calls are virtual, a plain instance made with new works on its own
 * fields, while a RealmObjectProxy subclass instance reaches the proxy's overrides. The
 * constructor injects the proxy context first and only then clears the three flags through the
 * setters.
 */
package com.example.student.kapugems.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_example_student_kapugems_model_DiamondModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * The proxy interface fixes the realmGet$/realmSet$ signatures. Adding or renaming a persisted
 * field therefore needs a same-named accessor pair here and a public wrapper that calls it. A
 * wrapper that read the field directly would bypass a managed object's storage.
 */
public class DiamondModel extends RealmObject
        implements com_example_student_kapugems_model_DiamondModelRealmProxyInterface {


    /**
     * Realm treats vnm as the primary key, so two stored DiamondModel rows cannot share a value.
     * Saving an object whose vnm already exists either fails or, with an update-style copy,
     * overwrites that row.
     */
    @PrimaryKey
    private String vnm;
    /**
     * Text fields start as null on a new instance and stay null until a setter runs. Nothing here
     * checks their format, so a value such as an empty string is stored as given.
     */
    private String measurement, plotimg, stockIdn, po, dspStt, grdl, ro, benchmarkRte, ct, cu, inscription, lab;
    private String fl, it, videosUrl, bidType, askingRte, certImage, qtyOnHand, milky, stockImage, sy, ha, transactionType;
    private String pu, stockType, nt, ktsview, sh, co, white, lw, loc, sort, certno;
    private String dspSttColor, status, pktCode, trfDte, tinge, typeiia, lab_comm;

    public double getLrHalf() {
        return realmGet$lrHalf();
    }

    /**
     * On a managed object a setter must run inside a Realm write transaction, or Realm throws. On
     * a plain instance it just assigns the field.
     */
    public void setLrHalf(double lrHalf) {
        realmSet$lrHalf(lrHalf);
    }

    /**
     * ch is declared apart from the grouped doubles on the next lines but is persisted and
     * defaulted the same way.
     */
    private double ch;


    /**
     * These doubles are primitives, so a never-set value reads back as 0.0 and cannot be told
     * apart from a real zero. A caller that needs "unknown" must track it elsewhere.
     */
    private double rapRte, quot, weightOnHand, ht, pa, quotDis, ca, pd, dp, quotAmount
            , stP, tbl, crtwt;

    /**
     * lrHalf is persisted like the other doubles, even though its getter and setter sit at the top
     * of the class instead of with the other double accessors.
     */
    private double lrHalf;

    /**
     * Returns the key through realmGet$vnm, so on a managed object it reads the stored value
     * rather than the private field, which a proxy does not keep filled.
     */
    public String getVnm() {
        return realmGet$vnm();
    }

    /**
     * Realm rejects a change to the primary key of an object it already manages, so set vnm before
     * the object is first stored.
     */
    public void setVnm(String vnm) {
        realmSet$vnm(vnm);
    }

    public String getMeasurement() {
        return realmGet$measurement();
    }

    public void setMeasurement(String measurement) {
        realmSet$measurement(measurement);
    }

    public String getPlotimg() {
        return realmGet$plotimg();
    }

    public void setPlotimg(String plotimg) {
        realmSet$plotimg(plotimg);
    }

    public String getStockIdn() {
        return realmGet$stockIdn();
    }

    public void setStockIdn(String stockIdn) {
        realmSet$stockIdn(stockIdn);
    }

    public String getPo() {
        return realmGet$po();
    }

    public void setPo(String po) {
        realmSet$po(po);
    }

    public String getDspStt() {
        return realmGet$dspStt();
    }

    public void setDspStt(String dspStt) {
        realmSet$dspStt(dspStt);
    }

    public String getGrdl() {
        return realmGet$grdl();
    }

    public void setGrdl(String grdl) {
        realmSet$grdl(grdl);
    }

    public String getRo() {
        return realmGet$ro();
    }

    public void setRo(String ro) {
        realmSet$ro(ro);
    }

    /**
     * Rate values in this block are strings, so String.compareTo orders them by characters: "10"
     * comes before "9". Parse them first, for example with Double.parseDouble, when a numeric
     * order or sum is needed. That call throws on null or non-numeric text.
     */
    public String getBenchmarkRte() {
        return realmGet$benchmarkRte();
    }

    public void setBenchmarkRte(String benchmarkRte) {
        realmSet$benchmarkRte(benchmarkRte);
    }

    public String getCt() {
        return realmGet$ct();
    }

    public void setCt(String ct) {
        realmSet$ct(ct);
    }

    public String getCu() {
        return realmGet$cu();
    }

    public void setCu(String cu) {
        realmSet$cu(cu);
    }

    public String getInscription() {
        return realmGet$inscription();
    }

    public void setInscription(String inscription) {
        realmSet$inscription(inscription);
    }

    public String getLab() {
        return realmGet$lab();
    }

    public void setLab(String lab) {
        realmSet$lab(lab);
    }

    public String getFl() {
        return realmGet$fl();
    }

    public void setFl(String fl) {
        realmSet$fl(fl);
    }

    public String getIt() {
        return realmGet$it();
    }

    public void setIt(String it) {
        realmSet$it(it);
    }

    public String getVideosUrl() {
        return realmGet$videosUrl();
    }

    public void setVideosUrl(String videosUrl) {
        realmSet$videosUrl(videosUrl);
    }

    public String getBidType() {
        return realmGet$bidType();
    }

    public void setBidType(String bidType) {
        realmSet$bidType(bidType);
    }

    public String getAskingRte() {
        return realmGet$askingRte();
    }

    public void setAskingRte(String askingRte) {
        realmSet$askingRte(askingRte);
    }

    public String getCertImage() {
        return realmGet$certImage();
    }

    public void setCertImage(String certImage) {
        realmSet$certImage(certImage);
    }

    /**
     * qtyOnHand is text while weightOnHand is a double, so the two need different handling. For
     * example, a null or empty quantity makes Integer.parseInt throw NumberFormatException.
     */
    public String getQtyOnHand() {
        return realmGet$qtyOnHand();
    }

    public void setQtyOnHand(String qtyOnHand) {
        realmSet$qtyOnHand(qtyOnHand);
    }

    public String getMilky() {
        return realmGet$milky();
    }

    public void setMilky(String milky) {
        realmSet$milky(milky);
    }

    public String getStockImage() {
        return realmGet$stockImage();
    }

    public void setStockImage(String stockImage) {
        realmSet$stockImage(stockImage);
    }

    public String getSy() {
        return realmGet$sy();
    }

    public void setSy(String sy) {
        realmSet$sy(sy);
    }

    public String getHa() {
        return realmGet$ha();
    }

    public void setHa(String ha) {
        realmSet$ha(ha);
    }

    public String getTransactionType() {
        return realmGet$transactionType();
    }

    public void setTransactionType(String transactionType) {
        realmSet$transactionType(transactionType);
    }

    public String getPu() {
        return realmGet$pu();
    }

    public void setPu(String pu) {
        realmSet$pu(pu);
    }

    public String getStockType() {
        return realmGet$stockType();
    }

    public void setStockType(String stockType) {
        realmSet$stockType(stockType);
    }

    public String getNt() {
        return realmGet$nt();
    }

    public void setNt(String nt) {
        realmSet$nt(nt);
    }

    public String getKtsview() {
        return realmGet$ktsview();
    }

    public void setKtsview(String ktsview) {
        realmSet$ktsview(ktsview);
    }

    public String getSh() {
        return realmGet$sh();
    }

    public void setSh(String sh) {
        realmSet$sh(sh);
    }

    public String getCo() {
        return realmGet$co();
    }

    public void setCo(String co) {
        realmSet$co(co);
    }

    public String getWhite() {
        return realmGet$white();
    }

    public void setWhite(String white) {
        realmSet$white(white);
    }

    public String getLw() {
        return realmGet$lw();
    }

    public void setLw(String lw) {
        realmSet$lw(lw);
    }

    public String getLoc() {
        return realmGet$loc();
    }

    public void setLoc(String loc) {
        realmSet$loc(loc);
    }

    public String getSort() {
        return realmGet$sort();
    }

    public void setSort(String sort) {
        realmSet$sort(sort);
    }

    public String getCertno() {
        return realmGet$certno();
    }

    public void setCertno(String certno) {
        realmSet$certno(certno);
    }

    public String getDspSttColor() {
        return realmGet$dspSttColor();
    }

    public void setDspSttColor(String dspSttColor) {
        realmSet$dspSttColor(dspSttColor);
    }

    public String getStatus() {
        return realmGet$status();
    }

    public void setStatus(String status) {
        realmSet$status(status);
    }

    public String getPktCode() {
        return realmGet$pktCode();
    }

    public void setPktCode(String pktCode) {
        realmSet$pktCode(pktCode);
    }

    /**
     * trfDte is kept as a plain string with no parsing or validation on set or get, so any
     * ordering by it is character order.
     */
    public String getTrfDte() {
        return realmGet$trfDte();
    }

    public void setTrfDte(String trfDte) {
        realmSet$trfDte(trfDte);
    }

    public String getTinge() {
        return realmGet$tinge();
    }

    public void setTinge(String tinge) {
        realmSet$tinge(tinge);
    }

    public String getTypeiia() {
        return realmGet$typeiia();
    }

    public void setTypeiia(String typeiia) {
        realmSet$typeiia(typeiia);
    }

    public String getLab_comm() {
        return realmGet$lab_comm();
    }

    public void setLab_comm(String lab_comm) {
        realmSet$lab_comm(lab_comm);
    }

    /**
     * Double getters return 0.0 when the value was never set, because the backing fields are
     * primitives. rapRte, quot and the rest follow the same rule.
     */
    public double getCh() {
        return realmGet$ch();
    }

    public void setCh(double ch) {
        realmSet$ch(ch);
    }

    public double getRapRte() {
        return realmGet$rapRte();
    }

    public void setRapRte(double rapRte) {
        realmSet$rapRte(rapRte);
    }

    public double getQuot() {
        return realmGet$quot();
    }

    public void setQuot(double quot) {
        realmSet$quot(quot);
    }

    public double getWeightOnHand() {
        return realmGet$weightOnHand();
    }

    public void setWeightOnHand(double weightOnHand) {
        realmSet$weightOnHand(weightOnHand);
    }

    public double getHt() {
        return realmGet$ht();
    }

    public void setHt(double ht) {
        realmSet$ht(ht);
    }

    public double getPa() {
        return realmGet$pa();
    }

    public void setPa(double pa) {
        realmSet$pa(pa);
    }

    public double getQuotDis() {
        return realmGet$quotDis();
    }

    public void setQuotDis(double quotDis) {
        realmSet$quotDis(quotDis);
    }

    public double getCa() {
        return realmGet$ca();
    }

    public void setCa(double ca) {
        realmSet$ca(ca);
    }

    public double getPd() {
        return realmGet$pd();
    }

    public void setPd(double pd) {
        realmSet$pd(pd);
    }

    public double getDp() {
        return realmGet$dp();
    }

    public void setDp(double dp) {
        realmSet$dp(dp);
    }

    /**
     * Nothing here derives quotAmount from quot or quotDis. Each value is stored on its own, so
     * changing quot leaves quotAmount as it was.
     */
    public double getQuotAmount() {
        return realmGet$quotAmount();
    }

    public void setQuotAmount(double quotAmount) {
        realmSet$quotAmount(quotAmount);
    }

    public double getStP() {
        return realmGet$stP();
    }

    public void setStP(double stP) {
        realmSet$stP(stP);
    }

    public double getTbl() {
        return realmGet$tbl();
    }

    public void setTbl(double tbl) {
        realmSet$tbl(tbl);
    }

    public double getCrtwt() {
        return realmGet$crtwt();
    }

    public void setCrtwt(double crtwt) {
        realmSet$crtwt(crtwt);
    }

    /**
     * The public names drop the is prefix of the field, so isSelected() and setSelected() map to
     * realmGet$isSelected and realmSet$isSelected.
     */
    public boolean isSelected() {
        return realmGet$isSelected();
    }

    public void setSelected(boolean selected) {
        realmSet$isSelected(selected);
    }


    private boolean isSelected;
    private boolean isTrack;
    private boolean isRequest;


    /**
     * Runs for plain and proxy instances alike. On a plain instance the check fails, and the three
     * flags are set to false, which matches Java's default anyway.
     */
    public DiamondModel() {
        // Injection must come before the realmSet$ calls below. On a proxy those calls are virtual
        // and reach the proxy's overrides, which need the injected context.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Clearing through realmSet$ rather than a field initializer sends the reset down the same
        // path as every later write, so a proxy instance receives it too.
        realmSet$isSelected(false);
        realmSet$isTrack(false);
        realmSet$isRequest(false);
    }

    /**
     * isTrack and isRequest follow the same naming as isSelected: the public getters and setters
     * drop the is prefix of the field.
     */
    public boolean isTrack() {
        return realmGet$isTrack();
    }

    public void setTrack(boolean track) {
        realmSet$isTrack(track);
    }

    public boolean isRequest() {
        return realmGet$isRequest();
    }

    public void setRequest(boolean request) {
        realmSet$isRequest(request);
    }

    /**
     * From here on, each realmGet$/realmSet$ pair is the only code touching its field, since the
     * public wrappers above never read fields directly. Logic added to these accessors would run
     * for every caller on a plain instance. On a managed object, the proxy's override replaces it.
     */
    @Override
    public String realmGet$vnm() {
        return vnm;
    }

    @Override
    public void realmSet$vnm(String vnm) {
        this.vnm = vnm;
    }

    @Override
    public String realmGet$measurement() {
        return measurement;
    }

    @Override
    public void realmSet$measurement(String measurement) {
        this.measurement = measurement;
    }

    @Override
    public String realmGet$plotimg() {
        return plotimg;
    }

    @Override
    public void realmSet$plotimg(String plotimg) {
        this.plotimg = plotimg;
    }

    @Override
    public String realmGet$stockIdn() {
        return stockIdn;
    }

    @Override
    public void realmSet$stockIdn(String stockIdn) {
        this.stockIdn = stockIdn;
    }

    @Override
    public String realmGet$po() {
        return po;
    }

    @Override
    public void realmSet$po(String po) {
        this.po = po;
    }

    @Override
    public String realmGet$dspStt() {
        return dspStt;
    }

    @Override
    public void realmSet$dspStt(String dspStt) {
        this.dspStt = dspStt;
    }

    @Override
    public String realmGet$grdl() {
        return grdl;
    }

    @Override
    public void realmSet$grdl(String grdl) {
        this.grdl = grdl;
    }

    @Override
    public String realmGet$ro() {
        return ro;
    }

    @Override
    public void realmSet$ro(String ro) {
        this.ro = ro;
    }

    @Override
    public String realmGet$benchmarkRte() {
        return benchmarkRte;
    }

    @Override
    public void realmSet$benchmarkRte(String benchmarkRte) {
        this.benchmarkRte = benchmarkRte;
    }

    @Override
    public String realmGet$ct() {
        return ct;
    }

    /**
     * Setters store the reference as given, with no trimming or null check, so a later getter
     * returns exactly that String, null included.
     */
    @Override
    public void realmSet$ct(String ct) {
        this.ct = ct;
    }

    @Override
    public String realmGet$cu() {
        return cu;
    }

    @Override
    public void realmSet$cu(String cu) {
        this.cu = cu;
    }

    @Override
    public String realmGet$inscription() {
        return inscription;
    }

    @Override
    public void realmSet$inscription(String inscription) {
        this.inscription = inscription;
    }

    @Override
    public String realmGet$lab() {
        return lab;
    }

    @Override
    public void realmSet$lab(String lab) {
        this.lab = lab;
    }

    @Override
    public String realmGet$fl() {
        return fl;
    }

    @Override
    public void realmSet$fl(String fl) {
        this.fl = fl;
    }

    @Override
    public String realmGet$it() {
        return it;
    }

    @Override
    public void realmSet$it(String it) {
        this.it = it;
    }

    @Override
    public String realmGet$videosUrl() {
        return videosUrl;
    }

    @Override
    public void realmSet$videosUrl(String videosUrl) {
        this.videosUrl = videosUrl;
    }

    @Override
    public String realmGet$bidType() {
        return bidType;
    }

    @Override
    public void realmSet$bidType(String bidType) {
        this.bidType = bidType;
    }

    @Override
    public String realmGet$askingRte() {
        return askingRte;
    }

    @Override
    public void realmSet$askingRte(String askingRte) {
        this.askingRte = askingRte;
    }

    @Override
    public String realmGet$certImage() {
        return certImage;
    }

    @Override
    public void realmSet$certImage(String certImage) {
        this.certImage = certImage;
    }

    @Override
    public String realmGet$qtyOnHand() {
        return qtyOnHand;
    }

    @Override
    public void realmSet$qtyOnHand(String qtyOnHand) {
        this.qtyOnHand = qtyOnHand;
    }

    @Override
    public String realmGet$milky() {
        return milky;
    }

    @Override
    public void realmSet$milky(String milky) {
        this.milky = milky;
    }

    @Override
    public String realmGet$stockImage() {
        return stockImage;
    }

    @Override
    public void realmSet$stockImage(String stockImage) {
        this.stockImage = stockImage;
    }

    @Override
    public String realmGet$sy() {
        return sy;
    }

    @Override
    public void realmSet$sy(String sy) {
        this.sy = sy;
    }

    @Override
    public String realmGet$ha() {
        return ha;
    }

    @Override
    public void realmSet$ha(String ha) {
        this.ha = ha;
    }

    @Override
    public String realmGet$transactionType() {
        return transactionType;
    }

    @Override
    public void realmSet$transactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    @Override
    public String realmGet$pu() {
        return pu;
    }

    @Override
    public void realmSet$pu(String pu) {
        this.pu = pu;
    }

    @Override
    public String realmGet$stockType() {
        return stockType;
    }

    @Override
    public void realmSet$stockType(String stockType) {
        this.stockType = stockType;
    }

    @Override
    public String realmGet$nt() {
        return nt;
    }

    @Override
    public void realmSet$nt(String nt) {
        this.nt = nt;
    }

    @Override
    public String realmGet$ktsview() {
        return ktsview;
    }

    @Override
    public void realmSet$ktsview(String ktsview) {
        this.ktsview = ktsview;
    }

    @Override
    public String realmGet$sh() {
        return sh;
    }

    @Override
    public void realmSet$sh(String sh) {
        this.sh = sh;
    }

    @Override
    public String realmGet$co() {
        return co;
    }

    @Override
    public void realmSet$co(String co) {
        this.co = co;
    }

    @Override
    public String realmGet$white() {
        return white;
    }

    @Override
    public void realmSet$white(String white) {
        this.white = white;
    }

    @Override
    public String realmGet$lw() {
        return lw;
    }

    @Override
    public void realmSet$lw(String lw) {
        this.lw = lw;
    }

    @Override
    public String realmGet$loc() {
        return loc;
    }

    @Override
    public void realmSet$loc(String loc) {
        this.loc = loc;
    }

    @Override
    public String realmGet$sort() {
        return sort;
    }

    @Override
    public void realmSet$sort(String sort) {
        this.sort = sort;
    }

    @Override
    public String realmGet$certno() {
        return certno;
    }

    @Override
    public void realmSet$certno(String certno) {
        this.certno = certno;
    }

    @Override
    public String realmGet$dspSttColor() {
        return dspSttColor;
    }

    @Override
    public void realmSet$dspSttColor(String dspSttColor) {
        this.dspSttColor = dspSttColor;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }

    @Override
    public String realmGet$pktCode() {
        return pktCode;
    }

    @Override
    public void realmSet$pktCode(String pktCode) {
        this.pktCode = pktCode;
    }

    @Override
    public String realmGet$trfDte() {
        return trfDte;
    }

    @Override
    public void realmSet$trfDte(String trfDte) {
        this.trfDte = trfDte;
    }

    @Override
    public String realmGet$tinge() {
        return tinge;
    }

    @Override
    public void realmSet$tinge(String tinge) {
        this.tinge = tinge;
    }

    @Override
    public String realmGet$typeiia() {
        return typeiia;
    }

    @Override
    public void realmSet$typeiia(String typeiia) {
        this.typeiia = typeiia;
    }

    @Override
    public String realmGet$lab_comm() {
        return lab_comm;
    }

    @Override
    public void realmSet$lab_comm(String lab_comm) {
        this.lab_comm = lab_comm;
    }

    /**
     * The lrHalf accessor pair comes first among the double accessors, while its public wrapper
     * sits at the top of the class. Keep both in step when changing the type.
     */
    @Override
    public double realmGet$lrHalf() {
        return lrHalf;
    }

    @Override
    public void realmSet$lrHalf(double lrHalf) {
        this.lrHalf = lrHalf;
    }

    @Override
    public double realmGet$ch() {
        return ch;
    }

    @Override
    public void realmSet$ch(double ch) {
        this.ch = ch;
    }

    @Override
    public double realmGet$rapRte() {
        return rapRte;
    }

    @Override
    public void realmSet$rapRte(double rapRte) {
        this.rapRte = rapRte;
    }

    @Override
    public double realmGet$quot() {
        return quot;
    }

    @Override
    public void realmSet$quot(double quot) {
        this.quot = quot;
    }

    @Override
    public double realmGet$weightOnHand() {
        return weightOnHand;
    }

    @Override
    public void realmSet$weightOnHand(double weightOnHand) {
        this.weightOnHand = weightOnHand;
    }

    @Override
    public double realmGet$ht() {
        return ht;
    }

    @Override
    public void realmSet$ht(double ht) {
        this.ht = ht;
    }

    @Override
    public double realmGet$pa() {
        return pa;
    }

    @Override
    public void realmSet$pa(double pa) {
        this.pa = pa;
    }

    @Override
    public double realmGet$quotDis() {
        return quotDis;
    }

    @Override
    public void realmSet$quotDis(double quotDis) {
        this.quotDis = quotDis;
    }

    @Override
    public double realmGet$ca() {
        return ca;
    }

    @Override
    public void realmSet$ca(double ca) {
        this.ca = ca;
    }

    @Override
    public double realmGet$pd() {
        return pd;
    }

    @Override
    public void realmSet$pd(double pd) {
        this.pd = pd;
    }

    @Override
    public double realmGet$dp() {
        return dp;
    }

    @Override
    public void realmSet$dp(double dp) {
        this.dp = dp;
    }

    @Override
    public double realmGet$quotAmount() {
        return quotAmount;
    }

    @Override
    public void realmSet$quotAmount(double quotAmount) {
        this.quotAmount = quotAmount;
    }

    @Override
    public double realmGet$stP() {
        return stP;
    }

    @Override
    public void realmSet$stP(double stP) {
        this.stP = stP;
    }

    @Override
    public double realmGet$tbl() {
        return tbl;
    }

    @Override
    public void realmSet$tbl(double tbl) {
        this.tbl = tbl;
    }

    @Override
    public double realmGet$crtwt() {
        return crtwt;
    }

    @Override
    public void realmSet$crtwt(double crtwt) {
        this.crtwt = crtwt;
    }

    /**
     * The flag accessors use the full field names isSelected, isTrack and isRequest. That is why
     * the public wrappers call realmGet$isSelected and not realmGet$selected.
     */
    @Override
    public boolean realmGet$isSelected() {
        return isSelected;
    }

    @Override
    public void realmSet$isSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public boolean realmGet$isTrack() {
        return isTrack;
    }

    @Override
    public void realmSet$isTrack(boolean isTrack) {
        this.isTrack = isTrack;
    }

    @Override
    public boolean realmGet$isRequest() {
        return isRequest;
    }

    /**
     * A new flag needs its own field, its own accessor pair here, a public wrapper like setRequest
     * and, if it should start false, a reset in the constructor.
     */
    @Override
    public void realmSet$isRequest(boolean isRequest) {
        this.isRequest = isRequest;
    }
}
