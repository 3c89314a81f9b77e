/*
 * Holds the image and video references of one stock item as a Realm object, with a plain field and
 * a _D field for each of five kinds: heart, certificate, plot, stock image and video. The ten
 * field names match LoadTrackListModel.Imagedtl, whose _D fields are read from JSON keys ending in
 * #D, so a parsed Imagedtl can be copied across field by field. There is no primary key, so Realm
 * does not merge duplicates and each copy into Realm adds a new row.
 */
package com.example.student.kapugems.model;

import io.realm.RealmObject;

public class ImageDetailModel  extends RealmObject {

    /**
     * Every field is public and also has a getter and setter; all are strings, so any value never
     * set stays null.
     */
    public String heartImage;
    public String heart_image_D;
    public String certImage;
    public String cert_image_D;
    public String plotimg;
    public String plotimg_D;
    public String stockImage;
    public String stock_image_D;
    public String videosUrl;
    public String videos_url_D;

    public String getHeartImage() {
        return heartImage;
    }

    public void setHeartImage(String heartImage) {
        this.heartImage = heartImage;
    }

    public String getHeart_image_D() {
        return heart_image_D;
    }

    public void setHeart_image_D(String heart_image_D) {
        this.heart_image_D = heart_image_D;
    }

    public String getPlotimg() {
        return plotimg;
    }

    public void setPlotimg(String plotimg) {
        this.plotimg = plotimg;
    }

    public String getPlotimg_D() {
        return plotimg_D;
    }

    public void setPlotimg_D(String plotimg_D) {
        this.plotimg_D = plotimg_D;
    }

    public String getVideosUrl() {
        return videosUrl;
    }

    public void setVideosUrl(String videosUrl) {
        this.videosUrl = videosUrl;
    }

    public String getVideos_url_D() {
        return videos_url_D;
    }

    public void setVideos_url_D(String videos_url_D) {
        this.videos_url_D = videos_url_D;
    }

    public String getCertImage() {
        return certImage;
    }

    public void setCertImage(String certImage) {
        this.certImage = certImage;
    }

    public String getCert_image_D() {
        return cert_image_D;
    }

    public void setCert_image_D(String cert_image_D) {
        this.cert_image_D = cert_image_D;
    }

    public String getStockImage() {
        return stockImage;
    }

    public void setStockImage(String stockImage) {
        this.stockImage = stockImage;
    }

    public String getStock_image_D() {
        return stock_image_D;
    }

    public void setStock_image_D(String stock_image_D) {
        this.stock_image_D = stock_image_D;
    }
}
