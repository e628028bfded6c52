/*
 * Builds the STB information JSON that is sent as the start-app request and, through
 * SendIfNext107, as the get-STB-info response. Create.getStbInfo starts from a device block that
 * getDeviceStbInfo caches in STBGlobal, copies it into a new object, then adds settings read from
 * STBAPIManager, VcsHomeData, ProfileManager and STBGlobal, plus an optional command block and
 * isShowVcs value. The clear-history and change-profile flags in STBGlobal are read and then reset
 * on every build, so only the first build after a flag is set reports Y. settingDATA builds the
 * payload, passes it to setDATA and keeps it for getSettingData.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.fullFragment.G2.VcsHomeData
import com.evtavik.google.tv.global.ProfileManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import com.evtavik.google.tv.server.config.SSMEnumData
import com.evtavik.google.tv.server.data.PSSSharedPref
import com.evtavik.google.tv.server.data.SSMDataManager
import com.evtavik.google.tv.server.url.ServerUrl
import com.evtavik.google.tv.server.util.SSMUtil

import org.json.JSONObject

/**
 * command, commandData and isShowVcs are only used when settingDATA passes them to
 * Create.getStbInfo.
 */
class SendIfNext101(private val command: Command?, private val commandData: JSONObject?, private val isShowVcs: String? = null) :
        SendCommon(InterfaceFormat.TYPE.REQUEST.value, InterfaceFormat.COMMAND.START_APP.value, InterfaceFormat.CONTENTS.NONE.value) {

    /**
     * Stays null until settingDATA runs.
     */
    private var requestData : JSONObject? = null

    object Create {
        fun getStbInfo(command: Command?, commandData: JSONObject?, isShowVcs : String?) : JSONObject {
            // Parsing the cached string gives a new object, so the keys added below never end up
            // in the cached device block in STBGlobal.
            val rst = JSONObject(getDeviceStbInfo())
            // Overwrites the stbId taken from the cached block with a freshly read value.
            rst.put("stbId", STBAPIManager.getInstance().getSTBId())

            val webAppId = STBAPIManager.getInstance().getCsWebAppId()
            if (webAppId.isNullOrEmpty()) { // null 이면 default 값으로 처리
                val versionSrc = "5.4.1"
                val version = versionSrc.replace("\\.","");
                rst.put("webAppVersion", version)
            } else {
                rst.put("webAppVersion", webAppId)
            }
            rst.put("cloudVersion", "7.0.0.14")

            // 값이 null 인 경우 빈값 전달
            var adultMenu = STBAPIManager.getInstance().getAdultMenu() ?: ""
            rst.put("adultMenu", adultMenu)

            var adultPlusMenu = STBAPIManager.getInstance().getAdultPlusMenu() ?: ""
            rst.put("erosMenu", adultPlusMenu)

            var purchaseCert = STBAPIManager.getInstance().getPurchaseCert() ?: ""
            rst.put("purchaseCertification", purchaseCert)

            var ageLimit = STBAPIManager.getInstance().getAgeLimit()
            if( "18".equals(ageLimit) ) {
                ageLimit = "19" // "18" 문자열은 19 + 로 처리하도록 전달
            }
            // childrenSeeLimit carries the mapped value, for example "18" becomes "19", while the
            // ageLimit key below sends getAgeLimit() again unmapped, so for "18" the two keys
            // differ.
            rst.put("childrenSeeLimit", ageLimit)

            var consecutivePlay  = STBAPIManager.getInstance().getConsecutivePlay() ?: ""
            rst.put("consecutivePlay", consecutivePlay)

            var authType = STBAPIManager.getInstance().getAuthType() ?: ""
            rst.put("authType", authType)

            var startScreen = STBAPIManager.getInstance().getStartScreen() ?: ""
            rst.put("startScreenType", startScreen)

            var nuguAgreement = STBAPIManager.getInstance().getNUGUAgreement() ?: ""
            rst.put("nuguAgreement", nuguAgreement)

            var publicIp = VcsHomeData.getInstance().publicIp
            rst.put("stbPublicIp", if(publicIp.isNullOrEmpty()) "" else publicIp)

            rst.put("userIdSaved", STBAPIManager.getInstance().getMobileIDSave())
            rst.put("webAppVersionFull", STBAPIManager.getInstance().getG2webUIVersion())
            //SstbInfo.catv – 위성, 케이블, IPTV 구분값
            rst.put("catv", STBAPIManager.getInstance().getIPTVType())
            //SstbInfo.ageLimit - 시청연령 제한 값
            rst.put("ageLimit", STBAPIManager.getInstance().getAgeLimit())
            //SstbInfo.clearHistory - 히스토리 삭제 여부 값 (Y/N)
            // 사용후에는 초기화
            var isClearHistory = STBGlobal.getInstance().getClearVcsHistory()
            rst.put("clearHistory", if(isClearHistory) "Y" else "N")
            // The reset happens right after the read, so a SendIfNext107 response built first uses
            // up a pending Y before any start-app request sees it.
            STBGlobal.getInstance().setClearVcsHistory(false)

            //SstbInfo.startProfileId – 시작 프로파일 ID
            var startProfileId = ProfileManager.getStartProfileId(ProfileManager.LoadOption.BOTH)
            rst.put("startProfileId", startProfileId)

            //SstbInfo.changeProfile 프로파일 변경 여부 (Y or N), 사용후에는 초기화
            var isEnableChangeUI = STBGlobal.getInstance().getChangeProfile()
            rst.put("changeProfile", if(isEnableChangeUI) "Y" else "N")
            // Same read-then-reset rule as clearHistory: a second build in a row sends "N".
            STBGlobal.getInstance().setChangeProfile(false)

            // With MovePurchase and null commandData this adds
            // {"command":"MovePurchase","extInfo":{}}; with no command the commandType key is left
            // out.
            if (command != null) {
                val cmdData = JSONObject()
                cmdData.put("command", command.toString())
                cmdData.put("extInfo", commandData ?: JSONObject())
                rst.put("commandType", cmdData)
            }

            // VCS 시작시 "isShowVcs" 항목 추가
            if(isShowVcs != null) {
                rst.put("isShowVcs", isShowVcs)
            }
            return rst
        }

        /**
         * Returns the device block as a string, building it and storing it in STBGlobal only when
         * nothing is cached yet; later calls do not read token, webAppHistory or PSS info again
         * while the cached object stays set.
         */
        private fun getDeviceStbInfo(): String {
            if (STBGlobal.getConfigStbInfo() == null) {

                val rst = JSONObject()
                rst.put("stbId", STBAPIManager.getInstance().getSTBId())
                rst.put("hashId", STBAPIManager.getInstance().getHashId())
                rst.put("mac", SSMUtil.getMacAddress())
                rst.put("stbModel", STBAPIManager.getInstance().getG2stbModel())
                rst.put("swVersion", STBAPIManager.getInstance().getFirmwareVersion())

                rst.put("uiVersion", SSMDataManager.getInstance().getUIVersion())
                rst.put("projectVersion", "5.4.1")

                rst.put("ispType", SSMEnumData.ISPType.BROADNTV.getCode())
                rst.put("menuNaviOption", "D")

                // The apiKey value is the URL registered under "dest" in ServerUrl.
                rst.put("apiKey", ServerUrl.getInstance().getServerUrl("dest").url)

                // Stored as one delimited string, not as a JSON array.
                rst.put("serverList", getServerList())

                rst.put("webAppLogEnable", STBAPIManager.getInstance().getWebAppLogDisplay())

                rst.put("tokenGW", STBAPIManager.getInstance().getToken())

                rst.put("useCrypt", "Y")
                rst.put("androidTv", "Y")

                var webAppHistory = STBGlobal.getInstance().getWebAppHistory()
                rst.put("webAppHistory", webAppHistory ?: "")

                rst.put("useNotification", "Y")

                val pssInfo = PSSSharedPref.getInstance().getPSSInfo()
                // Without PSS info none of the package, region, post code or agreement keys are
                // added.
                if(pssInfo != null) {
                    rst.put("idPackage", pssInfo.pack)
                    rst.put("cugCode", pssInfo.service_code)
                    rst.put("cug", pssInfo.service_code)
                    rst.put("regionCode", pssInfo.region_code)
                    // A missing scrambleInfo gives an empty pssUrl.
                    rst.put("pssUrl", if(pssInfo.scrambleInfo != null) pssInfo.scrambleInfo.url else "")
                    rst.put("postCode", pssInfo.post_code)

                    // A null use_info is sent as "3".
                    rst.put("pssUseAgree", pssInfo.use_info ?: "3")
                }

                STBGlobal.setConfigStbInfo(rst)
            }
            return STBGlobal.getConfigStbInfo().toString()
        }

        /**
         * Joins one entry per fixed pair in this order, for example "AMS^<ams url>^N|EPS^<eps
         * url>^Y|…", ending with a trailing "|". Some lookup keys (search, kesapi, rpsgift) appear
         * twice, so their URL is listed under two names.
         */
        private fun getServerList(): String {
            // URL 서버목록의 키와 대외적으로 알려진 키 값이 다른 경우가 있어 매칭은 수동으로 처리함.
            var returnString = ""

            // 아래 항목을 고정값으로 처리함.
            returnString += getServerItem("ams", "AMS")
            returnString += getServerItem("eps", "EPS")
            returnString += getServerItem("pns", "PNS")
            returnString += getServerItem("smtdv", "SMD")
            returnString += getServerItem("dis", "DIS")
            returnString += getServerItem("search", "CSS")
            returnString += getServerItem("nsrvs", "RVS")
            returnString += getServerItem("wepg", "WEPG")
            returnString += getServerItem("iptv", "IOS")
            returnString += getServerItem("image", "IMAGE")
            returnString += getServerItem("wscs", "SCS")
            returnString += getServerItem("metv", "METV")
            returnString += getServerItem("xpg", "NXPG")
            returnString += getServerItem("search", "V5SCH")
            returnString += getServerItem("ppm", "PPM")
            returnString += getServerItem("cancel_ppm", "PPM_CANCEL")
            returnString += getServerItem("euxp", "EUXP")
            returnString += getServerItem("rpsgift", "SRPS")
            returnString += getServerItem("smd", "SMD_AGW")
            returnString += getServerItem("nudge", "NUDGE")
            returnString += getServerItem("kesapi", "KES")
            returnString += getServerItem("bps", "BPS")
            returnString += getServerItem("kesapi", "KES_API")
            returnString += getServerItem("rpsimage", "RPS_IMAGE")
            returnString += getServerItem("rpsgift", "RPS_GIFT")
            returnString += getServerItem("nps", "NPS")

            return returnString
        }

        // 형식 : 이름^URL^GW여부(Y/N)|
        private fun getServerItem(item: String, target: String): String {
            // result supplies the url and isGW values used for the entry.
            var result = ServerUrl.getInstance().getServerUrl(item)
            return target + "^" + result.url + "^" + (if (result.isGW) "Y" else "N") + "|"
        }
    }

    /**
     * Sent through toString(), that is the constant name, so renaming a constant changes the
     * command string in the payload.
     */
    enum class Command {
        Recover,
        MoveWebAppMenu,
        MoveHotKeyMenu,
        MOVE_PREPARE_VOD_PLAY,
        SetChannelJoinState,
        MoveDirectMenu,
        MoveVirtualChannel,
        MovePurchase,
        MovePurchaseProduct,
        MoveRequestPurchase,
        SendVoiceCommand,
    }

    /**
     * Keeps the built object so getSettingData can return the same payload that was passed to
     * setDATA.
     */
    override fun settingDATA() {
        requestData = Create.getStbInfo(command, commandData, isShowVcs)
        setDATA(requestData!!)
    }

    /**
     * Returns an empty object if settingDATA has not run yet.
     */
    fun getSettingData(): JSONObject {
        return requestData ?: JSONObject()
    }

}
