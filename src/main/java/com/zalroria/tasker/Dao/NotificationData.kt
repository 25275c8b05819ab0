/*
 * Holds a notification's title and text and reports whether both are empty.
 */
package com.zalroria.tasker.Dao

import android.text.TextUtils

class NotificationData(var title: String, var text: String) {
    val isEmpty: Boolean by lazy { TextUtils.isEmpty(title) && TextUtils.isEmpty(text) }
}
