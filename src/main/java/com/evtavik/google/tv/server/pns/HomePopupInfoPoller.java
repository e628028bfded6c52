/*
 * Requests home popup info from the PNS server (interface 401) and hands the parsed result to
 * PushManager. Each run of the DroppableTimer task calls run2, which builds a RequestPNS_401 from
 * ServerGlobal's PNS configuration and current state and sends it through ServerRequest; the reply
 * arrives on ServerResponse callbacks and syncPnsPopup turns it into a PopupInfo. Exceptions
 * thrown while sending go to report, which forwards them to the callback looked up from
 * ServerGlobal at report time.
 */
package com.evtavik.google.tv.server.pns;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.push.PushManager;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.s_etc.DroppableTimer;
import com.evtavik.google.tv.server.s_etc.nullsafe.NullSafe;
import com.evtavik.google.tv.server.s_etc.nullsafe.NullSafeException;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.pns.request.RequestPNS_401;
import com.evtavik.navigator.networklib.service.pns.response.ResponsePNS_401;

public final class HomePopupInfoPoller extends DroppableTimer {
	/**
	 * Private so instances are created only through newInstance.
	 */
	private HomePopupInfoPoller(DroppableTimer.ReportCallback reportCallback) {
		super(reportCallback);
	}

	public static HomePopupInfoPoller newInstance(DroppableTimer.ReportCallback reportCallback) {
		return new HomePopupInfoPoller(reportCallback);
	}

	@Override
	protected void report(Object state) {
		DroppableTimer.ReportCallback reportCallback = ServerGlobal.getInstance().getHomePopupInfoPollerReportCallback();
		if(reportCallback != null) {
			reportCallback.report(state);
		}else {
			SSMUtil.print("server-module", "HomePupupInfoPoller report is Null");
		}
	}
	
	@Override
	protected DroppableTimer.DroppableTimerTask getDroppableTimerTask() {
		// Returns a new task each call; run2 only starts the request, and the result is handled
		// later in the ServerResponse callbacks.
		return new DroppableTimer.DroppableTimerTask() {
			@Override
			public void run2() {
				try {					
					requestPNS401(
							ServerGlobal.getInstance().getCurrentState(),
							new ServerResponse(){
								@Override
								public void onResponse(BaseResponseDto body) {
									// Null replies and replies of any other type are ignored
									// without logging.
									if(body != null && body instanceof ResponsePNS_401) {
										ResponsePNS_401 responsePNS_401 = ((ResponsePNS_401)body);
										// Parse and delivery errors are logged here and never
										// reach report.
										try {
											PopupInfo popupInfo = syncPnsPopup(responsePNS_401);
											PushManager.getInstance().setPNSMessage(popupInfo);
										} catch (Exception e) {
											LogUtil.debug("HomePopupInfoPoller", "pns 401 parser fail");
											e.printStackTrace();
										}
									}
								}
								
								@Override
								public void onFailure(BaseResponseDto body, boolean isNetworkFail, boolean isServerFail, Throwable throwable) {
									LogUtil.debug("HomePopupInfoPoller", "pns 401 fail");
								}
							});
				}catch(Exception e) {
					// Only exceptions thrown while building or sending the request land here;
					// failures inside the response callbacks are handled there.
					HomePopupInfoPoller.this.report(e);
				}
			}
		};
	};
	
	/**
	 * Public, so it can be called with an explicit state and callback; it sends the same fields as
	 * I001GetHomePopupInfo_Internal.buildRequest, but through ServerRequest and RequestPNS_401
	 * instead of PNSCommand.
	 */
	public void requestPNS401(PNSEnum.CurrentState currentState, ServerResponse serverResponse) {
		// cug falls back to "0" when not configured
		String cug = ServerGlobal.getInstance().getPNSConfig().getCUG();
		RequestPNS_401 requestPNS_401	= new RequestPNS_401();
		requestPNS_401.stb_id			= ServerGlobal.getInstance().getPNSConfig().getSTBId();
		requestPNS_401.stb_model		= ServerGlobal.getInstance().getPNSConfig().getSTBModel();
		requestPNS_401.sw_ver			= ServerGlobal.getInstance().getPNSConfig().getSWVersion();
		// UI version and name are fixed strings, identical to those in
		// I001GetHomePopupInfo_Internal.
		requestPNS_401.ui_ver			= "5.0.0";
		requestPNS_401.ui_name			= "BTVUH2V500";
		// Only null becomes "0"; an empty string is sent unchanged. I001GetHomePopupInfo_Internal
		// sends the configured value with no such fallback.
		requestPNS_401.cug				= (cug==null?"0":cug);
		requestPNS_401.state			= PNSUtil.getCode(currentState);
		ServerRequest.INSTANCE.request(requestPNS_401, serverResponse);
		
	}

	/**
	 * Copies reply fields into a new PopupInfo, creating each nested block (style, inline image,
	 * poster, link) only when the reply has it, so absent blocks leave those fields null. With no
	 * popup at all, an empty PopupInfo is returned rather than null, and the caller still passes
	 * it to PushManager.
	 */
	public PopupInfo syncPnsPopup(final ResponsePNS_401 responsePNS_401) throws NullSafeException {
		PopupInfo popupInfo = new PopupInfo();

		if(responsePNS_401.popup != null) {
			popupInfo.m_oServiceTypeString = responsePNS_401.popup.s_type;
			popupInfo.m_oContentStyle = PNSEnum.ContentStyle.m_oCodeEnumMap.find(responsePNS_401.popup.c_style);
			popupInfo.m_oPopupIdString = responsePNS_401.popup.id;
			popupInfo.m_oTitleString = responsePNS_401.popup.title;
			popupInfo.m_oDescriptionString = responsePNS_401.popup.desc;
			// Mapping: service_id fills m_oVASTitleString and vass_id fills m_oVASIdString.
			popupInfo.m_oVASTitleString = responsePNS_401.popup.service_id;
			popupInfo.m_oVASIdString = responsePNS_401.popup.vass_id;
			popupInfo.m_oLogUrlString = responsePNS_401.popup.log_url;

			if(responsePNS_401.popup.p_style != null) {
				popupInfo.m_oPopupStyle = new PopupInfo.PopupStyle();
				popupInfo.m_oPopupStyle.m_oIconMode = PNSEnum.IconMode.m_oCodeEnumMap.find(responsePNS_401.popup.p_style.icon);
				// Any NullSafeException from these conversions leaves the method at once,
				// discarding the partly filled PopupInfo.
				popupInfo.m_oPopupStyle.m_oTimeOutInMillisecondsInteger = NullSafe.getInteger(responsePNS_401.popup.p_style.timeout);
				popupInfo.m_oPopupStyle.m_oBlinkTimeInMillisecondsInteger = NullSafe.getInteger(responsePNS_401.popup.p_style.blinktime);
				popupInfo.m_oPopupStyle.m_oShortcutOption = PNSEnum.ShortcutOption.m_oCodeEnumMap.find(responsePNS_401.popup.p_style.direct);
				popupInfo.m_oPopupStyle.m_oIconType = PNSEnum.IconType.m_oCodeEnumMap.find(responsePNS_401.popup.p_style.icon_type);
				popupInfo.m_oPopupStyle.m_oIsClosableBoolean = NullSafe.getBoolean_yn(responsePNS_401.popup.p_style.closeable_yn);
				popupInfo.m_oPopupStyle.m_oIsPausableBoolean = NullSafe.getBoolean_yn(responsePNS_401.popup.p_style.pausable_yn);
			}

			if(responsePNS_401.popup.i_img_info != null) {
				popupInfo.m_oImageInfo = new PopupInfo.ImageInfo();
				popupInfo.m_oImageInfo.m_oLocationString = responsePNS_401.popup.i_img_info.i_img;
				popupInfo.m_oImageInfo.m_oWidthInteger = NullSafe.getInteger(responsePNS_401.popup.i_img_info.i_img_width);
				popupInfo.m_oImageInfo.m_oHeightInteger = NullSafe.getInteger(responsePNS_401.popup.i_img_info.i_img_height);
			}
			
			if(responsePNS_401.popup.poster_info != null) {
				popupInfo.m_oPosterInfo = new PopupInfo.PosterInfo();
				popupInfo.m_oPosterInfo.m_oLocationString = responsePNS_401.popup.poster_info.poster;
				popupInfo.m_oPosterInfo.m_oLocationType = PNSEnum.LocationType.m_oCodeEnumMap.find(responsePNS_401.popup.poster_info.i_type);
			}

			if(responsePNS_401.popup.link_info != null) {
				popupInfo.m_oLinkInfo = new PopupInfo.LinkInfo();
				popupInfo.m_oLinkInfo.m_oLinkTypeString = responsePNS_401.popup.link_info.link_type;
				popupInfo.m_oLinkInfo.m_oLinkNameString = responsePNS_401.popup.link_info.link_name;
				popupInfo.m_oLinkInfo.m_oCallTypeString = responsePNS_401.popup.link_info.call_type;
				popupInfo.m_oLinkInfo.m_oCallUrlString = responsePNS_401.popup.link_info.call_url;
			}
		}else{
			LogUtil.debug("server-module", "syncPnsPopup() call, popup is null");
		}

		return popupInfo;
	}	
}
