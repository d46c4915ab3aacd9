/*
 * Holds typed references to the five views of the R.layout.item_api_tile layout, whose root is a
 * MaterialCardView. inflate creates the layout and passes the root to bind, which can also be
 * called directly on an existing root. bind looks the five ids up in order and builds the object
 * only when all are present. Otherwise it throws a NullPointerException naming the first missing
 * one.
 */
package com.lorrotec.khojly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.lorrotec.khojly.R;

public final class ItemApiTileBinding implements ViewBinding {
  /**
   * bind casts its argument to MaterialCardView once every child is found, so a root of another
   * class fails there with ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView apiCoins;

  @NonNull
  public final TextView apiDescription;

  @NonNull
  public final ImageView apiIcon;

  @NonNull
  public final FrameLayout apiIconWrap;

  @NonNull
  public final TextView apiName;

  private ItemApiTileBinding(@NonNull MaterialCardView rootView, @NonNull TextView apiCoins,
      @NonNull TextView apiDescription, @NonNull ImageView apiIcon,
      @NonNull FrameLayout apiIconWrap, @NonNull TextView apiName) {
    this.rootView = rootView;
    this.apiCoins = apiCoins;
    this.apiDescription = apiDescription;
    this.apiIcon = apiIcon;
    this.apiIconWrap = apiIconWrap;
    this.apiName = apiName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemApiTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemApiTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params; attaching is left to the next step, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_api_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemApiTileBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // id tracks the lookup in progress so that a break leaves it naming the missing view. If
      // apiCoins and apiName are both absent, only apiCoins is reported.
      id = R.id.apiCoins;
      TextView apiCoins = ViewBindings.findChildViewById(rootView, id);
      if (apiCoins == null) {
        break missingId;
      }

      id = R.id.apiDescription;
      TextView apiDescription = ViewBindings.findChildViewById(rootView, id);
      if (apiDescription == null) {
        break missingId;
      }

      id = R.id.apiIcon;
      ImageView apiIcon = ViewBindings.findChildViewById(rootView, id);
      if (apiIcon == null) {
        break missingId;
      }

      id = R.id.apiIconWrap;
      FrameLayout apiIconWrap = ViewBindings.findChildViewById(rootView, id);
      if (apiIconWrap == null) {
        break missingId;
      }

      id = R.id.apiName;
      TextView apiName = ViewBindings.findChildViewById(rootView, id);
      if (apiName == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded, so no field of the new binding is null.
      return new ItemApiTileBinding((MaterialCardView) rootView, apiCoins, apiDescription, apiIcon,
          apiIconWrap, apiName);
    }
    // The message carries the package:type/entry name that getResourceName returns for the first
    // failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
