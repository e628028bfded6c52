/*
 * Plays short sound files from one sound directory through a single SoundMediaPlayer held in a
 * static field, behind a lazily created singleton. playSound appends a bare file name to the
 * directory path from FileManager, stops any sound already playing and starts the new one. The
 * player reports its end or an error through the listener attached when it is built, and both
 * events call destroyMediaPlayer, which releases the player and clears the singleton. The next
 * getInstance call therefore builds a new manager and player. getInstance does no locking.
 */
package com.evtavik.google.tv.player;

import android.text.TextUtils;

import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.LogUtil;

public class SoundMediaPlayerManager {

	private final String LOGD = "SoundMediaPlayerManager";

	public static SoundMediaPlayerManager sInstance;
	private static SoundMediaPlayer sSoundMediaPlayer;

	/**
	 * After destroyMediaPlayer sets sInstance to null, the next call here creates a new instance,
	 * and with it a new player.
	 */
	public static SoundMediaPlayerManager getInstance() {
		if (sInstance == null) {
			sInstance = new SoundMediaPlayerManager();
		}
		return sInstance;
	}

	/**
	 * Each new instance replaces the static player and attaches its own listener, so callbacks
	 * reach the live manager.
	 */
	private SoundMediaPlayerManager() {
		sSoundMediaPlayer = new SoundMediaPlayer();
		initListener();
	}

	private void initListener() {
		sSoundMediaPlayer.setListener(mISoundPlayerListener);
	}

	public void playSound(String fileName) {
		// Null or empty names return before any path is built or the player is touched.
		if (fileName == null || TextUtils.isEmpty(fileName)) {
			LogUtil.info(LOGD, "playSound() fileName is null. or TextUtils.isEmpty() is true. return.");
			return;
		}

		LogUtil.info(LOGD, "playSound() called. fileName : " + fileName);
		String soundFileFullPath = getSoundFileFullPath(fileName);
		LogUtil.info(LOGD, "playSound() filePath : " + soundFileFullPath);

		// The player is null after destroyMediaPlayer, so it is rebuilt and the listener attached
		// again; otherwise completion and error would not reach the manager.
		if (sSoundMediaPlayer == null) {
			LogUtil.info(LOGD, "playSound sSoundMediaPlayer is null.");
			sSoundMediaPlayer = new SoundMediaPlayer();
			initListener();
		}

		// Stopping first keeps only one sound playing, so a new call cuts off the current sound
		// instead of overlapping it.
		if (sSoundMediaPlayer.isPlaying()) {
			sSoundMediaPlayer.stopMedia();
		}
		sSoundMediaPlayer.playMedia(soundFileFullPath);
	}

	private void stopSound() {
		LogUtil.info(LOGD, "stopSound() called.");
		if (sSoundMediaPlayer == null) {
			LogUtil.info(LOGD, "stopSound sSoundMediaPlayer is null. return.");
			return;
		}

		if (sSoundMediaPlayer.isPlaying()) {
			sSoundMediaPlayer.stopMedia();
		}
	}

	public boolean isPlaying() {
		return sSoundMediaPlayer != null && sSoundMediaPlayer.isPlaying();
	}

	/**
	 * Runs on completion and on error, so each sound that ends or fails leaves no player behind.
	 * Clearing sInstance makes getInstance build a fresh manager next time.
	 */
	public void destroyMediaPlayer() {
		LogUtil.info(LOGD, "destroyMediaPlayer() called.");
		if (sSoundMediaPlayer == null) {
			LogUtil.info(LOGD, "destroyMediaPlayer sSoundMediaPlayer is null. return.");
			return;
		}

		if (sSoundMediaPlayer != null) {
			sSoundMediaPlayer.destroy();
		}
		sSoundMediaPlayer = null;
		sInstance = null;
	}

	/**
	 * Plain concatenation with no separator added, so the directory path must end with one: "dir/"
	 * plus "a.mp3" gives "dir/a.mp3".
	 */
	private String getSoundFileFullPath(String fileName) {
		LogUtil.info(LOGD, "getSoundFileFullPath() called. fileName : " + fileName);
		return FileManager.getInstance().getSubPathForKidsSound() + fileName;
	}

	/**
	 * @class 설명 : KidsSoundMediaPlayerListener
	 */
	private ISoundPlayerListener mISoundPlayerListener = new ISoundPlayerListener() {

		/**
		 * startMedia 호출후 비디오 스트림이 시작 되어 있으면 호출
		 */
		@Override
		public void onStart() {
		}

		/**
		 * 영상의 끝에 도달 했을때 호출
		 */
		@Override
		public void onCompletion() {
			destroyMediaPlayer();
		}

		/**
		 * Error가 발생 했을 때 호출 ( video streamming 관련 문제 )
		 */
		@Override
		public void onError() {
			destroyMediaPlayer();
		}
	};

	/**
	 * Contract the player uses to report start, end and error back to this manager.
	 */
	public interface ISoundPlayerListener {
		public void onStart();

		public void onCompletion();

		public void onError();
	}

}
