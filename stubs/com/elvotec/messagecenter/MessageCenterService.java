/*
 * Stand-in for the Message Center service, another program that can't be had here. It answers the
 * library's requests over a Messenger and keeps its rows in an in-memory SQLite database, written
 * with the library's own toContentValues and read back with its fromCursor.
 */
package com.elvotec.messagecenter;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.elvotec.messagecenter.MessageCenterConstants.BundleKeys;
import com.elvotec.messagecenter.MessageCenterConstants.CompletionCode;
import com.elvotec.messagecenter.MessageCenterConstants.RequestCode;
import com.elvotec.messagecenter.MessageCenterConstants.ResponseCode;

import java.util.ArrayList;
import java.util.Objects;

public class MessageCenterService extends Service
{
    static final String TAG = MessageCenterService.class.getSimpleName();

    static final String TABLE_GROUPS        = "groups";
    static final String TABLE_CATEGORIES    = "categories";
    static final String TABLE_NOTIFICATIONS = "notifications";

    private SQLiteDatabase mDb;
    private Messenger mMessenger;

    @Override
    public void onCreate()
    {
        super.onCreate();
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE " + TABLE_GROUPS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, APK TEXT, Icon INTEGER, Description TEXT)");
        mDb.execSQL("CREATE TABLE " + TABLE_CATEGORIES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, GroupID INTEGER, HandlerName TEXT,"
                + " HandlerIntent BLOB, APK TEXT, Icon INTEGER, Aggregatable INTEGER, Description TEXT)");
        mDb.execSQL("CREATE TABLE " + TABLE_NOTIFICATIONS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, CategoryID INTEGER, Priority INTEGER,"
                + " Text TEXT, Timestamp INTEGER, Icon INTEGER, Handler BLOB, Processed INTEGER)");
        mMessenger = new Messenger(new RequestHandler());
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return mMessenger.getBinder();
    }

    @Override
    public void onDestroy()
    {
        mDb.close();
        super.onDestroy();
    }

    @SuppressLint("HandlerLeak")
    class RequestHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            Message reply = Message.obtain(null, ResponseCode.MSG_ID_RESP_BASE + msg.what);
            try
            {
                reply.arg1 = handleRequest(msg, reply);
            }
            catch (Exception e)
            {
                Log.e(TAG, "Request " + msg.what + " failed", e);
                reply.arg1 = CompletionCode.STATUS_ERR_EXCEPTION;
            }

            try
            {
                msg.replyTo.send(reply);
            }
            catch (RemoteException e)
            {
                Log.e(TAG, "Reply " + reply.what + " not delivered", e);
            }
        }
    }

    /**
     * Handles one request, filling in the reply's data and count. Returns the reply's status.
     */
    int handleRequest(Message msg, Message reply)
    {
        Bundle data = msg.getData();

        switch (msg.what)
        {
            case RequestCode.MSG_ID_REQ_REGISTER_GROUP:
            {
                ReconMessageGroup grp = ReconMessageGroup.fromBundle(data);
                for (ReconMessageGroup stored : queryGroups(null, null))
                {
                    if ( Objects.equals(stored.ResourceContext, grp.ResourceContext) && Objects.equals(stored.Description, grp.Description) )
                    {
                        reply.setData(stored.toBundle());
                        return CompletionCode.STATUS_ERR_NONE;
                    }
                }
                long id = mDb.insertOrThrow(TABLE_GROUPS, null, grp.toContentValues());
                reply.setData(findGroup(id).toBundle());
                return CompletionCode.STATUS_ERR_NONE;
            }
            case RequestCode.MSG_ID_REQ_REGISTER_CATEGORY:
            {
                ReconMessageCategory cat = ReconMessageCategory.fromBundle(data);
                if ( findGroup(cat.GroupID) == null )
                    return CompletionCode.STATUS_ERR_GROUP_NOT_EXIST;

                for (ReconMessageCategory stored : queryCategories("GroupID = ?", String.valueOf(cat.GroupID)))
                {
                    if ( Objects.equals(stored.Description, cat.Description) )
                    {
                        reply.setData(stored.toBundle());
                        return CompletionCode.STATUS_ERR_NONE;
                    }
                }
                long id = mDb.insertOrThrow(TABLE_CATEGORIES, null, cat.toContentValues());
                reply.setData(queryCategories("_id = ?", String.valueOf(id)).get(0).toBundle());
                return CompletionCode.STATUS_ERR_NONE;
            }
            case RequestCode.MSG_ID_REQ_SEND_NOTIFICATION:
            {
                ReconNotification not = ReconNotification.fromBundle(data);
                if ( queryCategories("_id = ?", String.valueOf(not.Category)).isEmpty() )
                    return CompletionCode.STATUS_ERR_CATEGORY_NOT_EXIST;

                long id = mDb.insertOrThrow(TABLE_NOTIFICATIONS, null, not.toContentValues());
                Cursor c = mDb.query(TABLE_NOTIFICATIONS, null, "_id = ?", new String[] { String.valueOf(id) }, null, null, null);
                try
                {
                    c.moveToFirst();
                    reply.setData(ReconNotification.fromCursor(c).toBundle());
                }
                finally
                {
                    c.close();
                }
                return CompletionCode.STATUS_ERR_NONE;
            }
            case RequestCode.MSG_ID_REQ_QUERY_GROUPS:
            {
                ArrayList<Bundle> groups = new ArrayList<Bundle>();
                for (ReconMessageGroup grp : queryGroups(null, null))
                    groups.add(grp.toBundle());

                Bundle b = new Bundle();
                b.putParcelableArrayList(BundleKeys.KEY_REGISTERED_GROUPS, groups);
                reply.setData(b);
                return CompletionCode.STATUS_ERR_NONE;
            }
            case RequestCode.MSG_ID_REQ_QUERY_CATEGORIES:
            {
                ReconMessageGroup grp = findGroup(ReconMessageGroup.fromBundle(data).groupID);
                if ( grp == null )
                    return CompletionCode.STATUS_ERR_GROUP_NOT_EXIST;

                ArrayList<Bundle> categories = new ArrayList<Bundle>();
                for (ReconMessageCategory cat : queryCategories("GroupID = ?", String.valueOf(grp.groupID)))
                    categories.add(cat.toBundle());

                Bundle b = grp.toBundle();
                b.putParcelableArrayList(BundleKeys.KEY_REGISTERED_CATEGORIES, categories);
                reply.setData(b);
                return CompletionCode.STATUS_ERR_NONE;
            }
            case RequestCode.MSG_ID_REQ_DELETE_NOTIFICATIONS:
            {
                reply.arg2 = deleteNotifications(msg.arg1, null, null);
                return CompletionCode.STATUS_ERR_NONE;
            }
            case RequestCode.MSG_ID_REQ_DELETE_NOTIFICATIONS_FOR_GROUP:
            {
                reply.arg2 = deleteNotifications(msg.arg1, "CategoryID IN (SELECT _id FROM " + TABLE_CATEGORIES + " WHERE GroupID = ?)",
                        String.valueOf(ReconMessageGroup.fromBundle(data).groupID));
                return CompletionCode.STATUS_ERR_NONE;
            }
            case RequestCode.MSG_ID_REQ_DELETE_NOTIFICATIONS_FOR_CATEGORY:
            {
                reply.arg2 = deleteNotifications(msg.arg1, "CategoryID = ?", String.valueOf(ReconMessageCategory.fromBundle(data).categoryID));
                return CompletionCode.STATUS_ERR_NONE;
            }
            case RequestCode.MSG_ID_REQ_DELETE_ALL_MESSAGE_GROUPS:
            {
                reply.arg2 = mDb.delete(TABLE_GROUPS, null, null);
                return CompletionCode.STATUS_ERR_NONE;
            }
            case RequestCode.MSG_ID_REQ_DELETE_MESSAGE_GROUP:
            {
                reply.arg2 = mDb.delete(TABLE_GROUPS, "_id = ?", new String[] { String.valueOf(ReconMessageGroup.fromBundle(data).groupID) });
                return CompletionCode.STATUS_ERR_NONE;
            }
            case RequestCode.MSG_ID_REQ_DELETE_ALL_MESSAGE_CATEGORIES:
            {
                reply.arg2 = mDb.delete(TABLE_CATEGORIES, null, null);
                return CompletionCode.STATUS_ERR_NONE;
            }
            case RequestCode.MSG_ID_REQ_DELETE_MESSAGE_CATEGORIES_FOR_GROUP:
            {
                reply.arg2 = mDb.delete(TABLE_CATEGORIES, "GroupID = ?", new String[] { String.valueOf(ReconMessageGroup.fromBundle(data).groupID) });
                return CompletionCode.STATUS_ERR_NONE;
            }
            case RequestCode.MSG_ID_REQ_DELETE_MESSAGE_CATEGORY:
            {
                reply.arg2 = mDb.delete(TABLE_CATEGORIES, "_id = ?", new String[] { String.valueOf(ReconMessageCategory.fromBundle(data).categoryID) });
                return CompletionCode.STATUS_ERR_NONE;
            }
            default:
            {
                reply.what = ResponseCode.MSG_ID_RESP_INVALID_REQUEST;
                return CompletionCode.STATUS_ERR_NONE;
            }
        }
    }

    /**
     * Deletes the notifications in scope (all when scope is null). With deleteProcessed 0 the
     * processed ones are kept.
     */
    private int deleteNotifications(int deleteProcessed, String scope, String arg)
    {
        String where = (deleteProcessed == 1) ? scope : ((scope == null) ? "" : scope + " AND ") + "Processed = 0";
        return mDb.delete(TABLE_NOTIFICATIONS, where, arg == null ? null : new String[] { arg });
    }

    private ReconMessageGroup findGroup(long id)
    {
        ArrayList<ReconMessageGroup> groups = queryGroups("_id = ?", String.valueOf(id));
        return groups.isEmpty() ? null : groups.get(0);
    }

    private ArrayList<ReconMessageGroup> queryGroups(String selection, String arg)
    {
        ArrayList<ReconMessageGroup> groups = new ArrayList<ReconMessageGroup>();
        Cursor c = mDb.query(TABLE_GROUPS, null, selection, arg == null ? null : new String[] { arg }, null, null, "_id");
        try
        {
            while (c.moveToNext())
                groups.add(ReconMessageGroup.fromCursor(c));
        }
        finally
        {
            c.close();
        }
        return groups;
    }

    private ArrayList<ReconMessageCategory> queryCategories(String selection, String arg)
    {
        ArrayList<ReconMessageCategory> categories = new ArrayList<ReconMessageCategory>();
        Cursor c = mDb.query(TABLE_CATEGORIES, null, selection, new String[] { arg }, null, null, "_id");
        try
        {
            while (c.moveToNext())
                categories.add(ReconMessageCategory.fromCursor(c));
        }
        finally
        {
            c.close();
        }
        return categories;
    }
}
