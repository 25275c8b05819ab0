/*
 * Binds the dialog_select_scenes layout's list to a final field, for a dialog that shows the
 * scenes to choose from. inflate builds the tree and calls bind. bind throws if the list is
 * missing, and otherwise wraps the root as a LinearLayout.
 */
package com.zalroria.tasker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalroria.tasker.R;

/**
 * Holds the single view of R.layout.dialog_select_scenes, the scene list. Its layout manager comes
 * from the layout.
 */
public final class DialogSelectScenesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Required. Callers attach the adapter.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private DialogSelectScenesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectScenesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectScenesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation stays detached so a non-null parent only supplies layout params, and addView
    // attaches when asked. attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_select_scenes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectScenesBinding bind(@NonNull View rootView) {
    // With one required view, bind needs no labelled block.
    int id = R.id.recycler_view;
    // The ID recycler_view is also used by dialog_select_action. Because the search is limited to
    // this root, the two do not clash.
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the layout root is not a LinearLayout.
    return new DialogSelectScenesBinding((LinearLayout) rootView, recyclerView);
  }
}
