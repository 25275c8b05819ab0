/*
 * Reads the title and text of a posted notification into a NotificationData, and converts images
 * to Base64 strings and back so they can be kept as text. Drawables are first drawn onto a bitmap
 * before encoding.
 */
package com.zalroria.tasker.utils

import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.Base64
import com.zalroria.tasker.Dao.NotificationData
import java.io.ByteArrayOutputStream

object NotificationParser {

    /**
     * Only the title and text extras are read; packagename and context do not change the result.
     */
    fun parse(
        notification: Notification,
        packagename: String,
        context: Context
    ): NotificationData {
        val extras = notification.extras
        val title: String? = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()
        val text: String? = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()
        // Missing extras become empty strings, so a notification with only a title yields
        // NotificationData(title, "").
        return NotificationData(title ?: "", text ?: "")
    }

    fun getBitmapFromBitmap(bitmap: Bitmap): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        // JPEG at quality 100 drops any alpha channel, unlike the PNG path below.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
    }

    fun getBitmapFromDrawable(drawable: Drawable): String {
        // The bitmap takes the drawable's intrinsic size; a drawable without one reports -1, which
        // createBitmap rejects with an exception.
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
    }

    fun getDrawableFromString(data: String): Bitmap {
        val decoded: ByteArray = Base64.decode(data, 0)

        // Decodes the output of either encoder, since BitmapFactory tells JPEG from PNG by the
        // bytes.
        return BitmapFactory.decodeByteArray(decoded, 0, decoded.size)
    }

}
