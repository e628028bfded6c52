/*
 * Stand-in for the ISQMS (service quality monitoring) agent app's service (package com.evtavik.isqms, action
 * com.evtavik.isqms.ISQMSAgentService), the other side of ISQMSManager's messages. It keeps the events that it is
 * sent, in order, and sends the quality server's remote commands to the app through the messenger that the app's
 * messages name to reply to (command). No quality server is behind it. Under Robolectric the start or a test
 * registers onBind's binder for the bind intent.
 */
package com.evtavik.isqms;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ISQMSAgentService extends Service {
    /** The events and command results received, as "what:data" ("what:ctrlSeq=..." for a result). */
    public static final List<String> events = new CopyOnWriteArrayList<>();
    private static volatile Messenger sApp;

    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
        Bundle data = msg.getData();
        events.add(msg.what + ":" + (data.containsKey("ctrlSeq") ? "ctrlSeq=" + data.getString("ctrlSeq") : data.getString("data")));
        if (msg.replyTo != null) sApp = msg.replyTo;
        return true;
    }));

    /** A remote command: its id, and its arguments each after a ";", the control sequence last. False before the app has sent anything. */
    public static boolean command(int id, String data) {
        Messenger app = sApp;
        if (app == null) return false;
        Message msg = Message.obtain(null, id);
        msg.getData().putString("data", data);
        try {
            app.send(msg);
            return true;
        } catch (RemoteException e) {
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) { return mMessenger.getBinder(); }
}
