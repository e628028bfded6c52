/*
 * Binds a horizontal RecyclerView of personalized key options, each showing a name and a quoted
 * description, with the currently chosen option marked as selected. The chosen tag starts as the
 * default key from PersonalizationData; if that key is empty, the list is dropped and no rows
 * appear. A single key listener on every row's button handles DPAD paging, scroll reset and OK. OK
 * stores the chosen tag on both the set-top box API and PersonalizationData, moves the selected
 * mark, logs a settings navigation event and asks the listener to refresh its text.
 * setFocusPosition hands focus to a given position, which is applied when that row's holder is
 * attached or recycled.
 */
package com.evtavik.google.tv.popupFragment.PersonalizationKey;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.TextUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.setting.adapter.SettingUserMenuAdapter;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.server.boot.SSMBOOTPersonItem;

import java.util.ArrayList;

public class SettingPersonAdapter extends RecyclerView.Adapter<SettingPersonHolder> {
    private static final String LOGD = "SettingPersonAdapter";

    /**
     * Null when there is no default key, which makes getItemCount report zero.
     */
    private ArrayList<SSMBOOTPersonItem> mBootInfoList = null;
    private RecyclerView mPersonalizedKeyRecyclerView;
    private LinearLayoutManager mManager;
    private SettingUserMenuAdapter.initTextViewListener mInitTextViewListener;
    private View mMenuView;
    /**
     * Tag of the chosen option; rows are matched against it ignoring case.
     */
    private String mSelectProperty;
    /**
     * Holder last marked as selected; it is unmarked when OK picks another row, so only one row
     * shows as selected.
     */
    private SettingPersonHolder mSelectedHolderItem;

    public SettingPersonAdapter(RecyclerView rc_list, LinearLayoutManager manager, ArrayList<SSMBOOTPersonItem> bootList) {
        mBootInfoList = bootList;
        mPersonalizedKeyRecyclerView = rc_list;
        mManager = manager;

        mSelectProperty = PersonalizationData.getInstance().getDefaultPersonKey();
        if(TextUtils.isEmpty(mSelectProperty)) {
            LogUtil.debug(LOGD, "SettingPersonAdapter(), mSelectProperty is null");
            mBootInfoList = null;
        }

        LogUtil.debug(LOGD, "SettingPersonAdapter(), mSelectProperty : " + mSelectProperty);
    }

    /**
     * Pending focus target. The initial and reset value is a negative number that no adapter
     * position equals, so no row takes focus until setFocusPosition sets one.
     */
    private int mFocusPosition = -5881;

    public void setFocusPosition(int pos)
    {
        mFocusPosition = pos;
    }

    /**
     * Scans for the first row whose tag equals the chosen tag ignoring case, skipping null
     * entries. It returns 0 when none matches, so a missing tag and a match at the first row look
     * the same.
     */
    public int getSelectedIndex(){
        LogUtil.debug(LOGD, "getSelectedIndex() called");
        SSMBOOTPersonItem item = null;
        int retunindex = 0;
        for(int i = 0; i < mBootInfoList.size(); i++) {
            item = mBootInfoList.get(i);
            if(item != null) {
                if(mSelectProperty.equalsIgnoreCase(item.personMenuTag)) {
                    retunindex = i;
                    LogUtil.debug(LOGD, "getSelectedIndex(), retruenindex : " + retunindex);
                    break;
                }
            }
        }
        return retunindex;
    }

    @Override
    public void onViewRecycled(SettingPersonHolder holder) {
        LogUtil.debug(LOGD, "onViewRecycled() called.");
        super.onViewRecycled(holder);

        onFocusControl(holder);
    }

    @Override
    public void onViewAttachedToWindow(SettingPersonHolder holder) {
        LogUtil.debug(LOGD, "onViewAttachedToWindow() called.");
        super.onViewAttachedToWindow(holder);

        onFocusControl(holder);
    }

    private void onFocusControl(SettingPersonHolder holder) {
        LogUtil.debug(LOGD, "onFocusControl() called.");
        int pos = holder.getAdapterPosition();
        LogUtil.debug(LOGD, "onFocusControl. focusPos: " + mFocusPosition + ", holder pos: " + pos);
        // Focus is given only once: after the matching row's button requests it, the target is
        // reset and the RecyclerView itself is made unfocusable.
        if (pos == mFocusPosition) {
            boolean result = holder.back.requestFocus();
            LogUtil.debug(LOGD, "onFocusControl. attached. exist focus pos: " + mFocusPosition + ",result: " + result);
            mFocusPosition = -5881;
            mPersonalizedKeyRecyclerView.setFocusable(false);
        }
    }

    @Override
    public SettingPersonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.i_setting_personal_button, parent, false);
        // The row root is made unfocusable so key focus lands on the inner button, which carries
        // the key listener.
        v.setFocusable(false);
        v.setFocusableInTouchMode(false);
        SettingPersonHolder holder = new SettingPersonHolder(v);
        holder.back.setOnKeyListener(mOnKeyListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(SettingPersonHolder holder, int position) {
        SSMBOOTPersonItem item = mBootInfoList.get(position);
        if(item == null) {
            LogUtil.debug(LOGD, "onBindViewHolder(), item is null");
            return;
        }

        // Because holders are reused, the flag is set or cleared on every bind. The holder showing
        // the chosen tag is remembered so the OK handler can unmark it later.
        if(mSelectProperty.equalsIgnoreCase(item.personMenuTag)) {
            holder.back.setSelected(true);
            mSelectedHolderItem = holder;
        } else {
            holder.back.setSelected(false);
        }

        // The description is wrapped in quotes and word-wrapped to 170.5 dp converted to pixels,
        // the same width the holder gives its info text view.
        String infoText = TextUtil.getWordWrappingString(holder.menuInfoText, "\"" + item.information + "\"", AndroidUtil.changeDP2Pixel(170.5f));
        holder.menuInfoText.setText(infoText);
        holder.radioText.setText(item.menuName);
        LogUtil.debug(LOGD, "onBindViewHolder(), item.info : " + item.information + ", item.title : " + item.menuName + ",tag : " + item.personMenuTag + ", infoText : " + infoText);
    }

    @Override
    public int getItemCount() {
        LogUtil.debug(LOGD, "getItemCount() called.");
        return (AndroidUtil.isListEmpty(mBootInfoList)) ? 0 : mBootInfoList.size();
    }

    private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {

        final int SCROLL_MIN_COUNT = 4;

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            int act = event.getAction();

            KeyEventBundle.eKeyEventType keyType = KeyEventBundle.getKeyEventType(keyCode);
            if (keyType == null || keyType == KeyEventBundle.eKeyEventType.NONE) {
                keyType = KeyEventBundle.getPadKeyEventType(keyCode);
            }
            // The button's parent is the row view, so the holder is looked up from the parent.
            SettingPersonHolder holder = (SettingPersonHolder) mPersonalizedKeyRecyclerView.getChildViewHolder((View) view.getParent());

            View neighbor = null;
            int list_size = getItemCount();
            int end_index = list_size -1;
            int curPos = holder.getAdapterPosition();
            int firstVisiblePos = mManager.findFirstVisibleItemPosition();
            int lastVisiblePos = mManager.findLastVisibleItemPosition();

            LogUtil.debug(LOGD, "Personalization. curPos: " + curPos + ",first: " + firstVisiblePos + ", last: "+ lastVisiblePos);


            if (act == KeyEvent.ACTION_DOWN) {
                switch (keyType) {
                    case DPAD_LEFT:
                        // With at least four items, leaving the second visible row scrolls one row
                        // width left before focus moves. For example, with first visible position
                        // 3 and current position 4, the list scrolls back by the row's measured
                        // width.
                        if (list_size >= SCROLL_MIN_COUNT && (firstVisiblePos+1 == curPos)) {
                            int scrollLength = ((View) view.getParent()).getMeasuredWidth();
                            mPersonalizedKeyRecyclerView.scrollBy(-scrollLength, 0);
                        }

                        // From the first row, focus leaves the list for the menu view if one is
                        // set; the key is consumed either way.
                        if (curPos != 0) {
                            neighbor = view.focusSearch(View.FOCUS_LEFT);

                            if(neighbor != null) {
                                neighbor.requestFocus();
                            }
                        } else {
                            if(mMenuView != null) {
                                mMenuView.requestFocus();
                            }
                        }

                        return true;
                    case DPAD_RIGHT:
                        // Mirror of the left case: from the second-to-last visible row with at
                        // least four items, the list scrolls one row width right. On the last row
                        // no focus move is made, but the key is still consumed.
                        if (list_size >= SCROLL_MIN_COUNT && (lastVisiblePos-1 == curPos)) {
                            int scrollLength = ((View) view.getParent()).getMeasuredWidth();
                            mPersonalizedKeyRecyclerView.scrollBy(scrollLength, 0);
                        }

                        if (curPos != end_index) {
                            neighbor = view.focusSearch(View.FOCUS_RIGHT);

                            if(neighbor != null) {
                                neighbor.requestFocus();
                            }
                        }

                        return true;
                    case DPAD_UP:
                    case DPAD_DOWN:
                        // UP and DOWN reset the scroll to the start but are not consumed, so
                        // default focus handling still runs.
                        mPersonalizedKeyRecyclerView.scrollToPosition(0);
                        break;
                    case OK:
                        String currentPersonalizedtag  = STBAPIManager.getInstance().getPersonalizedKeyValue();
                        SSMBOOTPersonItem info = mBootInfoList.get(curPos);
                        // A tag is saved only when it differs from the one on the box. Pressing OK
                        // on the already chosen row skips the update but still sends the event and
                        // the refresh below.
                        if(info != null && !currentPersonalizedtag.equalsIgnoreCase(info.personMenuTag)) {
                            STBAPIManager.getInstance().setPersonalizedKeyValue(info.personMenuTag);
                            PersonalizationData.getInstance().setDefaultPersonKey(info.personMenuTag);


                            if(mSelectedHolderItem != null) {
                                mSelectedHolderItem.back.setSelected(false);
                            }
                            mSelectedHolderItem = holder;

                            if(mSelectedHolderItem != null) {
                                mSelectedHolderItem.back.setSelected(true);
                            }

                            mSelectProperty = info.personMenuTag;
                        }

                        // Read after any update, so the logged result is the new default's menu
                        // name.
                        String defaultPersonKeyStr = PersonalizationData.getInstance().getDefaultPersonKeyMenuName();

                        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();

                        NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
                        // report the default personalized key menu name
                        actionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.PERSONALIZED_KEY);
                        actionBody.setMenuName(STBGlobal.getInstance().getString(R.string.f_setting_user_title));
                        actionBody.setConfig("");
                        actionBody.setResult(defaultPersonKeyStr);

                        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_SETTING_CARD_MENU)
                                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.SETTING)
                                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SETTING)
                                .setActionBody(actionBody);
                        NewMenuNaviSendManager.getInstance().processEvent(builder);

                        if(mInitTextViewListener != null) {
                            mInitTextViewListener.init();
                            mInitTextViewListener.setPersonalizationText();
                        }

                        break;
                    case BACK:
                        mPersonalizedKeyRecyclerView.scrollToPosition(0);
                        break;
                    default:
                        break;
                }
            }

            // Every path other than left and right returns false, leaving the event to default
            // handling, even after OK.
            return false;
        }
    };

    public void setinitTextViewListner(SettingUserMenuAdapter.initTextViewListener listener) {
        mInitTextViewListener = listener;
    }

    public void setMenuView(View v) {
        mMenuView = v;
    }

    /**
     * Drops only the menu view reference; after this, LEFT on the first row moves focus nowhere.
     */
    public void clearView() {
        mMenuView = null;
    }
}
