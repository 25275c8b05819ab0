/*
 * Binds the dialog_add_icon layout, a NestedScrollView holding an auto-complete list, its
 * TextInputLayout and an ImageView. inflate builds the tree and passes it to bind, which returns a
 * complete binding only when all three views are found. A missing view makes bind throw an
 * exception naming the first one missing.
 */
package com.zalroria.tasker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zalroria.tasker.R;

public final class DialogAddIconBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextInputLayout actionListText;

  @NonNull
  public final AutoCompleteTextView actionListTextList;

  @NonNull
  public final ImageView iconView;

  /**
   * Private, so the only source of instances is bind, after all three null checks pass.
   */
  private DialogAddIconBinding(@NonNull NestedScrollView rootView,
      @NonNull TextInputLayout actionListText,
      @NonNull AutoCompleteTextView actionListTextList, @NonNull ImageView iconView) {
    this.rootView = rootView;
    this.actionListText = actionListText;
    this.actionListTextList = actionListTextList;
    this.iconView = iconView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent forced to false; attaching, if requested, happens through
    // addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_add_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddIconBinding bind(@NonNull View rootView) {
    int id;
    // id records the lookup in progress, so a break leaves it at the first missing view. For
    // example, if actionListText exists but icon_view does not, icon_view is reported.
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

      id = R.id.icon_view;
      // Only views inside rootView are searched, so icon_view in another dialog's tree is not
      // picked up.
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // Casting to NestedScrollView fails with ClassCastException when the root is a different
      // view type.
      return new DialogAddIconBinding((NestedScrollView) rootView, actionListText,
          actionListTextList, iconView);
    }
    // Reached only when a lookup returned null; the readable resource name goes into the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
