/*
 * Binds the dialog_add_http_api layout, a FrameLayout with four EditText fields and one
 * SwitchCompat, and exposes them as public final fields. inflate creates the tree and bind
 * resolves the five children, returning a binding only when none is missing. An absent child ends
 * bind with a NullPointerException that names the first id that failed.
 */
package com.zalroria.tasker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalroria.tasker.R;

public final class DialogAddHttpApiBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText editTextBearer;

  @NonNull
  public final EditText editTextJsonData;

  @NonNull
  public final EditText editTextName;

  @NonNull
  public final EditText editTextUrl;

  @NonNull
  public final SwitchCompat switchJsonPost;

  /**
   * Private, so a binding is made only through bind, which has already checked all five views for
   * null.
   */
  private DialogAddHttpApiBinding(@NonNull FrameLayout rootView,
      @NonNull EditText editTextBearer, @NonNull EditText editTextJsonData,
      @NonNull EditText editTextName, @NonNull EditText editTextUrl,
      @NonNull SwitchCompat switchJsonPost) {
    this.rootView = rootView;
    this.editTextBearer = editTextBearer;
    this.editTextJsonData = editTextJsonData;
    this.editTextName = editTextName;
    this.editTextUrl = editTextUrl;
    this.switchJsonPost = switchJsonPost;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddHttpApiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddHttpApiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, while parent still supplies layout parameters. When
    // attachToParent is true, the attach is done manually, so parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_add_http_api, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddHttpApiBinding bind(@NonNull View rootView) {
    int id;
    // The views are looked up in declaration order, and the block is left at the first null. For
    // example, with editTextName present and editTextUrl absent, id holds R.id.editTextUrl when
    // the break happens, and switchJsonPost is not looked up.
    missingId: {
      id = R.id.editTextBearer;
      EditText editTextBearer = ViewBindings.findChildViewById(rootView, id);
      if (editTextBearer == null) {
        break missingId;
      }

      id = R.id.editTextJsonData;
      EditText editTextJsonData = ViewBindings.findChildViewById(rootView, id);
      if (editTextJsonData == null) {
        break missingId;
      }

      id = R.id.editTextName;
      EditText editTextName = ViewBindings.findChildViewById(rootView, id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editTextUrl;
      EditText editTextUrl = ViewBindings.findChildViewById(rootView, id);
      if (editTextUrl == null) {
        break missingId;
      }

      id = R.id.switchJsonPost;
      // Assigning to SwitchCompat casts the found view; a view of another class under this id
      // throws ClassCastException.
      SwitchCompat switchJsonPost = ViewBindings.findChildViewById(rootView, id);
      if (switchJsonPost == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws.
      return new DialogAddHttpApiBinding((FrameLayout) rootView, editTextBearer, editTextJsonData,
          editTextName, editTextUrl, switchJsonPost);
    }
    // id still holds the failed lookup, and getResourceName renders it as package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
