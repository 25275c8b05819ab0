/*
 * On any broadcast that arrives with a non-null context, passes an intent for ModesService,
 * flagged FLAG_INCLUDE_STOPPED_PACKAGES, to HContext.startBackgroudService; the intent's action is
 * not checked.
 */
package com.zalroria.tasker.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import huynguyen.hlibs.android.HContext

class Bootup : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        context?.let {
            val serviceIntent = Intent(it, ModesService::class.java)
            serviceIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
            HContext.startBackgroudService(context, serviceIntent)
        }
    }
}
