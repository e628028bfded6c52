/*
 * Exposes native set-top-box functions to the JavaScript of a page shown in a WebView, through
 * methods marked @JavascriptInterface. Most calls check their arguments, wrap them in a small item
 * object and post a message with an integer code to the WebView handler, so the real work runs
 * later on that handler's thread. The other calls either return device values read from
 * STBAPIManager, or call PlayerManager, SendInterfaceManager, NewMenuNaviSendManager or
 * MainActivity directly on the calling thread. The constructor stores the context, handler, window
 * token, IME manager and STB manager, and onDestroy clears them. After onDestroy, calls that go
 * through the handler do nothing and the getters return fallback values. setDefaultURL has to run
 * before startCs, which uses the two stored URLs once and then clears them.
 */
package com.evtavik.google.tv.popupFragment.browser;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;

import com.evtavik.btv.framework.network.BtvNetworkInfo;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.DisplayUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.send.SendIfNext301;
import com.evtavik.google.tv.interfaces.send.SendIfNext308;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.payment.externalModule.TVPay;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_036;

import java.util.ArrayList;
import java.util.Arrays;

// Web 쪽에서 Call Native에서 Android와 연결 해주는 interface
public class JavaScriptInterface
{
	/****************************************************************
	 * Constant Define
	 ****************************************************************/
	private static final String LOGD = "JavaScriptInterface";

	/**
	 * Returned unchanged by expi_getUiVersion and expi_getApiVersion; nothing else reads these two
	 * constants.
	 */
	private static final String UI_VERSION = "5.0";
	private static final String TCOMMERCE_API_VERSION = "1.2";

	// Video 재생 URL Type
	private static final String URL_TYPE_LIVE = "tv://";
	/**
	 * expi_playerOpen tests for these three schemes in order (live, then vod, then menu), so a URL
	 * that contains more than one is routed by the first that matches.
	 */
	private static final String URL_TYPE_VOD = "vod://";
	private static final String URL_TYPE_MENU = "menu://";


	// startCs 에 함께 전달되는 기본 URL
	private String mDefaultImage = "";
	/**
	 * Set by setDefaultURL and read once by startCs, which then resets both to empty strings. A
	 * startCs with no setDefaultURL before it therefore forwards empty strings.
	 */
	private String mDefaultXml = "";

	/****************************************************************
	 * Member Variable
	 ****************************************************************/

	private InputMethodManager mInputMethodManager;

	/**
	 * The constructor sets all of these, and onDestroy sets them back to null.
	 */
	private Context mContext;
	private Handler mWebViewHandler;
	private IBinder mWindowToken;

	/**
	 * Cached singleton that the device getters null-check. Some methods call
	 * STBAPIManager.getInstance() directly instead, so those keep answering after onDestroy.
	 */
	private STBAPIManager mStbApiManager;

	/****************************************************************
	 * [PUBLIC] Constructor
	 ****************************************************************/
	public JavaScriptInterface(Context context, Handler webViewHandler, IBinder windowToken)
	{
		LogUtil.info(LOGD, "JavaScriptInterface() called. create constructor");
		this.mContext = context;
		// The IME service is looked up once, so the context passed in must be non-null.
		this.mInputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		this.mWebViewHandler = webViewHandler;
		this.mWindowToken = windowToken;

		mStbApiManager = STBAPIManager.getInstance();
	}

	public void onDestroy()
	{
		LogUtil.info(LOGD, "onDestroy() called");
		// Every reference is dropped so the bridge no longer holds the context, window or handler
		// once the page is gone.
		if (this.mContext != null) {
			this.mContext = null;
		}
		if (this.mWindowToken != null) {
			this.mWindowToken = null;
		}
		if (this.mInputMethodManager != null) {
			this.mInputMethodManager = null;
		}
		if (mStbApiManager != null){
			mStbApiManager = null;
		}
		if (this.mWebViewHandler != null)
		{
			// Passing null removes every pending callback and message on this handler, so requests
			// already queued by the bridge do not run after teardown.
			this.mWebViewHandler.removeCallbacksAndMessages(null);
			this.mWebViewHandler = null;
		}
	}

	// mWebViewHandler 가 null 이면 (onDestroy 이후) 보내지 않고 false
	private boolean sendToWebView(int what, Object obj)
	{
		// The field is read once into a local, so the null check and the send use the same
		// reference even if onDestroy clears the field in between.
		Handler handler = mWebViewHandler;
		if (handler == null) return false;
		// sendMessage only queues the message; the caller gets true as soon as the request is
		// queued, before the handler has acted on it.
		handler.sendMessage(handler.obtainMessage(what, obj));
		return true;
	}

	@JavascriptInterface
	public void expi_setLogoMode()
	{
		LogUtil.info(LOGD, "expi_setLogoMode");
	}

	@JavascriptInterface
	public void expi_CallResponse(int num, String cmd)
	{
		LogUtil.info(LOGD, "expi_CallResponse num : " + num + ", cmd : " + cmd);

		// Checks the field directly instead of calling sendToWebView, because it posts empty
		// messages that carry no payload.
		if (mWebViewHandler == null) {
			LogUtil.info(LOGD, "expi_CallResponse mWebViewHandler is null");
			return;
		}

		// Only num 0 is handled. The cmd is compared without regard to case: "close" posts code 1,
		// "closeNPrevCh" posts code 40, and any other value is ignored without a log.
		if (num == 0)
		{
			if ("close".equalsIgnoreCase(cmd))
			{
				mWebViewHandler.sendEmptyMessage(1);
			}
			else if ("closeNPrevCh".equalsIgnoreCase(cmd)){
				mWebViewHandler.sendEmptyMessage(40);
			}
		}
	}

	@JavascriptInterface
	public String expi_getStbId()
	{
		// When the manager has been cleared, the method returns the four-letter string "null", not
		// a Java null, so the page has to compare against that text.
		String result = "null";
		if (mStbApiManager == null) {
			LogUtil.info(LOGD, "expi_getStbId mStbApiManager is null");
		}
		else {
			result = mStbApiManager.getSTBId();
		}
		LogUtil.info(LOGD, "expi_getStbId result : " + result);
		return result;
	}

	@JavascriptInterface
	public String expi_getMacAddress()
	{
		String result = "null";
		if (mStbApiManager == null) {
			LogUtil.info(LOGD, "expi_getMacAddress mStbApiManager is null");
		}
		else {
			result = mStbApiManager.getMacAddress();
		}
		LogUtil.info(LOGD, "expi_getMacAddress result : " + result);
		return result;
	}

	@JavascriptInterface
	public String expi_getFirmwareVersion()
	{
		String result = "null";
		if (mStbApiManager == null) {
			LogUtil.info(LOGD, "expi_getFirmwareVersion mStbApiManager is null");
		}
		else {
			result = mStbApiManager.getFirmwareVersion();
		}
		LogUtil.info(LOGD, "expi_getFirmwareVersion result : " + result);
		return result;
	}

	@JavascriptInterface
	public String expi_getStbModel()
	{
		String result = "null";
		if (mStbApiManager == null) {
			LogUtil.info(LOGD, "expi_getStbModel mStbApiManager is null");
		}
		else {
			result = mStbApiManager.getModelName();
		}
		LogUtil.info(LOGD, "expi_getStbModel() result : " + result);
		return result;
	}

	@JavascriptInterface
	public String expi_getPlatformVersion()
	{
		// The platform API level as a decimal string, for example "30" on API level 30.
		String result = String.valueOf(Build.VERSION.SDK_INT);
		LogUtil.info(LOGD, "expi_getPlatformVersion result : " + result);
		return result;
	}

	@JavascriptInterface
	public void expi_HideOsdLogo()
	{
		LogUtil.info(LOGD, "expi_HideOsdLogo called");
	}

	@JavascriptInterface
	public void expi_setImeMode(int mode)
	{
		LogUtil.info(LOGD, "expi_setImeMode");
	}

	@JavascriptInterface
	public void expi_playerOpen(String mediaUrl, int serviceId, int pipFlag, int preBufSize, String saveFlag)
	{
		LogUtil.info(LOGD, "expi_playerOpen mediaUrl : " + mediaUrl
				+ ", serviceId : " + serviceId
				+ ", pipFlag : " + pipFlag
				+ ", preBufSize : " + preBufSize
				+ ", saveFlag : " + saveFlag);


		// An empty URL is dropped before the scheme checks, and so is a null one, because
		// TextUtils.isEmpty treats null as empty.
		if (TextUtils.isEmpty(mediaUrl)) {
			LogUtil.info(LOGD, "expi_playerOpen mediaUrl is isEmpty");
			return;
		}

		if (mWebViewHandler == null) {
			LogUtil.info(LOGD, "expi_playerOpen() mWebViewHandler is null");
			return;
		}

		if(mediaUrl.contains(URL_TYPE_LIVE)) {

			mWebViewHandler.sendMessage(mWebViewHandler.obtainMessage(
					4, mediaUrl.replace(URL_TYPE_LIVE, "")));

		}else if(mediaUrl.contains(URL_TYPE_VOD)){
			mWebViewHandler.sendMessage(mWebViewHandler.obtainMessage(
					3, mediaUrl.replace(URL_TYPE_VOD, "")));
		}else if(mediaUrl.contains(URL_TYPE_MENU)) {
			String menuUrl = mediaUrl.replace(URL_TYPE_MENU, "");
			LogUtil.info(LOGD, "expi_playerOpen | " + menuUrl );
			mWebViewHandler.sendMessage(mWebViewHandler.obtainMessage(
					39, menuUrl));
		}
	}


	@JavascriptInterface
	public void expi_toast(String strLine1, String strLine2, String strLine3)
	{
		LogUtil.info(LOGD, "expi_toast called. strLine1 : " + strLine1 + ", strLine2 : " + strLine2 + ", strLine3 : " + strLine3);

		// If all three lines are null or empty, no toast is shown. This return also guarantees
		// that the removal further down always has an element to remove.
		if (TextUtils.isEmpty(strLine1) && TextUtils.isEmpty(strLine2) && TextUtils.isEmpty(strLine3))
		{
			return;
		}

		// Each non-empty line is added together with a following "\n". For example ("A", "", "C")
		// builds [A, \n, C, \n]; dropping the last entry gives the toast text "A\nC".
		StringBuilder builder = new StringBuilder();
		ArrayList<String> lines = new ArrayList<>();
		if (!TextUtils.isEmpty(strLine1))
		{
			lines.add(strLine1);
			lines.add("\n");
		}
		if (!TextUtils.isEmpty(strLine2))
		{
			lines.add(strLine2);
			lines.add("\n");
		}
		if (!TextUtils.isEmpty(strLine3))
		{
			lines.add(strLine3);
			lines.add("\n");
		}
		// 마지막 줄바꿈 제거
		lines.remove(lines.size() - 1);
		for (String line : lines) {
			builder.append(line);
		}
		AndroidUtil.showToast(mContext, builder.toString());
	}

	@JavascriptInterface
	public void expi_showSoftKeyBoard()
	{
		LogUtil.info(LOGD, "expi_showSoftKeyBoard");
		this.mInputMethodManager.toggleSoftInput(2, 2);
	}

	@JavascriptInterface
	public void expi_hideSoftKeyBoard()
	{
		LogUtil.info(LOGD, "expi_hideSoftKeyBoard");
		// Hides the keyboard attached to the window token given at construction, passing no flags.
		this.mInputMethodManager.hideSoftInputFromWindow(this.mWindowToken, 0);
	}

	@JavascriptInterface
	public void notExistHandleOnKeyDown()
	{
		LogUtil.info(LOGD, "notExistHandleOnKeyDown");

		// Both overloads post code 10 with no payload. The event string in the second overload is
		// only logged, and only that overload logs when the handler is gone.
		sendToWebView(10, null);
	}

	@JavascriptInterface
	public void notExistHandleOnKeyDown(String event)
	{
		LogUtil.info(LOGD, "notExistHandleOnKeyDown e : " + event);
		if (!sendToWebView(10, null)) {
			LogUtil.info(LOGD, "notExistHandleOnKeyDown mWebViewHandler is null");
		}
	}

	// 화면 크기 제어
	@JavascriptInterface
	public void expi_screenResize(int x, int y, int width, int height)
	{
		LogUtil.info(LOGD, "expi_screenResize() x : " + x + ", y : " + y + ", width : " + width + ", height : " + height);
		// Posts code 5 with the rectangle. expi_screenResizeVod posts the same code with the same
		// item type, so the handler cannot tell the two calls apart.
		BtvSTBWebViewRequestCode.TCommerceScreenReizeItem item = new BtvSTBWebViewRequestCode.TCommerceScreenReizeItem();
		item.x = x;
		item.y = y;
		item.width = width;
		item.height = height;

		sendToWebView(5, item);
	}

	@JavascriptInterface
	public String expi_getNetIpAddr()
	{
		LogUtil.info(LOGD, "expi_getNetIpAddr");
		String strIp = "0.0.0.0";

		BtvNetworkInfo networkMap = STBAPIManager.getInstance().getEthernetStatus();
		if (networkMap != null) {
			strIp = networkMap.getIp();
		}
		else {
			LogUtil.info(LOGD, "expi_getNetIpAddr() networkMap is null");
		}

		LogUtil.info(LOGD, "expi_getNetIpAddr() strIp : " + strIp);

		if (TextUtils.isEmpty(strIp)){
			strIp = "0.0.0.0";	// null이면 "0.0.0.0" 로 리턴
		}
		return strIp;
	}

	@JavascriptInterface
	public void expi_DCAon()
	{
		LogUtil.info(LOGD, "expi_DCAon");
		// expi_DCAon posts code 6 and expi_DCAoff posts code 7, neither with a payload.
		sendToWebView(6, null);
	}

	@JavascriptInterface
	public void expi_DCAoff()
	{
		LogUtil.info(LOGD, "expi_DCAoff");
		sendToWebView(7, null);
	}

	@JavascriptInterface
	public String expi_getwidthResolution()
	{
		int screenWidth = 0;

		try
		{
			// Any exception thrown while reading the display size is swallowed, and the method
			// then returns "0".
			screenWidth = DisplayUtil.getDisplaySize(mContext).getWidth();
		}
		catch (Exception e) {
		}
		LogUtil.info(LOGD, "expi_getwidthResolution width: " + screenWidth);
		return Integer.toString(screenWidth);
	}

	@JavascriptInterface
	public String expi_getheightResolution()
	{
		int screenHeight = 0;

		try {
			screenHeight = DisplayUtil.getDisplaySize(mContext).getHeight();
		}
		catch (Exception e) {
		}

		LogUtil.info(LOGD, "expi_getheightResolution height: " + screenHeight);
		return Integer.toString(screenHeight);
	}

	// TCommerce 재생 요청
	@JavascriptInterface
	public void expi_PlayMedia(String format, String contentUrl, String rating, boolean isAdult, boolean hasNextPlay){

		LogUtil.info(LOGD, "expi_PlayMedia format :" + format + ", contentUrl : " + contentUrl + ", rating : " + rating +
				", isAdult : " +  isAdult + ", hasNextPlay : " + hasNextPlay);

		// format and contentUrl are both required. rating may be null and is passed through
		// unchanged with code 35.
		if(TextUtils.isEmpty(format) || TextUtils.isEmpty(contentUrl)){
			LogUtil.info(LOGD, "expi_PlayMedia parameter is empty");
			return;
		}

		PlayTCommItem item = new PlayTCommItem();
		item.format = format;
		item.contentUrl = contentUrl;

		item.rating = rating;
		item.isAdult = isAdult;
		item.hasNextPlay = hasNextPlay;

		sendToWebView(35, item);
	}


	// TCommerce 재생 종료 요청
	@JavascriptInterface
	public void expi_StopMedia(){

		LogUtil.info(LOGD, "expi_StopMedia");
		// The four media-control calls skip the handler. They run PlayerManager directly on the
		// calling thread, using the main activity held by STBGlobal, and they do not check whether
		// onDestroy has run.
		PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).stopMediaTcommerce();
	}


	// TCommerce 재생 위치 이동 요청
	@JavascriptInterface
	public void expi_SeekMedia(int ms){

		LogUtil.info(LOGD, "expi_SeekMedia ms : " + ms);
		PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).seekMediaTcommerce(ms);
	}

	// TCommerce 재생 시간 요청
	@JavascriptInterface
	public int expi_getMediaDuration(){

		LogUtil.info(LOGD, "expi_getMediaDuration");
		return PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).getDurationTcommerce();
	}

	// TCommerce 재생 위치 요청
	@JavascriptInterface
	public int expi_getMediaCurrentPosition(){

		LogUtil.info(LOGD, "expi_getMediaCurrentPosition");
		return PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).getCurrentPositionTcommerce();
	}

	// TCommerce 에서 VOD 시청 화면 크기 제어
	@JavascriptInterface
	public void expi_screenResizeVod(int x, int y, int width, int height)
	{
		LogUtil.info(LOGD, "expi_screenResizeVod x : " + x + ", y : " + y + ", width : " + width + ", height : " + height);
		BtvSTBWebViewRequestCode.TCommerceScreenReizeItem item = new BtvSTBWebViewRequestCode.TCommerceScreenReizeItem();
		item.x = x;
		item.y = y;
		item.width = width;
		item.height = height;

		sendToWebView(5, item);
	}


	/**
	 * TCommerce 월정액 가입여부 확인
	 * productid 에 대한 월정액 상품에 가입여부 확인
	 */
	@JavascriptInterface
	public boolean expi_checkMonthlyProduct(String productId){
		boolean isMonthly = false;
		// An empty productId, or a configuration that hides the monthly menu, answers false
		// without looking at the purchase list.
		if(TextUtils.isEmpty(productId)) return false;

		// 월정액을 보이지않는설정을 한다면 월정액 상품을 기본 false(=일반)으로 처리합니다.
		if(!ServerGlobal.getInstance().IsShowMonthlyMenu()) return false;

		ResponseME_036 monthlingMenuList = ServerGlobal.getInstance().getFixedMonthlyMenuList();

		if(monthlingMenuList != null && monthlingMenuList.purchaseList != null && monthlingMenuList.purchaseList.size() != 0){

			ArrayList<ResponseME_036.PurchaseVodInfo> list = monthlingMenuList.purchaseList;
			for(int i = 0; i < list.size(); i ++){
				// Matching uses endsWith, so a productId matches when it ends with a listed
				// prod_id. For example "X_P100" matches "P100". The loop stops at the first match.
				if(productId.endsWith( list.get(i).prod_id)) {
					isMonthly = true;
					LogUtil.info(LOGD, "expi_checkMonthlyProduct checked");
					break;
				}
			}
		}

		return isMonthly;
	}

	/**
	 * TCommerce 월정액 가입하기
	 * productId의 월정액 상품에가입
	 */
	@JavascriptInterface
	public void expi_joinMonthlyProduct(String productId){

		LogUtil.info(LOGD, "expi_joinMonthlyProduct");

		if(TextUtils.isEmpty(productId)){
			LogUtil.info(LOGD, "expi_joinMonthlyProduct url is empty");
			return;
		}

		// Posts code 34 with the raw productId. Whether the user joins is not reported back
		// through this call.
		sendToWebView(34, productId);
	}

	/**
	 * callUrl 로 메뉴이동 요청
	 */
	@JavascriptInterface
	public void expi_moveMenu(String callUrl){
		LogUtil.info(LOGD, "expi_moveMenu callUrl :" + callUrl);

		if(TextUtils.isEmpty(callUrl)){
			LogUtil.info(LOGD, "expi_moveMenu callUrl is empty");
			return;
		}

		sendToWebView(32, callUrl);
	}

	@JavascriptInterface
	public void expi_moveGnbMenu(String callUrl, String scnMethodCode)
	{
		LogUtil.info(LOGD, "expi_moveGnbMenu callUrl :" + callUrl + ", scnMethodCode : " + scnMethodCode);

		// Only callUrl is required; scnMethodCode may be null or empty and is forwarded as given
		// with code 42.
		if(TextUtils.isEmpty(callUrl)) {
			LogUtil.info(LOGD, "expi_moveMenu callUrl or scnMethodCode is empty");
			return;
		}

		TCommMenuItem  item = new TCommMenuItem();
		item.callUrl = callUrl;
		item.scnMethodCode = scnMethodCode;

		sendToWebView(42, item);
	}

	/**
	 * VOD 시놉시스 화면 요청
	 */
	@JavascriptInterface
	public void expi_showVodSynopsis(String contentId, String rating, boolean isAdult, boolean callBackPurchase){
		LogUtil.info(LOGD, "expi_showVodSynopsis contentId : " + contentId + ", rating : " + rating +
				", isAdult : " + isAdult + ", callBackPurchase : " + callBackPurchase);

		// contentId is required. rating, isAdult and callBackPurchase are copied into the item as
		// given and posted with code 33.
		if(TextUtils.isEmpty(contentId)) {
			LogUtil.info(LOGD, "expi_showVodSynopsis contentId is empty");
			return;
		}

		SynopsisTCommItem item = new SynopsisTCommItem();
		item.contentId = contentId;
		item.rating = rating;
		item.isAdult = isAdult;
		item.callBackPurchase = callBackPurchase;

		sendToWebView(33, item);
	}

	/**
	 *  : 다른 어플리케이션 실행을 요청한다.
	 */
	@JavascriptInterface
	public void expi_excuteApp(String callType, String callId){

		LogUtil.info(LOGD, "expi_excuteApp callType : " + callType + ", callId : " + callId);

		if(TextUtils.isEmpty(callType) || TextUtils.isEmpty(callId)) {
			LogUtil.info(LOGD, "expi_excuteApp parameter is empty");
			return;
		}

		// Both parts are joined with a slash, for example callType "A" and callId "B" give "A/B",
		// which is posted with code 36.
		String exeStr = callType + "/" + callId;
		sendToWebView(36, exeStr);
	}

	/**
	 * [TVPay 연동] 콜백
	 */
	@JavascriptInterface
	public void expi_tvpayCallback(String result, String stateCode, String stateMsg){

		LogUtil.info(LOGD, "expi_tvpayCallback | " + result + " | " + stateCode + " | " + stateMsg);

		// The three strings go to the handler unchanged inside TVPay.Return with code 26. No
		// argument is checked here.
		sendToWebView(26, new TVPay.Return(result, stateCode, stateMsg));
	}

	/**
	 * NAds ID
	 */
	@JavascriptInterface
	public String expi_getOneAdId(){
		// Passed straight through from the STBAPIManager singleton, so it does not depend on the
		// cached reference that onDestroy clears.
		return STBAPIManager.getInstance().getNADSID();
	}

	@JavascriptInterface
	public void expi_requestSegCode() {
		sendToWebView(41, null);
	}

	@JavascriptInterface
	public void setDefaultURL(String defaultImage, String defaultXml) {
		LogUtil.info(LOGD, "setDefaultURL defaultImage : " + defaultImage + ", defaultXml : " + defaultXml);
		// The values are only stored here; they take effect when the next startCs reads them.
		mDefaultImage = defaultImage;
		mDefaultXml = defaultXml;
	}

	@JavascriptInterface
	public void startCs(String csrIp, int csrPort, String appId, String subAppId, String code) {
		LogUtil.info(LOGD, "startCs csrIp : " + csrIp + ", csrPort : " + csrPort + ", appId : " + appId + ", subAppId : " + subAppId + ", mediaCode : " + code);
		// csrIp, appId and subAppId must be non-null. code may be null, and csrPort is not
		// range-checked.
		if (csrIp == null || appId == null || subAppId == null) {
			LogUtil.info(LOGD, "startCs invalid parameter");
			return;
		}

		// The stored default URLs are attached to this request and then cleared, so each
		// setDefaultURL applies to exactly one startCs.
		sendToWebView(43, new CSInfoItem(csrIp, csrPort, appId, subAppId, code, mDefaultImage, mDefaultXml));

		mDefaultImage = "";
		mDefaultXml = "";
	}

	@JavascriptInterface
	public void expi_tuneChannel(int channelNumber) {
		LogUtil.info(LOGD, "expi_tuneChannel channelNumber : "+channelNumber);
		// The int is boxed into an Integer to travel as the message object with code 44;
		// expi_setShowTriggerButton boxes its flag as a Boolean in the same way.
		sendToWebView(44, channelNumber);
	}

	/**
	 *  트리거 버튼 노출 설정
	 * isShow : true (true : 설정, false : 해제)
	 */
	@JavascriptInterface
	public void expi_setShowTriggerButton(boolean isShow) {
		LogUtil.info(LOGD, "expi_setShowTriggerButton isShow : "+isShow);
		sendToWebView(45, isShow);
	}

	@JavascriptInterface
	public String expi_getAuthType() {
		// Falls back to "0" when the manager has been cleared; otherwise it returns whatever the
		// manager reports, without checking it.
		String authType = "0";
		if (mStbApiManager == null) {
			LogUtil.info(LOGD, "expi_getAuthType mStbApiManager is null");
		}else {
			authType = mStbApiManager.getAuthType();
		}
		LogUtil.info(LOGD, "expi_getAuthType | " + authType);
		return authType;
	}

	@JavascriptInterface
	public void expi_moveTvAppDetail(String appNm) {
		LogUtil.info(LOGD, "expi_moveTvAppDetail | " + appNm);
		sendToWebView(46, appNm);
	}

	@JavascriptInterface
	public void expi_moveGatewaySynopsis(String synopTypeCd, String seriesId) {
		LogUtil.info(LOGD, "expi_moveGatewaySynopsis | " + synopTypeCd + " | " + seriesId);
		JavaScriptItem.GateWaySynopsis item = new JavaScriptItem.GateWaySynopsis();
		item.synopTypeCd = synopTypeCd;
		item.seriesId = seriesId;
		sendToWebView(47, item);
	}

	/**
	 * 홈 화면 설정값 획득
	 */
	@JavascriptInterface
	public String expi_getHomeScreenType() {
		String result = "";
		if (mStbApiManager != null ) {
			String homeScreenFlag = mStbApiManager.getStartScreen();
			// Only "0" or "1" are passed back. Any other value, including null, gives "", and ""
			// is also returned when the manager has been cleared.
			if("0".equalsIgnoreCase(homeScreenFlag) || "1".equalsIgnoreCase(homeScreenFlag)){
				result = homeScreenFlag;
			}
			LogUtil.info(LOGD, "expi_getHomeScreenType | " + homeScreenFlag + " | " + result);
		}
		return result;
	}

	/**
	 * 홈 화면 설정 값 저장 ("0" 또는 "1" 만 저장)
	 */
	@JavascriptInterface
	public void expi_setHomeScreenType(String homeScreenType) {
		String apiHomeScreenType = "";
		// Calling equalsIgnoreCase on the literal keeps a null argument from throwing. Values
		// other than "0" or "1" leave apiHomeScreenType empty, so nothing is written.
		if ("0".equalsIgnoreCase(homeScreenType) || "1".equalsIgnoreCase(homeScreenType)) {
			apiHomeScreenType = homeScreenType;
		}
		LogUtil.info(LOGD, "expi_setHomeScreenType | " + homeScreenType + " | " + apiHomeScreenType);
		if (!TextUtils.isEmpty(apiHomeScreenType) && mStbApiManager != null) {
			mStbApiManager.setStartScreen(apiHomeScreenType);
		}
	}

	/**
	 * 메뉴화면 이동 요청
	 */
	@JavascriptInterface
	public void expi_moveTargetMenu(String menuId) {
		LogUtil.info(LOGD, "expi_moveTargetMenu | " + menuId);
		if (TextUtils.isEmpty(menuId)) {
			return;
		}

		// Posts code 48 with the menu id; an empty or null id is dropped with no log.
		sendToWebView(48, menuId);
	}

	/**
	 * TV 앱 요청
	 */
	@JavascriptInterface
	public void expi_executeApp(String systemCode, String callId, String value) {
		LogUtil.info(LOGD, "expi_executeApp | " + systemCode + " | " + callId + " | " + value);
		JavaScriptItem.TvAppExtra item = new JavaScriptItem.TvAppExtra();
		// expi_executeApp and expi_executeTvApp both post code 49 with a TvAppExtra but fill
		// different fields. This one sets callType, callId and extra, and the fields it does not
		// set keep their defaults.
		item.callType = systemCode;
		item.callId = callId;
		item.extra = value;

		sendToWebView(49, item);
	}

	/**
	 * 시놉시스 호출
	 */
	@JavascriptInterface
	public int expi_openSynopApp(String appId, String cid) {
		LogUtil.info(LOGD, "expi_openSynopApp | " + appId + " | " + cid);
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(cid)) {
			LogUtil.info(LOGD, "expi_openSynopApp invalid parameter");
			return 0;
		}

		JavaScriptItem.TvAppExtra item = new JavaScriptItem.TvAppExtra();
		item.callId = appId;
		item.extra = cid;
		// Returns 1 only when the request was queued, and 0 for empty arguments or after
		// onDestroy. It does not report whether the synopsis actually opened.
		return sendToWebView(50, item) ? 1 : 0;
	}

	/**
	 * 업데이트 팝업 호출
	 */
	@JavascriptInterface
	public void expi_openServiceUpdate() {
		LogUtil.info(LOGD, "expi_openServiceUpdate");
		sendToWebView(51, null);
	}

	/**
	 * 홈 화면 요청
	 */
	@JavascriptInterface
	public void expi_openHomeScreen() {
		LogUtil.info(LOGD, "expi_openHomeScreen");
		sendToWebView(52, null);
	}

	/**
	 * TV앱 실행 요청
	 */
	@JavascriptInterface
	public void expi_executeTvApp(String callType, String vassId, String packageName, String serviceId) {
		LogUtil.info(LOGD, "expi_executeTvApp callType: " + callType + ", vassId: " + vassId +
				", packageName: " + packageName + ", serviceId: " + serviceId);

		JavaScriptItem.TvAppExtra item = new JavaScriptItem.TvAppExtra();
		item.callType = callType;
		item.vassId = vassId;
		item.packageName = packageName;
		item.serviceId = serviceId;

		// Same code 49 as expi_executeApp. Here callType, vassId, packageName and serviceId are
		// filled, and nothing is validated.
		sendToWebView(49, item);
	}

	/**
	 * 사용자 유형 확인
	 */
	@JavascriptInterface
	public String expi_getUserType(){
		LogUtil.info(LOGD, "expi_getUserType");
		// Read through getInstance(), so it keeps working after onDestroy.
		return STBAPIManager.getInstance().getIPTVType();
	}

	/**
	 * 페이지 유형 및 액션 유형에 따른 LOGCODE Call
	 */
	@JavascriptInterface
	public void expi_sendNaviLog(String pageType, String actionType, String menuName, String menuId,
								 String[] campaignIds, String blockId, String blockName, String result){
		LogUtil.info(LOGD, "expi_sendNaviLog");
		NewMenuNaviActionBody item = new NewMenuNaviActionBody();
		item.setMenuName(menuName);
		item.setMenuId(menuId);
		item.setBlockId(blockId);			// 웹에서 받은 모듈 id
		item.setBlockName(blockName);		// 웹에서 받은 모듈 명
		if( !TextUtils.isEmpty(result) ) {
			// result is set only when it is non-empty; otherwise the body keeps whatever value it
			// starts with.
			item.setResult(result);
		}

		// 웹에서 받은 캠페인 id 리스트
		ArrayList<String> ids = new ArrayList<>();
		// A null or empty campaign array becomes an empty list, so setCampaign never receives
		// null.
		if(campaignIds != null && campaignIds.length > 0){
			ids.addAll(Arrays.asList(campaignIds));
		}
		item.setCampaign(ids);

		NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
		// The page and action ids come from the web strings as given. The built event goes to the
		// singleton send manager on the calling thread.
		builder.setPageIdFromWeb(pageType).setActionIdFromWeb(actionType).setActionBody(item);
		NewMenuNaviSendManager.getInstance().processEvent(builder);
	}

	@JavascriptInterface
	public void expi_blockFocus(String blockId) {
		LogUtil.info(LOGD, "expi_blockFocus menuId: " + blockId);
		// The focus and voucher calls first send their interface request through the
		// SendInterfaceManager singleton and then post code 53 with no payload. The interface
		// request is sent even when the handler is gone.
		SendIfNext308 sendIfNext308 = new SendIfNext308(blockId, null, false);
		SendInterfaceManager.getInstance().sendMoveMenuDirect(sendIfNext308);

		sendToWebView(53, null);
	}

	@JavascriptInterface
	public void expi_productFocus(String productId) {
		LogUtil.info(LOGD, "expi_productFocus productId: " + productId);
		// myVoucher with only the product id; expi_productPurchasePeriod and expi_productAgreement
		// use other menu types and fill other fields.
		SendIfNext301 sendIfNext301 = new SendIfNext301(SendIfNext301.MenuType.myVoucher);
		sendIfNext301.setProductId(productId);

		SendInterfaceManager.getInstance().moveWebAppMenu(sendIfNext301);

		sendToWebView(53, null);
	}

	@JavascriptInterface
	public void expi_productPurchasePeriod(String prdPrcId, String period) {
		LogUtil.info(LOGD, "expi_productPurchasePeriod prdPrcId: " + prdPrcId + ", period: " + period);
		SendIfNext301 sendIfNext301 = new SendIfNext301(SendIfNext301.MenuType.purchaseVoucher);
		sendIfNext301.setPrdPrcId(prdPrcId);
		sendIfNext301.setPeriod(period);

		SendInterfaceManager.getInstance().moveWebAppMenu(sendIfNext301);

		sendToWebView(53, null);
	}

	@JavascriptInterface
	public void expi_productAgreement(String productId, String prdTypCd) {
		LogUtil.info(LOGD, "expi_productAgreement productId: " + productId);
		SendIfNext301 sendIfNext301 = new SendIfNext301(SendIfNext301.MenuType.changeVoucher);
		sendIfNext301.setProductId(productId);
		sendIfNext301.setPrdTypCd(prdTypCd);

		SendInterfaceManager.getInstance().moveWebAppMenu(sendIfNext301);

		sendToWebView(53, null);
	}


	/**
	 * 채널 이동
	 */
	@JavascriptInterface
	public void expi_moveChannel(String sid) {
		LogUtil.info(LOGD, "expi_moveChannel serviceId: " + sid);
		PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
		// The service id is stored under this bundle key as a LIVE play request. If no main
		// activity is registered, the request is dropped.
		playBundle.putString("DATA_STRING_SERVICE_ID", sid);

		MainActivity mainActivity = STBGlobal.getInstance().getMainActivity();
		if(mainActivity == null){
			LogUtil.info(LOGD, "expi_moveChannel mainActivity is null");
			return;
		}
		mainActivity.processBundle(playBundle);
	}

	/**
	 * API 버전 요청
	 */
	@JavascriptInterface
	public String expi_getApiVersion(){
		return TCOMMERCE_API_VERSION;
	}

	/**
	 * UI 버전 요청
	 */
	@JavascriptInterface
	public String expi_getUiVersion(){
		return UI_VERSION;
	}


	@JavascriptInterface
	public String expi_getKeyPadSetting(){

		// A fixed string, returned whatever the device's keypad setting is.
		return "PROPERTY_NEW_REMOCON_KEYPAD";
	}

	/**
	 * VCS Support / Not Support
	 */
	@JavascriptInterface
	public boolean vcsSupport(){
		// Always reports support; no device check is made.
		return true;
	}
}
