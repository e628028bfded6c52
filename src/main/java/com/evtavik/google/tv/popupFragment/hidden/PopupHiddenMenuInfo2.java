/*
 * A popup that streams QI monitoring updates from the framework's network service into a scrolling
 * text log that keeps about the last 100 lines. OK starts monitoring once, guarded by mStartFlag.
 * Stop ends monitoring but leaves the popup open, so OK can start it again, and Cancel closes the
 * popup. TestQiDataListener appends each update on the UI thread and trims the oldest lines.
 * onDestroy stops monitoring whenever a NetworkManager was obtained, using the same listener
 * instance.
 */
package com.evtavik.google.tv.popupFragment.hidden;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.evtavik.btv.framework.core.BtvFramework;
import com.evtavik.btv.framework.network.NetworkManager;
import com.evtavik.btv.framework.network.OnQIListener;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.LogUtil;

public class PopupHiddenMenuInfo2 extends PopupFragment {
    private final String LOGD = "PopupHiddenMenuInfo2";
    private ConstraintLayout mPopupBg;
    private DarkModeButton mOkBtn;
    private DarkModeButton mCancelBtn;
    private DarkModeButton mStopBtn;
    private ScrollView mScrollView;

    private TextView mMainText;
    private String mText;
    private int mCount;
    private boolean mStartQi = false;
    /**
     * True from a start until Cancel or Stop, and it keeps repeated OK presses from starting a
     * second monitor.
     */
    private boolean mStartFlag;
    /**
     * Obtained only on the first start, so a null value means nothing was started and nothing
     * needs stopping.
     */
    private NetworkManager mNetworkManager;
    /**
     * A single listener instance is created with the fragment, so the stop calls can refer to the
     * same object that startQiData registered.
     */
    private TestQiDataListener monitorQIDataListener = new TestQiDataListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug(LOGD, "onCreate() called");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.debug(LOGD, "onActivityCreated() called");
        init();
    }

    /**
     * Exceptions from stopping are printed and swallowed so destruction always completes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mNetworkManager != null) {
                mNetworkManager.getNetworkServiceQulityInfo().stopQiData(monitorQIDataListener);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        mPopupBg = (ConstraintLayout) findViewById(R.id.popup_hidden_menu_info_2_bg);
        mOkBtn = (DarkModeButton) findViewById(R.id.popup_hidden_menu_info_2_ok_btn);
        mCancelBtn = (DarkModeButton) findViewById(R.id.popup_hidden_menu_info_2_canncel_btn);
        mStopBtn = (DarkModeButton) findViewById(R.id.popup_hidden_menu_info_2_stop_btn);
        mMainText = (TextView) findViewById(R.id.popup_hidden_menu_info_2_main_text);
        mScrollView = (ScrollView) findViewById(R.id.popup_hidden_menu_info_2_main_text_scroll);

        mOkBtn.setText(getResources().getString(R.string.popup_btn_confirm));
        mCancelBtn.setText(getResources().getString(R.string.popup_btn_cancel));
        mStopBtn.setText(getResources().getString(R.string.popup_btn_stop));

        mOkBtn.requestFocus();
        mOkBtn.setFocusableInTouchMode(true);
        mCancelBtn.setFocusableInTouchMode(true);
        mOkBtn.setOnClickListener(mStartOnClickListener);
        mCancelBtn.setOnClickListener(mFinishOnClickListener);
        mStopBtn.setOnClickListener(mFinishOnClickListener);
    }

    /**
     * One listener serves both buttons by view id: Cancel clears the flag and finishes, while Stop
     * clears the flag and stops monitoring but keeps the popup and its log.
     */
    private View.OnClickListener mFinishOnClickListener = (view)-> {
        if(view.getId() == mCancelBtn.getId()) {
            mStartFlag = false;
            onFinish();

        } else if (view.getId() == mStopBtn.getId()) {
            mStartFlag = false;
            try {
                if (mNetworkManager != null) {
                    mNetworkManager.getNetworkServiceQulityInfo().stopQiData(monitorQIDataListener);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The network service is looked up by name on each fresh start, and repeated OK presses while
     * monitoring are ignored. An exception is only printed.
     */
    private View.OnClickListener mStartOnClickListener = (view)-> {
        LogUtil.debug(LOGD, "mStartOnClickListener onClick");
        mPopupBg.setVisibility(View.VISIBLE);
        final FragmentActivity activity = getActivity();
        if(activity == null) return;

        try {
            LogUtil.debug(LOGD, "mStartOnClickListener onClick mStartFlag: " + mStartFlag);

            if(!mStartFlag) {
                mStartFlag = true;
                mNetworkManager = (NetworkManager) BtvFramework.getInstance(activity).getBtvService("NETWORK_Service");
                LogUtil.debug(LOGD, "mStartOnClickListener onClick startMonitoringQiData");
                mNetworkManager.getNetworkServiceQulityInfo().startQiData(107, monitorQIDataListener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    };

    class TestQiDataListener implements OnQIListener {

        @Override
        public void onQiUpdate(String s) {
            LogUtil.debug(LOGD, "onQiData : qiData = " + s);
            // Updates that arrive after the fragment has detached are dropped.
            final FragmentActivity activity = getActivity();
            if (activity == null) return;
            activity.runOnUiThread(()-> {
                LogUtil.debug(LOGD, "runOnUithread");
                // Under the limit an update is simply appended, and over it the update is appended
                // first and the surplus is trimmed afterwards. In both cases the scroll view jumps
                // to the text height to follow the newest output.
                if (mMainText.getLineCount() > 100) {
                    LogUtil.debug(LOGD, "runOnUithread line > 100");
                    mMainText.append(s);
                    mScrollView.setScrollY(mMainText.getHeight());
                    int mLineCount = mMainText.getLineCount();

                    // Number of leading lines to drop, for example 103 lines give 3.
                    int diff = mLineCount - 100;

                    // Drop the oldest lines so that only the last 100 remain
                    if (diff > 0) {
                        int index = -1;

                        CharSequence text = mMainText.getText();

                        // Each pass advances index to the next newline, so after diff passes index
                        // sits on the diff-th newline, and deleting up to index + 1 removes
                        // exactly those whole lines.
                        for (int i = 0; i < diff; i++) {
                            do {
                                index++;
                            } while (index < text.length() && text.charAt(index) != '\n');

                        }
                        if (index < text.length()) {
                            Editable editableText = mMainText.getEditableText();
                            editableText.delete(0, index + 1);
                        } else {
                            // When the text holds fewer newlines than diff, the scan runs off the
                            // end and the whole log is cleared instead.
                            mMainText.setText("");
                        }
                    }
                } else {
                    LogUtil.debug(LOGD, "runOnUithread line <= 100");
                    mMainText.append(s);
                    mScrollView.setScrollY(mMainText.getHeight());
                }
            });
        }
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
        return R.layout.f_popup_hidden_menu_info_2;
    }

    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {

    }
}
