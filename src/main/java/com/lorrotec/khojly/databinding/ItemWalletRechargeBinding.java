/*
 * Binds the item_wallet_recharge layout, a LinearLayout row with three TextViews: rechargeTitle,
 * rechargeStatus and rechargeMeta. Callers fill these through the public fields. inflate builds
 * the row and calls bind. bind resolves the three children in the order meta, status, title and
 * constructs the binding only when all are present. When any lookup fails, no instance is created,
 * and the exception carries the readable resource name of the first absent id.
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

public final class ItemWalletRechargeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rechargeMeta;

  @NonNull
  public final TextView rechargeStatus;

  @NonNull
  public final TextView rechargeTitle;

  private ItemWalletRechargeBinding(@NonNull LinearLayout rootView, @NonNull TextView rechargeMeta,
      @NonNull TextView rechargeStatus, @NonNull TextView rechargeTitle) {
    this.rootView = rootView;
    this.rechargeMeta = rechargeMeta;
    this.rechargeStatus = rechargeStatus;
    this.rechargeTitle = rechargeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWalletRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWalletRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the row rather than parent. Passing parent
    // still lets the row get layout params suited to it.
    View root = inflater.inflate(R.layout.item_wallet_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWalletRechargeBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    // Lookups stop at the first null, so a layout missing both rechargeStatus and rechargeTitle
    // reports only rechargeStatus. Only a pass through all three checks reaches the constructor
    // call.
    missingId: {
      id = R.id.rechargeMeta;
      TextView rechargeMeta = ViewBindings.findChildViewById(rootView, id);
      if (rechargeMeta == null) {
        break missingId;
      }

      id = R.id.rechargeStatus;
      TextView rechargeStatus = ViewBindings.findChildViewById(rootView, id);
      if (rechargeStatus == null) {
        break missingId;
      }

      id = R.id.rechargeTitle;
      TextView rechargeTitle = ViewBindings.findChildViewById(rootView, id);
      if (rechargeTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout. The children are passed in the same order as the
      // constructor parameters.
      return new ItemWalletRechargeBinding((LinearLayout) rootView, rechargeMeta, rechargeStatus,
          rechargeTitle);
    }
    // id still holds the failing lookup's value, and getResourceName expands it to
    // package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
