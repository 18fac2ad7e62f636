/*
 * Converts a handler Intent to the bytes stored in the tables and back again, going through a
 * Parcel each way. The parcel is recycled in finally, so a failure does not leak it.
 */
package com.elvotec.messagecenter;

import android.content.Intent;
import android.os.Parcel;

/**
 * Turns a handler Intent into the bytes that the Message Center's tables store, and back.
 */
public class MessageCenterUtilities
{
    public static byte[] IntentToBytes(Intent intent)
    {
        Parcel parcel = Parcel.obtain();
        try
        {
            intent.writeToParcel(parcel, 0);
            return parcel.marshall();
        }
        finally
        {
            parcel.recycle();
        }
    }

    /**
     * A row stored without an Intent holds null, which is read back as null.
     */
    public static Intent BytesToIntent(byte[] bytes)
    {
        if ( bytes == null )
            return null;

        Parcel parcel = Parcel.obtain();
        try
        {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the read position at the end of the data, so it is reset before
            // the Intent is read.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        }
        finally
        {
            parcel.recycle();
        }
    }
}
