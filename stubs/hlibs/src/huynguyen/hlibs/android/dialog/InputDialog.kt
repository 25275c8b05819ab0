// Stand-in for the maker's HLibs library (huynguyen.hlibs), written from this app's calls.
package huynguyen.hlibs.android.dialog

import android.content.Context
import android.widget.EditText
import android.widget.FrameLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class InputDialog {
    companion object {
        /**
         * Shows a message with an OK button.
         */
        fun Show(context: Context, title: String, message: String) {
            MaterialAlertDialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }

        /**
         * Asks to confirm; callback runs on OK, Cancel just closes.
         */
        fun Confirm(context: Context, title: String?, message: String?, callback: () -> Unit) {
            MaterialAlertDialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok) { _, _ -> callback() }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }

        /**
         * Asks to confirm a message without a title.
         */
        fun Confirm(context: Context, message: String, callback: () -> Unit) {
            Confirm(context, null, message, callback)
        }

        /**
         * Asks for a line of text, filled with defaultValue; OK passes the text to callback and
         * closes the dialog when callback returns true.
         */
        fun showGetStringInput(
            context: Context,
            title: String,
            defaultValue: String?,
            callback: (String?) -> Boolean
        ) {
            val input = EditText(context)
            input.setSingleLine()
            input.setText(defaultValue)
            val space = (20 * context.resources.displayMetrics.density).toInt()
            val frame = FrameLayout(context)
            frame.setPadding(space, space / 2, space, 0)
            frame.addView(input)
            DialogBuilder.Build(context, {
                it.setTitle(title)
                it.setView(frame)
                it.setPositiveButton(android.R.string.ok, null)
                it.setNegativeButton(android.R.string.cancel, null)
            }, {}, {
                callback(input.text.toString())
            })
        }
    }
}
