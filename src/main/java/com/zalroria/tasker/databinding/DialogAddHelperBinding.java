/*
 * Binds the dialog_add_helper layout, whose scroll-view root holds an auto-complete list with its
 * TextInputLayout, a start-time button, an end-time button and a filter input. Each inflate
 * overload builds the tree and delegates to bind. bind finds the five views in turn and builds the
 * object only when all are present; otherwise it throws and names the first one missing.
 */
package com.zalroria.tasker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalroria.tasker.R;

public final class DialogAddHelperBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextInputLayout actionListText;

  @NonNull
  public final AutoCompleteTextView actionListTextList;

  @NonNull
  public final Button buttonEndTime;

  @NonNull
  public final Button buttonStartTime;

  @NonNull
  public final TextInputEditText editTextFilter;

  /**
   * Private constructor; bind is the only caller, and it guarantees every argument is non-null.
   */
  private DialogAddHelperBinding(@NonNull NestedScrollView rootView,
      @NonNull TextInputLayout actionListText,
      @NonNull AutoCompleteTextView actionListTextList, @NonNull Button buttonEndTime,
      @NonNull Button buttonStartTime, @NonNull TextInputEditText editTextFilter) {
    this.rootView = rootView;
    this.actionListText = actionListText;
    this.actionListTextList = actionListTextList;
    this.buttonEndTime = buttonEndTime;
    this.buttonStartTime = buttonStartTime;
    this.editTextFilter = editTextFilter;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddHelperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddHelperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and lets parent only shape layout parameters. The explicit
    // addView then attaches, which fails on a null parent, so attachToParent true needs a real
    // parent.
    View root = inflater.inflate(R.layout.dialog_add_helper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddHelperBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so at the break, id identifies the missing view. For
    // example, if button_end_time is found but button_start_time is not, the exception reports
    // button_start_time and editTextFilter is never searched for.
    missingId: {
      id = R.id.actionListText;
      TextInputLayout actionListText = ViewBindings.findChildViewById(rootView, id);
      if (actionListText == null) {
        break missingId;
      }

      id = R.id.actionListTextList;
      AutoCompleteTextView actionListTextList = ViewBindings.findChildViewById(rootView, id);
      if (actionListTextList == null) {
        break missingId;
      }

      id = R.id.button_end_time;
      // The widget types come from the field declarations. If the view under this id is not a
      // Button, the assignment throws ClassCastException.
      Button buttonEndTime = ViewBindings.findChildViewById(rootView, id);
      if (buttonEndTime == null) {
        break missingId;
      }

      id = R.id.button_start_time;
      Button buttonStartTime = ViewBindings.findChildViewById(rootView, id);
      if (buttonStartTime == null) {
        break missingId;
      }

      id = R.id.editTextFilter;
      TextInputEditText editTextFilter = ViewBindings.findChildViewById(rootView, id);
      if (editTextFilter == null) {
        break missingId;
      }

      // Requires a NestedScrollView root; any other root type fails this cast.
      return new DialogAddHelperBinding((NestedScrollView) rootView, actionListText,
          actionListTextList, buttonEndTime, buttonStartTime, editTextFilter);
    }
    // Reached only by breaking out of the block above. getResourceName converts the stored id into
    // readable text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
