/*
 * Turns one JSON log string from a web page into a native menu-navigation event. The string is
 * parsed into a NewMenuNaviWebLogItem, its non-empty values are copied into a new
 * NewMenuNaviBuilder, and the builder is handed to NewMenuNaviSendManager. Nothing is sent when
 * the set-top box lacks new menu-navigation support, when the string is empty, or when parsing
 * fails. Callers reach the method through a lazily created shared instance.
 */
package com.evtavik.google.tv.global.menuNavi;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.MenuNavigationData;

/**
 * 메뉴네비 웹 로그 파서
 */
public class NewMenuNaviWebLogParseManager {

    private static final String LOGD = "NewMenuNaviWebLogParseManager";

    private static NewMenuNaviWebLogParseManager sInstance = null;


    /**
     * Creates the instance on first use and returns that same object until clearInstance() drops
     * it. The next call after that creates a new one.
     */
    public static NewMenuNaviWebLogParseManager getInstance(){
        if(sInstance == null){
            sInstance = new NewMenuNaviWebLogParseManager();
        }
        return sInstance;
    }

    public void clearInstance(){
        sInstance = null;
    }

    /**
     * Synchronized on the instance, so calls through the same object run one at a time, and each
     * call builds and sends its own builder.
     */
    public synchronized void convertToJsonFromWebLog(String webLog){
        // 웹에서 받은 로그를 분석하여 Native 메뉴네비 로그 표준에 맞는 이벤트 로그를 만들어 전송

        if(!MenuNavigationData.getInstance().isSupportNewMenuNaviStb()){
            return;
        }

        if(TextUtils.isEmpty(webLog)){
            LogUtil.info(LOGD,"convertToJsonFromWebLog() webLog is null or empty");
            return;
        }

        NewMenuNaviWebLogItem newMenuNaviWebLogItem = null;
        Gson gson = new Gson();
        try{
            // Only a top-level JSON object is accepted. Input such as [1,2] or null parses, but
            // getAsJsonObject() then throws IllegalStateException; malformed text throws from
            // parse(). Both cases land in the catch below.
            JsonObject object = new JsonParser().parse(webLog).getAsJsonObject();
            LogUtil.debug(LOGD,"convertToJsonFromWebLog() parse : "+object);
            newMenuNaviWebLogItem = gson.fromJson(object,NewMenuNaviWebLogItem.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        // A failed parse leaves the item null and nothing is sent. An input of {} still yields an
        // item with every field null, so an event is sent with nothing copied into the builder.
        if(newMenuNaviWebLogItem != null){

            NewMenuNaviBuilder builder = new NewMenuNaviBuilder();

            // Strings are copied only when non-null and non-empty, so a field sent as "" leaves
            // its builder setter uncalled.
            if(!TextUtils.isEmpty(newMenuNaviWebLogItem.getPage_id())){
                builder.setPageIdFromWeb(newMenuNaviWebLogItem.getPage_id());
            }

            if(!TextUtils.isEmpty(newMenuNaviWebLogItem.getMenu_id())){
                builder.setMenuId(newMenuNaviWebLogItem.getMenu_id());
            }

            if(!TextUtils.isEmpty(newMenuNaviWebLogItem.getPage_path())){
                builder.setPagePathFromWeb(newMenuNaviWebLogItem.getPage_path());
            }

            if(!TextUtils.isEmpty(newMenuNaviWebLogItem.getAction_id())){
                builder.setActionIdFromWeb(newMenuNaviWebLogItem.getAction_id());
            }

            // Maps are checked only for null, so an empty object sent as {} is still passed to the
            // builder.
            if(newMenuNaviWebLogItem.getAction_body() != null){
                builder.setActionBody(newMenuNaviWebLogItem.getAction_body());
            }

            if(!TextUtils.isEmpty(newMenuNaviWebLogItem.getVod_watch_type())){
                builder.setVodWatchType(newMenuNaviWebLogItem.getVod_watch_type());
            }

            if(newMenuNaviWebLogItem.getContents_body() != null){
                builder.setContentsBody(newMenuNaviWebLogItem.getContents_body());
            }

            if(!TextUtils.isEmpty(newMenuNaviWebLogItem.getStb_onead_id())){
                builder.setOneAdIdFromWeb(newMenuNaviWebLogItem.getStb_onead_id());
            }

            if(!TextUtils.isEmpty(newMenuNaviWebLogItem.getPage_type())){
                builder.setPageTypeFromWeb(newMenuNaviWebLogItem.getPage_type());
            }

            if(!TextUtils.isEmpty(newMenuNaviWebLogItem.getBrowser_name())){
                builder.setBrowserName(newMenuNaviWebLogItem.getBrowser_name());
            }

            if(!TextUtils.isEmpty(newMenuNaviWebLogItem.getBrowser_version())){
                builder.setBrowserVersion(newMenuNaviWebLogItem.getBrowser_version());
            }

            if(!TextUtils.isEmpty(newMenuNaviWebLogItem.getDeeplink())){
                builder.setDeepLink(newMenuNaviWebLogItem.getDeeplink());
            }

            if(!TextUtils.isEmpty(newMenuNaviWebLogItem.getThirdparty_app())){
                builder.setThirdPartyApp(newMenuNaviWebLogItem.getThirdparty_app());
            }

            if(!TextUtils.isEmpty(newMenuNaviWebLogItem.getNugu_voice_text())){
                builder.setNuguVoiceText(newMenuNaviWebLogItem.getNugu_voice_text());
            }

            if(!TextUtils.isEmpty(newMenuNaviWebLogItem.getUrl())){
                builder.setUrl(newMenuNaviWebLogItem.getUrl());
            }

            if(newMenuNaviWebLogItem.getRace() != null){
                builder.setRace(newMenuNaviWebLogItem.getRace());
            }

            NewMenuNaviSendManager.getInstance().processEvent(builder);
        }
    }

}
