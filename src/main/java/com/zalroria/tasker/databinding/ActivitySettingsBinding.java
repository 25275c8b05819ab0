/*
 * Resolves the settings screen's root and seven child views once and keeps them in final fields,
 * so an activity reads views from one holder instead of looking each up itself. Either inflate
 * builds the view tree and passes it to bind, or a caller passes an existing tree to bind
 * directly. bind checks each ID and then either builds the holder or throws, naming the first view
 * it could not find.
 */
package com.zalroria.tasker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.zalroria.tasker.R;

/**
 * Holds the views of R.layout.activity_settings: the toolbar, the content column, two switches and
 * three buttons. All are required.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot with its concrete type, so a caller can hand it straight
   * to setContentView.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnOpenNotifySettings;

  @NonNull
  public final Button btnOtherSettings;

  @NonNull
  public final Button btnSelectIcon;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final SwitchCompat switchFinishWhenDone;

  @NonNull
  public final SwitchCompat switchShowConfirm;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only bind calls this, so every instance holds views that passed the null checks.
   */
  private ActivitySettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnOpenNotifySettings, @NonNull Button btnOtherSettings,
      @NonNull Button btnSelectIcon, @NonNull LinearLayout layoutMain,
      @NonNull SwitchCompat switchFinishWhenDone, @NonNull SwitchCompat switchShowConfirm,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnOpenNotifySettings = btnOpenNotifySettings;
    this.btnOtherSettings = btnOtherSettings;
    this.btnSelectIcon = btnSelectIcon;
    this.layoutMain = layoutMain;
    this.switchFinishWhenDone = switchFinishWhenDone;
    this.switchShowConfirm = switchShowConfirm;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater does not turn the root's layout_ attributes into
    // LayoutParams; this suits a root given to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // addView runs before bind, so if an ID is missing the view is already in the parent when bind
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that the last assigned ID is still readable after the
    // break.
    int id;
    // Lookups run in field order. The first null exits with id still set to it, so the message
    // names that view, and later IDs are skipped.
    missingId: {
      // Field names follow the resource IDs. For example, btn_open_notify_settings becomes
      // btnOpenNotifySettings.
      id = R.id.btn_open_notify_settings;
      // The result is cast to the declared type, so a view with this ID but another class throws
      // ClassCastException instead of returning null.
      Button btnOpenNotifySettings = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenNotifySettings == null) {
        break missingId;
      }

      id = R.id.btn_other_settings;
      Button btnOtherSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnOtherSettings == null) {
        break missingId;
      }

      id = R.id.btn_select_icon;
      Button btnSelectIcon = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectIcon == null) {
        break missingId;
      }

      id = R.id.layout_main;
      LinearLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.switch_finish_when_done;
      SwitchCompat switchFinishWhenDone = ViewBindings.findChildViewById(rootView, id);
      if (switchFinishWhenDone == null) {
        break missingId;
      }

      id = R.id.switch_show_confirm;
      SwitchCompat switchShowConfirm = ViewBindings.findChildViewById(rootView, id);
      if (switchShowConfirm == null) {
        break missingId;
      }

      // Checked last, so if both the toolbar and switch_show_confirm are missing, the message
      // names switch_show_confirm.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a CoordinatorLayout.
      return new ActivitySettingsBinding((CoordinatorLayout) rootView, btnOpenNotifySettings,
          btnOtherSettings, btnSelectIcon, layoutMain, switchFinishWhenDone, switchShowConfirm,
          toolbar);
    }
    // getResourceName returns the form package:id/entry, so the message ends with, for example,
    // id/btn_select_icon.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; every failure leaves through this unchecked throw.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
