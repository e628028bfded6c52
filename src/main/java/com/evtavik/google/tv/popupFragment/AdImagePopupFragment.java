/*
 * Shows an advertisement popup built from a PopupInfo passed in the transition bundle, laying out
 * an image, text or both according to its content style. onActivityCreated runs a fixed sequence:
 * init reads the bundle and closes the popup if there is nothing to show, initLayout looks up the
 * views, setLayout fills them and starts loading the poster, and refreshDrawable applies
 * backgrounds. URL posters are fetched on a new background thread and then set on the UI thread.
 * The close button holds focus: clicking it notifies the optional listener and finishes, and its
 * up and down keys scroll the text area.
 */
package com.evtavik.google.tv.popupFragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.HttpUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.pns.PopupInfo;

public class AdImagePopupFragment extends PopupFragment {
    private static final String LOGD = "AdImagePopupFragment";

    /**
     * Bundle keys under which the caller passes the PopupInfo and the optional
     * AdImagePopupListener; init reads both.
     */
    public static final String DATA_OBJECT_POPUP_INFO = "DATA_OBJECT_POPUP_INFO";
    public static final String DATA_OBJECT_AD_IMAGE_POPUP_LISTENER = "DATA_OBJECT_AD_IMAGE_POPUP_LISTENER";

    public interface AdImagePopupListener {
        void onFinishAdImagePopup();
    }

    /**
     * Platform state attributes used to build the close button's state list; a negated value means
     * that state must be absent.
     */
    private static final int STATE_ENABLED = android.R.attr.state_enabled;
    private static final int STATE_FOCUSED = android.R.attr.state_focused;

    private Context mContext;
    private FileManager mFileManager;

    private AdImagePopupListener mAdImagePopupListener;

    private PopupInfo mPopupInfo;

    private RelativeLayout mBodyRelativeLayout;
    private TextView mTitleTextView;
    private ImageView mAdImageView;
    private ScrollView mContentScrollView;
    private TextView mContentTextView;
    private View mDownLineView;
    private Button mCloseButton;

    private View.OnClickListener mClickListener = v -> {
        switch(v.getId()) {
            // The optional listener is notified before onFinish closes the popup.
            case R.id.popup_ad_image_close_button:
                if (mAdImagePopupListener != null) {
                    mAdImagePopupListener.onFinishAdImagePopup();
                }
                onFinish();
                break;
            default:
                break;
        }
    };

    private View.OnKeyListener mKeyListener = (v, keyCode, event) -> {
        switch (v.getId()) {
            case R.id.popup_ad_image_close_button:
                // When the content area is hidden, as in the IMAGE style, there is nothing to
                // scroll, so the key is left to default handling.
                if (mContentScrollView.getVisibility() != View.VISIBLE) {
                    return false;
                }

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // Posted, so the scroll runs on a later UI pass and uses the scroll
                        // position at that time. Moving up is clamped at 0: with a 50 px step and
                        // scrollY 30, y becomes -20 and the view scrolls to 0.
                        mContentScrollView.post(() -> {
                            int y = mContentScrollView.getScrollY();
                            y = y - AndroidUtil.changeDP2Pixel(25);
                            if (y < 0) {
                                mContentScrollView.scrollTo(0, 0);
                            } else {
                                mContentScrollView.scrollTo(0, y);
                            }
                        });
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        mContentScrollView.post(() -> {
                            int y = mContentScrollView.getScrollY();
                            y = y + AndroidUtil.changeDP2Pixel(25);
                            mContentScrollView.scrollTo(0, y);
                        });
                    }
                }
                break;
            default:
                break;

        }
        // Returns false on every path, so key events also reach the button's normal handling.
        return false;
    };

    private Thread mDownloadThumbnailThread;
    private Runnable mDownloadThumbnailRunnable = () -> {
        // Runs off the UI thread. It checks that the fragment is still attached both before and
        // after the blocking fetch, because the fragment can be detached while the download runs.
        // It returns quietly when the poster, its location or the bitmap is missing.
        Activity activity = getActivity();
        if (!isAdded() || activity == null) {
            LogUtil.error(LOGD, "mDownloadThumbnailRunnable.run() Activity is null");
            return;
        }

        if (mPopupInfo.m_oPosterInfo == null) {
            LogUtil.error(LOGD, "mDownloadThumbnailRunnable.run() mPopupInfo.m_oPosterInfo is null");
            return;
        }

        PopupInfo.PosterInfo posterInfo = mPopupInfo.m_oPosterInfo;
        if (posterInfo.m_oLocationString == null) {
            LogUtil.error(LOGD, "mDownloadThumbnailRunnable.run() posterInfo.m_oLocationString is null");
            return;
        }

        LogUtil.debug(LOGD, "mDownloadThumbnailRunnable.run() posterInfo.m_oLocationString : " + posterInfo.m_oLocationString);

        Bitmap bitmap = HttpUtil.getRemoteBitmapImage(activity, posterInfo.m_oLocationString);
        if (!isAdded() || activity == null) {
            LogUtil.error(LOGD, "mDownloadThumbnailRunnable.run() Activity is null");
            return;
        }

        if (bitmap == null) {
            LogUtil.error(LOGD, "mDownloadThumbnailRunnable.run() bitmap is null");
            return;
        }

        // Views are touched only on the UI thread; the bitmap is applied for the IMAGE and
        // TEXT_IMAGE styles and ignored for TEXT.
        activity.runOnUiThread(() -> {
            switch (mPopupInfo.m_oContentStyle) {
                case IMAGE:
                    mAdImageView.setImageBitmap(bitmap);
                    break;
                case TEXT_IMAGE:
                    mAdImageView.setImageBitmap(bitmap);
                    break;
                case TEXT:
                    break;
            }
        });

    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each later step depends on the one before it: setLayout reads mPopupInfo and the views
        // that initLayout found, and refreshDrawable sets backgrounds on those views.
        if (!init()) {
            return;
        }
        initLayout();
        setLayout();
        refreshDrawable();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_ad_image;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public void onReceiveBundle(BaseBundle object) {

    }

    private boolean init() {
        LogUtil.info(LOGD, "init() called");
        // The activity serves as the context for drawable loading in setLayout and
        // refreshDrawable.
        mContext = getActivity();
        mFileManager = FileManager.getInstance();

        TransitionBundle transitionBundle = getTransitionBundle();
        mPopupInfo = (PopupInfo) transitionBundle.getObject(DATA_OBJECT_POPUP_INFO);
        mAdImagePopupListener = (AdImagePopupListener) transitionBundle.getObject(DATA_OBJECT_AD_IMAGE_POPUP_LISTENER);

        // Popup closes when there is nothing to show; the caller then skips the layout setup.
        if (mPopupInfo == null || mPopupInfo.m_oContentStyle == null) {
            LogUtil.error(LOGD, "init() mPopupInfo : " + mPopupInfo);
            onFinish();
            return false;
        }
        return true;
    }

    private void initLayout() {
        LogUtil.info(LOGD, "initLayout() called");

        mBodyRelativeLayout = (RelativeLayout) findViewById(R.id.popup_ad_image_body_relativeLayout);
        mTitleTextView = (TextView) findViewById(R.id.popup_ad_image_title_textview);
        mAdImageView = (ImageView) findViewById(R.id.popup_ad_image_imageview);
        mContentScrollView = (ScrollView) findViewById(R.id.popup_ad_image_content_scrollview);
        mContentTextView = (TextView) findViewById(R.id.popup_ad_image_content_textview);
        mDownLineView = findViewById(R.id.popup_ad_image_down_line_view);
        mCloseButton = (Button) findViewById(R.id.popup_ad_image_close_button);

    }

    private void setLayout() {
        LogUtil.info(LOGD, "setLayout() called");

        // Focus goes to the close button so that it receives the D-pad keys mKeyListener turns
        // into scrolling.
        mCloseButton.requestFocus();
        mCloseButton.setOnClickListener(mClickListener);
        mCloseButton.setOnKeyListener(mKeyListener);

        LogUtil.debug(LOGD, "setLayout() mPopupInfo.m_oContentStyle : " + mPopupInfo.m_oContentStyle);
        LogUtil.debug(LOGD, "setLayout() mPopupInfo.m_oTitleString : " + mPopupInfo.m_oTitleString);
        LogUtil.debug(LOGD, "setLayout() mPopupInfo.m_oContentStyle : " + mPopupInfo.m_oDescriptionString);
        PopupInfo.PosterInfo posterInfo = mPopupInfo.m_oPosterInfo;
        if (posterInfo != null) {
            LogUtil.debug(LOGD, "setLayout() posterInfo.m_oLocationType : " + posterInfo.m_oLocationType);
            LogUtil.debug(LOGD, "setLayout() posterInfo.m_oLocationString : " + posterInfo.m_oLocationString);
        }

        switch (mPopupInfo.m_oContentStyle) {
            // IMAGE shows only the picture and the title; hiding the content scroll view also
            // turns off the key-driven scrolling.
            case IMAGE:
                mAdImageView.setVisibility(View.VISIBLE);
                mDownLineView.setVisibility(View.GONE);
                mContentScrollView.setVisibility(View.GONE);

                // LOCAL posters are loaded synchronously through the file manager and set as the
                // image view's background, while URL posters are downloaded and later set as its
                // image bitmap.
                if (posterInfo != null && posterInfo.m_oLocationType != null) {
                    switch (posterInfo.m_oLocationType) {
                        case LOCAL:
                            Drawable drawable = mFileManager.getDrawable(mContext, FileManager.IMAGE_FILE_TYPE.MENU_IMAGE, posterInfo.m_oLocationString);
                            mAdImageView.setBackground(drawable);
                            break;
                        case URL:
                            downloadThumbnail();
                            break;
                    }
                }

                mTitleTextView.setText(mPopupInfo.m_oTitleString);
                break;
            case TEXT_IMAGE:
                mAdImageView.setVisibility(View.VISIBLE);
                // TEXT_IMAGE resizes the image to 635 by 156 dp and shows the divider line. The
                // content scroll view keeps its layout visibility and displays the title string.
                RelativeLayout.LayoutParams adImageLayoutParams = (RelativeLayout.LayoutParams) mAdImageView.getLayoutParams();
                adImageLayoutParams.width = AndroidUtil.changeDP2Pixel(635);
                adImageLayoutParams.height = AndroidUtil.changeDP2Pixel(156);
                mAdImageView.setLayoutParams(adImageLayoutParams);

                mDownLineView.setVisibility(View.VISIBLE);

                if (posterInfo != null && posterInfo.m_oLocationType != null) {
                    switch (posterInfo.m_oLocationType) {
                        case LOCAL:
                            Drawable drawable = mFileManager.getDrawable(mContext, FileManager.IMAGE_FILE_TYPE.MENU_IMAGE, posterInfo.m_oLocationString);
                            mAdImageView.setBackground(drawable);
                            break;
                        case URL:
                            downloadThumbnail();
                            break;
                    }
                }

                mContentTextView.setText(mPopupInfo.m_oTitleString);
                break;
            case TEXT:
                mAdImageView.setVisibility(View.GONE);
                mDownLineView.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams contentScrollViewLayoutParams = (RelativeLayout.LayoutParams) mContentScrollView.getLayoutParams();
                contentScrollViewLayoutParams.topMargin = AndroidUtil.changeDP2Pixel(50);
                contentScrollViewLayoutParams.width = AndroidUtil.changeDP2Pixel(607);
                contentScrollViewLayoutParams.height = AndroidUtil.changeDP2Pixel(282);
                mContentScrollView.setLayoutParams(contentScrollViewLayoutParams);

                // Keeping the scroll view unfocusable leaves focus on the close button, whose key
                // listener does the scrolling.
                mContentScrollView.setFocusable(false);
                mContentScrollView.setFocusableInTouchMode(false);

                mTitleTextView.setText(mPopupInfo.m_oTitleString);
                mContentTextView.setText(mPopupInfo.m_oDescriptionString);
                break;
        }
    }

    private void refreshDrawable() {
        LogUtil.info(LOGD, "refreshDrawable() called");
        Drawable popup_body_bg = mFileManager.getDrawable(mContext, Res.drawable.pop_body_head);
        Drawable btn_confirm_dim = mFileManager.getDrawable(mContext, Res.drawable.pop_btn_confirm_dim);
        Drawable btn_confrim_fo = mFileManager.getDrawable(mContext, Res.drawable.pop_btn_confirm_foc);

        StateListDrawable button_sld = new StateListDrawable();

        // A StateListDrawable uses the first entry that matches the button's state: enabled and
        // unfocused shows the dim image, enabled and focused shows the focused image, and a
        // disabled button matches neither.
        button_sld.addState(new int[]{STATE_ENABLED, -STATE_FOCUSED}, btn_confirm_dim);
        button_sld.addState(new int[]{STATE_ENABLED, STATE_FOCUSED}, btn_confrim_fo);

        mBodyRelativeLayout.setBackground(popup_body_bg);
        mCloseButton.setBackground(button_sld);
    }

    private void createDownloadThumbnailThread() {
        // A Thread can be started only once, so a new one is built whenever the field is empty.
        if (mDownloadThumbnailThread != null) {
            return;
        }

        Thread thread = new Thread(mDownloadThumbnailRunnable);
        thread.setPriority(Thread.MAX_PRIORITY);
        mDownloadThumbnailThread = thread;
    }

    private void startDownloadThumbnailThread() {
        createDownloadThumbnailThread();
        mDownloadThumbnailThread.start();
        // Clearing the field after start lets the next download build a fresh thread instead of
        // restarting this one, which would throw IllegalThreadStateException.
        mDownloadThumbnailThread = null;
    }

    private void downloadThumbnail() {
        // Each call starts its own thread, so the poster fetch never blocks the UI; a single
        // setLayout pass calls this at most once.
        startDownloadThumbnailThread();
    }

}
