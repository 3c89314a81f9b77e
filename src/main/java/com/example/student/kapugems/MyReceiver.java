/*
 * Reacts to each broadcast it is registered for by printing the intent's data URI, data string and
 * action to standard output, then briefly showing the data URI in a toast.
 */
package com.example.student.kapugems;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("data " +intent.getData());
        System.out.println("data string" +intent.getDataString());
        System.out.println("data action" +intent.getAction());
        Toast.makeText(context, "Action: " + intent.getData(), Toast.LENGTH_SHORT).show();
    }
}
