/*
 * Shows and hides two overlay views that tint the main player and the PiP player, through one
 * shared instance built from the main activity. checkStartFilter reads the bluelight setting and
 * the kidszone flag and, only when both are on, posts startFilter(3) to the UI thread. startFilter
 * and stopFilter always change both overlays together. The layout-param setters let callers move
 * each overlay to match its player area.
 */
package com.evtavik.google.tv.common.bluelight;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;

public class BluelightManager {
    public static final String LOGD = "BluelightManager";

    private MainActivity mActivity;

    private BluelightView mPlayerFilterView;
    private BluelightView mPipFilterView;

    private static BluelightManager sInstance;

    public BluelightManager(MainActivity activity) {
         mActivity = activity;
         // Both overlays are looked up once here, so the instance must be created after the
         // activity's layout holding these ids is in place.
         mPlayerFilterView = (BluelightView) mActivity.findViewById(R.id.id_a_main_player_filter);
         mPipFilterView = (BluelightView) mActivity.findViewById(R.id.id_a_main_pip_player_filter);
    }

    /**
     * The first call fixes the activity; later calls return the same instance whatever activity is
     * passed.
     */
    public static BluelightManager getInstance(MainActivity mainActivity) {
        if (sInstance == null) {
            sInstance = new BluelightManager(mainActivity);
        }
        return sInstance;
    }

    /**
     * Falls back to the activity held by STBGlobal when no instance exists yet.
     */
    public static BluelightManager getInstance() {
        if (sInstance == null) {
            sInstance = new BluelightManager(STBGlobal.getInstance().getMainActivity());
        }
        return sInstance;
    }

    /**
     * Bluelight & kidszone 상태일 경우 filter 화면을 보여준다.
     */
    public void checkStartFilter() {
        boolean isBluelight = "1".equals(STBAPIManager.getInstance().getBluelight());
        boolean isKidszone = KidszoneManager.getInstance().getKidszone();

        Log.i(LOGD, "checkStartFilter() enable : "+isBluelight + " isKidszone : "+isKidszone);
        // If either flag is off nothing changes, so an overlay already showing is not hidden by
        // this method.
        if (isBluelight && isKidszone) {
            mActivity.runOnUiThread(()-> startFilter(3));
        }
    }

    /**
     * Bluelight 화면 필터링을 1단계~4단계까지 적용
     * @param depth  1~4
     */
    public void startFilter(int depth) {
        Log.i(LOGD, "startFilter() "+depth);
        mPlayerFilterView.change(depth);
        mPlayerFilterView.setVisibility(View.VISIBLE);

        mPipFilterView.change(depth);
        mPipFilterView.setVisibility(View.VISIBLE);
    }

    public void stopFilter() {
        Log.i(LOGD, "stopFilter()");
        mPlayerFilterView.change(0);
        mPlayerFilterView.setVisibility(View.GONE);

        mPipFilterView.change(0);
        mPipFilterView.setVisibility(View.GONE);
    }

    public void setPlayerLayoutParams(RelativeLayout.LayoutParams params) {
        mPlayerFilterView.setLayoutParams(params);
    }

    public void setPipLayoutParams(RelativeLayout.LayoutParams params) {
        mPipFilterView.setLayoutParams(params);
    }
}
