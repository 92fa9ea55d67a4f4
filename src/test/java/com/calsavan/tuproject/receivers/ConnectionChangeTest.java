/*
 * Checks that connectivity broadcasts reach the main screen and restart its sync. The test
 * registers itself on the default EventBus, records every BusEvent, and notes each distinct
 * SyncThread that posts SCAN_SERVICE_DATAS from its own thread. setNetwork changes the shadow
 * ConnectivityManager, broadcasts CONNECTIVITY_ACTION and idles the main looper so the receiver
 * has run before anything is asserted. has() then looks for a NETWORK_CHANGED event whose time
 * field is 0 or 1. tearDown unregisters, stops the sync service and destroys the activity so no
 * thread or subscription outlives the test.
 */
package com.calsavan.tuproject.receivers;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.activities.MainActivity;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.event.BusEvent.EventType;
import com.calsavan.tuproject.sync.SyncServiceManager;
import com.calsavan.tuproject.sync.SyncThread;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Connectivity changes broadcast by the system reach ConnectionChangeReceiver and, through it, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionChangeTest {

    /**
     * Synchronized because sync threads post events on their own threads while the test thread
     * reads and clears the list.
     */
    private final List<BusEvent> events = Collections.synchronizedList(new ArrayList<BusEvent>());
    private ActivityController<MainActivity> main;

    /**
     * Grows by one for each sync thread seen, so a restarted sync shows up as size going from 1 to
     * 2.
     */
    private final List<Thread> syncThreads = Collections.synchronizedList(new ArrayList<Thread>());

    /**
     * greenrobot EventBus calls onEvent on the posting thread, which is what lets
     * Thread.currentThread() identify the sync thread below.
     */
    public void onEvent(BusEvent event) {
        events.add(event);
        // a sync thread posts SCAN_SERVICE_DATAS from its own run() when it starts and when it quits
        if (event.getType() == EventType.SCAN_SERVICE_DATAS && Thread.currentThread() instanceof SyncThread
                && !syncThreads.contains(Thread.currentThread())) {
            syncThreads.add(Thread.currentThread());
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Unregistering first keeps events from the stopping service out of the list.
        EventBus.getDefault().unregister(this);
        SyncServiceManager.getInstance().stopService(false);
        // main stays null when the test failed before the activity was built.
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void returningConnectionRestartsTheSyncOfTheMainScreen() throws Exception {
        TuApplication app = TuApplication.getInstance();
        long uid = StubServer.addUser("13800000003", "86", "pw", "me");
        TestSupport.loginUser(uid, "me");
        EventBus.getDefault().register(this);
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        // Building the main screen sets the push alias to the logged-in user's id.
        assertEquals(String.valueOf(uid), JPushInterface.getAlias());
        TestSupport.waitFor(() -> syncThreads.size() == 1, 5000);

        // A null active network also records wifi as disconnected; the receiver reports this as
        // NETWORK_CHANGED with time 0.
        setNetwork(null);
        assertTrue(has(EventType.NETWORK_CHANGED, 0L));
        // Cleared so the next has() sees only events from the next broadcast.
        events.clear();

        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(has(EventType.NETWORK_CHANGED, 1L));
        // a new sync thread was started
        TestSupport.waitFor(() -> syncThreads.size() == 2, 5000);

        // the same network again is no change
        events.clear();
        // The same connected state a second time posts no NETWORK_CHANGED with 1, so the receiver
        // reacts only to a change of state.
        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(has(EventType.NETWORK_CHANGED, 1L));
    }

    private void setNetwork(NetworkInfo active) {
        TuApplication app = TuApplication.getInstance();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (active != null) {
            // Registers the info under its own type so the per-type lookup agrees with the active
            // network set below.
            shadowOf(cm).setNetworkInfo(active.getType(), active);
        } else {
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                    NetworkInfo.State.DISCONNECTED));
        }
        // Passing null leaves the ConnectivityManager with no active network.
        shadowOf(cm).setActiveNetworkInfo(active);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper; without idling it, has() would run before
        // the receiver.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The event's time field carries the connection state here: 0 when offline and 1 when
     * connected.
     */
    private boolean has(EventType type, long value) {
        synchronized (events) {
            for (BusEvent e : events) {
                if (e.getType() == type && e.getTime() == value) {
                    return true;
                }
            }
        }
        return false;
    }
}
