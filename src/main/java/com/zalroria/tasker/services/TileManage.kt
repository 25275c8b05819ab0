package com.zalroria.tasker.services

import android.graphics.drawable.Icon
import android.service.quicksettings.TileService
import com.zalroria.tasker.App
import com.zalroria.tasker.ui.DeviceStatusManage

/**
 * Quick-settings tile showing the current mode. FirebaseReceiver asks for a refresh with
 * TileService.requestListeningState, which ends in onStartListening.
 */
class TileManage : TileService() {
    override fun onStartListening() {
        super.onStartListening()
        val tile = qsTile ?: return
        tile.label = App.currentText
        tile.icon = Icon.createWithResource(this, DeviceStatusManage.getIconByName(App.iconSet))
        tile.updateTile()
    }
}
