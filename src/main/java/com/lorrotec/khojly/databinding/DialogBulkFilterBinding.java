/*
 * Inflates or binds the dialog_bulk_filter layout and exposes its LinearLayout root with eight
 * views found inside it: apply and clear buttons, a RadioGroup and five RadioButtons. bind checks
 * the ids in alphabetical order of their names and returns an instance only when all eight are
 * present; otherwise it throws naming the first one missing. The group and each button get their
 * own field, so a caller can work with either.
 */
package com.lorrotec.khojly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrotec.khojly.R;

public final class DialogBulkFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button filterApply;

  @NonNull
  public final Button filterClear;

  @NonNull
  public final RadioButton filterStatusAll;

  @NonNull
  public final RadioButton filterStatusCompleted;

  @NonNull
  public final RadioButton filterStatusFailed;

  @NonNull
  public final RadioGroup filterStatusGroup;

  @NonNull
  public final RadioButton filterStatusProcessing;

  @NonNull
  public final RadioButton filterStatusQueued;

  /**
   * Takes every view already found; bind is the only caller, as the constructor is private.
   */
  private DialogBulkFilterBinding(@NonNull LinearLayout rootView, @NonNull Button filterApply,
      @NonNull Button filterClear, @NonNull RadioButton filterStatusAll,
      @NonNull RadioButton filterStatusCompleted, @NonNull RadioButton filterStatusFailed,
      @NonNull RadioGroup filterStatusGroup, @NonNull RadioButton filterStatusProcessing,
      @NonNull RadioButton filterStatusQueued) {
    this.rootView = rootView;
    this.filterApply = filterApply;
    this.filterClear = filterClear;
    this.filterStatusAll = filterStatusAll;
    this.filterStatusCompleted = filterStatusCompleted;
    this.filterStatusFailed = filterStatusFailed;
    this.filterStatusGroup = filterStatusGroup;
    this.filterStatusProcessing = filterStatusProcessing;
    this.filterStatusQueued = filterStatusQueued;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBulkFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ size attributes have no container to turn into layout
    // params and are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBulkFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so this returns the layout root rather than the parent;
    // attachToParent is then honoured by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_bulk_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBulkFilterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // The lookups run in alphabetical order of the id names, which puts filterStatusGroup between
    // filterStatusFailed and filterStatusProcessing; if filterStatusAll and filterStatusQueued
    // were both missing, id would still hold filterStatusAll at the break and only that name is
    // reported.
    missingId: {
      id = R.id.filterApply;
      Button filterApply = ViewBindings.findChildViewById(rootView, id);
      if (filterApply == null) {
        break missingId;
      }

      id = R.id.filterClear;
      Button filterClear = ViewBindings.findChildViewById(rootView, id);
      if (filterClear == null) {
        break missingId;
      }

      id = R.id.filterStatusAll;
      RadioButton filterStatusAll = ViewBindings.findChildViewById(rootView, id);
      if (filterStatusAll == null) {
        break missingId;
      }

      id = R.id.filterStatusCompleted;
      RadioButton filterStatusCompleted = ViewBindings.findChildViewById(rootView, id);
      if (filterStatusCompleted == null) {
        break missingId;
      }

      id = R.id.filterStatusFailed;
      RadioButton filterStatusFailed = ViewBindings.findChildViewById(rootView, id);
      if (filterStatusFailed == null) {
        break missingId;
      }

      id = R.id.filterStatusGroup;
      RadioGroup filterStatusGroup = ViewBindings.findChildViewById(rootView, id);
      if (filterStatusGroup == null) {
        break missingId;
      }

      id = R.id.filterStatusProcessing;
      RadioButton filterStatusProcessing = ViewBindings.findChildViewById(rootView, id);
      if (filterStatusProcessing == null) {
        break missingId;
      }

      id = R.id.filterStatusQueued;
      RadioButton filterStatusQueued = ViewBindings.findChildViewById(rootView, id);
      if (filterStatusQueued == null) {
        break missingId;
      }

      // Reached only once all eight lookups return non-null; the root must be a LinearLayout for
      // the cast.
      return new DialogBulkFilterBinding((LinearLayout) rootView, filterApply, filterClear,
          filterStatusAll, filterStatusCompleted, filterStatusFailed, filterStatusGroup,
          filterStatusProcessing, filterStatusQueued);
    }
    // Converts id to its package:type/entry name so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
