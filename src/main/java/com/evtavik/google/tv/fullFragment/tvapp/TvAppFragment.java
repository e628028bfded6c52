/*
 * Shows a full-screen popup with a vertical RecyclerView of two blocks: the launchable TV apps and
 * one settings entry. On activity creation, init reads the transition-bundle flags and registers
 * an app-status observer. initLayout then wires the adapter and key listener, and setBlockData
 * fills block type 3 with launcher entries (one per package, excluded packages removed, then
 * sorted) and block type 4 with the settings item. A result bundle carrying a sort setting
 * rebuilds the app list and pushes it into the holder already bound for block type 3. On destroy
 * the observer is removed and network and Wi-Fi checks run.
 */
package com.evtavik.google.tv.fullFragment.tvapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.LANErrorUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.tvapp.adapter.TvAppBlockAdapter;
import com.evtavik.google.tv.fullFragment.tvapp.base.BaseBlockHolder;
import com.evtavik.google.tv.fullFragment.tvapp.data.TvAppBlockInfo;
import com.evtavik.google.tv.fullFragment.tvapp.data.TvAppConst;
import com.evtavik.google.tv.fullFragment.tvapp.data.TvAppSettingItem;
import com.evtavik.google.tv.fullFragment.tvapp.data.ViewHolderInfo;
import com.evtavik.google.tv.fullFragment.tvapp.sort.AscendingEng;
import com.evtavik.google.tv.fullFragment.tvapp.sort.AscendingKor;
import com.evtavik.google.tv.fullFragment.tvapp.sort.AscendingRecent;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.tvapp.TvAppManager;
import com.evtavik.google.tv.tvapp.listener.TvAppExcuteObserver;
import com.evtavik.google.tv.wifi.StbWifiManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 앱&게임 Fragment
 */
@SuppressWarnings("WeakerAccess")
public class TvAppFragment extends PopupFragment {

    private static final String LOGD = TvAppFragment.class.getSimpleName();

    private static final boolean GRID_TYPE = true;
    private static final boolean NOT_GRID_TYPE = false;

    private static final boolean RECOMMEND_TYPE = true;
    private static final boolean NOT_RECOMMEND_TYPE = false;

    public static final String DATA_BOOLEAN_NETWORK_ERROR = "DATA_BOOLEAN_NETWORK_ERROR";
    public static final String DATA_BOOLEAN_FOCUS_GOOGLE_SETTING = "DATA_BOOLEAN_FOCUS_SETTING"; //Setting 창을 띄워 포커스를 설정으로 가도록 설정


    private static final int STATE_SELECTED = android.R.attr.state_selected;
    private static final int STATE_FOCUSED = android.R.attr.state_focused;

    private ConstraintLayout mRootView;

    private MainActivity mActivity;
    private STBAPIManager mStbApiManager;

    private RecyclerView mBlockRecyclerView;
    private TvAppBlockAdapter mBlockAdapter;
    private TvAppKeyListener mKeyListener;
    private TvAppManager mTvAppManager;
    private LinearLayoutManager mBlockLayoutManager;

    private ArrayList<TvAppBlockInfo> mBlockList;

    /**
     * Set once in init from the transition bundle and shared with both the key listener and the
     * view holders through ViewHolderInfo.
     */
    private boolean mIsNetworkError;


    private boolean misFailedXPGError;

    private int mSelectedPos;


    /**
     * Only logs status changes, and ignores callbacks that arrive while the fragment is detached
     * or before init has set mActivity.
     */
    private TvAppExcuteObserver appExecuteObserver = new TvAppExcuteObserver() {
        @Override
        public void onAppStatusChange(int status, String packageName) {
            if (!isAdded() || mActivity == null) {
                return;
            }

            LogUtil.info(LOGD, "appExecuteObserver | " + status + " | " + packageName);
        }
    };


    @Override
    public boolean isFullUi() {
        return true;
    }

    @Override
    public void onReceiveBundle(BaseBundle results) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        initLayout();
        setBlockData();

        // Read after setBlockData so the settings block already exists in the adapter when the
        // posted focus request runs.
        boolean isFoucs = getTransitionBundle().getBoolean(DATA_BOOLEAN_FOCUS_GOOGLE_SETTING, false);

        if(isFoucs){
            Handler handler = new Handler();
            // Posted so it runs after the RecyclerView has laid out its children, since
            // findViewByPosition returns null for views not yet attached. Position 1 is the
            // settings block because setBlockData adds the app block first and the settings block
            // second. isAdded guards against the fragment being removed before the post runs.
            handler.post(() -> {
                if(isAdded()) {
                    View setting = mBlockLayoutManager.findViewByPosition(1);
                    if (setting != null) {
                        setting.requestFocus();
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // mActivity is non-null here only because init runs in onActivityCreated, which comes
        // before onStart in the fragment lifecycle.
        LogUtil.debug(LOGD , "onStart() " + mActivity.isActive());
    }

    private void init() {
        LogUtil.info(LOGD, "init() called");
        mActivity = (MainActivity) getActivity();
        mBlockList = new ArrayList<>();

        // Defaults to true when the bundle lacks the key, so callers must pass false explicitly to
        // get the non-error layout.
        mIsNetworkError = getTransitionBundle().getBoolean(DATA_BOOLEAN_NETWORK_ERROR, true);

        mTvAppManager = TvAppManager.getInstance(mActivity);
        // Registered here and removed in onDestroy; without that removal the manager would keep
        // calling a destroyed fragment.
        mTvAppManager.addExcuteObserver(appExecuteObserver);

        mStbApiManager = STBAPIManager.getInstance();
    }

    private void initLayout() {
        LogUtil.info(LOGD, "initLayout() called");

        mRootView = (ConstraintLayout) findViewById(R.id.f_tv_app_root_layout);
        mBlockRecyclerView = (RecyclerView) findViewById(R.id.f_tv_main_recycler);

        mRootView.setBackgroundColor(getContext().getResources().getColor(R.color.surface_background));

        mKeyListener = new TvAppKeyListener(mActivity, this, mBlockRecyclerView, mIsNetworkError);

        ViewHolderInfo holderInfo = new ViewHolderInfo();
        holderInfo.activity = mActivity;
        holderInfo.fragment = this;
        holderInfo.keyListener = mKeyListener;
        holderInfo.isNetworkError = mIsNetworkError;
        // The adapter keeps a reference to mBlockList, which is still empty at this point;
        // setBlockData fills that same list later and notifies the adapter.
        mBlockAdapter = new TvAppBlockAdapter(holderInfo, mBlockList);
        mBlockLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        mBlockRecyclerView.setLayoutManager(mBlockLayoutManager);
        mBlockRecyclerView.setAdapter(mBlockAdapter);

        mKeyListener.init();
    }

    private void setBlockData() {
        LogUtil.debug(LOGD, "setBlockData() called");

        PackageManager pm = mActivity.getPackageManager();

        // 앱게임 목록
        ArrayList<Object> outerBlockItemList = new ArrayList<>();
        outerBlockItemList.addAll(getExecutableList());

        // Block type 3 is the key that refreshAppGameList later uses to find this block's view
        // holder.
        TvAppBlockInfo outerBlockItem = new TvAppBlockInfo(3, outerBlockItemList);

        mBlockList.add(outerBlockItem);

        // 구글 설정
        ArrayList<Object> settingBlockItemList = new ArrayList<>();

        settingBlockItemList.add(new TvAppSettingItem(getString(R.string.popup_tvapp_setting_title), 8001));

        TvAppBlockInfo settingBlockItem = new TvAppBlockInfo(4, settingBlockItemList);

        mBlockList.add(settingBlockItem);

        // Required because the list was changed after setAdapter; without it the RecyclerView
        // would still show zero blocks.
        mBlockAdapter.notifyDataSetChanged();
    }


    private ArrayList<ResolveInfo> getExecutableList() {
        //안드로이드에서 실행가능한 앱 리스트 얻어오기
        ArrayList<ResolveInfo> dstList = new ArrayList<>();

        PackageManager pm = mActivity.getPackageManager();

        // ACTION_MAIN with the leanback launcher category matches the activities that a TV
        // launcher shows.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory("android.intent.category.LEANBACK_LAUNCHER");

        List<ResolveInfo> list = pm.queryIntentActivities(i, 0);
        Iterator<ResolveInfo> itr = list.iterator();

        // Keeps only the first entry per package, comparing each candidate against everything kept
        // so far. For input [A1, B, A2], where A1 and A2 share a package, the result is [A1, B].
        while (itr.hasNext()) {
            ResolveInfo r = itr.next();
            boolean isExist = false;
            Iterator<ResolveInfo> itr2 = dstList.iterator();
            while (itr2.hasNext()) {
                ResolveInfo r2 = itr2.next();
                if (r2.activityInfo.packageName.equals(r.activityInfo.packageName)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                dstList.add(r);
            }
        }

        // 실행 리스트에서 제외 대상 패키지 항목은 제외 처리
        for(int j = 0; j < dstList.size(); j++) {
        	ResolveInfo r = dstList.get(j);
        	if(TvAppConst.EXCLUDE_APP_LIST.contains(r.activityInfo.applicationInfo.packageName)) {
        		// remove shifts later items left, so j is decremented to re-examine the slot. With
        		// size 3 and the item at j=1 removed, j becomes 0, then the loop increments it
        		// back to 1, which is the item that was at 2.
        		dstList.remove(r);
        		j--;
			}
		}

        // 데이터 정렬
        String curSort = mStbApiManager.getAppNGameSortType();
        // A switch on a String throws NullPointerException if the sort type is null. Unmatched
        // values leave the deduplicated query order unchanged.
        switch (curSort) {
            case "APP_SORT_DEFAULT":
            case "APP_SORT_LATEST_USED":
                // The default sort and the latest-used sort share the recent-use comparator; they
                // differ only in the Google-app pinning below.
                Collections.sort(dstList, new AscendingRecent(mActivity, pm));
                break;
            case "APP_SORT_KOR":
                Collections.sort(dstList, new AscendingKor(pm));
                break;
            case "APP_SORT_ENG":
                Collections.sort(dstList, new AscendingEng(pm));
                break;
        }

        // 기본정렬의 경우 구글 앱 최상단 고정
        if("APP_SORT_DEFAULT".equalsIgnoreCase(curSort)) {
            // Walking GOOGLE_APP_LIST backwards and inserting each match at index 0 leaves the
            // pinned apps in list order. For list [G1, G2] and dst [X, G2, G1]: j=1 gives [G2, X,
            // G1], then j=0 gives [G1, G2, X]. Packages that are not installed are skipped, and
            // break moves only the first match.
            for(int j = TvAppConst.GOOGLE_APP_LIST.size() - 1; j >= 0; j--) {
                String googleAppPackage = TvAppConst.GOOGLE_APP_LIST.get(j);
                for(int k = 0; k < dstList.size(); k++) {
                    ResolveInfo r = dstList.get(k);
                    if(googleAppPackage.equals(r.activityInfo.packageName)) {
                        dstList.remove(k);
                        dstList.add(0, r);
                        break;
                    }
                }
            }
        }

        return dstList;
    }


    private int getAppGameSort() {
        SharedPreferences preferences = mActivity.getSharedPreferences("SORT_SETTING_PREF", Activity.MODE_PRIVATE);
        // Returns the stored sort value, or 7000 when the preference has never been written.
        return preferences.getInt("SETTING_SORT_VALUE", 7000);
    }


    private StateListDrawable getGnbBg() {
        StateListDrawable stateListDrawable = new StateListDrawable();

        Drawable foc = FileManager.getInstance().getDrawable(mActivity, Res.drawable.gnbmenu_bg_foc);
        Drawable nor = FileManager.getInstance().getDrawable(mActivity, Res.drawable.gnbmenu_bg_nor);

        // StateListDrawable uses the first state set that matches, and the negated focused state
        // matches any unfocused view, so unfocused views get nor.
        stateListDrawable.addState(new int[]{STATE_FOCUSED}, foc);
        stateListDrawable.addState(new int[]{-STATE_FOCUSED}, nor);

        return stateListDrawable;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogUtil.debug(LOGD, "onDestroy() called");
        super.onDestroy();

        // These checks run on every teardown, after the superclass has destroyed the fragment.
        LANErrorUtil.getInstance().checkNetwork();
        StbWifiManager.getInstance().checkSSIDErrorGuide();

        // The null check covers a fragment destroyed before onActivityCreated ran init.
        if (mTvAppManager != null) {
            mTvAppManager.removeExcuteObserver(appExecuteObserver);
        }
    }

    @Override
    protected ViewGroup getRootView() {
        return (ViewGroup) getView();
    }

    @Override
    protected void onResultBundle(ResultBundle results) {
        LogUtil.debug(LOGD, "onResultBundle Called");
        super.onResultBundle(results);

        if (mActivity != null) {
            // Any non-null value triggers a resort; the value itself is only logged.
            String setting = results.getString("SETTING_VALUE_RESULT_BUNDLE");

            if (setting != null) {
                LogUtil.debug(LOGD, "SETTING_VALUE_RESULT_BUNDLE: " + results.getString("SETTING_VALUE_RESULT_BUNDLE"));
                refreshAppGameList(true);
            }
        }
    }


    /**
     * Re-runs the full package query, filtering and sorting, so a sort type newly changed in
     * STBAPIManager takes effect.
     */
    public void refreshAppGameList(boolean changeSort){
        LogUtil.debug(LOGD, "refreshAppGameList()");

        ArrayList<Object> outerBlockItemList = new ArrayList<>();
        outerBlockItemList.addAll(getExecutableList());

        refreshBlockList(3, outerBlockItemList, changeSort);

    }


    //---------------------------------------------------------------------------------------------------------------------
    // API 구간
    //---------------------------------------------------------------------------------------------------------------------


    public int getSelectedPosition(){
        return mSelectedPos;
    }


    //해당 블록을 새로고침 함
    private void refreshBlockList(int blockType, ArrayList<Object> list, boolean changeSort) {
        LogUtil.debug(LOGD, "refreshBlockList() type : " + blockType);

        // The adapter position is looked up by block type rather than fixed, so the refresh keeps
        // working if the block order changes.
        int position = mBlockAdapter.getPositionForType(blockType);

        // Returns null when that block is not currently bound, for example when scrolled off
        // screen. The refresh is then skipped, and the block's entry in mBlockList keeps its old
        // items.
        BaseBlockHolder holder = (BaseBlockHolder) mBlockRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.refreshList(list, changeSort);
        }
    }


    public boolean isFailedXPGError(){
        return misFailedXPGError;
    }

    //---------------------------------------------------------------------------------------------------------------------
    // Overrides 구간
    //---------------------------------------------------------------------------------------------------------------------

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_tv_app;
    }

}
