/*
 * Keeps the parsed profile list in memory and reads and writes the current, default and start
 * profile IDs through STBAPIManager's cache and custom-property stores, with the store chosen per
 * call by LoadOption. All state and methods live in the companion object, so the whole process
 * shares one profile list and one listener list. Profile JSON enters through
 * setProfileInfo(String?), which passes a successful response to the typed overload. That overload
 * stores the list, records the default profile ID in both stores and then notifies every
 * registered listener. Reads with BOTH try the cache first and fall back to the property store
 * when the cache gives null or an empty string.
 */
package com.evtavik.google.tv.global

import com.google.gson.Gson
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.navigator.networklib.service.prof.response.ResponsePROF_002

class ProfileManager {
    companion object Instance{
        private const val TAG = "ProfileManager"
        //<editor-fold desc=" Local Variables ">
        private var profileInfo: ResponsePROF_002? = null
        /**
         * Listeners are kept in registration order and duplicates are kept, so a listener added
         * twice is called twice per notification.
         */
        private var profileManagerListener: MutableList<ProfileManagerListener> = ArrayList()
        //</editor-fold>

        //<editor-fold desc=" Profile Info ">
        fun setProfileInfo(value:String?){
            LogUtil.debug(TAG, "setProfileInfo value: "+value)
            // A null string changes nothing and notifies no one.
            if(value==null)
                return
            val data : ResponsePROF_002? = Gson().fromJson(value, ResponsePROF_002::class.java)
            // Only a response whose result equals "0000" is applied. Any other result, or a null
            // parse, is dropped without notifying listeners, and the previous profileInfo stays.
            if(data != null && "0000" == data.result){
                setProfileInfo(data)
            }
        }

        fun setProfileInfo(data : ResponsePROF_002){
            profileInfo = data
            // The first profile whose stb_default_yn equals "Y", ignoring case, becomes the
            // default profile ID in both stores. If no profile matches, the previously stored
            // default is left as it was.
            if(data.profiles!=null&&data.profiles.size>0)
                for(item in data.profiles){
                    if("Y".equals(item.stb_default_yn,true)){
                        STBAPIManager.getInstance().setCacheData(ProfileKey.DEFAULT_PROFILE_ID,item.profile_id)
                        STBAPIManager.getInstance().setCustomPropertyData(ProfileKey.DEFAULT_PROFILE_ID,item.profile_id)
                        break
                    }
                }

            // Listeners are notified even when no default profile was found, with PROFILE_INFO as
            // the value.
            sendProfileManagerListener(ProfileManagerListener.State.UPDATE,ProfileKey.PROFILE_INFO)
        }

        fun getProfileInfo() : ResponsePROF_002? {
            return profileInfo
        }

        fun getProfileItem(profileId: String?): ResponsePROF_002.profileItem? {
            LogUtil.debug(TAG, "getProfileItem profileId: "+profileId)
            // Null or empty IDs return null before the list is searched.
            if(profileId.isNullOrEmpty())
                return null
            val profileInfo = getProfileInfo()
            if(profileInfo!=null){
                if(profileInfo.profiles!=null)
                    // Linear search that returns the first profile with an equal ID, so any later
                    // duplicate is never returned.
                    for(item in profileInfo.profiles){
                        if(profileId==item.profile_id)
                            return item
                    }
            }
            return null
        }
        //</editor-fold>

        //<editor-fold desc=" Current Profile ID ">
        fun setProfileId(loadOption: LoadOption = LoadOption.BOTH, profileId: String?) {
            LogUtil.debug(TAG,"setProfileId loadOption: $loadOption")

            // profileId follows a defaulted parameter, so callers who want BOTH must pass it by
            // name, e.g. setProfileId(profileId = id). A null ID is stored as an empty string in
            // whichever store is chosen.
            when (loadOption) {
                LoadOption.MEMORY -> {
                    STBAPIManager.getInstance().setCacheData(ProfileKey.PROFILE_ID, profileId ?: "")
                }
                LoadOption.PROPERTY -> {
                    STBAPIManager.getInstance().setCustomPropertyData(ProfileKey.PROFILE_ID, profileId ?: "")
                }
                // BOTH writes the cache first and then the property store, with the same value.
                LoadOption.BOTH -> {
                    STBAPIManager.getInstance().setCacheData(ProfileKey.PROFILE_ID, profileId ?: "")
                    STBAPIManager.getInstance().setCustomPropertyData(ProfileKey.PROFILE_ID, profileId ?: "")
                }
            }
        }

        fun getProfileId(loadOption: LoadOption = LoadOption.BOTH): String? {
            LogUtil.debug(TAG,"getActiveProfileId loadOption: $loadOption")
            var profileId: String? = null

            when (loadOption) {
                LoadOption.MEMORY -> {
                    profileId = STBAPIManager.getInstance().getCacheData(ProfileKey.PROFILE_ID)
                }
                LoadOption.PROPERTY -> {
                    profileId = STBAPIManager.getInstance().getCustomPropertyData(ProfileKey.PROFILE_ID)
                }
                // Example: the cache holds "" and the property store holds "p1", so BOTH returns
                // "p1". A non-empty cache value is returned without reading the property store.
                LoadOption.BOTH -> {
                    profileId = STBAPIManager.getInstance().getCacheData(ProfileKey.PROFILE_ID)
                    if (profileId.isNullOrEmpty()) {
                        profileId = STBAPIManager.getInstance().getCustomPropertyData(ProfileKey.PROFILE_ID)
                    }
                }
            }
            LogUtil.debug(TAG,"getProfileId: $profileId")
            return profileId
        }
        //</editor-fold>

        //<editor-fold desc=" DFAULT Profile ID ">
        fun getDefaultProfileId(loadOption: LoadOption = LoadOption.BOTH): String? {
            LogUtil.debug(TAG, "getDefaultProfileId loadOption: $loadOption")
            var profileId: String? = null

            when (loadOption) {
                LoadOption.MEMORY -> {
                    profileId = STBAPIManager.getInstance().getCacheData(ProfileKey.DEFAULT_PROFILE_ID)
                }
                LoadOption.PROPERTY -> {
                    profileId = STBAPIManager.getInstance().getCustomPropertyData(ProfileKey.DEFAULT_PROFILE_ID)
                }
                // Same fallback order as getProfileId, applied to DEFAULT_PROFILE_ID, which
                // setProfileInfo(data) writes to both stores.
                LoadOption.BOTH -> {
                    profileId = STBAPIManager.getInstance().getCacheData(ProfileKey.DEFAULT_PROFILE_ID)
                    if (profileId.isNullOrEmpty()) {
                        profileId = STBAPIManager.getInstance().getCustomPropertyData(ProfileKey.DEFAULT_PROFILE_ID)
                    }
                }
            }
            LogUtil.debug(TAG, "getDefaultProfileId: $profileId")
            return profileId
        }
        //</editor-fold>

        //<editor-fold desc=" START Profile ID ">
        fun setStartProfileId(loadOption: LoadOption = LoadOption.BOTH, profileId: String?) {
            LogUtil.debug(TAG,"setStartProfileId loadOption: $loadOption")
            // Mirrors setProfileId for START_PROFILE_ID, including storing null as an empty
            // string.
            when (loadOption) {
                LoadOption.MEMORY -> {
                    STBAPIManager.getInstance()
                            .setCacheData(ProfileKey.START_PROFILE_ID, profileId ?: "")
                }
                LoadOption.PROPERTY -> {
                    STBAPIManager.getInstance()
                            .setCustomPropertyData(ProfileKey.START_PROFILE_ID, profileId ?: "")
                }
                LoadOption.BOTH -> {
                    STBAPIManager.getInstance()
                            .setCacheData(ProfileKey.START_PROFILE_ID, profileId ?: "")
                    STBAPIManager.getInstance()
                            .setCustomPropertyData(ProfileKey.START_PROFILE_ID, profileId ?: "")
                }
            }
        }

        fun getStartProfileId(loadOption: LoadOption = LoadOption.BOTH): String? {
            LogUtil.debug(TAG,"getStartProfileId loadOption: $loadOption")
            var profileId: String? = null

            when (loadOption) {
                LoadOption.MEMORY -> {
                    profileId = STBAPIManager.getInstance().getCacheData(ProfileKey.START_PROFILE_ID)
                }
                LoadOption.PROPERTY -> {
                    profileId = STBAPIManager.getInstance().getCustomPropertyData(ProfileKey.START_PROFILE_ID)
                }
                // Same cache-then-property fallback as getProfileId.
                LoadOption.BOTH -> {
                    profileId = STBAPIManager.getInstance().getCacheData(ProfileKey.START_PROFILE_ID)
                    if (profileId.isNullOrEmpty()) {
                        profileId = STBAPIManager.getInstance().getCustomPropertyData(ProfileKey.START_PROFILE_ID)
                    }
                }
            }
            return profileId
        }
        //</editor-fold>

        //<editor-fold desc=" ETC ">
        fun getProfileIdForLog(): String? {
            // Both lookups use BOTH. Example: if neither store has a current profile ID but the
            // start ID is "s1", the result is "s1"; if the start ID is also empty, that empty or
            // null value is returned as it is.
            var profileId: String? = getProfileId()
            if (profileId.isNullOrEmpty()) {
                profileId = getStartProfileId()
            }
            LogUtil.debug(TAG,"getProfileIdForLog profileId: $profileId")
            return profileId
        }

        fun clearProfileId() {
            LogUtil.debug(TAG,"clearProfileId")
            // All listeners are removed here, so later UPDATE notifications reach only listeners
            // registered after this call.
            clearProfileManagerListener()
            STBAPIManager.getInstance().clearCacheData()
            // Only the PROFILE_ID property is blanked. The DEFAULT_PROFILE_ID and START_PROFILE_ID
            // properties are not written here, and profileInfo keeps its last value.
            STBAPIManager.getInstance().setCustomPropertyData(ProfileKey.PROFILE_ID, "")
        }
        //</editor-fold>

        //<editor-fold desc=" Profile Manager Listener ">
        fun sendProfileManagerListener(state: Int,value: String) {
            // The live list is iterated, so a listener must not register or unregister from inside
            // state(). Each listener runs on the caller's thread, in registration order.
            for (listener in profileManagerListener) {
                listener.state(state,value)
            }
        }

        fun registerProfileManagerListener(listener: ProfileManagerListener) {
            profileManagerListener.add(listener)
        }

        fun unregisterProfileManagerListener(listener: ProfileManagerListener) {
            // Removes only the first occurrence when a listener was registered more than once.
            profileManagerListener.remove(listener)
        }

        fun clearProfileManagerListener() {
            profileManagerListener.clear()
        }
        //</editor-fold>
    }

    //<editor-inline desc=" ProfileKey ">
    object ProfileKey {
        /**
         * Keys shared by the cache and custom-property stores. PROFILE_INFO is also the value
         * passed to listeners after setProfileInfo.
         */
        const val PROFILE_INFO: String = "PROFILE_INFO"
        const val PROFILE_ID: String = "PROFILE_ID"
        const val DEFAULT_PROFILE_ID: String = "DEFAULT_PROFILE_ID"
        const val START_PROFILE_ID: String = "START_PROFILE_ID"
    }
    //</editor-inline>

    //<editor-fold desc=" interface ProfileManagerListener ">
    interface ProfileManagerListener {
        object State {
            /**
             * sendProfileManagerListener is called in this class only with UPDATE.
             */
            const val NONE: Int = 0
            const val UPDATE: Int = 1
        }

        fun state(state: Int,value : String)
    }
    //</editor-fold>

    //<editor-fold desc=" LoadOption ">
    enum class LoadOption constructor(val value: Int) {
        MEMORY(0), PROPERTY(1), BOTH(2)
    }
    //</editor-fold>
}
