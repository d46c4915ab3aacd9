/*
 * Binds the dialog_history_export layout: inflate builds its views, and bind collects two buttons,
 * eight checkboxes, a radio group and two radio buttons under the root into one immutable holder.
 * Each lookup must succeed in turn, or bind stops and throws naming the missing ID, so callers get
 * either all thirteen views or an exception. The holder keeps no state of its own: checked states
 * and the selected radio button are read from the views through the public fields.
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

import com.google.android.material.checkbox.MaterialCheckBox;
import com.lorrotec.khojly.R;

public final class DialogHistoryExportBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is not looked up by ID, only cast from the view handed to
   * bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button exportCancel;

  @NonNull
  public final Button exportConfirm;

  @NonNull
  public final MaterialCheckBox exportFieldApi;

  @NonNull
  public final MaterialCheckBox exportFieldCoinsCharged;

  @NonNull
  public final MaterialCheckBox exportFieldCoinsRefunded;

  @NonNull
  public final MaterialCheckBox exportFieldCreatedAt;

  @NonNull
  public final MaterialCheckBox exportFieldErrorMessage;

  @NonNull
  public final MaterialCheckBox exportFieldFromCache;

  @NonNull
  public final MaterialCheckBox exportFieldRequestId;

  @NonNull
  public final MaterialCheckBox exportFieldStatus;

  @NonNull
  public final RadioButton exportFormatCsv;

  /**
   * Held separately from the two radio buttons. The group and each button are found by their own
   * IDs, so a missing group fails bind even when both buttons exist.
   */
  @NonNull
  public final RadioGroup exportFormatGroup;

  @NonNull
  public final RadioButton exportFormatXlsx;

  /**
   * Private constructor taking the root and all thirteen views in the order bind finds them.
   * Adding a view to the layout means adding a parameter, a field and a lookup here in matching
   * positions.
   */
  private DialogHistoryExportBinding(@NonNull LinearLayout rootView,
      @NonNull Button exportCancel, @NonNull Button exportConfirm,
      @NonNull MaterialCheckBox exportFieldApi, @NonNull MaterialCheckBox exportFieldCoinsCharged,
      @NonNull MaterialCheckBox exportFieldCoinsRefunded,
      @NonNull MaterialCheckBox exportFieldCreatedAt,
      @NonNull MaterialCheckBox exportFieldErrorMessage,
      @NonNull MaterialCheckBox exportFieldFromCache,
      @NonNull MaterialCheckBox exportFieldRequestId, @NonNull MaterialCheckBox exportFieldStatus,
      @NonNull RadioButton exportFormatCsv, @NonNull RadioGroup exportFormatGroup,
      @NonNull RadioButton exportFormatXlsx) {
    this.rootView = rootView;
    this.exportCancel = exportCancel;
    this.exportConfirm = exportConfirm;
    this.exportFieldApi = exportFieldApi;
    this.exportFieldCoinsCharged = exportFieldCoinsCharged;
    this.exportFieldCoinsRefunded = exportFieldCoinsRefunded;
    this.exportFieldCreatedAt = exportFieldCreatedAt;
    this.exportFieldErrorMessage = exportFieldErrorMessage;
    this.exportFieldFromCache = exportFieldFromCache;
    this.exportFieldRequestId = exportFieldRequestId;
    this.exportFieldStatus = exportFieldStatus;
    this.exportFormatCsv = exportFormatCsv;
    this.exportFormatGroup = exportFormatGroup;
    this.exportFormatXlsx = exportFormatXlsx;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHistoryExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHistoryExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, even when the caller asks to attach, then adds the root
    // itself so bind receives the layout's own root rather than parent. A null parent with
    // attachToParent true throws from addView.
    View root = inflater.inflate(R.layout.dialog_history_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHistoryExportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labelled block: any failed lookup breaks out with id still holding the ID just searched,
    // skipping the return and falling through to the throw. For example, if the layout lacked
    // exportFieldFromCache, the first seven lookups would succeed, id would become
    // R.id.exportFieldFromCache, the null check would break, and the later lookups would never
    // run.
    missingId: {
      id = R.id.exportCancel;
      Button exportCancel = ViewBindings.findChildViewById(rootView, id);
      if (exportCancel == null) {
        break missingId;
      }

      id = R.id.exportConfirm;
      Button exportConfirm = ViewBindings.findChildViewById(rootView, id);
      if (exportConfirm == null) {
        break missingId;
      }

      id = R.id.exportFieldApi;
      MaterialCheckBox exportFieldApi = ViewBindings.findChildViewById(rootView, id);
      if (exportFieldApi == null) {
        break missingId;
      }

      id = R.id.exportFieldCoinsCharged;
      MaterialCheckBox exportFieldCoinsCharged = ViewBindings.findChildViewById(rootView, id);
      if (exportFieldCoinsCharged == null) {
        break missingId;
      }

      id = R.id.exportFieldCoinsRefunded;
      MaterialCheckBox exportFieldCoinsRefunded = ViewBindings.findChildViewById(rootView, id);
      if (exportFieldCoinsRefunded == null) {
        break missingId;
      }

      id = R.id.exportFieldCreatedAt;
      MaterialCheckBox exportFieldCreatedAt = ViewBindings.findChildViewById(rootView, id);
      if (exportFieldCreatedAt == null) {
        break missingId;
      }

      id = R.id.exportFieldErrorMessage;
      MaterialCheckBox exportFieldErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (exportFieldErrorMessage == null) {
        break missingId;
      }

      id = R.id.exportFieldFromCache;
      MaterialCheckBox exportFieldFromCache = ViewBindings.findChildViewById(rootView, id);
      if (exportFieldFromCache == null) {
        break missingId;
      }

      id = R.id.exportFieldRequestId;
      MaterialCheckBox exportFieldRequestId = ViewBindings.findChildViewById(rootView, id);
      if (exportFieldRequestId == null) {
        break missingId;
      }

      id = R.id.exportFieldStatus;
      MaterialCheckBox exportFieldStatus = ViewBindings.findChildViewById(rootView, id);
      if (exportFieldStatus == null) {
        break missingId;
      }

      id = R.id.exportFormatCsv;
      // The returned view is cast to the declared type on assignment. An ID that exists but
      // belongs to another widget class therefore throws ClassCastException here rather than the
      // missing-view error.
      RadioButton exportFormatCsv = ViewBindings.findChildViewById(rootView, id);
      if (exportFormatCsv == null) {
        break missingId;
      }

      id = R.id.exportFormatGroup;
      RadioGroup exportFormatGroup = ViewBindings.findChildViewById(rootView, id);
      if (exportFormatGroup == null) {
        break missingId;
      }

      id = R.id.exportFormatXlsx;
      RadioButton exportFormatXlsx = ViewBindings.findChildViewById(rootView, id);
      if (exportFormatXlsx == null) {
        break missingId;
      }

      return new DialogHistoryExportBinding((LinearLayout) rootView, exportCancel, exportConfirm,
          exportFieldApi, exportFieldCoinsCharged, exportFieldCoinsRefunded, exportFieldCreatedAt,
          exportFieldErrorMessage, exportFieldFromCache, exportFieldRequestId, exportFieldStatus,
          exportFormatCsv, exportFormatGroup, exportFormatXlsx);
    }
    // Reached only through a break. The NullPointerException message carries the resource name of
    // the first ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
