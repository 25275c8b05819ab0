/*
 * Bottom-sheet dialog for an encryption password. It prefills the field from
 * ConfigManage.encPassword and, on save, hands the entered text to the callback or stores it
 * itself. When LocalEncryptKeySharing.readSharing returns a non-empty value, an import button
 * copies that value into the field. onCreateDialog makes the sheet open fully expanded.
 */
package com.zalroria.tasker.Dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.zalroria.tasker.ConfigManage
import com.zalroria.tasker.Providers.LocalEncryptKeySharing
import com.zalroria.tasker.R

import huynguyen.hlibs.java.A

/**
 * The caller receives the saved text through the callback's a method; the dialog does not store it
 * when a callback is given.
 */
class EncryptPassword(val callback: A<String>? = null) : BottomSheetDialogFragment() {

    /**
     * Assigned at the start of onCreateView, before any listener that reads it can run.
     */
    lateinit var configManage: ConfigManage

    companion object{
        const val TAG = "EncryptPassword"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View{
        // Created here rather than at construction because requireContext throws until the
        // fragment is attached.
        configManage = ConfigManage(requireContext())
        val view = inflater.inflate(R.layout.modal_encrypt_password, container, false)
        view.findViewById<TextInputEditText>(R.id.textPassword).setText(configManage.encPassword)
        view.findViewById<Button>(R.id.btn_save).setOnClickListener {
            // Passes whatever the field holds, even empty text, and then closes the sheet.
            // A sheet that the framework re-created (rotation, restored process) has no callback
            // and stores the password itself, as SyncSettings' callback does.
            (callback ?: A<String> { configManage.encPassword = it }).a(view.findViewById<TextInputEditText>(R.id.textPassword).text.toString())
            dismiss()
        }
        // Read once, when the view is built; a value shared later is not offered until the sheet
        // is opened again.
        val sharing = LocalEncryptKeySharing.readSharing(requireContext())
        if (sharing != ""){
            view.findViewById<Button>(R.id.btn_import).apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    // Only fills the field; nothing is saved until the save button is pressed.
                    view.findViewById<TextInputEditText>(R.id.textPassword).setText(sharing)
                }
            }
        }
        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Without this the sheet can open at its peek height rather than fully shown.
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return bottomSheetDialog
    }
}
