/*
 * Keeps the app's settings in the default SharedPreferences and caches most of them in companion
 * fields that every ConfigManage instance shares. The first instance created in a process calls
 * updateKey() with no argument to fill that cache, and later reads of the cached properties return
 * it without touching storage. Each update method or setter writes the companion field first, then
 * queues the preference write with apply(), so the new value is visible at once. The
 * close-when-done, confirm-action and encryption-password values are read straight from
 * preferences on each call instead.
 */
package com.zalroria.tasker

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import huynguyen.hlibs.android.helper.Random

class ConfigManage(var context: Context) {
    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * _loaded is a companion flag, so only the first construction in a process does the full
     * reload. Preference changes made later must reach the cache through updateKey(key) or the
     * update methods.
     */
    init {
        if (!_loaded) {
            updateKey()
            _loaded = true
        }
    }

    fun getInt(confKey: String): Int {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(confKey, 0)
    }

    /**
     * Treats an absent key as true, unlike getBool, which defaults to false.
     */
    fun getBoolTrue(confKey: String): Boolean {
        return sharedPreferences.getBoolean(confKey, true)
    }

    fun getBool(confKey: String): Boolean {
        return sharedPreferences.getBoolean(confKey, false)
    }

    fun setBool(confKey: String, value: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(confKey, value)
        editor.apply()
    }

    /**
     * Returns an empty string for an absent key, so callers never receive null.
     */
    fun getString(confKey: String): String {
        return sharedPreferences.getString(confKey, "").orEmpty()
    }


    fun getLong(confKey: String): Long {
        return sharedPreferences.getLong(confKey, 0)
    }

    fun setInt(confKey: String, value: Int) {
        val editor = sharedPreferences.edit()
        editor.putInt(confKey, value)
        editor.apply()
    }

    fun setString(confKey: String, value: String) {
        val editor = sharedPreferences.edit()
        editor.putString(confKey, value)
        editor.apply()
    }

    /**
     * With a null keyName every cached entry is reloaded. With a key name only the matching branch
     * runs, so updateKey("swipeSyncConf") re-reads SWIPE_SYNC alone. A name that matches no branch
     * changes nothing beyond the log line.
     */
    fun updateKey(keyName: String? = null) {
        Log.e(context.packageName, "Settings reloaded!")

        if (keyName == null || keyName == context.getString(huynguyen.hlibs.R.string.hconf_acra)) {
            forceAcra = getBool(context.getString(huynguyen.hlibs.R.string.hconf_acra))
        }
        if (keyName == null || keyName == notifySyncConf) {
            NOTIFY_SYNC = getBool(notifySyncConf)
        }
        // Reads the stored flag and writes the same value back, which stores an explicit false
        // when the key was absent.
        if (keyName == null || keyName == _CLOSE_WHEN_DONE_KEY) {
            setCloseWhenDone(getBool(_CLOSE_WHEN_DONE_KEY))
        }
        // Because getBoolTrue defaults to true, the first full reload stores true for an unset
        // confirm action, and getConfirmAction then reads true despite its own false default.
        if (keyName == null || keyName == _CONFIRM_ACTION_KEY) {
            setConfirmAction(getBoolTrue(_CONFIRM_ACTION_KEY))
        }
        if (keyName == null || keyName == statusSyncConf) {
            STATUS_SYNC = getBool(statusSyncConf)
        }
        // Applies the theme at once. Forced light uses MODE_NIGHT_NO; otherwise devices below API
        // 28 are put in dark mode and newer ones follow the system setting.
        if (keyName == null || keyName == context.getString(R.string.conf_force_light)) {
            forceLight = getBool(context.getString(R.string.conf_force_light))
            if (forceLight) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                }
            }
        }
        if (keyName == null || keyName == context.getString(R.string.conf_device_name)) {
            _customDeviceName = getString(context.getString(R.string.conf_device_name))
        }
        if (keyName == null || keyName == preFirebaseTokenConf) {
            PRE_FIREBASE_TOKEN = getString(preFirebaseTokenConf)
        }
        if (keyName == null || keyName == syncTokenConf) {
            APP_SYNC_TOKEN = getString(syncTokenConf)
        }
        if (keyName == null || keyName == appIconConf) {
            APP_ICON = getString(appIconConf)
        }
        if (keyName == null || keyName == changeTokenConf) {
            CHANGE_TOKEN = getLong(changeTokenConf)
        }
        if (keyName == null || keyName == swipeSyncConf) {
            SWIPE_SYNC = getBool(swipeSyncConf)
        }
        if (keyName == null || keyName == altWakelockConf) {
            ALT_WAKE_LOCK = getBool(altWakelockConf)
        }
        if (keyName == null || keyName == context.getString(R.string.conf_show_smartthing_icon)) {
            showSmarthingIcon = getBool(context.getString(R.string.conf_show_smartthing_icon))
        }
        if (keyName == null || keyName == context.getString(R.string.conf_allow_dashboard_notify)) {
            showShowDashboardNotify = getBoolTrue(context.getString(R.string.conf_allow_dashboard_notify))
        }
    }

    /**
     * The var fields here are process-wide. Their starting values apply only until updateKey()
     * runs from the first constructor.
     */
    companion object {
        const val preFirebaseTokenConf = "preFirebaseTokenConf"
        const val _CONFIRM_ACTION_KEY = "confirmAction"
        const val _CLOSE_WHEN_DONE_KEY = "closeWhenDone"
        const val KEY_SYNC_TOKEN = "KEY_SYNC_TOKEN"
        private const val notifySyncConf = "notifySyncConf"
        private const val statusSyncConf = "statusSyncConf"
        private const val syncTokenConf = "syncTokenConf"
        private const val appIconConf = "appIconConf"
        private const val changeTokenConf = "changeTokenConf"
        private const val swipeSyncConf = "swipeSyncConf"
        private const val altWakelockConf = "altWakelockConf"
        private const val encPassConf = "encPassConf"

        private var PRE_FIREBASE_TOKEN = ""
        var forceLight = false
        private var _loaded = false
        private var NOTIFY_SYNC = false
        private var STATUS_SYNC = false
        private var ALT_WAKE_LOCK = false
        private var SWIPE_SYNC = false
        private var APP_SYNC_TOKEN = ""
        private var APP_ICON = ""
        private var CHANGE_TOKEN: Long = 0
        var forceAcra = false
        var isAutoDismiss = false
        var showSmarthingIcon = false
        var showShowDashboardNotify = false
        val preFirebaseToken: String
            get() = PRE_FIREBASE_TOKEN

        var _customDeviceName = ""

        /**
         * Uses the stored custom device name when it is non-empty; otherwise it builds
         * "BRAND-MODEL" from Build.
         */
        val deviceName: String
            get() = if (_customDeviceName != "") _customDeviceName else Build.BRAND + "-" + Build.MODEL
        val syncName: String
            get() = Build.BRAND + "-" + Build.MODEL
    }

    val statusSync: Boolean
        get() = STATUS_SYNC

    fun updateStatusSync(data: Boolean = true) {
        STATUS_SYNC = data
        val editor = sharedPreferences.edit()
        editor.putBoolean(statusSyncConf, STATUS_SYNC)
        editor.apply()
    }

    fun updateNotifySync(data: Boolean = true) {
        NOTIFY_SYNC = data
        val editor = sharedPreferences.edit()
        editor.putBoolean(notifySyncConf, NOTIFY_SYNC)
        editor.apply()
    }

    /**
     * Stamps the current wall-clock time in milliseconds; the overload below stores a
     * caller-supplied time instead.
     */
    fun updateChangeToken() {
        CHANGE_TOKEN = System.currentTimeMillis()
        val editor = sharedPreferences.edit()
        editor.putLong(changeTokenConf, CHANGE_TOKEN)
        editor.apply()
    }

    fun updateChangeToken(time: Long) {
        CHANGE_TOKEN = time
        val editor = sharedPreferences.edit()
        editor.putLong(changeTokenConf, CHANGE_TOKEN)
        editor.apply()
    }

    val notifySync: Boolean
        get() = NOTIFY_SYNC

    /**
     * Creates the token lazily. The first read that finds it empty generates one with
     * Random.getRandomString(128), caches it and persists it, so later reads, including those
     * after a restart, return the same value.
     */
    val syncToken: String
        get() {
            if (APP_SYNC_TOKEN == "") {
                APP_SYNC_TOKEN = Random.getRandomString(128)
                val editor = sharedPreferences.edit()
                editor.putString(syncTokenConf, APP_SYNC_TOKEN)
                editor.apply()
            }
            return APP_SYNC_TOKEN
        }

    var appIcon: String
        get() = APP_ICON
        set(icon) {
            APP_ICON = icon
            val editor = sharedPreferences.edit()
            editor.putString(appIconConf, APP_ICON)
            // commit() writes synchronously before returning, unlike the apply() used everywhere
            // else in this class.
            editor.commit()
        }
    val changeToken: Long
        get() = CHANGE_TOKEN
    /**
     * This instance property shadows the companion deviceName inside the class; it ignores the
     * custom name and appends Build.DEVICE to "BRAND-MODEL".
     */
    val deviceName: String
        get() = Build.BRAND + "-" + Build.MODEL + "-" + Build.DEVICE

    val swipeSync: Boolean
        get() = SWIPE_SYNC

    fun updateSwipeSync(data: Boolean = true) {
        SWIPE_SYNC = data
        val editor = sharedPreferences.edit()
        editor.putBoolean(swipeSyncConf, SWIPE_SYNC)
        editor.apply()
    }

    val altWakeLock: Boolean
        get() = ALT_WAKE_LOCK

    fun updateAltWakeLock(data: Boolean = true) {
        ALT_WAKE_LOCK = data
        val editor = sharedPreferences.edit()
        editor.putBoolean(altWakelockConf, ALT_WAKE_LOCK)
        editor.apply()
    }

    /**
     * Returns the token it was given after caching it and queuing the write.
     */
    fun setPreFirebaseToken(token: String): String {
        PRE_FIREBASE_TOKEN = token
        val editor = sharedPreferences.edit()
        editor.putString(preFirebaseTokenConf, PRE_FIREBASE_TOKEN)
        editor.apply()
        Log.e(context.packageName, "Token updated")
        return PRE_FIREBASE_TOKEN
    }

    /**
     * Not cached; each read goes to preferences and returns an empty string when nothing is
     * stored.
     */
    var encPassword: String set(value) {
        val editor = sharedPreferences.edit()
        editor.putString(encPassConf, value)
        editor.apply()
    }

    get() {
        val pass = sharedPreferences.getString(encPassConf, "")
        return pass.orEmpty()
    }

    fun getCloseWhenDone(): Boolean {
        return sharedPreferences.getBoolean(_CLOSE_WHEN_DONE_KEY, false)
    }

    fun setCloseWhenDone(value: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(_CLOSE_WHEN_DONE_KEY, value)
        editor.apply()
    }

    /**
     * Reads preferences directly rather than a cache, with false as the default when the key is
     * absent.
     */
    fun getConfirmAction(): Boolean {
        return sharedPreferences.getBoolean(_CONFIRM_ACTION_KEY, false)
    }

    fun setConfirmAction(value: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(_CONFIRM_ACTION_KEY, value)
        editor.apply()
    }
}
