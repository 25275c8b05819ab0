/*
 * Room entity for a local notification's title, text and display options.
 */
package com.zalroria.tasker.Dao

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class LocalNotify(
        val notifyTitle: String,
        val notifyText: String
) {
    /**
     * 0 counts as unset, so Room assigns a new id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var notifyRingtone: String = ""
    var notifyIcon: String = ""
    var notifyType: String = ""
    var autoRemove: Boolean = true
}
