// Stand-in for the maker's HLibs library (huynguyen.hlibs), written from this app's calls.
package huynguyen.hlibs.android.dialog

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class DialogBuilder {
    companion object {
        /**
         * Builds and shows an alert dialog: builder sets it up (view, buttons), onCreated gets the
         * dialog before it shows, and a click on the positive button calls onPositive with that
         * button; the dialog closes only when onPositive returns true.
         */
        fun Build(
            context: Context,
            builder: (AlertDialog.Builder) -> Unit,
            onCreated: (AlertDialog) -> Unit,
            onPositive: (View) -> Boolean
        ): AlertDialog {
            val dialogBuilder = MaterialAlertDialogBuilder(context)
            builder(dialogBuilder)
            val dialog = dialogBuilder.create()
            onCreated(dialog)
            dialog.show()
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener {
                if (onPositive(it)) dialog.dismiss()
            }
            return dialog
        }
    }
}
