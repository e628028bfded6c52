/*
 * Checks that the channel list, programme guide and DSMCC announcements reach a DvbServiceManager
 * client from DvbSIService over a binder. The service is set up in-process, its binder is wrapped
 * by remote so every call is marshalled, and the result is registered as the answer to the
 * DVBSISERVICE bind intent; getDvbSIServiceManager then binds to it. Listeners are set before the
 * main looper is idled, because the connection and the ready state arrive only on that looper.
 * After that the guide queries run synchronously, and the carousel announcement needs the clock
 * moved forward after tuning.
 */
package com.evtavik.btv.framework.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbServiceList;
import com.evtavik.btv.framework.navigator.program.AVProgram;
import com.evtavik.btv.framework.navigator.program.AVProgramList;
import com.evtavik.btv.framework.navigator.program.AVPrograms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DvbServiceManagerTest {
    /** The service's binder as another process sees it: calls go through IDvbSIService's Proxy and Parcels. */
    private static IBinder remote(IBinder service) {
        // A plain Binder is used, so queryLocalInterface finds nothing local; onTransact forwards
        // code, data, reply and flags unchanged to the real binder.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void channelsAndProgrammesComeFromTheSIService() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName("com.evtavik.btv.framework.navigator", DvbSIService.class.getName());
        Intent bind = new Intent("DVBSISERVICE").setComponent(component);
        // Ties the explicit intent to the wrapped binder, so bindService from the manager connects
        // to it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component,
                remote(Robolectric.setupService(DvbSIService.class).onBind(bind)));
        List<Integer> states = new ArrayList<>();
        List<String> roots = new ArrayList<>();

        DvbServiceManager manager = BtvNavigator.getDvbSIServiceManager(app);
        // Records every state reported; the test expects exactly one report.
        manager.setManagerReadyListener((m, state) -> states.add(state));
        manager.setOnDsmccListener((root, event) -> roots.add(root)); // before the binding completes, as LivePlayer may
        // Idling runs the queued connection, which is when the ready listener fires.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one callback with state 1 is expected; a second or repeated call would fail
        // here.
        assertEquals(List.of(1), states);
        assertTrue(manager.isReady());

        AVDvbServiceList channels = manager.getAVDvbServiceList();
        assertTrue(channels.isReady());
        // Nine channels are expected, listed in order with service 101 first.
        assertEquals(9, channels.getList().size());
        AVDvbService first = channels.getList().get(0);
        assertEquals(101, first.getSid());
        assertEquals("News One", first.getName());
        assertEquals(List.of("BASIC"), first.getProduct());

        // Morning News runs from 30 minutes ago for an hour; Weather follows it.
        AVProgramList current = manager.getCurrentAVProgram(101);
        // A single-service query returns one AVPrograms entry, whose programmes are in time order.
        List<AVProgram> programmes = current.getAVProgramsList().get(0).getAVProgramList();
        assertEquals("Morning News", programmes.get(0).getName());
        assertEquals("Weather", programmes.get(1).getName());
        assertTrue(programmes.get(0).getStartDate().getTime() <= System.currentTimeMillis());

        Date now = new Date();
        // Service ids are joined with "|", and the window is one minute starting now; one
        // AVPrograms entry comes back per id, in the order given.
        AVProgramList window = manager.getMultiAVProgramListByTime("101|105", now, new Date(now.getTime() + 60_000));
        List<AVPrograms> perChannel = window.getAVProgramsList();
        assertEquals(2, perChannel.size());
        // Only the programme on air in that minute falls inside the window for service 101.
        assertEquals(1, perChannel.get(0).getAVProgramList().size());
        assertEquals("Football Live", perChannel.get(1).getAVProgramList().get(0).getName());

        // Shop Six (service 109) has a DSMCC carousel, announced 3 s after it is tuned.
        manager.setCurrentChannelUri("skbiptv://127.0.0.1:50109?ch=6&sid=109");
        // Moving the main looper clock 3 seconds forward fires the delayed announcement; an idle
        // with no time passing would leave roots empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, roots.size());
    }
}
