package com.sk.csplayer;

/**
 * CsPlayer interface, VcsPlayer class and IcsPlayer abstract class extends this
 * class.
 */
public interface CsPlayer {

	/**
	 * Values returned by getType(); TYPE_NULL is -1, outside the valid player types 0 to 2.
	 */
	static final int TYPE_NULL = -1;
	static final int TYPE_VCS = 0;
	static final int TYPE_ICS = 1;
	static final int TYPE_ICS_BK = 2;

	/**
	 * Values returned by getStatus(). STOP is 0, and the states below follow the session from
	 * loading through deletion.
	 */
	static final int STATE_STOP = 0;
	/**
	 * 초기 request부터 session이 맺어 질 때까지
	 */
	static final int STATE_LOADING = 1;
	/**
	 * 초기 로딩에 성공하면 상태는 play로 변경 달라지는 상황은 scap, wap, pause등의 동작에서 일어난다.
	 */
	static final int STATE_PLAY = 2;
	/**
	 * pause 요청에 의해서 변경되는 상태값
	 */
	static final int STATE_PAUSE = 3;
	/**
	 * delete room까지 성공하고 나서의 상태
	 */
	static final int STATE_DELETE_COMPLETE = 4;

	/**
	 * Undocumented state, numbered after STATE_DELETE_COMPLETE.
	 */
	static final int STATE_DEFAULT_IMAGE = 5;

	/**
	 * eventType values for sendKeyEvent: 0 for key down, 1 for key up.
	 */
	static final int KEY_DOWN = 0;
	static final int KEY_UP = 1;

	/**
	 * STB의 CPU보호를 위해 rendering을 중단하거나, rendering을 시작하는 API. 
	 * VCS의 경우에는 무시되는 기능입니다.
	 * 
	 * @param enable to calling onStart method false, when calling onResume method true
	 */
	public void setFrameRendering(boolean enable) ;
	
	/**
	 * current time stamp
	 * 
	 * @return String
	 */
	public String getTimeStamp();

	/**
	 * Player type 반환 (VCS | ICS)
	 * 
	 * @return static final int
	 */
	public int getType();

	/**
	 * Player status 반환
	 * 
	 * @return static final int
	 */
	public int getStatus();

	/**
	 * CloudServer Version 반환
	 * 
	 * @return String
	 */
	public String getCloudVersion();

	/**
	 * time stamp set
	 * 
	 * @param timeStamp String
	 */
	public void setTimeStamp(String timeStamp);


	public void setCsrInfo(String csrIp, int roundRobin);

	/**
	 * Call the main of the VCSPlayer / ICSPlayer thread. If there is no
	 * VCSPlayer / ICSPlayer thread, call CSRManager again to create new
	 * VCSPlayer / ICSPlayer thread.
	 * 
	 * @param baseUrl String
	 * @param appId String
	 * @param sessionType String
	 * @return boolean
	 */
	public boolean resume(String baseUrl, String appId, final String sessionType);

	/**
	 * Vcs 전용
	 *
	 * @param baseUrl String
	 * @param appId String
	 * @param sessionType String
	 */
	public boolean start(String baseUrl, String appId, final String sessionType);

	/**
	 * enter the pause state
	 */
	public void pause();

	/**
	 * enter the stop state
	 */
	public void stop();

	/**
	 * Send a command to the player thread. 
	 *
	 * @param cmd String
	 */
	public void sendCommand(String cmd);

	/**
	 * Run surfaceView. for icsPlayer use
	 * 
	 * @param surfaceView Object
	 */
	public void setSurface(Object surfaceView);

	/**
	 * vcs 전용
	 * @param callback vcsCallback Object
	 */
	public void setCallback(VcsCallback callback);

	
	/**
	 * Remove the vcsCallback Object. disconnect tvservice
	 * 서비스 종료시 disconnect tv service
	 */
	public void removeCallback(); 

	
	/**
	 * Key Event처리
	 * key down = 0, key up = 1
	 * 
	 * @param eventType int
	 * @param keyCode int
	 * @return boolean
	 */
	public boolean sendKeyEvent(int eventType, int keyCode);

	/**
	 * If vcsSurfaceView is null or visibility gone, check DestoryTextureView 
	 */
	public void checkDestoryTextureView();

	/**
	 * clear screen
	 */
	public void clearScreen();

	/**
	 * check visible stream view
	 */
	public boolean isVisible();

	/**
	 * set visible stream view
	 */
	public void setVisible(boolean visible);
	
	/**
	 * 외부에서 접근하실 때, 에러/이벤트 처리를 위한 리스너 등록
	 *
	 * @param listener OnCsPlayerListener
	 */
	public void setOnCsPlayerListener(OnCsPlayerListener listener);
}
