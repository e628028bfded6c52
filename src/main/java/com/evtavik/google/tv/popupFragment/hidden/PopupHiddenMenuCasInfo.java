/*
 * Shows CAS information text in a popup and lets the user step through five query types with the
 * left and right keys. onCreate registers a listener with the STBAPIManager singleton.
 * onActivityCreated then requests the first type, and each key press requests the neighbouring
 * type. Replies arrive through the listener, are posted to a Handler and written into the middle
 * TextView, and onDestroy removes the listener that onCreate registered.
 */
package com.evtavik.google.tv.popupFragment.hidden;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtavik.btv.framework.security.OnCasInfoListener;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;

/**
 * CAS 채널 정보 확인 및 조회를 위한 CAS Info
 */
public class PopupHiddenMenuCasInfo extends PopupFragment {

    private final String LOGD = "PopupHiddenMenuCasInfo";

    private STBAPIManager       mStbApiManager;

    /**
     * Query keys in page order; mPage indexes this array, so valid pages are 0 through 4.
     */
    private String[]            mType= {"scard", "service", "entl", "ecm", "emm"};

    private TextView            mMiddleTextTextView;

    /**
     * Index into mType of the type shown last; init resets it to 0 each time the view is set up.
     */
    private int mPage;

    public PopupHiddenMenuCasInfo() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A failure while registering is only printed. If getInstance returns null, the
        // registration call throws inside the try, the catch absorbs it, and the null check below
        // then closes the popup.
        mStbApiManager = STBAPIManager.getInstance();
        try {
            mStbApiManager.setCasChannelInfoListener(mCasChannelInfoListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mStbApiManager == null){
            onFinish();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();
    }

    @Override
    public void onDestroy() {
        mStbApiManager.removeCasChannelInfoListener(mCasChannelInfoListener);
        super.onDestroy();
    }

    private void init() {
        mMiddleTextTextView = (TextView) findViewById(R.id.popup_hidden_menu_cas_info_middle_text_textview);
        // The listener is installed before the first request is sent, so key handling is ready as
        // soon as the first page is asked for.
        mMiddleTextTextView.setOnKeyListener((v, keyCode, event) -> {
            if ( event.getAction() == KeyEvent.ACTION_DOWN ) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Right moves only while a later page exists. Example: from page 3 ("ecm")
                        // it moves to 4 and requests "emm", but from page 4 it falls through.
                        if ( mPage < mType.length - 1 ) {
                            LogUtil.info("HiddenMenu", mType[mPage]);
                            mPage++;
                            mStbApiManager.getCasChannelInfo(mType[mPage]);
                            return true;
                        }
                        // At either end the key falls through to return false, so it is not
                        // consumed and normal focus handling can act on it.
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if ( mPage > 0 ) {
                            LogUtil.info("HiddenMenu", mType[mPage]);
                            mPage--;
                            mStbApiManager.getCasChannelInfo(mType[mPage]);
                            return true;
                        }
                        break;
                }
            }
            return false;
        });

        mPage= 0;
        // Requests the first type; the reply comes back later through mCasChannelInfoListener, not
        // as a return value.
        mStbApiManager.getCasChannelInfo( mType[mPage]);
    }

    @Override
    public void onReceiveBundle(BaseBundle receive_bundle) {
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
        return R.layout.f_popup_hidden_menu_cas_info;
    }


    /**
     * Passes each result to mShowHandler rather than touching the view, so the TextView is only
     * changed from the handler's looper thread.
     */
    private OnCasInfoListener mCasChannelInfoListener = info -> {
        Message msg = this.mShowHandler.obtainMessage();
        msg.obj = info;
        this.mShowHandler.sendMessage(msg);
    };

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    private Handler mShowHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only non-null String payloads are shown; anything else is dropped and the previous
            // text stays.
            if ( msg != null && msg.obj != null ) {
                if ( msg.obj instanceof String ) {
                    mMiddleTextTextView.setText((String)msg.obj);
                }
            }
        }
    };

}
