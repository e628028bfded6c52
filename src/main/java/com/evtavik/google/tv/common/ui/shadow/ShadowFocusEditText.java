package com.evtavik.google.tv.common.ui.shadow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.srcu.SrcuManager;

/**
 * EditText 포커스시에 Focus 애니메이션 지원하는 클래스<br>
 * 자식 뷰로 EditText가 있어야합니다.
 * ----------------------------------------------------------------------------
 * &lt;com.evtavik.google.tv.common.ui.shadow.ShadowFocusEditText<br>
            style="@android:style/Widget.Material.EditText"<br>
            android:layout_width="@dimen/main_page_w"<br>
            android:layout_height="@dimen/main_page_h"<br>
            android:clickable="true"<br>
            android:layout_centerInParent="true"<br>
            android:inputType="textNoSuggestions"<br>
            android:longClickable="false" /&gt;<br>
 * &lt;/com.evtavik.google.tv.common.ui.shadow.ShadowFocusEditText&gt;
 * -------------------------------------------------------------------------
 */
public class ShadowFocusEditText extends ShadowFocus{
    private static final String LOGD = "ShadowFocusEditText";

    // 비활성화 이미지
    private Drawable mDimBackground;
    // 활성화 이미지
    private Drawable mFocBackground;

    private EditText mEditText;
    private OnFocusChangeListener onFocusChangeListener;
    private int mWidth, mHeight;
    private Context mContext;

    /**
     * The width and height read here are only stored; the background and scale are built in
     * onFinishInflate, because the EditText child is not attached until inflation finishes.
     */
    public ShadowFocusEditText(Context context, AttributeSet attrs) {
        super(context, attrs, false);
        this.mContext = context;
        try {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] {
                    android.R.attr.layout_width, // 0
                    android.R.attr.layout_height // 1
            });

            // getDimensionPixelSize throws when layout_width/height is wrap_content or
            // match_parent, so those layouts leave mWidth and mHeight unset.
            int shadowWidth = a.getDimensionPixelSize(0, 200);
            int shadowHeight = a.getDimensionPixelSize(1, 200);
            a.recycle();

            this.mWidth = shadowWidth;
            this.mHeight = shadowHeight;

        } catch (Exception e) {
            LogUtil.info(LOGD, "Not Support XML (WRAP/MATCH)");
            e.printStackTrace();
        }

    }

    /**
     * This is called once from onFinishInflate. The background view goes in at index 0 so it sits
     * behind the EditText and is added even when no EditText child exists.
     */
    private void init(Context context, float w, float h) {
        /**
         * 배경 그림자 처리 class 추가
         */
        mBackground = new BackgroundView(context, mDimBackground);
        mBackground.setRect(w, h);
        addView(mBackground, 0);

        if (mEditText == null) {
            AndroidUtil.showToast(context, "XML에서 EditText 를 찾을 수 없습니다.");
            return;
        }
        /**
         * Focus 상태에 따라
         * 배경 및 포커스 처리하기 위해
         */
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // SRCU 가상 키패드 실행/중지 설정
                if (hasFocus) {
                    SrcuManager.INSTANCE.showPad(mEditText);
                } else {
                    SrcuManager.INSTANCE.hideWindowUi();
                }

                // The focus change is reported from the child, so this view's own focus animation
                // is driven by hand here with a fixed FOCUS_DOWN direction.
                ShadowFocusEditText.super.onFocusChanged(hasFocus, View.FOCUS_DOWN, null);
                // super is used because this class overrides the one-argument setBackground to do
                // nothing.
                ShadowFocusEditText.super.setBackground(hasFocus ? mFocBackground : mDimBackground);

                if (onFocusChangeListener != null) {
                    onFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });

        mEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SrcuManager.INSTANCE.showPad(mEditText);
            }
        });

        // 롱클릭 이벤트는 소비만 한다
        mEditText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long click, so the default text selection menu never
                // opens.
                return true;
            }
        });

        // This must run after the EditText check above, since setBackground(Drawable, Drawable)
        // returns early without one.
        setBackground(getResources().getDrawable(R.drawable.default_edittext_dim),
                getResources().getDrawable(R.drawable.default_edittext_foc));

        // The scale grows the view by a fixed 20 px in width and 16 px in height. For example,
        // w=200 gives 220/200 = 1.1. A zero size, left when the attribute read failed, skips the
        // scale.
        if (w > 0 && h > 0) {
            setScale((20.0f + w) / w, (16.0f + h) / h);
        }
    }

    /**
     * ShadowXYRatio 기반으로 애니메이션 처리
     * @param xRatio 가로 배율
     * @param yRatio 세로 배율
     */
    public void setScale(float xRatio, float yRatio) {
        setAnimation(xRatio, yRatio);
    }

    /**
     * ShadowFocusEditText 배경중 활성화배경이미지와 비활성화 배경이미지 설정 함수
     */
    public void setBackground(Drawable drawableDim, Drawable drawableFoc) {
        if (mEditText == null) {
            AndroidUtil.showToast(mContext, "XML에서 EditText 를 찾을 수 없습니다.");
            return;
        }

        mDimBackground = drawableDim;
        mFocBackground = drawableFoc;
        // The drawable matches the child's current focus, so it stays right when set again while
        // focused.
        super.setBackground(mEditText.isFocused()? mFocBackground : mDimBackground);
    }

    /**
     * ShadowFocusEditText 배경 이미지를 직접 설정하는 함수
     */
    public void setBackgroundImg(Drawable drawable) {
        super.setBackground(drawable);
    }

    public EditText getEditText() {
        return mEditText;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // mWidth and mHeight are zero here if the constructor's attribute read threw, and init
        // then leaves the scale unset.
        init(mContext, mWidth, mHeight);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The child is captured on every add path, including XML inflation. A later EditText child
        // replaces the earlier one.
        super.addView(child, index, params);
        if(child instanceof EditText) {
            this.mEditText = (EditText) child;
        }
    }

    @Override
    @Deprecated
    public void setBackground(Drawable background){
        // use setBackgroundImg. not use super method.
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        // This stores the listener instead of attaching it, and init's child listener forwards to
        // it after updating the background.
        this.onFocusChangeListener = onFocusChangeListener;
    }
}
