/*
 * Shows short messages as an overlay window pinned to the bottom of the screen, plus a separate
 * summary bubble inside the main activity. showToast(CharSequence) either starts a display or,
 * while one is up (mIsLoading), adds the text to mMsgList. The full showToast starts a thread that
 * posts showThreadToast to mHandler; that method inflates the view into mToastLayout, adds it
 * through the WindowManager and starts a timer whose finish calls hideToast. hideToast removes the
 * window and replays the next queued text, so queued messages appear one after another. The
 * summary path runs on the activity's UI thread with its own timer, and sToastUtil holds the one
 * shared instance until onDestory.
 */
package com.evtavik.google.tv.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.res.Res;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Toast Util
 * It can be used by multiple threads
 */
public final class NUGUDebugToastUtil {

	private static final String LOGD = "NUGUDebugToastUtil";

	/**
	 * Created lazily by getInstance and set back to null by onDestory.
	 */
	private static NUGUDebugToastUtil sToastUtil;

	/**
	 * Comes from the first getInstance call and is used to inflate every toast and summary view.
	 */
	private Context mContext;

	private WindowManager mWindowManager;

	/**
	 * One container reused for every toast: views are inflated into it, it is added as a window,
	 * then emptied and removed by hideToast. Whether it has a parent is how showThreadToast and
	 * hideToast tell that a toast is on screen.
	 */
	private ConstraintLayout mToastLayout;

	/**
	 * First-in, first-out texts that reached showToast(CharSequence) while a toast was visible;
	 * each hideToast takes at most one entry.
	 */
	private Queue<String> mMsgList;
	private CountDownTimer mLoadingTimer;
	private CountDownTimer mLoadingSummaryTimer;

	/**
	 * Set when showToast(CharSequence) starts a display and cleared by hideToast or by an
	 * empty-text call; it decides whether a new message is shown or queued.
	 */
	private boolean mIsLoading = false;

	private LinearLayout mSummaryLayout = null;

	/** Animation duration */
	private final int ANIMATOR_DURATION = 300;

	/** Bottom margin of the toast title */
	private final int TITLE_BOTTOMMARGIN = 10;
	/** Top margin of the toast title */
	private final int TITLE_TOPMARGIN = 8;

	/**
	 * Creates the toast util
	 * 
	 * @param mainContext
	 *            context used to inflate the toast views
	 */
	private NUGUDebugToastUtil(Context mainContext) {
		LogUtil.info(LOGD, "ToastUtil() called. create constructor");
		mContext = mainContext;
		mWindowManager = (WindowManager) mContext.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		mMsgList = new LinkedList<String>();
		initLayout();
	}

	/**
	 * Only the first call's context is kept; later calls return the same instance whatever context
	 * they pass.
	 */
	public static NUGUDebugToastUtil getInstance(Context mainContext) {
		if (sToastUtil == null) {
			sToastUtil = new NUGUDebugToastUtil(mainContext);
		}

		return sToastUtil;
	}

	/**
	 * hideToast may start the next queued message before the instance is dropped; the next
	 * getInstance builds a fresh one.
	 */
	public void onDestory() {
		LogUtil.info(LOGD, "onDestory() called");
		hideToast();
		sToastUtil = null;
	}

	private void initLayout() {
		LogUtil.info(LOGD, "initLayout() called");
		mToastLayout = new ConstraintLayout(mContext);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
				-1, -2);

		mToastLayout.setLayoutParams(params);
	}

	/**
	 * Shows or hides the error icon of the toast
	 * 
	 * @param v
	 *            inflated toast view
	 * @param isErrorToast
	 *            whether the toast is an error toast
	 */
	private void setDrawable(View v, boolean isErrorToast) {
		LogUtil.info(LOGD, "setDrawable() called");

		if (v == null) {
			LogUtil.debug(LOGD, "ToastLayout is null");
			return;
		}

		final ImageView iv_selectTypeImage = (ImageView) v
				.findViewById(R.id.toast_input_imageview);

		if (iv_selectTypeImage != null) {
			// The icon is hidden unless this is an error toast, so a reused layout never keeps an
			// old error icon.
			int nVisibility = View.GONE;
			if (isErrorToast) {
				Res.setBackground(iv_selectTypeImage, Res.drawable.ic_alert_error);
				nVisibility = View.VISIBLE;
			}
			iv_selectTypeImage.setVisibility(nVisibility);
		}
	}

	public boolean isLoading() {
		return mIsLoading;
	}

	/**
	 * Uses duration type 1 with no sub text or font size; descMain must be non-null when it is
	 * queued, because toString is called on it.
	 */
	public void showToast(CharSequence descMain) {
		LogUtil.debug(LOGD, "showToast : " + descMain + ", mIsLoading : "
				+ mIsLoading);
		if (mIsLoading) {
			mMsgList.offer(descMain.toString());
		} else {
			mIsLoading = true;
			showToast("", descMain, 1, false, "");
		}
	}

	public void showToastQueue(CharSequence descMain, int duration) {
		// Shows at once, without checking or changing mIsLoading and without touching the queue.
		showToast("", descMain, duration, false, "");
	}

	/**
	 * Shows a toast on the handler thread
	 * 
	 * @param descMain
	 *            main text
	 * @param descSub
	 *            sub text
	 * @param duration
	 *            toast duration type, or a time in milliseconds
	 * @param isErrorToast
	 *            whether the toast is an error toast
	 * @param fontSize
	 *            main and sub text sizes joined by "_"
	 */
	public synchronized void showToast(final CharSequence descMain,
			final CharSequence descSub, final int duration,
			final boolean isErrorToast, final String fontSize) {
		LogUtil.info(LOGD, "showToast() called. descMain : " + descMain+ ", descSub : " + descSub + ", duration : " + duration+ ", isErrorToast :" + isErrorToast +", fontSize : " + fontSize);
		// With both texts empty nothing is shown, and mIsLoading is cleared so later messages are
		// not queued behind a toast that never appears.
		if (TextUtils.isEmpty(descMain) && TextUtils.isEmpty(descSub)) {
			LogUtil.debug(LOGD, "Text is empty.");
			mIsLoading = false;
			return;
		}
		// The new thread only posts; the view work runs on mHandler's looper thread, which is the
		// thread that built this instance.
		Thread thread = new Thread(() -> mHandler.post(() -> showThreadToast(descMain, descSub, duration, isErrorToast,fontSize)));
		thread.start();
	}

	private synchronized void showThreadToast(final CharSequence descMain, final CharSequence descSub,
												  final int duration, final boolean isErrorToast, final String fontSize){
		LogUtil.info("ttt", "showThreadToast() called. descMain : " + descMain
				+ ", descSub : " + descSub + ", duration : " + duration
				+ ", isErrorToast :" + isErrorToast +", fontSize : " + fontSize);
		// hideToast cancels the old timer and, if the queue holds text, also starts showing the
		// next queued message.
		if (mToastLayout.getParent() != null) {
			hideToast();
		}
			// Because mToastLayout is given as the root, the inflated views are attached to it,
			// and the lookups below search that container.
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.v_toast, mToastLayout);
			final ConstraintLayout rootLayout = (ConstraintLayout) view
					.findViewById(R.id.toast_root_layout);

			final TextView tvDescMain = (TextView) view
					.findViewById(R.id.toast_desc_main_textview);
			final TextView tvDescSub = (TextView) view
					.findViewById(R.id.toast_desc_sub_textview);
			// The expected format is "main_sub", for example "30_24", which sets the main text to
			// 30 and the sub text to 24 in TextView's default sp unit; both parts must parse as
			// integers.
			if (!TextUtils.isEmpty(fontSize)) {
				String[] fontSizeArray = fontSize.split("_");
				float desMainTextSize = Integer.parseInt(fontSizeArray[0]);
				float desSubTextSize = Integer.parseInt(fontSizeArray[1]);
				tvDescMain.setTextSize(desMainTextSize);
				tvDescSub.setTextSize(desSubTextSize);
			}
			if (tvDescMain != null) {
				tvDescMain.setText(descMain);
				tvDescMain.setVisibility(TextUtils.isEmpty(descMain) ? View.GONE
						: View.VISIBLE);
			}

			if (tvDescSub != null) {
				tvDescSub.setText(descSub);
				tvDescSub.setVisibility(TextUtils.isEmpty(descSub) ? View.GONE
						: View.VISIBLE);
			}

			setDrawable(view, isErrorToast);

			// Passing 0 for both specs measures the layout unconstrained, with UNSPECIFIED mode.
			rootLayout.measure(0, 0);
			rootLayout.setVisibility(View.VISIBLE);

			try {
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();

				int width = WindowManager.LayoutParams.MATCH_PARENT;
				// The window is 102.5dp tall and full width, pinned to the bottom by the gravity
				// below.
				int height = AndroidUtil.changeDP2Pixel(102.5f);

				params.width = width;
				params.height = height;
				params.gravity = Gravity.BOTTOM;
				params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
				// The window neither takes focus nor receives touches, so input still goes to the
				// app beneath it.
				params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
				params.format = PixelFormat.TRANSLUCENT;
				params.windowAnimations = -1;

				mWindowManager.addView(mToastLayout, params);

			} catch (Exception e) {
				e.printStackTrace();
			}
			ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rootLayout
					.getLayoutParams();
			layoutParams.bottomMargin = AndroidUtil.changeDP2Pixel(30);
			rootLayout.setLayoutParams(layoutParams);
			int durationTime = 0;
			// 0 gives 2600 ms and 1 gives 4100 ms; any other value counts as milliseconds plus
			// 600, so 3000 gives 3600 ms.
			switch (duration) {
				case 0:
					durationTime = 2600;
					break;
				case 1:
					durationTime = 4100;
					break;
				default:
					durationTime = duration + 600;
					break;
			}
			// Only onFinish matters; the one-second tick interval does nothing.
			mLoadingTimer = new CountDownTimer(durationTime, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					hideToast();
				}
			};
			mLoadingTimer.start();

	}

	/**
	 * Removes the toast from the window manager and shows the next queued message
	 */
	public void hideToast() {

		// Cleared before the on-screen check, so calling this with nothing shown still lets the
		// next message display instead of queuing.
		mIsLoading = false;
		if (mToastLayout.getParent() == null) {
			return;
		}
		LogUtil.info(LOGD, "hideToast() called");
		if (mLoadingTimer != null) {
			mLoadingTimer.cancel();
			mLoadingTimer = null;
		}
		mWindowManager.removeView(mToastLayout);

		// Emptying the container lets the next inflate start from a bare layout instead of
		// stacking old views.
		mToastLayout.removeAllViews();

		LogUtil.debug("ttt", "hideToast - peek :  " + mMsgList.peek());
		if (mMsgList.peek() != null) {
			String data = mMsgList.poll();
			LogUtil.debug("ttt", "poll : " + data);
			// Replaying through showToast sets mIsLoading again, so messages arriving meanwhile
			// keep queuing behind this one.
			showToast(data);
		}
	}

	/**
	 * Created when the instance is constructed, so it binds to that thread's looper.
	 */
	private android.os.Handler mHandler = new android.os.Handler();

	/**
	 * act is used only to reach its UI thread; the container itself comes from the main activity
	 * held by STBGlobal.
	 */
	public synchronized void showSummaryLayout(Activity act,
			final CharSequence descMain, final int duration) {
		LogUtil.debug(LOGD, "showSummaryLayout() descMain : " + descMain
				+ ", duration : " + duration);

		if (act == null) {
			LogUtil.debug(LOGD, "showSummaryLayout() activity is null");
			return;
		}

		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setSummaryLayout(descMain, duration);
			}
		});

	}

	public void setSummaryLayout(CharSequence descMain, int duration) {
		MainActivity mainActivity = STBGlobal.getInstance().getMainActivity();
		if (mainActivity == null) {
			LogUtil.debug(LOGD, "setSummaryLayout mainActivity is null");
			return;
		}
		// The container is looked up once and cached; later calls reuse it, even if a different
		// main activity is registered.
		if (mSummaryLayout == null) {
			mSummaryLayout = (LinearLayout) mainActivity
					.findViewById(R.id.id_a_main_toast_layout);
		}
		if (mSummaryLayout == null) {
			LogUtil.info(LOGD, "setSummaryLayout mSummaryLayout is null");
			return;
		}
		if (mSummaryLayout.getVisibility() != View.VISIBLE) {
			mSummaryLayout.setVisibility(View.VISIBLE);
		}
		if (mSummaryLayout.getParent() != null) {
			// The previous bubble is removed so only one summary is shown at a time.
			mSummaryLayout.removeAllViews();
		}


		View summaryView = LayoutInflater.from(mContext).inflate(
				R.layout.v_toast_summary, null);
		TextView textView = summaryView
				.findViewById(R.id.v_toast_summary_text_layout);

		textView.setText(descMain);
		textView.setBackground(Res.getDrawable(mContext,Res.drawable.bg_vod_tooltip));

		mSummaryLayout.addView(summaryView);

		int durationTime = 0;
		// 0 gives 2000 ms and 1 gives 3500 ms; other values are used as milliseconds unchanged,
		// with nothing added.
		switch (duration) {
		case 0:
			durationTime = 2000;
			break;
		case 1:
			durationTime = 3500;
			break;
		default:
			durationTime = duration;
			break;
		}
		mLoadingSummaryTimer = new CountDownTimer(durationTime, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				hideSummary();
			}
		};
		mLoadingSummaryTimer.start();
	}

	public void hideSummary() {

		// Does nothing if no summary container was ever found or the container is detached.
		if (mSummaryLayout == null || mSummaryLayout.getParent() == null) {
			LogUtil.debug(LOGD, "hideSummary() mSummaryLayout or mSummaryLayout.getParent is null");
			return;
		}

		LogUtil.info(LOGD, "hideSummary() called");

		if (mLoadingSummaryTimer != null) {
			mLoadingSummaryTimer.cancel();
			mLoadingSummaryTimer = null;
		}
		if (mSummaryLayout != null) {
			mSummaryLayout.removeAllViews();
			mSummaryLayout.setVisibility(View.GONE);
		}
	}
}
