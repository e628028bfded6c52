/*
 * Response for the iTV702S interface, with a nested Gson deserializer for menu lists whose
 * POSTER_INFO and ITEM_INFO members arrive either as one object or as an array. The deserializer
 * first lets a plain Gson fill every ordinary field. It then walks BIZ_CD.DATA by hand and fills
 * the transient POSTER_INFO and ITEM_INFO lists, so both lists are non-null on any object it
 * returns. Unlike the other AMS responses in this package, the result code and message sit
 * directly on BIZ_CD rather than inside DATA.
 */
package com.evtavik.navigator.networklib.service.ams.response;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evtavik.navigator.networklib.service.ams.AMSResponseDto;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 사업자 UI 정보 요청 응답 DTO
 *
 */
public class ResponseAMS_702 extends AMSResponseDto {
	/**
	 * Starts as an empty bizItem, so on a fresh object getResult and getReason return a null code
	 * or message without reaching their catch.
	 */
	public bizItem BIZ_CD = new bizItem();

	@Override
	public String getResult() {
		try {
			// Read straight from BIZ_CD, not from DATA; the catch only comes into play when BIZ_CD
			// itself has been replaced by null.
			return BIZ_CD.RESULT_CD;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public String getReason() {
		try {
			return BIZ_CD.RESULT_MSG;
		} catch (Exception e) {
			return null;
		}
	}

	public class bizItem {
		/**
		 * Result code and message live at BIZ_CD level in this response, which is why getResult
		 * and getReason read them here.
		 */
		public String RESULT_CD = null;
		public String RESULT_MSG = null;
		public String TYPE;
		/**
		 * Null on a new object; only a parse fills it, and the deserializer fails, returning null,
		 * when DATA is absent.
		 */
		public dataItem DATA = null;
	}

	public class dataItem {
		public String VERSION;
		public String ISER_URL;
		/**
		 * Counts arrive as strings, and the deserializer never compares them with the sizes of the
		 * lists it builds.
		 */
		public String POSTER_CNT;
		public String ITEM_CNT;
		public posterItem POSTER_LIST;		// 중복 오브젝트일 경우 순수 Object처리하기 위해 ObjectArray로 생성
		public item ITEM_LIST;				// 중복 오브젝트일 경우 순수 Object처리하기 위해 ObjectArray로 생성
	}

	/**
	 * Has no Gson-visible fields, so the first parsing pass yields an empty posterItem, when
	 * POSTER_LIST is an object, whose list the deserializer then sets.
	 */
	public static class posterItem {
		/**
		 * After a successful deserialize this is never null, though it may be empty.
		 */
		public transient ArrayList<posterInfoItem> POSTER_INFO;	// Gson 변환에서 제외, Deserializer에서 직접 채움
	}

	public static class item {
		public transient ArrayList<itemInfo> ITEM_INFO;			// Gson 변환에서 제외, Deserializer에서 직접 채움
	}

	public static class posterInfoItem {
		public String MENU_CD;
		public String ITEM_ID;
		public String CON_ID;
		public String TITLE;
		public String LINK_TYPE;
		public String PRIORITY;

		public String LINK_NAME;
		public String CALL_TYPE;
		public String CALL_URL;
		public String SERVICE_ID;

		public String I_IMG;
		public String P_IMG;
		public String DESC;

		public String DTL_IMG;
		public String STORY;
		public String GENRE;
		public String PRV_MOV;

		public String PRV_REP_IMG;
		public String HOVER_IMG;
		public String OTT_ID;

		public String VASS_ID;		// vas_id와 다름

		public String KIDS_APP;
		public String PACKAGE_NAME;
		public String DCA_NUM;
		public String UPDATABLE;
		public String APP_RES_W;
		public String APP_RES_H;
		public String I_IMG2;
		public String SE_PRI;
		public String INAPP_PURCHASE;
		public String INAPP_PURCHASE_TYPE;

		public String SENIOR_APP;
		public String GAMEPAD;
		public String GAMEPAD_REQUIRED;
		public String YN_CHILD;
		public String YN_USE;

		public String GROUP_ID;
		public String VERSION_CODE;
		public String LEVEL;

		public String KIDS_YN;
		public String IS_OTT;
		public String DCA_NAME;
		public String BP_NAME;

		public String SERVICE_NAME;
		public String APP_TITLE_IMG;
		public String ANDROID_PACKAGE_NAME;
		public String APP_SNAP_IMG_1;

		public String APP_SNAP_IMG_2;
		public String APP_SNAP_IMG_3;
		public String APP_SNAP_IMG_4;
		public String APP_SNAP_IMG_5;

		public String APP_SNAP_IMG_6;
		public String APP_SNAP_IMG_7;
		public String APP_SNAP_IMG_8;
		public String APP_SNAP_IMG_9;
		public String APP_SNAP_IMG_10;
		public String ISPRELOAD;

		public String INVISIBLE_APP;

		/**
		 * Lower-case names, so default Gson naming fills these only from keys spelled exactly like
		 * this.
		 */
		public String for_ui_package_name;
		public String for_ui_app_version;

	}

	// 메뉴 리스트의값이 하나일경우 Object로 리스트의값이 1개 이상일경우 Object Array로 들어오기때문에 해당 값을 관리하기 위한 Deserializer
	public static class Deserializer implements JsonDeserializer<ResponseAMS_702> {
		@Override
		public ResponseAMS_702 deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws NullPointerException {
			// Returns null for a Java null; any element that is not a JSON object, JsonNull
			// included, makes getAsJsonObject throw IllegalStateException here, outside the try.
			if(json==null || json.getAsJsonObject()==null){
				return null;
			}

			try{
				JsonObject jsonObject = json.getAsJsonObject();
				// A fresh Gson has no adapter registered for ResponseAMS_702, so this parses
				// fields reflectively instead of calling back into this deserializer; transient
				// lists are skipped and stay null.
				Gson gson = new Gson();
				ResponseAMS_702 resObject = gson.fromJson(jsonObject, typeOfT);

				// BIZ_CD, DATA, POSTER_LIST and ITEM_LIST must all be present as objects:
				// getAsJsonObject returns null for a missing member, and the NullPointerException
				// that follows lands in the catch with a null result.
				JsonObject dataObject = json.getAsJsonObject().getAsJsonObject("BIZ_CD").getAsJsonObject("DATA");
				JsonObject posterListObject = dataObject.getAsJsonObject("POSTER_LIST");
				JsonObject itemListObject = dataObject.getAsJsonObject("ITEM_LIST");

				// Both lists are created before either branch runs, so when no entries are found
				// the returned object still holds empty lists rather than null.
				resObject.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO = new ArrayList<ResponseAMS_702.posterInfoItem>();
				resObject.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO = new ArrayList<ResponseAMS_702.itemInfo>();

				// POSTER_INFO 처리

				// 1. POSTER_INFO가 Object인경우
				if(posterListObject.get("POSTER_INFO") instanceof com.google.gson.JsonObject){
					// 하나일때
					JsonObject jObj = posterListObject.getAsJsonObject("POSTER_INFO");
					// Single-object case: the list ends with exactly one entry, so
					// {"POSTER_INFO":{"TITLE":"A"}} gives a one-item list whose TITLE is A.
					if(jObj != null) {
						Gson obj_gson = new Gson();
						// Gson maps keys onto posterInfoItem by field name; keys with no matching
						// field are ignored, and missing keys leave fields null.
						ResponseAMS_702.posterInfoItem jObjItem = obj_gson.fromJson(jObj, ResponseAMS_702.posterInfoItem.class);
						resObject.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.add(jObjItem);
					}
				} else { // 2. POSTER_INFO가 ObjectArray일경우
					// 1개 이상
					JsonArray jArr = posterListObject.getAsJsonArray("POSTER_INFO");
					// This branch also covers a missing POSTER_INFO, where getAsJsonArray returns
					// null and the list stays empty, and an empty array; a string, number or JSON
					// null value fails the cast to JsonArray and ends in the catch.
					if(jArr != null && jArr.size() != 0) {
						// Entries are appended in array order, so a two-element array gives a
						// two-item list.
						for(int i=0; i<jArr.size(); i++){
							// Every element must be an object; any other element fails this cast
							// and the whole response becomes null.
							JsonObject jObj = (JsonObject) jArr.get(i);
							Gson obj_gson = new Gson();
							ResponseAMS_702.posterInfoItem jObjItem = obj_gson.fromJson(jObj, ResponseAMS_702.posterInfoItem.class);
							resObject.BIZ_CD.DATA.POSTER_LIST.POSTER_INFO.add(jObjItem);
						}
					}
				}

				// ITEM_INFO 처리
				// 1. ITEM_INFO가 Object인지 검사
				if(itemListObject.get("ITEM_INFO") instanceof com.google.gson.JsonObject){
					// Same handling as POSTER_INFO but mapped onto itemInfo: one object gives a
					// one-item list.
					JsonObject jObj = itemListObject.getAsJsonObject("ITEM_INFO");
					if(jObj != null) {
						Gson obj_gson = new Gson();
						ResponseAMS_702.itemInfo jObjItem = obj_gson.fromJson(jObj, ResponseAMS_702.itemInfo.class);
						resObject.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.add(jObjItem);
					}
				} else {
					// A missing ITEM_INFO or an empty array leaves the list empty, while a
					// primitive or null value, or a non-object element, ends in the catch.
					JsonArray jArr = itemListObject.getAsJsonArray("ITEM_INFO");
					if(jArr != null && jArr.size() != 0){
						for(int i=0; i<jArr.size(); i++){
							JsonObject jObj = (JsonObject) jArr.get(i);
							Gson obj_gson = new Gson();
							ResponseAMS_702.itemInfo jObjItem = obj_gson.fromJson(jObj, ResponseAMS_702.itemInfo.class);
							resObject.BIZ_CD.DATA.ITEM_LIST.ITEM_INFO.add(jObjItem);
						}
					}
				}

				// Reached only when both lists were built without an exception.
				return resObject;

			} catch(Exception e){
				// The exception is printed rather than rethrown, so the caller only sees the null
				// returned below.
				e.printStackTrace();
			}

			return null;

		}
	}

	/**
	 * Shares most fields with posterInfoItem; PRODUCT_ID, APP_PRI, DISCOUNT_PERIOD and OWN_APP
	 * exist only here, while GROUP_ID exists only there.
	 */
	public static class itemInfo {
		public String ITEM_ID;
		public String MENU_CD;
		public String VASS_ID;
		public String TITLE;

		public String PRIORITY;
		public String LINK_TYPE;
		public String LINK_NAME;
		public String CALL_TYPE;

		public String CALL_URL;
		public String SERVICE_ID;
		public String I_IMG;
		public String P_IMG;

		public String DESC;
		public String DTL_IMG;
		public String STORY;
		public String GENRE;

		public String PRV_MOV;
		public String PRV_REP_IMG;
		public String HOVER_IMG;
		public String OTT_ID;

		public String KIDS_APP;
		public String PACKAGE_NAME;
		public String DCA_NUM;

		public String UPDATABLE;
		public String APP_RES_W;
		public String APP_RES_H;
		public String I_IMG2;

		public String SE_PRI;
		public String CON_ID;
		public String INAPP_PURCHASE;
		public String INAPP_PURCHASE_TYPE;
		public String SENIOR_APP;

		public String GAMEPAD;
		public String GAMEPAD_REQUIRED;
		public String YN_CHILD;
		public String YN_USE;

		public String PRODUCT_ID;
		public String VERSION_CODE;
		public String LEVEL;
		public String KIDS_YN;

		public String IS_OTT;
		public String DCA_NAME;
		public String BP_NAME;
		public String SERVICE_NAME;

		public String APP_TITLE_IMG;
		public String ANDROID_PACKAGE_NAME;
		public String APP_SNAP_IMG_1;
		public String APP_SNAP_IMG_2;

		public String APP_SNAP_IMG_3;
		public String APP_SNAP_IMG_4;
		public String APP_SNAP_IMG_5;
		public String APP_SNAP_IMG_6;

		public String APP_SNAP_IMG_7;
		public String APP_SNAP_IMG_8;
		public String APP_SNAP_IMG_9;
		public String APP_SNAP_IMG_10;

		public String APP_PRI;
		public String DISCOUNT_PERIOD;
		public String ISPRELOAD;
		public String OWN_APP;

		public String INVISIBLE_APP;

		public String for_ui_package_name;
		public String for_ui_app_version;
	}
}
