/*
 * Holds one message group and converts it between three forms: a Bundle for Messenger requests and
 * replies, a database Cursor row, and ContentValues for storing it. The bundle and the cursor both
 * carry the id, but toContentValues leaves it out. Description travels under the TITLE key in
 * bundles but uses the Description column in storage.
 */
package com.elvotec.messagecenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;

import com.elvotec.messagecenter.MessageCenterConstants.BundleKeys;
import com.elvotec.messagecenter.MessageCenterConstants.RowsetIndices;

/**
 * Describes a Recon Message Group
 */
public class ReconMessageGroup
{    
    /** The group ID, read-only. */
    public int groupID;

    /**
     * Sent under the GROUP_APK key and stored in the APK column.
     */
    public String ResourceContext;

    /** System Icon for the group. (optional) */
    public int Icon;

    /** Human readable description of the Group. */
    public String Description;
    
    //------------------------------------------------------------------//
    // Constructor and data transfer methods
    //------------------------------------------------------------------//
    public ReconMessageGroup()
    {
        //initialize variables
        groupID = 0;
        // Strings start empty rather than null. fromBundle and fromCursor overwrite them with
        // whatever the source holds, so a missing bundle key gives null.
        ResourceContext = new String();
        Icon = 0;
        Description = new String();
    }
    
    protected Bundle toBundle()
    {
        Bundle bundle = new Bundle();
        
        // The id goes under the shared _ID key, which fromBundle reads back into groupID.
        bundle.putInt(BundleKeys.KEY_INT_TABLE_ID, groupID);
        bundle.putString(BundleKeys.KEY_STR_GROUP_APK, ResourceContext);
        bundle.putInt(BundleKeys.KEY_INT_GROUP_ICON, Icon);
        bundle.putString(BundleKeys.KEY_STR_GROUP_TITLE, Description);
        
        return bundle;
    }
    
    protected static ReconMessageGroup fromBundle(Bundle b)
    {	
        ReconMessageGroup grp = new ReconMessageGroup();
        
        // Bundle.getInt returns 0 for a missing key, which matches the constructor's default.
        grp.groupID = b.getInt(BundleKeys.KEY_INT_TABLE_ID);
        grp.ResourceContext = b.getString(BundleKeys.KEY_STR_GROUP_APK);
        grp.Icon = b.getInt(BundleKeys.KEY_INT_GROUP_ICON);
        grp.Description = b.getString(BundleKeys.KEY_STR_GROUP_TITLE);
        
        return grp;
    }

    protected static ReconMessageGroup fromCursor(Cursor c)
    {
        ReconMessageGroup grp = new ReconMessageGroup();
    	
        // Column 0 is the row id. It is read as a long and cast to int, so a value above
        // Integer.MAX_VALUE would wrap.
        grp.groupID = (int)c.getLong(0);
        grp.ResourceContext = c.getString(RowsetIndices.GROUP_COLUMN_INDEX_APK);
        grp.Icon = c.getInt(RowsetIndices.GROUP_COLUMN_INDEX_ICON);
        grp.Description = c.getString(RowsetIndices.GROUP_COLUMN_INDEX_DESCRIPTION);
        
        return grp;
    }
    
    protected ContentValues toContentValues()
    {
        ContentValues values = new ContentValues();
        
        // No groupID is put, so these values carry only the descriptive fields.
        values.put("APK", ResourceContext);
        values.put("Description", Description);
        values.put("Icon", Icon);
        
        return values;
    }
}
