/*
 * Binds the dialog_add_dash_item layout, whose FrameLayout root holds three pairs of
 * TextInputLayout and AppCompatAutoCompleteTextView, and exposes all six as public final fields.
 * An inflate overload builds the tree and hands it to bind. bind checks each view in a fixed order
 * and either returns a fully filled binding or throws, so a caller never holds one with a null
 * field.
 */
package com.zalroria.tasker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zalroria.tasker.R;

public final class DialogAddDashItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputLayout actionListText;

  @NonNull
  public final AppCompatAutoCompleteTextView actionListTextList;

  @NonNull
  public final TextInputLayout customerSpinnerLayout;

  @NonNull
  public final AppCompatAutoCompleteTextView customerTextView;

  @NonNull
  public final TextInputLayout iconSpinnerLayout;

  @NonNull
  public final AppCompatAutoCompleteTextView iconTextView;

  /**
   * Private, so instances come only from bind after all six views have been found.
   */
  private DialogAddDashItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputLayout actionListText,
      @NonNull AppCompatAutoCompleteTextView actionListTextList,
      @NonNull TextInputLayout customerSpinnerLayout,
      @NonNull AppCompatAutoCompleteTextView customerTextView,
      @NonNull TextInputLayout iconSpinnerLayout,
      @NonNull AppCompatAutoCompleteTextView iconTextView) {
    this.rootView = rootView;
    this.actionListText = actionListText;
    this.actionListTextList = actionListTextList;
    this.customerSpinnerLayout = customerSpinnerLayout;
    this.customerTextView = customerTextView;
    this.iconSpinnerLayout = iconSpinnerLayout;
    this.iconTextView = iconTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddDashItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddDashItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, which only uses parent for layout parameters. addView
    // below does the attaching, and it needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_add_dash_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddDashItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order the fields are declared, and the block exits at the first miss, so
    // only one missing view is ever reported. If both customerTextView and iconTextView are
    // absent, the exception names customerTextView, because it is checked first.
    missingId: {
      id = R.id.actionListText;
      TextInputLayout actionListText = ViewBindings.findChildViewById(rootView, id);
      if (actionListText == null) {
        break missingId;
      }

      id = R.id.actionListTextList;
      // findChildViewById searches only the views under rootView. The same actionListText ids used
      // in other dialog layouts therefore resolve inside this tree alone.
      AppCompatAutoCompleteTextView actionListTextList = ViewBindings.findChildViewById(rootView, id);
      if (actionListTextList == null) {
        break missingId;
      }

      id = R.id.customerSpinnerLayout;
      TextInputLayout customerSpinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (customerSpinnerLayout == null) {
        break missingId;
      }

      id = R.id.customerTextView;
      AppCompatAutoCompleteTextView customerTextView = ViewBindings.findChildViewById(rootView, id);
      if (customerTextView == null) {
        break missingId;
      }

      id = R.id.iconSpinnerLayout;
      TextInputLayout iconSpinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconSpinnerLayout == null) {
        break missingId;
      }

      id = R.id.iconTextView;
      AppCompatAutoCompleteTextView iconTextView = ViewBindings.findChildViewById(rootView, id);
      if (iconTextView == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; a layout with a different root type throws
      // ClassCastException here instead of NullPointerException.
      return new DialogAddDashItemBinding((FrameLayout) rootView, actionListText,
          actionListTextList, customerSpinnerLayout, customerTextView, iconSpinnerLayout,
          iconTextView);
    }
    // Reached only by a break, with id still set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
