/*
 * Turns incoming deep-link JSON into DeepLinkItem objects and builds outgoing navigation JSON
 * strings. parseDefaultInfo reads the outer envelope: from, command, session_id, and a value
 * object with its domain and extras. Each per-domain parse method takes one JSONObject of fields
 * and copies named keys into a fresh item. Each method wraps its field reads in a try/catch that
 * prints the stack trace and still returns its result. A failure on one key therefore leaves that
 * key and every later field at their defaults, and the mapping methods return an empty string. The
 * private helpers turn missing keys into "", false or an empty JSONObject instead of throwing.
 */
package com.evtavik.google.tv.deepLink;

import com.evtavik.google.tv.common.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkParser {
	private static final String LOGD = "DeepLinkParser";

	/**
	 * Parses the raw string into the shared envelope. If sJsonInfo is not valid JSON, the
	 * JSONObject constructor throws, the catch prints it, and a DeepLinkBase with no fields set is
	 * returned, so callers still get an object.
	 */
	public DeepLinkItem.DeepLinkBase parseDefaultInfo(String sJsonInfo) {

		LogUtil.debug(LOGD, "parseDefaultInfo | " + sJsonInfo);

		DeepLinkItem.DeepLinkBase deepLinkBase = new DeepLinkItem.DeepLinkBase();

		try {
			JSONObject jsonObject = new JSONObject(sJsonInfo);

			deepLinkBase.from = getStringValue(jsonObject, "from");
			deepLinkBase.command = getStringValue(jsonObject,"command");
			deepLinkBase.session_id = getStringValue(jsonObject,"session_id");

			// value must be read before domain and extras because both are looked up inside it.
			// When value is absent, getJsonObject returns an empty object, so domain becomes ""
			// and extras an empty object rather than a thrown exception.
			deepLinkBase.value = getJsonObject(jsonObject,"value");
			deepLinkBase.domain = getStringValue(deepLinkBase.value,"domain");
			deepLinkBase.extras = getJsonObject(deepLinkBase.value,"extras");

			LogUtil.debug(LOGD, "parseDefaultInfo | " + deepLinkBase.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return deepLinkBase;
	}

	/**
	 * Copies the synopsis keys from jsonObject, and absent keys become "". If jsonObject is null,
	 * the null branch of the log runs, then the first getStringValue call throws a
	 * NullPointerException that the catch absorbs, so an item with default fields is returned.
	 */
	public DeepLinkItem.DeepLinkShowSynopsis parseShowSynopsis(JSONObject jsonObject) {
		DeepLinkItem.DeepLinkShowSynopsis deepLinkShowSynopsis = new DeepLinkItem.DeepLinkShowSynopsis();
		try {
			if(jsonObject == null) LogUtil.debug(LOGD, "parseShowSynopsis | START extraObject is null");
			else LogUtil.debug(LOGD, "parseShowSynopsis | START " + jsonObject.toString());

			deepLinkShowSynopsis.search_type = getStringValue(jsonObject, "search_type");
			deepLinkShowSynopsis.synop_type_cd = getStringValue(jsonObject, "synop_type_cd");
			deepLinkShowSynopsis.epsd_id = getStringValue(jsonObject, "epsd_id");
			deepLinkShowSynopsis.sris_id = getStringValue(jsonObject, "sris_id");
			deepLinkShowSynopsis.epsd_rslu_id = getStringValue(jsonObject, "epsd_rslu_id");
			deepLinkShowSynopsis.prod_id = getStringValue(jsonObject, "prod_id");
			// Goes through getBooleanYn, so "Y" or "y" gives true, while "N", any other text or a
			// missing key gives false.
			deepLinkShowSynopsis.possn_yn = getBooleanYn(jsonObject, "possn_yn");
			deepLinkShowSynopsis.btrack_id = getStringValue(jsonObject, "btrack_id");
			deepLinkShowSynopsis.session_id = getStringValue(jsonObject, "session_id");
			deepLinkShowSynopsis.uxreference = getStringValue(jsonObject, "uxreference");
			deepLinkShowSynopsis.track_id = getStringValue(jsonObject, "track_id");
			deepLinkShowSynopsis.duplicate_id = getStringValue(jsonObject, "duplicate_id");
			deepLinkShowSynopsis.meta_typ_cd = getStringValue(jsonObject, "meta_typ_cd");

			deepLinkShowSynopsis.sris_yn = getBooleanYn(jsonObject, "sris_yn");
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.debug(LOGD, "parseShowSynopsis | END " + deepLinkShowSynopsis.toString());
		return deepLinkShowSynopsis;
	}

	/**
	 * Follows the same pattern as parseShowSynopsis with the play-related keys. start_time is kept
	 * as the raw string and is not parsed into a time.
	 */
	public DeepLinkItem.DeepLinkPlaySynopsis parsePlaySynopsis(JSONObject jsonObject) {
		DeepLinkItem.DeepLinkPlaySynopsis deepLinkPlaySynopsis = new DeepLinkItem.DeepLinkPlaySynopsis();

		try {
			if(jsonObject == null) LogUtil.debug(LOGD, "parsePlaySynopsis | START extraObject is null");
			else LogUtil.debug(LOGD, "parsePlaySynopsis | START " + jsonObject.toString());

			deepLinkPlaySynopsis.search_type = getStringValue(jsonObject, "search_type");
			deepLinkPlaySynopsis.synop_type_cd = getStringValue(jsonObject, "synop_type_cd");
			deepLinkPlaySynopsis.epsd_id = getStringValue(jsonObject, "epsd_id");
			deepLinkPlaySynopsis.sris_id = getStringValue(jsonObject, "sris_id");
			deepLinkPlaySynopsis.epsd_rslu_id = getStringValue(jsonObject, "epsd_rslu_id");
			deepLinkPlaySynopsis.duplicate_id = getStringValue(jsonObject, "duplicate_id");
			deepLinkPlaySynopsis.section_flag = getStringValue(jsonObject, "section_flag");
			deepLinkPlaySynopsis.corner_id = getStringValue(jsonObject, "corner_id");
			deepLinkPlaySynopsis.group_id = getStringValue(jsonObject, "group_id");
			deepLinkPlaySynopsis.start_time = getStringValue(jsonObject, "start_time");
			deepLinkPlaySynopsis.meta_typ_cd = getStringValue(jsonObject, "meta_typ_cd");

		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.debug(LOGD, "parsePlaySynopsis | END " + deepLinkPlaySynopsis.toString());
		return deepLinkPlaySynopsis;
	}

	/**
	 * Reads only epsd_id and epsd_rslu_id. Any other keys in the object are ignored.
	 */
	public DeepLinkItem.DeepLinkClipPlaySynopsis parseClipPlaySynopsis(JSONObject jsonObject) {
		DeepLinkItem.DeepLinkClipPlaySynopsis deepLinkClipPlaySynopsis = new DeepLinkItem.DeepLinkClipPlaySynopsis();

		try {
			if(jsonObject == null) LogUtil.debug(LOGD, "parseClipPlaySynopsis | START extraObject is null");
			else LogUtil.debug(LOGD, "parseClipPlaySynopsis | START " + jsonObject.toString());

			deepLinkClipPlaySynopsis.epsd_id = getStringValue(jsonObject, "epsd_id");
			deepLinkClipPlaySynopsis.epsd_rslu_id = getStringValue(jsonObject, "epsd_rslu_id");

		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.debug(LOGD, "DeepLinkClipPlaySynopsis | END " + deepLinkClipPlaySynopsis.toString());
		return deepLinkClipPlaySynopsis;
	}

	/**
	 * The JSON keys are snake_case while the item fields are camelCase, so the key strings here,
	 * not the field names, must match the payload. kids_yn is stored as its raw string rather than
	 * converted with getBooleanYn.
	 */
	public DeepLinkItem.DeepLinkPlayLive parsePlayLiveInfo(JSONObject jsonObject) {
		DeepLinkItem.DeepLinkPlayLive deepLinkPlayLive = new DeepLinkItem.DeepLinkPlayLive();

		try {
			if(jsonObject == null) LogUtil.debug(LOGD, "parsePlayLiveInfo | START extraObject is null");
			else LogUtil.debug(LOGD, "parsePlayLiveInfo | START " + jsonObject.toString());

			deepLinkPlayLive.channelNo = getStringValue(jsonObject, "channel_no");
			deepLinkPlayLive.serviceId = getStringValue(jsonObject, "service_id");
			deepLinkPlayLive.KidsYN = getStringValue(jsonObject, "kids_yn");

		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtil.debug(LOGD, "parsePlayLiveInfo | END " + deepLinkPlayLive.toString());
		return deepLinkPlayLive;
	}

	public DeepLinkItem.DeepLinkShowPerson parseShowPerson(JSONObject jsonObject) {
		DeepLinkItem.DeepLinkShowPerson deepLinkShowPerson = new DeepLinkItem.DeepLinkShowPerson();

		try {
			if(jsonObject == null) LogUtil.debug(LOGD, "parseShowPerson | START extraObject is null");
			else LogUtil.debug(LOGD, "parseShowPerson | START " + jsonObject.toString());

			deepLinkShowPerson.personId = getStringValue(jsonObject, "person_id");

		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtil.debug(LOGD, "parseShowPerson | END " + deepLinkShowPerson.toString());
		return deepLinkShowPerson;
	}

	public DeepLinkItem.DeepLinkGoMenu parseGoMenu(JSONObject jsonObject) {
		DeepLinkItem.DeepLinkGoMenu deepLinkGoMenu = new DeepLinkItem.DeepLinkGoMenu();

		try {
			if(jsonObject == null) LogUtil.debug(LOGD, "parseGoMenu | START extraObject is null");
			else LogUtil.debug(LOGD, "parseGoMenu | START " + jsonObject.toString());

			// ctrlType is fixed to "Menu" whatever the input holds. It is set before the gnb read,
			// so it keeps its value even if that read throws.
			deepLinkGoMenu.ctrlType = "Menu";
			deepLinkGoMenu.gnb = getStringValue(jsonObject, "gnb");

		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtil.debug(LOGD, "parseGoMenu | END " + deepLinkGoMenu.toString());
		return deepLinkGoMenu;
	}

	/**
	 * start_time and end_time are copied as plain strings, with no parsing or check that one
	 * precedes the other.
	 */
	public DeepLinkItem.DeepLinkGoReserve parseGoReserve(JSONObject jsonObject) {
		DeepLinkItem.DeepLinkGoReserve deepLinkGoReserve = new DeepLinkItem.DeepLinkGoReserve();

		try {
			if(jsonObject == null) LogUtil.debug(LOGD, "parseGoReserve | START extraObject is null");
			else LogUtil.debug(LOGD, "parseGoReserve | START " + jsonObject.toString());

			deepLinkGoReserve.channelNo = getStringValue(jsonObject, "channel_no");
			deepLinkGoReserve.serviceId = getStringValue(jsonObject, "service_id");
			deepLinkGoReserve.channelName = getStringValue(jsonObject, "channel_name");
			deepLinkGoReserve.programName = getStringValue(jsonObject, "program_name");
			deepLinkGoReserve.startTime = getStringValue(jsonObject, "start_time");
			deepLinkGoReserve.endTime = getStringValue(jsonObject, "end_time");

		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.debug(LOGD, "parseGoReserve | END " + deepLinkGoReserve.toString());
		return deepLinkGoReserve;
	}

	public DeepLinkItem.DeepLinkGoTvApp parseGoTvApp(JSONObject jsonObject) {
		DeepLinkItem.DeepLinkGoTvApp deepLinkGoTvApp = new DeepLinkItem.DeepLinkGoTvApp();

		try {
			if(jsonObject == null) LogUtil.debug(LOGD, "parseGoTvApp | START extraObject is null");
			else LogUtil.debug(LOGD, "parseGoTvApp | START " + jsonObject.toString());

			deepLinkGoTvApp.package_name = getStringValue(jsonObject, "package_name");
			// org.json key lookup is case-sensitive, so the payload must spell this key exactly as
			// "vass_Id" for vass_id to be filled.
			deepLinkGoTvApp.vass_id = getStringValue(jsonObject, "vass_Id");

		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.debug(LOGD, "DeepLinkGoTvApp | END " + deepLinkGoTvApp.toString());
		return deepLinkGoTvApp;
	}

	public DeepLinkItem.DeepLinkGoChangeServer parserGoChangeServer(JSONObject jsonObject) {
		DeepLinkItem.DeepLinkGoChangeServer deepLinkGoChangeServer = new DeepLinkItem.DeepLinkGoChangeServer();

		try {
			if(jsonObject == null) LogUtil.debug(LOGD, "parserGoChangeServer | START extraObject is null");
			else LogUtil.debug(LOGD, "parserGoChangeServer | START " + jsonObject.toString());

			deepLinkGoChangeServer.serverType = getStringValue(jsonObject, "server_type");

		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.debug(LOGD, "parserGoChangeServer | END " + deepLinkGoChangeServer.toString());
		return deepLinkGoChangeServer;
	}

	public DeepLinkItem.DeepLinkRcuButtonResponse parserRcuButtonResponse(JSONObject jsonObject) {
		DeepLinkItem.DeepLinkRcuButtonResponse deepLinkRcuButtonResponse = new DeepLinkItem.DeepLinkRcuButtonResponse();

		try {
			if(jsonObject == null) LogUtil.debug(LOGD, "parserRcuButtonResponse | START extraObject is null");
			else LogUtil.debug(LOGD, "parserRcuButtonResponse | START " + jsonObject.toString());

			deepLinkRcuButtonResponse.action = getStringValue(jsonObject, "action");
			deepLinkRcuButtonResponse.key = getStringValue(jsonObject, "key");

		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.debug(LOGD, "parserRcuButtonResponse | END " + deepLinkRcuButtonResponse.toString());
		return deepLinkRcuButtonResponse;
	}

	public DeepLinkItem.DeepLinkShowToast parsershowToast(JSONObject jsonObject) {
		DeepLinkItem.DeepLinkShowToast deepLinkShowToast = new DeepLinkItem.DeepLinkShowToast();

		try {
			if(jsonObject == null) LogUtil.debug(LOGD, "parsershowToast | START extraObject is null");
			else LogUtil.debug(LOGD, "parsershowToast | START " + jsonObject.toString());

			deepLinkShowToast.toast = getStringValue(jsonObject, "toast");

		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.debug(LOGD, "parsershowToast | END " + deepLinkShowToast.toString());
		return deepLinkShowToast;
	}

	/**
	 * Rebuilds selected synopsis fields into a navigation string shaped as {path, from,
	 * use_loading, parameters}. Two keys are renamed on the way: prod_id is written as prd_id and
	 * synop_type_cd as synon_typ_cd. Returns "" if building fails, for example when jsonObject is
	 * null.
	 */
	public String mappingRelativeAppDeeplink(String path, JSONObject jsonObject) {
		String result = "";

		try {
			JSONObject parametersObject = new JSONObject();
			String epsd_id = getStringValue(jsonObject, "epsd_id");
			String epsd_rslu_id = getStringValue(jsonObject, "epsd_rslu_id");
			parametersObject.put("epsd_id", epsd_id);
			parametersObject.put("epsd_rslu_id", epsd_rslu_id);
			parametersObject.put("sris_id", getStringValue(jsonObject, "sris_id"));
			// search_type is not copied from the input. It is derived by
			// DeepLinkUtil.getSearchType from the two ids read above, which is why they are held
			// in locals.
			parametersObject.put("search_type",DeepLinkUtil.getSearchType(epsd_id, epsd_rslu_id));
			parametersObject.put("prd_id", getStringValue(jsonObject, "prod_id"));
			parametersObject.put("synon_typ_cd",getStringValue(jsonObject, "synop_type_cd"));

			JSONObject resultObject = new JSONObject();
			resultObject.put("path", path);
			// from and use_loading are fixed values, so only path and parameters vary with the
			// input.
			resultObject.put("from", "NUGU");
			resultObject.put("use_loading", "Y");
			resultObject.put("parameters", parametersObject);

			result = resultObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtil.debug(LOGD, "mappingRelativeAppDeeplink | " + path + " | " + result);
		return result;
	}

	/**
	 * Builds a navigation string whose parameters hold only menu_id. For example, path "p" and
	 * menuId "m" give {"path":"p","use_loading":"Y","parameters":{"menu_id":"m"}}, though key
	 * order in the output may vary. Unlike mappingRelativeAppDeeplink, no from key is written.
	 */
	public String mappingMenuMoveDeeplink(String path, String menuId) {
		String result = "";

		try {
			JSONObject parametersObject = new JSONObject();
			parametersObject.put("menu_id", menuId);

			JSONObject resultObject = new JSONObject();
			resultObject.put("path", path);
			resultObject.put("use_loading", "Y");
			resultObject.put("parameters", parametersObject);

			result = resultObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtil.debug(LOGD, "mappingMenuMoveDeeplink | " + path + " | " + result);
		return result;
	}

	/**
	 * jsonObject must be non-null: the START log dereferences it outside the try, so a null
	 * argument throws a NullPointerException to the caller instead of yielding an empty item.
	 */
	public DeepLinkItem.DeepLinkGoSeniorMenu parseGoSeniorMenu(JSONObject jsonObject) {
		LogUtil.debug(LOGD, "parseGoSeniorMenu | START " + jsonObject.toString());
		DeepLinkItem.DeepLinkGoSeniorMenu seniorMenu = new DeepLinkItem.DeepLinkGoSeniorMenu();
		try {
			seniorMenu.menu_value = getStringValue(jsonObject, "menu_value");
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.debug(LOGD, "parseGoSeniorMenu | END " + seniorMenu.toString());
		return seniorMenu;
	}

	/**
	 * The same precondition as parseGoSeniorMenu holds here: the START log runs outside the try,
	 * so jsonObject must be non-null.
	 */
	public DeepLinkItem.DeepLinkNUGUConnect parseNUGUConnect(JSONObject jsonObject) {
		LogUtil.debug(LOGD, "parseNUGUConnect | START " + jsonObject.toString());
		DeepLinkItem.DeepLinkNUGUConnect nuguConnect = new DeepLinkItem.DeepLinkNUGUConnect();
		try {
			nuguConnect.connectivity = getStringValue(jsonObject, "connectivity");
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.debug(LOGD, "parseNUGUConnect | END " + nuguConnect.toString());
		return nuguConnect;
	}

	/**
	 * Takes the menu value from the menu_url key and writes it under menu_id. A missing menu_url
	 * gives an empty menu_id, and a null jsonObject makes getStringValue throw, so "" is returned.
	 */
	public String mappingMenuMoveDeeplink(String path, JSONObject jsonObject) {
		String result = "";

		try {
			JSONObject parametersObject = new JSONObject();
			String menuUrl = getStringValue(jsonObject,"menu_url");
			parametersObject.put("menu_id", menuUrl);

			JSONObject resultObject = new JSONObject();
			resultObject.put("path", path);
			resultObject.put("use_loading", "Y");
			resultObject.put("parameters", parametersObject);

			result = resultObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtil.debug(LOGD, "mappingMenuMoveDeeplink | " + path + " | " + result);
		return result;
	}

	/**
	 * Returns "" instead of throwing when key is absent, and it is the only public helper.
	 * jsonObject must be non-null, and a JSONException from getString propagates to the caller.
	 */
	public String getStringValue(JSONObject jsonObject, String key) throws JSONException {
		String sResult = "";
		if(jsonObject.has(key)) sResult = jsonObject.getString(key);
		return sResult;
	}

	/**
	 * Compares case-insensitively, so "Y" and "y" give true, while "N", "yes" or a missing key
	 * give false.
	 */
	private boolean getBooleanYn(JSONObject jsonObject, String key) throws JSONException {
		boolean bResult = false;
		if(jsonObject.has(key) && "Y".equalsIgnoreCase(jsonObject.getString(key))) bResult = true;
		return bResult;
	}

	/**
	 * Returns a new empty JSONObject when key is absent, so chained lookups such as the domain
	 * read in parseDefaultInfo keep working. If the key holds something other than an object,
	 * getJSONObject throws a JSONException to the caller.
	 */
	private JSONObject getJsonObject(JSONObject jsonObject, String key) throws JSONException {
		JSONObject jResult = new JSONObject();
		if(jsonObject.has(key)) jResult = jsonObject.getJSONObject(key);
		return jResult;
	}
}
