/*
 * Starts Myservices whenever a broadcast reaches this receiver, and the service then runs one
 * background feed refresh.
 */
package com.weltelin.hollanigeria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
		Intent service1 = new Intent(context, Myservices.class);
		context.startService(service1);
    }
}
