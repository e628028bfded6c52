/*
 * Holds the data of one smart notice and the actions it can launch, as the base for notice popups.
 * onActivityCreated copies each notice field from the transition bundle into protected fields,
 * which subclasses render with the bind methods and expose through the getters. The launch helpers
 * take a JSON string, use its call_typ_cd to choose a menu or synopsis path through
 * getAppMenuSynop, and read call_url from it. sendExtra wraps the result as a JSON extra and
 * launches the app package in mAppId, while sendWebMenu sends a menu move or synopsis request
 * through SendInterfaceManager.
 */
package com.evtavik.google.tv.popupFragment.notice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.imageloader.ImageLoader;
import com.evtavik.google.tv.common.imageloader.ImageRequest;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.send.SendIfNext301;
import com.evtavik.google.tv.interfaces.send.SendIfNext308;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.payment.vod.SEARCH_TYPE;
import com.evtavik.google.tv.push.PushManager;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.tvapp.TvAppManager;
import com.evtavik.google.tv.tvapp.data.AppLaunchItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SmartNotice Android TV - Application
 */
@SuppressWarnings({"SameParameterValue", "JavadocBlankLines"})
public class SmartNoticeBase extends PopupFragment {

    /**
     * 타이틀/설명 유무에 따라 적용하는 레이아웃 값 (dp)
     */
    private final float TITLETEXT_TOPMARGIN = 44.5f;
    // Heights in dp for the description view of a notice with no title: the first is used without
    // a landing code, the second with one.
    private final float DESCTEXT_SINGLE_HEIGHT = 44.5f;
    private final int DESCTEXT_SINGLE_HEIGHT_COUPON = 106;

    private static final String LOGD = "SmartNoticeBase";
    protected PushManager.ePUSH_MASSAGE mNoticeType;
    protected Object mJsonObject;
    // Filled only by onActivityCreated, so the bind methods and getters give useful results only
    // after it runs.
    protected String mTitle, mDesc, mInformation, mImage, mValue, mAppId, mDisCountId, mLandingCode;
    // JSON keys and path names shared by the menu and synopsis helpers; "menu" and "synopsis" are
    // also the path values written into the app extra.
    private String Parse_menu = "menu";
    private String Parse_synopsis = "synopsis";
    private String Parse_call_type = "call_typ_cd";
    private String Parse_menu_id = "menu_id";
    private String Parse_call_url = "call_url";


    // String constants inside an annotation type serve as the synopsis type codes that
    // getSynonType returns.
    public @interface SYNON_TYP_CD {
         String SNIPPET = "01"; // 숏폼
         String SEASON = "02"; // 시즌
         String GWSYNOP = "03"; // 현편
         String VODRELATED = "04"; // VOD
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mTitle = getTransitionBundle().getString(SmartNoticeManager.DATA_SMART_NOTICE_TITLE);
        mDesc = getTransitionBundle().getString(SmartNoticeManager.DATA_SMART_NOTICE_DESC);
        mInformation = getTransitionBundle().getString(SmartNoticeManager.DATA_SMART_NOTICE_INFORMATION);
        mImage = getTransitionBundle().getString(SmartNoticeManager.DATA_SMART_NOTICE_IMAGE);
        // The stored object is cast, so the bundle must hold an ePUSH_MASSAGE or null under this
        // key.
        mNoticeType = (PushManager.ePUSH_MASSAGE) getTransitionBundle().getObject(SmartNoticeManager.DATA_SMART_NOTICE_TYPE);

        mValue = getTransitionBundle().getString(SmartNoticeManager.DATA_SMART_NOTICE_VALUE);
        mAppId = getTransitionBundle().getString(SmartNoticeManager.DATA_SMART_NOTICE_APP_ID);

        mDisCountId = getTransitionBundle().getString(SmartNoticeManager.DATA_SMART_NOTICE_DISCOUNT_ID);
        mLandingCode = getTransitionBundle().getString(SmartNoticeManager.DATA_SMART_NOTICE_LANDING_CODE);
        mJsonObject = getTransitionBundle().getObject(SmartNoticeManager.DATA_SMART_NOTICE_JSONOBJECT);
    }

    protected void bindTitle() {
        // isTitleNull stays true when a title is present, and isDescNull stays true when a
        // description is present; together they decide each view's visibility at the end.
        boolean isTitleNull = true;
        TextView subTitleView = (TextView) findViewById(R.id.smart_notice_title);
        TextView descView = (TextView) findViewById(R.id.smart_notice_desc);
        // With no title, the description view gets a fixed height and is pinned to the parent's
        // top and bottom, which centres it: 106 dp tall with a landing code, 44.5 dp without.
        if (TextUtils.isEmpty(mTitle)) {
            isTitleNull = false;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) descView.getLayoutParams();  // descView height 동적으로 설정.
            if(!TextUtils.isEmpty(mLandingCode)){
                layoutParams.height = AndroidUtil.changeDP2Pixel(DESCTEXT_SINGLE_HEIGHT_COUPON);
                layoutParams.topToTop = ((ViewGroup)descView.getParent()).getId();
                layoutParams.bottomToBottom = ((ViewGroup)descView.getParent()).getId();
            }else{
                layoutParams.height = AndroidUtil.changeDP2Pixel(DESCTEXT_SINGLE_HEIGHT);
                layoutParams.topToTop = ((ViewGroup)descView.getParent()).getId();
                layoutParams.bottomToBottom = ((ViewGroup)descView.getParent()).getId();
            }
            descView.setLayoutParams(layoutParams);
        } else {
            subTitleView.setText(mTitle);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) subTitleView.getLayoutParams();
            // With a title, the 44.5 dp top margin is applied only when a landing code exists;
            // otherwise the margin from the layout is kept.
            if(!TextUtils.isEmpty(mLandingCode)){
                layoutParams.topMargin = AndroidUtil.changeDP2Pixel(TITLETEXT_TOPMARGIN);
            }
            subTitleView.setLayoutParams(layoutParams);
        }
        boolean isDescNull = true;
        if (!TextUtils.isEmpty(mDesc)) {
            // Leading spaces are stripped before the description is shown.
            descView.setText(descReWriting(mDesc));
        } else {
            isDescNull = false;
        }
        // When there is a title but no description, the title's top margin is overwritten with 110
        // dp if a landing code exists, else 44.5 dp; for example, title "A", an empty description
        // and landing code "X" give 110 dp.
        if (isTitleNull && isDescNull == false) {  // 정보석 거리값 상단으로
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) subTitleView.getLayoutParams();
            if(!TextUtils.isEmpty(mLandingCode)){
                layoutParams.topMargin = AndroidUtil.changeDP2Pixel( 110);
            }else{
                layoutParams.topMargin = AndroidUtil.changeDP2Pixel(TITLETEXT_TOPMARGIN);
            }
            subTitleView.setLayoutParams(layoutParams);
        }
        // Each view is visible only when its text is non-empty, and TextUtils.isEmpty treats null
        // and an empty string alike.
        if(isTitleNull == true) {
            subTitleView.setVisibility(View.VISIBLE);
        } else {
            subTitleView.setVisibility(View.GONE);
        }

        if(isDescNull == true){
            descView.setVisibility(View.VISIBLE);
        }else{
            descView.setVisibility(View.GONE);
        }
    }

    /**
     * desc 앞에 빈칸 이슈 처리
     * @param desc
     * @return
     */
    private String descReWriting(String desc) {
        // Strips leading ' ' characters only, so tabs and other whitespace stay: "   abc" finds
        // idx 3 and returns "abc", while a string of only spaces leaves idx at -1 and is returned
        // unchanged.
        String result = desc;
        int idx = -1;
        try {
            for(int i=0; i<desc.length(); i++){
                if(desc.charAt(i) != ' '){
                    idx = i;
                    break;
                }
            }
            if(idx > -1) {
                result = desc.substring(idx, desc.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.debug(LOGD, "descReWriting() " + " desc : " + desc + " , result : " + result);
        return result;
    }

    protected void bindInformation() {
        // A null leaves the layout's text as it is, while an empty string clears it.
        if (mInformation != null) {
            TextView informationView = (TextView) findViewById(R.id.smart_notice_information);
            informationView.setText(mInformation);
        }
    }

    protected void bindImage() {
        try {
            ImageView imageview = (ImageView) findViewById(R.id.smart_notice_image);
            // The request asks for the image at size "574_322"; any exception from the lookup or
            // the load is printed, and the popup carries on without the image.
            ImageLoader.loadImage(new ImageRequest.Builder(imageview, mImage).setSize("574_322").build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void bindRedKey() {
        ImageView imageview = (ImageView) findViewById(R.id.smart_notice_red_key);
        Res.setBackground(imageview, Res.drawable.combined_shape);
    }


    // These getters return the fields set in onActivityCreated and hold null until it has run.
    public PushManager.ePUSH_MASSAGE getType() {
        return mNoticeType;
    }

    public String getValue() {
        return mValue;
    }

    public String getLandingCode() {
        return mLandingCode;
    }

    public Object getObject() {
        return mJsonObject;
    }



    public String getAppId(){
        return mAppId;
    }


    // Maps a call type code to a path, ignoring case: "503" gives synopsis, and every other value,
    // including "501", null and the empty string, gives menu.
    public String getAppMenuSynop(String callType) {
        String apptype = Parse_menu;
        if ("501".equalsIgnoreCase(callType)) {
            apptype = Parse_menu;
        } else if ("503".equalsIgnoreCase(callType)) {
            apptype = Parse_synopsis;
        } else {
            apptype = Parse_menu;
        }
        return apptype;
    }

    public void sendExtra(String appValue) {
      try {
        // The whole string must parse as a JSON object; a parse failure lands in the catch and
        // nothing is launched.
        JSONObject jsonObject = new JSONObject(appValue);
        String apptype = Parse_menu;
        if (!appValue.isEmpty()) {
            String callType = getStringValue(jsonObject, Parse_call_type);
            apptype = getAppMenuSynop(callType);
        }
            // For example, {"call_typ_cd":"501","call_url":"M1"} yields the extra
            // {"path":"menu","parameters":{"menu_id":"M1"}}.
            String extra = mappingRelativeAppSmartNotice(apptype, jsonObject);

            Bundle bundle = new Bundle();
            bundle.putString("DATA_EXTRA", extra);
            MainActivity mainActivity = STBGlobal.getInstance().getMainActivity();
            // The app named by mAppId is launched only when the global MainActivity is available;
            // otherwise the built extra is discarded without notice.
            if (mainActivity != null) {
                AppLaunchItem launchItem = new AppLaunchItem();
                launchItem.setPackageName(mAppId);
                launchItem.setBundle(bundle);
                TvAppManager.getInstance(mainActivity).launchTvApp(launchItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Builds the extra as a path plus a parameters object; any other apptype gets empty
    // parameters, and any exception leaves the returned string empty.
    public String mappingRelativeAppSmartNotice(String apptype, JSONObject appValue) {
        String extra = "";
        try {
            JSONObject paramJsonObject = new JSONObject();
            if (Parse_menu.equalsIgnoreCase(apptype)) {
                paramJsonObject.put(Parse_menu_id, getStringValue(appValue, Parse_call_url));
            } else if (Parse_synopsis.equalsIgnoreCase(apptype)) {
                String call_url = getStringValue(appValue, Parse_call_url);
                String synon_type_cd = "10";
                String sris_id = "";
                String epsd_id = "";
                String[] nea = {""};
                // Segment 0 is the type code, segment 1 is skipped, segment 2 becomes sris_id and
                // segment 3 epsd_id, so "20/x/S1/E1" gives "20", "S1" and "E1". With three
                // segments, or with five or more, epsd_id stays empty, and an empty call_url
                // splits into one empty segment that getSynonType maps to "01".
                nea = call_url.split("/");

                if (nea.length > 0) {
                    synon_type_cd = nea[0];
                    if (nea.length >= 3) {
                        sris_id = nea[2];
                    }
                    if (nea.length == 4) {
                        epsd_id = nea[3];
                    }
                }
                paramJsonObject.put("epsd_id", epsd_id);
                paramJsonObject.put("sris_id", sris_id);
                // Converted through getSynonType, so "20/x/S1/E1" is sent with synon_typ_cd "01".
                paramJsonObject.put("synon_typ_cd", getSynonType(synon_type_cd));
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("path", apptype);
            jsonObject.put("parameters", paramJsonObject);
            extra = jsonObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.debug(LOGD, "mappingRelativeAppSmartNotice | " + apptype + " | " + extra);
        return extra;

    }

    // Parses the string and picks the path as sendExtra does, but hands the path and parsed object
    // to showWebMenu instead of building an extra.
    public void sendWebMenu(String landingType){
        try {

            JSONObject jsonObject = new JSONObject(landingType);
            String apptype = Parse_menu;
            if (!landingType.isEmpty()) {
                String callType = getStringValue(jsonObject, Parse_call_type);
                apptype = getAppMenuSynop(callType);
            }
            showWebMenu(apptype, jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showWebMenu(String apptype, JSONObject appValue){
        try {
            if (Parse_menu.equalsIgnoreCase(apptype)) {
                String palcement = null;
                // The menu path sends call_url as the target of a direct menu move, with a null
                // placement and false.
                SendIfNext308 moveWebapp = new SendIfNext308(getStringValue(appValue, Parse_call_url), palcement, false);
                SendInterfaceManager.getInstance().sendMoveMenuDirect(moveWebapp);

            } else if (Parse_synopsis.equalsIgnoreCase(apptype)) {
                String call_url = getStringValue(appValue, Parse_call_url);
                String synon_type_cd = "10";
                String sris_id = "";
                String epsd_id = "";
                String[] nea = {""};
                // call_url is split into segments exactly as in mappingRelativeAppSmartNotice.
                nea = call_url.split("/");

                if (nea.length > 0) {
                    synon_type_cd = nea[0];
                    if (nea.length >= 3) {
                        sris_id = nea[2];
                    }
                    if (nea.length == 4) {
                        epsd_id = nea[3];
                    }
                }

                SendIfNext301 sendIfNext301 = new SendIfNext301(SendIfNext301.MenuType.synopsis);
                // The SRIS_EPSD search type is set only when an epsd_id was found, which means
                // call_url had exactly four segments.
                if(!TextUtils.isEmpty(epsd_id)) {
                    sendIfNext301.setSearch_type(SEARCH_TYPE.SRIS_EPSD.getValue());
                }
                sendIfNext301.setEpsd_id(epsd_id);
                sendIfNext301.setSris_id(sris_id);
                sendIfNext301.setSeeingPath(SSMEnumData.eSeeingPathType.ETC);
                sendIfNext301.setSenior("Y");//고객의 노령 시청 제한 대상 여부

                SendInterfaceManager.getInstance().moveWebAppMenu(sendIfNext301);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        LogUtil.debug(LOGD, "mappingRelativeAppSmartNotice | " + apptype + " | ");

    }

    // A missing key yields an empty string instead of an exception; a present key is read with
    // getString, whose JSONException passes to the caller's catch.
    private String getStringValue(JSONObject jsonObject, String jsonKey) throws JSONException {
        String hasValue = "";
        if (jsonObject.has(jsonKey)) {
            hasValue = jsonObject.getString(jsonKey);
        }
        return hasValue;
    }

    // Codes are compared ignoring case: "10" maps to "02", "20" and "04" map to "01", "06" maps to
    // "04", and anything else, including "", maps to "01".
    private String getSynonType(String synon_type_cd) {
        String apptype = SYNON_TYP_CD.SNIPPET;
        if ("10".equalsIgnoreCase(synon_type_cd)) {
            apptype = SYNON_TYP_CD.SEASON;
        } else if ("20".equalsIgnoreCase(synon_type_cd)) {
            apptype = SYNON_TYP_CD.SNIPPET;
        } else if ("04".equalsIgnoreCase(synon_type_cd)) {
            apptype = SYNON_TYP_CD.SNIPPET;
        } else if ("06".equalsIgnoreCase(synon_type_cd)) {
            apptype = SYNON_TYP_CD.VODRELATED;
        }
        return apptype;
    }


    @Override
    protected int getViewResourceID() {
        // Returns 0 here; subclasses such as SmartNoticeBanner return their own layout.
        return 0;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    protected String getLogTag() {
        return null;
    }

}
