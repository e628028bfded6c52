/*
 * Holds the fields that describe the content tied to a navigation log entry.
 * NewMenuNaviBuilder.setContentsBody turns it into a map through convertClassToMap. Every field
 * starts null and stays null until its setter runs. All String setters except setType store ""
 * when given null. The Integer and Boolean setters store their argument unchanged.
 * setEpisode_resolution_id also strips curly braces, the same way the builder cleans the STB id.
 */
package com.evtavik.google.tv.global.menuNavi;

import android.text.TextUtils;

import com.evtavik.navigator.networklib.service.navilog.request.RequestNavilog_001;

public class NewMenuNaviContentsBodyItem extends RequestNavilog_001.NewMenuNaviEmptyItem {
    /**
     * Not normalised: setType keeps null as null, unlike the other String setters here.
     */
    private String type = null;
    private String title = null;
    private Integer channel = null;
    private String channel_name = null;
    private String genre_text = null;
    private String genre_code = null;
    private Boolean paid = null;
    private Boolean purchase = null;
    private String episode_id = null;
    private String episode_resolution_id = null;
    private String product_id = null;
    private String purchase_type = null;
    private String monthly_pay = null;
    private Integer running_time = null;
    private Integer list_price = null;
    private Integer payment_price = null;
    private String actor_id = null;
    private String music_id = null;
    private String series_id = null;
    private String app_id = null;
    private String fast_channel_name = null;
    private String fast_genre_name = null;
    private String service_id = null;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // TextUtils.isEmpty is true for null and "", so both store "", and any other title is kept
        // unchanged.
        this.title = TextUtils.isEmpty(title) ? "" : title;
    }

    public Integer getChannel() {
        return channel;
    }

    /**
     * The numeric fields channel, running_time, list_price and payment_price, and the flags paid
     * and purchase, keep null as null.
     */
    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = TextUtils.isEmpty(channel_name) ? "" : channel_name;
    }

    public String getGenre_text() {
        return genre_text;
    }

    public void setGenre_text(String genre_text) {
        this.genre_text = TextUtils.isEmpty(genre_text) ? "" : genre_text;
    }

    public String getGenre_code() {
        return genre_code;
    }

    public void setGenre_code(String genre_code) {
        this.genre_code = TextUtils.isEmpty(genre_code) ? "" : genre_code;
    }

    public Boolean getPaid() {
        return paid;
    }

    public void setPaid(Boolean paid) {
        this.paid = paid;
    }

    public Boolean getPurchase() {
        return purchase;
    }

    public void setPurchase(Boolean purchase) {
        this.purchase = purchase;
    }

    public String getEpisode_id() {
        return episode_id;
    }

    public void setEpisode_id(String episode_id) {
        this.episode_id = TextUtils.isEmpty(episode_id) ? "" : episode_id;
    }

    public String getEpisode_resolution_id() {
        return episode_resolution_id;
    }

    /**
     * Removes every "{" and "}", for example "{E1}" becomes "E1" and "{a}{b}" becomes "ab".
     */
    public void setEpisode_resolution_id(String episode_resolution_id) {
        if (!TextUtils.isEmpty(episode_resolution_id)) {
            episode_resolution_id = episode_resolution_id.replaceAll("\\{", "").replaceAll("\\}", "");
        }

        // Checked again after stripping, so an input of only braces such as "{}" ends up as "".
        this.episode_resolution_id = !TextUtils.isEmpty(episode_resolution_id) ? episode_resolution_id : "";
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = TextUtils.isEmpty(product_id) ? "" : product_id;
    }

    public String getPurchase_type() {
        return purchase_type;
    }

    public void setPurchase_type(String purchase_type) {
        this.purchase_type = TextUtils.isEmpty(purchase_type) ? "" : purchase_type;
    }

    public String getMonthly_pay() {
        return monthly_pay;
    }

    public void setMonthly_pay(String monthly_pay) {
        this.monthly_pay = TextUtils.isEmpty(monthly_pay) ? "" : monthly_pay;
    }

    public Integer getRunning_time() {
        return running_time;
    }

    public void setRunning_time(Integer running_time) {
        this.running_time = running_time;
    }

    public Integer getList_price() {
        return list_price;
    }

    public void setList_price(Integer list_price) {
        this.list_price = list_price;
    }

    public Integer getPayment_price() {
        return payment_price;
    }

    public void setPayment_price(Integer payment_price) {
        this.payment_price = payment_price;
    }

    public String getActorId() {
        return actor_id;
    }

    public void setActorId(String actor_id) {
        // The id setters from here on check only for null: "" stays "" and null becomes "".
        this.actor_id = actor_id == null ? "" : actor_id;
    }

    public String getMusicId() {
        return music_id;
    }

    public void setMusicId(String music_id) {
        this.music_id = music_id == null ? "" : music_id;
    }

    public String getSeriesId() {
        return series_id;
    }

    public void setSeriesId(String series_id) {
        this.series_id = series_id == null ? "" : series_id;
    }

    public String getAppId() {
        return app_id;
    }

    public void setAppId(String app_id) {
        this.app_id = app_id == null ? "" : app_id;
    }

    public String getFastChannelName() {
        return fast_channel_name;
    }

    public void setFastChannelName(String fast_channel_name) {
        this.fast_channel_name = fast_channel_name == null ? "" : fast_channel_name;
    }

    public String getFastGenreName() {
        return fast_genre_name;
    }

    public void setFastGenreName(String fast_genre_name) {
        this.fast_genre_name = fast_genre_name == null ? "" : fast_genre_name;
    }

    public void setServiceId(String service_id) {
        // Same null-to-"" rule as the other id setters; getServiceId returns the stored value.
        this.service_id = service_id == null ? "" : service_id;
    }

    public String getServiceId() {
        return this.service_id;
    }
}
