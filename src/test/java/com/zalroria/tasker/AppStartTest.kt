package com.zalroria.tasker

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.zalroria.tasker.services.ModesService
import com.zalroria.tasker.ui.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appOpensDatabaseLoadsListsAndStartsModesService() {
        val app = ApplicationProvider.getApplicationContext<App>()
        assertEquals(12, App.db.openHelper.readableDatabase.version)
        assertTrue(App.listAction.isEmpty() && App.listTags.isEmpty() && App.listScenes.isEmpty())
        assertEquals(ModesService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun launcherIntentOpensDashboard() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val found = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo
        assertEquals(DashboardActivity::class.java.name, found.targetActivity ?: found.name)
        val activity = Robolectric.buildActivity(DashboardActivity::class.java, launch).setup().get()
        assertFalse(activity.isFinishing)
    }

    @Test
    fun everyScreenOpens() {
        val screens = listOf(
            DashboardActivity::class.java, com.zalroria.tasker.ui.HttpAction::class.java,
            com.zalroria.tasker.ui.NFCTags::class.java, com.zalroria.tasker.ui.LocalNotifyActivity::class.java,
            com.zalroria.tasker.ui.DeviceStatusManage::class.java, com.zalroria.tasker.ui.DeviceActionsManage::class.java,
            com.zalroria.tasker.ui.NotifyScenesActivity::class.java, com.zalroria.tasker.ui.WOLComputerManage::class.java,
            com.zalroria.tasker.ui.Settings::class.java, com.zalroria.tasker.ui.SettingUi.OtherSettings::class.java,
            com.zalroria.tasker.ui.SyncSettings::class.java, com.zalroria.tasker.ui.SettingUi.DeviceSettings::class.java,
            com.zalroria.tasker.ui.Foxgram::class.java, UnlockActivity::class.java, MainActivity::class.java
        )
        TestCloud(ApplicationProvider.getApplicationContext()).use {
            for (screen in screens) {
                val activity = Robolectric.buildActivity(screen).setup().get()
                assertTrue(screen.name, activity.window.decorView.findViewById<android.view.View>(android.R.id.content) != null)
            }
        }
    }
}
