/*
 * Binds the dialog_add_wol_computer layout's three text fields to final fields, so a dialog can
 * read a computer's entries directly. inflate creates the view tree and calls bind. bind checks
 * IP, MAC and name in that order. A complete tree gives an instance; otherwise bind throws
 * NullPointerException naming the first field not found.
 */
package com.zalroria.tasker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.zalroria.tasker.R;

/**
 * Holds the views of R.layout.dialog_add_wol_computer: the computer's name, MAC and IP fields. All
 * are required.
 */
public final class DialogAddWolComputerBinding implements ViewBinding {
  /**
   * Returned by getRoot. It must be a LinearLayout, because bind casts to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The fields hold the views only. Any text is read from them by callers, and nothing here checks
   * its format.
   */
  @NonNull
  public final TextInputEditText textComputerIp;

  @NonNull
  public final TextInputEditText textComputerMac;

  @NonNull
  public final TextInputEditText textComputerName;

  private DialogAddWolComputerBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText textComputerIp, @NonNull TextInputEditText textComputerMac,
      @NonNull TextInputEditText textComputerName) {
    this.rootView = rootView;
    this.textComputerIp = textComputerIp;
    this.textComputerMac = textComputerMac;
    this.textComputerName = textComputerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddWolComputerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddWolComputerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches with addView only on request. A non-null parent still gives
    // the root proper layout params. attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_add_wol_computer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddWolComputerBinding bind(@NonNull View rootView) {
    // id always tracks the lookup in progress, so the exception below reports the first missing
    // view.
    int id;
    missingId: {
      // Field names follow the resource IDs. For example, text_computer_ip becomes textComputerIp.
      id = R.id.text_computer_ip;
      TextInputEditText textComputerIp = ViewBindings.findChildViewById(rootView, id);
      if (textComputerIp == null) {
        break missingId;
      }

      id = R.id.text_computer_mac;
      TextInputEditText textComputerMac = ViewBindings.findChildViewById(rootView, id);
      if (textComputerMac == null) {
        break missingId;
      }

      id = R.id.text_computer_name;
      TextInputEditText textComputerName = ViewBindings.findChildViewById(rootView, id);
      if (textComputerName == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. A root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new DialogAddWolComputerBinding((LinearLayout) rootView, textComputerIp,
          textComputerMac, textComputerName);
    }
    // For example, if the MAC field is absent, id is R.id.text_computer_mac and the message ends
    // in ":id/text_computer_mac".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
