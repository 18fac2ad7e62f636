package com.elvotec.messagecenter;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.elvotec.messagecenter.MessageCenterConstants.BundleKeys;
import com.elvotec.messagecenter.MessageCenterConstants.CompletionCode;
import com.elvotec.messagecenter.MessageCenterConstants.RequestCode;
import com.elvotec.messagecenter.MessageCenterConstants.ResponseCode;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Provides access to the Recon Message Center. The Message Center is a central repository for displaying App notifications to the Recon Display. 
 */
public class ReconNotifyManager
{
    static final String TAG = ReconNotifyManager.class.getSimpleName();
    
    static final String MESSAGE_CENTER_INTENT_STRING  = "com.elvotec.messagecenter.MessageCenterService";
    static final String MESSAGE_CENTER_PACKAGE_STRING = "com.elvotec.messagecenter";
    static final String EXCEPTION_NOT_CONNECTED       = "Message Center is not Connected";
    
    private Context         mContext = null;
    
    IMessageCenterEvents    mClient = null; 
    /**
     * mService is null whenever the manager is not bound. Every request method checks it and
     * throws EXCEPTION_NOT_CONNECTED.
     */
    Messenger               mService = null;
    
    /** True from bindService until unbindService, whether or not the service has connected. */
    boolean                 mBound = false;
    
    /**
     * This unbinds whenever a binding is registered, connected or not, through the context that
     * made it. Errors are logged, not rethrown.
     */
    protected void disconnect()
    {
        Log.d(TAG, "disconnect");
        
        try
        {
            if ( mBound )
            {
                mContext.unbindService(mConnection);
                mBound = false;
                mService = null;
            }
            
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage());
        }
    }
    
    /**
     * Connects to the Message Center.
     * 
     * @param c
     *            - The Android Context.
     * 
     * @param client
     *            - An instance of an IMessageCenterEvents compliant class that will receive events from the Message Center. 
     */
    public void connect(Context c, IMessageCenterEvents client)
    {	
        //If a connection is already active, forcibly release.
        disconnect();
        
        mContext = c;
        mClient = client;
        
        //Start the message center service. It should already be started. This is just in case.
        Log.d(TAG, "Calling startService ...");
        // A started service keeps running independently of this binding.
        mContext.startService(new Intent(MESSAGE_CENTER_INTENT_STRING).setPackage(MESSAGE_CENTER_PACKAGE_STRING));
        
        //Bind to service to start getting incoming messages.
        Log.d(TAG, "Calling bindService ...");
        // Binding completes asynchronously. mService stays null until onServiceConnected, so
        // requests made straight after connect throw.
        mContext.bindService(new Intent(MESSAGE_CENTER_INTENT_STRING).setPackage(MESSAGE_CENTER_PACKAGE_STRING), mConnection, Context.BIND_AUTO_CREATE);
        mBound = true;
    }
    
    /**
     * Clears the connection with the message center.
     */
    public void release()
    {	
    	disconnect();
    }
    
    /**
     * Registers a Recon Notification Group with the Recon Message Center. If Group was already previously created, 
     * the call succeeds, but grp is not modified to reflect the group that was registered with the Message Center. 
     * (in particular, the GroupID is not updated to reflect the ID of the registered group)
     * 
     * @param grp
     * 
     * @throws Throwable
     */
    public void registerGroup(ReconMessageGroup grp) throws Throwable
    {
    	// The check comes before the message is built, so a disconnected call sends nothing.
    	if ( mService == null )
    	{
    		throw new Exception(EXCEPTION_NOT_CONNECTED);
    	}
    	    	
        Message msg = Message.obtain();
        Bundle bundle = grp.toBundle();
    	
      	//Assemble the request
    	////////////////////////////	    	    	
        msg.what = RequestCode.MSG_ID_REQ_REGISTER_GROUP;
        // replyTo is the only route back. The reply code, which is the request code plus 100, is
        // dispatched by ResponseHandler.
        msg.replyTo = mMessenger;
        msg.setData(bundle);

        //Send the request
        mService.send(msg);           
    }
    
    
    /**
     * Registers a Recon Message Category with the Recon Message Center. If category was already previously created, 
     * the call succeeds, but cat is not modified to reflect the category that was registered with the Message Center. 
     * (in particular, the CategoryID is not updated to reflect the ID of the registered category) 
     * 
     * @param cat
     * 
     * @throws Throwable
     */
    public void registerCategory(ReconMessageCategory cat) throws Throwable
    {    	
    	if ( mService == null )
    	{
    		throw new Exception(EXCEPTION_NOT_CONNECTED);
    	}
    	    	
    	Message msg = Message.obtain();
        Bundle bundle = cat.toBundle();
    	
      	//Assemble the request
    	////////////////////////////	    	    	
        msg.what = RequestCode.MSG_ID_REQ_REGISTER_CATEGORY;
        msg.replyTo = mMessenger;
        msg.setData(bundle);

        //Send the request
        mService.send(msg); 
    }
    
    /**
     * Sends a notification to the Recon Message Center. 
     *  
     * @param not
     * 
     * @throws Throwable
     */
	public void notify(ReconNotification not) throws Throwable
    {    	
    	if ( mService == null )
    	{
    		throw new Exception(EXCEPTION_NOT_CONNECTED);
    	}
    	    	
    	Message msg = Message.obtain();
        Bundle bundle = not.toBundle();
    	
      	//Assemble the request
    	////////////////////////////	    	    	
        msg.what = RequestCode.MSG_ID_REQ_SEND_NOTIFICATION;
        msg.replyTo = mMessenger;
        msg.setData(bundle);

        //Send the request
        mService.send(msg); 
    }
    
    /**
     * Queries the Recon Message Center for Groups that were previously registered.
     * 
     * @throws Throwable
     */
	public void getRegisteredGroups() throws Throwable
    {    	
    	if ( mService == null )
    	{
    		throw new Exception(EXCEPTION_NOT_CONNECTED);
    	}
    	
    	Message msg = Message.obtain();
    	
      	//Assemble the request
    	////////////////////////////	    	    	
        msg.what = RequestCode.MSG_ID_REQ_QUERY_GROUPS;
        msg.replyTo = mMessenger;

        //Send the request
        mService.send(msg);         
    }

    /**
     * Queries the Recon Message Center for the list of Categories that belong to a given Group.
     * 
     * @param group
     * 
     * @throws Throwable
     */
	public void getRegisteredCategories(ReconMessageGroup group) throws Throwable
    {    	
    	if ( mService == null )
    	{
    		throw new Exception(EXCEPTION_NOT_CONNECTED);
    	}
    	
    	Message msg = Message.obtain();
        // The group goes out as a full bundle. ResponseHandler reads the group back from the top
        // level of the reply.
        Bundle bundle = group.toBundle();
    	
      	//Assemble the request
    	////////////////////////////	    	    	
        msg.what = RequestCode.MSG_ID_REQ_QUERY_CATEGORIES;
        msg.replyTo = mMessenger;
        msg.setData(bundle);

        //Send the request
        mService.send(msg);         
    }
    
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            Log.d(TAG, "Message Center Service connected");
            
            // Only after this line is the manager usable. mClient must be non-null because it is
            // called unconditionally.
            mService = new Messenger(service);
            mClient.onMessageCenterConnected();
        }

        public void onServiceDisconnected(ComponentName className)
        {
            Log.d(TAG, "Message Center Service disconnected");
            
            // This runs when the service goes away. Later requests throw until connect is called
            // again.
            mService = null;
        }
    };
    
    /**
     * This is created with the manager, so the Handler binds to that thread's Looper. That thread
     * must have a Looper, and all client callbacks run on it.
     */
    final Messenger mMessenger = new Messenger(new ResponseHandler());
    
    @SuppressLint("HandlerLeak")
    class ResponseHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            Log.d(TAG, String.format("Received response from ReconMessageCenter: [%d]", msg.what));
            
            
            //Handle bad status from server.
            /////////////////////////////////////////
            if ( msg.arg1 != CompletionCode.STATUS_ERR_NONE )
            {
            	// Any non-zero arg1 is an error status, whatever the reply code. The client
            	// receives it through onServerResponse and no payload is parsed.
            	Log.e(TAG, String.format("Message Center Server Error. Response [%d], Status [%d]", msg.what, msg.arg1));
            	mClient.onServerResponse(msg.what, msg.arg1, msg.arg2);
            	
            	return;
            }
            
            //Handle valid responses from server.
            /////////////////////////////////////////
            ReconMessageGroup grp;
            ReconMessageCategory cat;
            
            switch (msg.what)
            {
                //== Requests
                /////////////////////////

                case ResponseCode.MSG_ID_RESP_REGISTER_GROUP:
                {
                    grp = ReconMessageGroup.fromBundle(msg.getData());
                    mClient.onMessageGroupRegistered(grp); 
                    break;
                }
                case ResponseCode.MSG_ID_RESP_REGISTER_CATEGORY:
                {
                    cat = ReconMessageCategory.fromBundle(msg.getData());
                    mClient.onMessageCategoryRegistered(cat);                    
                    break;
                }
                case ResponseCode.MSG_ID_RESP_SEND_NOTIFICATION:
                {
                    ReconNotification not = ReconNotification.fromBundle(msg.getData());
                  	mClient.onMessageSent(not);                 
                    break;
                }
                
                //== Queries
                /////////////////////////
                case ResponseCode.MSG_ID_RESP_QUERY_CATEGORIES:
                {
                    Bundle b = msg.getData();
                    ArrayList<ReconMessageCategory> ac = new ArrayList<ReconMessageCategory>();
                    // The reply must contain this list. A missing key gives null, and the iterator
                    // call then throws.
                    ArrayList<Bundle> ba = b.getParcelableArrayList(BundleKeys.KEY_REGISTERED_CATEGORIES);
                    Iterator<Bundle> itr = ba.iterator();
                    while (itr.hasNext()) {
                        ac.add(ReconMessageCategory.fromBundle(itr.next())); 
                    }
                    
                    // The queried group is read from the same top-level bundle that holds the
                    // list.
                    grp = ReconMessageGroup.fromBundle(b);
                    mClient.onCategoryQueryCompleted(grp, ac);
                    break;
                }
                case ResponseCode.MSG_ID_RESP_QUERY_GROUPS:
                {
                    Bundle b = msg.getData();
                    ArrayList<Bundle> ba = b.getParcelableArrayList(BundleKeys.KEY_REGISTERED_GROUPS);
                    ArrayList<ReconMessageGroup> ag = new ArrayList<ReconMessageGroup>();
                    Iterator<Bundle> itr = ba.iterator();
                    while (itr.hasNext()) {
                        ag.add(ReconMessageGroup.fromBundle(itr.next())); 
                    }

                    mClient.onGroupQueryCompleted(ag);
                    break;
                }     
                
                //== Deletes
                /////////////////////////
                case ResponseCode.MSG_ID_RESP_DELETE_NOTIFICATIONS:    
                case ResponseCode.MSG_ID_RESP_DELETE_NOTIFICATIONS_FOR_GROUP:             
                case ResponseCode.MSG_ID_RESP_DELETE_NOTIFICATIONS_FOR_CATEGORY:
                case ResponseCode.MSG_ID_RESP_DELETE_ALL_MESSAGE_GROUPS:              
                case ResponseCode.MSG_ID_RESP_DELETE_MESSAGE_GROUP:                   
                case ResponseCode.MSG_ID_RESP_DELETE_ALL_MESSAGE_CATEGORIES:          
                case ResponseCode.MSG_ID_RESP_DELETE_MESSAGE_CATEGORIES_FOR_GROUP:    
                case ResponseCode.MSG_ID_RESP_DELETE_MESSAGE_CATEGORY:                               	
                {          
                    // arg1 is always 0 here, because non-zero statuses returned earlier. arg2
                    // carries the count from the service.
                    mClient.onServerResponse(msg.what, msg.arg1, msg.arg2);                    
                	break;
                }
                default:
                {
                    //Handle unrecognized response codes.
                    Log.e(TAG, String.format("Internal Error: Unrecognized response received from ReconMessageCenter: [%d]", msg.what));
                    
                    // Unknown codes reach no callback, including MSG_ID_RESP_INVALID_REQUEST when
                    // its status is zero.
                    return;
                }
            }
        }
    }
}
