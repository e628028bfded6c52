/*
 * Shows a popup where the viewer marks review comments for a VOD series, shows each comment's
 * share, and posts the marked set. When the activity is created, it reads the VOD info from the
 * transition bundle and wires the five CommentItem views and the confirm button. It then asks the
 * server for the comment list; that response triggers the ratio request and, when a comment was
 * posted before, the request for the viewer's earlier picks. Picks live in mSelectedCommentCode
 * and mChangedComment, which the click listeners update. Confirm logs a navigation event and then
 * either closes or posts; back and D-pad left close the popup.
 */
package com.evtavik.google.tv.fullFragment.synopsis;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.fullFragment.synopsis.view.CommentItem;
import com.evtavik.google.tv.global.MenuNavigationData;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviContentsBodyItem;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.main.LiveTvChannelManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.vod.VodPlayerUtils;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_091;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_092;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_093;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_094;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_091;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_092;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_093;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_094;

import java.util.ArrayList;

public class PopupCommentFragment extends PopupFragment implements KeyEventObservable.KeyEventObserver {
    private static final String TAG = "PopupCommentFragment";
    private VODContentInfo mVodContentInfo;
    /**
     * Holds the item views in COMMENT_ITEM_ID order. Index i shows the i-th comment from the
     * server list and is reported as number i+1 in the navigation result.
     */
    private final ArrayList<CommentItem> mCommentViewList = new ArrayList<>();
    private final int[] COMMENT_ITEM_ID = {R.id.review_item_0, R.id.review_item_1, R.id.review_item_2, R.id.review_item_3, R.id.review_item_4};
    /**
     * Comment codes currently picked, compared case-insensitively. The list is seeded from the
     * earlier-selection response and is handed to the post request as it stands.
     */
    private final ArrayList<String> mSelectedCommentCode = new ArrayList<>();
    private DarkModeButton mConfirm;
    /**
     * Set in onDestroy so that isCancel can stop late server responses from touching views.
     */
    private boolean mDestroy = false;
    /**
     * D-pad left on any comment item or on confirm closes the popup. Other keys return false so
     * that normal focus movement still happens.
     */
    final private View.OnKeyListener mOnKeyListener = (v, keyCode, event) -> {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    onFinish();
                    return true;
            }
        }
        return false;
    };
    /**
     * Read from the transition bundle. When it is true, processCommentList also fetches the
     * viewer's earlier selection.
     */
    private boolean mPostedComment = false;
    /**
     * Set by any toggle of a non-null code, even one that is toggled back, so confirm then posts.
     * Loading the earlier selection does not set it.
     */
    private boolean mChangedComment = false;
    /**
     * Toggles the clicked item using its ResponseME_091.commentItem tag, and views without such a
     * tag are ignored. The size check runs after the add, so picking the fifth code moves focus
     * straight to confirm.
     */
    final private View.OnClickListener mOnItemClickListener = view -> {
        if (view.getTag() instanceof ResponseME_091.commentItem) {
            ResponseME_091.commentItem item = (ResponseME_091.commentItem) view.getTag();
            if (view.isSelected()) {
                view.setSelected(false);
                updateSelectedCommentList(item.commentCode, false);
            } else {
                view.setSelected(true);
                updateSelectedCommentList(item.commentCode, true);
                if (mSelectedCommentCode.size() == 5) {
                    mConfirm.requestFocus();
                }
            }
        }
    };
    /**
     * The navigation log is always sent before deciding. If nothing was toggled, the popup closes
     * with no request; otherwise the selection is posted and the popup closes from the post
     * callback.
     */
    final private View.OnClickListener mOnClickListener = view -> {
        if (view == mConfirm) {
            sendMenuNavigation();
            if (!mChangedComment) {
                onFinish();
            } else {
                requestPostComment();
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mVodContentInfo = (VODContentInfo) getTransitionBundle().getObject("BUNDLE_VOD_INFORMATION");
        mPostedComment = getTransitionBundle().getBoolean("BUNDLE_POSTED_COMMENT", false);

        // The later requests read synopsis.seriesID, so the popup closes before any observer or
        // listener is registered.
        if (mVodContentInfo == null || mVodContentInfo.synopsis == null) {
            onFinish();
            return;
        }

        // Back is observed for both KEY_DOWN and KEY_SINGLE_DOWN. onKeyEvent consumes both but
        // closes only on the single down.
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN,
                KeyEventBundle.eKeyEventType.BACK, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.BACK, this);

        // Each ID must resolve to a CommentItem in f_popup_comment, or the cast fails.
        for (int itemId : COMMENT_ITEM_ID) {
            CommentItem item = (CommentItem) findViewById(itemId);
            item.registerOnClickListener(mOnItemClickListener);
            item.registerOnKeyListener(mOnKeyListener);
            mCommentViewList.add(item);
        }

        mConfirm = (DarkModeButton) findViewById(R.id.review_confirm);
        mConfirm.setOnClickListener(mOnClickListener);
        mConfirm.setOnKeyListener(mOnKeyListener);

        // Asynchronous. The items are filled and unused ones hidden later, in processCommentList.
        requestCommentList();
        mConfirm.setText("완료");

        // Focus goes to the first item only if it is visible; otherwise focus is left as it is.
        if (mCommentViewList.get(0).getVisibility() == View.VISIBLE) {
            mCommentViewList.get(0).requestFocus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestroy = true;
        // A single removeObserver call drops both back registrations made in onActivityCreated.
        KeyEventObservable.getInstance().removeObserver(this);
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    public void onKeyEvent(KeyEventBundle bundle) {
        if (bundle == null)
            return;

        KeyEventBundle.eKeyEventType keyType = bundle.getKeyEventType();
        KeyEventObservable.eKeyEventAction keyAction = bundle.getKeyAction();

        // A back event not yet handled is always marked processed so other observers skip it. It
        // closes the popup only on single down, inside MainActivity, while the live TV channel UI
        // is hidden; in every other case it is swallowed without closing.
        if (!bundle.isAlreadyProcess()) {
            if (keyType.equals(KeyEventBundle.eKeyEventType.BACK)) {
                bundle.setAlreadyProcess(true);
                FragmentActivity fa = getActivity();
                if (fa instanceof MainActivity) {
                    LiveTvChannelManager liveTvChannelManager = LiveTvChannelManager.getInstance((MainActivity) fa);
                    if (!liveTvChannelManager.isVisible()) {
                        if (keyAction == KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN) {
                            onFinish();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_comment;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    /**
     * Response handlers return early when this is true: after onDestroy, when detached, or while
     * the fragment is being removed.
     */
    private boolean isCancel() {
        return (mDestroy || isDetached() || isRemoving());
    }

    /**
     * mChangedComment is set before the index check. Adding a code already present, or removing
     * one that is absent, leaves the list unchanged, so the toggle path never adds duplicates.
     */
    private void updateSelectedCommentList(String commentCode, boolean add) {
        if (commentCode == null)
            return;

        mChangedComment = true;
        int index = getSelectCommentCodeIndex(commentCode);
        if (add) {
            if (index == -1) {
                mSelectedCommentCode.add(commentCode);
            }
        } else {
            if (index != -1) {
                mSelectedCommentCode.remove(index);
            }
        }
    }

    /**
     * Linear case-insensitive search that returns -1 for null or absent codes. For example, with
     * ["MA0001","MA0003"], "ma0003" gives 1.
     */
    private int getSelectCommentCodeIndex(String commentCode) {
        if (commentCode == null)
            return -1;

        for (int i = 0; i < mSelectedCommentCode.size(); i++) {
            if (commentCode.equalsIgnoreCase(mSelectedCommentCode.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Does nothing without a synopsis. Otherwise it builds a review-button click event for the
     * synopsis ending page and hands it to the send manager.
     */
    private void sendMenuNavigation() {
        if(mVodContentInfo == null || mVodContentInfo.synopsis == null) {
            return;
        }

        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_ENDING_SYNOPSIS)
                .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_ENDING_REVIEW_BUTTON)
                .setContentsBody(getMenuNaviContentsBodyItem())
                .setActionBody(getMenuNaviActionBody())
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_ENDING_SYNOPSIS);

        NewMenuNaviSendManager.getInstance().processEvent(builder);
    }

    private NewMenuNaviContentsBodyItem getMenuNaviContentsBodyItem() {
        NewMenuNaviContentsBodyItem item = new NewMenuNaviContentsBodyItem();
        item.setType(NewMenuNaviEnumData.eNEW_MENU_NAVI_CONTENTS_BODY_TYPE.VOD.getId());
        // Falls back to contentTitle when the synopsis title is null or empty.
        item.setTitle(TextUtils.isEmpty(mVodContentInfo.synopsis.title) ? mVodContentInfo.contentTitle : mVodContentInfo.synopsis.title);

        // The genre, product, purchase, monthly and price fields are set only when logData exists.
        // The episode, series and purchase-type fields below are always set.
        if (mVodContentInfo.logData != null) {
            item.setGenre_text(mVodContentInfo.logData.genre_text);
            item.setGenre_code(mVodContentInfo.logData.genre_code);
            item.setProduct_id(mVodContentInfo.logData.product_id);
            item.setPurchase(VodPlayerUtils.getInstance().getValueBoolean(mVodContentInfo.logData.purchase));
            item.setMonthly_pay(mVodContentInfo.logData.monthly_type);
            item.setList_price(AndroidUtil.getIntValue(mVodContentInfo.logData.list_price));
        }
        item.setEpisode_id(mVodContentInfo.synopsis.episodeID);
        item.setEpisode_resolution_id(mVodContentInfo.synopsis.episodeResolutionId);
        item.setPurchase_type(MenuNavigationData.getInstance().convertNewMenuNaviPurchaseType(mVodContentInfo.paymentInfo.productType));
        item.setSeriesId(mVodContentInfo.synopsis.seriesID);

        return item;
    }

    /**
     * The result lists the 1-based positions of the items whose own selection state is set, joined
     * by underscores. For example, items 0, 2 and 3 selected give "1_3_4". The trailing underscore
     * is dropped, and the result is empty when nothing is selected.
     */
    private NewMenuNaviActionBody getMenuNaviActionBody() {
        NewMenuNaviActionBody body = new NewMenuNaviActionBody();
        StringBuilder commentSb = new StringBuilder();
        for (int i = 0; i < mCommentViewList.size(); i++) {
            if (mCommentViewList.get(i).isSelectedComment()) {
                commentSb.append(i + 1).append("_");
            }
        }
        if (commentSb.length() > 0) {
            commentSb.deleteCharAt(commentSb.length() - 1);
        }
        body.setResult(commentSb.toString());
        return body;
    }

    /**
     * Fetches the comment options. A failure is only logged, so the items keep their layout
     * defaults and no ratio or selection request follows.
     */
    private void requestCommentList() {
        LogUtil.info(TAG, "requestCommentList");

        ServerResponse listener = new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto responseDto) {
                LogUtil.debug(TAG, "requestCommentList onResponse");
                if (responseDto instanceof ResponseME_091)
                    processCommentList((ResponseME_091) responseDto);
            }

            @Override
            public void onFailure(BaseResponseDto responseDto, boolean userCancel, boolean isTimeout, Throwable cause) {
                LogUtil.debug(TAG, "requestCommentList onFailure");
            }
        };

        RequestME_091 req = new RequestME_091();
        ServerRequest.INSTANCE.request(req, listener);
    }

    private void processCommentList(ResponseME_091 response) {
        LogUtil.info(TAG, "processCommentList");

        if (isCancel())
            return;

        if (response == null || response.commentList == null)
            return;

        // Fills at most five items; the break fires at i = 5. For example, seven comments fill
        // items 0 to 4, while three comments fill 0 to 2 and hide items 3 and 4.
        int count = 0;
        for (int i = 0; i < response.commentList.size(); i++) {
            if (i > 4)
                break;
            mCommentViewList.get(i).setCommentItem(response.commentList.get(i));
            count++;
        }

        if (count < 5) {
            for (int j = count; j < mCommentViewList.size(); j++) {
                mCommentViewList.get(j).setVisibility(View.GONE);
            }
        }

        // Both follow-up requests run only after the items hold their codes, because their
        // handlers match server codes against isSameCommentCode.
        requestCommentRatio();
        if (mPostedComment)
            requestSelectedComment();
    }

    private void requestCommentRatio() {
        LogUtil.info(TAG, "requestCommentRatio");

        ServerResponse listener = new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto responseDto) {
                LogUtil.debug(TAG, "requestCommentRatio onResponse");
                if (responseDto instanceof ResponseME_092)
                    processCommentRatio((ResponseME_092) responseDto);
            }

            @Override
            public void onFailure(BaseResponseDto responseDto, boolean userCancel, boolean isTimeout, Throwable cause) {
                LogUtil.debug(TAG, "requestCommentRatio onFailure");
            }
        };

        RequestME_092 req = new RequestME_092();
        // Ratios are requested per series ID only, with no viewer identifiers.
        req.sris_id.mValue = mVodContentInfo.synopsis.seriesID;
        ServerRequest.INSTANCE.request(req, listener);

    }

    private void processCommentRatio(ResponseME_092 response) {
        LogUtil.info(TAG, "processCommentRatio");

        if (isCancel())
            return;

        if (response == null || response.commentStat == null || response.commentStat.commentCodeRatio == null)
            return;

        // The five fixed codes are read from same-named fields. An exception stops the remaining
        // calls and is only printed. For example, a failure on MA0003 leaves MA0003 to MA0005
        // without a ratio.
        try {
            setCommentRatio("MA0001", response.commentStat.commentCodeRatio.MA0001);
            setCommentRatio("MA0002", response.commentStat.commentCodeRatio.MA0002);
            setCommentRatio("MA0003", response.commentStat.commentCodeRatio.MA0003);
            setCommentRatio("MA0004", response.commentStat.commentCodeRatio.MA0004);
            setCommentRatio("MA0005", response.commentStat.commentCodeRatio.MA0005);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the ratio to every item whose code matches, and does nothing when no item matches.
     */
    private void setCommentRatio(String code, double ratio) {
        for (int i = 0; i < mCommentViewList.size(); i++) {
            CommentItem item = mCommentViewList.get(i);
            if (item.isSameCommentCode(code)) {
                item.setRatio(ratio);
            }
        }
    }

    /**
     * Fetches the earlier selection for this STB, series and profile. A failure is only logged, so
     * no item starts selected.
     */
    private void requestSelectedComment() {
        LogUtil.info(TAG, "requestSelectedComment");

        ServerResponse listener = new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto responseDto) {
                LogUtil.debug(TAG, "requestCommentRatio onResponse");
                if (responseDto instanceof ResponseME_093)
                    processSelectedComment((ResponseME_093) responseDto);
            }

            @Override
            public void onFailure(BaseResponseDto responseDto, boolean userCancel, boolean isTimeout, Throwable cause) {
                LogUtil.debug(TAG, "requestCommentRatio onFailure");
            }
        };

        RequestME_093 req = new RequestME_093();
        req.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
        req.sris_id.mValue = mVodContentInfo.synopsis.seriesID;
        req.profile_id.mValue = SynopsisManager.getProfileId();
        ServerRequest.INSTANCE.request(req, listener);
    }

    private void processSelectedComment(ResponseME_093 response) {
        LogUtil.info(TAG, "processSelectedComment");

        if (isCancel())
            return;

        if (response == null || response.selectedComments == null || response.selectedComments.commentCodeList == null)
            return;

        // Each code is appended without a duplicate check, and every matching item is marked
        // selected. A code with no matching item is still kept and so is included in a later post.
        for (int i = 0; i < response.selectedComments.commentCodeList.size(); i++) {
            String code = response.selectedComments.commentCodeList.get(i);
            mSelectedCommentCode.add(code);
            LogUtil.info(TAG, "processSelectedComment commentCode : " + code);
            for (int j = 0; j < mCommentViewList.size(); j++) {
                LogUtil.info(TAG, "processSelectedComment getCommentCode : " + mCommentViewList.get(j).getCommentCode());
                if (mCommentViewList.get(j).isSameCommentCode(code)) {
                    mCommentViewList.get(j).setSelected(true);
                }
            }
        }
    }

    /**
     * A failure calls processPostComment(null), so the popup closes whether or not the post
     * succeeds.
     */
    private void requestPostComment() {
        LogUtil.info(TAG, "requestPostComment");

        ServerResponse listener = new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto responseDto) {
                LogUtil.debug(TAG, "requestPostComment onResponse");
                if (responseDto instanceof ResponseME_094)
                    processPostComment((ResponseME_094) responseDto);
            }

            @Override
            public void onFailure(BaseResponseDto responseDto, boolean userCancel, boolean isTimeout, Throwable cause) {
                LogUtil.debug(TAG, "requestPostComment onFailure");
                processPostComment(null);
            }
        };

        RequestME_094 req = new RequestME_094();
        req.stb_id = STBGlobal.getInstance().getStbIdInMemory();
        req.sris_id = mVodContentInfo.synopsis.seriesID;
        // Assigns the field's list object itself, so the request carries exactly the codes
        // gathered from the toggles and the earlier selection.
        req.commentCodeList = mSelectedCommentCode;
        req.profile_id = SynopsisManager.getProfileId();
        ServerRequest.INSTANCE.request(req, listener);
    }

    private void processPostComment(ResponseME_094 response) {
        LogUtil.info(TAG, "requestPostComment postCommentInfo");

        // Only a result of "0000" (case-insensitive) counts as success. It closes with
        // BUNDLE_CHANGED_COMMENT and BUNDLE_COMMENT_YN both true; any other result, or a null
        // response, closes with no result bundle.
        if (response != null && "0000".equalsIgnoreCase(response.result)) {
            LogUtil.info(TAG, "requestPostComment postCommentInfo result ok");

            ResultBundle resultBundle = new ResultBundle();
            resultBundle.putBoolean("BUNDLE_CHANGED_COMMENT", true);
            resultBundle.putBoolean("BUNDLE_COMMENT_YN", true);
            onFinish(resultBundle);
        } else {
            onFinish();
        }
    }
}
