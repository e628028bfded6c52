package com.evtavik.google.tv.nlu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.nlu.util.NLUCallback;
import com.evtavik.google.tv.nlu.util.NLUParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import start.Box;
import start.BoxActivity;
import start.BoxClock;
import start.BoxSurface;

/**
 * A voice search through NUGU: the smart-RCU agent passes NUGU's Search on, the box asks the search server
 * (IF-V5SCH-006) and shows what it found in the half popup; a result list that cannot be built answers as a failed request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class, BoxActivity.class})
public class NLUManagerVoiceSearchTest {
    @Test
    public void aNuguSearchShowsTheSeriesFoundInTheHalfPopup() throws Exception {
        Box.setUp();
        Box.certify();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 60_000);

        assertTrue(Box.agentMessage(false, "Search", "harbour", null));
        Box.settle(activity, 3_000);
        assertEquals(eFragmentType.POPUP_NLU_HALF, activity.getCurrentFragmentType());
        List<String> texts = Box.showing(activity).get(eFragmentType.POPUP_NLU_HALF);
        assertTrue(texts.toString(), texts.toString().contains("(1"));
        assertTrue("its tile", texts.contains("\"첫 번째\""));

        // at the box's age limit (the series is rated 12) the tile asks for the PIN and opens no synopsis
        STBAPIManager.getInstance().setAgeLimit("12");
        Box.press("DPAD_CENTER");
        Box.settle(activity, 3_000);
        assertEquals(eFragmentType.POPUP_PASSWORD_AUTH, activity.getCurrentFragmentType());
    }

    @Test
    public void aGenreListThatCannotBeBuiltAnswersWithAnError() {
        List<Integer> answers = new ArrayList<>();
        NLUCallback callback = new NLUCallback(null) {
            @Override
            public boolean handleMessage(Message msg) {
                answers.add(msg.what);
                return false;
            }
        };
        // the genre's category is not among the channel lists, as NLUCallback passes it on
        NLUParser.INSTANCE.parseGenreChannelInfo(null, null, null, callback);
        assertEquals(List.of(NLUCallback.MESSAGE_EUXP_ERROR), answers);
    }
}
