/*
 * Binds the dialog_add_status layout's icon dropdown, icon preview and name field to final fields.
 * inflate creates the tree and passes it to bind. bind looks up the three views in a fixed order
 * and builds the binding only if all are found; otherwise it throws NullPointerException with the
 * missing ID's resource name.
 */
package com.zalroria.tasker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.zalroria.tasker.R;

/**
 * Holds the views of R.layout.dialog_add_status: the icon dropdown, the icon preview and the name
 * field. All are required.
 */
public final class DialogAddStatusBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root it is given to LinearLayout, so any other root type
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView actionListTextList;

  /**
   * The preview image, separate from the dropdown that lists the icons.
   */
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextInputEditText textScenesName;

  private DialogAddStatusBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView actionListTextList, @NonNull ImageView iconView,
      @NonNull TextInputEditText textScenesName) {
    this.rootView = rootView;
    this.actionListTextList = actionListTextList;
    this.iconView = iconView;
    this.textScenesName = textScenesName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here, and addView attaches. attachToParent
    // true with a null parent fails with NullPointerException.
    View root = inflater.inflate(R.layout.dialog_add_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddStatusBinding bind(@NonNull View rootView) {
    // Assigned before every lookup so the error message names the first view that was not found.
    int id;
    missingId: {
      id = R.id.actionListTextList;
      AutoCompleteTextView actionListTextList = ViewBindings.findChildViewById(rootView, id);
      if (actionListTextList == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.text_scenes_name;
      TextInputEditText textScenesName = ViewBindings.findChildViewById(rootView, id);
      if (textScenesName == null) {
        break missingId;
      }

      // All three views are present at this point. The order of the arguments matches the
      // constructor's parameters.
      return new DialogAddStatusBinding((LinearLayout) rootView, actionListTextList, iconView,
          textScenesName);
    }
    // For example, if icon_view is missing, the message ends in ":id/icon_view" and
    // text_scenes_name is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
