package com.elvotec.messagecenter;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.elvotec.messagecenter.MessageCenterConstants.BundleKeys;
import com.elvotec.messagecenter.MessageCenterConstants.RowsetIndices;

/**
 * Describes a Recon Message Category
 */
public class ReconMessageCategory
{
	/**
	 * The category ID, read-only.
	 */
	public int categoryID;
    
    /**
     * The ID of the group to which this category belongs.
     */
    public int GroupID;
    
	/**
	 * This is name of the class to instantiate that handles user selection of the notification displayed on the UI.
	 * Fully qualified class name. e.g. com.elvotec.phone.notifications.CallListViewHandler
	 */
	public String HandlerName;
	
	/**
	 * This Intent is the one to launch to handle user selection of the notification displayed on the UI. 
	 * e.g. .setAction(Intent.ACTION_PHONE_CALL)
	 */
	public Intent handlerIntent;
	
    /**
     * Resource icon for this category.
     */
	public int Icon;

    /**
     * If false, each notification is displayed individually.
     * If true, the system automatically batches together notifications in the category.
     * When notifications are batched together, typically only the most recent notification is displayed.
     */
	public boolean Aggregatable;
	
	/**
	 * The Description of this category.
	 */
	public String Description;
	

    //------------------------------------------------------------------//
    // Message Center private fields
    //------------------------------------------------------------------//	
	/**
	 * Resource context for this type of notification. e.g. com.elvotec.phone.notifications
	 */
    public String ResourceContext;
	
    //------------------------------------------------------------------//
    // Constructor and data transfer methods
    //------------------------------------------------------------------//
    public ReconMessageCategory()
    {
        //initialize variables
    	categoryID = 0;
        GroupID = 0;
        HandlerName = new String();
        handlerIntent = new Intent();
        Icon = 0;
        Aggregatable = false;
        Description = new String();
        // Unlike the other strings, ResourceContext starts as null, so a new category sends a null
        // APK string unless it is set.
        ResourceContext = null;
    }
    
    protected Bundle toBundle()
    {
        Bundle bundle = new Bundle();
        
        // categoryID is sent with every bundle, including registration, where it is still 0.
        bundle.putInt(BundleKeys.KEY_INT_TABLE_ID, categoryID);
        bundle.putInt(BundleKeys.KEY_INT_CATEGORY_GROUP, GroupID);
        bundle.putString(BundleKeys.KEY_STR_CATEGORY_HANDLER_NAME, HandlerName);
        bundle.putParcelable(BundleKeys.KEY_INTENT_CATEGORY_HANDLER_INTENT, handlerIntent);
        
        bundle.putString(BundleKeys.KEY_STR_CATEGORY_APK, ResourceContext);
        bundle.putInt(BundleKeys.KEY_INT_CATEGORY_SMALLICON, Icon);
        bundle.putBoolean(BundleKeys.KEY_BOOLEAN_CATEGORY_AGGREGATABLE, Aggregatable);
        bundle.putString(BundleKeys.KEY_STR_CATEGORY_DESCRIPTION, Description);
        
        return bundle;
    }
    
    protected static ReconMessageCategory fromBundle(Bundle b)
    {
        ReconMessageCategory cat = new ReconMessageCategory();
        
        // Missing keys read as 0, false or null. A partial bundle therefore yields null strings
        // rather than the constructor's empty strings.
        cat.categoryID = b.getInt(BundleKeys.KEY_INT_TABLE_ID);
        cat.GroupID = b.getInt(BundleKeys.KEY_INT_CATEGORY_GROUP);
        cat.HandlerName = b.getString(BundleKeys.KEY_STR_CATEGORY_HANDLER_NAME);
        // This is null when the sender included no intent.
        cat.handlerIntent = b.getParcelable(BundleKeys.KEY_INTENT_CATEGORY_HANDLER_INTENT);
        
        cat.ResourceContext = b.getString(BundleKeys.KEY_STR_CATEGORY_APK);
        cat.Icon = b.getInt(BundleKeys.KEY_INT_CATEGORY_SMALLICON);
        cat.Aggregatable = b.getBoolean(BundleKeys.KEY_BOOLEAN_CATEGORY_AGGREGATABLE);
        cat.Description = b.getString(BundleKeys.KEY_STR_CATEGORY_DESCRIPTION);
            
        return cat;
    }
    
    protected static ReconMessageCategory fromCursor(Cursor c)
    {
        ReconMessageCategory cat = new ReconMessageCategory();

        // Row IDs are 64-bit, and values above Integer.MAX_VALUE wrap when narrowed to int.
        cat.categoryID = (int)c.getLong(0);
        cat.GroupID = (int)c.getLong(RowsetIndices.CATEGORY_COLUMN_INDEX_GROUP_ID);
        cat.Description = c.getString(RowsetIndices.CATEGORY_COLUMN_INDEX_DESCRIPTION);
            
        cat.ResourceContext = c.getString(RowsetIndices.CATEGORY_COLUMN_INDEX_APK);
        cat.Icon = c.getInt(RowsetIndices.CATEGORY_COLUMN_INDEX_ICON);
        // The flag is stored as an integer, and any non-zero value means true.
        cat.Aggregatable = c.getInt(RowsetIndices.CATEGORY_COLUMN_INDEX_AGGREGATABLE) != 0;
        
        cat.HandlerName = c.getString(RowsetIndices.CATEGORY_COLUMN_INDEX_HANDLER_NAME);
        // The intent is stored as a serialized blob and rebuilt from it here.
        cat.handlerIntent = MessageCenterUtilities.BytesToIntent(c.getBlob(RowsetIndices.CATEGORY_COLUMN_INDEX_HANDLER_INTENT));
            
        return cat;
    }
    
    protected ContentValues toContentValues()
    {
        ContentValues values = new ContentValues();
  
        // categoryID is left out so the table assigns the row ID on insert. The column names must
        // match the service's schema.
        values.put("GroupID", GroupID);
        values.put("HandlerName", HandlerName);

        values.put("HandlerIntent", MessageCenterUtilities.IntentToBytes(handlerIntent));
        values.put("APK", ResourceContext);
        values.put("Icon", Icon);
        values.put("Aggregatable", Aggregatable);
        values.put("Description", Description);
        
        return values;
    }
}
