/*
 * Binds the dialog_add_quick_message layout, a LinearLayout with three EditText fields for action
 * name, id and message. inflate builds the views and delegates to bind. bind resolves each
 * EditText in turn, returning the binding only when all three exist and otherwise throwing for the
 * first one absent.
 */
package com.zalroria.tasker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalroria.tasker.R;

public final class DialogAddQuickMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextActionName;

  @NonNull
  public final EditText editTextId;

  @NonNull
  public final EditText editTextMessage;

  /**
   * Private, so bind is the only way to obtain an instance, and every field it passes is non-null.
   */
  private DialogAddQuickMessageBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTextActionName, @NonNull EditText editTextId,
      @NonNull EditText editTextMessage) {
    this.rootView = rootView;
    this.editTextActionName = editTextActionName;
    this.editTextId = editTextId;
    this.editTextMessage = editTextMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddQuickMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddQuickMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the root; parent only supplies layout parameters. A
    // requested attach goes through addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_add_quick_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddQuickMessageBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search, so a break reports the view being sought at that
    // moment. For example, if editTextId is missing, the message names editTextId even though
    // editTextMessage may be missing too.
    missingId: {
      id = R.id.editTextActionName;
      EditText editTextActionName = ViewBindings.findChildViewById(rootView, id);
      if (editTextActionName == null) {
        break missingId;
      }

      id = R.id.editTextId;
      EditText editTextId = ViewBindings.findChildViewById(rootView, id);
      if (editTextId == null) {
        break missingId;
      }

      id = R.id.editTextMessage;
      EditText editTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (editTextMessage == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a LinearLayout.
      return new DialogAddQuickMessageBinding((LinearLayout) rootView, editTextActionName,
          editTextId, editTextMessage);
    }
    // Builds the message from the resource name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
