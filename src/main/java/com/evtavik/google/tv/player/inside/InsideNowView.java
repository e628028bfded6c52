/*
 * Builds a panel that shows the current inside items as a row of item views. init inflates the
 * layout into this view and styles its fixed views once. setData then rebuilds the row in
 * mDataLayout from up to four lists, and clearData empties it. Both rely on mDataLayout, which is
 * set only when the context is non-null and inflation succeeds.
 */
package com.evtavik.google.tv.player.inside;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.res.Res;

import java.util.ArrayList;

public class InsideNowView extends ConstraintLayout {

    private final String LOGD = "InsideNowView";

    private Context mContext = null;
    private View mRootView = null;
    private View mBg = null;
    private LinearLayout mDataLayout = null; /// 데이터 넣을 레이아웃

    public InsideNowView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public InsideNowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // With a null context nothing is inflated and mDataLayout stays null, so setData and
        // clearData need a non-null context at construction.
        if (context == null) return;

        this.mContext = context;
        try {
            // Passing this as the root attaches the inflated children to this view, and inflate
            // then returns the root, so mRootView is this view itself.
            mRootView = LayoutInflater.from(context).inflate(R.layout.inside_notice_detail_layout, this);

            mBg = mRootView.findViewById(R.id.inside_now_bg);

            mDataLayout = mRootView.findViewById(R.id.inside_now_data_layout);

            /// 지금 INSIDE layout
            View arrowBg = mRootView.findViewById(R.id.vod_intro_inside_info_now_arrow);
            View thumb = mRootView.findViewById(R.id.vod_intro_inside_now_info);

            AndroidUtil.setScrimVodTop(mBg);
            Res.setBackground(arrowBg, Res.drawable.ic_arrow_up);
            Res.setBackground(thumb, Res.drawable.img_vod_inside);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void setData(ArrayList<InsideDataItem.PeopleScenesItem> personList, ArrayList<InsideDataItem.MusicItem> musicList,
                        ArrayList<InsideDataItem.aiShoppingItem> aiShoppingList, ArrayList<InsideDataItem.EventItem> eventList) {
        LogUtil.info(LOGD, "setData() called.");

        // Clearing first makes each call replace the row instead of appending to the previous one.
        mDataLayout.removeAllViews();

        // One LayoutParams instance of 142 by 157.5 dp, converted to pixels, is shared by every
        // item added below.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AndroidUtil.changeDP2Pixel(142), AndroidUtil.changeDP2Pixel(157.5f));
        
        /// 순서대로 add (음원, 인물(2개), AI 쇼핑, 이벤트)
        if(!AndroidUtil.isListEmpty(musicList)) {

            // Only the first music entry is shown, however long the list is.
            InsideNowItem musicTab = new InsideNowItem(mContext, musicList.get(0));
            musicTab.setLayoutParams(lp);
            mDataLayout.addView(musicTab);
        }
        
        if(!AndroidUtil.isListEmpty(personList)) {

            // At most two people are shown: a list of 5 gives 2 item views, and a list of 1 gives
            // 1.
            int listSize = (personList.size() > 2) ? 2 : personList.size();
            for (int i = 0; i < listSize; i++) {
                InsideNowItem personTab = new InsideNowItem(mContext, personList.get(i));
                personTab.setLayoutParams(lp);
                mDataLayout.addView(personTab);
            }
        }

        if(!AndroidUtil.isListEmpty(aiShoppingList)) {

            // Only the first AI shopping entry is shown.
            InsideNowItem aiShopping = new InsideNowItem(mContext, aiShoppingList.get(0));
            aiShopping.setLayoutParams(lp);
            mDataLayout.addView(aiShopping);
        }
        
        if(!AndroidUtil.isListEmpty(eventList)) {

            // Only the first event entry is shown.
            InsideNowItem eventTab = new InsideNowItem(mContext, eventList.get(0));
            eventTab.setLayoutParams(lp);
            mDataLayout.addView(eventTab);
        }
    }
    
    /**
     * Removes every item view but keeps the inflated background and fixed views.
     */
    public void clearData() {
        LogUtil.info(LOGD, "clearData() called.");

        mDataLayout.removeAllViews();
    }
}
