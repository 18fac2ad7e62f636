/*
 * Checks ReconNotifyManager against the stub service: connecting and releasing, each registration
 * and query round trip, and the refusals for unknown groups and categories. Each test gets a fresh
 * service whose tables start empty, so the first group, category and notification each get ID 1. A
 * refusal shows up as no registration callback and a server response with a negative status and
 * count 0.
 */
package com.elvotec.messagecenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elvotec.messagecenter.ReconNotification.MessagePriority;

import org.junit.Test;

public class ReconNotifyManagerTest extends BoundServiceBase
{
    static void assertNotConnected(ReconNotifyManager m)
    {
        // fail throws an AssertionError, which the catch also takes. Its message differs, so the
        // assertEquals below still fails the test when no exception came.
        try
        {
            m.getRegisteredGroups();
            fail("request went out without a connection");
        }
        catch (Throwable e)
        {
            assertEquals("Message Center is not Connected", e.getMessage());
        }
    }

    @Test
    public void connectStartsAndBindsTheServiceAndRequestsWaitForIt()
    {
        ReconNotifyManager m = new ReconNotifyManager();
        assertNotConnected(m);

        m.connect(app, this);
        // connect alone does not connect: the binding is delivered only when the looper runs, so
        // requests still throw here.
        assertNotConnected(m);
        // connect also starts the service; the Intent names it by action and package.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.elvotec.messagecenter.MessageCenterService", started.getAction());
        assertEquals("com.elvotec.messagecenter", started.getPackage());

        idle();
        assertTrue(connected);
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void releaseUnbindsAndLaterRequestsThrow()
    {
        ReconNotifyManager early = new ReconNotifyManager();
        early.connect(app, this);
        // Releasing before the looper has delivered the connection still unbinds it.
        early.release();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());

        ReconNotifyManager m = connected(new ReconNotifyManager());
        m.release();
        // Unbound connections add up over the test, so the second release makes 2.
        assertEquals(2, shadowOf(app).getUnboundServiceConnections().size());
        assertNotConnected(m);
    }

    @Test
    public void registerGroupAnswersTheStoredGroupOnce() throws Throwable
    {
        ReconNotifyManager m = connected(new ReconNotifyManager());
        ReconMessageGroup grp = new ReconMessageGroup();
        grp.ResourceContext = "com.example.phone";
        grp.Icon = 7;
        grp.Description = "Phone";
        m.registerGroup(grp);
        idle();
        assertEquals(1, group.groupID);
        assertEquals("com.example.phone", group.ResourceContext);
        assertEquals(7, group.Icon);
        assertEquals("Phone", group.Description);

        // Registering the same APK and description again gives back the stored group with ID 1
        // instead of adding a row, as the query returning one group confirms.
        assertEquals(1, registerGroup(m, "com.example.phone", "Phone").groupID);
        m.getRegisteredGroups();
        idle();
        assertEquals(1, groups.size());
    }

    @Test
    public void registerCategoryStoresEveryFieldInItsGroup() throws Throwable
    {
        ReconNotifyManager m = connected(new ReconNotifyManager());
        int groupID = registerGroup(m, "com.example.phone", "Phone").groupID;
        ReconMessageCategory cat = new ReconMessageCategory();
        cat.GroupID = groupID;
        cat.HandlerName = "com.example.phone.CallListViewHandler";
        // The handler Intent has to come back with both its action and its extra, since it is
        // stored as bytes and rebuilt from them.
        cat.handlerIntent = new Intent("com.example.SHOW_CALLS").putExtra("filter", "missed");
        cat.ResourceContext = "com.example.phone";
        cat.Icon = 3;
        cat.Aggregatable = true;
        cat.Description = "Missed calls";
        m.registerCategory(cat);
        idle();

        assertEquals(1, category.categoryID);
        assertEquals(groupID, category.GroupID);
        assertEquals("com.example.phone.CallListViewHandler", category.HandlerName);
        assertEquals("com.example.SHOW_CALLS", category.handlerIntent.getAction());
        assertEquals("missed", category.handlerIntent.getStringExtra("filter"));
        assertEquals("com.example.phone", category.ResourceContext);
        assertEquals(3, category.Icon);
        assertTrue(category.Aggregatable);
        assertEquals("Missed calls", category.Description);

        // Cleared so that a missing callback shows as null rather than as the category from above.
        // Group 99 does not exist, so the request is refused.
        category = null;
        registerCategory(m, 99, "Orphan");
        assertNull(category);
        assertArrayEquals(new int[] { 102, -3, 0 }, response);
    }

    @Test
    public void notifyStoresTheNotificationWithItsHandler() throws Throwable
    {
        ReconNotifyManager m = connected(new ReconNotifyManager());
        int categoryID = registerCategory(m, registerGroup(m, "com.example.phone", "Phone").groupID, "Calls").categoryID;
        ReconNotification not = new ReconNotification();
        not.Category = categoryID;
        not.Priority = MessagePriority.MESSAGE_PRIORITY_NORMAL;
        not.Message = "Missed call";
        not.Icon = 5;
        not.Handler = new Intent("com.example.CALL_BACK").putExtra("number", "555-0100");
        m.notify(not);
        idle();

        assertEquals(1, notification.notificationID);
        assertEquals(categoryID, notification.Category);
        assertEquals(MessagePriority.MESSAGE_PRIORITY_NORMAL, notification.Priority);
        assertEquals("Missed call", notification.Message);
        assertEquals(5, notification.Icon);
        assertEquals("com.example.CALL_BACK", notification.Handler.getAction());
        assertEquals("555-0100", notification.Handler.getStringExtra("number"));
        assertFalse(notification.Processed);

        // send sets no Handler, so the second notification reads back with a null Handler while
        // keeping Processed true.
        assertTrue(send(m, categoryID, true).Processed);
        assertNull(notification.Handler);

        notification = null;
        // Category 99 does not exist, so no notification comes back and only the server response
        // reports the refusal.
        send(m, 99, false);
        assertNull(notification);
        assertArrayEquals(new int[] { 103, -4, 0 }, response);
    }

    @Test
    public void getRegisteredGroupsListsEveryGroup() throws Throwable
    {
        ReconNotifyManager m = connected(new ReconNotifyManager());
        registerGroup(m, "com.example.phone", "Phone");
        registerGroup(m, "com.example.mail", "Mail");
        m.getRegisteredGroups();
        idle();

        assertEquals(2, groups.size());
        assertEquals("Phone", groups.get(0).Description);
        // Groups come back in registration order, so Mail is second, with ID 2.
        assertEquals(2, groups.get(1).groupID);
        assertEquals("com.example.mail", groups.get(1).ResourceContext);
    }

    @Test
    public void getRegisteredCategoriesListsOnlyThatGroups() throws Throwable
    {
        ReconNotifyManager m = connected(new ReconNotifyManager());
        ReconMessageGroup phone = registerGroup(m, "com.example.phone", "Phone");
        int mailID = registerGroup(m, "com.example.mail", "Mail").groupID;
        registerCategory(m, mailID, "Inbox");
        registerCategory(m, phone.groupID, "Calls");
        m.getRegisteredCategories(phone);
        idle();

        // The reply names the queried group as well as its categories. Inbox, which belongs to
        // Mail, is left out.
        assertEquals("Phone", queriedGroup.Description);
        assertEquals(1, categories.size());
        assertEquals("Calls", categories.get(0).Description);

        ReconMessageGroup unknown = new ReconMessageGroup();
        unknown.groupID = 99;
        // An unregistered group ID gives a server response with a negative status instead of a
        // category list.
        m.getRegisteredCategories(unknown);
        idle();
        assertArrayEquals(new int[] { 105, -3, 0 }, response);
    }
}
