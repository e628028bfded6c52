/*
 * Shows a full-screen title and a long text split on newlines into pages of 13 lines, paged with
 * the up and down keys. The constructor stores the title and text, inflates the layout, computes
 * the page count and thumb step, shows the first page and installs the key listener on the scroll
 * thumb. Page number, page count and step are shared between setup and the listener, which moves
 * the thumb and redraws the text for each page. Back is reported to the eventListener, and
 * requestFocusAtBtn gives the thumb the focus it needs to receive keys.
 */
package com.evtavik.google.tv.nlu.agreement;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;

public class NuguDetailTermView extends ConstraintLayout {

    private static final String LOGD = "NLUDetailTermView";
    /**
     * Full travel of the scroll thumb, divided evenly into (pages - 1) steps; a step times the
     * zero-based page index is passed to AndroidUtil.changeDP2Pixel to get the top margin.
     */
    private final float THUMB_POSITION = 209.0f;

    private Context mContext;

    private View mRootLayout;
    private RelativeLayout mThumbRoot;
    private View mScrollThumb;
    private TextView mTitleText;
    private TextView mDetailTermsText;

    private String[] mInfoTextLineArray;
    private int mStringLines = 0;
    private int mTotalPage = 0;
    /**
     * 1-based page index once the text is split; stays 0 when the text is empty, so no page is
     * drawn and DPAD_DOWN finds it equal to mTotalPage, which is also 0.
     */
    private int mCurrentPage = 0;
    private float mTopMargin = 0;

    private String mTermTitle = "";
    private String mTermDetailTag = "";

    private eventListener mEventListener;
    /**
     * Callback for the back key; the listener is optional and the key is consumed even when none
     * is set.
     */
    public interface eventListener {
        void backToTerm();
    }
    public void setEventListener(eventListener listener) {
        mEventListener = listener;
    }

    public NuguDetailTermView(Context context, String title, String detailTag) {
        super(context);
        LogUtil.debug(LOGD, "NLUDetailTermView create");
        mContext = context;

        mTermTitle = title;
        mTermDetailTag = detailTag;

        // init must run first because initResource writes into the views it looks up;
        // onKeyListener is already assigned here, since field initializers run after super() and
        // before the rest of the constructor body.
        init();
        initResource();

    }
    private void init() {
        LogUtil.debug(LOGD, "NLUDetailTermView init()");

        setTag(LOGD);
        setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT
                , ConstraintLayout.LayoutParams.MATCH_PARENT));

        // With attachToRoot true the layout's contents are added to this view and inflate returns
        // this view itself.
        mRootLayout = LayoutInflater.from(mContext).inflate(R.layout.f_nlu_popup_full_detail_terms, this, true);
        mTitleText = mRootLayout.findViewById(R.id.f_nlu_detail_terms_popup_title);
        mDetailTermsText = mRootLayout.findViewById(R.id.f_nlu_detail_terms_string);
        mThumbRoot = mRootLayout.findViewById(R.id.f_nlu_detail_terms_scroll_layout);
        mScrollThumb = mRootLayout.findViewById(R.id.f_nlu_detail_terms_scroll_thumb);
    }

    private void initResource() {
        LogUtil.info(LOGD,"initResource() called.");

        mTitleText.setText(mTermTitle);

        divideStringLine();

        mScrollThumb.setOnKeyListener(onKeyListener);
    }

    private void divideStringLine() {
        LogUtil.debug(LOGD,"divideStringLine() called.");

        // Splitting is on every newline, so empty lines count toward page size even though
        // scrollInfoText leaves them out.
        mInfoTextLineArray = TextUtils.isEmpty(mTermDetailTag)
                ? null : mTermDetailTag.split("\n");
        if(mInfoTextLineArray != null && mInfoTextLineArray.length > 0) {

            mStringLines = mInfoTextLineArray.length;
            LogUtil.info(LOGD, "mStringLines : " + mStringLines);
            // Integer division plus one: 30 lines give 30/13+1 = 3 pages, 12 lines give 1.
            mTotalPage = mStringLines / 13 + 1;
            // With 3 pages the step is 209/2 = 104.5, so page 3 sits at 209; with one page the
            // thumb is hidden and neither key branch moves it.
            mTopMargin = THUMB_POSITION / (mTotalPage - 1);
            mCurrentPage = 1;

            LogUtil.info(LOGD, "mTotalPage : " + mTotalPage + ", mTopMargin : " + mTopMargin);

            mThumbRoot.setVisibility(mTotalPage > 1 ? View.VISIBLE : View.INVISIBLE);

            for(int i = 0; i < mInfoTextLineArray.length; i++) {
                LogUtil.info(LOGD, "String line [" + i + "] : " + mInfoTextLineArray[i]);
            }
        }

        // Also called when the text is empty; scrollInfoText then leaves the text view unchanged.
        scrollInfoText(mCurrentPage);
    }

    private void scrollInfoText(int currentPage) {
        int startTextLine = -1;
        int endTextLine = -1;
        if(mInfoTextLineArray != null && mInfoTextLineArray.length > 0) {
            startTextLine = (currentPage * 13) - 13;
            endTextLine = currentPage * 13;
            if(startTextLine < 0) {
                startTextLine = 0;
            }
            if(endTextLine > mInfoTextLineArray.length) {
                endTextLine = mInfoTextLineArray.length;
            }
            String infoText = "";
            for(int i = startTextLine; i < endTextLine; i++) {
                String tmp = mInfoTextLineArray[i];
                // Empty lines are dropped, so a page can show fewer than 13 lines; each kept line
                // ends with a newline.
                if(!TextUtils.isEmpty(tmp)) {
                    infoText += (tmp + "\n");
                }
            }
            mDetailTermsText.setText(infoText);
        }
    }

    /**
     * 스크롤 썸의 키 이벤트 리스너
     */
    private OnKeyListener onKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View viewKey, int keyCode, KeyEvent keyEvent) {
            int action = keyEvent.getAction();

            // The key type is looked up in the main table and, if absent or NONE, in the pad
            // table; an unknown key is left unconsumed.
            KeyEventBundle.eKeyEventType eventType = KeyEventBundle.getKeyEventType(keyCode);
            if(eventType == null || eventType == KeyEventBundle.eKeyEventType.NONE) {
                eventType = KeyEventBundle.getPadKeyEventType(keyCode);
            }

            if (eventType == null) {
                return false;
            }

            // The cast assumes the thumb's parent is a RelativeLayout; these params are changed
            // and set back to move the thumb.
            RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) mScrollThumb.getLayoutParams();


            // Only key-down is handled; key-up and any type not listed fall through to return
            // false.
            if (action == KeyEvent.ACTION_DOWN) {
                switch (eventType) {
                    case DPAD_RIGHT:
                    // Left and right are consumed so focus cannot leave the thumb sideways.
                    case DPAD_LEFT:
                        return true;
                    case DPAD_UP:
                        LogUtil.info(LOGD, "onkey() , type is DPAD_UP");

                        LogUtil.info(LOGD, "[DPAD_UP] before Scroll, mCurrentPage is " + mCurrentPage + ", and mTotalPage : " + mTotalPage);

                        if(mCurrentPage == 1) {
                            LogUtil.info(LOGD, "mCurrentPage is 1");
                        } else if(mCurrentPage == 2){
                            mCurrentPage--;
                            // Going back to page 1 puts the thumb at the top directly, the same as
                            // the step times zero.
                            scrollParams.topMargin = 0;
                            mScrollThumb.setLayoutParams(scrollParams);

                            scrollInfoText(mCurrentPage);
                        } else {
                            mCurrentPage--;
                            // From page 4 to page 3 with a step of 104.5 the margin becomes
                            // changeDP2Pixel(104.5 * 2 = 209).
                            scrollParams.topMargin = AndroidUtil.changeDP2Pixel(mTopMargin * (mCurrentPage - 1));
                            mScrollThumb.setLayoutParams(scrollParams);

                            scrollInfoText(mCurrentPage);
                        }
                        LogUtil.info(LOGD, "[DPAD_UP] after Scroll, mCurrentPage is " + mCurrentPage + ", and mTotalPage : " + mTotalPage);
                        return true;
                    case DPAD_DOWN:
                        LogUtil.info(LOGD, "onkey() , type is DPAD_DOWN");

                        LogUtil.info(LOGD, "[DPAD_DOWN] before Scroll, mCurrentPage is " + mCurrentPage + ", and mTotalPage : " + mTotalPage);

                        // Stops at the last page; otherwise the page advances and the thumb moves
                        // one step down.
                        if(mCurrentPage == mTotalPage) {
                            LogUtil.info(LOGD, "mCurrentPage and mTotalPge is equal");
                        } else {
                            mCurrentPage++;
                            scrollParams.topMargin = AndroidUtil.changeDP2Pixel(mTopMargin * (mCurrentPage - 1));
                            mScrollThumb.setLayoutParams(scrollParams);

                            scrollInfoText(mCurrentPage);
                        }
                        LogUtil.info(LOGD, "[DPAD_DOWN] after Scroll, mCurrentPage is " + mCurrentPage + ", and mTotalPage : " + mTotalPage);
                        return true;
                    case BACK:
                        LogUtil.info(LOGD, "onkey() , type BACK");

                        if (mEventListener != null) {
                            mEventListener.backToTerm();
                        }
                        return true;
                }
            }
            return false;
        }
    };

    public void requestFocusAtBtn() {
        LogUtil.info(LOGD,"requestFocusAtBtn() called.");
        // Keys reach onKeyListener only while the thumb has focus, so this must be called before
        // paging or back can work.
        mScrollThumb.requestFocus();
    }

}
