/*
 * Drives the on-screen kids viewing-limit widget as a single shared instance whose view fields are
 * filled by init, so init must run before any method that touches those views. getLimitType turns
 * the limit values from STBAPIManager into one LIMIT category, and isAvailableLive and
 * isAvailableInteraction answer whether the widget may appear. setLayout fills the widget for a
 * given category, picking the character bubble and tooltip text through setCharacterLayout and
 * getToolTipText. startTimer and setTimeText keep the remaining-time text current by re-posting to
 * a main-looper Handler once a minute, and cancelTimer ends that chain.
 */
package com.evtavik.google.tv.common.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.kids.data.KidsSettingAlarmItem;
import com.evtavik.google.tv.kids.data.KidsSettingProfileItem;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.res.Res;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class KidsWidgetUtil {
	private static final String LOGD = KidsWidgetUtil.class.getSimpleName();

	public static final int WIDGET_VISIBLE_TIME_SEC = 5 * 1000;
	/**
	 * Interval in milliseconds between remaining-time refreshes, 1 * 60 * 1000 = 60000, handed to
	 * postDelayed in setTimeText.
	 */
	private final long DELAY = 1 * 60 * 1000;

	private MainActivity mMainActivity;
	private View mRoot;
	private View mDefaultWatch;
	private TextView mTopText;
	private TextView mBottomText;
	private TextView mToolTip;
	private View mCharImage;
	private boolean mIsShowWidget;
	/**
	 * Non-null only while the refresh chain is meant to run; setTimeText re-posts itself only when
	 * this is set, so nulling it stops the loop after the current run.
	 */
	private Handler mTimer;

	/**
	 * Widget categories returned by getLimitType and passed as the type argument of setLayout; the
	 * annotation is checked only at build time, so any int can still reach setLayout, where
	 * unknown values take the default branch.
	 */
	@IntDef({LIMIT.NONE, LIMIT.REMOVE, LIMIT.TIME, LIMIT.VOD})
	@Retention(RetentionPolicy.SOURCE)
	public @interface LIMIT {
		int NONE = 0;
		int REMOVE = 1;
		int TIME = 2;
		int VOD = 3;
	}

	/**
	 * The JVM initializes this holder class once, on the first getInstance call, so INSTANCE is
	 * built lazily and only once.
	 */
	private static class KidsWidgetUtilHolder {
		private static final KidsWidgetUtil INSTANCE = new KidsWidgetUtil();
	}

	public static KidsWidgetUtil getInstance() {
		return KidsWidgetUtilHolder.INSTANCE;
	}

	/**
	 * Caches the activity and the widget views; every view lookup goes through mRoot, so the
	 * activity layout must contain the widget root id or the following lookups throw a
	 * NullPointerException.
	 */
	public void init(MainActivity activity) {
		mMainActivity = activity;
		mRoot = activity.findViewById(R.id.id_a_main_kids_widget);
		mDefaultWatch = mRoot.findViewById(R.id.i_kids_widget_default);
		mTopText = mRoot.findViewById(R.id.i_kids_widget_less_text);
		mBottomText = mRoot.findViewById(R.id.i_kids_widget_less_info);
		mToolTip = mRoot.findViewById(R.id.i_kids_widget_tooltip_text);
		mCharImage = mRoot.findViewById(R.id.i_kids_widget_char_image);
	}

	/**
	 * All three values are read and parsed before the removal flag is checked, so a non-numeric
	 * count makes Integer.valueOf throw even when the limit is removed. Example: vod 0, time 30,
	 * set "0" gives TIME; vod 2, time 0, set "0" gives VOD; vod 2, time 10 gives NONE.
	 */
	private @LIMIT int getLimitType() {
		int remainVod = Integer.valueOf(STBAPIManager.getInstance().getSeeLimitVODCount());
		int remainTime = Integer.valueOf(STBAPIManager.getInstance().getChildrenSeeLimit());
		String oType = STBAPIManager.getInstance().getChildrenSeeLimitSet();

		if (STBGlobal.getInstance().getUserChildLimitRemove()) {
			return LIMIT.REMOVE;
		}

		// TIME wins when no VOD count remains and there is either time left or a set value other
		// than "0".
		if (remainVod <= 0 && (remainTime > 0 || !oType.equals("0"))) {
			return LIMIT.TIME;
		}

		if (remainVod > 0 && remainTime <= 0 && oType.equals("0")) {
			return LIMIT.VOD;
		}
		return LIMIT.NONE;
	}

	/**
	 * Passing null to removeCallbacksAndMessages drops every pending post on this handler, so no
	 * queued refresh runs after a cancel.
	 */
	private void cancelTimer() {
		if (mTimer != null) {
			mTimer.removeCallbacksAndMessages(null);
			mTimer = null;
		}
	}

	/**
	 * The text is drawn at once rather than after the first DELAY; setTimeText then schedules the
	 * next refresh because mTimer is now set.
	 */
	private void startTimer() {
		mTimer = new Handler(Looper.getMainLooper());
		setTimeText();
	}

	private void setTimeText() {
		// The remaining value is a minute count, with 0 given to getIntValue as the fallback.
		int remainTime = AndroidUtil.getIntValue(STBAPIManager.getInstance().getChildrenSeeLimitRemainTime(), 0);
		if (remainTime > 0) {
			String time = "";
			int hour = 0;
			int min = remainTime;
			// Example: 135 gives hour 2 and min 15, shown as "02:15"; 45 stays hour 0 and min 45,
			// shown as "00:45".
			if (remainTime >= 60) {
				hour = remainTime / 60;
				min = remainTime % 60;
			}
			time = String.format("%02d:%02d", hour, min);
			LogUtil.info(LOGD, "setTimeText() " + time);
			mBottomText.setText(time);
			if (mTimer != null) {
				mTimer.postDelayed(() -> {
					setTimeText();
				}, DELAY);
			}
		} else {
			// A value of zero or less hides the widget and posts nothing, so the refresh loop ends
			// here.
			hideWidget();
		}
	}

	public boolean isShowWidget() {
		return mIsShowWidget;
	}

	/**
	 * Picks the tooltip bubble image from the character key; any unrecognised key also clears the
	 * character image background and falls back to the last bubble image, and a null key throws at
	 * equals.
	 */
	private void setCharacterLayout() {
		String character = STBAPIManager.getInstance().getKidsCharacter();
		if (character.equals("pororo")) {
			Res.setBackground(mToolTip, new Res.Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_zemkids_widget_bubble_pororo.png"));
		} else if (character.equals("pinkfong")) {
			Res.setBackground(mToolTip, new Res.Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_zemkids_widget_bubble_pinkfong.png"));
		} else if (character.equals("octonauts")) {
			Res.setBackground(mToolTip, new Res.Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_zemkids_widget_bubble_octonauts.png"));
		} else if (character.equals("kongsuni")) {
			Res.setBackground(mToolTip, new Res.Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_zemkids_widget_bubble_kongsuni.png"));
		} else if (character.equals("carrie")) {
			Res.setBackground(mToolTip, new Res.Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_zemkids_widget_bubble_carrie.png"));
		} else if (character.equals("broby")) {
			Res.setBackground(mToolTip, new Res.Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_zemkids_widget_bubble_broby.png"));
		} else {
			mCharImage.setBackground(null);
			Res.setBackground(mToolTip, new Res.Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_zemkids_widget_bubble_broby.png"));
		}
	}

	/**
	 * isAlarm chooses the watch background and showChar the character and tooltip; type sets the
	 * bottom text size in sp and its margin in dp: NONE gives 10 and 40, REMOVE 10 and 35, and any
	 * other value 16 and 36.
	 */
	private void setLayout(int type, String topText, String bottomText, String profile, boolean isAlarm, boolean showChar) {

		if (isAlarm) {
			Res.setBackground(mDefaultWatch, new Res.Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_zemkids_widget_number.png"));
		} else {
			Res.setBackground(mDefaultWatch, new Res.Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_zemkids_widget_time.png"));
		}

		if (!showChar) {
			mToolTip.setVisibility(View.GONE);
			mCharImage.setVisibility(View.GONE);
		} else {
			setCharacterLayout();
			mCharImage.setVisibility(View.VISIBLE);
			// The tooltip hides when getToolTipText returns empty, which happens whenever profile
			// is null or empty.
			String tooltipText = getToolTipText(profile);
			if (TextUtils.isEmpty(tooltipText)) {
				mToolTip.setVisibility(View.GONE);
			} else {
				mToolTip.setVisibility(View.VISIBLE);
				mToolTip.setText(tooltipText);
			}
		}

		switch (type) {
			case LIMIT.NONE:
				mBottomText.setTextSize(10);
				// The margin is written into the view's existing layout params object.
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mBottomText.getLayoutParams();
				params.bottomMargin = AndroidUtil.changeDP2Pixel(40);
				break;
			case LIMIT.REMOVE:
				mBottomText.setTextSize(10);
				params = (ViewGroup.MarginLayoutParams) mBottomText.getLayoutParams();
				params.bottomMargin = AndroidUtil.changeDP2Pixel(35);
				break;
			default:
				mBottomText.setTextSize(16);
				params = (ViewGroup.MarginLayoutParams) mBottomText.getLayoutParams();
				params.bottomMargin = AndroidUtil.changeDP2Pixel(36);
				break;
		}

		// Maps a null top text to an empty string so the previous text is cleared.
		if (TextUtils.isEmpty(topText)) {
			mTopText.setText("");
		} else {
			mTopText.setText(topText);
		}
		mBottomText.setText(bottomText);
	}

	/**
	 * Text already holding a newline is returned unchanged; otherwise the profile names are joined
	 * with commas into the kids_widget_alert string, which is put on its own line before the text.
	 * Example: profiles A and B with text "Bye" give alert(A,B) + "\n" + "Bye"; whitespace-only
	 * text gives the alert alone.
	 */
	private String getToolTipText(String text) {
		StringBuilder sb = new StringBuilder();
		if (TextUtils.isEmpty(text)) {
			text = "";
		} else {
			if (!text.contains("\n")) {
				ArrayList<KidsSettingProfileItem> list = STBAPIManager.getInstance().getKidsProfile();
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						if (i != 0) {
							sb.append(",");
						}
						KidsSettingProfileItem item = list.get(i);
						sb.append(item.mStrName);
					}
				}
				String value = mMainActivity.getString(R.string.kids_widget_alert, sb.toString());
				if (!TextUtils.isEmpty(text.trim())) {
					text = value + "\n" + text;
				} else {
					text = value;
				}
			}
		}
		return text;
	}

	public void showWidget(String limitText) {}


	public void showWidget(String limitText, boolean isAvailableInteraction) {}

	/**
	 * Only the TIME and VOD categories count as live.
	 */
	public boolean isAvailableLive() {
		int limitType = getLimitType();
		return limitType == LIMIT.TIME || limitType == LIMIT.VOD;
	}

	/**
	 * Interaction needs boot to be complete and either no visible fragment (none, or the current
	 * one hidden) or a visible LIVE_MINI_EPG fragment.
	 */
	public boolean isAvailableInteraction() {
		BaseFragment fragment = UIControlManager.getInstance(mMainActivity).getCurrentFragment();
		TransitionBundle.eFragmentType type = null;
		if (fragment != null) {
			if (!fragment.isFragmentHidden()) {
				type = fragment.getFragmentType();
			}
		}
		return STBGlobal.getInstance().isBootCompleted() &&
				(type == null || type == TransitionBundle.eFragmentType.LIVE_MINI_EPG);
	}

	public void hideWidget() {}

	public void hideWidget(boolean isBroadcast) {}

	public void showGoodByeWidget() {}

	public void showAlarmWidget(KidsSettingAlarmItem alarm, int limitType){}
}
