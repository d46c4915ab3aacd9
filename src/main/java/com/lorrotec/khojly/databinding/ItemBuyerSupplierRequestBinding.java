/*
 * Holds typed references to six TextViews and one Button of the
 * R.layout.item_buyer_supplier_request layout under a LinearLayout root. inflate builds the layout
 * and passes its root to bind, and callers with an already inflated root may call bind directly.
 * bind resolves each of the seven ids in a fixed order and builds the object only when all are
 * present. The first missing id ends the search with a NullPointerException naming it. The
 * instance holds nothing but these references, set once.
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

public final class ItemBuyerSupplierRequestBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts its argument to LinearLayout after the lookups, so a different
   * root class fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buyerSupplierCodes;

  @NonNull
  public final TextView buyerSupplierDate;

  @NonNull
  public final TextView buyerSupplierHint;

  @NonNull
  public final TextView buyerSupplierMessage;

  @NonNull
  public final TextView buyerSupplierMeta;

  @NonNull
  public final TextView buyerSupplierStatus;

  @NonNull
  public final Button buyerSupplierView;

  /**
   * Called only from bind once all seven views were found, so none of these fields is ever null.
   */
  private ItemBuyerSupplierRequestBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buyerSupplierCodes, @NonNull TextView buyerSupplierDate,
      @NonNull TextView buyerSupplierHint, @NonNull TextView buyerSupplierMessage,
      @NonNull TextView buyerSupplierMeta, @NonNull TextView buyerSupplierStatus,
      @NonNull Button buyerSupplierView) {
    this.rootView = rootView;
    this.buyerSupplierCodes = buyerSupplierCodes;
    this.buyerSupplierDate = buyerSupplierDate;
    this.buyerSupplierHint = buyerSupplierHint;
    this.buyerSupplierMessage = buyerSupplierMessage;
    this.buyerSupplierMeta = buyerSupplierMeta;
    this.buyerSupplierStatus = buyerSupplierStatus;
    this.buyerSupplierView = buyerSupplierView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBuyerSupplierRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false so the parent only shapes layout params, then adds the view itself
   * when asked. A true attachToParent with a null parent throws NullPointerException.
   */
  @NonNull
  public static ItemBuyerSupplierRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_buyer_supplier_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads finish here, so the missing-view check covers them as well as direct
    // calls to bind.
    return bind(root);
  }

  @NonNull
  public static ItemBuyerSupplierRequestBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // id records the lookup in progress so that a break leaves it naming that view. With
      // buyerSupplierCodes and buyerSupplierView both missing, only buyerSupplierCodes is
      // reported.
      id = R.id.buyerSupplierCodes;
      TextView buyerSupplierCodes = ViewBindings.findChildViewById(rootView, id);
      if (buyerSupplierCodes == null) {
        break missingId;
      }

      id = R.id.buyerSupplierDate;
      TextView buyerSupplierDate = ViewBindings.findChildViewById(rootView, id);
      if (buyerSupplierDate == null) {
        break missingId;
      }

      id = R.id.buyerSupplierHint;
      TextView buyerSupplierHint = ViewBindings.findChildViewById(rootView, id);
      if (buyerSupplierHint == null) {
        break missingId;
      }

      id = R.id.buyerSupplierMessage;
      TextView buyerSupplierMessage = ViewBindings.findChildViewById(rootView, id);
      if (buyerSupplierMessage == null) {
        break missingId;
      }

      id = R.id.buyerSupplierMeta;
      TextView buyerSupplierMeta = ViewBindings.findChildViewById(rootView, id);
      if (buyerSupplierMeta == null) {
        break missingId;
      }

      id = R.id.buyerSupplierStatus;
      TextView buyerSupplierStatus = ViewBindings.findChildViewById(rootView, id);
      if (buyerSupplierStatus == null) {
        break missingId;
      }

      id = R.id.buyerSupplierView;
      // Because the lookup is generic, a view under this id that is not a Button throws
      // ClassCastException here rather than taking the null branch.
      Button buyerSupplierView = ViewBindings.findChildViewById(rootView, id);
      if (buyerSupplierView == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, and only then is the root cast.
      return new ItemBuyerSupplierRequestBinding((LinearLayout) rootView, buyerSupplierCodes,
          buyerSupplierDate, buyerSupplierHint, buyerSupplierMessage, buyerSupplierMeta,
          buyerSupplierStatus, buyerSupplierView);
    }
    // The local shares the block label's name, which Java allows. getResourceName supplies the
    // package:type/entry form for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
