/*
 * Plays local audio files through one Android MediaPlayer and runs every player call on a
 * single-thread executor, so calls run one at a time, in the order they were queued, and off the
 * caller's thread. Public methods such as playMedia, stopMedia and resetMedia often change the
 * playback state at once and then queue the player work. The MediaPlayer callbacks check that
 * state and a session id before queuing further work. Moving to Idle starts a new session, so a
 * prepare finished for an earlier request is ignored, and the listener hears onStart, onError and
 * onCompletion.
 */
package com.evtavik.google.tv.player;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.SystemClock;

import com.evtavik.google.tv.common.util.LogUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SoundMediaPlayer {
	private static final String LOGD = "SoundMediaPlayer";

	/**
	 * Replaced by resetSoundMediaPlayer and set to null on release; only tasks on mExecutor change
	 * it after construction.
	 */
	private MediaPlayer mMediaPlayer = null;
	private String mContentURI;
	private PlaybackStateManager mPlaybackStateManager;
	/**
	 * Session id captured when prepareAsync was queued; onPrepared starts playback only while it
	 * still equals the manager's current id.
	 */
	private int mPrepareId;
	private SoundMediaPlayerManager.ISoundPlayerListener mPlayerListener = null;
	/**
	 * Single worker thread that keeps player calls in order; null after destroy, so later calls
	 * quietly queue nothing.
	 */
	private ExecutorService mExecutor = null;
	/**
	 * elapsedRealtime in milliseconds taken just after prepareAsync returns; onPrepared subtracts
	 * it to get mPreparingTime.
	 */
	private long mTimeToPrepare;
	private long mPreparingTime;

	public void setListener(SoundMediaPlayerManager.ISoundPlayerListener listener) {
		mPlayerListener = listener;
	}

	/**
	 * Keeps state and session id under one lock, so the executor thread and the callback thread
	 * see the same values.
	 */
	private class PlaybackStateManager {
		private int mId = 0;
		private PlaybackState mState = PlaybackState.Idle;

		public synchronized void setState(PlaybackState state) {
			LogUtil.info(LOGD, "setState PlaybackState: " + state.toString());
			mState = state;
			// Each return to Idle starts a new playback session
			if (PlaybackState.Idle == mState) {
				if (++mId < 0) {
					mId = 0;
				}
			}
		}

		public synchronized PlaybackState getState() {
			return mState;
		}

		/**
		 * prepareAsync is called and Preparing is set while the lock is held. An onPrepared that
		 * fires at once therefore blocks in getState until Preparing is set. The id is not changed
		 * here, because this path does not go through setState.
		 */
		public synchronized void prepareAsync(MediaPlayer mediaPlayer) {
			mediaPlayer.prepareAsync();
			LogUtil.info(LOGD, "setState PlaybackState: " + PlaybackState.Preparing.toString());
			mState = PlaybackState.Preparing;
		}

		public synchronized int getId() {
			return mId;
		}

		public PlaybackStateManager() {

		}
	}

	/**
	 * Lifecycle values the callbacks check; End follows a release, and setting Idle also starts a
	 * new session.
	 */
	public enum PlaybackState {
		Preparing,
		Prepared,
		Started,
		Completed, 
		Error,
		Idle,
		End		
	}

	/**
	 * The player made here is released by the first queued reset and replaced by a fully
	 * configured one, so any public call queued later runs after that setup.
	 */
	public SoundMediaPlayer() {
		LogUtil.info(LOGD, "SoundMediaPlayer()");

		if (null == mMediaPlayer) {
			mMediaPlayer = new MediaPlayer();
		}
		if (null == mExecutor) {
			mExecutor = Executors.newSingleThreadExecutor();
		}
		mPrepareId = -1;
		mPlaybackStateManager = new PlaybackStateManager();

	    Runnable runnable = () -> {
			resetSoundMediaPlayer();
	    };

	    if (mExecutor != null) {
		    mExecutor.execute(runnable);
	    }
	}

	private final MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			LogUtil.info(LOGD, "onPrepared");
			if (null == mPlaybackStateManager) {
				LogUtil.info(LOGD, "onPrepared: PlaybackStateManager is null");
				return;
			}

			PlaybackState state = mPlaybackStateManager.getState();
			// A prepare that ends after stopMedia, resetMedia or an error has moved the state on
			// from Preparing is dropped.
			if (null == state || PlaybackState.Preparing != state) {
				LogUtil.info(LOGD, "onPrepared: PlaybackState is " + mPlaybackStateManager.getState());
				return;
			}

			// Example: playMedia's task captures id 3; stopMedia then sets Idle and the id becomes
			// 4; this check sees 3 != 4 and returns.
			int id = mPlaybackStateManager.getId();
			if (mPrepareId != id) {
				LogUtil.info(LOGD, "onPrepared: Session is closed");
				return;
			}

			// Milliseconds between just after prepareAsync and this callback; getPreparingTime
			// reads it.
			mPreparingTime = SystemClock.elapsedRealtime() - mTimeToPrepare;

			mPlaybackStateManager.setState(PlaybackState.Prepared);

		    // start runs on the executor, so a stop queued earlier is done first. The id and state
		    // are checked again because either may have changed while this task waited.
		    Runnable runnable = () -> { 
				if (null == mMediaPlayer) {
					LogUtil.info(LOGD, "[onPrepared] mMediaPlayer is null. return.");
					return;
				}

				if (null == mPlaybackStateManager) {
					LogUtil.info(LOGD, "[onPrepared] PlaybackStateManager is null");
					return;
				}
					
				int id1 = mPlaybackStateManager.getId();
				if (mPrepareId != id1) {
					LogUtil.info(LOGD, "[onPrepared] Session is closed");
					return;
				}

				PlaybackState state1 = mPlaybackStateManager.getState();
				if (null == state1 || PlaybackState.Prepared != state1) {
					LogUtil.info(LOGD, "[onPrepared] PlaybackState is " + mPlaybackStateManager.getState());
					return;
				}

				try {
					LogUtil.info(LOGD, "[onPrepared] before MediaPlayer.start()");

					mMediaPlayer.start();

					LogUtil.info(LOGD, "[onPrepared] after MediaPlayer.start()");
				} catch (Exception e) {
					LogUtil.info(LOGD, "[onPrepared] exception MediaPlayer");		
				}
				// Started is set and onStart is sent after the start attempt, including when start
				// threw; getDuration and getCurrentPosition need Started.
				mPlaybackStateManager.setState(PlaybackState.Started);
				if (mPlayerListener != null) {
					mPlayerListener.onStart();
				}
		    };

		    if (mExecutor != null) {
			    mExecutor.execute(runnable);
		    }
		}
	};

	/**
	 * Only logs; returning true marks the info as handled.
	 */
	private final MediaPlayer.OnInfoListener mOnInfoListener = (mp, what, extra) -> {
		LogUtil.info(LOGD, "onInfo what: " + what + ", extra: " + extra);
		return true;
	};

	private final MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			LogUtil.info(LOGD, "onError what: " + what + ", extra: " + extra);
			if (null == mPlaybackStateManager) {
				LogUtil.info(LOGD, "onError: PlaybackStateManager is null");
			} else {
				// Error leaves Preparing and Prepared, so a pending onPrepared or its queued start
				// task will return without starting.
				mPlaybackStateManager.setState(PlaybackState.Error);
				if (mPlayerListener != null) {
					mPlayerListener.onError();
				}
			}
			// Returning true tells MediaPlayer the error is handled, so it does not go on to call
			// the completion callback.
			return true;
		}
	};

	private final MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			LogUtil.info(LOGD, "onCompletion");
			if (null == mPlaybackStateManager) {
				LogUtil.info(LOGD, "onCompletion: PlaybackStateManager is null");
				return;
			}

			// Completed is set at once on the callback thread; the reset and listener call happen
			// later on the executor.
			mPlaybackStateManager.setState(PlaybackState.Completed);

		    Runnable runnable = () -> { 
				if (null == mMediaPlayer) {
					LogUtil.info(LOGD, "[onCompletion] mMediaPlayer is null. return.");
					return;
				}
				boolean isPlaying = false;
				try {
					isPlaying = mMediaPlayer.isPlaying();
				} catch (Exception e) {
					LogUtil.info(LOGD, "onCompletion error");
				}
				// Reset and a new Idle session happen only when the player still reports playing;
				// if not, the player stays completed until the next reset.
				if (isPlaying) {
					try {
						LogUtil.info(LOGD, "[onCompletion] before MediaPlayer.reset()");
					          
						mMediaPlayer.reset();

						LogUtil.info(LOGD, "[onCompletion] after MediaPlayer.reset()");
					} catch (Exception e) {
						LogUtil.info(LOGD, "[onCompletion] exception MediaPlayer.reset()");
					}
					mPlaybackStateManager.setState(PlaybackState.Idle);
				}
				// onCompletion is sent whether or not a reset ran, and only if destroy has not
				// cleared the listener yet.
				if (mPlayerListener != null) {
					mPlayerListener.onCompletion();
				}
		    };

		    if (mExecutor != null) {
			    mExecutor.execute(runnable);
		    }
		}
	};

	/**
	 * Runs only on the executor. The old player is released and a new one is created and
	 * configured, ending in Idle, which starts a new session id.
	 */
	private void resetSoundMediaPlayer() {
		LogUtil.info(LOGD, "resetMediaPlayer");

		if (mMediaPlayer != null) {
			try {
				LogUtil.info(LOGD,"[resetMediaPlayer] before MediaPlayer.setOnPreparedListener()");

				// Old listeners are detached before release, so callbacks from the old player
				// cannot reach this object's shared state.
				mMediaPlayer.setOnPreparedListener(null);

				LogUtil.info(LOGD,"[resetMediaPlayer] after MediaPlayer.setOnPreparedListener()");
				LogUtil.info(LOGD,"[resetMediaPlayer] before MediaPlayer.setOnInfoListener()");

				mMediaPlayer.setOnInfoListener(null);

				LogUtil.info(LOGD,"[resetMediaPlayer] after MediaPlayer.setOnInfoListener()");
				LogUtil.info(LOGD,"[resetMediaPlayer] before MediaPlayer.setOnErrorListener()");

				mMediaPlayer.setOnErrorListener(null);

				LogUtil.info(LOGD,"[resetMediaPlayer] after MediaPlayer.setOnErrorListener()");
				LogUtil.info(LOGD,"[resetMediaPlayer] before MediaPlayer.setOnCompletionListener()");

				mMediaPlayer.setOnCompletionListener(null);

				LogUtil.info(LOGD,"[resetMediaPlayer] after MediaPlayer.setOnCompletionListener()");
				LogUtil.info(LOGD,"[resetMediaPlayer] before MediaPlayer.release()");

				mMediaPlayer.release();

				LogUtil.info(LOGD,"[resetMediaPlayer] after MediaPlayer.release()");

				// If any step above throws, the catch skips this line and End, and the field is
				// still replaced by the new player below.
				mMediaPlayer = null;
				mPlaybackStateManager.setState(PlaybackState.End);
			} catch (Exception e) {
				LogUtil.info(LOGD, "[resetMediaPlayer] exception MediaPlayer");		
			}
		}

		LogUtil.info(LOGD,"[resetMediaPlayer] before new MediaPlayer()");

		// The new player gets all four listeners before it is used, so its prepare, error and
		// completion events reach the state checks above.
		mMediaPlayer = new MediaPlayer();

		LogUtil.info(LOGD,"[resetMediaPlayer] after new MediaPlayer()");
		LogUtil.info(LOGD,"[resetMediaPlayer] before MediaPlayer.setOnPreparedListener()");

		mMediaPlayer.setOnPreparedListener(mOnPreparedListener);

		LogUtil.info(LOGD,"[resetMediaPlayer] after MediaPlayer.setOnPreparedListener()");
		LogUtil.info(LOGD,"[resetMediaPlayer] before MediaPlayer.setOnInfoListener()");

		mMediaPlayer.setOnInfoListener(mOnInfoListener);

		LogUtil.info(LOGD,"[resetMediaPlayer] after MediaPlayer.setOnInfoListener()");
		LogUtil.info(LOGD,"[resetMediaPlayer] before MediaPlayer.setOnErrorListener()");

		mMediaPlayer.setOnErrorListener(mOnErrorListener);

		LogUtil.info(LOGD,"[resetMediaPlayer] after MediaPlayer.setOnErrorListener()");
		LogUtil.info(LOGD,"[resetMediaPlayer] before MediaPlayer.setOnCompletionListener()");

		mMediaPlayer.setOnCompletionListener(mOnCompletionListener);

		LogUtil.info(LOGD,"[resetMediaPlayer] after MediaPlayer.setOnCompletionListener()");

		// Below API 26 the music stream type is set; from API 26 the same intent is given as
		// AudioAttributes with a music content type.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			LogUtil.info(LOGD,"[resetMediaPlayer] before MediaPlayer.setAudioStreamType()");
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			LogUtil.info(LOGD,"[resetMediaPlayer] after MediaPlayer.setAudioStreamType()");
		} else {
			LogUtil.info(LOGD,"[resetMediaPlayer] before MediaPlayer.setAudioAttributes()");

			mMediaPlayer.setAudioAttributes(
					new AudioAttributes.Builder()
					.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
					.build()
					);

			LogUtil.info(LOGD,"[resetMediaPlayer] after MediaPlayer.setAudioAttributes()");
		}

		// Idle here raises the session id again, so any prepare tied to the released player can no
		// longer match.
		mPlaybackStateManager.setState(PlaybackState.Idle);
	}

	/**
	 * Starts playback first if the player is not playing, then seeks to mSec milliseconds; any
	 * exception is logged and the request is dropped.
	 */
	private void seekMedia(final int mSec) {
		LogUtil.info(LOGD, "seekMedia: " + mSec);

	    Runnable runnable = () -> {
			try {
				if (mMediaPlayer == null) {
					LogUtil.info(LOGD, "[seekMedia] mMediaPlayer is null. return.");
					return;
				}

				if (!mMediaPlayer.isPlaying()) {
					LogUtil.info(LOGD, "[seekMedia] before MediaPlayer.start()");

					mMediaPlayer.start();

					LogUtil.info(LOGD, "[seekMedia] after MediaPlayer.start()");
				}

				LogUtil.info(LOGD,"[seekMedia] before MediaPlayer.seekTo()");

				mMediaPlayer.seekTo(mSec);

				LogUtil.info(LOGD, "[seekMedia] after MediaPlayer.seekTo()");
			} catch (Exception e) {
				LogUtil.info(LOGD, "seekMedia error");
			}
	    };

	    if (mExecutor != null) {
		    mExecutor.execute(runnable);
	    }
	}

	/**
	 * Returns at once, with no callback, when fileName is null or no file exists at that path;
	 * otherwise playback starts later through onPrepared.
	 */
	public void playMedia(String fileName) {
		LogUtil.info(LOGD, "playMedia() called. fileName : " + fileName);

		if(null == fileName) {
			LogUtil.info(LOGD, "playMedia() called. fileName is null. return.");
			return;
		}

		mContentURI = fileName;
		File file = new File(mContentURI);

		if(!file.exists()){
			LogUtil.info(LOGD, "playMedia() called. file not exist. return.");
			return;
		}
		// Setting Idle here starts a new session before the task is queued, so a prepare still
		// pending from an earlier file no longer matches.
		mPlaybackStateManager.setState(PlaybackState.Idle);

		Runnable runnable = () -> {
			if(null == mMediaPlayer){
				LogUtil.info(LOGD,"playMedia() called. mMediaPlayer is null");
				return;
			}
		
			try {
				LogUtil.info(LOGD, "[playMedia] before MediaPlayer.reset()");

				// reset puts the player back to its idle state, where setDataSource is allowed,
				// whatever state the last use left it in.
				mMediaPlayer.reset();

				LogUtil.info(LOGD, "[playMedia] after MediaPlayer.reset()");
				LogUtil.info(LOGD, "[playMedia] before MediaPlayer.setDataSource()");

				mMediaPlayer.setDataSource(mContentURI);

				LogUtil.info(LOGD, "[playMedia] after MediaPlayer.setDataSource()");

				// The id is taken on the executor, just before prepareAsync, and onPrepared and
				// its start task compare against it.
				mPrepareId = mPlaybackStateManager.getId();

				LogUtil.info(LOGD, "[playMedia] before MediaPlayer.prepareAsync()");

				mPlaybackStateManager.prepareAsync(mMediaPlayer);

				LogUtil.info(LOGD, "[playMedia] after MediaPlayer.prepareAsync()");

				mTimeToPrepare = SystemClock.elapsedRealtime();

			} catch (Exception e) {
				// A failed reset, setDataSource or prepare is only logged; no listener is told,
				// and the state stays as last set.
				LogUtil.info(LOGD, "[playMedia] exception MediaPlayer");	
				LogUtil.info(LOGD, "[playMedia] exception MediaPlayer. e : " + e.toString());	
			}
		};

		if (mExecutor != null) {
			mExecutor.execute(runnable);
		}
	}

	/**
	 * Idle is set before the reset is queued, so an onPrepared or start task still in flight finds
	 * a new id and does nothing.
	 */
	public void stopMedia() {
		LogUtil.info(LOGD, "stopMedia");

		mPlaybackStateManager.setState(PlaybackState.Idle);

		Runnable runnable = () -> {
			if (mMediaPlayer != null) {
				try {
					LogUtil.info(LOGD,"[stopMedia] before MediaPlayer.reset()");

					mMediaPlayer.reset();

					LogUtil.info(LOGD,"[stopMedia] after MediaPlayer.reset()");		
				} catch (Exception e) {
					LogUtil.info(LOGD, "[stopMedia] exception MediaPlayer.reset()");		
				}
			}
		};
		if (mExecutor != null) {
			mExecutor.execute(runnable);
		}

		// Cleared after queuing; the reset task never reads mContentURI.
		mContentURI = null;
	}

	/**
	 * Queues the final release, then shuts the executor down; shutdown still runs tasks already
	 * queued, including this release, but accepts no new ones.
	 */
	public void destroy() {

		LogUtil.info(LOGD,"destroy");

		Runnable runnable = () -> { 
			if (null == mMediaPlayer) {
				LogUtil.info(LOGD, "destroy() mMediaPlayer is null");
				return;
			}

			LogUtil.info(LOGD, "[destroy] before MediaPlayer.setOnPreparedListener()");
			mMediaPlayer.setOnPreparedListener(null);
			LogUtil.info(LOGD, "[destroy] after MediaPlayer.setOnPreparedListener()");
			LogUtil.info(LOGD, "[destroy] before MediaPlayer.setOnInfoListener()");
			mMediaPlayer.setOnInfoListener(null);
			LogUtil.info(LOGD, "[destroy] after MediaPlayer.setOnInfoListener()");
			LogUtil.info(LOGD, "[destroy] before MediaPlayer.setOnErrorListener()");
			mMediaPlayer.setOnErrorListener(null);
			LogUtil.info(LOGD, "[destroy] after MediaPlayer.setOnErrorListener()");
			LogUtil.info(LOGD, "[destroy] before MediaPlayer.setOnCompletionListener()");
			mMediaPlayer.setOnCompletionListener(null);
			LogUtil.info(LOGD, "[destroy] after MediaPlayer.setOnCompletionListener()");
			LogUtil.info(LOGD, "[destroy] before MediaPlayer.release()");
			mMediaPlayer.release();
			LogUtil.info(LOGD, "[destroy] after MediaPlayer.release()");

			mMediaPlayer = null;
			mPlaybackStateManager.setState(PlaybackState.End);
		};

		// Cleared at once; the release runs later on the executor thread.
		mContentURI = null;

		if (mExecutor != null) {
			mExecutor.execute(runnable);
			mExecutor.shutdown();
			mExecutor = null;
		}
		// Cleared right away, so callback tasks that run after this point send nothing to the
		// listener.
		mPlayerListener = null;
	}

	/**
	 * Resumes the current player; if start is not valid in its present state, the exception is
	 * logged and ignored.
	 */
	public void play() {
		LogUtil.info(LOGD,"play");

		Runnable runnable = () -> {
			try {
				if (null == mMediaPlayer) {
					LogUtil.info(LOGD, "[play] mMediaPlayer is null. return.");
					return;
				}

				LogUtil.info(LOGD,"[play] before MediaPlayer.start()");

				mMediaPlayer.start();

				LogUtil.info(LOGD, "[play] after MediaPlayer.start()");
			} catch (Exception e) {
				LogUtil.info(LOGD, "play error");
			}
		};

		if (mExecutor != null) {
			mExecutor.execute(runnable);
		}
	}

	public void pause() {
		LogUtil.info(LOGD,"pause");

		Runnable runnable = () -> {
			try {
				if (null == mMediaPlayer) {
					LogUtil.info(LOGD, "[pause] mMediaPlayer is null. return.");
					return;
				}

				// pause is called only while playing, so pausing an idle or prepared player does
				// nothing.
				if(mMediaPlayer.isPlaying()){
					LogUtil.info(LOGD,"[pause] before MediaPlayer.pause()");

					mMediaPlayer.pause();

					LogUtil.info(LOGD,"[pause] after MediaPlayer.pause()");
				}
			} catch (Exception e) {
				LogUtil.info(LOGD, "pause error");
			}
		};

		if (mExecutor != null) {
			mExecutor.execute(runnable);
		}
	}

	/**
	 * Same as stopMedia, except that the queued work throws away the player and builds a new one
	 * instead of calling reset.
	 */
	public void resetMedia() {
		LogUtil.info(LOGD, "resetMedia");

		mPlaybackStateManager.setState(PlaybackState.Idle);

	    Runnable runnable = () -> {
			LogUtil.info(LOGD, "[resetMedia] before");

			resetSoundMediaPlayer();

			LogUtil.info(LOGD, "[resetMedia] after");
	    };

	    if (mExecutor != null) {
		    mExecutor.execute(runnable);
	    }
		mContentURI = null;
	}

	/**
	 * Reads the player directly on the caller's thread rather than through the executor; it gives
	 * false when there is no player or the call throws.
	 */
	public boolean isPlaying() {
		boolean isPlaying = false;
		if (mMediaPlayer != null) {
			try {
				isPlaying = mMediaPlayer.isPlaying();
			} catch (Exception e) {
				LogUtil.info(LOGD, "isPlaying error");
			}
		}

		return isPlaying;
	}

	/**
	 * Gives 0 unless the state is Started, so no duration is read while preparing, idle or after
	 * completion; also read on the caller's thread.
	 */
	public int getDuration() {
		int duration = 0;
		if (mMediaPlayer != null && null != mPlaybackStateManager
				&& PlaybackState.Started == mPlaybackStateManager.getState()) {
			try {
				duration = mMediaPlayer.getDuration();
			} catch (Exception e) {
				LogUtil.info(LOGD, "getDuration error");
			}
		}

		return duration;
	}

	/**
	 * Same guard as getDuration: the position in milliseconds while Started, otherwise 0.
	 */
	public int getCurrentPosition() {
		int position = 0;
		if (mMediaPlayer != null && null != mPlaybackStateManager
				&& PlaybackState.Started == mPlaybackStateManager.getState()) {
			try {
				position = mMediaPlayer.getCurrentPosition();
			} catch (Exception e) {
				LogUtil.info(LOGD, "getCurrentPosition error");
			}
		}
		return position;
	}

	/**
	 * The same value goes to the left and right channels; MediaPlayer scales it from 0.0, silent,
	 * to 1.0, full.
	 */
	public void setVolume(final float volume) {
		LogUtil.info(LOGD,"setVolume Volume: " + volume);

	    Runnable runnable = () -> {
			if (null == mMediaPlayer) {
				LogUtil.info(LOGD, "[setVolume] mMediaPlayer is null. return.");
				return;
			}

			try {
				LogUtil.info(LOGD,"[setVolume] before MediaPlayer.setVolume()");
				mMediaPlayer.setVolume(volume, volume);
				LogUtil.info(LOGD,"[setVolume] after MediaPlayer.setVolume()");
			} catch (Exception e) {
				LogUtil.info(LOGD, "[setVolume] exception MediaPlayer.setVolume()");		
			}
	    };

		if (mExecutor != null) {
			mExecutor.execute(runnable);
		}
	}

	/**
	 * Milliseconds the last accepted prepare took; 0 until the first onPrepared passes its checks.
	 */
	public long getPreparingTime() {
		return mPreparingTime;
	}
	
}
