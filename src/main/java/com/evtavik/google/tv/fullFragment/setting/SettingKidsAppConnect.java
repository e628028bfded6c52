/*
 * Shows the devices paired to the box for the kids app as a horizontal list and lets the user add
 * or disconnect one. onActivityCreated runs init, which registers for BACK key-downs, registers a
 * response Handler with TVSManager and takes the items passed under "DATA_PAIRING_ITEMS"
 * (requesting the pairing list when none are passed), and then initLayout, which binds the views.
 * The pairing-list reply is filtered to ServiceType "Z" entries and drawn, or ends the popup with
 * an EMPTY or ERROR result. When a child popup returns, onResultBundle either reopens the auth
 * screen or re-requests the list, and mBeforeSize skips a redraw when the filtered count is
 * unchanged. onDestroy and a BACK press both clear and unregister the response Handler.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.RCUAgentUtil;
import com.evtavik.google.tv.common.util.SmartRCUAgent.SmartRCUAgentItem;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.global.FontManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.res.Res;

import java.util.ArrayList;

public class SettingKidsAppConnect extends PopupFragment implements KeyEventObservable.KeyEventObserver {
    private static final String LOGD = "SettingKidsAppConnect";

    private static final int STATE_ENABLED = android.R.attr.state_enabled;
    private static final int STATE_FOCUSED = android.R.attr.state_focused;

    private ConstraintLayout mRootView;
    private TextView mTitleText;
    private TextView mMiddleText;
    private View mConnectImg;

    private DarkModeLayout mAddDeviceLayout;
    private View mAddDeviceImg;
    private TextView mAddDeviceText;

    private RecyclerView mRecyclerView;
    private TextView mTailGuideText;
    private TextView mTailAvailableText;
    private TextView mTailAvailableDevice;

    private Activity mActivity;

    private TVSManager mTVSManager;
    private RecyclerView.Adapter mAdapter;

    /**
     * Created in init and registered with TVSManager before any request is sent, so a reply to
     * that request has a handler to reach.
     */
    private Handler mRCUResponseHandler = null;

    /**
     * Count of kids-app items shown before the last re-request; onResultBundle sets it and the
     * pairing-list case compares the new filtered count against it. It starts at 0.
     */
    private int mBeforeSize;

    /**
     * Holds the items from the transition bundle at first, and is replaced by a freshly filtered
     * list on each successful pairing-list reply.
     */
    private ArrayList<SmartRCUAgentItem.PairingItem> mKidsAppPairingItems;

    private SmartRCUAgentItem.ResponsePairingList mGetPairingListResponse;

    /**
     * Reacts only to the add-device layout and reads v.hasFocus() rather than the lambda argument.
     * When focused it shows the focused plus icon, #f5f5f5 text and the bold font; otherwise it
     * shows the normal icon, #aaaaaa text and the medium font.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = (v, hasFocus) -> {
        if (v.getId() == R.id.pairing_connect_list_type_add_device_layout) {
            if (v.hasFocus()) {
                Res.setBackground(mAddDeviceImg, Res.drawable.ic_device_plus_foc_2);
                mAddDeviceText.setTextColor(Color.parseColor("#f5f5f5"));
                mAddDeviceText.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold));
            } else {
                Res.setBackground(mAddDeviceImg, Res.drawable.ic_device_plus_nor_2);
                mAddDeviceText.setTextColor(Color.parseColor("#aaaaaa"));
                mAddDeviceText.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium));
            }
        }
    };

    /**
     * Opens the KIDSAPP_CONNECT_AUTH screen from the add-device layout. The bundle field is
     * overwritten on every click.
     */
    private View.OnClickListener mOnclickListener = new View.OnClickListener() {
        TransitionBundle bundle;

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.pairing_connect_list_type_add_device_layout) {
                bundle = new TransitionBundle(TransitionBundle.eFragmentType.KIDSAPP_CONNECT_AUTH);
                sendBundle(bundle);
            }
        }
    };
    /**
     * Spaces the cards by giving every card except adapter position 0 a left offset of 30.5dp in
     * pixels. With three items, the gaps are 0 before the first card and 30.5dp before the second
     * and third. Nothing is set while the item list is empty.
     */
    private RecyclerView.ItemDecoration mItemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (!AndroidUtil.isListEmpty(mKidsAppPairingItems)) {
                outRect.left = parent.getChildViewHolder(view).getAdapterPosition() == 0 ? 0 : AndroidUtil.changeDP2Pixel(30.5f);

            }
        }
    };

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_pairing_connect_list_type;
    }

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null activity is only logged, and setup carries on.
        mActivity = getActivity();
        if (mActivity == null) {
            LogUtil.debug(LOGD, "onActivityCreated() mActivity is null");
        }
        // init must run before initLayout, because initLayout decides from mKidsAppPairingItems
        // whether to draw the list straight away.
        init();
        initLayout();
    }

    private void init(){
        LogUtil.info(LOGD, "init() called");
        // Only BACK key-downs are delivered to onKeyEvent.
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.BACK, this);
        mTVSManager = TVSManager.getInstance();
        createRCUHandler();
        // Handler(Callback) binds to the looper of the thread running init, so replies are
        // dispatched there after this call chain returns.
        mTVSManager.addRCUResponseHandler(mRCUResponseHandler);

        // Unchecked cast of the items passed in by the opening screen. A null or empty value
        // triggers a pairing-list request instead.
        mKidsAppPairingItems = (ArrayList<SmartRCUAgentItem.PairingItem>) getTransitionBundle().getObject("DATA_PAIRING_ITEMS");
        if (mKidsAppPairingItems == null || mKidsAppPairingItems.size() == 0) {
            setPairingLayout();
        }
    }

    private void initLayout() {
        mRootView = (ConstraintLayout) findViewById(R.id.pairing_connect_list_type_const_layout);
        mTitleText = (TextView) findViewById(R.id.pairing_connect_list_type_title);
        mMiddleText = (TextView) findViewById(R.id.pairing_connect_list_type_middle_text);
        mConnectImg = findViewById(R.id.pairing_connect_list_type_img);

        mAddDeviceLayout = (DarkModeLayout) findViewById(R.id.pairing_connect_list_type_add_device_layout);
        mAddDeviceImg = findViewById(R.id.pairing_connect_list_type_add_device_layout_img);
        mAddDeviceText = (TextView) findViewById(R.id.pairing_connect_list_type_add_device_layout_text);


        mRecyclerView = (RecyclerView) findViewById(R.id.pairing_connect_list_type_recycler_view);

        mTailGuideText = (TextView) findViewById(R.id.pairing_connect_list_type_tail_text);
        mTailAvailableText = (TextView) findViewById(R.id.pairing_connect_list_type_tail_service_available_devices_text);
        mTailAvailableDevice = (TextView) findViewById(R.id.pairing_connect_list_type_tail_service_available_devices);

        mRootView.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));

        Res.setBackground(mConnectImg, Res.drawable.img_kids_connect);
        Res.setBackground(mAddDeviceImg, Res.drawable.ic_device_plus_nor_2);

        mTitleText.setText(getString(R.string.f_setting_pairing_kidsapp_connect_title));
        mMiddleText.setText(getString(R.string.f_setting_pairing_kidsapp_connect_guide));
        mTailGuideText.setText(getString(R.string.f_setting_pairing_kidsapp_tail_text));
        mTailAvailableText.setText(R.string.f_setting_pairing_text_phone_stb_kidsapp_mobile_service_device);
        mTailAvailableDevice.setText(R.string.f_setting_pairing_text_phone_stb_btv_mobile_service_devcie_nonenter_colon);
        setLayout();

        // The add-device layout uses the same selector background as each list row's name button,
        // and its focus listener swaps the icon, text colour and font.
        mAddDeviceLayout.setBackground(getResources().getDrawable(R.drawable.darkmode_selector_button));
        mAddDeviceLayout.setFocusableInTouchMode(true);
        mAddDeviceLayout.setOnFocusChangeListener(mOnFocusChangeListener);
        mAddDeviceLayout.setOnClickListener(mOnclickListener);
        // Runs right after init; if no items were passed in, the list is drawn later by the 154
        // reply to the request sent in init.
        if (mKidsAppPairingItems != null && mKidsAppPairingItems.size() != 0) {
            setPairingMode(mKidsAppPairingItems);
        }
    }

    /**
     * Adjusts spacing at runtime: an 11.5dp top margin on the middle text, and a 284 by 74.5dp
     * size with a 37.5dp top margin on the connect image. Each view is null-checked first.
     */
    private void setLayout() {
        if (mMiddleText != null) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mMiddleText.getLayoutParams();
            lp.topMargin = AndroidUtil.changeDP2Pixel(11.5f);
        }

        if (mConnectImg != null) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mConnectImg.getLayoutParams();
            lp.width = AndroidUtil.changeDP2Pixel(284);
            lp.height = AndroidUtil.changeDP2Pixel(74.5f);
            lp.topMargin = AndroidUtil.changeDP2Pixel(37.5f);
            mConnectImg.setLayoutParams(lp);
        }
    }

    /**
     * Its reply is handled in the REQUEST_GET_DOMAIN_STATUS case of the response handler, where
     * "Success" leads to a pairing-list request.
     */
    private void checkDNSServer() {
        LogUtil.debug(LOGD, "checkDNSServer");
        sendRCURequest(TVSManager.REQUEST_GET_DOMAIN_STATUS);
    }

    /**
     * Returns after only logging when the manager or its request handler is missing, so the
     * request is dropped silently. Otherwise it sends an empty message whose what is the request
     * code, and the response handler switches on the same TVSManager constants.
     */
    private void sendRCURequest(int requestCode) {
        if (mTVSManager == null) {
            LogUtil.debug(LOGD, "mTVSManager is null.");
            return;
        }

        RCUAgentUtil rcuRequestHandler = mTVSManager.getRCURequestHandler();
        if (rcuRequestHandler == null) {
            LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() is null.");
            return;
        }

        LogUtil.debug(LOGD, "requestCode=" + requestCode);
        rcuRequestHandler.sendEmptyMessage(requestCode);
        LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() : " + mTVSManager.getRCURequestHandler());
    }

    /* 페어링 목록 요청 */
    private void setPairingLayout(){
        sendRCURequest(TVSManager.REQUEST_GET_PAIRING_LIST);
    }

    /**
     * A null or empty list ends the popup with EMPTY=true so the caller can react. Any other list
     * is drawn.
     */
    private void setPairingMode(ArrayList<SmartRCUAgentItem.PairingItem> listSize) {
        LogUtil.debug(LOGD, "setPairingMode listSize : " + (listSize == null ? 0 : listSize.size()));
        if (listSize == null || listSize.size() == 0) {
            ResultBundle bundle = new ResultBundle();
            bundle.putBoolean("EMPTY", true);
            onFinish(bundle);
        } else {
            setRecyclerView(listSize);
        }
    }
    /**
     * Each call builds a new layout manager and adapter, so a refreshed reply replaces the whole
     * list.
     */
    private void setRecyclerView(ArrayList<SmartRCUAgentItem.PairingItem> listSize) {
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.setFocusable(true);
        mRecyclerView.setFocusableInTouchMode(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new KidsAppRecyclerAdapter(listSize);
        mRecyclerView.setAdapter(mAdapter);
        // Prevents the decoration from being added again on a refresh, which would stack the
        // 30.5dp offset twice.
        if (mRecyclerView.getItemDecorationCount() <= 0) {
            mRecyclerView.addItemDecoration(mItemDecoration);
        }

        // One to three items: focus moves into the list, the tail text is reset to one line and
        // the add-device layout is shown. The reset matters when a list of four shrinks to three,
        // because it drops the extra full-pairing line again.
        if(listSize.size() > 0 && listSize.size() < 4){
            mRecyclerView.requestFocus();
            mTailGuideText.setText(getString(R.string.f_setting_pairing_kidsapp_tail_text));
            mAddDeviceLayout.setVisibility(View.VISIBLE);
        }else if(listSize.size() >= 4){
            // Four or more items: the full-pairing notice is appended on a new line and the
            // add-device layout is removed from the layout.
            mTailGuideText.setText(getString(R.string.f_setting_pairing_kidsapp_tail_text) + "\n" + getString(R.string.f_setting_pairing_kidsapp_full_pairing_text));
            mAddDeviceLayout.setVisibility(View.GONE);
        }
    }

    private void createRCUHandler() {
        // Handles every reply on the looper bound in init. Returning true marks the message as
        // handled.
        mRCUResponseHandler = new Handler(msg -> {

            // Once the fragment is detached or has no activity, replies are not processed and
            // false is returned.
            if (!isAdded() || getActivity() == null) {

                return false;
            }

            switch (msg.what) {
                case TVSManager.REQUEST_PAIRING:
                    if (msg.obj == null) {
                        LogUtil.error(LOGD, "REQUEST_PAIRING failed");
                    }
                    break;
                case TVSManager.REQUEST_PAIRING_STATUS_QUERY:
                    if (msg.obj == null) {
                        LogUtil.error(LOGD, "REQUEST_PAIRING_STATUS_QUERY failed");
                    }
                    break;
                case TVSManager.REQUEST_PAIRING_CONFIRM:
                    if (msg.obj == null) {
                        LogUtil.error(LOGD, "REQUEST_PAIRING_CONFIRM failed");
                    }
                    break;
                case TVSManager.REQUEST_GET_PAIRING_LIST:
                    mGetPairingListResponse = (SmartRCUAgentItem.ResponsePairingList) msg.obj;
                    // The reply counts as a success only when the response and its items exist,
                    // ResultCode equals "0000" ignoring case, and the item list is not empty.
                    if (mGetPairingListResponse != null && mGetPairingListResponse.PairingItems != null
                            && mGetPairingListResponse.ResultCode != null && mGetPairingListResponse.ResultCode
                            .equalsIgnoreCase("0000") && mGetPairingListResponse.PairingItems.size() != 0) {

                        LogUtil.debug(LOGD, "mGetPairingListResponse: " + mGetPairingListResponse + ", resultCode : "
                                + mGetPairingListResponse.ResultCode + ", size : " + mGetPairingListResponse.PairingItems
                                .size() + ", mBeforeSize: " + mBeforeSize);

                        // Keeps only entries whose ServiceType equals "Z" ignoring case; a null
                        // ServiceType simply fails the check. With mBeforeSize still 0, a reply
                        // that contains no "Z" entry gives a size of 0, so nothing is redrawn and
                        // the popup is not finished.
                        mKidsAppPairingItems = new ArrayList<>();
                        /*ServiceType "Z"인 기기만 담기*/
                        for(SmartRCUAgentItem.PairingItem selectItem : mGetPairingListResponse.PairingItems){
                            if("Z".equalsIgnoreCase(selectItem.ServiceType)) {
                                mKidsAppPairingItems.add(selectItem);
                            }
                        }

                        //같은 내용이면 새로고침 안함.
                        if (mBeforeSize == mKidsAppPairingItems.size()) {
                            LogUtil.debug(LOGD, "REQUEST_GET_PAIRING_LIST mBeforeSize == mKidsAppPairingItems.size() not refresh List");
                        } else {
                            setPairingMode(mKidsAppPairingItems);
                        }
                    } else if (mGetPairingListResponse != null  && mGetPairingListResponse.ResultCode != null
                            && !mGetPairingListResponse.ResultCode.equalsIgnoreCase("0000")) {
                        // Any non-"0000" result code is treated as having no paired device, and
                        // the popup ends with EMPTY=true.
                        LogUtil.debug(LOGD, "mGetPairingListResponse : " + mGetPairingListResponse +" 연결된 기기 없음");
                        ResultBundle bundle = new ResultBundle();
                        bundle.putBoolean("EMPTY", true);
                        onFinish(bundle);
                    } else if (isAdded() && mActivity != null) {
                        // Reached for a null response, a null ResultCode, or "0000" with null or
                        // empty items. These show the DNS error toast and end the popup with
                        // ERROR=true.
                        AndroidUtil.showErrorToast(mActivity, R.string.f_setting_toast_dns_error);
                        ResultBundle bundle = new ResultBundle();
                        bundle.putBoolean("ERROR", true);
                        onFinish(bundle);
                    }
                    break;
                case TVSManager.REQUEST_CHANGE_ADULT_POLICY:
                    if (msg.obj == null) {
                        LogUtil.error(LOGD, "REQUEST_CHANGE_ADULT_POLICY failed");
                    }
                    break;
                // The domain status reply is a String. "Success" requests the pairing list,
                // "error" and "repair" each show their own toast, and any other value is ignored.
                case TVSManager.REQUEST_GET_DOMAIN_STATUS:
                    if (msg.obj == null) {
                        LogUtil.error(LOGD, "REQUEST_GET_DOMAIN_STATUS failed");
                    } else {
                        String status = (String) msg.obj;
                        LogUtil.debug(LOGD, "[DNS]REQUEST_GET_DOMAIN_STATUS::" + status);
                        if (status.equalsIgnoreCase("Success")) {
                            setPairingLayout();
                        } else if (status.equalsIgnoreCase("error")) {
                            if (isAdded() && mActivity != null) {
                                AndroidUtil.showErrorToast(mActivity, R.string.f_setting_toast_dns_error);
                            }
                        } else if (status.equalsIgnoreCase("repair")) {
                            if (isAdded() && mActivity != null) {
                                AndroidUtil.showToast(mActivity, R.string.f_setting_toast_dns_repair);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            return true;
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeHandler runs before mTVSManager is cleared, because it needs the manager to
        // unregister the handler.
        KeyEventObservable.getInstance().removeObserver(this);
        removeHandler();
        mTVSManager = null;
    }

    @Override
    protected void onResultBundle(ResultBundle resultBundle) {
        super.onResultBundle(resultBundle);
        LogUtil.debug(LOGD, "onResultBundle Called");
        // A child popup reporting LINK_SUCCESS reopens the auth screen.
        if(resultBundle.getBoolean("LINK_SUCCESS", false)){
            LogUtil.debug(LOGD, "ResultBundle.LinkSendSuccess: "+ resultBundle.getBoolean("LINK_SUCCESS", false));
            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.KIDSAPP_CONNECT_AUTH);
            sendBundle(bundle);
        }else{
            // Any other result records the current count and re-requests the list. For example,
            // with three devices shown, a disconnect that leaves two "Z" entries redraws the list,
            // while a cancelled popup returns three and leaves the list as it is.
            mBeforeSize = mKidsAppPairingItems.size();
            setPairingLayout();
        }
    }

    @Override
    public void onKeyEvent(KeyEventBundle keyEventBundle) {
        LogUtil.debug(LOGD, "onKeyEvent() called");
        boolean isAlreadyProcess = keyEventBundle.isAlreadyProcess();
        KeyEventBundle.eKeyEventType keyEventType = keyEventBundle.getKeyEventType();
        KeyEventObservable.eKeyEventAction keyEventAction = keyEventBundle.getKeyAction();

        if(!isAlreadyProcess){
            if (keyEventType.equals(KeyEventBundle.eKeyEventType.BACK) && keyEventAction.equals(KeyEventObservable.eKeyEventAction.KEY_DOWN)) {
                keyEventBundle.setAlreadyProcess(true);/*다른 곳에서 더 이상 처리하지 않도록 isalreadyProcess 상태 갱신*/

                /*남아있는 핸들러를 종료*/
                removeHandler();
                // The handler is cleared first, so a reply already queued cannot finish the popup
                // a second time after BACK_PRESS.
                ResultBundle bundle = new ResultBundle();
                bundle.putBoolean("BACK_PRESS", true);
                onFinish(bundle);
            }
        }
    }

    /**
     * Drops queued messages and then unregisters the handler from the manager. Each step is
     * null-guarded, because this runs on BACK and again in onDestroy.
     */
    private void removeHandler() {
        if (mRCUResponseHandler != null) {
            mRCUResponseHandler.removeCallbacksAndMessages(null);
        }

        if (mTVSManager != null) {
            mTVSManager.removeRCUResponseHandler(mRCUResponseHandler);
        }
    }

    /**
     * Binds each pairing item to a row with a name button and a disconnect button. Taps go through
     * sendBundle of the outer fragment.
     */
    public class KidsAppRecyclerAdapter extends RecyclerView.Adapter<KidsAppRecyclerAdapter.ItemViewHolder> {
        /**
         * Offset added to a row's position to form its name button id, so each row gets a distinct
         * id; position 2 gets 1002.
         */
        private static final int DEFAULT_ROW_POSITION = 1000;
        private ArrayList<SmartRCUAgentItem.PairingItem> mKidsAppList;

        /**
         * The tag is the position set in onBindViewHolder. After the bounds check, the item is
         * handed to the disconnect popup with "kidsapp" as the before-type, and its result comes
         * back through onResultBundle.
         */
        private View.OnClickListener mOnItemClickListener = v -> {
            if(v.getTag() == null){
                return;
            }

            int position = (int)v.getTag();
            if(mKidsAppList != null && mKidsAppList.size() > position) {
                TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_OKSUSU_DISCONNECT);
                bundle.putObject("DISCONNECT_DATA", mKidsAppList.get(position));
                bundle.putObject("DATA_STRING_BEFORE_TYPE", "kidsapp");
                sendBundle(bundle);
            }
        };

        /**
         * 마지막 아이템의 position값
         */
        private int mLastPosition;

        /**
         * 키즈앱 페어링 기기 list를 받음.
         * @param listSize
         */
        public KidsAppRecyclerAdapter(ArrayList<SmartRCUAgentItem.PairingItem> listSize) {
            this.mKidsAppList = listSize;
        }

        @NonNull
        @Override
        public KidsAppRecyclerAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row's name button is made focusable and gets the dark-mode selector background
            // once, when the row is created.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_pairing_connect_list_type_recycler_view, parent, false);
            KidsAppRecyclerAdapter.ItemViewHolder holder = new ItemViewHolder(view);
            holder.mNameButton.setFocusable(true);
            holder.mNameButton.setFocusableInTouchMode(true);
            holder.mNameButton.setBackground(getResources().getDrawable(R.drawable.darkmode_selector_button));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull KidsAppRecyclerAdapter.ItemViewHolder holder, int position) {
            LogUtil.debug(LOGD, "onBindViewHolder, position : " + position + ", mLastPosition : " + mLastPosition);
            if (mKidsAppList != null && mKidsAppList.size() > position) {
                SmartRCUAgentItem.PairingItem kidsItem = mKidsAppList.get(position);
                if (kidsItem == null) return;

                String name = kidsItem.UserName;
                // A non-empty, all-digit name of four or more characters is cut to its last four
                // digits, so "123456" shows "3456". Names with other characters, or shorter ones,
                // are shown unchanged.
                if(!TextUtils.isEmpty(name) && name.matches("^[0-9]*$") && name.length() >= 4) {
                    name = name.substring(name.length() - 4, name.length());
                }

                // All four FocusSetter targets of the disconnect button point back to itself,
                // except setUfView, which points to the row's name button.
                FocusSetter.setTargetView(holder.mDisconButton).setLfView(holder.mDisconButton)
                        .setUfView(holder.mNameButton).setRfView(holder.mDisconButton).setDfView(holder.mDisconButton);

                // Position stored as an Integer tag for mOnItemClickListener to read back.
                holder.mDisconButton.setTag(position);
                holder.mNameButton.setId(position + DEFAULT_ROW_POSITION);
                holder.mNameText.setText(name);
                holder.mNameButton.setOnFocusChangeListener(mOnItemFocusChangeListener);
                holder.mDisconButton.setOnClickListener(mOnItemClickListener);

                LogUtil.debug(LOGD, "onBindViewHolder, RecyclerView mLastPosition: " + mLastPosition);
                // On the last row, setRfView of the name button points to itself when the last
                // position is 3. That is the four-item case, where the add-device layout is gone;
                // otherwise it points to the add-device layout. On the first row, setLfView points
                // to itself.
                if (position == mLastPosition) {
                    if (mLastPosition == 3) {
                        FocusSetter.setTargetView(holder.mNameButton).setRfView(holder.mNameButton);
                    } else {
                        FocusSetter.setTargetView(holder.mNameButton).setRfView(mAddDeviceLayout);
                    }

                } else if(position == 0){
                    FocusSetter.setTargetView(holder.mNameButton).setLfView(holder.mNameButton);
                }
            }
        }

        @Override
        public int getItemCount() {
            if(mKidsAppList == null){
                return 0;
            }
            // Refreshes mLastPosition whenever the count is read, so onBindViewHolder compares
            // each position against the current last index; four items give 3.
            mLastPosition = mKidsAppList.size() - 1;
            return mKidsAppList.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private DarkModeLayout mNameButton;
            private TextView mNameText;
            private DarkModeButton mDisconButton;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                this.mNameButton = itemView.findViewById(R.id.pairing_connect_list_type_main_button);
                this.mNameText = itemView.findViewById(R.id.pairing_connect_list_type_name_text);
                this.mDisconButton = itemView.findViewById(R.id.pairing_connect_list_type_disconnect_button);
            }
        }


        private View.OnFocusChangeListener mOnItemFocusChangeListener = (view, hasFocus) -> {
            LogUtil.debug(LOGD, "KidsAppRecyclerAdapter mOnItemFocusChangeListener");

            int textColor;
            FontManager.eFontType type;
            int visibility;
            // getChildViewHolder needs a direct child of the RecyclerView, so the name button's
            // parent must be the row's root view.
            ItemViewHolder holder = (ItemViewHolder)mRecyclerView.getChildViewHolder((View) view.getParent());
            // Read at the moment the name button's focus changes, to tell whether focus moved to
            // the same row's disconnect button.
            boolean isFocus = holder.mDisconButton.hasFocus();
            if (hasFocus) {
                textColor = R.color.c_f5f5f5;
                type = FontManager.eFontType.SK_Btv_Bold;
                visibility = View.VISIBLE;
            } else {
                textColor = R.color.c_aaaaaa;
                // On losing focus the text always dims to #aaaaaa. The disconnect button stays
                // visible and the font stays bold only if focus went to that button; otherwise the
                // button turns INVISIBLE, keeping its space, and the font goes back to medium.
                visibility =  isFocus? View.VISIBLE : View.INVISIBLE;
                type = isFocus ? FontManager.eFontType.SK_Btv_Bold : FontManager.eFontType.SK_Btv_Medium;

            }

            Typeface typeface = FontManager.getInstance().getFontTypeFace(type);
            holder.mNameText.setTextColor(getResources().getColor(textColor));
            holder.mNameText.setTypeface(typeface);
            holder.mDisconButton.setVisibility(visibility);
            LogUtil.debug(LOGD, "KidsAppRecyclerAdapter mOnItemFocusChangeListener | "+ hasFocus+ " | " + holder.mDisconButton.hasFocus());
        };
    }

}
