package com.zalroria.tasker.Providers

import android.content.Context
import android.net.Uri

/**
 * Reads the sync key another app on this device shares with this one through a content provider.
 */
object LocalEncryptKeySharing {
    private val SHARING_URI: Uri = Uri.parse("content://com.zalroria.keysharing/key")

    /**
     * The first column of the first row, or "" when no provider, no row or the query fails.
     */
    fun readSharing(context: Context): String {
        return try {
            context.contentResolver.query(SHARING_URI, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) ?: "" else ""
            } ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
