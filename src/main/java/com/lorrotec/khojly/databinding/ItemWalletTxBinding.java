/*
 * Binds the item_wallet_tx layout, a LinearLayout row with three TextViews, txTitle, txMeta and
 * txDate, exposed as public fields. inflate creates the row and hands it to bind. bind looks up
 * the children in the order date, meta, title and returns a binding only when all three exist. Any
 * absent child ends in a NullPointerException naming it.
 */
package com.lorrotec.khojly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrotec.khojly.R;

public final class ItemWalletTxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txDate;

  @NonNull
  public final TextView txMeta;

  @NonNull
  public final TextView txTitle;

  private ItemWalletTxBinding(@NonNull LinearLayout rootView, @NonNull TextView txDate,
      @NonNull TextView txMeta, @NonNull TextView txTitle) {
    this.rootView = rootView;
    this.txDate = txDate;
    this.txMeta = txMeta;
    this.txTitle = txTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWalletTxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWalletTxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, inflate returns the row itself for bind. parent only supplies
    // layout params unless attachToParent adds the row below.
    View root = inflater.inflate(R.layout.item_wallet_tx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWalletTxBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    // Each lookup sets id first, so a break leaves the failing id for the error. If txMeta is
    // absent, txDate is found, txTitle is never checked, and the message names txMeta.
    missingId: {
      id = R.id.txDate;
      TextView txDate = ViewBindings.findChildViewById(rootView, id);
      if (txDate == null) {
        break missingId;
      }

      id = R.id.txMeta;
      TextView txMeta = ViewBindings.findChildViewById(rootView, id);
      if (txMeta == null) {
        break missingId;
      }

      id = R.id.txTitle;
      TextView txTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTitle == null) {
        break missingId;
      }

      // Reached only when txDate, txMeta and txTitle are all non-null. Casting the root fails with
      // ClassCastException if the row is not a LinearLayout.
      return new ItemWalletTxBinding((LinearLayout) rootView, txDate, txMeta, txTitle);
    }
    // The resource name turns the int id into readable text, such as a name ending in id/txTitle,
    // so the failing view can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
