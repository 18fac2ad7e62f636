/*
 * Drives the whole library flow once under Robolectric. It plays both the host that binds the stub
 * service and the app that talks to it, and prints each event the service sends back. The test
 * method sends one request at a time and runs the main looper after each. Replies arrive as queued
 * messages and reach the IMessageCenterEvents callbacks on this object only when the looper runs.
 * Those callbacks store the registered group and category in fields that later steps read, so the
 * order is fixed: group, then category, then notification.
 */
package com.elvotec.messagecenter.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.elvotec.messagecenter.IMessageCenterEvents;
import com.elvotec.messagecenter.MessageCenterAdmin;
import com.elvotec.messagecenter.MessageCenterService;
import com.elvotec.messagecenter.ReconMessageCategory;
import com.elvotec.messagecenter.ReconMessageGroup;
import com.elvotec.messagecenter.ReconNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * An app using the library: run with mvn -B test -Dtest=MessageCenterExample.
 * Robolectric is the Android host; the stub MessageCenterService answers.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterExample implements IMessageCenterEvents
{
    /**
     * Both fields are filled by the registration callbacks during idle(), and stay null until
     * those replies have been delivered.
     */
    ReconMessageGroup mGroup;
    ReconMessageCategory mCategory;

    @Test
    public void run() throws Throwable
    {
        // The host's part: create the service and hand its binder to bindService.
        Application app = RuntimeEnvironment.getApplication();
        MessageCenterService service = Robolectric.setupService(MessageCenterService.class);
        // Hands the binder of the service created above to any bindService for this component, so
        // connect reaches the stub service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MessageCenterService.class), service.onBind(new Intent()));

        // The app's part.
        MessageCenterAdmin manager = new MessageCenterAdmin();
        manager.connect(app, this);
        // Until the looper runs, the connection has not been delivered, and requests would still
        // throw as not connected, as ReconNotifyManagerTest checks.
        idle();

        ReconMessageGroup grp = new ReconMessageGroup();
        grp.ResourceContext = "com.example.phone";
        grp.Description = "Phone";
        grp.Icon = 7;
        manager.registerGroup(grp);
        idle();

        ReconMessageCategory cat = new ReconMessageCategory();
        // Takes the ID from the group the service sent back during the previous idle(), not from
        // grp, whose groupID was never set.
        cat.GroupID = mGroup.groupID;
        cat.HandlerName = "com.example.phone.CallListViewHandler";
        cat.handlerIntent = new Intent("com.example.phone.SHOW_CALLS");
        cat.ResourceContext = "com.example.phone";
        cat.Description = "Missed calls";
        manager.registerCategory(cat);
        idle();

        ReconNotification not = new ReconNotification();
        // The category ID likewise comes from the reply stored in mCategory, so this needs the
        // idle() above.
        not.Category = mCategory.categoryID;
        not.Message = "Missed call from 555-0100";
        // onMessageSent prints this extra as read back from the stored notification.
        not.Handler = new Intent("com.example.phone.CALL_BACK").putExtra("number", "555-0100");
        manager.notify(not);
        idle();

        manager.getRegisteredGroups();
        idle();
        manager.getRegisteredCategories(mGroup);
        idle();
        // With true, processed notifications in the category are deleted as well; the deleted
        // count arrives through onServerResponse.
        manager.DeleteNotificationsForCategory(mCategory, true);
        idle();

        // Unbinds from the service; requests made on the manager after this throw.
        manager.release();
        idle();
    }

    /**
     * Runs every task queued on the main looper, which is what delivers pending replies to the
     * callbacks above.
     */
    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String describe(ReconMessageGroup g)
    {
        // For the group registered above in a fresh service this gives: group 1: APK
        // com.example.phone, icon 7, "Phone".
        return String.format("group %d: APK %s, icon %d, \"%s\"", g.groupID, g.ResourceContext, g.Icon, g.Description);
    }

    static String describe(ReconMessageCategory c)
    {
        return String.format("category %d: group %d, handler %s, intent %s, APK %s, icon %d, aggregatable %b, \"%s\"",
                c.categoryID, c.GroupID, c.HandlerName, c.handlerIntent, c.ResourceContext, c.Icon, c.Aggregatable, c.Description);
    }

    @Override
    public void onMessageCenterConnected()
    {
        System.out.println("connected to the Message Center");
    }

    @Override
    public void onServerResponse(int responseCode, int status, int count)
    {
        System.out.println(String.format("server response %d: status %d, count %d", responseCode, status, count));
    }

    @Override
    public void onMessageGroupRegistered(ReconMessageGroup group)
    {
        mGroup = group;
        System.out.println("registered " + describe(group));
    }

    @Override
    public void onMessageCategoryRegistered(ReconMessageCategory category)
    {
        mCategory = category;
        System.out.println("registered " + describe(category));
    }

    @Override
    public void onMessageSent(ReconNotification message)
    {
        System.out.println(String.format("sent notification %d: category %d, priority %s, \"%s\", icon %d, handler %s (number %s), processed %b",
                message.notificationID, message.Category, message.Priority, message.Message, message.Icon,
                message.Handler, message.Handler.getStringExtra("number"), message.Processed));
    }

    @Override
    public void onGroupQueryCompleted(ArrayList<ReconMessageGroup> registeredGroups)
    {
        System.out.println(registeredGroups.size() + " group(s) registered:");
        for (ReconMessageGroup g : registeredGroups)
            System.out.println("  " + describe(g));
    }

    @Override
    public void onCategoryQueryCompleted(ReconMessageGroup group, ArrayList<ReconMessageCategory> categories)
    {
        System.out.println(categories.size() + " category(ies) in " + describe(group) + ":");
        for (ReconMessageCategory c : categories)
            System.out.println("  " + describe(c));
    }
}
