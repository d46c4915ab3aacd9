/*
 * Ties the activity_bulk_upload layout, a LinearLayout root, to eight typed view fields: two
 * buttons, a MaterialAutoCompleteTextView, four text views and a toolbar. Both inflate overloads
 * delegate to bind after building the tree, and bind can also be called on its own with a tree
 * built elsewhere. bind returns a fully populated instance or throws, so a caller never sees a
 * partly filled one.
 */
package com.lorrotec.khojly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.lorrotec.khojly.R;

/**
 * Only bind can create this type, and each of its references comes from a lookup that was checked
 * against null.
 */
public final class ActivityBulkUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnBulkChoose;

  @NonNull
  public final Button btnBulkUpload;

  @NonNull
  public final MaterialAutoCompleteTextView bulkApiSelect;

  @NonNull
  public final TextView bulkCsvExample;

  @NonNull
  public final TextView bulkCsvHint;

  @NonNull
  public final TextView bulkFileName;

  @NonNull
  public final TextView bulkUploadStatus;

  @NonNull
  public final MaterialToolbar bulkUploadToolbar;

  private ActivityBulkUploadBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnBulkChoose, @NonNull Button btnBulkUpload,
      @NonNull MaterialAutoCompleteTextView bulkApiSelect, @NonNull TextView bulkCsvExample,
      @NonNull TextView bulkCsvHint, @NonNull TextView bulkFileName,
      @NonNull TextView bulkUploadStatus, @NonNull MaterialToolbar bulkUploadToolbar) {
    this.rootView = rootView;
    this.btnBulkChoose = btnBulkChoose;
    this.btnBulkUpload = btnBulkUpload;
    this.bulkApiSelect = bulkApiSelect;
    this.bulkCsvExample = bulkCsvExample;
    this.bulkCsvHint = bulkCsvHint;
    this.bulkFileName = bulkFileName;
    this.bulkUploadStatus = bulkUploadStatus;
    this.bulkUploadToolbar = bulkUploadToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBulkUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and no attachment, so the result stands
    // alone until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBulkUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed in but attach is forced to false; the conditional addView below does
    // the attaching, and it fails with NullPointerException if parent is null while attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_bulk_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBulkUploadBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and the first null ends the block with id pointing at that
    // view. For example, if bulkCsvHint is missing, btnBulkChoose through bulkCsvExample are found
    // first and the last three are never searched.
    missingId: {
      id = R.id.btnBulkChoose;
      MaterialButton btnBulkChoose = ViewBindings.findChildViewById(rootView, id);
      if (btnBulkChoose == null) {
        break missingId;
      }

      id = R.id.btnBulkUpload;
      // btnBulkUpload is typed as a plain Button while btnBulkChoose is a MaterialButton. Because
      // the variable's type drives the cast, each view in the layout must match or extend the type
      // declared here.
      Button btnBulkUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnBulkUpload == null) {
        break missingId;
      }

      id = R.id.bulkApiSelect;
      MaterialAutoCompleteTextView bulkApiSelect = ViewBindings.findChildViewById(rootView, id);
      if (bulkApiSelect == null) {
        break missingId;
      }

      id = R.id.bulkCsvExample;
      TextView bulkCsvExample = ViewBindings.findChildViewById(rootView, id);
      if (bulkCsvExample == null) {
        break missingId;
      }

      id = R.id.bulkCsvHint;
      TextView bulkCsvHint = ViewBindings.findChildViewById(rootView, id);
      if (bulkCsvHint == null) {
        break missingId;
      }

      id = R.id.bulkFileName;
      TextView bulkFileName = ViewBindings.findChildViewById(rootView, id);
      if (bulkFileName == null) {
        break missingId;
      }

      id = R.id.bulkUploadStatus;
      TextView bulkUploadStatus = ViewBindings.findChildViewById(rootView, id);
      if (bulkUploadStatus == null) {
        break missingId;
      }

      id = R.id.bulkUploadToolbar;
      MaterialToolbar bulkUploadToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bulkUploadToolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must be one.
      return new ActivityBulkUploadBinding((LinearLayout) rootView, btnBulkChoose, btnBulkUpload,
          bulkApiSelect, bulkCsvExample, bulkCsvHint, bulkFileName, bulkUploadStatus,
          bulkUploadToolbar);
    }
    // getResourceName maps the failing ID back to its package:type/entry name for the exception
    // text, such as a name ending in id/bulkCsvHint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
