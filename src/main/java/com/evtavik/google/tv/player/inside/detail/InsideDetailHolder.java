/*
 * Holds the views of one filmography poster item and adjusts them for its position in the list.
 * The constructor finds the views, sets the poster background selectors and takes the image view
 * from the PosterView. setPosterLayoutAlign re-constrains the title and award block so that long
 * text at the first or last position is anchored to one edge instead of centered. showItem toggles
 * the text views and hides the award name whenever its text is empty. Both methods read text that
 * is already in the views, so they must run after the item has been bound.
 */
package com.evtavik.google.tv.player.inside.detail;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.cardview.PosterView;
import com.evtavik.google.tv.common.util.LogUtil;

import java.util.Objects;

public class InsideDetailHolder extends RecyclerView.ViewHolder {
    private static final String LOGD = "InsideDetailHolder";

    public PosterView mPosterRoot;//VOD 포스터뷰
    public ImageView mPosterImage; //포스터 이미지뷰
    public TextView mTitle; //포스터영화 제목
    public LinearLayout mAwardRoot; //상 관련 영역 레이아웃
    public TextView mAwardRoll; //참여부분 텍스트(ex.감독, 배우...)
    public TextView mAwardName; //수상 명
    public ConstraintLayout mRootPoster; //리사이클러뷰 anyview

    protected InsideDetailHolder(View itemView) {
        super(itemView);
        LogUtil.debug(LOGD,"InsideDetailHolder");


        mPosterRoot = itemView.findViewById(R.id.inside_detail_poster_border);
        mPosterRoot.setBackgroundResource(R.drawable.selector_poster_root_bg_3dp);
        // requireNonNull throws a NullPointerException while the holder is being built if the
        // PosterView has no focus stroke view.
        Objects.requireNonNull(mPosterRoot.getMFocusStrokeRounded()).setBackgroundResource(R.drawable.selector_vod_stroke_layout_3dp);

        mPosterImage = mPosterRoot.getMPosterView();
        // CENTER shows the image at its own size, centered, with no scaling.
        mPosterImage.setScaleType(ImageView.ScaleType.CENTER);

        mTitle = itemView.findViewById(R.id.inside_detail_poster_item_title);
        mAwardRoll = itemView.findViewById(R.id.inside_detail_poster_award_roll);
        mAwardName = itemView.findViewById(R.id.inside_detail_poster_award_name);
        mRootPoster = itemView.findViewById(R.id.inside_detail_poster_root);
        mAwardRoot = itemView.findViewById(R.id.inside_detail_poster_award_layout);
    }

    /**
     * 포스터 시작과 끝 위치 정렬
     * @param currentPosition : 현재포스터 리스트 위치
     * @param itemCount : 포스터 아이템 전체 사이즈
     */
    protected void setPosterLayoutAlign(int currentPosition, int itemCount){
        LogUtil.debug(LOGD,"setPosterLayoutAlign() | " + currentPosition + " | " + itemCount);
        int startAlign = ConstraintSet.PARENT_ID;
        int endAlign = ConstraintSet.PARENT_ID;
        int gravity = Gravity.CENTER;

        // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the award block's
        // natural width, not the width its current constraints allow.
        mAwardRoot.measure( 0 , 0 ) ;
        int awardTextWidth  = mAwardRoot.getMeasuredWidth();
        // Titles of ten or more characters, or award blocks wider than 210 pixels, count as long.
        boolean isTitleEnter = mTitle.getText().length() >= 10;
        boolean isAwardNameLong = awardTextWidth > 210;
        boolean isItemCountLess = itemCount < 7;

        ConstraintLayout.LayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams) mTitle.getLayoutParams();
        ConstraintLayout.LayoutParams awardLayoutParams = (ConstraintLayout.LayoutParams) mAwardRoot.getLayoutParams();


        // For the first item, long text drops the end constraint (-1 leaves it unset) and is
        // left-aligned. For example, a 12-character title at position 0 gives endToEnd -1 and
        // gravity LEFT. Middle positions keep both parent constraints and CENTER.
        if(currentPosition == 0){
            endAlign = (isTitleEnter || isAwardNameLong) ? -1 : ConstraintSet.PARENT_ID;
            gravity = (isTitleEnter || isAwardNameLong) ? Gravity.LEFT : Gravity.CENTER;
        } else if(currentPosition == itemCount-1){
            // For the last item, a list of fewer than 7 items stays centered; otherwise long text
            // drops the start constraint and is right-aligned. For example, with itemCount 10,
            // position 9 and an award width of 230, startToStart becomes -1 and the gravity RIGHT.
            startAlign = (isItemCountLess) ? ConstraintSet.PARENT_ID : (isTitleEnter || isAwardNameLong) ? -1 : ConstraintSet.PARENT_ID;
            if(isItemCountLess){
                gravity = Gravity.CENTER;
            }else if(isTitleEnter || isAwardNameLong){
                gravity = Gravity.RIGHT;
            }else{
                gravity = Gravity.CENTER;
            }
        }
        // Both constraints and the gravity are written on every call, so a recycled holder moved
        // to a middle position is reset to centered.
        titleLayoutParams.startToStart = startAlign;
        awardLayoutParams.startToStart = startAlign;
        titleLayoutParams.endToEnd = endAlign;
        awardLayoutParams.endToEnd = endAlign;
        mTitle.setGravity(gravity);
        mAwardRoot.setGravity(gravity);

        // Setting the params again requests a layout pass, so the changed constraints take effect.
        mTitle.setLayoutParams(titleLayoutParams);
        mAwardRoot.setLayoutParams(awardLayoutParams);

    }

    /**
     * 영화제목과 수상 관련 텍스트 표시 여부 설정
     * @param isVisible : true 일경우 visible, false 일경우 gone
     */
    protected void showItem(boolean isVisible) {
        int visibleType = isVisible ? View.VISIBLE : View.GONE;
        mAwardRoot.setVisibility(visibleType);
        mTitle.setVisibility(visibleType);
        mAwardRoll.setVisibility(visibleType);

        // 영화정보 > 수상 명이 없을경우 gone 처리
        String awardName = mAwardName.getText() + "";
        // When isVisible is true the award name is still GONE if its text is empty; when isVisible
        // is false it is GONE regardless.
        int _visibleType = isVisible ? (TextUtils.isEmpty(awardName))?View.GONE:View.VISIBLE : View.GONE;
        mAwardName.setVisibility(_visibleType);
        LogUtil.debug(LOGD,"showItem() | " + TextUtils.isEmpty(awardName) + " | " +isVisible);
    }
}
