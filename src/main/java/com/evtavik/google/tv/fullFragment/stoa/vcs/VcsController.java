package com.evtavik.google.tv.fullFragment.stoa.vcs;

/**
 * VCS 처리를 정의
 */
public abstract class VcsController {
	public static final String TAG = "VcsController";

    // VOD 상태
    public static final int VOD_STATE_START = 0;        /**<  VOD 시작 **/
    public static final int VOD_STATE_STOP = 1;         /**<  VOD 중지 **/
    public static final int VOD_STATE_EOF = 2;          /**<  VOD 스트림 끝 : 완료 **/
    public static final int VOD_STATE_ERROR = 3;        /**<  VOD 에러 **/

    /**
     * Starts empty rather than null, so callers can compare these before any VOD has been started.
     */
    protected String mContentId = ""; /**< VOD 관련 컨텐츠 ID **/
    protected String mContentUrl = ""; /**< VOD 관련 컨텐츠 URL **/

    public static final int MEDIA_CONTROL_PREVIOUS = 0;
    public static final int MEDIA_CONTROL_NEXT = 1;
    public static final int MEDIA_CONTROL_PLAY = 2;
    public static final int MEDIA_CONTROL_PAUSE = 3;

    /** VOD 상태 **/
    public int mVodState = VOD_STATE_STOP;

    /**
     * VOD 콘텐츠 ID
     * @return 콘텐츠 ID
     */
    public String getContentId() {
        return mContentId;
    }

    /**
     * VOD 콘텐츠 URL
     * @return 콘텐츠 URL
     */
    public String getContentUrl() {
        return mContentUrl;
    }

    /**
     * VOD 상태
     * @return 상태
     */
    public int getVodState() {
        return mVodState;
    }

    /**
     * Width, height, x and y describe the video window; the return value reports whether the start
     * was accepted.
     */
    public abstract boolean startVod(String mediaType, String url, int width, int height, int x, int y);

    public abstract void stopVod();

    public abstract void resizeVod(int width, int height, int x, int y);

    /**
     * PIP시 상황에 따라 비디오를 resume 또는 pause 합니다. 풀 모드시 video visible 로 변경됩니다.
     * @param mode  I before_enter, true  resume pip : true
     *                 outside, false resume pip : true
     *                 I before_exit, true resume pip : false
     *
     */
    public abstract void tuneCurrentChannel(boolean mode);

    /**
     * PIP시 상황에 따라 비디오를 중지시킵니다.
     */
    public abstract void stopCurrentChannel();

    /**
     * VOD 미디어 재생시 현재 위치 가져오기
     * @return  현재 재생 위치
     */
    public abstract int getVodCurrentPosition();

    public abstract int getVodDuration();

    /**
     * Convenience overload that sends an extra value of 0 for controls that take no argument.
     */
    public void controlVod(int controlCode) {
        controlVod(controlCode, 0);
    }
    public abstract void controlVod(int controlCode, int extra);
}
