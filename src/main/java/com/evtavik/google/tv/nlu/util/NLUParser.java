/*
 * Turns server responses (VOD and live bookmarks, popular and genre channels, recommended, recent
 * and collected VOD, and voice search results) into one SSMVoiceSearchInfo each. The list parsers
 * send the result to an NLUCallback as a Message with code 17204, or send MESSAGE_EUXP_ERROR when
 * anything throws. Live-channel parsers run in two passes: the first call, with null program and
 * channel lists, maps service IDs to channels through getChannelInfoList and hands off to
 * requestProgramList. That method fetches current programs on a worker thread through
 * getProgramList, then calls the same parser again with both lists, which are paired by index.
 * parseSSMVoiceSearchInfo instead returns its result directly, sorting results into typed lists by
 * category code, and parseNormalizationString flattens pipe-tagged strings into plain words.
 */
package com.evtavik.google.tv.nlu.util;

import android.os.Message;
import android.text.TextUtils;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.navigator.program.AVProgram;
import com.evtavik.btv.framework.navigator.program.AVProgramList;
import com.evtavik.btv.framework.navigator.program.AVPrograms;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.metv.SSMCollectionVODInfo;
import com.evtavik.google.tv.server.metv.SSMLiveWatchInfo;
import com.evtavik.google.tv.server.metv.SSMLiveWatchItem;
import com.evtavik.google.tv.server.metv.SSMMCollectionVODItem;
import com.evtavik.google.tv.server.metv.SSMVODWatchInfo;
import com.evtavik.google.tv.server.metv.SSMVODWatchItem;
import com.evtavik.google.tv.server.qsch.SSMQSCHCategoryMenuItem;
import com.evtavik.google.tv.server.qsch.SSMQSCHEpisodeItem;
import com.evtavik.google.tv.server.qsch.SSMQSCHLiveItem;
import com.evtavik.google.tv.server.qsch.SSMQSCHPKGItem;
import com.evtavik.google.tv.server.qsch.SSMQSCHPersonItem;
import com.evtavik.google.tv.server.qsch.SSMQSCHUtil;
import com.evtavik.google.tv.server.qsch.SSMQSCHVASItem;
import com.evtavik.google.tv.server.qsch.SSMQSCHVODItem;
import com.evtavik.google.tv.server.qsch.SSMVoiceSearchInfo;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.navigator.networklib.service.css.response.Item;
import com.evtavik.navigator.networklib.service.css.response.ResponseCSS_004;
import com.evtavik.navigator.networklib.service.css.response.ResponseCSS_006;
import com.evtavik.navigator.networklib.service.css.response.ResponseCSS_007;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_009;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_017;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_018;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_011;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * A one-constant enum used as a singleton: its only field is the log tag, so every call builds its
 * own result objects, and calls made on worker threads share no state of this class with other
 * calls.
 */
public enum NLUParser {
    INSTANCE;

    /**
     * Tag passed to every LogUtil.debug call in this enum.
     */
    private final static String LOGD = "NLUParser";

    /*
     *  VOD 최근 시청 정보
     */
    public void parseVODBookmarkInfo(ResponseME_011 responseME_011, NLUCallback callback) {
        // Runs wholly on the caller's thread, with no second pass. A null response or null
        // bookmark list throws inside the try and becomes the error message.
        LogUtil.debug(LOGD, "parseVODBookmarkInfo | " + responseME_011+ " | "+ callback);

        try{

            SSMVoiceSearchInfo voiceSearchInfo = new SSMVoiceSearchInfo();
            // Running 1-based display index. It is read, then incremented, so the first item gets
            // 1 and the second gets 2.
            int nIdx = 1;
            // nTotalCount grows with vodList, one add and one increment per kept item, so the two
            // stay equal.
            voiceSearchInfo.nTotalCount = 0;

            // The size is read once, so the loop bound is fixed at the list length when the loop
            // starts.
            int nLoop = responseME_011.bookmarkList.size();
            for(int i=0; i < nLoop; i++){
                ResponseME_011.BookMarkInfo bookMarkInfo = responseME_011.bookmarkList.get(i);

                SSMQSCHVODItem vodItem = new SSMQSCHVODItem();
                vodItem.nIndex = nIdx++;

                // TODO 추후 새로운 API 사용시 아래 변수로 매핑할 Key값 확인 필요
                vodItem.episodeID = bookMarkInfo.epsd_id;							// epsd_id;
                vodItem.episodeResolutionID = bookMarkInfo.epsd_rslu_id;			// epsd_rslu_id;
                vodItem.seriesId = bookMarkInfo.sris_id;							// sris_id;
                vodItem.title = bookMarkInfo.title;									// title;
                vodItem.poster = bookMarkInfo.poster;								// poster;
                // The rating comes from the level through SSMUtil.setRatingCode. Only an adult
                // value of "Y", in any letter case, marks the item adult, so null or any other
                // text gives false.
                vodItem.eRating = SSMUtil.setRatingCode(bookMarkInfo.level);		// level;
                vodItem.isAdult = "Y".equalsIgnoreCase(bookMarkInfo.adult);		// adult;

                // The raw bookmark is kept on the item, so a consumer can reach fields that are
                // not copied above.
                vodItem.originObject = bookMarkInfo;



                voiceSearchInfo.vodList.add(vodItem);
                voiceSearchInfo.nTotalCount++;

                // Caps the list at 30: adding the 30th item leaves nIdx at 31, so a bookmark list
                // of 45 entries yields items 1 to 30 only.
                if(nIdx == 31)
                    break;
            }

            // A new Message, not a pooled one, carries the result in obj under code 17204, the
            // same code every list parser in this enum uses for success.
            Message msg = new Message();
            msg.obj = voiceSearchInfo;
            msg.what = 17204;
            callback.handleMessage(msg);


        }catch (Exception e){
            LogUtil.debug(LOGD, "parseVODBookmarkInfo | Exception");
            e.printStackTrace();
            // The error message has only the what code and a null obj, so the callback can tell
            // failure from success by what alone.
            callback.handleMessage(Message.obtain(null, NLUCallback.MESSAGE_EUXP_ERROR));
        }
    }


    /*
     *  LIVE 최근 시청 정보
     */

    public void parseLiveBookmarkInfo(ResponseME_011 responseME_011, ArrayList<AVPrograms> programsInfo,
                                      ArrayList<AVDvbService> currentPageList, NLUCallback callback) {

        // This method is entered twice per request: first by an outside caller, then by the worker
        // thread in requestProgramList with both lists filled.
        LogUtil.debug(LOGD, "parseLiveBookmarkInfo | " + responseME_011 + " | " + programsInfo + " | " + currentPageList + " | " +callback);

        try{
            // First pass: the lists are missing, so the bookmarks' svc_id values are mapped to
            // channels and the schedule fetch is started in the background. This call then returns
            // without sending any message; the second pass sends it.
            if(programsInfo == null || currentPageList == null) {
                requestProgramList(responseME_011, this.getChannelInfoList(responseME_011.bookmarkList), callback);
                return;
            }

            SSMVoiceSearchInfo voiceSearchInfo = new SSMVoiceSearchInfo();
            int nIdx = 1;
            voiceSearchInfo.nTotalCount = 0;

            // The loop is bounded by the program list, and index i is used for programsInfo,
            // currentPageList and bookmarkList alike.
            int nLoop = programsInfo.size();
            LogUtil.debug(LOGD, "parseLiveBookmarkInfo | " + nLoop +" | " + responseME_011.bookmarkList.size());

            for(int i=0; i<nLoop; i++){

                AVPrograms avPrograms = programsInfo.get(i);
                // A blank program stands in when a channel has no schedule, which happens for a
                // null placeholder from addEmptyPrograms or an empty program list. Only the first
                // program in the one-minute window is used.
                AVProgram avProgram = new AVProgram();

                if(avPrograms != null && avPrograms.getAVProgramList() != null && avPrograms.getAVProgramList().size() != 0) {
                    avProgram = avPrograms.getAVProgramList().get(0);
                }else{
                    LogUtil.debug(LOGD, "parseLiveBookmarkInfo | programsInfo is empty ["+i+"]");
                }

                AVDvbService avDvbService = currentPageList.get(i);
                ResponseME_011.BookMarkInfo bookMarkInfo = responseME_011.bookmarkList.get(i);

                SSMQSCHLiveItem liveItem = new SSMQSCHLiveItem();

                liveItem.nIndex = nIdx++;
                // Pads the channel number to three digits: channel 7 becomes "007" and channel 123
                // stays "123". Numbers above 999 keep all their digits.
                liveItem.channelNo = String.format(Locale.getDefault(), "%03d", avDvbService.getCh());              		// 채널 번호
                liveItem.channelName = avDvbService.getName();                                                                  // 채널 명
                // Concatenation turns the numeric SID into the string form that serviceId holds.
                liveItem.serviceId = "" + avDvbService.getSid();                                                                // 채널 SID
                liveItem.programName = avProgram.getName();                                                                		// 타이틀명
                // getStartDate and getEndDate on the blank AVProgram may return null; any
                // exception here drops the whole result and the callback gets an error message.
                liveItem.lStartTime = avProgram.getStartDate().getTime();                                                   	// 시작 시간 (LONG)
                liveItem.lEndTime = avProgram.getEndDate().getTime();                                                       	// 종료 시간 (LONG)
                // The integer rating is turned into its decimal text and looked up in the rating
                // enum map. For example, a rating of 12 is looked up as "12".
                liveItem.eRatingCode = SSMEnumData.eRATING_CODE.m_oCodeEnumMap.find(avProgram.getRating()+"");  	// 등급코드


                voiceSearchInfo.onAirList.add(liveItem);
                voiceSearchInfo.nTotalCount++;

                // The same 30-item cap as the VOD parsers: the loop stops once nIdx reaches 31.
                if(nIdx == 31)
                    break;
            }

            // On the second pass this runs on the worker thread, so the callback receives live
            // results off the caller's thread.
            Message msg = new Message();
            msg.obj = voiceSearchInfo;
            msg.what = 17204;
            callback.handleMessage(msg);

        }catch (Exception e){
            LogUtil.debug(LOGD, "parseLiveBookmarkInfo | Exception");
            e.printStackTrace();
            callback.handleMessage(Message.obtain(null, NLUCallback.MESSAGE_EUXP_ERROR));
        }
    }


    /*
     *  LIVE 인기 채널
     */

    public void parsePopularChannelInfo(ResponseEUXP_018 responseEUXP_018, ArrayList<AVPrograms> programsInfo,
                                          ArrayList<AVDvbService> currentPageList, NLUCallback callback) {

        LogUtil.debug(LOGD, "parsePopularChannelInfo | " + responseEUXP_018 + " | " + programsInfo + " | " + currentPageList + " | " +callback);

        try{
            // First pass for popular channels: each rating item contributes only the first entry
            // of its service_id_list, and rating items without one resolve to no channel.
            if(programsInfo == null || currentPageList == null) {
                requestProgramList(responseEUXP_018, this.getChannelInfoList(responseEUXP_018.rating), callback);
                return;
            }

            SSMVoiceSearchInfo voiceSearchInfo = new SSMVoiceSearchInfo();
            int nIdx = 1;
            voiceSearchInfo.nTotalCount = 0;

            // As in the bookmark parser, programsInfo sets the bound and currentPageList is read
            // at the same index.
            int nLoop = programsInfo.size();
            LogUtil.debug(LOGD, "parsePopularChannelInfo | " + nLoop +" | " + responseEUXP_018.rating.size());

            for(int i=0; i<nLoop; i++){

                AVPrograms avPrograms = programsInfo.get(i);
                AVProgram avProgram = new AVProgram();

                // A missing or empty AVPrograms entry keeps the blank AVProgram created just
                // above.
                if(avPrograms != null && avPrograms.getAVProgramList() != null && avPrograms.getAVProgramList().size() != 0) {
                    avProgram = avPrograms.getAVProgramList().get(0);
                }else{
                    LogUtil.debug(LOGD, "parseLiveBookmarkInfo | programsInfo is empty ["+i+"]");
                }

                AVDvbService avDvbService = currentPageList.get(i);

                SSMQSCHLiveItem liveItem = new SSMQSCHLiveItem();

                liveItem.nIndex = nIdx++;
                // Three-digit zero padding, so channel 5 shows as "005".
                liveItem.channelNo = String.format(Locale.getDefault(), "%03d", avDvbService.getCh());              		// 채널 번호
                liveItem.channelName = avDvbService.getName();                                                                  // 채널 명
                liveItem.serviceId = "" + avDvbService.getSid();                                                                // 채널 SID
                liveItem.programName = avProgram.getName();                                                                		// 타이틀명
                liveItem.lStartTime = avProgram.getStartDate().getTime();                                                   	// 시작 시간 (LONG)
                liveItem.lEndTime = avProgram.getEndDate().getTime();                                                       	// 종료 시간 (LONG)
                liveItem.eRatingCode = SSMEnumData.eRATING_CODE.m_oCodeEnumMap.find(avProgram.getRating()+"");  	// 등급코드


                voiceSearchInfo.onAirList.add(liveItem);
                voiceSearchInfo.nTotalCount++;

                // At most 30 live items are sent.
                if(nIdx == 31)
                    break;
            }

            Message msg = new Message();
            msg.obj = voiceSearchInfo;
            msg.what = 17204;
            callback.handleMessage(msg);

        }catch (Exception e){
            LogUtil.debug(LOGD, "parsePopularChannelInfo | Exception");
            e.printStackTrace();
            callback.handleMessage(Message.obtain(null, NLUCallback.MESSAGE_EUXP_ERROR));
        }
    }



    /*
     *  LIVE 최근 시청 정보 (SSMLiveWatchInfo 기반)
     */

    @Deprecated
    public void parseRecentLiveInfo(SSMLiveWatchInfo ssmLiveWatchInfo, ArrayList<AVPrograms> programsInfo,
                                          ArrayList<AVDvbService> currentPageList, NLUCallback callback) {

        LogUtil.debug(LOGD, "parseRecentLiveInfo | " + ssmLiveWatchInfo + " | " + programsInfo + " | " + currentPageList + " | " +callback);

        try{
            // First pass for the watch list: each SSMLiveWatchItem gives its service ID through
            // getServiceId.
            if(programsInfo == null || currentPageList == null) {
                requestProgramList(ssmLiveWatchInfo, this.getChannelInfoList(ssmLiveWatchInfo.getWatchList()), callback);
                return;
            }

            SSMVoiceSearchInfo voiceSearchInfo = new SSMVoiceSearchInfo();
            int nIdx = 1;
            voiceSearchInfo.nTotalCount = 0;

            // The bound is the size of the program list built by getProgramList, which adds one
            // entry per channel SID it was given.
            int nLoop = programsInfo.size();
            LogUtil.debug(LOGD, "parseRecentLiveInfo | " + nLoop +" | " + ssmLiveWatchInfo.getWatchList().size());

            for(int i=0; i<nLoop; i++){

                AVPrograms avPrograms = programsInfo.get(i);
                AVProgram avProgram = new AVProgram();

                // Only the earliest program returned for the window is shown for the channel.
                if(avPrograms != null && avPrograms.getAVProgramList() != null && avPrograms.getAVProgramList().size() != 0) {
                    avProgram = avPrograms.getAVProgramList().get(0);
                }else{
                    LogUtil.debug(LOGD, "parseLiveBookmarkInfo | programsInfo is empty ["+i+"]");
                }

                AVDvbService avDvbService = currentPageList.get(i);
                SSMLiveWatchItem ssmLiveWatchItem = ssmLiveWatchInfo.getWatchList().get(i);

                SSMQSCHLiveItem liveItem = new SSMQSCHLiveItem();

                liveItem.nIndex = nIdx++;
                liveItem.channelNo = String.format(Locale.getDefault(), "%03d", avDvbService.getCh());              		// 채널 번호
                liveItem.channelName = avDvbService.getName();                                                                  // 채널 명
                liveItem.serviceId = "" + avDvbService.getSid();                                                                // 채널 SID
                liveItem.programName = avProgram.getName();                                                                		// 타이틀명
                liveItem.lStartTime = avProgram.getStartDate().getTime();                                                   	// 시작 시간 (LONG)
                liveItem.lEndTime = avProgram.getEndDate().getTime();                                                       	// 종료 시간 (LONG)
                liveItem.eRatingCode = SSMEnumData.eRATING_CODE.m_oCodeEnumMap.find(avProgram.getRating()+"");  	// 등급코드


                voiceSearchInfo.onAirList.add(liveItem);
                voiceSearchInfo.nTotalCount++;

                // The 30-item cap is checked after the add, so a list with exactly 30 entries ends
                // through this break.
                if(nIdx == 31)
                    break;
            }

            Message msg = new Message();
            msg.obj = voiceSearchInfo;
            msg.what = 17204;
            callback.handleMessage(msg);

        }catch (Exception e){
            LogUtil.debug(LOGD, "parseRecentLiveInfo | Exception");
            e.printStackTrace();
            callback.handleMessage(Message.obtain(null, NLUCallback.MESSAGE_EUXP_ERROR));
        }
    }


    /*
     *  LIVE 장르 채널
     */

    public void parseGenreChannelInfo(ResponseEUXP_017.ChannelInfo responseEUXP_017, ArrayList<AVPrograms> programsInfo,
                                        ArrayList<AVDvbService> currentPageList, NLUCallback callback) {

        LogUtil.debug(LOGD, "parseGenreChannelInfo | " + responseEUXP_017 + " | " + programsInfo + " | " + currentPageList + " | " +callback);

        try{
            if(programsInfo == null || currentPageList == null) {
                // First pass for a genre: the service_id of each channel in the ChannelInfo is
                // mapped through the full channel list.
                requestProgramList(responseEUXP_017, this.getChannelInfoList(responseEUXP_017.channels), callback);
                return;
            }

            SSMVoiceSearchInfo voiceSearchInfo = new SSMVoiceSearchInfo();
            int nIdx = 1;
            voiceSearchInfo.nTotalCount = 0;

            // The channels size logged below is the raw genre count; the loop instead follows the
            // resolved program list, which can be shorter when some channels were not found.
            int nLoop = programsInfo.size();
            LogUtil.debug(LOGD, "parseGenreChannelInfo | " + nLoop +" | " + responseEUXP_017.channels.size());

            for(int i=0; i<nLoop; i++){

                AVPrograms avPrograms = programsInfo.get(i);
                AVProgram avProgram = new AVProgram();

                if(avPrograms != null && avPrograms.getAVProgramList() != null && avPrograms.getAVProgramList().size() != 0) {
                    avProgram = avPrograms.getAVProgramList().get(0);
                }else{
                    LogUtil.debug(LOGD, "parseLiveBookmarkInfo | programsInfo is empty ["+i+"]");
                }

                // Channel and program are read at the same index, so their order comes from
                // getChannelInfoList keeping input order.
                AVDvbService avDvbService = currentPageList.get(i);
                SSMQSCHLiveItem liveItem = new SSMQSCHLiveItem();

                liveItem.nIndex = nIdx++;
                liveItem.channelNo = String.format(Locale.getDefault(), "%03d", avDvbService.getCh());              		// 채널 번호
                liveItem.channelName = avDvbService.getName();                                                                  // 채널 명
                liveItem.serviceId = "" + avDvbService.getSid();                                                                // 채널 SID
                liveItem.programName = avProgram.getName();                                                                		// 타이틀명
                liveItem.lStartTime = avProgram.getStartDate().getTime();                                                   	// 시작 시간 (LONG)
                liveItem.lEndTime = avProgram.getEndDate().getTime();                                                       	// 종료 시간 (LONG)
                liveItem.eRatingCode = SSMEnumData.eRATING_CODE.m_oCodeEnumMap.find(avProgram.getRating()+"");  	// 등급코드


                voiceSearchInfo.onAirList.add(liveItem);
                voiceSearchInfo.nTotalCount++;

                // Stops after the 30th live item.
                if(nIdx == 31)
                    break;
            }

            Message msg = new Message();
            msg.obj = voiceSearchInfo;
            msg.what = 17204;
            callback.handleMessage(msg);

        }catch (Exception e){
            LogUtil.debug(LOGD, "parseGenreChannelInfo | Exception");
            e.printStackTrace();
            callback.handleMessage(Message.obtain(null, NLUCallback.MESSAGE_EUXP_ERROR));
        }
    }






    /*
     *  VOD 인기 컨텐츠
     */
    public void parsePopularVODInfo(ResponseCSS_004 responseCSS_004, NLUCallback callback) {
        LogUtil.debug(LOGD, "parsePopularVODInfo | " + responseCSS_004+ " | "+ callback);

        // Here the result object is created before the try, unlike the bookmark parser; on an
        // exception it is discarded and only the error message is sent.
        SSMVoiceSearchInfo voiceSearchInfo = new SSMVoiceSearchInfo();

        try {
            int mIdx = 1;
            voiceSearchInfo.nTotalCount = 0;

            // A null results_vod throws on size() and is reported as the error message.
            int nLoop = responseCSS_004.results_vod.size();
            for (int i=0; i < nLoop; i++) {
                Item.Result interestVOD = responseCSS_004.results_vod.get(i);

                SSMQSCHVODItem vodItem = new SSMQSCHVODItem();

                vodItem.nIndex = mIdx++;
                vodItem.episodeID = interestVOD.epsd_id;
                vodItem.episodeResolutionID = interestVOD.epsd_rslu_id;
                vodItem.synopsisType = interestVOD.synon_typ_cd;
                vodItem.title = interestVOD.title;
                vodItem.poster = interestVOD.poster;											// poster;
                // Rating comes from looking up the raw level string in the enum map, not through
                // SSMUtil.setRatingCode, and isAdult is left at its default.
                vodItem.eRating = SSMEnumData.eRATING_CODE.m_oCodeEnumMap.find(interestVOD.level);
                vodItem.originObject = interestVOD;

                voiceSearchInfo.vodList.add(vodItem);
                voiceSearchInfo.nTotalCount++;

                // Uses its own counter name but the same 30-item limit.
                if (mIdx == 31)
                    break;
            }

            Message msg = new Message();
            msg.obj = voiceSearchInfo;
            msg.what = 17204;
            callback.handleMessage(msg);


        }catch (Exception e){
            LogUtil.debug(LOGD, "parsePopularVODInfo | Exception");
            e.printStackTrace();
            callback.handleMessage(Message.obtain(null, NLUCallback.MESSAGE_EUXP_ERROR));
        }
    }

    /*
     *  VOD 추천 컨텐츠
     */
    public void parseRecommendVODInfo(ResponseEUXP_009.GridItem responseEUXP_009, NLUCallback callback) {
        LogUtil.debug(LOGD, "parseRecommendVODInfo | " + responseEUXP_009+ " | "+ callback);

        SSMVoiceSearchInfo voiceSearchInfo = new SSMVoiceSearchInfo();

        try{
            int nIdx = 1;
            voiceSearchInfo.nTotalCount = 0;

            // Each block of the grid item becomes one VOD item, in block order.
            int nLoop = responseEUXP_009.block.size();
            for(int i=0; i < nLoop; i++){
                ResponseEUXP_009.GridItem.Block item = responseEUXP_009.block.get(i);
                SSMQSCHVODItem vodItem = new SSMQSCHVODItem();
                vodItem.nIndex = nIdx++;

                // TODO 추후 새로운 API 사용시 아래 변수로 매핑할 Key값 확인 필요
                vodItem.episodeID = item.epsd_id;
                vodItem.seriesId = item.sris_id;
                vodItem.synopsisType = item.synon_typ_cd;
                vodItem.title = item.title;
                // The vertical poster file name is used as the poster.
                vodItem.poster = item.poster_filename_v;
                vodItem.eRating = SSMUtil.setRatingCode(item.adlt_lvl_cd);
                // Only an adlt_lvl_cd of exactly "03" marks the item adult; a null code is checked
                // first, so it gives false.
                vodItem.isAdult = item.adlt_lvl_cd != null && item.adlt_lvl_cd.equals("03") ? true : false;
                // Episode labels are set only when a synopsis type is present and is not "01". For
                // example, a brcast_tseq_nm of "12" gives "12회"; otherwise seriesNo keeps its
                // default.
                if (!TextUtils.isEmpty(item.synon_typ_cd) && !"01".equalsIgnoreCase(item.synon_typ_cd)) {
                    vodItem.seriesNo = item.brcast_tseq_nm + "회";
                }
                vodItem.originObject = item;

                voiceSearchInfo.vodList.add(vodItem);
                voiceSearchInfo.nTotalCount++;

                if(nIdx == 31)
                    break;
            }

            Message msg = new Message();
            msg.obj = voiceSearchInfo;
            msg.what = 17204;
            callback.handleMessage(msg);


        }catch (Exception e){
            LogUtil.debug(LOGD, "parseRecommendVODInfo | Exception");
            e.printStackTrace();
            callback.handleMessage(Message.obtain(null, NLUCallback.MESSAGE_EUXP_ERROR));
        }
    }

    /*
     * VOD 최근 시청 정보
     */


    public void parseRecentVODInfo(SSMVODWatchInfo vodWatchInfo, NLUCallback callback) {
        LogUtil.debug(LOGD, "parseRecentVODInfo | " + vodWatchInfo + " | " + callback);

        SSMVoiceSearchInfo voiceSearchInfo = new SSMVoiceSearchInfo();

        try{
            int nIdx = 1;
            voiceSearchInfo.nTotalCount = 0;

            // A null watchList throws here and the callback gets the error message instead of an
            // empty list.
            int nLoop = vodWatchInfo.watchList.size();
            for(int i=0; i < nLoop; i++){
                SSMVODWatchItem ssmVODWatchItem = vodWatchInfo.watchList.get(i);

                SSMQSCHVODItem vodItem = new SSMQSCHVODItem();

                // The index is set before the adult check and nIdx advances only for kept items,
                // so shown items are numbered with no gaps. For watch items [normal, adult,
                // normal], the kept items get 1 and 2.
                vodItem.nIndex = nIdx;
                vodItem.episodeID = ssmVODWatchItem.getEpisodeID();										// epsd_id;
                vodItem.episodeResolutionID = ssmVODWatchItem.getEpisodeResolutionID(); // epsd_rslu_id;
                vodItem.seriesId = ssmVODWatchItem.getSeriesId();
                vodItem.title = ssmVODWatchItem.getTitle();
                vodItem.poster = ssmVODWatchItem.getPoster();
                // Series items get "<number>회" from getSeriesNum; non-series items get an empty
                // string.
                vodItem.seriesNo = ssmVODWatchItem.isSeries() ? ssmVODWatchItem.getSeriesNum() + "회" : "";
                vodItem.eRating = ssmVODWatchItem.geteRating();
                vodItem.isAdult = ssmVODWatchItem.isAdult();
                vodItem.originObject = ssmVODWatchItem;

                // 성인 컨텐츠는 목록과 순번에서 제외
                if(!ssmVODWatchItem.isAdult()){
                    // Adult items are dropped here, after being built, so they count toward
                    // neither nTotalCount nor the cap.
                    voiceSearchInfo.vodList.add(vodItem);
                    voiceSearchInfo.nTotalCount++;
                    nIdx++;

                    // The cap counts kept items only, so a list with many adult entries can be
                    // read past its 30th element to fill 30 slots.
                    if(nIdx == 31)
                        break;
                }

            }

            Message msg = new Message();
            msg.obj = voiceSearchInfo;
            msg.what = 17204;
            callback.handleMessage(msg);

        }catch (Exception e){
            LogUtil.debug(LOGD, "parseRecentVODInfo | Exception");
            e.printStackTrace();
            callback.handleMessage(Message.obtain(null, NLUCallback.MESSAGE_EUXP_ERROR));
        }
    }



    /*
     * VOD 내 리스트
     */


    public void parseMyCollectionVODInfo(SSMCollectionVODInfo collectionVODInfo, NLUCallback callback) {
        LogUtil.debug(LOGD, "parseMyCollectionVODInfo | " + collectionVODInfo + " | " + callback);

        SSMVoiceSearchInfo voiceSearchInfo = new SSMVoiceSearchInfo();

        try{
            int nIdx = 1;
            voiceSearchInfo.nTotalCount = 0;

            // getVodList() is called on every pass, so the list object the getter returns is read
            // each time.
            int nLoop = collectionVODInfo.getVodList().size();
            for(int i=0; i < nLoop; i++){
                SSMMCollectionVODItem ssmmCollectionVODItem = collectionVODInfo.getVodList().get(i);

                SSMQSCHVODItem vodItem = new SSMQSCHVODItem();

                vodItem.nIndex = nIdx++;
                vodItem.episodeID = ssmmCollectionVODItem.getEpisodeID();
                vodItem.episodeResolutionID = ssmmCollectionVODItem.getEpisodeResolutionID();
                vodItem.seriesId = ssmmCollectionVODItem.getSereisID();
                // Among the list parsers here, only this one copies a product ID onto the VOD
                // item.
                vodItem.productId = ssmmCollectionVODItem.getProductID();
                vodItem.title = ssmmCollectionVODItem.getTitle();
                vodItem.poster = ssmmCollectionVODItem.getPoster();
                vodItem.eRating = ssmmCollectionVODItem.geteRatingCode();
                vodItem.isAdult = ssmmCollectionVODItem.isAdult();
                vodItem.originObject = ssmmCollectionVODItem;

                voiceSearchInfo.vodList.add(vodItem);
                voiceSearchInfo.nTotalCount++;

                // Same 30-item limit as the other VOD lists.
                if(nIdx == 31)
                    break;
            }

            Message msg = new Message();
            msg.obj = voiceSearchInfo;
            msg.what = 17204;
            callback.handleMessage(msg);

        }catch (Exception e){
            LogUtil.debug(LOGD, "parseMyCollectionVODInfo | Exception");
            e.printStackTrace();
            callback.handleMessage(Message.obtain(null, NLUCallback.MESSAGE_EUXP_ERROR));
        }
    }

    /*
     * Deeplink Resultset
     */


    public void parseResearchInfo(ResponseCSS_007 responseCSS_007, NLUCallback callback) {
        LogUtil.debug(LOGD, "parseResearchInfo | " + responseCSS_007 + " | " + callback);

        SSMVoiceSearchInfo voiceSearchInfo = new SSMVoiceSearchInfo();

        try{
            voiceSearchInfo.nTotalCount = 0;
            // Every result is built through getVODItem, so index, quality, price and series number
            // come from each result, not from a running counter.
            int nLoop = responseCSS_007.results_vod.size();
            for(int i=0; i < nLoop; i++){
                Item.Result vodItemInfo = responseCSS_007.results_vod.get(i);

                // getVODItem returns an object even when copying fails partway, so a bad result
                // adds a partly filled item instead of stopping the loop.
                SSMQSCHVODItem vodItem = INSTANCE.getVODItem(vodItemInfo);
                voiceSearchInfo.vodList.add(vodItem);
                voiceSearchInfo.nTotalCount++;

                // The cap here is 100, checked against nTotalCount after each add.
                if(voiceSearchInfo.nTotalCount == 100)
                    break;
            }

            Message msg = new Message();
            msg.obj = voiceSearchInfo;
            msg.what = 17204;
            callback.handleMessage(msg);

        }catch (Exception e){
            LogUtil.debug(LOGD, "parseMyCollectionVODInfo | Exception");
            e.printStackTrace();
            callback.handleMessage(Message.obtain(null, NLUCallback.MESSAGE_EUXP_ERROR));
        }
    }

    /*
     *  LIVE Program 조립
     */

    private void requestProgramList(Object obj, final ArrayList<AVDvbService> currentPageList, NLUCallback callback){
        // The try only guards creating and starting the thread; code in the lambda runs later,
        // outside it.
        try {

            // The schedule lookup and the second parse pass run on a new thread, so this method
            // returns right away and the callback later fires from that thread.
            Thread t = new Thread(()->{
                final ArrayList<AVDvbService> mCurrentPageList = currentPageList;
                if (mCurrentPageList == null) {
                    LogUtil.debug(LOGD, "requestProgramList | currentPageList is null");
                    return;
                }

                // Returns one AVPrograms entry, possibly null, for each SID sent in a fetch, in
                // the same order as mCurrentPageList.
                final ArrayList<AVPrograms> retProgramList = getProgramList(mCurrentPageList);
                if (retProgramList == null) {
                    LogUtil.debug(LOGD, "requestProgramList | retProgramList.getList() is Null");
                    return;
                }

                // Dispatches on the runtime type of the original response back to its parser, now
                // with both lists filled, so that call skips its first-pass branch. A type not
                // listed here makes no call.
                if(obj instanceof ResponseME_011){
                    parseLiveBookmarkInfo((ResponseME_011)obj, retProgramList, mCurrentPageList, callback);
                }else if(obj instanceof ResponseEUXP_018){
                    parsePopularChannelInfo((ResponseEUXP_018)obj, retProgramList, mCurrentPageList, callback);
                }else if(obj instanceof ResponseEUXP_017.ChannelInfo){
                    parseGenreChannelInfo((ResponseEUXP_017.ChannelInfo)obj, retProgramList, mCurrentPageList, callback);
                }else if(obj instanceof SSMLiveWatchInfo){
                    parseRecentLiveInfo((SSMLiveWatchInfo)obj, retProgramList, mCurrentPageList, callback);
                }


            });

            t.start();

        }catch (Exception e){
            LogUtil.debug(LOGD, "requestProgramList | exception "+e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Maps each element's service ID to a channel from the full channel list, keeping input order.
     * An element of unknown type, with a non-numeric ID or with no matching channel is dropped, so
     * the result can be shorter than the input. The method never returns null.
     */
    private ArrayList<AVDvbService> getChannelInfoList(ArrayList<?> list) {
        ArrayList<AVDvbService> currentPageList = new ArrayList<AVDvbService>(); // 긴 채널 리스트에서 추출된 Live 채널 리스트

        // A null or empty input returns an empty list, which the later schedule lookup turns into
        // no fetches.
        if(list == null || list.size() == 0){
            LogUtil.debug(LOGD, "getChannelInfoList | list is empty");
            return currentPageList;
        }

        try{

            int nLoop = list.size();
            for(int i=0; i<nLoop; i++){

                Object obj = list.get(i);
                String serviceId = "";

                if(obj instanceof ResponseME_011.BookMarkInfo){
                    serviceId = ((ResponseME_011.BookMarkInfo)obj).svc_id;
                }else if(obj instanceof ResponseEUXP_018.RatingItem){
                    // Only the first service ID of a rating item is used, and only when the list
                    // is present and non-empty.
                    if(((ResponseEUXP_018.RatingItem)obj).service_id_list != null && ((ResponseEUXP_018.RatingItem)obj).service_id_list.size() > 0){
                        serviceId = ((ResponseEUXP_018.RatingItem)obj).service_id_list.get(0).service_id;
                    }
                }else if(obj instanceof ResponseEUXP_017.ChannelInfo.Channel){
                    serviceId = ((ResponseEUXP_017.ChannelInfo.Channel)obj).service_id;
                }else if(obj instanceof SSMLiveWatchItem){
                    serviceId = ((SSMLiveWatchItem)obj).getServiceId();
                }else{
                    LogUtil.debug(LOGD, "getChannelInfoList | obj is unknown");
                }

                if(TextUtils.isEmpty(serviceId)){
                    LogUtil.debug(LOGD, "getChannelInfoList | serviceId empty");
                }

                AVDvbService channelInfo = null;
                // The null check comes first because isDigitsOnly is not called on null. The ID is
                // converted with -1 passed as the fallback.
                if(serviceId != null && TextUtils.isDigitsOnly(serviceId)){
                    channelInfo = TVSManager.getInstance().getChannelInfoOfAllListByserviceId(AndroidUtil.getIntValue(serviceId, -1));
                }else{
                    LogUtil.debug(LOGD, "getChannelInfoList | serviceId is not digitOnly");
                }

                // A channel missing from the full list is skipped without a placeholder, which
                // shifts every later channel one place forward.
                if(channelInfo == null){
                    LogUtil.debug(LOGD, "getChannelInfoList | channelInfo is null");
                    continue;
                }

                currentPageList.add(channelInfo);
            }
        }catch(Exception e){
            LogUtil.debug(LOGD, "getChannelInfoList | exception "+e.toString());
            e.printStackTrace();

            // An exception keeps the channels collected so far; the list is replaced only when it
            // is already empty.
            if(currentPageList.size() == 0) {
                currentPageList = new ArrayList<AVDvbService>();
            }

        }

        return currentPageList;
    }

    /**
     * Flattens comma-separated "tag|value" pairs into space-joined values, with any Genre value
     * moved to the end. For example, "Genre|Drama,Keyword|Family" becomes "Family Drama". Input
     * with no "|" is returned as given.
     */
    public String parseNormalizationString(String str){

        String result = "";
        try{
            LogUtil.debug(LOGD, "parseNormalizationString | "+str);

            if(TextUtils.isEmpty(str) || !str.contains("|")){
                result += str;
            }else{

                // "SubGenre|" contains "Genre|", so it is renamed first to keep the Genre search
                // below from matching inside it; it is restored after the genre is taken out.
                if(str.contains("SubGenre|")){
                    str = str.replace("SubGenre|", "NLUPrefix|");
                    LogUtil.debug(LOGD, "parseNormalizationString | SubGenre -> NLUPrefix " + str);
                }

                String genreStr = "";
                // The length check ensures at least one character follows "Genre|". The genre
                // value runs from there to the next comma or to the end.
                if(str.contains("Genre|") && str.length() > str.indexOf("Genre|") + 6){
                    genreStr = str.substring(str.indexOf("Genre|") + 6);
                    int nEnd = genreStr.length();
                    if(genreStr.contains(",")) nEnd = genreStr.indexOf(",");
                    genreStr = genreStr.substring(0, nEnd);
                    // Removes the tag and value but leaves their comma. In the example, str
                    // becomes ",Keyword|Family", and the empty first token is skipped below.
                    str = str.replace("Genre|" + genreStr, "");
                }

                if(str.contains("NLUPrefix|")){
                    str = str.replace("NLUPrefix|", "SubGenre|");
                    LogUtil.debug(LOGD, "parseNormalizationString | NLUPrefix -> SubGenre " + str);
                }

                LogUtil.debug(LOGD, "parseNormalizationString | Genre  -> " + genreStr);

                if(!TextUtils.isEmpty(str)){
                    if(str.contains(",")){
                        // Each token gives the text after its first "|". Tokens that are empty or
                        // have no "|" add nothing.
                        String[] strArr = str.split(",");
                        int nLoop = strArr.length;
                        for(int i=0; i<nLoop; i++){
                            String tmpStr = strArr[i].trim();
                            if(!TextUtils.isEmpty(tmpStr) && tmpStr.contains("|") && tmpStr.length() > tmpStr.indexOf("|")){
                                tmpStr = tmpStr.substring(tmpStr.indexOf("|")+1);
                                result += tmpStr;
                                // A space follows each kept token except when it is the last token
                                // of the split.
                                if(i != nLoop-1) result += " ";
                            }
                        }
                    }else{
                        // A single pair such as "SubGenre|Comedy" gives "Comedy".
                        String tmpStr =  str.trim();
                        if(tmpStr.contains("|") && tmpStr.length() > tmpStr.indexOf("|")){
                            tmpStr = tmpStr.substring(tmpStr.indexOf("|")+1);
                            result += tmpStr;
                        }
                    }
                }

                if(!TextUtils.isEmpty(genreStr)){
                    // The genre goes last, after a space only when other words were already
                    // collected, so a lone "Genre|Drama" gives "Drama".
                    result += (!TextUtils.isEmpty(result)  ? (" "+genreStr) : genreStr);
                }

            }

            LogUtil.debug(LOGD, "parseNormalizationString | "+result);

        }catch(Exception e){
            LogUtil.debug(LOGD, "parseNormalizationString | Exception");
            e.printStackTrace();
        }

        return result;
    }


    // 채널 목록의 현재 시간 기준 프로그램 정보 조회
    private ArrayList<AVPrograms> getProgramList(ArrayList<AVDvbService> currentPageList) {
        // Output is one AVPrograms entry, possibly null, per channel SID sent, appended in bucket
        // order.
        ArrayList<AVPrograms> retProgramList = new ArrayList<AVPrograms>();
        AVProgramList avProgramList = null;

        try {

            // Each entry is a pipe-joined SID string sent as one multi-channel request.
            ArrayList<String> nLiveScheduleInfo = new ArrayList<String>();                        // Live 상세 정보를 불러오기 위해 Multi 로 요청해야 하는 리스트(요청 단위 30개 기준으로)
            int BUCKET_SIZE = 30;

            int nLoop = currentPageList.size();
            LogUtil.debug(LOGD, "getProgramList | " + nLoop);

            String sid = "";
            // 라이브 현재 시간 기준 정보가 있는 채널 리스트에서 30개 단위로 SID 리스트를 만들어 Multi 요청을 보낸다
            for (int i = 0; i < nLoop; i++) {
                //라이브정보 개수가 30개 단위로 나누어야 할 경우
                if (sid.length() > 0) sid += "|";
                sid += currentPageList.get(i).getSid();

                // A bucket is closed at each nonzero multiple of 30 and at the last channel. For
                // 65 channels, buckets close at i=30, 60 and 64, holding 31, 30 and 4 SIDs. A
                // single channel closes at i=0, and an empty list makes no bucket and returns an
                // empty result.
                if ((i != 0 && i % BUCKET_SIZE == 0) || i == (nLoop - 1)) {
                    LogUtil.debug(LOGD, "getProgramList | " + sid);
                    nLiveScheduleInfo.add(sid);
                    sid = "";
                }
            }

            Date startTime = new Date();
            // Every bucket uses the same window, from now to one minute later, so each channel's
            // first program is the one airing now.
            Date endTime = new Date(startTime.getTime() + (60 * 1000 * 1)); // 1분 프로그램 정보

            // 30개 단위로 묶여진 SID 리스트를 기준으로 스케줄 정보 요청
            nLoop = nLiveScheduleInfo.size();
            for (int i = 0; i < nLoop; i++) {
                String serviceList = nLiveScheduleInfo.get(i);

                // serviceList looks like "11|12|13", the form built in the loop above.
                avProgramList = TVSManager.getInstance().getMultiChannelProgramListByTime(serviceList, startTime, endTime);

                if (avProgramList == null) {
                    LogUtil.debug(LOGD, "getProgramList | retProgramList is null");
                    addEmptyPrograms(retProgramList, serviceList);
                    continue;
                }

                // A list that is not ready is skipped, so its channels contribute null placeholders
                // and keep their positions in retProgramList.
                if (avProgramList.isReady() == false) {
                    LogUtil.debug(LOGD, "getProgramList | false");
                    addEmptyPrograms(retProgramList, serviceList);
                    continue;
                }

                ArrayList<AVPrograms> programsList = avProgramList.getAVProgramsList();
                if (programsList == null) {
                    LogUtil.debug(LOGD, "getProgramList.getList is null");
                    addEmptyPrograms(retProgramList, serviceList);
                    continue;
                }
                // Results are appended in bucket order; the parse methods pair programsInfo[i]
                // with currentPageList[i] by index, so a skipped bucket is filled with null
                // placeholders to keep later pairings aligned.
                retProgramList.addAll(programsList);
            }

        } catch (Exception e) {
            LogUtil.debug(LOGD, "getProgramList | Exception");
            // An exception ends the fetches and returns whatever was appended so far, which may
            // cover fewer channels than were passed in.
            e.printStackTrace();
        }

        LogUtil.debug(LOGD, "getProgramList | " + retProgramList.size());
        return retProgramList;
    }

    // 스케줄 정보가 없는 묶음의 채널 수만큼 빈 자리를 채운다
    private void addEmptyPrograms(ArrayList<AVPrograms> list, String serviceList) {
        // split takes a regex, so the pipe is escaped. For example, "11|12|13" gives three null
        // entries.
        int n = serviceList.split("\\|").length;
        for (int k = 0; k < n; k++) {
            list.add(null);
        }
    }

    /**
     * 1차 파싱
     * ResponseCSS_006 > SSMVoiceSearchInfo
     */
    public SSMVoiceSearchInfo parseSSMVoiceSearchInfo(ResponseCSS_006 responseData) {

        // init() runs before any fields are filled, so a null response still returns an
        // initialized, empty result.
        SSMVoiceSearchInfo voiceSearchInfo = new SSMVoiceSearchInfo();
        voiceSearchInfo.init();

        if(responseData!=null) {
            // The totals come from the response's own counts, not from the sizes of the lists
            // built below.
            voiceSearchInfo.nTotalCount = responseData.total_result_no;
            voiceSearchInfo.nCurrentPage = responseData.pg;
            voiceSearchInfo.nTotalSearchCount = responseData.total_search_no;

            // The menu list is built first because each result is kept only if its code matches a
            // menu entry.
            voiceSearchInfo.categoryMenuList = getCategoryMenuList(responseData.category);

            if(responseData.results!=null) {
                if(responseData.results.size()>0) {
                    try {
                        for(int i=0; i<responseData.results.size(); i++) {
                            // Each result is checked against every menu entry, so it is added once
                            // for each entry whose code matches, case-insensitively. A result
                            // matching no entry is dropped.
                            for(int j=0; j<voiceSearchInfo.categoryMenuList.size(); j++) {

                                Item.Result items = responseData.results.get(i);

                                String categoryCode = items.code;

                                // 가이드에 없는 카테고리는 패스
                                if(categoryCode==null || !categoryCode.equalsIgnoreCase(voiceSearchInfo.categoryMenuList.get(j).categoryCode)) {
                                    continue;
                                }

                                // Maps category codes to branches: "0" to "3" become 0 to 3, "5"
                                // becomes 4 and "6" becomes 5. Any other code, such as "4", stays
                                // -1 and adds nothing.
                                int nCase = -1;
                                switch(categoryCode) {
                                    case "0":
                                        nCase = 0;
                                        break;
                                    case "1":
                                        nCase = 1;
                                        break;
                                    case "2":
                                        nCase = 2;
                                        break;
                                    case "3":
                                        nCase = 3;
                                        break;
                                    case "5":
                                        nCase = 4;
                                        break;
                                    case "6":
                                        nCase = 5;
                                        break;
                                }

                                switch(nCase) {
                                    case 0:
                                        // The get*Item helpers always return a new object, so
                                        // these null checks always pass and partly filled items
                                        // are still added.
                                        SSMQSCHVODItem vodItem = getVODItem(items);
                                        if(vodItem!=null) {
                                            voiceSearchInfo.vodList.add(vodItem);
                                        }
                                        break;
                                    case 1:
                                        SSMQSCHPKGItem pkgItem = getPKGItem(items);
                                        if(pkgItem!=null) {
                                            voiceSearchInfo.packageList.add(pkgItem);
                                        }
                                        break;
                                    case 2:
                                        SSMQSCHEpisodeItem episodeItem = getEpisodeItem(items);
                                        if(episodeItem!=null) {
                                            voiceSearchInfo.cornerList.add(episodeItem);
                                        }
                                        break;
                                    case 3:
                                        SSMQSCHLiveItem liveItem = getLiveItem(items);
                                        if(liveItem!=null) {
                                            voiceSearchInfo.onAirList.add(liveItem);
                                        }
                                        break;
                                    case 4:
                                        SSMQSCHPersonItem personItem = getPersonItem(items);
                                        if(personItem!=null) {
                                            voiceSearchInfo.peopleList.add(personItem);
                                        }
                                        break;
                                    case 5:
                                        SSMQSCHVASItem vasItem = getVASItem(items);
                                        if(vasItem!=null) {
                                            voiceSearchInfo.appLIst.add(vasItem);
                                        }
                                        break;
                                }
                            }

                        }

                    }catch(Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        LogUtil.debug(LOGD, "voiceSearchInfo : " + voiceSearchInfo);

        return voiceSearchInfo;
    }

    /**
     * 검색 카테고리 메뉴 파싱
     * Category > SSMQSCHCategoryMenuItem
     */
    private ArrayList<SSMQSCHCategoryMenuItem> getCategoryMenuList(ArrayList<Item.Category> responseDataCate) {

        // Copies index, title, code and count for each category. A null input gives an empty list,
        // which makes the search parser keep no results.
        ArrayList<SSMQSCHCategoryMenuItem> menuList = new ArrayList<>();

        if(responseDataCate!=null) {

            try {
                for(Item.Category item : responseDataCate) {
                    SSMQSCHCategoryMenuItem ssmCategoryMenuItem = new SSMQSCHCategoryMenuItem();

                    ssmCategoryMenuItem.nIndex = item.idx;
                    ssmCategoryMenuItem.title = item.title;
                    ssmCategoryMenuItem.categoryCode = item.code;
                    ssmCategoryMenuItem.nCount = item.count;

                    menuList.add(ssmCategoryMenuItem);
                }
            }catch(Exception e) {
                e.printStackTrace();
            }
        }

        return menuList;
    }

    /**
     * 검색 VOD 파싱
     * Result > SSMQSCHVODItem
     */

    private SSMQSCHVODItem getVODItem(Item.Result Result) {

        // Fields are copied in order inside one try. An exception leaves later fields unset but
        // the item is still returned, so callers never get null from here.
        SSMQSCHVODItem vodItem = new SSMQSCHVODItem();
        try {
            vodItem.code = Result.code;
            vodItem.episodeID = Result.epsd_id;
            vodItem.episodeResolutionID = Result.epsd_rslu_id;
            // Quality comes from hd_flag through the quality enum map, and rating from the level
            // through SSMUtil.setRatingCode.
            vodItem.eQualityCode = SSMEnumData.eQuality_Type.m_oCodeEnumMap.find(Result.hd_flag);
            vodItem.eRating = SSMUtil.setRatingCode(Result.level);
            vodItem.nIndex = Result.idx;
            vodItem.poster = Result.poster;
            vodItem.price = Result.price;
            vodItem.seriesNo = Result.no_series;
            vodItem.title = Result.title;
            vodItem.synopsisType = Result.synon_typ_cd;

            // These two fields are copied only by this builder, so only search and deep-link VOD
            // items carry them.
            vodItem.duplicate_id = Result.duplicate_id;
            vodItem.meta_type_cd = Result.meta_typ_cd;

        }catch(Exception e) {
            e.printStackTrace();
        }
        return vodItem;
    }

    /**
     * 검색 PKG 파싱
     * Result > SSMQSCHPKGItem
     */

    private SSMQSCHPKGItem getPKGItem(Item.Result Result) {

        // Same pattern as getVODItem: copy inside a try and return the item even if a step throws.
        // Quality and resolution ID are not copied for packages.
        SSMQSCHPKGItem pkgItem = new SSMQSCHPKGItem();
        try {
            pkgItem.code = Result.code;
            pkgItem.episodeID = Result.epsd_id;
            pkgItem.eRating = SSMUtil.setRatingCode(Result.level);
            pkgItem.nIndex = Result.idx;
            pkgItem.poster = Result.poster;
            pkgItem.price = Result.price;
            pkgItem.title = Result.title;
            pkgItem.synopsisType = Result.synon_typ_cd;
            pkgItem.seriesID = Result.sris_id;
            pkgItem.productID = Result.prd_id;
        }catch(Exception e) {
            e.printStackTrace();
        }
        return pkgItem;
    }

    /**
     * 검색 Episode(코너) 파싱
     * Result > SSMQSCHEpisodeItem
     */

    private SSMQSCHEpisodeItem getEpisodeItem(Item.Result Result) {

        // Poster comes from thumb, and the two titles come from main_title and title. start_time
        // is converted to an int with 0 passed as the fallback.
        SSMQSCHEpisodeItem cornerItem = new SSMQSCHEpisodeItem();
        try {
            cornerItem.code = Result.code;
            cornerItem.episodeID = Result.epsd_id;
            cornerItem.nIndex = Result.idx;
            cornerItem.poster = Result.thumb;
            cornerItem.mainTitle = Result.main_title;
            cornerItem.groupId = Result.group_id;
            cornerItem.subTitle = Result.title;
            cornerItem.eQualityType = SSMEnumData.eQuality_Type.m_oCodeEnumMap.find(Result.hd_flag);
            cornerItem.eRatingCode = SSMUtil.setRatingCode(Result.level);
            cornerItem.eSectionType = SSMQSCHUtil.getSectionType(Result.section_flag);
            cornerItem.nStartTime = AndroidUtil.getIntValue(Result.start_time, 0);
            cornerItem.cornerID = Result.cnr_id;
        }catch(Exception e) {
            e.printStackTrace();
        }
        return cornerItem;
    }

    /**
     * 검색 Live 파싱
     * Result > SSMQSCHLiveItem
     */

    private SSMQSCHLiveItem getLiveItem(Item.Result Result) {

        SSMQSCHLiveItem liveItem = new SSMQSCHLiveItem();
        // A new formatter is made on each call; SimpleDateFormat is not thread-safe, so a shared
        // instance would need locking. The pattern reads two-digit year, month, day, hour and
        // minute in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddHHmm", Locale.getDefault());

        try {
            liveItem.code = Result.code;
            liveItem.nIndex = Result.idx;
            liveItem.programName = Result.title;
            liveItem.channelName = Result.channel_name;
            // channel_code is used as given, without the three-digit padding the live bookmark
            // parsers apply.
            liveItem.channelNo = Result.channel_code;
            liveItem.poster = Result.thumb;
            liveItem.igs = Result.thumb_live;


            // If either time fails to parse, the exception skips the remaining assignments, so
            // rating, quality and service ID stay unset on that item.
            liveItem.lStartTime = simpleDateFormat.parse(Result.start_time).getTime();
            liveItem.lEndTime = simpleDateFormat.parse(Result.end_time).getTime();

            liveItem.eRatingCode = SSMUtil.setRatingCode(Result.level);
            liveItem.quality = Result.hd_flag;
            // The service ID for a search live item comes from con_id.
            liveItem.serviceId = Result.con_id;


        }catch(Exception e) {
            e.printStackTrace();
        }
        return liveItem;
    }

    /**
     * 검색 PEOPLE 파싱
     * Result > SSMQSCHPersonItem
     */

    private SSMQSCHPersonItem getPersonItem(Item.Result Result) {

        // birth is converted to a long with 0L passed as the fallback. Other fields are copied as
        // given.
        SSMQSCHPersonItem personItem = new SSMQSCHPersonItem();
        try {
            personItem.code = Result.code;
            personItem.nIndex = Result.idx;
            personItem.job = Result.job;
            personItem.personId = Result.prs_id;
            personItem.lBirth = AndroidUtil.getLongValue(Result.birth, 0L);
            personItem.title = Result.title;
        }catch(Exception e) {
            e.printStackTrace();
        }
        return personItem;
    }

    /**
     * 검색 APP 파싱
     * Result > SSMQSCHVASItem
     */

    private SSMQSCHVASItem getVASItem(Item.Result Result) {

        // The app image fills the poster, and the three IDs are copied unchanged.
        SSMQSCHVASItem vasItem = new SSMQSCHVASItem();
        try {
            vasItem.code = Result.code;
            vasItem.nIndex = Result.idx;
            vasItem.title = Result.title;
            vasItem.vassId = Result.vass_id;
            vasItem.itemId = Result.item_id;
            vasItem.serviceId = Result.service_id;
            vasItem.poster = Result.app_img;
        }catch(Exception e) {
            e.printStackTrace();
        }
        return vasItem;
    }
}
