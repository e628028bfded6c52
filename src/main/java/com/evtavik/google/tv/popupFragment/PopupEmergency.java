/*
 * Shows an emergency alarm popup as a window added directly through the WindowManager rather than
 * as a fragment. getInstance keeps one shared instance bound to the first Activity given; show
 * inflates a fresh view with getView, replacing any popup already on screen, and hide removes it
 * when the OK button is clicked or Back is pressed. mBackground and mDevice hold the current
 * view's image views so hide can clear their backgrounds.
 */
package com.evtavik.google.tv.popupFragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.shadow.ShadowFocusButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.FontManager;
import com.evtavik.google.tv.res.Res;

public class PopupEmergency {

    private static PopupEmergency mPopupEmergency;
    private Activity mActivity;
    final private String TAG = "PopupEmergency";

    private WindowManager mWindowManager;
    private View mView;

    private boolean mIsShowPopup = false;

    private PopupEmergency(Activity activity){
        mActivity = activity;
        mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Later calls return the existing instance and ignore their activity argument, so the window
     * manager and inflation context stay those of the first caller.
     */
    public static PopupEmergency getInstance(Activity activity){
        if(mPopupEmergency ==null){
            mPopupEmergency = new PopupEmergency(activity);
        }
        return mPopupEmergency;
    }

    public void show(String deviceType, String title, String alarmType, String desc){
        LogUtil.info(TAG,"show() ");

        // Only one emergency view is on screen at a time: a visible one is removed before the new
        // one is added, so a second alarm replaces the first.
        if(mIsShowPopup && mView != null){
            mWindowManager.removeView(mView);
        }
        mIsShowPopup = true;

        mView = getView(deviceType,title,alarmType, desc);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Fixed 602dp wide with content height, centered, with whatever is behind dimmed by 0.2.
        params.width = AndroidUtil.changeDP2Pixel(602);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        params.dimAmount = 0.2f;
        // A system window type places the popup above application windows rather than inside the
        // activity's view tree.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        params.flags =  WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = -1;


        mWindowManager.addView(mView,params);
    }

    private View mBackground;
    private ImageView mDevice;
    private void hide(){
        LogUtil.info(TAG,"hide");
        mIsShowPopup = false;
        // Backgrounds are cleared before removal, and mView is nulled afterwards so a second hide
        // does not remove the same view again.
        if(mBackground != null)Res.setBG(mBackground,null);;
        if(mDevice != null)Res.setBG(mDevice,null);;
        if(mWindowManager != null) {
            if(mView != null){
                mWindowManager.removeView(mView);
            }
        }
        mView = null;
    }

    private boolean isShow(){
        return mIsShowPopup;
    }

    public View getView(String deviceType, String title, String alarmType, String desc){

        View v = View.inflate(mActivity, R.layout.v_popup_emergency,null);

        mBackground = v.findViewById(R.id.v_popup_emergency_main_container);
        Res.setBackground(mBackground, Res.drawable.bg_popup_portion);

        mDevice = (ImageView)v.findViewById(R.id.v_popup_emergency_image);
        // deviceType picks a help image; when getImage returns null the image view keeps whatever
        // background the layout gives it.
        Res.Image img = getImage(deviceType);
        if(img != null){
            Res.setBackground(mDevice,img);
        }

        TextView titleTextView = (TextView)v.findViewById(R.id.v_popup_emergency_title);
        titleTextView.setText(title);

        TextView descTextView = (TextView)v.findViewById(R.id.v_popup_emergency_main_desc);
        descTextView.setText(desc);

        //btn

        ShadowFocusButton btn = (ShadowFocusButton)v.findViewById(R.id.v_popup_emergency_btn_ok);
        btn.setText(mActivity.getString(R.string.popup_btn_confirm));
        btn.setFontFamily(FontManager.eFontType.SK_Btv_Medium);
        btn.setBackground(getBtnImageBG());
        btn.setOnClickListener((v2)->{
            LogUtil.info(TAG,"onClick() popup hide");
            hide();
        });
        // Back hides the popup and consumes the key; key code 10385 also hides it but returns
        // false so the event still reaches other handlers.
        btn.setOnKeyListener((v1,keyCode,event)->{
            LogUtil.info(TAG,"onKey() " +event.getKeyCode());

            switch (event.getKeyCode()){
                case KeyEvent.KEYCODE_BACK:
                    hide();
                    return true;
                case 10385:
                    hide();
                    return false;
            }
            return false;
        });
        btn.requestFocus();

        return v;
    }
    /**
     * The enabled unfocused state uses the normal image loaded through FileManager and the enabled
     * focused state uses button_selector.
     */
    private StateListDrawable getBtnImageBG() {
            Drawable norImg = FileManager.getInstance().getDrawable(mActivity, Res.drawable.btn_bg_basic_dark_nor);
            Drawable selectImg = mActivity.getResources().getDrawable(R.drawable.button_selector);
            StateListDrawable img = new StateListDrawable();
            img.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_focused}, norImg);
            img.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, selectImg);
            return img;
    }
    private Res.Image getImage(String deviceType){

        LogUtil.debug(TAG,"getImage deviceType :" + deviceType);

        // Each branch matches when deviceType is a suffix of the literal, so "01" and "1" both
        // give help_iot_01.png; a value matching none of the four returns null.
        if("01".endsWith(deviceType)){
            return new Res.Image(FileManager.IMAGE_FILE_TYPE.DEFAULT,"help_iot_01.png");
        }else if("02".endsWith(deviceType)){
            return new Res.Image(FileManager.IMAGE_FILE_TYPE.DEFAULT,"help_iot_02.png");
        }else if("03".endsWith(deviceType)){
            return new Res.Image(FileManager.IMAGE_FILE_TYPE.DEFAULT,"help_iot_03.png");
        }else if("04".endsWith(deviceType)){
            return new Res.Image(FileManager.IMAGE_FILE_TYPE.DEFAULT,"help_iot_04.png");
        }else{
            return null;
        }

    }
}
