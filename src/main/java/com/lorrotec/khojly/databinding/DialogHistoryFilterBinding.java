/*
 * Binds the dialog_history_filter layout: inflate builds its views, and bind finds two buttons,
 * two text inputs, a radio group and four radio buttons under the root, returning them together in
 * one holder. The lookups run in field order inside a labelled block and stop at the first missing
 * view, which is reported by name in a NullPointerException. Otherwise the private constructor
 * stores all nine views as final fields.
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

import com.google.android.material.textfield.TextInputEditText;
import com.lorrotec.khojly.R;

public final class DialogHistoryFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button filterApply;

  @NonNull
  public final Button filterClear;

  @NonNull
  public final TextInputEditText filterFrom;

  @NonNull
  public final RadioButton filterStatusAll;

  @NonNull
  public final RadioButton filterStatusFailed;

  /**
   * The group is looked up by its own ID, apart from its four buttons. Which button is checked is
   * read from the views, since the holder stores no selection itself.
   */
  @NonNull
  public final RadioGroup filterStatusGroup;

  @NonNull
  public final RadioButton filterStatusNoData;

  @NonNull
  public final RadioButton filterStatusSuccess;

  @NonNull
  public final TextInputEditText filterTo;

  /**
   * Private, so instances only come from bind after every lookup has succeeded, and no field can
   * then be null.
   */
  private DialogHistoryFilterBinding(@NonNull LinearLayout rootView, @NonNull Button filterApply,
      @NonNull Button filterClear, @NonNull TextInputEditText filterFrom,
      @NonNull RadioButton filterStatusAll, @NonNull RadioButton filterStatusFailed,
      @NonNull RadioGroup filterStatusGroup, @NonNull RadioButton filterStatusNoData,
      @NonNull RadioButton filterStatusSuccess, @NonNull TextInputEditText filterTo) {
    this.rootView = rootView;
    this.filterApply = filterApply;
    this.filterClear = filterClear;
    this.filterFrom = filterFrom;
    this.filterStatusAll = filterStatusAll;
    this.filterStatusFailed = filterStatusFailed;
    this.filterStatusGroup = filterStatusGroup;
    this.filterStatusNoData = filterStatusNoData;
    this.filterStatusSuccess = filterStatusSuccess;
    this.filterTo = filterTo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHistoryFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the caller to place getRoot() wherever it
    // is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHistoryFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout's root rather than parent.
    // Attaching is done with addView afterwards, which throws if attachToParent is true and parent
    // is null.
    View root = inflater.inflate(R.layout.dialog_history_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHistoryFilterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search so that after a break it names the view that was missing. With
    // filterStatusNoData absent, the first six lookups succeed and the message names
    // filterStatusNoData. filterStatusSuccess and filterTo are never searched.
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

      id = R.id.filterFrom;
      TextInputEditText filterFrom = ViewBindings.findChildViewById(rootView, id);
      if (filterFrom == null) {
        break missingId;
      }

      id = R.id.filterStatusAll;
      RadioButton filterStatusAll = ViewBindings.findChildViewById(rootView, id);
      if (filterStatusAll == null) {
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

      id = R.id.filterStatusNoData;
      RadioButton filterStatusNoData = ViewBindings.findChildViewById(rootView, id);
      if (filterStatusNoData == null) {
        break missingId;
      }

      id = R.id.filterStatusSuccess;
      RadioButton filterStatusSuccess = ViewBindings.findChildViewById(rootView, id);
      if (filterStatusSuccess == null) {
        break missingId;
      }

      id = R.id.filterTo;
      TextInputEditText filterTo = ViewBindings.findChildViewById(rootView, id);
      if (filterTo == null) {
        break missingId;
      }

      // The cast to LinearLayout assumes the layout's root is one. Another root type fails here
      // with ClassCastException.
      return new DialogHistoryFilterBinding((LinearLayout) rootView, filterApply, filterClear,
          filterFrom, filterStatusAll, filterStatusFailed, filterStatusGroup, filterStatusNoData,
          filterStatusSuccess, filterTo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
