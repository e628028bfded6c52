/*
 * Forwards a relation search intent to MainActivity and then closes itself. The intent's data URI
 * string goes into KEY_INTENT_RELATIVE, with KEY_NEW_INTENT_SEARCHERBLE set to
 * VALUE_NEW_INTENT_RELATIVE.
 */
package com.evtavik.google.tv.searcherble;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.main.MainActivity;

public class RelationSearcherbleActivity extends Activity {

    private final String LOGD = "RelationSearcherbleActivity";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() == null) {
            LogUtil.debug(LOGD, "getIntent() is null.");
            return;
        }
        // This is null when the intent carries no data URI, and the null is then forwarded as the
        // extra.
        final String intentData = getIntent().getDataString();
        LogUtil.debug(LOGD, "getData : " + intentData);

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(SearcherbleDefine.KEY_NEW_INTENT_SEARCHERBLE, SearcherbleDefine.VALUE_NEW_INTENT_RELATIVE);
        intent.putExtra(SearcherbleDefine.KEY_INTENT_RELATIVE, intentData);
        startActivity(intent);

        finish();
    }
}
