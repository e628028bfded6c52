/*
 * Builds text summaries of set-top box state for callers outside this package: blocked channel
 * ids, VOD, channel and app bookmarks, configured server endpoints, and the current program on a
 * channel. Channel data and the blacklist come from the TVSManager singleton, bookmark lists from
 * ServerGlobal, and endpoints from ServerUrl; each call reads them afresh and nothing is cached
 * here. Channel bookmarks go through getChannelInfoByServiceId, which parses the id and uses
 * isBlackChannel to drop blacklisted channels before asking TVSManager for the channel. The class
 * has no instance fields, so the lazily created shared instance and any separately constructed one
 * give the same results.
 */
package com.evtavik.google.tv.connectif;

import android.text.TextUtils;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.navigator.program.AVProgram;
import com.evtavik.btv.framework.navigator.program.AVProgramList;
import com.evtavik.btv.framework.navigator.program.AVPrograms;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.metv.SSMLiveBookmarkItem;
import com.evtavik.google.tv.server.metv.SSMVASBookmarkItem;
import com.evtavik.google.tv.server.metv.SSMVODBookmarkItem;
import com.evtavik.google.tv.server.url.ServerUrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StbDataManager {

	private static String TAG = "StbDataManager";
	public StbDataManager() {
	}

	/**
	 * Synchronized so that two threads making the first call cannot each create an instance and
	 * see different ones; the instance is kept in the static field at the end of the class.
	 */
	public static synchronized StbDataManager getInstance() {
		if (sStbConfigManager == null) {
			sStbConfigManager = new StbDataManager();
		}
		return sStbConfigManager;
	}

	/**
	 * Joins the sids of every blacklisted channel with "|", e.g. sids 101 and 205 build "101|205|"
	 * and the trailing pipe is cut to give "101|205"; a null or empty blacklist gives "".
	 */
	public String getBlockChannelList() {
		String block_ch_list = "";
		ArrayList<AVDvbService> serviceList = TVSManager.getInstance().getChannelBlackList();
		if (AndroidUtil.isListEmpty(serviceList)) {
			return block_ch_list;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			block_ch_list = block_ch_list + serviceList.get(i).getSid() + "|";
		}
		if (block_ch_list == null || block_ch_list.isEmpty()) {
			return block_ch_list;
		}
		// Removes the single separator that the loop always leaves after the last sid.
		return block_ch_list.substring(0, block_ch_list.length() - 1);
	}

	/**
	 * Joins the series ids of the VOD bookmarks with "|", skipping null items; a null list gives
	 * "", and a separator is written only before later entries, so there is no trailing pipe.
	 */
	public String getFavoriteVodList() {
		StringBuffer bookmarkListBuffer = new StringBuffer();
		ArrayList<SSMVODBookmarkItem> vodBookmarkList = ServerGlobal
				.getInstance().getVodBookmarkList();
		if (vodBookmarkList == null) {
			return bookmarkListBuffer.toString();
		}

		List<SSMVODBookmarkItem> list = Collections
				.synchronizedList(vodBookmarkList);
		// The iteration holds the wrapper's lock, as Collections.synchronizedList requires when a
		// caller iterates over the list by hand.
		synchronized (list) {
			for (SSMVODBookmarkItem bookmarkItem : list) {
				if (bookmarkItem != null) {
					if (bookmarkListBuffer.length() == 0) {
						bookmarkListBuffer.append(bookmarkItem.getSeriesID());
					} else {
						bookmarkListBuffer.append("|");
						bookmarkListBuffer.append(bookmarkItem.getSeriesID());
					}
				}
			}
		}
		return bookmarkListBuffer.toString();
	}

	/**
	 * Each entry is "sid^ch^name" taken from the live channel, not from the bookmark, e.g. two
	 * bookmarks give "101^7^News|102^8^Sports"; a null or empty bookmark list gives "".
	 */
	public String getFavoriteChannelList() {
		StringBuffer bookmarkListBuffer = new StringBuffer();
		ArrayList<SSMLiveBookmarkItem> liveBookmarkList = ServerGlobal
				.getInstance().getLiveBookmarkList();
		if (liveBookmarkList == null || liveBookmarkList.size() <= 0) {
			return bookmarkListBuffer.toString();
		}
		List<SSMLiveBookmarkItem> list = Collections
				.synchronizedList(liveBookmarkList);
		synchronized (list) {
			for (SSMLiveBookmarkItem liveBookmarkItem : list) {
				if (liveBookmarkItem != null) {
					// Returns null for an empty, non-numeric or blacklisted service id, or for one
					// TVSManager does not know, so such bookmarks are skipped and leave no empty
					// slot between pipes.
					AVDvbService channelInfo = getChannelInfoByServiceId(liveBookmarkItem.getServiceId());
					if (channelInfo ==null) {
						continue;
					}
					String strBookmarkItem = channelInfo.getSid() + "^"
									+ channelInfo.getCh() + "^"
									+ channelInfo.getName();
					// The separator is added only once something has been written, so the first
					// kept channel starts the string even if earlier bookmarks were skipped.
					if (bookmarkListBuffer.length() == 0) {
						bookmarkListBuffer.append(strBookmarkItem);
					} else {
						bookmarkListBuffer.append("|");
						bookmarkListBuffer.append(strBookmarkItem);
					}
				}
			}
		}
		return bookmarkListBuffer.toString();
	}

	/**
	 * Joins the content ids of the app bookmarks with "|" in list order, with no trailing pipe; a
	 * null list gives "".
	 */
	public String getFavoriteAppList() {
		StringBuffer bookmarkListBuffer = new StringBuffer();
		ArrayList<SSMVASBookmarkItem> vasBookmarkList = ServerGlobal
				.getInstance().getVasBookmarkList();
		if (vasBookmarkList == null) {
			return bookmarkListBuffer.toString();
		}

		List<SSMVASBookmarkItem> list = Collections
				.synchronizedList(vasBookmarkList);
		synchronized (list) {
			for (SSMVASBookmarkItem bookmarkItem : list) {
				if (bookmarkListBuffer.length() == 0) {
					bookmarkListBuffer.append(bookmarkItem.getContentId());
				} else {
					bookmarkListBuffer.append("|");
					bookmarkListBuffer.append(bookmarkItem.getContentId());
				}
			}
		}
		return bookmarkListBuffer.toString();
	}

	/**
	 * Resolves a string service id to the channel object: empty text or text Integer.valueOf
	 * rejects (e.g. "abc" or " 101") gives null, "0101" parses to 101, and a sid on the blacklist
	 * gives null before TVSManager is asked.
	 */
	public AVDvbService getChannelInfoByServiceId(String serviceId) {
		int sid = 0;
		if (TextUtils.isEmpty(serviceId)) {
			return null;
		}
		try {
			sid = Integer.valueOf(serviceId);
		} catch (NumberFormatException e) {
			return null;
		}

		if (isBlackChannel(sid)) {
			return null;
		}

		return TVSManager.getInstance().getChannelInfoByServiceId(sid);
	}

	/**
	 * Linear scan of the current blacklist, stopping at the first matching sid; a null or empty
	 * blacklist means no channel is blocked. The list is fetched again on every call, so each
	 * bookmark checked in getFavoriteChannelList costs one fetch.
	 */
	public boolean isBlackChannel(int sid) {
		boolean ret = false;
		ArrayList<AVDvbService> serviceList = TVSManager.getInstance().getChannelBlackList();
		if (serviceList!= null && serviceList.size() > 0) {
			for (AVDvbService async : serviceList) {
				if (async.getSid() == sid) {
					ret = true;
					break;
				}
			}
		}
		return ret;

	}
	
	// Each entry is "NAME^url^Y/N|"; missing servers get empty url and flag.
	public String getServerList() {
		// Builds 23 entries in a fixed order, and unlike the bookmark lists every entry, the last
		// included, ends with "|".
		StringBuffer serverListBuffer = new StringBuffer();

		String ams_url = "";
		String ams_gw = "";
		String eps_url = "";
		String eps_gw = "";
		String pns_url = "";
		String pns_gw = "";
		String smtdv_url = "";
		String smtdv_gw = "";
		String mnlog_url = "";
		String mnlog_gw = "";
		String dis_url = "";
		String dis_gw = "";
		String search_url = "";
		String search_gw = "";
		String nsrvs_url = "";
		String nsrvs_gw = "";
		String wepg_url = "";
		String wepg_gw = "";
		String iptv_url = "";
		String iptv_gw = "";
		String image_url = "";
		String image_gw = "";
		String wscs_url = "";
		String wscs_gw = "";
		String metv_url = "";
		String metv_gw = "";
		String xpg_url = "";
		String xpg_gw = "";
		String nwcs_url = "";
		String nwcs_gw = "";
		String ppm_url = "";
		String ppm_gw = "";
		String cancel_ppm_url = "";
		String cancel_ppm_gw = "";
		String euxp_url = "";
		String euxp_gw = "";
		String rpsgift_url = "";
		String rpsgift_gw = "";
		String smd_url = "";
		String smd_gw = "";
		String nudge_url = "";
		String nudge_gw = "";
		String kes_url = "";
		String kes_gw = "";
		String bps_url = "";
		String bps_gw = "";

		// These are the labels written out, and several differ from the keys looked up below:
		// "smtdv" is written as SMD, "mnlog" as OPMS, "search" as CSS, "nsrvs" as RVS, "iptv" as
		// IOS, "wscs" as SCS, "xpg" as NXPG, "rpsgift" as SRPS, "smd" as SMD_AGW and "kesapi" as
		// KES.
		String ams = "AMS";
		String eps = "EPS";
		String pns = "PNS";
		String smd = "SMD";
		String opms = "OPMS";
		String dis = "DIS";
		String css = "CSS";
		String rvs = "RVS";
		String wepg = "WEPG";
		String ios = "IOS";
		String image = "IMAGE";
		String scs = "SCS";
		String metv = "MeTV";
		String nxpg = "NXPG";
		String v5sch = "V5SCH";
		String ppm = "PPM";
		String ppmcancel = "PPM_CANCEL";
		String euxp = "EUXP";
		String srps = "SRPS";
		String smd_agw = "SMD_AGW";
		String nudge = "NUDGE";
		String kes = "KES";
		String bps = "BPS";

		ServerUrl.getInstance();
		// When the key has an entry, its url and the Y/N form of its isGW flag are copied;
		// otherwise both stay "", so an unconfigured AMS still writes "AMS^^|" and the count and
		// order of entries never change.
		if (ServerUrl.getInstance().getServerUrl("ams") != null) {
			ams_url = ServerUrl.getInstance().getServerUrl("ams").url;
			ams_gw = ConnectUtils.getYN(ServerUrl.getInstance().getServerUrl("ams").isGW);
		}
		serverListBuffer.append(ams + "^" + ams_url).append("^").append(ams_gw).append("|");

		if (ServerUrl.getInstance().getServerUrl("eps") != null) {
			eps_url = ServerUrl.getInstance().getServerUrl("eps").url;
			eps_gw = ConnectUtils.getYN(ServerUrl.getInstance().getServerUrl("eps").isGW);
		}
		serverListBuffer.append(eps + "^" + eps_url).append("^").append(eps_gw).append("|");

		if (ServerUrl.getInstance().getServerUrl("pns") != null) {
			pns_url = ServerUrl.getInstance().getServerUrl("pns").url;
			pns_gw = ConnectUtils.getYN(ServerUrl.getInstance().getServerUrl("pns").isGW);
		}
		serverListBuffer.append(pns + "^" + pns_url).append("^").append(pns_gw).append("|");

		if (ServerUrl.getInstance().getServerUrl("smtdv") != null) {
			smtdv_url = ServerUrl.getInstance().getServerUrl("smtdv").url;
			smtdv_gw = ConnectUtils.getYN(ServerUrl.getInstance().getServerUrl("smtdv").isGW);
		}
		serverListBuffer.append(smd + "^" + smtdv_url).append("^").append(smtdv_gw).append("|");

		if (ServerUrl.getInstance().getServerUrl("mnlog") != null) {
			mnlog_url = ServerUrl.getInstance().getServerUrl("mnlog").url;
			mnlog_gw = ConnectUtils.getYN(ServerUrl.getInstance().getServerUrl("mnlog").isGW);
		}
		serverListBuffer.append(opms + "^" + mnlog_url).append("^").append(mnlog_gw).append("|");

		if (ServerUrl.getInstance().getServerUrl("dis") != null) {
			dis_url = ServerUrl.getInstance().getServerUrl("dis").url;
			dis_gw = ConnectUtils.getYN(ServerUrl.getInstance().getServerUrl("dis").isGW);
		}
		serverListBuffer.append(dis + "^" + dis_url).append("^").append(dis_gw).append("|");

		if (ServerUrl.getInstance().getServerUrl("search") != null) {
			search_url = ServerUrl.getInstance().getServerUrl("search").url;
			search_gw = ConnectUtils.getYN(ServerUrl.getInstance().getServerUrl("search").isGW);
		}
		serverListBuffer.append(css + "^" + search_url).append("^").append(search_gw).append("|");

		if (ServerUrl.getInstance().getServerUrl("nsrvs") != null) {
			nsrvs_url = ServerUrl.getInstance().getServerUrl("nsrvs").url;
			nsrvs_gw = ConnectUtils.getYN(ServerUrl.getInstance().getServerUrl("nsrvs").isGW);
		}
		serverListBuffer.append(rvs + "^" + nsrvs_url).append("^").append(nsrvs_gw).append("|");

		if (ServerUrl.getInstance().getServerUrl("wepg") != null) {
			wepg_url = ServerUrl.getInstance().getServerUrl("wepg").url;
			wepg_gw = ConnectUtils.getYN(ServerUrl.getInstance().getServerUrl("wepg").isGW);
		}
		serverListBuffer.append(wepg + "^" + wepg_url).append("^").append(wepg_gw).append("|");

		if (ServerUrl.getInstance().getServerUrl("iptv") != null) {
			iptv_url = ServerUrl.getInstance().getServerUrl("iptv").url;
			iptv_gw = ConnectUtils.getYN(ServerUrl.getInstance().getServerUrl("iptv").isGW);
		}
		serverListBuffer.append(ios + "^" + iptv_url).append("^").append(iptv_gw).append("|");

		if (ServerUrl.getInstance().getServerUrl("image") != null) {
			image_url = ServerUrl.getInstance().getServerUrl("image").url;
			image_gw = ConnectUtils.getYN(ServerUrl.getInstance().getServerUrl("image").isGW);
		}
		serverListBuffer.append(image + "^" + image_url).append("^").append(image_gw).append("|");

		if (ServerUrl.getInstance().getServerUrl("wscs") != null) {
			wscs_url = ServerUrl.getInstance().getServerUrl("wscs").url;
			wscs_gw = ConnectUtils.getYN(ServerUrl.getInstance().getServerUrl("wscs").isGW);
		}
		serverListBuffer.append(scs + "^" + wscs_url).append("^").append(wscs_gw).append("|");

		if (ServerUrl.getInstance().getServerUrl("metv") != null) {
			metv_url = ServerUrl.getInstance().getServerUrl("metv").url;
			metv_gw = ConnectUtils.getYN(ServerUrl.getInstance().getServerUrl("metv").isGW);
		}
		serverListBuffer.append(metv + "^" + metv_url).append("^").append(metv_gw).append("|");

		if (ServerUrl.getInstance().getServerUrl("xpg") != null) {
			xpg_url = ServerUrl.getInstance().getServerUrl("xpg").url;
			xpg_gw = ConnectUtils.getYN(ServerUrl.getInstance().getServerUrl("xpg").isGW);
		}
		serverListBuffer.append(nxpg + "^" + xpg_url).append("^").append(xpg_gw).append("|");

		// This entry reads the same "search" key as CSS, so CSS and V5SCH always carry the same
		// url and flag.
		if (ServerUrl.getInstance().getServerUrl("search") != null) {
			nwcs_url = ServerUrl.getInstance().getServerUrl("search").url;
			nwcs_gw = ConnectUtils.getYN(ServerUrl.getInstance().getServerUrl("search").isGW);
		}
		serverListBuffer.append(v5sch + "^" + nwcs_url).append("^").append(nwcs_gw).append("|");

		if (ServerUrl.getInstance().getServerUrl("ppm") != null) {
			ppm_url = ServerUrl.getInstance().getServerUrl("ppm").url;
			ppm_gw = ConnectUtils.getYN(ServerUrl.getInstance().getServerUrl("ppm").isGW);
		}
		serverListBuffer.append(ppm + "^" + ppm_url).append("^").append(ppm_gw).append("|");

		if (ServerUrl.getInstance().getServerUrl("cancel_ppm") != null) {
			cancel_ppm_url = ServerUrl.getInstance().getServerUrl("cancel_ppm").url;
			cancel_ppm_gw = ConnectUtils.getYN(ServerUrl.getInstance().getServerUrl("cancel_ppm").isGW);
		}
		serverListBuffer.append(ppmcancel + "^" + cancel_ppm_url).append("^").append(cancel_ppm_gw).append("|");

		if (ServerUrl.getInstance().getServerUrl("euxp") != null) {
			euxp_url = ServerUrl.getInstance().getServerUrl("euxp").url;
			euxp_gw = ConnectUtils.getYN(ServerUrl.getInstance().getServerUrl("euxp").isGW);
		}
		serverListBuffer.append(euxp + "^" + euxp_url).append("^").append(euxp_gw).append("|");

		if (ServerUrl.getInstance().getServerUrl("rpsgift") != null) {
			rpsgift_url = ServerUrl.getInstance().getServerUrl("rpsgift").url;
			rpsgift_gw = ConnectUtils.getYN(ServerUrl.getInstance().getServerUrl("rpsgift").isGW);
		}
		serverListBuffer.append(srps + "^" + rpsgift_url).append("^").append(rpsgift_gw).append("|");

		if (ServerUrl.getInstance().getServerUrl("smd") != null) {
			smd_url = ServerUrl.getInstance().getServerUrl("smd").url;
			smd_gw = ConnectUtils.getYN(ServerUrl.getInstance().getServerUrl("smd").isGW);
		}
		serverListBuffer.append(smd_agw + "^" + smd_url).append("^").append(smd_gw).append("|");

		if (ServerUrl.getInstance().getServerUrl("nudge") != null) {
			nudge_url = ServerUrl.getInstance().getServerUrl("nudge").url;
			nudge_gw = ConnectUtils.getYN(ServerUrl.getInstance().getServerUrl("nudge").isGW);
		}
		serverListBuffer.append(nudge + "^" + nudge_url).append("^").append(nudge_gw).append("|");

		if (ServerUrl.getInstance().getServerUrl("kesapi") != null) {
			kes_url = ServerUrl.getInstance().getServerUrl("kesapi").url;
			kes_gw = ConnectUtils.getYN(ServerUrl.getInstance().getServerUrl("kesapi").isGW);
		}
		serverListBuffer.append(kes + "^" + kes_url).append("^").append(kes_gw).append("|");

		if (ServerUrl.getInstance().getServerUrl("bps") != null) {
			bps_url = ServerUrl.getInstance().getServerUrl("bps").url;
			bps_gw = ConnectUtils.getYN(ServerUrl.getInstance().getServerUrl("bps").isGW);
		}
		serverListBuffer.append(bps + "^" + bps_url).append("^").append(bps_gw).append("|");

		return serverListBuffer.toString();
	}
	
	/**
	 * Returns the first AVProgram of the first AVPrograms group that TVSManager reports as current
	 * for channel ch, or null if the program list is missing or either level is null or empty.
	 */
	public AVProgram getProgramInfo(int ch) {
		AVProgram programInfo = null;
		AVProgramList programList = null;
		programList = TVSManager.getInstance().getCurrentProgram(ch);
		if (programList == null) {
			return programInfo;
		}
		ArrayList<AVPrograms>  avProgramsList= programList.getAVProgramsList();
		if (AndroidUtil.isListEmpty(avProgramsList)) {
			return programInfo;
		}
		ArrayList<AVProgram> avProgramList = avProgramsList.get(0).getAVProgramList();
		if (AndroidUtil.isListEmpty(avProgramList)) {
			return programInfo;
		}
		programInfo = avProgramList.get(0);
		return programInfo;
	}
	
	/**
	 * Shared instance, created on the first getInstance call and then returned on every later one.
	 */
	private static StbDataManager sStbConfigManager;
}
