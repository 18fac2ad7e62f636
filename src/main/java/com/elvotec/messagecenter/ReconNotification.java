/*
 * Holds one notification and converts it between a Bundle for Messenger traffic, a database Cursor
 * row and ContentValues for storing it. MessagePriority maps the priority to and from an int. Both
 * bundles and stored rows carry the priority as its ordinal, and both are decoded through
 * MessagePriority.from. Timestamp never enters a bundle: fromBundle keeps the construction time,
 * and only fromCursor reads a stored time.
 */
package com.elvotec.messagecenter;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.elvotec.messagecenter.MessageCenterConstants.BundleKeys;
import com.elvotec.messagecenter.MessageCenterConstants.RowsetIndices;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Describes a Recon notification
 */
public class ReconNotification
{
	/** The ID uniquely identifying this notification. */
	public int notificationID;

    /** Identifies which category this notification belongs to. */
	public int Category;

	/**
	 * Each constant's mValue equals its ordinal (0 and 1), so writing ordinal() and reading with
	 * from() gives back the same constant.
	 */
	public enum MessagePriority {
		MESSAGE_PRIORITY_NORMAL(0), MESSAGE_PRIORITY_IMPORTANT(1);
		public final int mValue;
		private MessagePriority(int value) {
	        mValue = value;
	    }
	    
	    /**
	     * The map is filled once from values() when the enum class initialises. A HashMap with
	     * Integer keys is used, hence the suppressed lint warning.
	     */
	    @SuppressLint("UseSparseArrays")
	    private static final Map<Integer, MessagePriority> _map = new HashMap<Integer, MessagePriority>();
	    static {
	        for (MessagePriority m : MessagePriority.values()) {
	            _map.put(m.mValue, m);
	        }
	    }
	    /**
	     * Returns null for any value other than 0 or 1. A null Priority would make a later
	     * ordinal() call in toBundle or toContentValues throw NullPointerException.
	     */
	    public static MessagePriority from(int value) {
	        return  _map.get(value);
	    }
	}
    /** The priority of the notification: 0 = normal, 1 = important. */
	public MessagePriority Priority;

	/** The text to display. */
	public String Message;

	/** Time at which this notification was received.  */
	protected Date Timestamp;

    /** Optional. An icon to display by the message text. */
    public int Icon;
    
    /**  Optional. An Intent to handle selection of this notification */
    public Intent Handler;
    
    /**
     * Has the notification been processed by the user. (read-only)
     */
    public boolean Processed;
    
    //------------------------------------------------------------------//
    // Constructor and data transfer methods
    //------------------------------------------------------------------//
    public ReconNotification()
    {
        //initialize variables
    	notificationID = 0;
    	Category = 0;
    	// New notifications default to important, not normal.
    	Priority = MessagePriority.MESSAGE_PRIORITY_IMPORTANT;
    	Message = new String();
    	// Starts as the construction time and is replaced only by fromCursor.
    	Timestamp = new Date();
        Icon = 0;
        // Handler starts null. toBundle puts the null as it is, while toContentValues leaves out
        // the Handler column.
        Handler = null;
        Processed = false;
    }
    
    protected Bundle toBundle()
    {
        Bundle bundle = new Bundle();
        
        bundle.putInt(BundleKeys.KEY_INT_TABLE_ID, notificationID);
        bundle.putInt(BundleKeys.KEY_INT_NOTIFICATION_CATEGORY, Category);
        // For example, MESSAGE_PRIORITY_NORMAL is written as 0.
        bundle.putInt(BundleKeys.KEY_ENUM_NOTIFICATION_PRIORITY, Priority.ordinal());
        bundle.putString(BundleKeys.KEY_STR_NOTIFICATION_MESSAGE, Message);
        bundle.putInt(BundleKeys.KEY_INT_NOTIFICATION_ICON, Icon);
        bundle.putParcelable(BundleKeys.KEY_INTENT_NOTIFICATION_HANDLER, Handler);
        bundle.putBoolean(BundleKeys.KEY_BOOLEAN_NOTIFICATION_PROCESSED, Processed);
        
        return bundle;
    }
    
    protected static ReconNotification fromBundle(Bundle b)
    {	
        ReconNotification not = new ReconNotification();
        
        not.notificationID = b.getInt(BundleKeys.KEY_INT_TABLE_ID);
        not.Category = b.getInt(BundleKeys.KEY_INT_NOTIFICATION_CATEGORY);
        // A missing priority key reads as 0, which maps to normal rather than the constructor's
        // important default.
        not.Priority = MessagePriority.from(b.getInt(BundleKeys.KEY_ENUM_NOTIFICATION_PRIORITY));
        not.Message = b.getString(BundleKeys.KEY_STR_NOTIFICATION_MESSAGE);
        not.Icon = b.getInt(BundleKeys.KEY_INT_NOTIFICATION_ICON);
        // getParcelable returns null when the key is missing, leaving no handler.
        not.Handler = b.getParcelable(BundleKeys.KEY_INTENT_NOTIFICATION_HANDLER);
        not.Processed = b.getBoolean(BundleKeys.KEY_BOOLEAN_NOTIFICATION_PROCESSED);
     
        return not;
    }
    
    protected static ReconNotification fromCursor(Cursor c)
    {
        ReconNotification not = new ReconNotification();
        
        // Column 0 is the row id, read as a long and cast to int.
        not.notificationID = (int)c.getLong(0);
        not.Category = c.getInt(RowsetIndices.NOTIFICATION_COLUMN_INDEX_CATEGORY);
        not.Priority = MessagePriority.from(c.getInt(RowsetIndices.NOTIFICATION_COLUMN_INDEX_PRIORITY));
        not.Message = c.getString(RowsetIndices.NOTIFICATION_COLUMN_INDEX_MESSAGE);
        // The stored epoch milliseconds become the Date that replaces the construction time.
        not.Timestamp = new Date(c.getLong(RowsetIndices.NOTIFICATION_COLUMN_INDEX_TIMESTAMP));  
        not.Icon = c.getInt(RowsetIndices.NOTIFICATION_COLUMN_INDEX_ICON);

        // The stored bytes are turned back into an Intent by MessageCenterUtilities.BytesToIntent.
        not.Handler = MessageCenterUtilities.BytesToIntent(c.getBlob(RowsetIndices.NOTIFICATION_COLUMN_INDEX_HANDLER_INTENT));
        // Any nonzero stored value counts as processed.
        not.Processed = c.getInt(RowsetIndices.NOTIFICATION_COLUMN_INDEX_PROCESSED) != 0;

        return not;
    }
    
    protected ContentValues toContentValues()
    {
        ContentValues values = new ContentValues();
        
        // With no handler, the Handler column is left out rather than given an empty byte array.
        if ( Handler!= null )
            values.put("Handler", MessageCenterUtilities.IntentToBytes(Handler));
        
        values.put("CategoryID", Category);
        values.put("Priority", Priority.ordinal());
        values.put("Text", Message);
        // The Timestamp field is ignored here. The stored time is the moment these values are
        // built.
        values.put("Timestamp", System.currentTimeMillis());
        values.put("Icon", Icon);

        values.put("Processed", Processed);
        
        return values;
    }
}
