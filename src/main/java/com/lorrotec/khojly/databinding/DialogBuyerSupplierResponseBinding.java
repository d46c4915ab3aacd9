/*
 * Inflates or binds the dialog_buyer_supplier_response layout and exposes its LinearLayout root
 * with a close button and seven text views found inside it. bind checks all eight ids in a fixed
 * order and returns an instance only when each one is present. The first missing id stops the
 * checks and becomes the message of a NullPointerException. Both inflate overloads produce the
 * root view and then defer to bind.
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

import com.lorrotec.khojly.R;

public final class DialogBuyerSupplierResponseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bsDialogClose;

  @NonNull
  public final TextView bsDialogCodes;

  @NonNull
  public final TextView bsDialogMessage;

  @NonNull
  public final TextView bsDialogMeta;

  @NonNull
  public final TextView bsDialogResponse;

  @NonNull
  public final TextView bsDialogResponseLabel;

  @NonNull
  public final TextView bsDialogStatus;

  @NonNull
  public final TextView bsDialogTitle;

  /**
   * Private, so instances come only from bind with every view already checked non-null.
   */
  private DialogBuyerSupplierResponseBinding(@NonNull LinearLayout rootView,
      @NonNull Button bsDialogClose, @NonNull TextView bsDialogCodes,
      @NonNull TextView bsDialogMessage, @NonNull TextView bsDialogMeta,
      @NonNull TextView bsDialogResponse, @NonNull TextView bsDialogResponseLabel,
      @NonNull TextView bsDialogStatus, @NonNull TextView bsDialogTitle) {
    this.rootView = rootView;
    this.bsDialogClose = bsDialogClose;
    this.bsDialogCodes = bsDialogCodes;
    this.bsDialogMessage = bsDialogMessage;
    this.bsDialogMeta = bsDialogMeta;
    this.bsDialogResponse = bsDialogResponse;
    this.bsDialogResponseLabel = bsDialogResponseLabel;
    this.bsDialogStatus = bsDialogStatus;
    this.bsDialogTitle = bsDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBuyerSupplierResponseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root's layout_ size attributes unused, as there is no
    // container to make layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBuyerSupplierResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attachToParent is true, so the call yields the layout root
    // that bind expects; addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_buyer_supplier_response, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBuyerSupplierResponseBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // id is reassigned before every lookup, so at a break it names the view just found missing;
    // with bsDialogMeta and bsDialogTitle both absent, the message names bsDialogMeta because it
    // is checked first.
    missingId: {
      id = R.id.bsDialogClose;
      Button bsDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (bsDialogClose == null) {
        break missingId;
      }

      id = R.id.bsDialogCodes;
      TextView bsDialogCodes = ViewBindings.findChildViewById(rootView, id);
      if (bsDialogCodes == null) {
        break missingId;
      }

      id = R.id.bsDialogMessage;
      TextView bsDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (bsDialogMessage == null) {
        break missingId;
      }

      id = R.id.bsDialogMeta;
      TextView bsDialogMeta = ViewBindings.findChildViewById(rootView, id);
      if (bsDialogMeta == null) {
        break missingId;
      }

      id = R.id.bsDialogResponse;
      TextView bsDialogResponse = ViewBindings.findChildViewById(rootView, id);
      if (bsDialogResponse == null) {
        break missingId;
      }

      id = R.id.bsDialogResponseLabel;
      TextView bsDialogResponseLabel = ViewBindings.findChildViewById(rootView, id);
      if (bsDialogResponseLabel == null) {
        break missingId;
      }

      id = R.id.bsDialogStatus;
      TextView bsDialogStatus = ViewBindings.findChildViewById(rootView, id);
      if (bsDialogStatus == null) {
        break missingId;
      }

      id = R.id.bsDialogTitle;
      TextView bsDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (bsDialogTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root throws
      // ClassCastException here.
      return new DialogBuyerSupplierResponseBinding((LinearLayout) rootView, bsDialogClose,
          bsDialogCodes, bsDialogMessage, bsDialogMeta, bsDialogResponse, bsDialogResponseLabel,
          bsDialogStatus, bsDialogTitle);
    }
    // getResourceName maps the int id back to its package:type/entry name, so the message reads as
    // a view name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
