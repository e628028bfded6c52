/*
 * Shows a full-screen poster slideshow over a paused VOD, cycling downloaded images every five
 * seconds, and turns each remote key press into either a pass-through or a close-and-retry.
 * showScreenPage finds the view, creates a main-looper Handler and sends the first poster message;
 * each handled message loads one poster and schedules the next, until hideScreenPage removes all
 * pending messages. The key listener is attached only while the page is visible and reports
 * through VodScreenCallbackListener. closeVodPauseScreen and commandRefreshVod recheck visibility
 * and player state on the UI thread before acting.
 */
package com.evtavik.google.tv.player.vod;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.server.config.ServerGlobal;

import java.io.File;

public class VodPlayerPauseScreenManager {
	
	private static final String LOG_TAG = "VodPlayerPauseScreenManager";
    private static final int HANDLER_KEY_NEXT_POSTER = 1011;
    private static final int DELAY_LIMIT_TIME = 5 * 1000; // 5초
    
    private VodScreenCallbackListener mListener = null;
    /**
     * Static and fetched once by the first constructor call; every later instance reuses it, and
     * the runOnUiThread calls depend on it being set.
     */
    private static MainActivity mMainActivity = null;
    private static VodPlayerPauseScreenManager sInstance;
    
    private View mScreenView = null;
    
    /**
     * One-based index of the next poster to load; reset to 1 on show and hide, and advanced after
     * each poster is drawn.
     */
    private int mScreenIdx = 1;
    private Handler mHandler = null; 
    
    
    public VodPlayerPauseScreenManager()
    {
        if (mMainActivity == null)
        {
        	mMainActivity = STBGlobal.getInstance().getMainActivity();
        }
    }

    public static VodPlayerPauseScreenManager getInstance() 
    {
        // Created lazily on the first call and then shared by every caller.
        if ( sInstance == null ) sInstance = new VodPlayerPauseScreenManager();

        return sInstance;
    }
    
    public void initLayout() 
    {
        // Skips the lookup when there is no activity or the view was already found, so repeated
        // show calls reuse the first result.
        if ( mMainActivity == null ||  mScreenView != null )  return;

        mScreenView = mMainActivity.findViewById( R.id.id_a_main_vod_screen_page );
    }
    
    /**
     * ScreenPage를 표시한다. 
     */
    public void showScreenPage() {
    	initLayout();
    	
    	// If the view is not in the current layout, nothing is shown and no handler is created.
    	if ( mScreenView == null ) return;
    	
    	if ( mHandler == null ) createHandler();
    	
    	LogUtil.info( LOG_TAG, "showScreenPage" );
    	
    	// Restarts the slideshow from screensaver_ad_01.jpg on every show.
    	mScreenIdx = 1;
		visibleScreenPage(true);
		focusableScreenPage(true);
		
		// true clears any pending poster messages and sends one immediately, so the first poster
		// appears without the five-second wait.
		setDrawableScreen(true);
    }
    
    /**
     * ScreenPage를 숨긴다. 
     */
    public void hideScreenPage(){
    	if ( mScreenView == null ) return;
    	
    	mScreenIdx = 1;
    	LogUtil.info( LOG_TAG, "hideScreenPage" );
    	
    	visibleScreenPage(false);
    	focusableScreenPage(false);
    	
    	if(mHandler != null) {
    		// Dropping every queued message ends the poster loop, because each poster only
    		// schedules the next one from loadDrawableScreen.
    		mHandler.removeCallbacksAndMessages(null);	
    	}
    	
    }
    
    /**
     * ScreenPage를 보여주거나 숨김 처리 한다. 
     * @param visible 보여주거나 숨김 처리
     */
    private void visibleScreenPage(final boolean visible) {
    	if ( mMainActivity == null ) return;
    	
    	// The visibility change is posted to the UI thread, so a call from another thread returns
    	// before it takes effect.
    	mMainActivity.runOnUiThread( () -> {
			int Visible = ( visible ) ? View.VISIBLE : View.GONE;
			
			if ( mScreenView.getVisibility() != Visible ) 
			{
				mScreenView.setVisibility( Visible );
			}
		});
    }
    
    /**
     * ScreenPage의 포커스 설정 한다. 
     * @param visible 포커스 설정 상태
     */
    private void focusableScreenPage(boolean visible) 
    {
		mScreenView.setFocusable(visible);
		mScreenView.setFocusableInTouchMode(visible);
		
		if (visible) {
			// Focus is taken so that remote keys reach mOnKeyListener; the listener is removed on
			// hide so a hidden page cannot trigger a retry.
			mScreenView.requestFocus();
			mScreenView.setOnKeyListener(mOnKeyListener);
		} else {
			mScreenView.setOnKeyListener(null);
		}
	}
    
    private View.OnKeyListener mOnKeyListener = (view, keyCode, event) -> {

		/*
		 *  checkKeyEvent()에서 전파 대상이 아닌 키는 화면을 닫고 VOD 재시도를 요청한다
		 */
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			if ( !checkKeyEvent(event) ) {
				// A key that checkKeyEvent does not pass on closes the page, asks the listener to
				// retry the VOD, and is consumed.
				processRefreshVod();
				return true;
			}
		}
    	return false;
	};
    
    /**
     * ScreenPage를 설정된 Drawable 변경하면서 교체한다. 
     * @param init ScreenPage 첫 표출 상태
     */
    private void setDrawableScreen(boolean init) 
    {
    	if ( mHandler != null ) 
    	{
    		if (init) {
    			mHandler.removeCallbacksAndMessages(null);
    			mHandler.sendEmptyMessage(HANDLER_KEY_NEXT_POSTER);
    		} else {
    			// Later posters wait DELAY_LIMIT_TIME, 5 * 1000 ms, giving one poster every five
    			// seconds.
    			mHandler.sendEmptyMessageDelayed(HANDLER_KEY_NEXT_POSTER, DELAY_LIMIT_TIME);
    		}
    	}
    }
    
    /**
     * 다운로드 받은 포스터를 순서대로 표시한다. 
     * @param init true면 포스터 파일이 없을 때 첫 포스터로 돌아가지 않는다
     */
    private void loadDrawableScreen(boolean init) {
    	FileManager fileManager = FileManager.getInstance();
    	
    	String imgName = getImageName(mScreenIdx);
    	File file = getFile(imgName);
    	
    	// A missing file ends the sequence: with init false the index wraps to 1, so if 03 was
    	// drawn and screensaver_ad_04.jpg is absent, the next tick shows 01 again; with init true
    	// nothing is drawn.
    	if (file == null || !file.exists()) 
    	{
    		LogUtil.info(LOG_TAG, "loadDrawableScreen() " + imgName + " is null or not exist.");
    		if ( init ) return;
    		
    		mScreenIdx = 1;
    		imgName = getImageName(mScreenIdx);
    	}
    	
    	LogUtil.info(LOG_TAG, "loadDrawableScreen() imageName : " + imgName + ", idx : " +mScreenIdx);

    	Drawable drawable = fileManager.getDrawable( mMainActivity, FileManager.IMAGE_FILE_TYPE.UPDATE, imgName );
    	
    	// When no drawable is returned, no next message is scheduled, so the slideshow stops until
    	// the page is shown again.
    	if ( drawable == null ) 
    	{
    		LogUtil.info( LOG_TAG, "loadDrawableScreen() drawable is null" );
    		return;
    	}
    	
    	mScreenView.setBackground(drawable);
    	mScreenIdx++;
    	
    	setDrawableScreen(false);
    }
    

    /*
     * 포스터 이미지명
     */
    private String getImageName(int idx) 
    {
    	StringBuilder fileBuilder = new StringBuilder();
    	
    	fileBuilder.append("screensaver_ad_");
    	// The index is zero-padded to two digits, so 1 gives screensaver_ad_01.jpg and 12 gives
    	// screensaver_ad_12.jpg.
    	fileBuilder.append( String.format("%02d", idx) );
    	fileBuilder.append(".jpg");
    	
    	return fileBuilder.toString();
    }
    
    /*
     * 포스터 이미지명에 대한 파일을 반환한다.
     */
	private File getFile(String fileName) 
	{
		return FileManager.getInstance().getFile(FileManager.IMAGE_FILE_TYPE.UPDATE, fileName);
	}
	
	/**
	 * Returns true when the key should pass on to other handlers and false when the pause page
	 * should close and retry playback; the checks run in order and the first match decides.
	 */
	private boolean checkKeyEvent( KeyEvent keyEvent ) 
	{
		if ( keyEvent == null ) return true;

		int keyCode = keyEvent.getKeyCode();
		// 숫자 키는 전파한다
		if ( keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9 ) {
			 return true;
		}
		// 채널 키와 10412, 10413 키는 화면을 닫고 전파한다
		if ( keyCode == KeyEvent.KEYCODE_CHANNEL_UP ||
				keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN ||
				keyCode == 10412 ||
				keyCode == 10413
				)
		{
			hideScreenPage();
			return true;
		}
		
		KeyEventBundle.eKeyEventType eventType = KeyEventBundle.getKeyEventType( keyCode );
		// Keys with no type, or the favorite-channel type, pass on only when the live bookmark
		// list has entries; otherwise they trigger a retry.
		if ( eventType == null || eventType == KeyEventBundle.eKeyEventType.FAVORITE_CHANNEL ) {
			return !AndroidUtil.isListEmpty( ServerGlobal.getInstance().getLiveBookmarkList() );
		}
		
		eventType = KeyEventBundle.getMode2KeyEventType( keyCode );
		// A key with no mode-2 type passes on; only mode-2 types outside both lists below lead to
		// a retry.
		if ( eventType == null ) return true;
		
		if (eventType == KeyEventBundle.eKeyEventType.TV ||
				eventType == KeyEventBundle.eKeyEventType.GUIDE ||
				eventType == KeyEventBundle.eKeyEventType.SEARCH ||
				eventType == KeyEventBundle.eKeyEventType.MENU ||
				eventType == KeyEventBundle.eKeyEventType.HOT_KEY_MOVIE ||
				eventType == KeyEventBundle.eKeyEventType.HOT_KEY_TV_REPLAY ||
				eventType == KeyEventBundle.eKeyEventType.HOT_KEY_SHOPPING ||
				eventType == KeyEventBundle.eKeyEventType.HOT_KEY_MUTIVIEW  ||
				eventType == KeyEventBundle.eKeyEventType.KIDSZONE ||
				eventType == KeyEventBundle.eKeyEventType.GENRE_SCHEDULE) {
			
			return true;
			
		} else {
			
			LogUtil.info(LOG_TAG, "checkKeyEvent() keyEventType : " + eventType);
			
			// Battery-status types also pass on, so a remote battery report does not close the
			// page.
			if ( eventType == KeyEventBundle.eKeyEventType.NORMAL_BATTERY ||
					eventType == KeyEventBundle.eKeyEventType.LOW_BATTERY ||
					eventType == KeyEventBundle.eKeyEventType.EMPTY_BATTERY ) {
				
				return true;
			}
		}
		
		return false;
	}

    public void setCallbackListener(VodScreenCallbackListener listener) {
    	mListener = listener;
    }
    
    public interface VodScreenCallbackListener {
    	
        void processVodRetry();
    }

    public boolean isVisibleVodPauseScreen() 
    { 
    	return (mScreenView != null && mScreenView.getVisibility() == View.VISIBLE);
    }
    
    public void closeVodPauseScreen(boolean inBackground) 
    {
    	// Checked here to avoid posting needless work, and again inside the runnable because
    	// visibility, player type or playback may change before it runs.
    	if( !isVisibleVodPauseScreen() ||
    			PlayerManager.MediaType.VOD != STBGlobal.getInstance().getCurrentPlayerType() ) return;

    	LogUtil.info(LOG_TAG, "closeVodPauseScreen()#0  " + inBackground);
		mMainActivity.runOnUiThread( () -> {
			LogUtil.info(LOG_TAG, "closeVodPauseScreen()#1  " + inBackground);
			if ( !isVisibleVodPauseScreen() ||
					PlayerManager.MediaType.VOD != STBGlobal.getInstance().getCurrentPlayerType() ||
					PlayerManager.getInstance(mMainActivity).isMainPlaying() ) {
				return;
			} 
			
			LogUtil.info(LOG_TAG, "closeVodPauseScreen()#2");
			
			// The retry callback is dropped before stopping, so the stopped VOD is not retried
			// through this manager until a new listener is set.
			setCallbackListener(null);
			
			hideScreenPage();
			
    		PlayerManager.getInstance(mMainActivity).stopVODPlayer(inBackground, 4);
		});
    }
    
    private void createHandler() {
		// Bound to the main looper, so loadDrawableScreen and setBackground run on the UI thread
		// whatever thread showScreenPage was called from.
		mHandler =  new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg){
				switch(msg.what){
				case HANDLER_KEY_NEXT_POSTER:
					// 다음 포스터 이미지를 표시한다
					loadDrawableScreen(false);
					break;
				default:
					break;
					}
				}
			};
    }
    
	/**
	 * Hides first so the page and its key listener are gone before the listener starts the retry.
	 */
	private void processRefreshVod() {
		hideScreenPage();
		if ( mListener != null ) {
			mListener.processVodRetry();
		}
	}
	
	public void commandRefreshVod() {
		if ( !isVisibleVodPauseScreen() ||
				PlayerManager.MediaType.VOD != STBGlobal.getInstance().getCurrentPlayerType() ) return;
		
		// Repeats the guard of closeVodPauseScreen, and also skips the retry when the main player
		// is already playing.
		mMainActivity.runOnUiThread( () -> {
			if ( !isVisibleVodPauseScreen() ||
					PlayerManager.MediaType.VOD != STBGlobal.getInstance().getCurrentPlayerType() ||
					PlayerManager.getInstance(mMainActivity).isMainPlaying() ) {
				return;
			}
			
			processRefreshVod();
		});
	}

}
