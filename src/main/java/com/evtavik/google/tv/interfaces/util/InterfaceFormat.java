package com.evtavik.google.tv.interfaces.util;

public class InterfaceFormat {

    // type
    public enum TYPE {
        /**
         * NONE is the fallback that get returns for unmatched input.
         */
        NONE(""),
        REQUEST("request"),
        RESPONSE("response"),
        NOTIFY("notify");

        public final String value;

        TYPE(String value) {
            this.value = value;
        }

        /**
         * Matching ignores case, so "NOTIFY" maps to NOTIFY. Null or unknown input gives NONE,
         * because equalsIgnoreCase(null) is false.
         */
        public static TYPE get(String value) {
            TYPE type = NONE;
            for (TYPE item : TYPE.values()) {
                if (item.value.equalsIgnoreCase(value)) {
                    type = item;
                    break;
                }
            }
            return type;
        }
    }

    /**
     * Each value is the exact COMMAND string on the wire. Renaming one breaks the peer, while the
     * Java name can change freely.
     */
    public enum COMMAND {
        NONE(""),

        // start_app
        START_APP("StartApp"),						//application launch
        // stop_app
        STOP_APP("StopApp"),						//application shutdown
        // set_history
        SET_HISTORY("SetHistory"),					//Voice Assist History
        // session_will_close 세션 종료 알림
        SESSION_WILL_CLOSE("SessionWillClose"),		//session will close
        // getStbInfo
        GET_STB_INFO("GetStbInfo"),					//STB 정보 가져오기
        // keep_alive_event
        KEEP_ALIVE_EVENT("KeepAliveEvent"),			//keep alive
        /**
         * Values need not be unique ignoring case. get returns the first match in declaration
         * order, so reordering constants can change lookups.
         */
        MOVE_NATIVE_MENU("MoveNativeMenu"),							//Native Menu 이동
        LIVE_TV_SERVICE("LiveTvService"),								//실시간 서비스 가져오기
        GET_CHANNEL_RESERVATION("GetChannelReservation"),						//예약 서비스 가져오기
        // stop_vod
        STOP_VOD("StopVod"),						//vod stop

        PLAY_PIP("PlayPip"),							//play pip
        // 채널 설정 정보 가져오기
        GET_CHANNEL_SETTING_INFO("GetChannelSettingInfo"),					//채널 설정 정보 (채널 목록) 가져오기
        /**
         * The wire string for the response is "UpdateApiToken", while the request below uses
         * "RequestToken".
         */
        UPDATE_API_TOKEN("UpdateApiToken"),						//Request Token response command name
        // 팝업메시지 처리
        SHOW_POPUP("ShowPopup"),							//팝업메시지 처리
        // TvApp 플레이
        PLAY_TV_APP("PlayTvApp"),								//TV App Play
        // TvApp 삭제
        DELETE_APP("DeleteApp"),							//TV App Delete
        // Set_favorite 하기
        SET_FAVORITE("SetFavorite"),						//Set tvapp's Favorite
        // Play
        PLAY("Play"),									//play
        // control player
        CONTROL_PLAYER("ControlPlayer"),							// control player
        // play fast channel
        PLAY_FAST_CHANNEL("PlayFastChannel"),					// play fast channel

        // player play 정보
        GET_PLAY_INFO("GetPlayInfo"),							// get play information
        SET_KEY_USE_INFO("SetKeyUseInfo"),						// set key use information
        // 기기 정보 요청
        GET_DEVICE_INFO("GetDeviceInfo"),						// get device information
        // 설정 정보변경(Webapp 전용 -> 단말)
        SET_PROPERTY("SetProperty"),							// 설정 정보변경(Webapp 전용 -> 단말)
        // 설정 정보값 가져오기(단말 -> Webapp 전용)
        GET_PROPERTY("GetProperty"),							// 설정 정보값 가져오기(단말 -> Webapp 전용)
        RESIZE_MAIN_PLAYER("ResizeMainPlayer"),						// Main Player Resize
        // 월정액 구매 정보 수신
        UPDATE_MONTHLY_PURCHASE("UpdateMonthlyPurchase"),					// 월정액 구매 정보 수신
        // 앱/게임 정보 수신
        GET_APP_AND_GAME_INFO("GetAppAndGameInfo"),					// 앱/게임 정보 수신
        // OKSUSU 정보 수신
        SET_OKSUSU_PURCHASE_INFO("SetOksusuPurchaseInfo"),					// OKSUSU 정보 수신
        SET_ISQMS_INFO("SetIsqmsInfo"),                                                                  // ISQMS 정보 수신
        // Native 설치된 앱/게임 리스트 전송
        SEND_TV_APP_LIST("SendTvAppList"),						// Native 설치된 앱/게임 리스트 전송
        // Native 메뉴 표출 정보 전송
        SET_WEB_APP_MENU_STATE("SetWebAppMenuState"),					// Native 메뉴 표출 정보 전송
        // Native MNV로그 전송(웹 추천)
        SEND_MENU_NAVI_LOG("SendMenuNaviLog"),						// Native MNV로그 전송(웹 추천)
        SET_MAIN_PLAYER_SOUND("SetMainPlayerSound"),					// Main Player 사운드 설정
        // 시스템 속성값 가져오기
        GET_SYSTEM_PROPERTY("GetSystemProperty"),						// 시스템 속성값 가져오기
        CACHE_DATA("CacheData"),							// cache data
        // 가족 정보 수신
        GET_FAMILY_INFO("GetFamilyInfo"),						// 가족 정보 수신
        // Qsm2로 로그 전송
        SEND_QSM2_LOG("SendQsm2Log"),							// Qsm2로 로그 전송
        // sos emergency agent 전송
        SEND_SOS_AGENT_LOG("SendSosAgentLog"),						// sos emergency agent 전송
        // 할인 정보
        SEND_DISCOUNT_INFO("SendDiscountInfo"),						// 할인 정보
        // 누구 호출(NUGU 사용로그 전달용)
        SEND_NUGU_LOG("SendNuguLog"),							// 누구 호출(NUGU 사용로그 전달용)
        // 누구 이력(NUGU 사용로그 전달용)
        SET_NUGU_HISTORY("SetNuguHistory"),						// 누구 이력(NUGU 사용로그 전달용)
        // 바로연결 알림(단말 -> Webapp)
        SEND_SHORT_CUT("SendShortCut"),							// 바로연결 알림(단말 -> Webapp)
        GET_NATIVE_STATE("GetNativeState"),							// Native 상태 가져오기
        SET_NATIVE_STATE("SetNativeState"),							// Native 상태 설정
        // 어플리케이션 이미지 가져오기
        GET_APPLICATION_IMAGE("GetApplicationImage"),						// 어플리케이션 이미지 가져오기
        // 알림 건수 알림받기
        GET_NOTIFICATION_COUNT("GetNotificationCount"),					    // 알림 건수 알림받기
        SEND_WEB_APP_LOG("SendWebAppLog"),								// Webapp에서 발생된 로그 전송
        GET_APP_INSTALLATION_STATUS("GetAppInstallationStatus"),			// Webapp - 단말 앱 설치 상태
        MOVE_WEB_APP_MENU("MoveWebAppMenu"),							    // Webapp 메뉴 이동
        // Native 화면 요청
        REFRESH_WEB_SCREEN("RefreshWebScreen"),								//Native 화면 요청
        // Join 버튼 상태정보 전달
        SET_CHANNEL_JOIN_STATE("SetChannelJoinState"),						//set channel join state
        // VOD 남은 시간 정보 전달
        SEND_REMAIN_PLAY_TIME("SendRemainPlayTime"),						//send vod remain time
        // DirectMenu 링크로 이동
        MOVE_HOT_KEY_MENU("MoveHotKeyMenu"),							 //change direct menu using link
        // Property 값 변경 요청
        REFRESH_PROPERTY("RefreshProperty"),							 //change property
        // single menu 링크로 이동
        MOVE_DIRECT_MENU("MoveDirectMenu"),							 //change single menu using link
        // 웹뷰에 인풋 텍스트 전달
        SET_REMOTE_INPUT_TEXT("SetRemoteInputText"),						 //send webview input text
        // 결과 전달
        SET_WEB_VIEW_RESULT("SetWebViewResult"),				 		 //send webview result
        // 음성명령 전달
        SEND_VOICE_COMMAND("SendVoiceCommand"),						 //send voice command
        // 구매요청 전달
        PURCHASE("Purchase"),									 //send purchase request
        // 채널 변경
        MOVE_VIRTUAL_CHANNEL("MoveVirtualChannel"),
        // 구매정보 얻기
        REQUEST_PURCHASE("RequestPurchase"),
        SEND_NATIVE_STATE("SendNativeState"),
        SEND_KEY_EVENT("SendKeyEvent"),
        //설치된 TV App 정보 전송
        GET_INSTALLED_TV_APP("GetInstalledTvApp"),				//send installed tvapp
        //WEB 성인/19세 체크
        CHECK_AGE_LIMIT("CheckAgeLimit"),
        WEB_HIDE_NOTI("WebHideNoti"),
        WEB_SHOW_NOTI("WebShowNoti"),
        //native 화면 제거 전송
        NOTIFY_CLEAR_SCREEN("NotifyClearScreen"),										//native 화면 제거 전송
        // 모바일 누구 WIFI, LTE 연결 상태 체크
        CHECK_NETWORK("CheckNetwork"),
        // 모바일 누구 멀티 카메라 제어
        SEND_COMMAND("sendCommand"),
        //Nugu를 통해 들어온 Native 앱의 라이프사이클을 Web이 감지해서 다시 Native에 알려줌
        SEND_NATIVE_LIFE_CYCLE("SendNativeLifeCycle"),
        RELOAD("Reload"),
        ENCRYPT_DATA("EncryptData"),
        //채널 정보, 방송 정보 요청
        GET_CHANNEL_INFO("GetChannelInfo"),
        //Web Main Player 재생 시간정보 요청.
        GET_CURRENT_PLAY_TIME("GetCurrentPlayTime"),
        // 네트워크 연결 정보 요청
        GET_WIFI_SIGNAL_LEVEL("GetWiFiSignalLevel"),
        // 플레이어 재생 정보 변경
        CHANGE_PLAY_INFO("ChangePlayInfo"),

        /**
         * From here on, commands are used in the other direction on the same channel. They follow
         * the same lookup rules.
         */
        STB_INFO("StbInfo"),
        MENU_NAVIGATION_NATIVE("MenuNavigationNative"),
        RESERVATION_INFO("ReservationInfo"),
        /**
         * The Java name and the wire string are ordered differently, so search by value when
         * tracing a message.
         */
        TOKEN_REQUEST("RequestToken"),                       // TOKEN_REQUEST
        OPEN_POPUP("OpenPopup"),                           // Request Popup Open
        PLAY_INFO("PlayInfo"),                            // request_playinfo
        KEY_INFO("KeyInfo"),                             // request_keyuseinfo
        OPEN_TOAST("OpenToast"),                           // alertMoveNative
        CONTROL_VOD("ControlVod"),                         // Control vod

        LAUNCH_APP("LaunchApp"),
        DELETE_RECENT_VOD("DeleteRecentVod"),
        DEVICE_INFO("DeviceInfo"),
        OPEN_POPUP_TV_COMMERCE("OpenPopupTvCommerce"),

        MONTHLY_PURCHASE("MonthlyPurchase"),
        OKSUSU_PURCHASE_INFO("OksusuPurchaseInfo"),
        GET_GATE_WAY_IP_ADDRESS("GetGateWayIpAddress"),
        CHECK_CONNECTION_NUGU_MOBILE("CheckConnectionNuguMobile"),
        SET_CHANNEL_INFORMATION("SetChannelInformation"),
        MENU_NAVIGATION_WEB("MenuNavigationWeb"),
        PREPARE_VOD_PLAY("PrepareVodPlay"),
        SHOW_KIDS_ZONE_ALARM_WIDGET("ShowKidsZoneAlarmWidget"),
        MENU_HOT_KEY_NAVIGATION_WEB("MenuHotKeyNavigationWeb"),
        REFRESH_VOD_OTP("RefreshVodOtp"),
        DIRECT_MENU("DirectMenu"),
        SET_MONTHLY_PRODUCT_JOIN_STATE("SetMonthlyProductJoinState"),
        CHECK_WEB_STATE("CheckWebState"),
        ISQMS_INFO("IsqmsInfo"),

        DELIVERY_TEXT("DeliveryText"),

        PIP_PLAY_STATE("PipPlayState"),

        // webview menu state
        WEB_MENU_STATE("WebMenuState"),

        // PPM 연계 OTP 화면 취소 명령
        PPM_CANCEL_NOTI("PPMCancelNoti"),

        // 가정치안
        SHOW_EMERGENCY_POPUP("ShowEmergencyPopup"),

        REMAIN_PLAY_TIME("RemainPlayTime"),

        REFRESH_ME_TV_DATA("RefreshMeTvData"),

        // Input Status
        TEXT_INPUT_STATUS("TextInputStatus"),

        // Web View Remocon Input Status
        SHOW_SIMPLE_REMOTE_KEYPAD("ShowSimpleRemoteKeypad"),

        // 2 Step Authentication close
        CLOSE_NATIVE_SCREEN("CloseNativeScreen"),

        // 2 Step Authentication open app
        LAUNCH_EXTERNAL_APP("LaunchExternalApp"),

        /**
         * The semicolon ends the constant list. New constants go before it, and get scans them in
         * declaration order.
         */
        UPDATE_PUSH_INFO("UpdatePushInfo");

        public final String value;

        COMMAND(String value) {
            this.value = value;
        }

        /**
         * The loop is a linear scan of about 130 entries on every call. Unknown or null input
         * falls back to NONE.
         */
        public static COMMAND get(String value) {
            COMMAND type = NONE;
            for (COMMAND item : COMMAND.values()) {
                if (item.value.equalsIgnoreCase(value)) {
                    type = item;
                    break;
                }
            }
            return type;
        }
    }

    /**
     * Contents
     */
    public enum CONTENTS {
        /**
         * NONE is the only constant, so get always returns NONE whatever the input.
         */
        NONE(""),
        ;

        public final String value;

        CONTENTS(String value) {
            this.value = value;
        }

        public static CONTENTS get(String value) {
            CONTENTS type = NONE;
            for (CONTENTS item : CONTENTS.values()) {
                if (item.value.equalsIgnoreCase(value)) {
                    type = item;
                    break;
                }
            }
            return type;
        }
    }

    /**
     * IF COMMON KEYS
     */
    public enum eIF_COMMON_KEY {
        /**
         * NONE is the fallback returned by get for unmatched keys.
         */
        NONE(""),
        TYPE("TYPE"),
        COMMAND("COMMAND"),
        CONTENTS("CONTENTS"),
        DATA("DATA");

        public final String value;

        eIF_COMMON_KEY(String value) {
            this.value = value;
        }

        /**
         * Lookup ignores case, so "data" maps to DATA. Null gives NONE.
         */
        public static eIF_COMMON_KEY get(String value) {
            eIF_COMMON_KEY type = NONE;
            for (eIF_COMMON_KEY item : eIF_COMMON_KEY.values()) {
                if (item.value.equalsIgnoreCase(value)) {
                    type = item;
                    break;
                }
            }
            return type;
        }
    }
}
