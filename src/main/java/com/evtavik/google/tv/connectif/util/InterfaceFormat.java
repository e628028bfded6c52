/*
 * Defines the string vocabulary used to read interface JSON messages: message kinds, command
 * names, contents names and the common top-level keys. Each enum pairs a constant with its wire
 * string in value. Its static get scans values() in declaration order for a case-insensitive match
 * and falls back to NONE when nothing matches. PaymentInterface relies on COMMAND.get to pick its
 * dispatch branch.
 */
package com.evtavik.google.tv.connectif.util;

public class InterfaceFormat {

	/**
	 * Kind of message; NONE carries an empty string, so an empty input maps back to NONE.
	 */
	public static enum TYPE {

		NONE( "" ),
		REQUEST( "request" ),
		RESPONSE( "response" ),
		NOTIFY( "notify" );

		public final String value;

		private TYPE( String strType )
		{
			value = strType;
		}

		/**
		 * Linear scan over every constant; equalsIgnoreCase(null) is false, so get(null) returns
		 * NONE. Example: get("Notify") returns NOTIFY, and get("reply") returns NONE.
		 */
		public static TYPE get( String strType )
		{
			TYPE eTYPE = TYPE.NONE;
			for ( TYPE eValue : TYPE.values() )
			{
				if ( eValue.value.equalsIgnoreCase( strType ) )
				{
					eTYPE = eValue;
					break;
				}
			}
			return eTYPE;
		}

	};

	/**
	 * Command names as they appear in messages; some start lower-case ("controlVod",
	 * "checkAgeLimit", "sendMenuNaviLog"), which get tolerates because it ignores case. A new
	 * command takes effect only with both an entry here and a branch in
	 * PaymentInterface.dataParser.
	 */
	public static enum COMMAND {

		NONE( "" ),
		STB_INFO( "StbInfo" ),
		RESERVATION_INFO( "ReservationInfo" ),
		PLAY_INFO( "PlayInfo" ),
		GET_CHANNEL_SETTING_INFO( "GetChannelSettingInfo" ),
		MENU_NAVIGATION_NATIVE( "MenuNavigationNative" ),
		LIVE_TV_SERVICE( "LiveTvService" ),
		VOD_STOP( "StopVod" ),
		PLAY_PIP( "PlayPip" ),
		TOKEN_REQUEST( "RequestToken" ),
		OPEN_POPUP( "OpenPopup" ),
		LAUNCH_APP( "LaunchApp" ),
		DELETE_RECENT_VOD( "DeleteRecentVod" ),
		SET_FAVORITE( "SetFavorite" ),
		RELOAD( "Reload" ),
		ENCRYPT_DATA( "EncryptData" ),
		DEVICE_INFO( "DeviceInfo" ),
		OPEN_POPUP_TV_COMMERCE( "OpenPopupTvCommerce" ),
		RESIZE_MAIN_PLAYER( "ResizeMainPlayer" ),
		OPEN_TOAST( "OpenToast" ),
		MONTHLY_PURCHASE( "MonthlyPurchase" ),
		OKSUSU_PURCHASE_INFO( "OksusuPurchaseInfo" ),
		GET_GATE_WAY_IP_ADDRESS( "GetGateWayIpAddress" ),
		CHECK_CONNECTION_NUGU_MOBILE( "CheckConnectionNuguMobile" ),
		GET_CHANNEL_INFO( "GetChannelInfo" ),
		GET_SIMPLE_REMOTE_KEYPAD_STATUS( "GetSimpleRemoteKeypadStatus" ),
		GET_SYSTEM_PROPERTY( "GetSystemProperty" ),
		DELETE_APP( "DeleteApp" ),
		CONTROL_VOD( "controlVod" ),
		GET_INSTALLED_TV_APP( "GetInstalledTvApp" ),
		GET_NOTIFICATION_COUNT( "GetNotificationCount" ),
		GET_APP_AND_GAME_INFO( "GetAppAndGameInfo" ),
		SET_CHANNEL_INFORMATION( "SetChannelInformation" ),
		GET_CURRENT_PLAY_TIME( "GetCurrentPlayTime" ),
		GET_FAMILY_INFO( "GetFamilyInfo" ),
		GET_WIFI_SIGNAL_LEVEL( "GetWiFiSignalLevel" ),
		GET_NATIVE_STATE( "GetNativeState" ),
		PLAY_FAST_CHANNEL( "PlayFastChannel" ),
		PLAY( "Play" ),
		CACHE_DATA( "CacheData" ),
		GET_APPLICATION_IMAGE( "GetApplicationImage" ),
		MENU_NAVIGATION_WEB( "MenuNavigationWeb" ),
		PREPARE_VOD_PLAY("PrepareVodPlay"),
		SET_CHANNEL_JOIN_STATE( "SetChannelJoinState" ),
		SHOW_KIDS_ZONE_ALARM_WIDGET( "ShowKidsZoneAlarmWidget" ),
		MENU_HOT_KEY_NAVIGATION_WEB( "MenuHotKeyNavigationWeb" ),
		REFRESH_PROPERTY( "RefreshProperty" ),
		REFRESH_VOD_OTP( "RefreshVodOtp" ),
		DIRECT_MENU( "DirectMenu" ),
		SET_MONTHLY_PRODUCT_JOIN_STATE( "SetMonthlyProductJoinState" ),
		CHECK_WEB_STATE( "CheckWebState" ),
		SEND_VOICE_COMMAND( "SendVoiceCommand" ),
		MOVE_VIRTUAL_CHANNEL( "MoveVirtualChannel" ),
		PURCHASE( "Purchase" ),
		CHECK_AGE_LIMIT( "checkAgeLimit" ),
		REQUEST_PURCHASE( "RequestPurchase" ),
		KEY_INFO( "KeyInfo" ),
		ISQMS_INFO( "IsqmsInfo" ),
		WEB_HIDE_NOTI( "WebHideNoti" ),
		DELIVERY_TEXT( "DeliveryText" ),
		PIP_PLAY_STATE( "PipPlayState" ),
		WEB_SHOW_NOTI( "WebShowNoti" ),
		WEB_MENU_STATE( "WebMenuState" ),
		SEND_TV_APP_LIST( "SendTvAppList" ),
		NOTIFY_CLEAR_SCREEN( "NotifyClearScreen" ),
		PPM_CANCEL_NOTI( "PPMCancelNoti" ),
		TAS_LOG( "TasLog" ),
		CHECK_NETWORK( "CheckNetwork" ),
		SHOW_EMERGENCY_POPUP( "ShowEmergencyPopup" ),
		REMAIN_PLAY_TIME( "RemainPlayTime" ),
		REFRESH_ME_TV_DATA( "RefreshMeTvData" ),
		TEXT_INPUT_STATUS( "TextInputStatus" ),
		SHOW_SIMPLE_REMOTE_KEYPAD( "ShowSimpleRemoteKeypad" ),
		SEND_NUGU_LOG( "SendNuguLog" ),
		REFRESH_WEB_SCREEN( "RefreshWebScreen" ),
		CLOSE_NATIVE_SCREEN( "CloseNativeScreen" ),
		CHANGE_PLAY_INFO( "ChangePlayInfo" ),
		SEND_SOS_AGENT_LOG( "SendSosAgentLog" ),
		SET_MAIN_PLAYER_SOUND( "SetMainPlayerSound" ),
		LAUNCH_EXTERNAL_APP( "LaunchExternalApp" ),
		UPDATE_PUSH_INFO( "UpdatePushInfo" ),
		SEND_MENU_NAVI_LOG( "sendMenuNaviLog" ),
		SET_NUGU_HISTORY( "setNuguHistory" ),
		SEND_SHORT_CUT( "sendShortCut" ),
		SEND_QSM2_LOG( "sendQsm2Log" ),
		SEND_DISCOUNT_INFO( "sendDiscountInfo" ),
		SEND_COMMAND( "sendCommand" ),
		SEND_NATIVE_LIFE_CYCLE( "sendNativeLifeCycle" ),;

		/**
		 * The exact command string; get compares incoming names against it.
		 */
		public final String value;

		private COMMAND( String strCommand )
		{
			value = strCommand;
		}

		/**
		 * Returns the first match in declaration order, so if two values ever differed only by
		 * case the earlier one would win. Example: get("PLAYINFO") returns PLAY_INFO, get("Play")
		 * returns PLAY, and get("Unknown") returns NONE.
		 */
		public static COMMAND get( String strCommand )
		{
			COMMAND eCOMMAND = COMMAND.NONE;
			for ( COMMAND eValue : COMMAND.values() )
			{
				if ( eValue.value.equalsIgnoreCase( strCommand ) )
				{
					eCOMMAND = eValue;
					break;
				}
			}
			return eCOMMAND;
		}

	};

	/**
	 * Has only NONE, so get returns NONE for every input.
	 */
	public static enum CONTENTS {

		NONE( "" );

		public final String value;

		private CONTENTS( String strContents )
		{
			value = strContents;
		}

		public static CONTENTS get( String strContents )
		{
			CONTENTS eCONTENTS = CONTENTS.NONE;
			for ( CONTENTS eValue : CONTENTS.values() )
			{
				if ( eValue.value.equalsIgnoreCase( strContents ) )
				{
					eCONTENTS = eValue;
					break;
				}
			}
			return eCONTENTS;
		}

	};

	/**
	 * The same key strings as the IFData constants, as an enum so that a key string can be mapped
	 * back to a constant.
	 */
	public static enum eIF_COMMON_KEY {

		NONE( "" ),
		TYPE( "TYPE" ),
		COMMAND( "COMMAND" ),
		CONTENTS( "CONTENTS" ),
		DATA( "DATA" );

		public final String value;

		private eIF_COMMON_KEY( String value )
		{
			this.value = value;
		}

		/**
		 * Same case-insensitive scan as the other enums. Example: get("type") returns TYPE, and an
		 * unrecognised key returns NONE.
		 */
		public static eIF_COMMON_KEY get( String strValue )
		{
			eIF_COMMON_KEY eKey = eIF_COMMON_KEY.NONE;

			for ( eIF_COMMON_KEY values : eIF_COMMON_KEY.values() )
			{
				if ( values.value.equalsIgnoreCase( strValue ) )
				{
					eKey = values;
					break;
				}
			}
			return eKey;
		}

	};


}
