package com.elvotec.messagecenter;

import android.os.Bundle;
import android.os.Message;

import com.elvotec.messagecenter.MessageCenterConstants.RequestCode;

/**
 * API for controlling the Recon Message Center system
 */
public class MessageCenterAdmin extends ReconNotifyManager
{ 	
    /**
     * Deletes all Notifications in the message center. 
     * 
     * @param bDeleteProcessed
     *        - flag sent to the Message Center with the request (1 for true, 0 for false).
     *        
     * @throws Throwable
     */
    public void DeleteAllNotifications(boolean bDeleteProcessed) throws Throwable
    {
        // Requests only work after onServiceConnected has set mService. Until then every call
        // throws here rather than waiting.
        if ( mService == null )
        {
            throw new Exception(EXCEPTION_NOT_CONNECTED);
        }
        
        // The message comes from the shared Message pool and is handed over to the system by
        // send(), so it must not be reused after sending.
        Message msg = Message.obtain();
        
        //Assemble the request
        ////////////////////////////
        msg.what = RequestCode.MSG_ID_REQ_DELETE_NOTIFICATIONS;
        // The flag is sent as an int because Message arguments are ints: true becomes 1 and false
        // becomes 0.
        msg.arg1 = (bDeleteProcessed == true) ? 1 : 0; //DOUBLE-OVERLOADED
        // The reply arrives in ResponseHandler, which passes it to onServerResponse with the
        // status in arg1 and a count in arg2.
        msg.replyTo = mMessenger;

        //Send the request
        mService.send(msg); 
    }
    
    /**
     * Deletes notifications under a specified group.
     *
     * @param group - The group whose notifications are considered.
     * 
     * @param bDeleteProcessed
     *        - flag sent to the Message Center with the request (1 for true, 0 for false).
     *        
     * @throws Throwable
     */
    public void DeleteNotificationsForGroup(ReconMessageGroup group, boolean bDeleteProcessed) throws Throwable
    {
        if ( mService == null )
        {
            throw new Exception(EXCEPTION_NOT_CONNECTED);
        }
        
        Message msg = Message.obtain();
        // group must be non-null. The bundle is built after the connection check, so a null group
        // throws before anything is sent.
        Bundle bundle = group.toBundle();
        
        //Assemble the request
        ////////////////////////////
        msg.what = RequestCode.MSG_ID_REQ_DELETE_NOTIFICATIONS_FOR_GROUP;
        msg.arg1 = (bDeleteProcessed == true) ? 1 : 0; //DOUBLE-OVERLOADED
        msg.setData(bundle);
        msg.replyTo = mMessenger;

        //Send the request
        mService.send(msg); 
    }
    
    /**
     * Deletes notifications under a specified category.
     *
     * @param category - The category whose notifications are considered.
     * 
     * @param bDeleteProcessed
     *        - flag sent to the Message Center with the request (1 for true, 0 for false).
     *        
     * @throws Throwable
     */
    public void DeleteNotificationsForCategory(ReconMessageCategory category, boolean bDeleteProcessed) throws Throwable
    {
        if ( mService == null )
        {
            throw new Exception(EXCEPTION_NOT_CONNECTED);
        }
        
        Message msg = Message.obtain();
        // category must be non-null. Its bundle carries categoryID under the same table-ID key
        // that groups use.
        Bundle bundle = category.toBundle();
        
        //Assemble the request
        ////////////////////////////
        msg.what = RequestCode.MSG_ID_REQ_DELETE_NOTIFICATIONS_FOR_CATEGORY;
        msg.arg1 = (bDeleteProcessed == true) ? 1 : 0; //DOUBLE-OVERLOADED
        msg.setData(bundle);
        msg.replyTo = mMessenger;

        //Send the request
        mService.send(msg); 
    }
    
    /**
     * Deletes all registered groups.
     *        
     * @throws Throwable
     */
    public void DeleteAllMessageGroups() throws Throwable
    {
        if ( mService == null )
        {
            throw new Exception(EXCEPTION_NOT_CONNECTED);
        }
        
        Message msg = Message.obtain();
        
        //Assemble the request
        ////////////////////////////
        msg.what = RequestCode.MSG_ID_REQ_DELETE_ALL_MESSAGE_GROUPS;
        // No bundle is attached, because the request code alone selects every group.
        msg.replyTo = mMessenger;

        //Send the request
        mService.send(msg); 
    }
    
    /**
     * Deletes the specified message group.
     *        
     * @throws Throwable
     */
    public void DeleteMessageGroup(ReconMessageGroup group) throws Throwable
    {
        if ( mService == null )
        {
            throw new Exception(EXCEPTION_NOT_CONNECTED);
        }
        
        Message msg = Message.obtain();
        Bundle bundle = group.toBundle();
        
        //Assemble the request
        ////////////////////////////
        msg.what = RequestCode.MSG_ID_REQ_DELETE_MESSAGE_GROUP;
        
        // The service identifies the group from the fields in this bundle, including groupID under
        // the table-ID key.
        msg.setData(bundle);
        msg.replyTo = mMessenger;

        //Send the request
        mService.send(msg); 
    }
    
    /**
     * Deletes the specified category.
     * 
     * @throws Throwable
     */
    public void DeleteMessageCategory(ReconMessageCategory category) throws Throwable
    {
        if ( mService == null )
        {
            throw new Exception(EXCEPTION_NOT_CONNECTED);
        }
        
        Message msg = Message.obtain();
        Bundle bundle = category.toBundle();
        
        //Assemble the request
        ////////////////////////////
        msg.what = RequestCode.MSG_ID_REQ_DELETE_MESSAGE_CATEGORY;
        msg.setData(bundle);
        msg.replyTo = mMessenger;

        //Send the request
        mService.send(msg); 
    }
    
    /**
     * Deletes all the categories that belong to a specified group.
     * 
     * @throws Throwable
     */
    public void DeleteMessageCategoriesForGroup(ReconMessageGroup group) throws Throwable
    {

        if ( mService == null )
        {
            throw new Exception(EXCEPTION_NOT_CONNECTED);
        }
        
        Message msg = Message.obtain();
        
        //Assemble the request
        ////////////////////////////
        msg.what = RequestCode.MSG_ID_REQ_DELETE_MESSAGE_CATEGORIES_FOR_GROUP;
        // group must be non-null. This bundle has the same layout as the one sent by
        // DeleteMessageGroup.
        msg.setData(group.toBundle());
        msg.replyTo = mMessenger;

        //Send the request
        mService.send(msg); 
    }
    
    /**
     * Deletes all the categories in the system.
     * 
     * @throws Throwable
     */
    public void DeleteAllMessageCategories() throws Throwable
    {
        if ( mService == null )
        {
            throw new Exception(EXCEPTION_NOT_CONNECTED);
        }
        
        Message msg = Message.obtain();
        
        //Assemble the request
        ////////////////////////////
        msg.what = RequestCode.MSG_ID_REQ_DELETE_ALL_MESSAGE_CATEGORIES;
        // No bundle is attached, because the request code alone selects every category.
        msg.replyTo = mMessenger;

        //Send the request
        mService.send(msg); 
    }
}
