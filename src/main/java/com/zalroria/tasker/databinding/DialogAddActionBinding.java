/*
 * Binds the dialog_add_action layout's five input views to final fields, so dialog code can read
 * and fill them without searching the tree. inflate builds the tree and hands it to bind. bind
 * checks the views one by one, and the first absent one decides the NullPointerException's
 * message. Only when every lookup succeeds is the root cast, and a root of another type fails
 * there with ClassCastException.
 */
package com.zalroria.tasker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalroria.tasker.R;

/**
 * Holds the views of R.layout.dialog_add_action: the action dropdown with its text field, the type
 * dropdown, and the name and filter fields. All are required.
 */
public final class DialogAddActionBinding implements ViewBinding {
  /**
   * The dialog's outer view, returned by getRoot. It is set once in the constructor and never
   * replaced.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The wrapper around the action dropdown. The dropdown's own text view is the separate field
   * actionListTextList, and bind requires both.
   */
  @NonNull
  public final TextInputLayout actionListText;

  @NonNull
  public final AutoCompleteTextView actionListTextList;

  @NonNull
  public final AutoCompleteTextView customerTextView;

  @NonNull
  public final TextInputEditText editTextFilter;

  @NonNull
  public final TextInputEditText editTextName;

  private DialogAddActionBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout actionListText, @NonNull AutoCompleteTextView actionListTextList,
      @NonNull AutoCompleteTextView customerTextView, @NonNull TextInputEditText editTextFilter,
      @NonNull TextInputEditText editTextName) {
    this.rootView = rootView;
    this.actionListText = actionListText;
    this.actionListTextList = actionListTextList;
    this.customerTextView = customerTextView;
    this.editTextFilter = editTextFilter;
    this.editTextName = editTextName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddActionBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent and stays detached, for use as a dialog's content
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that a non-null parent only lends layout params, and addView
    // attaches when asked. Passing attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_add_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddActionBinding bind(@NonNull View rootView) {
    // id always holds the ID currently being looked up, so a break reports exactly the first
    // missing view. Views after it are never searched.
    int id;
    missingId: {
      id = R.id.actionListText;
      TextInputLayout actionListText = ViewBindings.findChildViewById(rootView, id);
      if (actionListText == null) {
        break missingId;
      }

      // The dropdowns are MaterialAutoCompleteTextView in the layout. The callers cast to that
      // type.
      id = R.id.actionListTextList;
      AutoCompleteTextView actionListTextList = ViewBindings.findChildViewById(rootView, id);
      if (actionListTextList == null) {
        break missingId;
      }

      id = R.id.customerTextView;
      AutoCompleteTextView customerTextView = ViewBindings.findChildViewById(rootView, id);
      if (customerTextView == null) {
        break missingId;
      }

      id = R.id.editTextFilter;
      TextInputEditText editTextFilter = ViewBindings.findChildViewById(rootView, id);
      if (editTextFilter == null) {
        break missingId;
      }

      id = R.id.editTextName;
      TextInputEditText editTextName = ViewBindings.findChildViewById(rootView, id);
      if (editTextName == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null views. The constructor takes them in
      // the same order as the fields.
      return new DialogAddActionBinding((LinearLayout) rootView, actionListText, actionListTextList,
          customerTextView, editTextFilter, editTextName);
    }
    // For example, if editTextFilter is absent, id is still R.id.editTextFilter and the message
    // ends in ":id/editTextFilter". editTextName is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
