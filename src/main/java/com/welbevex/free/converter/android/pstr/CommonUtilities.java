package com.welbevex.free.converter.android.pstr;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {
    
    // registration url on the server
    static final String SERVER_URL = "http://vendor.example/new_gcm/register.php";
    
    // GCM sender id
    static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
   
    static final String TAG = "Example Vendor GCM";
    
    static final String DISPLAY_MESSAGE_ACTION = "com.frontlink.DISPLAY_MESSAGE";
   
    static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     * 
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // The broadcast is implicit and keyed only by DISPLAY_MESSAGE_ACTION. Receivers must
        // register for that action and read the text from EXTRA_MESSAGE.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
