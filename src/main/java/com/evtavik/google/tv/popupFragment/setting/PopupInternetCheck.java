/*
 * Runs an internet download-speed check inside a popup. The start button schedules a Handler
 * message, and that message starts a daemon thread that streams a test file over HTTP. The thread
 * samples the read rate, drives a SeekBar as a percentage and posts a normal or abnormal result
 * text to the UI thread. The SeekBar listener turns each progress change into the percentage
 * label. Lifecycle callbacks toggle isInited, which gates posting the result, and onDestroyView
 * cancels pending starts and interrupts the worker.
 */
package com.evtavik.google.tv.popupFragment.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

public class PopupInternetCheck extends PopupFragment {
	private final static String LOGD = "PopupInternetCheck" ;
	private final static int STATE_ENABLED = android.R.attr.state_enabled;
	private final static int STATE_FOCUSED = android.R.attr.state_focused;

	private ConstraintLayout mRootLayout ;
	private DarkModeButton mCancelBtn ;
	private TextView mTitleText ;
	private DarkModeButton mStartBtn ;
	private SeekBar mSeekbar ;
	private TextView mPersentText ;
	private Thread mThreadSpeedCheck ;

	/**
	 * True from onStart/onResume until onPause/onDestroyView; the worker posts its result only
	 * while this is true.
	 */
	private boolean isInited = false ;

	/**
	 * Written by the worker thread and read in its finally block to pick the result text; starts
	 * true and is also set true by any IOException.
	 */
	boolean isAbnormal = true ;
	Runnable mRunnableSpeekCheck = new Runnable() {
		// Counts slow throughput samples; it is reset at the start of every run because the same
		// Runnable instance is reused for each new thread.
		int abnormalCount = 0 ;
		@Override
		public void run() {
			isSpeedCheck = true ;
			abnormalCount = 0 ;

			URL url = null;
			InputStream is = null;
			HttpURLConnection con = null;

			try {
				url = new URL("http://speedtest.example/test/dummy.tmp");
				con = (HttpURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());
				// A connect or read that stalls over one second throws an IOException, and the
				// catch below reports that as abnormal.
				con.setConnectTimeout(1000);
				con.setReadTimeout(1000) ;
				con.connect();

				is = con.getInputStream();
				// Kept as a float so totalRead / contentLength gives a fraction rather than
				// integer division.
				float contentLength = con.getContentLength();

				if (contentLength == 0){
					isAbnormal = true ;
				}
				byte[] temp = new byte[1024];
				long sampleTime = System.currentTimeMillis() ;
				long checkTime = System.currentTimeMillis() ;
				long checkTotalTime = 0 ;
				long count = 0 ;
				float totalRead = 0;
				float readInSampling = 0 ;
				long readSize = -1;
				float readRate = 0;
				int speed ;
				int persent ;
				// The loop ends at end of stream or when startSpeedCheck/onDestroyView interrupts
				// the thread; Thread.interrupted() also clears the flag.
				while ((readSize = is.read(temp)) > 0 && !Thread.interrupted() ) {
					totalRead += readSize;
					readRate = totalRead / contentLength;

					// Bytes read since the last window baseline divided by the latest window
					// length in milliseconds, so the unit is bytes per millisecond.
					speed = (int)( (totalRead - readInSampling) / checkTotalTime ) ;
					// For example, 5,242,880 of 10,485,760 bytes gives readRate 0.5 and persent
					// 50.
					persent = (int)( readRate * 100 ) ;

					// Sample the throughput every 200 reads; slow samples count as abnormal
					if( count > 200 ) {
						checkTotalTime = System.currentTimeMillis() - sampleTime ;
						// The baseline only moves after more than 100 ms, so the next speed is
						// measured over a window of at least that length.
						if( checkTotalTime > 100 ) {
							sampleTime = System.currentTimeMillis() ;
							readInSampling = totalRead ;
						}
						// 625 bytes per millisecond is 625,000 bytes/s, about 5 Mbit/s; any sample
						// below that counts as slow.
						if( speed < 625 ) {
							abnormalCount++ ;
							LogUtil.debug(LOGD, "[STBINFO] speed = " + speed + " ******************** " ) ;
						} else {
							DecimalFormat df = new DecimalFormat("####.##") ;
							LogUtil.debug(LOGD, "[STBINFO] "+persent+"%, speed = " + speed + ", ("+(totalRead - readInSampling)+") / "+(float) checkTotalTime+". ("+df.format(totalRead)+"-"+df.format(readInSampling)+")" ) ;
						}
						// This runs on the worker thread; the SeekBar listener then rewrites
						// mPersentText from the new progress.
						mSeekbar.setProgress(persent) ;
						count = 0 ;
					}
					count++ ;
				}
				LogUtil.debug(LOGD, abnormalCount+"# download time="+(System.currentTimeMillis() - checkTime)) ;
				// Six or more slow samples over the whole download mark the connection abnormal.
				if( abnormalCount > 5 ) {
					isAbnormal = true ;
				} else {
					isAbnormal = false ;
				}
				Log.d(LOGD, "check end") ;
			} catch (MalformedURLException e) {
				isAbnormal = true ;
				isSpeedCheck = false ;
				e.printStackTrace();
			} catch (IOException ie) {
				isAbnormal = true ;
				isSpeedCheck = false ;
				ie.printStackTrace();
			} finally {
				try {
					// The bar is forced to 100 on success and failure alike, so the label reads
					// 100% before the result text replaces it.
					mSeekbar.setProgress(100);
					if (is != null) {
						try {
							is.close();
						} catch (IOException ex) {
							ex.printStackTrace();
							isAbnormal = true ;
							isSpeedCheck = false ;
						}
					}
					con.disconnect() ;
					isSpeedCheck = false ;
					// Once the view is paused or destroyed, no result is posted and the buttons
					// stay as they are until onResume re-enables them.
					if( isInited ) {
						try {
							if( isAbnormal ) {
								getActivity( ).runOnUiThread( new Runnable( ) {
									@Override
									public void run( ) {
										// Checked again because this Runnable runs later on the UI
										// thread, after the fragment may have been paused.
										if( !isInited ) {
											LogUtil.debug( LOGD, "[STBInfo] speed check setText skip." ) ;
											return ;
										}

										String msg = getResources().getString( R.string.f_setting_system_internetcheck_result_abnormal) ;
										mPersentText.setText( msg ) ;
										setBtnEnable( true ) ;
									}
								} ) ;
							} else {
								getActivity( ).runOnUiThread( new Runnable( ) {
									@Override
									public void run( ) {
										if( !isInited ) {
											LogUtil.debug( LOGD, "[STBInfo] speed check setText skip." ) ;
											return ;
										}

										String msg = getResources().getString( R.string.f_setting_system_internetcheck_result_normal) ;
										mPersentText.setText( msg ) ;
										setBtnEnable( true ) ;
									}
								} ) ;
							}
						} catch( Exception e ) {}
					}
				} catch( Throwable t ) {
					throw t ;
				}
			}
		}
	} ;

	private boolean isSpeedCheck = false ;
	/**
	 * Each message starts one worker thread; startSpeedCheck sends it after a delay, so buttons
	 * are disabled only when the check actually begins.
	 */
	private Handler mHandlerSpeedCheck = new Handler( ) {
		@Override
		public void handleMessage(Message msg ) {
			setBtnEnable( false ) ;
			// A new Thread is created every time because a Java Thread can be started only once.
			mThreadSpeedCheck = new Thread( mRunnableSpeekCheck );
			// As a daemon, the worker does not keep the JVM alive if the process is shutting down.
			mThreadSpeedCheck.setDaemon( true );
			mThreadSpeedCheck.start( );
		}
	} ;

	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		super.onActivityCreated( savedInstanceState );
		initLayout(); 

		NewMenuNaviBuilder builder = new NewMenuNaviBuilder() ;
		builder.setActionId( NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
		.setPageId( NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_SYSTEM_SETTING_DEVICE_INFORMATION_CHECK_INTERNET_SPEED)
		.setPagePath( NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_SYSTEM_SETTING_DEVICE_INFORMATION_CHECK_INTERNET_SPEED);
		NewMenuNaviSendManager.getInstance().processEvent( builder );
	}

	@Override
	protected int getViewResourceID() {
		return R.layout.f_setting_popup_internetcheck ;
	}

	@Override
	protected ViewGroup getRootView() {
		return null;
	}

	@Override
	protected String getLogTag() {
		return null;
	}

	@Override
	public void onReceiveBundle( BaseBundle bundle ) {
	}

	private void initLayout() {
		mRootLayout = (ConstraintLayout) findViewById( R.id.f_setting_popup_internetcheck_bg ) ;
		mStartBtn = (DarkModeButton) findViewById( R.id.f_setting_popup_internetcheck_start_btn ) ;
		mTitleText = (TextView) findViewById( R.id.f_setting_popup_internetcheck_title ) ;
		mCancelBtn = (DarkModeButton) findViewById( R.id.f_setting_popup_internetcheck_cancel_btn ) ;
		mSeekbar = (SeekBar) findViewById( R.id.f_setting_popup_internetcheck_seekbar ) ;
		mPersentText = (TextView) findViewById( R.id.f_setting_popup_internetcheck_persent_text ) ;

		mTitleText.setText( "< 인터넷 상태 검사" ) ;
		mRootLayout.setBackgroundColor( STBGlobal.getInstance().getColor( R.color.surface_background ) ) ;
		mStartBtn.setOnClickListener( new View.OnClickListener( ) {
			@Override
			public void onClick(View view) {
				startSpeedCheck( ) ;
			}
		} );

		mCancelBtn.setOnClickListener( new View.OnClickListener( ) {
			@Override
			public void onClick(View view) {
				onFinish( ) ;
			}
		} );
		mSeekbar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener( ) {
			@Override
			public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser ) {
				// Progress can change from the worker after the fragment is detached, when
				// getResources() would fail.
				if( !isAdded( ) ) {
					return ;
				}
				try {
					mPersentText.setText( getResources().getString( R.string.f_setting_system_internetcheck_percent, Integer.toString( progress ) + "%" ) ) ;
				} catch( Exception e ) {}
			}
			@Override
			public void onStartTrackingTouch( SeekBar seekBar ) {
			}
			@Override
			public void onStopTrackingTouch( SeekBar seekBar ) {
			}
		} );

		mPersentText.setText( getResources().getString( R.string.f_setting_system_internetcheck_percent, "0%" ) ) ;
		mStartBtn.setText( getString( R.string.f_setting_system_internetcheck_check_start) ) ;
		mCancelBtn.setText( getString( R.string.popup_btn_cancel) ) ;

		setBtnEnable( true ) ;
		mSeekbar.setProgress( 0 );
	}

	private void setBtnEnable( boolean isEnable ) {
		mStartBtn.setEnabled( isEnable ) ;
		mCancelBtn.setEnabled( isEnable ) ;
		mStartBtn.setFocusable( isEnable ) ;
		mStartBtn.setFocusableInTouchMode( isEnable ) ;
		mCancelBtn.setFocusable( isEnable ) ;
		mCancelBtn.setFocusableInTouchMode( isEnable ) ;

		if( isEnable) {
			// Focus is requested in a posted Runnable so it happens after the enable and focusable
			// changes have been applied to the view.
			mStartBtn.post( new Runnable( ) {
				@Override
				public void run( ) {
					try {
						if( mStartBtn != null ) {
							mStartBtn.requestFocus( ) ;
						}
					} catch( Exception e ) {
					}
				}
			} );
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isInited = false ;
	}

	@Override
	public void onStart() {
		super.onStart();
		isInited = true ;
	}

	@Override
	public void onResume() {
		super.onResume();
		isInited = true ;
		// Re-enables the buttons after returning to the popup, unless a worker is still
		// downloading.
		if( !isSpeedCheck && mStartBtn != null ) {
			setBtnEnable( true ) ;
		}
	}

	@Override
	public void onDestroyView() {
		isInited = false ;

		// Drops any start message still queued so no thread is launched after the view is gone.
		if( mHandlerSpeedCheck != null ) {
			mHandlerSpeedCheck.removeCallbacksAndMessages( null );
		}
		if( mThreadSpeedCheck != null ) {
			mThreadSpeedCheck.interrupt( );
			mThreadSpeedCheck = null ;
		}

		// Cleared last, so a later startSpeedCheck call on this instance would fail on the null
		// handler.
		mHandlerSpeedCheck = null ;

		super.onDestroyView( );
	}

	private void startSpeedCheck() {
		// Interrupting the old worker makes its read loop exit, so two downloads do not keep
		// running at once.
		if( mThreadSpeedCheck != null && mThreadSpeedCheck.isAlive() ) {
			mThreadSpeedCheck.interrupt() ;
		}
		mSeekbar.setProgress( 0 );
		mHandlerSpeedCheck.removeCallbacksAndMessages( null );
		// Removing queued messages first means rapid repeated presses collapse into a single start
		// 250 ms after the last press.
		mHandlerSpeedCheck.sendEmptyMessageDelayed( 0, 250 );
	}

	@Override
	public boolean isFullUi() {
		return true;
	}
}
