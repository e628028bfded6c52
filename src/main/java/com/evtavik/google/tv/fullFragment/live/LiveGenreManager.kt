/*
 * Keeps a shared table of live TV genres, built from the EUXP_017 server response by matching each
 * category's service IDs against the channels TVSManager knows. requestGenreList fetches and
 * caches the response and rebuilds the table on a "0000" result. getGenreList turns the table into
 * display items as a Flow, rebuilding from the cached response when some genre is empty, or making
 * one new request when needRetry is set. The response and the table live in one eagerly created
 * instance, so every caller sees the same state, and lookups by genre or service ID read whatever
 * the last build produced.
 */
package com.evtavik.google.tv.fullFragment.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.TVSManager
import com.evtavik.google.tv.payment.vod.observeOnce
import com.evtavik.google.tv.player.manager.PlayServer.Callback
import com.evtavik.google.tv.player.manager.PlayServer.IFResult
import com.evtavik.google.tv.server.ServerRequest
import com.evtavik.google.tv.server.xpg.SSMXPGUtil
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_017
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_017
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class LiveGenreManager {
    companion object {
        const val LOGD = "LiveGenreManager"

        private val instanceHolder = LiveGenreManager()

        fun getInstance(): LiveGenreManager {
            return instanceHolder
        }
    }

    /**
     * value holds the server category_id string each genre is matched against; NONE uses the empty
     * string and is also what gen returns for any unmatched ID.
     */
    enum class LiveGenreType(val value: String) {
        NONE(""),
        GENERAL("0"),
        HOME_SHOPTING("1"),
        MOVIE("2"),
        DRAMA_SERIES("3"),
        SPORTS("4"),
        ENTERTAINMENT("5"),
        ANI_KIDS("6"),
        NEWS("7"),
        LIFE("8"),
        EDUCATION("9"),
        ADULT("10"),
        TOP20("11");

        // suggest contents 부른 장르가 맞는지 확인하기 위해서 사용.
        companion object {
            private val suggestContentsGenres = listOf(
                GENERAL, MOVIE, DRAMA_SERIES, ENTERTAINMENT, ANI_KIDS,
                LIFE
            )

            /**
             * Scans the constants in declaration order and returns the first whose value equals
             * the argument, e.g. "7" gives NEWS while "12" or "" gives NONE.
             */
            fun gen(value: String): LiveGenreType {
                LiveGenreType.values().forEach {
                    if (it.value == value) return it
                }

                return NONE
            }
        }

        /**
         * True for exactly the six constants in suggestContentsGenres; NEWS, SPORTS, TOP20 and the
         * rest give false.
         */
        val hasSuggestContents: Boolean
            get() = suggestContentsGenres.contains(this)
    }

    data class GenreListItem(
        val genreType: LiveGenreType,
        private val initialName: String = ""
    ) {
        /**
         * Takes precedence over initialName for display when non-empty; only checkCoveredName sets
         * it.
         */
        var coveredName: String = ""

        val displayName: String get() {
            return coveredName.ifEmpty { initialName }
        }

        /**
         * Only ADULT is affected: when adultPlusMenu is "0" coveredName becomes a fixed
         * replacement label, otherwise it is cleared so displayName falls back to initialName. For
         * example ADULT with "2" shows the server's name. Other genres keep their coveredName
         * unchanged.
         */
        fun checkCoveredName(adultPlusMenu: String) {
            when (genreType) {
                LiveGenreType.ADULT -> {
                    coveredName = "0".takeIf { it == adultPlusMenu }
                        ?.let { "\uccad\uc18c\ub144 \ubcf4\ud638(\ucc44\ub110)" }
                        .orEmpty()
                }

                else -> {}
            }
        }
    }

    /**
     * Holds the last response even when its result code is not "0000", so a failed request makes
     * isValidResponse false while genreData still holds the previous table.
     */
    private var euxp017: ResponseEUXP_017? = null
    fun getEuxp017() = euxp017

    /**
     * Keyed by category_id in response order; each value pairs the category name with the matched
     * channels.
     */
    private var genreData: LinkedHashMap<String, Pair<String, ArrayList<AVDvbService>>> = linkedMapOf()
    fun getGenreData() = genreData
    /**
     * Read and cleared by getGenreList; while true, an invalid cached response triggers one new
     * request instead of an empty emission.
     */
    var needRetry: Boolean = false

    fun isValidResponse(): Boolean {
        return euxp017?.result == "0000"
    }

    fun isValidData(): Boolean {
        // A table whose every channel list is empty counts as invalid, even though it has genres.
        return !genreData.isNullOrEmpty() && genreData.entries.any { it.value.second.isNotEmpty() }
    }

    /**
     * The returned LiveData gets a value only when the server callback fires, and that value is
     * the raw result whether or not it succeeded.
     */
    fun requestGenreList(isCold: Boolean = false): LiveData<IFResult<ResponseEUXP_017>> {
        LogUtil.info(LOGD, "requestGenreList. isCold: $isCold, needRetry: $needRetry")

        val resultData = MutableLiveData<IFResult<ResponseEUXP_017>>()

        // Request parameters come from the POC code, the in-memory STB ID and the IPTV subscriber
        // type.
        val euxp_017 = RequestEUXP_017().apply {
            menu_stb_svc_id.mValue = SSMXPGUtil.getPocCode()
            stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory()
            scrbr_typ_cd.mValue = STBAPIManager.getInstance().getIPTVType()
        }

        ServerRequest.INSTANCE.request(euxp_017, object : Callback<ResponseEUXP_017> {
            override var showError: Boolean = false

            override fun onResponsed(result: IFResult<ResponseEUXP_017>) {
                euxp017 = result.get()
                LogUtil.info(LOGD, "responsed euxp017. ${isValidResponse()}, isCold: $isCold")

                if (isValidResponse()) {
                    val before = System.currentTimeMillis()
                    // The table is rebuilt only on a "0000" result, so an error response leaves
                    // the old genre data in place.
                    genreData = prepare(euxp017!!)
                    LogUtil.debug(LOGD, "prepared. time: ${System.currentTimeMillis() - before}")
                }

                // Assignment uses setValue, which LiveData permits only on the main thread.
                resultData.value = result
            }
        })

        return resultData
    }

    /**
     * Each branch sends one list; the flow then stays open until the collector cancels, and
     * closing only logs.
     */
    fun getGenreList(): Flow<List<GenreListItem>> = callbackFlow {
        val isEmptyGenreChannel = genreData.entries.any { it.value.second.isEmpty() }
        val adultPlusMenu = STBAPIManager.getInstance().adultPlusMenu

        LogUtil.debug(
            LOGD, "getGenreList#1-1, $needRetry, isValidData: ${isValidResponse()}, " +
                    "isEmptyGenreChannel: $isEmptyGenreChannel"
        )

        if (isValidResponse()) {
            // prepare gives every genre an empty list while TVSManager has no channels, so an
            // empty genre triggers a rebuild from the cached response to pick up channels that
            // have loaded since.
            if (genreData.isEmpty() || isEmptyGenreChannel) {
                genreData = prepare(euxp017!!)
            }

            LogUtil.debug(LOGD, "getGenreList#1-2")

            val entries = genreData.map { (key, value) ->
                GenreListItem(LiveGenreType.gen(key), value.first).also {
                    it.checkCoveredName(adultPlusMenu)
                }
            }
            trySend(entries)
        } else if (needRetry) {
            // Cleared before requesting, so if the retry still fails, the next call takes the
            // empty branch unless the flag is set again.
            needRetry = false
            LogUtil.debug(LOGD, "getGenreList#2-1")

            // The list is read from genreData, which the callback has just rebuilt before posting
            // a valid result.
            requestGenreList().observeOnce {
                LogUtil.debug(LOGD, "getGenreList#2-2. ${isValidResponse()}")

                if (isValidResponse().not()) {
                    LogUtil.debug(LOGD, "getGenreList#3-1")
                    trySend(emptyList())
                } else {
                    val entries = genreData.map { (key, value) ->
                        GenreListItem(LiveGenreType.gen(key), value.first).also {
                            it.checkCoveredName(adultPlusMenu)
                        }
                    }

                    trySend(entries)
                }
            }
        } else {
            LogUtil.debug(LOGD, "getGenreList#4-1")
            trySend(emptyList())
        }

        awaitClose {
            LogUtil.debug(LOGD, "getGenreList# awaitClose")
        }
    }

    /**
     * Only "2" counts as removed; "0" or any other value gives false.
     */
    fun isAdultMenuRemoved(adultPlusMenu: String): Boolean {
        // adultPlusMenu: 0 (미성년자 보호 채널), 2(메뉴제거)
        return adultPlusMenu == "2"
    }

    private fun getGenreName(genreType: String): String {
        return genreData[genreType]?.first?.run {
            "\uccad\uc18c\ub144 \ubcf4\ud638(\ucc44\ub110)"
                .takeIf { genreType == LiveGenreType.ADULT.value && STBAPIManager.getInstance().adultPlusMenu == "0" }
                ?: this
        } ?: ""
    }

    /**
     * Returns the list stored in genreData itself; an unknown genre gets a new empty list that is
     * not added to the table.
     */
    fun getGenreChannels(genreType: LiveGenreType): ArrayList<AVDvbService> {
        return genreData[genreType.value]?.second ?: arrayListOf()
    }

    private fun getGenreChannels(genreType: String): ArrayList<AVDvbService> {
        return genreData[genreType]?.second ?: arrayListOf()
    }

    private fun prepare(euxp017: ResponseEUXP_017): LinkedHashMap<String, Pair<String, ArrayList<AVDvbService>>> {
        val allServicesCount = euxp017.channel.size
        val serviceList = TVSManager.getInstance().allChannelInfoList

        // Initial capacity equals the number of categories in the response.
        val genreData = LinkedHashMap<String, Pair<String, ArrayList<AVDvbService>>>(allServicesCount)

        // Categories are processed in response order; a repeated category_id overwrites the
        // earlier value but keeps its original position in the map.
        euxp017.channel.map { channel ->
            val genreChannelList = if (serviceList.isNullOrEmpty()) {
                arrayListOf<AVDvbService>()
            } else {
                // Non-numeric IDs become -1 and are logged, then anything not above zero is
                // dropped: ["11", "abc", "0"] becomes [11].
                val genreChannelIDList = channel.channels.map {
                    it.service_id.toIntOrNull() ?: run {
                        LogUtil.info(
                            LOGD,
                            "invalid svc id to int. service_id: ${it.service_id}"
                        )
                        -1
                    }
                }.filter { it > 0 }

                // IDs TVSManager cannot resolve are logged and left out, so a genre's list can be
                // shorter than its server channel count.
                genreChannelIDList.mapNotNull {
                    val retVal = TVSManager.getInstance().getChannelInfoOfAllListByserviceId(it)

                    if (retVal == null) {
                        LogUtil.info(
                            LOGD,
                            "not found chan info with TVSManager. allChanSize: $allServicesCount, genre: ${channel.category_name}(${channel.category_id}), svcId: $it"
                        )
                    }

                    retVal
                } as ArrayList<AVDvbService>
            }

            genreData[channel.category_id] = Pair(channel.category_name, genreChannelList)
            LogUtil.debug(
                LOGD,
                "prepare. genre: ${channel.category_id}, ${channel.category_name}, ${channel.channels.size}, parse genre size: ${genreData[channel.category_id]?.second?.size ?: 0}"
            )

            // Unknown category IDs are only logged; their entries stay in the table.
            LiveGenreType.gen(channel.category_id).takeIf { it != LiveGenreType.NONE }.also {
                if (it == null) {
                    LogUtil.info(LOGD, "unknown GenreType. category_id: ${channel.category_id}")
                }
            }
        }

        return genreData
    }

    fun getChannelGenreType(svcId: Int): LiveGenreType? {
        // Genres are checked in table order and the first one holding a channel with this sid
        // wins; a key that gen does not recognise yields NONE and still ends the search. Returns
        // null when no genre contains the channel.
        return genreData.entries.firstNotNullOfOrNull {
            val genreChannels = it.value.second

            val targetItem = genreChannels.firstOrNull { channelData ->
                channelData.sid == svcId
            }

            if (targetItem != null) {
                LiveGenreType.gen(it.key)
            } else {
                null
            }
        }
    }
}
