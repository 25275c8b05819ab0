/*
 * Room entity for a dashboard entry linked to an action through action_id, with lock state, sort
 * position and icon name kept outside the constructor.
 */
package com.zalroria.tasker.Dao

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Dashboard(
        val dashboard_name: String,
        val dashboard_action: String,
        val action_id: Int,// id of action link to this dashboard
        val dashboard_action_type: Int
) {
    @PrimaryKey(autoGenerate = true)
    var _id: Int? = null
    var isLock: Boolean = false
    var indexNumber: Int = 0
    var iconName: String = ""
}
