/*
 * Exercises the quality-report manager against a fake agent service bound through Robolectric.
 * Before each test the manager binds to a Messenger whose handler copies every incoming message
 * into a list, so each report can be read from the list's last entry. The tests check three
 * things: how common and per-check fields are joined with semicolons into the report's data
 * string, how a keyed session is reported once on close, and the reverse path. In that path a
 * command sent to the manager's replyTo messenger reaches the hole punching listener, and the
 * listener's result comes back to the agent.
 */
package com.evtavik.google.tv.isqms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The quality reports that reach the ISQMS agent, and the agent's remote commands that reach the
 * hole punching listener and are answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ISQMSManagerTest {

    /**
     * Every message the fake agent receives, in arrival order; lastReport() reads from its end.
     */
    private final List<Message> mAgentInbox = new ArrayList<>();
    /**
     * The same singleton the app code gets, so the setters in one test change the instance that
     * later calls read.
     */
    private final ISQMSManager mManager = ISQMSManager.getInstance();

    /**
     * Runs before each test, so each one starts with the manager bound to a fresh inbox.
     */
    @Before
    public void bindAgent() {
        Messenger agent = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
            // The copy is needed because the Looper recycles a Message after its handler returns,
            // which would clear the stored fields.
            mAgentInbox.add(Message.obtain(msg));
            return true;
        }));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(ISQMSManager.ISQMS_AGENT_SERVICE_NAME).setPackage(ISQMSManager.ISQMS_AGENT_PACKAGE_NAME);
        // Makes any bindService for this action and package connect to the fake agent's binder, so
        // the manager's binding succeeds without a real service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(ISQMSManager.ISQMS_AGENT_PACKAGE_NAME, "Agent"), agent.getBinder());
        mManager.bindingISQMSAgent(app);
        // The service connection is delivered through the main looper, so without this idle the
        // manager would have no agent messenger when the first report is sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so that sends posted to the agent's handler are delivered; with an empty inbox
     * the get throws IndexOutOfBoundsException.
     */
    private Message lastReport() {
        shadowOf(Looper.getMainLooper()).idle();
        return mAgentInbox.get(mAgentInbox.size() - 1);
    }

    @Test
    public void serverErrorReportCarriesCommonPartAndTheServersCheck() {
        mManager.setCommonStbModel("BKO-100");
        mManager.setCommonStbAuth(true);
        mManager.setCommonSvcMode(ISQMSEnumData.eSCV_MODE.MODE_ITV);
        mManager.setCheckScsIp("127.0.0.1");
        mManager.setCheckScsEcode(ISQMSEnumData.eIsqmsErrorCode.RECEIVE_NO_REPLY);
        mManager.setCheckScsMsg("timeout");

        mManager.sendEvent(22020);

        Message report = lastReport();
        assertEquals(22020, report.what);
        String data = report.getData().getString(ISQMSManager.ISQMS_KEY_DATA);
        // The model sits between semicolons and is followed by a 1 for the true auth value, so the
        // check also fixes the field's position.
        assertTrue(data, data.contains(";BKO-100;1;"));
        assertTrue(data, data.contains(";ITV;"));
        // The server check's IP, error code and message are the last three fields, and the
        // RECEIVE_NO_REPLY code shows up here as "02".
        assertTrue(data, data.endsWith(";127.0.0.1;02;timeout"));
    }

    @Test
    public void liveChannelSessionIsReportedOnceWhenClosed() {
        // openEvent returns the key that ties the setters below to this one session.
        Integer key = mManager.openEvent(21013);
        mManager.setCheckIptv1IptvChNum(key, "KBS[7]");
        mManager.setCheckIptv1iptvChMode(key, ISQMSEnumData.eIPTV_CH_MODE.MODE_CH_BUTTON);
        mManager.setCheckIptv2iptvEcode(key, ISQMSEnumData.eIPTV_ERROR_CODE.MODE_WEAK_SIGNAL);
        mManager.setCheckIptv2Msg(key, "weak");

        // The report's what is the close code, 22011, not the 21013 the session was opened with.
        mManager.closeEvent(key, 22011);
        Message report = lastReport();
        assertEquals(22011, report.what);
        // The empty fields between the values are part of the format, so a field added or dropped
        // breaks this suffix.
        assertTrue(report.getData().getString(ISQMSManager.ISQMS_KEY_DATA).endsWith(";KBS[7];02;;001;weak;"));

        int reports = mAgentInbox.size();
        mManager.closeEvent(key, 22011);
        mManager.setCheckIptv2Msg(key, "after close");
        // Idles before counting so that a report posted by the second close or the late setter
        // would already be in the inbox.
        shadowOf(Looper.getMainLooper()).idle();
        // The count is unchanged, so closing an already closed key and setting a field on it send
        // nothing.
        assertEquals(reports, mAgentInbox.size());
    }

    @Test
    public void remoteCommandGoesToTheListenerAndItsResultBackToTheAgent() throws RemoteException {
        List<Object[]> calls = new ArrayList<>();
        // A dynamic proxy stands in for the listener. It records each call's method name and
        // arguments and answers at once with a result whose obj is the call's last argument. It
        // returns null, which works for void methods but would throw NullPointerException for one
        // with a primitive return type.
        mManager.setHolePunchingListener((ISQMSListener.HolePunchingListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ISQMSListener.HolePunchingListener.class},
                (proxy, method, args) -> {
                    calls.add(new Object[]{method.getName(), args});
                    Message result = new Message();
                    result.what = 24004;
                    result.obj = args[args.length - 1];
                    mManager.sendResultHolePunchingEvent(result);
                    return null;
                }));
        // Any report is enough here; the test needs only the replyTo messenger the manager puts on
        // it.
        mManager.sendEvent(21015);
        Messenger toManager = lastReport().replyTo;

        sendCommand(toManager, 24004, ";AGE_12;seq-7");
        // "AGE_99" matches no age-limit value, yet the listener is still called, with null as its
        // first argument.
        sendCommand(toManager, 24004, ";AGE_99;seq-8");

        assertEquals(2, calls.size());
        assertEquals("onAgeLimitChange", calls.get(0)[0]);
        assertEquals(ISQMSEnumData.eAGE_LIMIT_TYPE.AGE_12, ((Object[]) calls.get(0)[1])[0]);
        assertNull(((Object[]) calls.get(1)[1])[0]);
        Message answer = lastReport();
        assertEquals(24004, answer.what);
        // The control sequence of the last command, seq-8, rides on the answer, so answers can be
        // matched to commands.
        assertEquals("seq-8", answer.getData().getString(ISQMSManager.ISQMS_KEY_CTRL_SEQ));
    }

    /**
     * Idles after each send so that the manager handles one command, and the proxy answers it,
     * before the next is sent.
     */
    private void sendCommand(Messenger toManager, int command, String data) throws RemoteException {
        Message msg = Message.obtain(null, command);
        Bundle bundle = new Bundle();
        bundle.putString(ISQMSManager.ISQMS_KEY_DATA, data);
        msg.setData(bundle);
        toManager.send(msg);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
