/*
 * Full-screen popup shown while an app channel's app is launched, displaying title, description,
 * icon and a loading spinner. It acts as the view for AppChannelPresenter, which is built with
 * this fragment and drives the set methods. init, called from onActivityCreated, binds the views,
 * registers download and execute observers on TvAppManager, records the current media type, loads
 * data and requests the app start. The fragment closes when the execute observer reports status 0
 * or 6, or when certain popups return results. A new TransitionBundle reloads the data and
 * requests the start again, and onDestroy removes the observers and destroys the presenter.
 */
package com.evtavik.google.tv.playerFragment.appChannel.app;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.LoadingView;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.popupFragment.general.GeneralPopupFragment;
import com.evtavik.google.tv.tvapp.TvAppManager;
import com.evtavik.google.tv.tvapp.listener.TvAppDownloadObserver;
import com.evtavik.google.tv.tvapp.listener.TvAppExcuteObserver;

/**
 * AppChannelView Fragment
 */
public class AppChannelFragment extends PopupFragment implements  AppChannelView {
    private final static String LOGD = AppChannelFragment.class.getSimpleName();

    /**
     * Set in init from getActivity(). Both observers ignore events while it is null, and RoundView
     * uses it as its context.
     */
    private MainActivity mActivity;
    private AppChannelPresenter mPresenter;

    private ViewGroup mRootLayout;
    private TextView mAppChannelTitle;
    private TextView mAppChannelDescription;
    private LoadingView mLoadingView;
    private ImageView mImageView;

    private TvAppManager mTvAppManager;

    /**
     * View that clips its own drawing to a width-by-height rectangle with 5dp rounded corners. The
     * path is built once in the constructor, so the size is fixed, and it must be created after
     * init has set mActivity.
     */
    class RoundView extends View {
        private Path mClipPath = new Path();

        public RoundView(int width, int height) {
            super(mActivity);

            mClipPath.addRoundRect(new RectF(0, 0, width, height), AndroidUtil.changeDP2Pixel(5), AndroidUtil.changeDP2Pixel(5), Path.Direction.CW);
        }

        @Override
        public void draw(Canvas canvas) {
            // Clipping happens before super.draw, so the background and the content are both
            // clipped to the rounded shape.
            canvas.clipPath(mClipPath);
            super.draw(canvas);
        }
    }

    /**
     * Download events are passed to the presenter only while the fragment is added and the
     * activity is set, so late events after detach are dropped.
     */
    private TvAppDownloadObserver mAppDownloadObserver = (isAll, appAppDownloadItem) -> {
        LogUtil.debug(LOGD, "mAppDownloadObserver | " + isAll + " | " + appAppDownloadItem);
        if (!isAdded() || mActivity == null) {
            return;
        }

        if (mPresenter != null) {
            mPresenter.onAppDownloadChange(isAll, appAppDownloadItem);
        }
    };

    private TvAppExcuteObserver mAppExecuteObserver = new TvAppExcuteObserver() {
        @Override
        public void onAppStatusChange(int status, String result) {
            if (!isAdded() || mActivity == null) {
                return;
            }

            LogUtil.debug(LOGD, "mAppExecuteObserver | " + status + " | " + result);
            // Status 0 sets the global clear-block flag before closing, while status 6 closes
            // without it. Every other status is only logged.
            if (status == 0) {
                STBGlobal.getInstance().setClearBlockIsAppChannel(true);
                onFinish();
            }

            if (status == 6) {
                onFinish();
            }
        }
    };

    // Life Cycle
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    // Init
    private void init() {
        mActivity = (MainActivity)getActivity();

        // 1. presenter
        mPresenter = new AppChannelPresenter(this);

        // 2. root layout
        mRootLayout = (ViewGroup) findViewById(R.id.f_player_app_channel_root);
        mAppChannelTitle = (TextView) findViewById(R.id.f_player_app_channel_title);
        mAppChannelDescription = (TextView) findViewById(R.id.f_player_app_channel_description);
        mLoadingView = (LoadingView) findViewById(R.id.f_player_app_channel_loading);

        // Replaces any layout background with surface_background on the root view.
        mRootLayout.setBackgroundColor(getContext().getResources().getColor(R.color.surface_background));

        // The spinner starts at once. It is stopped in setAppChannelDescription when the
        // description is empty, and in onDestroy.
        mLoadingView.start();

        mImageView = (ImageView) findViewById(R.id.f_player_app_channel_icon);

        // 3. tv 앱 관리자
        mTvAppManager = TvAppManager.getInstance(mActivity);
        // Both observers are registered before requestStartApp, so status and download events
        // caused by the start request reach this fragment.
        mTvAppManager.addObserver(mAppDownloadObserver);
        mTvAppManager.addExcuteObserver(mAppExecuteObserver);

        // 4. preWork
        preWork();

        // 5. data 세팅
        mPresenter.initData();

        // 앱 실행 요청
        mPresenter.requestStartApp();

        // Sets the global app-channel-for-barker flag once the start has been requested.
        STBGlobal.getInstance().setAppChannelForBarker(true);
    }

    @Override
    public void setAppChannelTitle(String appName, String appRegion) {
        LogUtil.debug(LOGD, "setAppChannelTitle | " + appName + " | " + appRegion);
        // Title is appName in 0xFF7387FF, a space, then appRegion in 0xFFF5F5FF. Empty parts are
        // skipped but the space is always added, so ("Game", null) gives "Game ".
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(appName)) {
            SpannableString appNameSpannableString = new SpannableString(appName);
            appNameSpannableString.setSpan(new ForegroundColorSpan(0xFF7387FF), 0, appName.length(), 0);
            spannableStringBuilder.append(appNameSpannableString);
        }

        spannableStringBuilder.append(" ");

        if (!TextUtils.isEmpty(appRegion)) {
            SpannableString appRegionSpannableString = new SpannableString(appRegion);
            appRegionSpannableString.setSpan(new ForegroundColorSpan(0xFFF5F5FF), 0, appRegion.length(), 0);
            spannableStringBuilder.append(appRegionSpannableString);
        }

        mAppChannelTitle.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void setAppChannelDescription(String appDescription) {
        LogUtil.debug(LOGD, "setAppChannelDescription | " + appDescription);
        // An empty description stops and hides the spinner and hides the text. A non-empty one
        // shows both, though the spinner is not restarted here.
        if (TextUtils.isEmpty(appDescription)) {
            if (mLoadingView != null) {
                mLoadingView.stop();
                mLoadingView.setVisibility(View.GONE);
            }

            mAppChannelDescription.setVisibility(View.GONE);
        } else {
            mAppChannelDescription.setText(appDescription);
            mLoadingView.setVisibility(View.VISIBLE);
            mAppChannelDescription.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setAppChannelIcon(String iconUrl) {
        LogUtil.debug(LOGD, "setAppChannelIcon | " + iconUrl);
        // Glide.with(this) ties the asynchronous load to this fragment's lifecycle.
        Glide.with(this).load(iconUrl).into(mImageView);
    }

    @Override
    public TvAppManager getTvAppManager() {
        // Fetched lazily in case the presenter asks before init has stored the manager.
        if (mTvAppManager == null) {
            mTvAppManager = TvAppManager.getInstance(mActivity);
        }

        return mTvAppManager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Observers are removed first so no callback reaches the presenter while it is being
        // destroyed.
        if (mTvAppManager != null) {
            mTvAppManager.removeObserver(mAppDownloadObserver);
            mTvAppManager.removeExcuteObserver(mAppExecuteObserver);
        }

        if (mLoadingView != null) {
            mLoadingView.stop();
        }

        // Logs the media type while the presenter still exists, before presenter.onDestroy runs.
        afterWork();

        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {
        // Only TransitionBundle instances reload the data and restart the app; other bundle types
        // are ignored.
        if (baseBundle instanceof TransitionBundle) {
            LogUtil.debug(LOGD, "onReceiveBundle | " + baseBundle);
            if (mPresenter != null) {
                mPresenter.initData((TransitionBundle) baseBundle);
                mPresenter.requestStartApp();
            }
        }
    }

    @Override
    public void clearOtherPopup() {
        CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_SAVE_TYPE);
        commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.PLAYER_APP_CHANNEL);
        sendBundle(commandBundle);
    }

    @Override
    public void clearPipUi() {
        /**
         * LIVE_WING UI clear
         */
        CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
        commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.LIVE_WING);
        sendBundle(commandBundle);
    }

    @Override
    public boolean isFullUi() {
        // Always reports itself as a full-screen UI.
        return true;
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_player_app_channel;
    }

    // User custom
    private void preWork() {
        // Does nothing until init has created the presenter. Otherwise it stores the current
        // player type for later logging.
        if (mPresenter == null) {
            return;
        }

        // 1. 필요한 log 정보 관련
        mPresenter.setCurrentMediaType(STBGlobal.getInstance().getCurrentPlayerType());
    }

    private void afterWork() {
        if (mPresenter == null) {
            return;
        }

        // after work
        LogUtil.debug(LOGD, "afterWork | " + mPresenter.getCurrentMediaType());
    }

    @Override
    protected void onResultBundle(ResultBundle resultBundle) {
        super.onResultBundle(resultBundle);

        // Results that arrive after detach, or with no bundle, are ignored.
        if (!isAdded() || getActivity() == null || resultBundle == null) {
            return;
        }

        // Without a popup request code, the result is judged by which fragment is now in front;
        // with an Integer code it is judged by the code and the return event.
        Object popupRequestCodeObj = resultBundle.getObject("DATA_INTEGER_POPUP_REQUEST_CODE");

        // 1. popup request code 가 null 인 경우 front fragment check
        if (popupRequestCodeObj == null) {
            try {
                // A missing or mistyped front fragment type makes this cast or the switch throw.
                // The catch absorbs it and the result is ignored.
                TransitionBundle.eFragmentType frontFragmentType = (TransitionBundle.eFragmentType) resultBundle.getObject("DATA_OBJECT_FRONT_FRAGMENT_TYPE");
                LogUtil.debug(LOGD, "onResultBundle | requestCode == null " + frontFragmentType);
                switch (frontFragmentType) {
                    case POPUP_TVAPP_UPDATE:
                    case POPUP_TVAPP_UPDATE_ERROR:
                    case POPUP_TVAPP_NOT_ENOUGH_SPACE:
                    case POPUP_TVAPP_PLZ_WAIT:
                    case POPUP_TVAPP_EXECUTE:
                        onFinish();
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        if (popupRequestCodeObj instanceof Integer) {
            int requestPopupCode = (int) popupRequestCodeObj;
            LogUtil.debug(LOGD, "onResultBundle | requestCode " + requestPopupCode);
            GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE popupReturn = (GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE) resultBundle.getObject("DATA_OBJECT_POPUP_RETURN_EVENT_TYPE");
            LogUtil.debug(LOGD, "onResultBundle | popupReturn " + popupReturn);

            // A result with no return event type is ignored for every request code.
            if (popupReturn == null) {
                return;
            }
            switch (requestPopupCode) {
                // Code 10 keeps the fragment open only for LEFT_TYPE, and any other return event
                // closes it.
                case 10:
                    switch (popupReturn) {
                        case LEFT_TYPE:
                            break;
                        default:
                            onFinish();
                            break;
                    }
                    break;

                // Codes 11 to 14 close the fragment whatever the return event; any other code is
                // ignored.
                case 11:
                    onFinish();
                    break;

                case 12:
                case 13:
                case 14:
                    onFinish();
                    break;
                default:
                    break;
            }
        }
    }
}
