/*
 * Base for the library tests. Before each test it binds a fresh stub service the way the example
 * does, and as the listener it keeps the latest value each callback delivered. Each helper sends
 * one request, runs the main looper so the reply arrives, and returns the matching field. A field
 * keeps its old value when no callback comes, so a test that expects a request to be refused
 * clears the field first.
 */
package com.elvotec.messagecenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Binds the stub MessageCenterService the way the example does, and records every event.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BoundServiceBase implements IMessageCenterEvents
{
    Application app;

    boolean connected;
    /**
     * Holds the response code, status and count from the last onServerResponse, in that order, for
     * comparison with assertArrayEquals.
     */
    int[] response;
    ReconMessageGroup group;
    ReconMessageCategory category;
    ReconNotification notification;
    ArrayList<ReconMessageGroup> groups;
    ReconMessageGroup queriedGroup;
    ArrayList<ReconMessageCategory> categories;

    @Before
    public void bindService()
    {
        app = RuntimeEnvironment.getApplication();
        MessageCenterService service = Robolectric.setupService(MessageCenterService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MessageCenterService.class), service.onBind(new Intent()));
    }

    <T extends ReconNotifyManager> T connected(T manager)
    {
        // The manager is returned as its own type so MessageCenterAdmin tests can assign it
        // directly. idle() delivers the connection before the manager is used.
        manager.connect(app, this);
        idle();
        return manager;
    }

    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    ReconMessageGroup registerGroup(ReconNotifyManager m, String apk, String description) throws Throwable
    {
        ReconMessageGroup grp = new ReconMessageGroup();
        grp.ResourceContext = apk;
        grp.Description = description;
        m.registerGroup(grp);
        idle();
        // Returns the group from the reply, which may be an already stored group with the same APK
        // and description.
        return group;
    }

    ReconMessageCategory registerCategory(ReconNotifyManager m, int groupID, String description) throws Throwable
    {
        ReconMessageCategory cat = new ReconMessageCategory();
        cat.GroupID = groupID;
        cat.Description = description;
        m.registerCategory(cat);
        idle();
        return category;
    }

    ReconNotification send(ReconNotifyManager m, int categoryID, boolean processed) throws Throwable
    {
        ReconNotification not = new ReconNotification();
        not.Category = categoryID;
        not.Processed = processed;
        m.notify(not);
        idle();
        return notification;
    }

    @Override public void onMessageCenterConnected() { connected = true; }
    @Override public void onServerResponse(int responseCode, int status, int count) { response = new int[] { responseCode, status, count }; }
    @Override public void onMessageGroupRegistered(ReconMessageGroup g) { group = g; }
    @Override public void onMessageCategoryRegistered(ReconMessageCategory c) { category = c; }
    @Override public void onMessageSent(ReconNotification n) { notification = n; }
    @Override public void onGroupQueryCompleted(ArrayList<ReconMessageGroup> g) { groups = g; }
    @Override public void onCategoryQueryCompleted(ReconMessageGroup g, ArrayList<ReconMessageCategory> c) { queriedGroup = g; categories = c; }
}
