package com.elvotec.messagecenter;

import java.util.ArrayList;

/**
 * Events Provided by the Recon Message Center
 */
public interface IMessageCenterEvents
{
    /*
     * This event is fired when the Message Center is ready to accept messages.
     */
	public void onMessageCenterConnected();

    /*
     * This event is fired when the server reports an error status, and on completion of delete requests.
     */
    public void onServerResponse(int responseCode, int status, int count);
	
    /*
     * This event is fired when a Group is successfully registered with the Message Center.
     */
    public void onMessageGroupRegistered(ReconMessageGroup group);
    
    /*
     * This event is fired when a Category is successfully registered with the Message Center.
     */
    public void onMessageCategoryRegistered(ReconMessageCategory category);
    
    /*
     * This event is fired when a notification is successfully sent to the Message Center.
     */
    public void onMessageSent(ReconNotification message);
    
    /*
     * This event is fired after the querying process for groups has been completed.
     */
	public void onGroupQueryCompleted(ArrayList<ReconMessageGroup> registeredGroups);

    /*
    * This event is fired after the querying process for categories has been completed.
    */
	public void onCategoryQueryCompleted(ReconMessageGroup group, ArrayList<ReconMessageCategory> categories);
}
