/*
 * Binds the dialog_add_auto_remove layout so callers get its scroll-view root and two text inputs
 * as typed fields. Either inflate overload builds the view tree and passes it to bind, which looks
 * up both inputs and only then creates the object. bind can also be called on a tree inflated
 * elsewhere.
 */
package com.zalroria.tasker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.zalroria.tasker.R;

public final class DialogAddAutoRemoveBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextInputEditText editTextFilter;

  @NonNull
  public final TextInputEditText editTextTriggerName;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private DialogAddAutoRemoveBinding(@NonNull NestedScrollView rootView,
      @NonNull TextInputEditText editTextFilter, @NonNull TextInputEditText editTextTriggerName) {
    this.rootView = rootView;
    this.editTextFilter = editTextFilter;
    this.editTextTriggerName = editTextTriggerName;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddAutoRemoveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddAutoRemoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent so it can build layout parameters from it, but false keeps it
    // from attaching. Attaching happens separately below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_add_auto_remove, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddAutoRemoveBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so leaving the block early leaves it holding the first id not
    // found. For example, if editTextFilter exists but editTextTriggerName does not, the error
    // names editTextTriggerName.
    missingId: {
      id = R.id.editTextFilter;
      TextInputEditText editTextFilter = ViewBindings.findChildViewById(rootView, id);
      if (editTextFilter == null) {
        break missingId;
      }

      id = R.id.editTextTriggerName;
      TextInputEditText editTextTriggerName = ViewBindings.findChildViewById(rootView, id);
      if (editTextTriggerName == null) {
        break missingId;
      }

      // The root must be a NestedScrollView; any other root type makes this cast throw
      // ClassCastException.
      return new DialogAddAutoRemoveBinding((NestedScrollView) rootView, editTextFilter,
          editTextTriggerName);
    }
    // getResourceName turns the numeric id into its readable package:id/name form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
