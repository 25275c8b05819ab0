/*
 * Shows a cancelable four-key PIN pad and passes each four-digit entry to a check supplied by the
 * caller. Every key listener appends its digit to the shared display text. Once four digits are
 * present, the callback decides whether the dialog is dismissed, and the entry is cleared either
 * way.
 */
package com.zalroria.tasker.utils

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zalroria.tasker.R
import huynguyen.hlibs.java.F1

class SimpleLock {
    companion object {
        fun showLockDialog(context: Context,title:String?, callback: F1<Boolean, String>) {

            val builder = MaterialAlertDialogBuilder(context)
            builder.setTitle(title)
            // Inflated with no parent, so the dialog hosts the view through setView.
            val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_simple_lock,
                null)
            builder.setView(view)

            val passwordShow = view.findViewById<TextView>(R.id.password_show)
            val button1 = view.findViewById<Button>(R.id.button_1)
            val button2 = view.findViewById<TextView>(R.id.button_2)
            val button3 = view.findViewById<TextView>(R.id.button_3)
            val button4 = view.findViewById<TextView>(R.id.button_4)

            val alertDialog = builder.create()
            // A back press or an outside tap closes the dialog without calling the callback, so
            // callers get no result for a cancel.
            alertDialog.setCancelable(true)
            alertDialog.setCanceledOnTouchOutside(true)

            // Pressing 1, 2, 3, 4 builds "1234". At length four the callback gets "1234", a true
            // result dismisses the dialog, and the text resets so a rejected code starts over.
            button1.setOnClickListener {
                passwordShow.text = passwordShow.text.toString() + "1"
                if(passwordShow.text.length>=4){
                    if(callback.f(passwordShow.text.toString())){
                        alertDialog.dismiss()
                    }
                    passwordShow.text = ""
                }

            }
            // The four listeners differ only in the digit they append.
            button2.setOnClickListener {
                passwordShow.text = passwordShow.text.toString() + "2"
                if(passwordShow.text.length>=4){
                    if(callback.f(passwordShow.text.toString())){
                        alertDialog.dismiss()
                    }
                    passwordShow.text = ""

                }
            }
            button3.setOnClickListener {

                passwordShow.text = passwordShow.text.toString() + "3"
                if(passwordShow.text.length>=4){
                    if(callback.f(passwordShow.text.toString())){
                        alertDialog.dismiss()
                    }
                    passwordShow.text = ""

                }
            }
            button4.setOnClickListener {

                passwordShow.text = passwordShow.text.toString() + "4"
                if(passwordShow.text.length>=4){
                    if(callback.f(passwordShow.text.toString())){
                        alertDialog.dismiss()
                    }
                    passwordShow.text = ""

                }
            }
            // Shown last, so every listener is attached before any input arrives.
            alertDialog.show()
        }
    }
}
