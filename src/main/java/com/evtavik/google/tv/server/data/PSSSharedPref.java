/*
 * Keeps the subscriber's PSS settings in one JSON-backed store file reached through the shared
 * SSMSPManager, and mirrors each write into ServerGlobal. Single settings are read and written by
 * key through getValue and setValue. setPSSInfo stores a whole SSMPSSInfo twice: as flat keys, and
 * as a Base64 serialized copy under KEY_PSS_BASIC_VERSION that getPSSInfo and getScrambleInfo
 * later decode. The single instance is built lazily and fetches its store manager in the
 * constructor, so every method uses mSpMgr without a null check.
 */
package com.evtavik.google.tv.server.data;

import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.pss.SSMPSSInfo;
import com.evtavik.google.tv.server.pss.SSMPSSScrambleInfo;
import com.evtavik.google.tv.server.util.SSMUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class PSSSharedPref {

    private static PSSSharedPref mPSSSharedPref = null;

    private SSMSPManager mSpMgr = null;

    /**
     * The null check and the creation both sit inside the class lock, so two threads calling at
     * once cannot build two instances.
     */
    public static PSSSharedPref getInstance() {
        synchronized (PSSSharedPref.class) {
            if (mPSSSharedPref == null) mPSSSharedPref = new PSSSharedPref();
        }

        return mPSSSharedPref;
    }

    /**
     * Private, so getInstance is the only way in; mSpMgr is set here and never reassigned
     * afterwards.
     */
    private PSSSharedPref() {
        initialize();
    }

    /**
     * Returns the version string that setPSSInfo last wrote next to the serialized object;
     * setValue never touches this key.
     */
    public String getVersion() {
        return mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_PSS_VERSION");
    }

    /**
     * Maps each enum case to its key in the PSS file; PSS_TYPE_NEW_POST_CODE reads
     * NEW_KEY_POST_CODE rather than a KEY_-prefixed name, and PSS_TYPE_MULTI_VIEW reads
     * KEY_MULTI_VIEW_TYPE. A type with no branch, or a null type, returns null without touching
     * the store. These keys must match the ones setValue and setPSSInfoDebug write, or reads will
     * miss.
     */
    public String getValue(SSMSharedPrefData.ePSS_TYPE type) {
        if(type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_CAS_TYPE)           return mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_CAS_TYPE");
        else if(type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_SERVICE_CODE)   return mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_SERVICE_CODE");
        else if(type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_PACKAGE_ID)     return mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_PACKAGE_ID");
        else if(type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_REGION_CODE)    return mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_REGION_CODE");
        else if(type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_COMPANY_PACK)   return mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_COMPANY_PACK");
        else if(type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_IPTV_PACK)      return mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_IPTV_PACK");
        else if(type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_SUB_PACK)       return mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_SUB_PACK");
        else if(type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_MULTI_VIEW)     return mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_MULTI_VIEW_TYPE");
        else if(type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_STATUS_CODE)    return mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_STATUS_CODE");
        else if(type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_POST_CODE)      return mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_POST_CODE");
        else if(type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_NEW_POST_CODE)  return mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "NEW_KEY_POST_CODE");
        else if(type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_USE_AGREE)      return mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_USE_AGREE");
        else if(type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_TVPOINT_STATUS) return mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_TVPOINT_STATUS");
		else if(type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_NEW_REGISTER)   return mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_NEW_REGISTER");
		else if(type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_REGIST_DATE)    return mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_REGIST_DATE");
		else if(type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_JOIN_PRODUCT_NAME)    return mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_JOIN_PRODUCT_NAME");
		
        else                                                                 return null;
    }

    /**
     * A null value is dropped before anything happens, so neither ServerGlobal nor the file
     * changes. Otherwise ServerGlobal is updated first and the file second, and a type with no
     * branch below still reaches ServerGlobal but is not written to the file. Only the flat key
     * changes, while the serialized copy under KEY_PSS_BASIC_VERSION keeps its old field, so
     * getPSSInfo and getValue can disagree after this call.
     */
    public void setValue(SSMSharedPrefData.ePSS_TYPE type, String value) {
        if(value == null) return;

        ServerGlobal.getInstance().setPssItem(type, value);

        if      (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_CAS_TYPE)           mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_CAS_TYPE", value);
        else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_SERVICE_CODE)   mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_SERVICE_CODE", value);
        else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_PACKAGE_ID)     mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_PACKAGE_ID", value);
        else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_REGION_CODE)    mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_REGION_CODE", value);
        else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_COMPANY_PACK)   mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_COMPANY_PACK", value);
        else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_IPTV_PACK)      mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_IPTV_PACK", value);
        else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_SUB_PACK)       mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_SUB_PACK", value);
        else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_MULTI_VIEW)     mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_MULTI_VIEW_TYPE", value);
        else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_STATUS_CODE)    mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_STATUS_CODE", value);
        else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_POST_CODE)      mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_POST_CODE", value);
        else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_NEW_POST_CODE)  mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "NEW_KEY_POST_CODE", value);
        else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_USE_AGREE)      mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_USE_AGREE", value);
        else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_TVPOINT_STATUS) mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_TVPOINT_STATUS", value);
		else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_NEW_REGISTER)   mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_NEW_REGISTER", value);
        else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_REGIST_DATE)   mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_REGIST_DATE", value);
        else if (type == SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_JOIN_PRODUCT_NAME)   mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_JOIN_PRODUCT_NAME", value);

    }

    /**
     * Rebuilds the object from the Base64 text written by setPSSInfo, not from the flat keys, so
     * changes made through setValue are not reflected. Logs and returns null when the key is
     * absent.
     */
    public SSMPSSInfo getPSSInfo() {
        String data = mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, "KEY_PSS_BASIC_VERSION");
        if(data == null) {
            SSMUtil.print("server-module", "[ERROR]Failed get data from sp");
            return null;
        }

        return (SSMPSSInfo)SSMUtil.deserializeObject(SSMUtil.base64Decoding(data));
    }

    /**
     * Both null checks return before any state changes. After a successful encode, the file and
     * ServerGlobal are updated through setPSSInfoDebug and the cached STB config in STBGlobal is
     * cleared. The clearing runs even when the file write failed, because setPSSInfoDebug catches
     * its own errors and returns normally.
     */
    public void setPSSInfo(SSMPSSInfo info, String version) {
        if(info == null) {
            SSMUtil.print("server-module", "[ERROR]PSS information is null");
            return;
        }

        String value = SSMUtil.base64Encoding(SSMUtil.serializeObject(info));
        if(value == null) {
            SSMUtil.print("server-module", "[ERROR]Failed base64 encoding");
            return;
        }

        setPSSInfoDebug(info, version, value);
        STBGlobal.Companion.setConfigStbInfo(null);
    }

    /**
     * Takes the scramble block from the decoded object rather than from the scramble JSON entry,
     * and returns null when no object is stored.
     */
    public SSMPSSScrambleInfo getScrambleInfo() {
        SSMPSSInfo pssInfo = getPSSInfo();
        if(pssInfo == null) return null;

        return pssInfo.scrambleInfo;
    }

    /**
     * Removes one raw key, so callers pass the key string itself, e.g. KEY_POST_CODE, not an
     * ePSS_TYPE.
     */
    public void deleteValue(String strKey) {
        mSpMgr.delete(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, strKey);
    }

    /**
     * Clears every key of the PSS file, including the serialized object and the version;
     * ServerGlobal is not touched here.
     */
    public void deleteAllValue() {
        mSpMgr.deleteAll(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE);
    }

    private void initialize() {
        mSpMgr = SSMSPManager.getInstance();
    }

    /**
     * ServerGlobal gets the new object before the JSON is built, so the in-memory copy changes
     * even if building or writing the file then fails. All fields go under a single root object,
     * and with org.json a null field value removes the key instead of storing null, so absent
     * fields are simply left out. Some keys written here, such as KEY_PACKAGE_DESC or the host and
     * port entries, have no ePSS_TYPE mapping in getValue.
     */
    private void setPSSInfoDebug(SSMPSSInfo pssInfo, String version, String encData) {
        ServerGlobal.getInstance().setPSSInfo(pssInfo);

        try {
            JSONObject pssData = new JSONObject();
            pssData.put("KEY_SERVICE_CODE", pssInfo.service_code);
            pssData.put("KEY_PACKAGE_ID", pssInfo.pack);
            pssData.put("KEY_PACKAGE_DESC", pssInfo.pack_desc);
            pssData.put("KEY_SUB_PACK", pssInfo.sub_pack);
            pssData.put("KEY_IPTV_PACK", pssInfo.iptv_pack);
            pssData.put("KEY_NETWORK_TYPE", pssInfo.network_type);
            pssData.put("KEY_REGION_CODE", pssInfo.region_code);
            pssData.put("KEY_CAS_TYPE", pssInfo.cas_type);
            pssData.put("KEY_COMPANY_PACK", pssInfo.co_pack);
            pssData.put("KEY_CACHE", pssInfo.cache);
            pssData.put("KEY_MULTI_VIEW_TYPE", pssInfo.multiview_type);
            pssData.put("KEY_STATUS_CODE", pssInfo.status_code);
            pssData.put("KEY_POST_CODE", pssInfo.post_code);
            pssData.put("NEW_KEY_POST_CODE", pssInfo.new_post_code);
            pssData.put("KEY_USE_AGREE", pssInfo.use_info);
            pssData.put("KEY_TVPOINT_STATUS", pssInfo.tvPointStatus);
			pssData.put("KEY_NEW_REGISTER", pssInfo.isNewRegister);
			pssData.put("KEY_REGIST_DATE", pssInfo.registDate);
			pssData.put("KEY_JOIN_PRODUCT_NAME", pssInfo.productName);
            pssData.put("KEY_WATERMARK_ID", pssInfo.watermark_id);
            pssData.put("KEY_SCRBR_TYP_CD", pssInfo.scrbr_typ_cd);
            pssData.put("KEY_TBR_SO_CL_CD", pssInfo.tbr_so_cl_cd);
            pssData.put("KEY_ID_SVC", pssInfo.id_svc);

            pssData.put("KEY_EPG_IP", pssInfo.epg_ip);
            pssData.put("KEY_MDG_IP", pssInfo.mdg_ip);
            pssData.put("KEY_VEPG_IP", pssInfo.vepg_ip);
            pssData.put("KEY_EPG_PORT", pssInfo.epg_port);
            pssData.put("KEY_MDG_PORT", pssInfo.mdg_port);
            pssData.put("KEY_VEPG_PORT", pssInfo.vepg_port);


            // The scramble object is left out when scrambleInfo is null. A null eHttpType
            // throws here, is caught by the generic handler below, and then nothing is written to
            // the file.
            if(pssInfo.scrambleInfo != null) {
                JSONObject scrambleData = new JSONObject();
                scrambleData.put("KEY_SCRAMBLE_YN_OPEN", pssInfo.scrambleInfo.isUse);
                scrambleData.put("KEY_SCRAMBLE_URL", pssInfo.scrambleInfo.url);
                scrambleData.put("KEY_SCRAMBLE_ID", pssInfo.scrambleInfo.id);
                scrambleData.put("KEY_SCRAMBLE_HTTP_TYPE", pssInfo.scrambleInfo.eHttpType.toString());
                pssData.put("scramble", scrambleData);
            }

            // Stored beside the flat keys so getPSSInfo can restore the full object, including
            // fields that have no flat key.
            pssData.put("KEY_PSS_BASIC_VERSION", encData);
            pssData.put("KEY_PSS_VERSION", version);

            JSONObject jobject = new JSONObject();
            jobject.put("root", pssData);

            // The whole root object is handed over as one string; a failed write is only logged,
            // with no retry and no result passed back to the caller.
            boolean isSuccess = mSpMgr.writeFileJson(SSMSPData.eFILE_NAME.FILE_NAME_PSS_FILE, jobject.toString());
            if(isSuccess) SSMUtil.print("server-module", "PSS file saved success");
            else          SSMUtil.print("server-module", "PSS file saved failed");
        }
        catch(JSONException e) {
            e.printStackTrace();
            SSMUtil.print("server-module", "PSS information json exception");
        }
        catch(Exception e) {
            e.printStackTrace();
            SSMUtil.print("server-module", "PSS information default exception");
        }
    }
}
