/*
 * Binds the dialog_add_device_action layout, a LinearLayout with one text input exposed as
 * textScenesName. With only one view to find, bind checks it directly and throws if it is missing;
 * it needs no labelled block.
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

public final class DialogAddDeviceActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText textScenesName;

  /**
   * Private, so instances are made only by bind, after it has checked textScenesName.
   */
  private DialogAddDeviceActionBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText textScenesName) {
    this.rootView = rootView;
    this.textScenesName = textScenesName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddDeviceActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddDeviceActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. When attachToParent is true, the view is added
    // below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_add_device_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddDeviceActionBinding bind(@NonNull View rootView) {
    int id = R.id.text_scenes_name;
    // The search is limited to the tree under rootView. A null result means the id does not exist
    // anywhere in that tree.
    TextInputEditText textScenesName = ViewBindings.findChildViewById(rootView, id);
    if (textScenesName == null) {
      // The id is turned into its package:id/name form, so the message shows which view is absent.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root view is not a LinearLayout.
    return new DialogAddDeviceActionBinding((LinearLayout) rootView, textScenesName);
  }
}
