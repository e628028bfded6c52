/*
 * Paged user-guide popup. initResource loads up to eleven guide images by file name, picking the
 * name pattern from the STB model. initLayout binds the description view and arrows and shows the
 * first page when at least one image loaded. Left and right D-pad presses on the cancel button
 * call setPage, which clamps the index and hides the arrow at each end. mCurrentIdx and mLastIdx
 * are shared between setPage and the key listener.
 */
package com.evtavik.google.tv.popupFragment.nlu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.res.Res;

import java.util.ArrayList;

public class PopupNLUHelp extends PopupFragment {
    private final String LOGD = "PopupNLUHelp";

    private Context mContext;
    private Drawable mNorDrawable;
    private Drawable mFocDrawable;
    private LinearLayout mIndicatorLayout;
    private ArrayList<Drawable> mImgList;
    private View mDesc;
    private View mLeftArrow;
    private View mRightArrow;
    /**
     * Index of the page on screen; only setPage changes it, and only after the image has been
     * applied.
     */
    private int mCurrentIdx = 0;
    /**
     * Highest valid page index, equal to the image count minus one. It stays 0 when no image
     * loaded.
     */
    private int mLastIdx = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initResource must run before initLayout, because initLayout reads mImgList to decide
        // whether to show a page.
        mContext = STBGlobal.getInstance();
        initResource();
        initLayout();
    }


    private void initResource() {
        // drawalbe 생성
        Resources res = mContext.getResources();
        // If resources are unavailable, both circle drawables stay null.
        if(res != null ){
            mNorDrawable = res.getDrawable(R.drawable.c_8b8b8b_circle);
            mFocDrawable = res.getDrawable(R.drawable.c_6a6a6a_circle);
        }

        mImgList = new ArrayList<Drawable>();
        // 이미지 리소스를 가져와 list에 저장
        Drawable img = null;

        // %d is replaced by the step number; for example, step 3 gives
        // img_btvxnugu_userguide_step_3_520.png.
        String imagePrefix = "img_btvxnugu_userguide_step_%d_520.png";
        String stbModel = STBGlobal.getInstance().getCurrentStbModel();
        // Either of these two model names, compared without case, switches to the file names that
        // carry the ai segment.
        if("AI_STB".equalsIgnoreCase(stbModel) || "AI_2_STB".equalsIgnoreCase(stbModel)){
            imagePrefix = "img_btvxnugu_userguide_step_ai_%d_520.png";
        }

        // Images that throw or come back null are skipped, so pages shift down. If step 4 is
        // missing, page index 3 shows step 5.
        for(int i = 1; i <= 11; i++ ){
            try{
                String imageName = String.format(imagePrefix, i);
                LogUtil.debug(LOGD, "initResource | " + imageName);

                img = FileManager.getInstance().getDrawable(mContext, FileManager.IMAGE_FILE_TYPE.DEFAULT, imageName);
                if( img != null ){
                    mImgList.add(img);
                }
            }
            catch(Exception e){
                // A failure on one image is printed and the loop moves on to the next step.
                e.printStackTrace();
            }
        }
    }

    /**
     * 레이아웃 관련 초기화. 뷰 생성 후에 호출되어 하위 UI 컴퍼넌트를 초기화 한다.
     */
    private void initLayout() {
        LogUtil.info(LOGD, "initLayout() called");

        mDesc = findViewById(R.id.popup_help_desc);
        mLeftArrow = findViewById(R.id.popup_help_left_arrow);
        mRightArrow = findViewById(R.id.popup_help_right_arrow);

        Res.setBackground(mDesc, Res.drawable.btn_bg_shadow_nor);
        Res.setBackground(findViewById(R.id.popup_help_left_arrow), Res.drawable.ic_arrow_block_wh_lt);
        Res.setBackground(findViewById(R.id.popup_help_right_arrow), Res.drawable.ic_arrow_block_wh_rt);

        // A key listener only sees keys while its view has focus, so paging works while the cancel
        // button is focused.
        findViewById(R.id.btn_cancel_of_popup_help).setOnKeyListener(mOnKeyListener);
        findViewById(R.id.btn_cancel_of_popup_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinish();
            }
        });

        // With an empty list no page is shown. A later arrow press still reaches setPage, where
        // get(0) throws and is caught and logged.
        if(mImgList != null && mImgList.size() != 0 ){
            mLastIdx = mImgList.size() - 1;
            setPage(mCurrentIdx);
        }
    }

    private void setPage(int page){

        // Clamps the request to 0..mLastIdx. With 11 images, mLastIdx is 10, so setPage(11) shows
        // page 10 and hides the right arrow.
        if(page < 0){
            page = 0;
        }

        try{
            if(page > mLastIdx){
                page = mLastIdx;
            }

            // The left arrow is hidden on the first page and the right arrow on the last. With a
            // single image, both are hidden.
            mLeftArrow.setVisibility((page == 0)? View.GONE : View.VISIBLE);
            mRightArrow.setVisibility((page == mLastIdx)? View.GONE : View.VISIBLE);

            mDesc.setBackground(mImgList.get(page));
            // The index is saved only after the background is set, so on an exception mCurrentIdx
            // keeps the previous page.
            mCurrentIdx = page;
        }
        catch(Exception e){
            LogUtil.debug(LOGD, "setPage | Exception " + page);
            e.printStackTrace();
        }
    }

    private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down is acted on. Key-up and keys other than left and right return false so
            // the default handling, such as the button click, still runs.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        setPage(mCurrentIdx-1);
                        break;

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        setPage(mCurrentIdx+1);
                        break;

                    default:
                        return false;
                }

                // Returning true consumes the arrow press so focus does not move away from the
                // cancel button.
                return true;
            }

            return false;
        }
    };


    /**
     * @see PopupFragment#isFullUi()
     */
    @Override
    public boolean isFullUi() {
        // False marks this popup as not full-screen.
        return false;
    }

    /**
     * @see PopupFragment#onReceiveBundle(BaseBundle)
     */
    @Override
    public void onReceiveBundle(BaseBundle transBundle) {
    }

    /**
     * @see PopupFragment#getViewResourceID()
     */
    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_nlu_help;
    }

    /**
     * @see PopupFragment#getLogTag()
     */
    @Override
    protected String getLogTag() {
        return LOGD;
    }

    /**
     * @see PopupFragment#getRootView()
     */
    @Override
    protected ViewGroup getRootView() {
        return null;
    }
}
