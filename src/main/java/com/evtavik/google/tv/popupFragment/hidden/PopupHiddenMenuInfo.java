/*
 * A popup that runs one network quality (QI) measurement through STBAPIManager, animates a
 * progress bar while waiting, and then shows a formatted summary of the result. init() wires a
 * measuring panel with OK and Cancel and a result panel with Confirm and Retry. OK or Retry starts
 * the request with mQiDataListener and starts the Handler-driven progress steps. The first update
 * stops the timer, fills the bar and turns Cancel into a Confirm that carries the raw data as its
 * tag. Pressing it swaps to the result panel, where parseQi renders the data. mStartQi tells
 * onDestroy whether a request is still open.
 */
package com.evtavik.google.tv.popupFragment.hidden;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.btv.framework.network.OnQIListener;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;

public class PopupHiddenMenuInfo extends PopupFragment {
    private String LOGD = "PopupHiddenMenuInfo";
    private ConstraintLayout mPopupBg;
    private TextView mPopupTitleTextView;
    private ImageView mPopupProgress;
    private ImageView mPopupProgressBg;
    private ImageView mPopupDivider;
    private DarkModeButton mOkBtn;
    private DarkModeButton mCancelBtn;

    private ConstraintLayout mPopupResultBg;
    private TextView mPopupResultTitleTextView;
    private ImageView mPopupResultDivider;
    private DarkModeButton mResultOkBtn;
    private DarkModeButton mResultCancelBtn;
    /**
     * Set true only after getQiData returns without throwing, and cleared as soon as an update
     * arrives, so onDestroy stops only a request that has not answered yet.
     */
    private boolean mStartQi = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * Removing the pending progress step keeps the handler from resizing views of a destroyed
     * popup, and the QI request is stopped with the same listener instance it was started with.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        STBAPIManager mStbApiManager = STBAPIManager.getInstance();
        if (mProgressHandler != null) mProgressHandler.removeCallbacks(mProgressRunnable);
        if (mStartQi) {
            STBAPIManager.getInstance().stopQiData(mQiDataListener);
        }

        super.onDestroy();
    }

    /**
     * Binds both panels, the measuring one (title, progress bar, OK/Cancel) and the result one
     * (text, Confirm/Retry), and it runs from onActivityCreated, once the layout views can be
     * found.
     */
    private void init() {
        mPopupBg = (ConstraintLayout) findViewById(R.id.popup_hidden_menu_info_bg);
        mPopupTitleTextView = (TextView) findViewById(R.id.popup_hidden_menu_info_text);
        mPopupProgressBg = (ImageView) findViewById(R.id.popup_hidden_menu_info_progress_bg);
        mPopupProgress = (ImageView) findViewById(R.id.popup_hidden_menu_info_progress);
        mPopupDivider = (ImageView) findViewById(R.id.popup_hidden_menu_info_divider);
        mOkBtn = (DarkModeButton) findViewById(R.id.popup_hidden_menu_info_ok_btn);
        mCancelBtn = (DarkModeButton) findViewById(R.id.popup_hidden_menu_info_canncel_btn);

        mPopupResultBg = (ConstraintLayout) findViewById(R.id.popup_hidden_menu_info_result_bg);
        mPopupResultTitleTextView = (TextView) findViewById(R.id.popup_hidden_menu_info_result_middle_text_textview);
        mPopupResultDivider = (ImageView) findViewById(R.id.popup_hidden_menu_info_result_divider);
        mResultOkBtn = (DarkModeButton) findViewById(R.id.popup_hidden_menu_info_result_bottom_ok_button);
        mResultCancelBtn = (DarkModeButton) findViewById(R.id.popup_hidden_menu_info_result_bottom_cancel_button);

        mPopupTitleTextView.setText(R.string.hidden_menu_info_title_start);
        mPopupTitleTextView.setTextColor(0xffd4d4d4);
        mPopupProgressBg.setBackgroundColor(Color.parseColor("#bcbfc4"));

        // A single-colour bitmap is built once and shared by both dividers instead of using a
        // drawable resource.
        Bitmap b = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        Paint paint = new Paint();
        paint.setColor(0xffb5afaa);
        canvas.drawPoint(0, 0, paint);
        paint.setColor(0xffb5afaa);
        canvas.drawPoint(0, 1, paint);
        mPopupDivider.setImageBitmap(b);
        mPopupResultDivider.setImageBitmap(b);


        mOkBtn.setText(getResources().getString(R.string.popup_btn_confirm));
        mCancelBtn.setText(getResources().getString(R.string.popup_btn_cancel));

        // OK gets initial focus, so the first key press on a remote starts a measurement.
        mOkBtn.requestFocus();
        mOkBtn.setFocusableInTouchMode(true);
        mCancelBtn.setFocusableInTouchMode(true);
        mOkBtn.setOnClickListener(mStartOnClickListener);
        mCancelBtn.setOnClickListener(mFinishOnClickListener);

        mResultOkBtn.setText(getResources().getString(R.string.popup_btn_confirm));
        mResultCancelBtn.setText(getResources().getString(R.string.hidden_menu_info_btn_retry));

        mResultOkBtn.setFocusableInTouchMode(true);
        mResultCancelBtn.setFocusableInTouchMode(true);
        mResultOkBtn.setOnClickListener(mFinishOnClickListener);
        // Retry reuses the start listener, which hides the result panel, shows the measuring panel
        // again and requests fresh data.
        mResultCancelBtn.setOnClickListener(mStartOnClickListener);

    }

    private View.OnClickListener mFinishOnClickListener = (view)-> {
        onFinish();
    };

    /**
     * Reads the raw QI string that onQiUpdate stored as the Cancel button's tag, and a view with
     * no String tag leaves both panels as they are.
     */
    private View.OnClickListener mShowDataOnClickListener = view-> {
        final Activity activity = getActivity();
        if(activity == null) return;
        if (view != null && view.getTag() != null && view.getTag() instanceof String) {
            String result = (String) view.getTag();
            mPopupResultBg.setVisibility(View.VISIBLE);
            mResultOkBtn.requestFocus();
            mPopupBg.setVisibility(View.GONE);
            parseQi(mPopupResultTitleTextView, result);
        }

    };

    /**
     * The panels are switched before the activity check. A getQiData exception is only printed and
     * leaves mStartQi false, but the progress animation below still starts.
     */
    private View.OnClickListener mStartOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPopupBg.setVisibility(View.VISIBLE);
            mPopupResultBg.setVisibility(View.GONE);

            final Activity activity = getActivity();
            if(activity == null) return;

            try {
                STBAPIManager.getInstance().getQiData(mQiDataListener);
                mStartQi = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPopupProgress.setBackgroundColor(Color.parseColor("#000000"));
                    mCancelBtn.setText(getResources().getString(R.string.popup_btn_cancel));
                    mCancelBtn.setOnClickListener(mFinishOnClickListener);
                    mPopupTitleTextView.setText(getResources().getString(R.string.hidden_menu_info_title_loading));
                    mCancelBtn.requestFocus();
                    mOkBtn.setVisibility(View.GONE);
                    // Restarting at step 1 makes the first message draw 1/12 of the bar: 200*1/12
                    // = 16 dp after integer division.
                    mCount = 1;
                    mProgressHandler.sendEmptyMessage(0);

                }
            });

        }
    };

    /**
     * Current progress step, 1 to 12, written by the start listener and the runnable and read by
     * the handler.
     */
    private int mCount;
    /**
     * Each run advances one step and asks the handler to redraw, and the handler re-posts this
     * runnable with a 10-second delay.
     */
    private Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            mCount++;
            mProgressHandler.sendEmptyMessage(0);
        }
    };

    // Grows the progress bar one step every 10 seconds, up to 12 steps
    private Handler mProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPopupProgress.getLayoutParams();
            // Width in dp is 200*mCount/12 with integer division, so step 6 gives 100 dp and step
            // 12 gives 200 dp before conversion to pixels.
            params.width = AndroidUtil.changeDP2Pixel((200 * mCount) / 12);
            mPopupProgress.setLayoutParams(params);
            mPopupProgress.invalidate();
            // Once mCount reaches 12 nothing is re-posted, so the bar stops at full width about
            // 110 seconds after the start, even if no data has arrived.
            if(mCount < 12)
                mProgressHandler.postDelayed(mProgressRunnable, 10000);
        }
    };

    /**
     * onQiUpdate touches views only inside runOnUiThread, and an update that arrives after the
     * fragment lost its activity is dropped after mStartQi is cleared.
     */
    OnQIListener mQiDataListener = new OnQIListener() {
        @Override
        public void onQiUpdate(final String data) {
            mStartQi = false;
            LogUtil.info(LOGD, "onQiData called");
            final Activity activity = getActivity();
            if(activity == null) return;
            activity.runOnUiThread(()-> {
                try {
                    LogUtil.info(LOGD, "onQiData called and runOnUiThread called");
                    // The pending step is cancelled first, or the timer could later shrink the bar
                    // back from full width to 200*mCount/12.
                    if(mProgressHandler != null) mProgressHandler.removeCallbacks(mProgressRunnable);
                    mPopupBg.setVisibility(View.VISIBLE);
                    mPopupTitleTextView.setText(R.string.hidden_menu_info_title_finish);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPopupProgress.getLayoutParams();
                    // Copying the background's width makes the bar look complete whatever step the
                    // timer had reached.
                    params.width = mPopupProgressBg.getLayoutParams().width;
                    mPopupProgress.setLayoutParams(params);

                    mCancelBtn.setVisibility(View.VISIBLE);
                    // Cancel is repurposed as the single remaining button: it carries the data and
                    // now opens the result panel instead of closing the popup.
                    mCancelBtn.setTag(data);
                    mCancelBtn.setOnClickListener(mShowDataOnClickListener);
                    mCancelBtn.setText(getResources().getString(R.string.popup_btn_confirm));
                    mCancelBtn.requestFocus();
                    mPopupResultBg.setVisibility(View.GONE);
                    mOkBtn.setVisibility(View.GONE);
                    // The request is stopped after the first update, so one press of OK or Retry
                    // yields one result.
                    STBAPIManager.getInstance().stopQiData(mQiDataListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    };

    /**
     * Parses comma-separated "label:value" tokens with case-insensitive labels, and a later
     * duplicate label overwrites an earlier one. For example,
     * "INDICATOR:RESULT,EPG_SUCCESS:1,TSLOSS:0,TSLOSS_STANDARD:<5,TSLOSS_SUCCESS:1" gives the TS
     * row "양호 (0 / 기준 5 이하)".
     */
    private void parseQi(TextView textView, String qiData) {
        if(textView == null || qiData ==null) return;


        String indicator = null, success = null,
                tsLoss = null, tsLossLimit = null, tsLossSuccess = null,
                jitter = null, jitterLimit = null, jitterSuccess = null,
                mls = null, mlsLimit = null, mlsSuccess = null,
                epgLimit = null, epgLimitData = null;
        boolean isTsLossSuccess = false,
                isJitterSuccess = false,
                isMlsSuccess = false;
        String label, value;
        String[] qiDatas = qiData.split(",");

        for (String data : qiDatas) {
            String[] labels = data.split(":");
            // Only tokens that split into exactly two parts are used, so a token with no colon, or
            // a value that itself contains a colon, is skipped.
            if (labels == null || 2 != labels.length) continue;
            label = labels[0];
            value = labels[1];

            if ("INDICATOR".equalsIgnoreCase(label)) {
                indicator = value;
            } else if ("EPG_SUCCESS".equalsIgnoreCase(label)) {
                // EPG_SUCCESS maps "1" and "0" to the good and poor words and anything else to an
                // empty string. Only its presence matters for showing the result view.
                if ("1".equalsIgnoreCase(value)) {
                    success = "양호";
                } else if ("0".equalsIgnoreCase(value)) {
                    success = "불량";
                } else {
                    success = "";
                }
            }


            //EPG
            else if ("EPGMINRATE".equalsIgnoreCase(label)) {
                epgLimitData = value + "kbps";
            } else if ("EPG_STANDARD".equalsIgnoreCase(label)) {
                epgLimit = parseValue(value, "kbps");
            }

            //TS손실
            else if ("TSLOSS".equalsIgnoreCase(label)) {
                tsLoss = value;
            } else if ("TSLOSS_STANDARD".equalsIgnoreCase(label)) {
                tsLossLimit = parseValue(value, null);
            } else if ("TSLOSS_SUCCESS".equalsIgnoreCase(label)) {
                // Each flag feeds the overall verdict, and any value other than "1", or a missing
                // field, leaves the flag false and counts as a failure.
                isTsLossSuccess = "1".equalsIgnoreCase(value);
                if (isTsLossSuccess) {
                    tsLossSuccess = "양호";
                } else if ("0".equalsIgnoreCase(value)) {
                    tsLossSuccess = "불량";
                } else {
                    tsLossSuccess = "";
                }
            }

            //Jitter
            else if ("JITTER".equalsIgnoreCase(label)) {
                jitter = value + "ms";
            } else if ("JITTER_STANDARD".equalsIgnoreCase(label)) {
                jitterLimit = parseValue(value, "ms");
            } else if ("JITTER_SUCCESS".equalsIgnoreCase(label)) {
                isJitterSuccess = "1".equalsIgnoreCase(value);
                if (isJitterSuccess) {
                    jitterSuccess = "양호";
                } else if ("0".equalsIgnoreCase(value)) {
                    jitterSuccess = "불량";
                } else {
                    jitterSuccess = "";
                }
            }

            //MLS (손실 시간)
            else if ("MLS".equalsIgnoreCase(label)) {
                mls = value;
            } else if ("MLS_STANDARD".equalsIgnoreCase(label)) {
                mlsLimit = parseValue(value, null);
            } else if ("MLS_SUCCESS".equalsIgnoreCase(label)) {
                isMlsSuccess = "1".equalsIgnoreCase(value);
                if (isMlsSuccess) {
                    mlsSuccess = "양호";
                } else if ("0".equalsIgnoreCase(value)) {
                    mlsSuccess = "불량";
                } else {
                    mlsSuccess = "";
                }
            }
        }

        // A metric missing any of its value, limit or success field becomes an empty string, so
        // its row shows no value in the TextView.
        if ("RESULT".equalsIgnoreCase(indicator) && success != null) { //측정 완료 View

            if (tsLoss == null || tsLossLimit == null || tsLossSuccess == null)
                tsLoss = "";
            else
                tsLoss = String.format("%s (%s / 기준 %s)", tsLossSuccess, tsLoss, tsLossLimit);

            if (jitter == null || jitterLimit == null || jitterSuccess == null)
                jitter = "";
            else
                jitter = String.format("%s (%s / 기준 %s)", jitterSuccess, jitter, jitterLimit);

            if (mls == null || mlsLimit == null || mlsSuccess == null)
                mls = "";
            else
                mls = String.format("%s (%s / 기준 %s)", mlsSuccess, mls, mlsLimit);

            if (epgLimit == null || epgLimitData == null)
                epgLimit = "";
            else
                epgLimit = String.format("%s / 기준 %s", epgLimitData, epgLimit);

            // Html.fromHtml is used only to grey the label, and each value is appended as plain
            // text after a tab, one row per line.
            textView.setText(Html.fromHtml(String.format("<font color=#888888>측정결과</font>")));
            textView.append("\t\t");
            // The overall verdict is good only when the TS loss, jitter and MLS success fields
            // were all "1". EPG success does not count toward it.
            textView.append(isTsLossSuccess && isJitterSuccess && isMlsSuccess ? "양호" : "불량");
            textView.append("\n");

            textView.append(Html.fromHtml(String.format("<font color=#888888>TS손실</font>")));
            textView.append("\t\t");
            textView.append(tsLoss);
            textView.append("\n");

            textView.append(Html.fromHtml(String.format("<font color=#888888>Jitter</font>")));
            textView.append("\t\t");
            textView.append(jitter);
            textView.append("\n");

            textView.append(Html.fromHtml(String.format("<font color=#888888>손실시간</font>")));
            textView.append("\t\t");
            textView.append(mls);
            textView.append("\n");

            textView.append(Html.fromHtml(String.format("<font color=#888888>EPG</font>")));
            textView.append("\t\t");
            textView.append(epgLimit);
            return;
        }
        // Any other indicator, or a missing EPG_SUCCESS, clears the text view.
        textView.setText(null);
    }

    /**
     * A leading "<" or ">" is stripped and becomes a trailing below/above word after the units.
     * ("<5","ms") gives "5ms 이하", (">100","kbps") gives "100kbps 이상", and ("3",null) returns "3"
     * unchanged.
     */
    private String parseValue(String value, String units) {
        if (value == null) return null;
        String unit = null;
        if (value.startsWith("<"))
            unit = " 이하";
        else if (value.startsWith(">"))
            unit = " 이상";

        if (unit != null && units != null) {
            value = value.substring(1) + units + unit;
        } else if (units != null) {
            value = value + units;
        } else if (unit != null) {
            value = value.substring(1) + unit;
        }
        return value;
    }

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        // Layout whose view ids init() looks up.
        return R.layout.f_popup_hidden_menu_info;
    }

    /**
     * Bundles sent to this popup are ignored.
     */
    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {

    }
}
