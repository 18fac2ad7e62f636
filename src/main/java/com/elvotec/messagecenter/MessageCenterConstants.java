/*
 * Defines the codes shared by the client library and the Message Center service: completion
 * statuses carried in a reply's arg1, request codes put in Message.what, the response codes
 * derived from them, Bundle keys for packing groups, categories and notifications, cursor column
 * positions, and viewer intent extra names. Each response code is its request code plus 100, so
 * the ResponseHandler in ReconNotifyManager can switch on replies to the requests that
 * ReconNotifyManager and MessageCenterAdmin send. The nested classes hold only constants.
 */
package com.elvotec.messagecenter;

public class MessageCenterConstants
{
    //------------------------------------------------------------------//
    // Request and Response error codes
    //
    //------------------------------------------------------------------//
	public class CompletionCode
	{
		//SUCCESS
		static public final int STATUS_ERR_NONE  = 0;	
        
        //ERRORS
        static public final int STATUS_ERR_INTERNAL = -1;
        /**
         * Any nonzero arg1 in a reply makes ResponseHandler skip decoding and pass what, arg1 and
         * arg2 straight to onServerResponse, including these negative values.
         */
        static public final int STATUS_ERR_EXCEPTION = -2;
        
        /**
         * These values reach the client unchanged as the status argument of onServerResponse.
         */
        static public final int STATUS_ERR_GROUP_NOT_EXIST = -3;
        static public final int STATUS_ERR_CATEGORY_NOT_EXIST = -4;
	}
	
	//------------------------------------------------------------------//
	// Request messages codes. Return Code is result of adding 100 to 
	// request code.
	//------------------------------------------------------------------//	    
    protected class RequestCode
    {
    	//This is the Id of the first message used for the Message Center API
    	static final int MSG_ID_REQ_BASE	            = 0;  					
    	    	
    	/**
    	 * Request codes run consecutively from MSG_ID_REQ_BASE. Registering a group is 1 and
    	 * deleting a single category is 13.
    	 */
    	static final int MSG_ID_REQ_REGISTER_GROUP      = MSG_ID_REQ_BASE + 1;
    	static final int MSG_ID_REQ_REGISTER_CATEGORY   = MSG_ID_REQ_BASE + 2;    	
    	static final int MSG_ID_REQ_SEND_NOTIFICATION   = MSG_ID_REQ_BASE + 3;
    	/**
    	 * The groups query carries no payload. The categories query carries the group's bundle
    	 * from ReconMessageGroup.toBundle.
    	 */
    	static final int MSG_ID_REQ_QUERY_GROUPS        = MSG_ID_REQ_BASE + 4;
    	static final int MSG_ID_REQ_QUERY_CATEGORIES    = MSG_ID_REQ_BASE + 5;
    	    	
    	/**
    	 * Codes 6 to 13 are sent by MessageCenterAdmin. For the three notification deletes, arg1
    	 * carries the processed flag as 1 or 0.
    	 */
    	static final int MSG_ID_REQ_DELETE_NOTIFICATIONS                   = MSG_ID_REQ_BASE + 6;
    	static final int MSG_ID_REQ_DELETE_NOTIFICATIONS_FOR_GROUP         = MSG_ID_REQ_BASE + 7;
    	static final int MSG_ID_REQ_DELETE_NOTIFICATIONS_FOR_CATEGORY      = MSG_ID_REQ_BASE + 8;
    	static final int MSG_ID_REQ_DELETE_ALL_MESSAGE_GROUPS              = MSG_ID_REQ_BASE + 9;
    	static final int MSG_ID_REQ_DELETE_MESSAGE_GROUP                   = MSG_ID_REQ_BASE + 10;
    	static final int MSG_ID_REQ_DELETE_ALL_MESSAGE_CATEGORIES          = MSG_ID_REQ_BASE + 11;
    	/**
    	 * Deleting a group's categories (12) sends the group's bundle. Deleting one category (13)
    	 * sends the category's bundle.
    	 */
    	static final int MSG_ID_REQ_DELETE_MESSAGE_CATEGORIES_FOR_GROUP    = MSG_ID_REQ_BASE + 12;
    	static final int MSG_ID_REQ_DELETE_MESSAGE_CATEGORY                = MSG_ID_REQ_BASE + 13;
    }
    
	//------------------------------------------------------------------//
	// Response messages codes.
    // Requests: Return Code is result of adding 100 to request code.
    //
    // Broadcasts: use as is.
	//------------------------------------------------------------------//
    public class ResponseCode
    {	
    	/**
    	 * A reply's what is the request code plus 100. A group registration (1) is answered with
    	 * 101, and a category delete (13) with 113.
    	 */
    	static final int MSG_ID_RESP_BASE	            = 100;   	
    	    	
        /**
         * Register and send replies carry the stored object's bundle, which ResponseHandler
         * rebuilds with the matching fromBundle.
         */
        public static final int MSG_ID_RESP_REGISTER_GROUP    = MSG_ID_RESP_BASE + RequestCode.MSG_ID_REQ_REGISTER_GROUP;
        public static final int MSG_ID_RESP_REGISTER_CATEGORY = MSG_ID_RESP_BASE + RequestCode.MSG_ID_REQ_REGISTER_CATEGORY;
        public static final int MSG_ID_RESP_SEND_NOTIFICATION = MSG_ID_RESP_BASE + RequestCode.MSG_ID_REQ_SEND_NOTIFICATION;
        /**
         * Query replies hold an ArrayList of bundles under KEY_REGISTERED_GROUPS or
         * KEY_REGISTERED_CATEGORIES. For the categories reply, the same top-level bundle is also
         * read as the group.
         */
        public static final int MSG_ID_RESP_QUERY_GROUPS      = MSG_ID_RESP_BASE + RequestCode.MSG_ID_REQ_QUERY_GROUPS;
        public static final int MSG_ID_RESP_QUERY_CATEGORIES  = MSG_ID_RESP_BASE + RequestCode.MSG_ID_REQ_QUERY_CATEGORIES;
        
    	/**
    	 * ResponseHandler treats all eight delete replies alike and passes them to
    	 * onServerResponse without decoding any payload.
    	 */
    	public static final int MSG_ID_RESP_DELETE_NOTIFICATIONS                   = MSG_ID_RESP_BASE + RequestCode.MSG_ID_REQ_DELETE_NOTIFICATIONS;
    	public static final int MSG_ID_RESP_DELETE_NOTIFICATIONS_FOR_GROUP         = MSG_ID_RESP_BASE + RequestCode.MSG_ID_REQ_DELETE_NOTIFICATIONS_FOR_GROUP;
    	public static final int MSG_ID_RESP_DELETE_NOTIFICATIONS_FOR_CATEGORY      = MSG_ID_RESP_BASE + RequestCode.MSG_ID_REQ_DELETE_NOTIFICATIONS_FOR_CATEGORY;
    	public static final int MSG_ID_RESP_DELETE_ALL_MESSAGE_GROUPS              = MSG_ID_RESP_BASE + RequestCode.MSG_ID_REQ_DELETE_ALL_MESSAGE_GROUPS;
    	public static final int MSG_ID_RESP_DELETE_MESSAGE_GROUP                   = MSG_ID_RESP_BASE + RequestCode.MSG_ID_REQ_DELETE_MESSAGE_GROUP;
    	public static final int MSG_ID_RESP_DELETE_ALL_MESSAGE_CATEGORIES          = MSG_ID_RESP_BASE + RequestCode.MSG_ID_REQ_DELETE_ALL_MESSAGE_CATEGORIES;
    	public static final int MSG_ID_RESP_DELETE_MESSAGE_CATEGORIES_FOR_GROUP    = MSG_ID_RESP_BASE + RequestCode.MSG_ID_REQ_DELETE_MESSAGE_CATEGORIES_FOR_GROUP;
    	public static final int MSG_ID_RESP_DELETE_MESSAGE_CATEGORY                = MSG_ID_RESP_BASE + RequestCode.MSG_ID_REQ_DELETE_MESSAGE_CATEGORY;
           
        
        
        /**
         * 200 lies outside the 101 to 113 range, and ResponseHandler has no case for it. With a
         * zero status it is only logged as unrecognized; with a nonzero status it reaches
         * onServerResponse.
         */
        public static final int MSG_ID_RESP_INVALID_REQUEST = 200;
    }
    
    //------------------------------------------------------------------//
    // Message bundle keys.
    //
    //------------------------------------------------------------------//
    protected class BundleKeys
    {
        //== Enumeration of the bundle keys used for RegisterGroup request

        static final String KEY_INT_TABLE_ID            = "_ID";
        /**
         * ReconMessageGroup.toBundle and fromBundle write and read these group keys. The _ID key
         * above is shared by groups, categories and notifications.
         */
        static final String KEY_STR_GROUP_APK           = "GROUP_APK";
        /**
         * The group's Description travels under this key.
         */
        static final String KEY_STR_GROUP_TITLE         = "TITLE";
        static final String KEY_INT_GROUP_ICON          = "ICON";

        //== Enumeration of the bundle keys used for RegisterCategory request

        static final String KEY_INT_CATEGORY_GROUP                = "GROUP";
        /**
         * ReconMessageCategory.toBundle and fromBundle write and read these category keys.
         */
        static final String KEY_STR_CATEGORY_DESCRIPTION          = "DESCRIPTION";
        static final String KEY_BOOLEAN_CATEGORY_AGGREGATABLE     = "AGGREGATABLE";
        static final String KEY_STR_CATEGORY_HANDLER_NAME         = "HANDLERNAME";
        /**
         * In a bundle the handler Intent goes as a Parcelable. In the database it is kept as bytes
         * through MessageCenterUtilities.
         */
        static final String KEY_INTENT_CATEGORY_HANDLER_INTENT    = "HANDLERINTENT";
        static final String KEY_STR_CATEGORY_APK                  = "CATEGORY_APK";
        static final String KEY_INT_CATEGORY_SMALLICON            = "SMALLICON";  

        //== Enumeration of the bundle keys used for SendNotification request

        static final String KEY_INT_NOTIFICATION_CATEGORY       = "CATEGORY";
        /**
         * Priority is written as the enum ordinal and read back with MessagePriority.from, which
         * looks it up by mValue. The two agree because each constant's mValue equals its ordinal.
         */
        static final String KEY_ENUM_NOTIFICATION_PRIORITY      = "PRIORITY";
        static final String KEY_STR_NOTIFICATION_MESSAGE        = "MESSAGE";
        static final String KEY_INT_NOTIFICATION_ICON           = "ICON";
        static final String KEY_INTENT_NOTIFICATION_HANDLER     = "HANDLER";
        static final String KEY_BOOLEAN_NOTIFICATION_PROCESSED  = "PROCESSED";
        

        //== Other keys that are used in response to a query

        static final String KEY_REGISTERED_GROUPS = "BUNDLEGROUPS";
        /**
         * In query replies, each of these keys holds one bundle per group or per category.
         */
        static final String KEY_REGISTERED_CATEGORIES = "BUNDLECATEGORIES";
        

    }
    
    //------------------------------------------------------------------//
    // Integer indices for different categories of rowsets.
    //
    //------------------------------------------------------------------//
    protected class RowsetIndices
    {
    	/**
    	 * These are column positions in the cursors read by the fromCursor methods. Column 0 is
    	 * read directly as the row id, so each table's fields start at 1.
    	 */
    	static final int GROUP_COLUMN_INDEX_APK          = 1;
    	static final int GROUP_COLUMN_INDEX_ICON         = 2;
    	static final int GROUP_COLUMN_INDEX_DESCRIPTION  = 3; 
    	
    	/**
    	 * Category columns: ReconMessageCategory.fromCursor reads the handler intent column as a
    	 * blob and the aggregatable column as an int, where nonzero means true.
    	 */
    	static final int CATEGORY_COLUMN_INDEX_GROUP_ID         = 1;
    	static final int CATEGORY_COLUMN_INDEX_HANDLER_NAME     = 2;
    	static final int CATEGORY_COLUMN_INDEX_HANDLER_INTENT   = 3;
    	static final int CATEGORY_COLUMN_INDEX_APK              = 4;
    	static final int CATEGORY_COLUMN_INDEX_ICON             = 5;
    	static final int CATEGORY_COLUMN_INDEX_AGGREGATABLE     = 6;
    	static final int CATEGORY_COLUMN_INDEX_DESCRIPTION      = 7; 
    	
        /**
         * Notification columns: ReconNotification.fromCursor reads the handler intent column as a
         * blob and the processed column as an int, where nonzero means true.
         */
        static final int NOTIFICATION_COLUMN_INDEX_CATEGORY         = 1;  
        static final int NOTIFICATION_COLUMN_INDEX_PRIORITY         = 2;
        static final int NOTIFICATION_COLUMN_INDEX_MESSAGE          = 3;    
        /**
         * This column holds milliseconds since the epoch. toContentValues writes it from
         * System.currentTimeMillis, and fromCursor wraps it in a Date.
         */
        static final int NOTIFICATION_COLUMN_INDEX_TIMESTAMP        = 4;    
        static final int NOTIFICATION_COLUMN_INDEX_ICON             = 5;
        static final int NOTIFICATION_COLUMN_INDEX_HANDLER_INTENT   = 6;
        static final int NOTIFICATION_COLUMN_INDEX_PROCESSED        = 7;
    }
    
    
    //------------------------------------------------------------------//
    // Known intent extras for  a message Viewer
    //
    //------------------------------------------------------------------//
    protected class ViewerIntents
    {
        /**
         * Intent extra names for handing a group, category or notification to a message viewer.
         */
        static final String GROUP_INTENT        = "MessageGroup";
        static final String CATEGORY_INTENT     = "MessageCategory";
        static final String NOTIFICATION_INTENT = "MessageNotification";
    }
}
