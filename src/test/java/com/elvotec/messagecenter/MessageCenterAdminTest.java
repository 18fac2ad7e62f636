/*
 * Checks the admin-only deletions against the stub service. Each test starts with groups Phone and
 * Mail, categories Calls and Voicemail in Phone, and Inbox in Mail. Each test then compares the
 * count every deletion reports with what should remain. The steps build on each other, so each
 * expected count depends on the deletions before it.
 */
package com.elvotec.messagecenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class MessageCenterAdminTest extends BoundServiceBase
{
    MessageCenterAdmin admin;
    ReconMessageGroup phone, mail;
    ReconMessageCategory calls, voicemail, inbox;

    @Before
    public void registerTwoGroups() throws Throwable
    {
        admin = connected(new MessageCenterAdmin());
        phone = registerGroup(admin, "com.example.phone", "Phone");
        mail = registerGroup(admin, "com.example.mail", "Mail");
        calls = registerCategory(admin, phone.groupID, "Calls");
        voicemail = registerCategory(admin, phone.groupID, "Voicemail");
        inbox = registerCategory(admin, mail.groupID, "Inbox");
    }

    /**
     * Delivers the pending reply, then expects that response code with status 0 and the given
     * number of deleted rows.
     */
    void assertResponse(int what, int count)
    {
        idle();
        assertArrayEquals(new int[] { what, 0, count }, response);
    }

    @Test
    public void deleteNotificationsCountsEachScope() throws Throwable
    {
        send(admin, calls.categoryID, false);
        send(admin, voicemail.categoryID, false);
        send(admin, inbox.categoryID, false);

        // There are three notifications, one per category. Deleting for Calls removes 1. The Phone
        // group then holds only Voicemail's, so 1. Deleting all then leaves only Inbox's to
        // remove, so 1, and a second delete-all finds 0.
        admin.DeleteNotificationsForCategory(calls, true);
        assertResponse(108, 1);
        admin.DeleteNotificationsForGroup(phone, true);
        assertResponse(107, 1);
        admin.DeleteAllNotifications(true);
        assertResponse(106, 1);
        admin.DeleteAllNotifications(true);
        assertResponse(106, 0);
    }

    @Test
    public void deleteNotificationsKeepsProcessedOnesWithoutTheFlag() throws Throwable
    {
        // One processed and one unprocessed notification in Calls. Without the flag only the
        // unprocessed one goes, so 1. With the flag the processed one left over goes, again 1.
        send(admin, calls.categoryID, true);
        send(admin, calls.categoryID, false);

        admin.DeleteNotificationsForCategory(calls, false);
        assertResponse(108, 1);
        admin.DeleteNotificationsForCategory(calls, true);
        assertResponse(108, 1);
    }

    @Test
    public void deleteGroupsRemovesThemFromTheQuery() throws Throwable
    {
        admin.DeleteMessageGroup(phone);
        assertResponse(110, 1);
        admin.getRegisteredGroups();
        idle();
        assertEquals(1, groups.size());
        assertEquals("Mail", groups.get(0).Description);

        admin.DeleteAllMessageGroups();
        assertResponse(109, 1);
        admin.getRegisteredGroups();
        idle();
        assertTrue(groups.isEmpty());
    }

    @Test
    public void deleteCategoriesRemovesThemFromTheQuery() throws Throwable
    {
        admin.DeleteMessageCategory(calls);
        assertResponse(113, 1);
        admin.getRegisteredCategories(phone);
        idle();
        assertEquals(1, categories.size());
        assertEquals("Voicemail", categories.get(0).Description);

        // Voicemail is the only category left in Phone, and Inbox the only one left at all, so
        // each deletion reports 1.
        admin.DeleteMessageCategoriesForGroup(phone);
        assertResponse(112, 1);
        admin.DeleteAllMessageCategories();
        assertResponse(111, 1);
        admin.getRegisteredCategories(mail);
        idle();
        assertTrue(categories.isEmpty());
    }
}
