/*
 * Forwards an app link's data string to MainActivity as a VOD request and then closes itself, so
 * the link adds no screen of its own.
 */
package com.evtavik.google.tv.searcherble;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.main.MainActivity;

/**
 * VOD 바로 가기 (asset)
 */
public class VodSearcherbleActivity extends Activity {

    /**
     * Log tag passed to LogUtil.debug.
     */
    private final String LOGD = "VodSearcherbleActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent appLinkIntent = getIntent();

        // With no intent the method returns before finish(), so nothing is forwarded and this
        // activity stays open.
        if(appLinkIntent == null) {
            LogUtil.debug(LOGD, "getIntent() is null.");
            return;
        }

        String value = appLinkIntent.getDataString();
        LogUtil.debug(LOGD, "getData : " + value);

        Intent intent = new Intent(this, MainActivity.class);
        // This marker pair lets MainActivity tell a VOD shortcut from other entries. The raw data
        // string rides under KEY_INTENT_VOD and is null when the link carries no URI.
        intent.putExtra("KEY_NEW_INTENT_SEARCHERBLE", "VALUE_NEW_INTENT_VOD");
        intent.putExtra("KEY_INTENT_VOD", value);
        startActivity(intent);

        finish();
    }
}
