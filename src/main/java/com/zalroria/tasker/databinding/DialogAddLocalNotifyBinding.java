/*
 * Binds the dialog_add_local_notify layout, a LinearLayout with a checkbox and two text inputs for
 * notification title and text. Both inflate overloads create the tree and call bind. bind resolves
 * the three children in order and either returns a binding with all fields set or throws, naming
 * the first id it could not find.
 */
package com.zalroria.tasker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.zalroria.tasker.R;

public final class DialogAddLocalNotifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxAutoremove;

  @NonNull
  public final TextInputEditText textNotifyText;

  @NonNull
  public final TextInputEditText textNotifyTitle;

  /**
   * Private; bind creates instances only after each of the three views has been found.
   */
  private DialogAddLocalNotifyBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkboxAutoremove, @NonNull TextInputEditText textNotifyText,
      @NonNull TextInputEditText textNotifyTitle) {
    this.rootView = rootView;
    this.checkboxAutoremove = checkboxAutoremove;
    this.textNotifyText = textNotifyText;
    this.textNotifyTitle = textNotifyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddLocalNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddLocalNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation. Attaching is done by addView
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_add_local_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddLocalNotifyBinding bind(@NonNull View rootView) {
    int id;
    // The lookups go checkbox, then text, then title, and stop at the first null. With the
    // checkbox present and text_notify_text absent, the error names text_notify_text and the title
    // is not searched for.
    missingId: {
      id = R.id.checkbox_autoremove;
      // The found view is cast to CheckBox by the assignment; a different widget under this id
      // throws ClassCastException.
      CheckBox checkboxAutoremove = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAutoremove == null) {
        break missingId;
      }

      id = R.id.text_notify_text;
      TextInputEditText textNotifyText = ViewBindings.findChildViewById(rootView, id);
      if (textNotifyText == null) {
        break missingId;
      }

      id = R.id.text_notify_title;
      TextInputEditText textNotifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (textNotifyTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DialogAddLocalNotifyBinding((LinearLayout) rootView, checkboxAutoremove,
          textNotifyText, textNotifyTitle);
    }
    // id is left at the failed lookup, so this message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
