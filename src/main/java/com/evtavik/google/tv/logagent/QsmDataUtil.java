package com.evtavik.google.tv.logagent;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.evtavik.btv.framework.network.BtvNetworkInfo;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;

public class QsmDataUtil {

    private String mRegionCode;
    private String mPostCode;
    private String mModelName;
    private String mRemoteVersion;

    public static QsmDataUtil sInstance;

    public static QsmDataUtil getInstance() {
        if (sInstance == null) {
            sInstance = new QsmDataUtil();
        }
        return sInstance;
    }

    public QsmDataUtil() {
        mRegionCode = null;
        mPostCode = null;
        mModelName = null;
        mRemoteVersion = null;
    }

    /**
     * 해당 메서드로 리전 코드를 가져오고 두번째 콜될 경우 메모리에 저장된 값을 가져온다.!(PostCode도 동일)
     *
     * @return 리전 코드, 없을 경우 Null 리턴!
     */
    public String getRegionCodeInMemory() {
        // Empty or null counts as not cached, so an empty result is fetched again on every call.
        if (TextUtils.isEmpty(mRegionCode)) {
            mRegionCode = STBAPIManager.getInstance().getG2regionCode();
        }
        return mRegionCode;
    }

    /**
     * 해당 메서드로 포스트 코드를 가져오고 두번째 콜될 경우 메모리에 저장된 값을 가져온다.(RegionCode도 동일)
     *
     * @return 포스트 코드, 없을 경우 Null 리턴!
     */
    public String getPostCodeInMemory() {
        // Cached the same way as the region code: only a non-empty value stops further lookups.
        if (TextUtils.isEmpty(mPostCode)) {
            mPostCode = STBAPIManager.getInstance().getPostCode();
        }
        return mPostCode;
    }

    /**
     * 해당 메서드로 현재 접속된 STB의 stbId를 가져온다.
     * 
     * @return STB_ID
     */
    public String getStbId() {
        return STBGlobal.getInstance().getStbIdInMemory();
    }

    /**
     * 해당 메서드로 현재 접속된 STB의 MAC Address를 가져온다.
     *
     * @return MAC Address
     */
    public String getMacAddress() {
        return STBGlobal.getInstance().getStbMacAddressInMemory();
    }

    /**
     * 해당 메서드로 현재 접속된 STB의 제조사 정보를 가져온다.
     *
     * @return Manufacturer
     */
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 해당 메서드로 현재 접속된 STB의 모델 명을 가져온다.(이름)
     *
     * @return ModelName
     */
    public String getModelName() {
        // Cached only once it is non-empty.
        if (TextUtils.isEmpty(mModelName)) {
            mModelName = STBAPIManager.getInstance().getModelName();
        }
        return mModelName;
    }

    /**
     * 해당 메서드로 현재 접속된 STB의 UI OS Version을 가져온다.(안드로이드 OS 버전)
     *
     * @return OS Version
     */
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 해당 메서드로 현재 접속된 STB의 FW Version을 가져온다.
     *
     * @return FW Version
     */
    public String getFwVersion() {
        return STBGlobal.getInstance().getStbFwVersionInMemory();
    }

    /**
     * 해당 메서드로 UI 담당파트의 버전을 가져온다.
     *
     * @return UI Version
     */
    public String getUiVersion() {
        return "5.4.1";
    }

    /**
     * Returns "" if there is no main activity or the package is missing; the exception is
     * swallowed.
     */
    public String getNuguVersion() {
        String nuguVerStr = "";
        try {
            MainActivity mainActivity = STBGlobal.getInstance().getMainActivity();
            if(null!=mainActivity) {
                PackageInfo pi = mainActivity.getPackageManager().getPackageInfo("com.skt.aidev.nugustb" , 0);
                nuguVerStr = pi.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nuguVerStr;
    }

    /**
     * 해당 메서드로 STB의 Ethernet IP를 가져온다.
     *
     * @return 설정된 IP or Default IP(0.0.0.0)
     */
    public String getCurrentClientIp(){
        BtvNetworkInfo btvNetworkInfo = STBAPIManager.getInstance().getEthernetStatus();
        if(null == btvNetworkInfo) {
            return QsmData.DEFAULT_CLIENT_IP;
        }
        return btvNetworkInfo.getIp();
    }

    /**
     * 해당 메서드로 현재 접속된 Network type 정보를 가져온다.
     * 
     * @return NetworkType
     */
    public String getNetworkType() {
        MainActivity mainActivity = STBGlobal.getInstance().getMainActivity();
        // Ethernet is the fallback when there is no activity or no active network.
        String networkType = "Ethernet";
        if (mainActivity != null && mainActivity.getApplicationContext() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mainActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                networkType = mNetworkInfo.getTypeName();
            }
        }

        return networkType;
    }

    /**
     * 리모컨 버전을 세팅한다.
     * @param remoteVersion 리모컨 버전
     */
    public void setRemoteVersion(String remoteVersion) {
        mRemoteVersion = remoteVersion;
    }

    /**
     * 휘발성으로 기록되는 리모컨 버전을 리턴함
     * 리모트 버전이 세팅되지 않으면 0 을 리턴함.
     * @return String
     */
    public String getRemoteVersion() {
        // If nothing has been set, "0" is stored and returned.
        if(mRemoteVersion == null) mRemoteVersion = "0";
        return mRemoteVersion;
    }
}
