/*
 * Logs the user off through a new UserApplication on every broadcast that carries a non-null
 * context, without reading the intent.
 */
package com.torsarix.experience.userapp.fonsdk.jobs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.torsarix.experience.userapp.UserApplication

class PassExpiredAlarmBroadcastReceiver : BroadcastReceiver(){
     override fun onReceive(context: Context?, intent: Intent?) {
         if(context!=null){
             UserApplication().logoff(context)
         }
     }
}
