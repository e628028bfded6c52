/*
 * A popup screen that starts Bluetooth discovery as soon as its activity is created. It appends
 * each newly found, named device to a RecyclerView, one connect button per row. A rotating loading
 * image spins until discovery ends. A separate scrollbar view is resized to 300dp divided by the
 * row count and moved to match the focused row. A button click passes the row's device to
 * SettingBluetoothManager.connectDevice, and onDestroyView clears the discovery listener so later
 * broadcasts no longer touch these views.
 */
package com.evtavik.google.tv.fullFragment.setting.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.res.Res;

import java.util.ArrayList;
import java.util.List;

public class SettingBluetoothSearch extends PopupFragment {

    private static final String LOGD = "SettingBluetoothSearch";
    private RecyclerView mListView;
    private ImageView mLoadingImage;

    private RotateAnimation mAnimatorLoading = null;
    private LinearLayoutManager mLinearLayoutManager;
    private ConstraintLayout mRootLayout;
    private SettingBluetoothSearchAdapter mAdapter;
    private View mScrollBar;

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    protected int getViewResourceID() {
        return com.evtavik.google.tv.R.layout.f_btv_setting_bluetooth_search;
    }

    @Override
    public boolean isFullUi() {
        return super.isFullUi();
    }

    @Override
    public void onReceiveBundle(BaseBundle args) {

    }

    @Override
    protected ViewGroup getRootView() {
        // Returns null; the layout comes from getViewResourceID and views are found through
        // findViewById in init.
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        LogUtil.debug(LOGD, "init");
        mRootLayout = (ConstraintLayout) findViewById(R.id.bluetooth_search_list_view_root_layout);
        mListView = (RecyclerView) findViewById(R.id.bluetooth_search_list_view);
        mLoadingImage = (ImageView) findViewById(R.id.bluetooth_search_list_loading_view);
        mScrollBar = findViewById(R.id.bluetooth_search_list_scroll_bar_view);

        mRootLayout.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));
        Res.setBackground(mLoadingImage, Res.drawable.img_loading_sequence_m);

        // Shared by the adapter and the discovery callback; additions here become visible only
        // after the adapter is notified.
        final List<BluetoothDevice> deviceList = new ArrayList<BluetoothDevice>();
        mAdapter = new SettingBluetoothSearchAdapter(STBGlobal.getInstance(), deviceList, mConnectClickListener, mConnectFocusChangeListener);
        mListView.setAdapter(mAdapter);
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(mLinearLayoutManager);

        // Discovery callbacks arrive later on the main thread, after init has returned, so
        // mAnimatorLoading below is set before DiscoveryFinished uses it.
        SettingBluetoothManager.getInstance().SearchBluetoothDevice(new SettingBluetoothManager.FindBluetoothListner() {

            @Override
            public void FindBluetoothDevice(BluetoothDevice btd) {
                if(btd != null) {
                    // BluetoothDevice equality is by address, so a device reported twice in one
                    // scan is added once. Devices with a null or empty name are ignored.
                    if(!deviceList.contains(btd)) {
                        if(!TextUtils.isEmpty(btd.getName())) {
                            deviceList.add(btd);
                            try {
                                // Only the new last row is announced, which matches the append and
                                // keeps the ids of earlier rows valid.
                                mAdapter.notifyItemInserted(deviceList.size() - 1);
                                // Example: with 3 devices, each bar segment is the pixel value of
                                // 100dp. Any exception in this block is swallowed, so a failed
                                // resize leaves the list intact.
                                ScrollbarHeight = AndroidUtil.changeDP2Pixel(300) / deviceList.size(); 
                                ConstraintLayout.LayoutParams scroll_param = (ConstraintLayout.LayoutParams) mScrollBar.getLayoutParams();
                                scroll_param.height = ScrollbarHeight;
                                mScrollBar.setLayoutParams(scroll_param);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            @Override
            public void DiscoveryFinished() {
                try {                    
                    mAnimatorLoading.cancel();
                    mLoadingImage.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    // When no device was found, this division by zero throws, and the catch ends
                    // the method with the image hidden but no focus request.
                    ScrollbarHeight = AndroidUtil.changeDP2Pixel(300) / deviceList.size(); 
                    ConstraintLayout.LayoutParams scroll_param = (ConstraintLayout.LayoutParams) mScrollBar.getLayoutParams();
                    scroll_param.height = ScrollbarHeight;
                    mScrollBar.setLayoutParams(scroll_param);
                    // Returns null when row 0 is not laid out; the resulting exception is absorbed
                    // by the catch.
                    View view = mLinearLayoutManager.findViewByPosition(0);
                    if(mListView != null) {
                        if(mListView.getChildViewHolder(view) != null) {
                            if(mListView.getChildViewHolder(view).itemView != null) {
                                mListView.getChildViewHolder(view).itemView.requestFocus();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        if(mAnimatorLoading == null) {
            mAnimatorLoading = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            mAnimatorLoading.setDuration(1000);
            mAnimatorLoading.setRepeatCount(Animation.INFINITE);
            mAnimatorLoading.setRepeatMode(Animation.RESTART);
            mAnimatorLoading.setInterpolator(new LinearInterpolator());
        }
        mLoadingImage.setAnimation(mAnimatorLoading);
    }

    /**
     * Clears the shared manager's listener before the view is torn down, so later discovery
     * broadcasts do not update views that no longer exist.
     */
    @Override
    public void onDestroyView() {
        SettingBluetoothManager.getInstance().setFindBluetoothListner(null);
        super.onDestroyView();
    }

    /**
     * Height of one scrollbar segment in pixels. It starts at 45dp until the first device arrives,
     * then is recomputed as 300dp divided by the row count.
     */
    int ScrollbarHeight = AndroidUtil.changeDP2Pixel(45);

    private View.OnClickListener mConnectClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The tag is the device set by the adapter's onBindViewHolder.
            BluetoothDevice device = (BluetoothDevice) view.getTag();
            SettingBluetoothManager.getInstance().connectDevice(device);
        }
    };
    
    private View.OnFocusChangeListener mConnectFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if(hasFocus) {
                // Recovers the row index from the button id set in the adapter. Example: id 11002
                // gives position 2, so the top margin becomes 2 × ScrollbarHeight.
                int position = view.getId() - SettingBluetoothSearchAdapter.CONNECT_BTN_FIRST_ID;
                LogUtil.debug("ttt", "position : "+position);
                ConstraintLayout.LayoutParams scroll_param = (ConstraintLayout.LayoutParams) mScrollBar.getLayoutParams();
                scroll_param.topMargin = ScrollbarHeight * position;
                mScrollBar.setLayoutParams(scroll_param);
            }
        }
    };
}
