/*
 * Binds the item_history layout, whose root is a LinearLayout holding five TextViews that callers
 * fill in through the public fields. Both inflate overloads lead into bind. bind looks up every
 * child by id and either returns an instance with all fields set or throws, so a caller never gets
 * a binding with a null field. The constructor is private, so inflate and bind are the only ways
 * to get an instance.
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

public final class ItemHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView historyApi;

  @NonNull
  public final TextView historyCoins;

  @NonNull
  public final TextView historyDate;

  @NonNull
  public final TextView historyRequestId;

  @NonNull
  public final TextView historyStatus;

  private ItemHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView historyApi,
      @NonNull TextView historyCoins, @NonNull TextView historyDate,
      @NonNull TextView historyRequestId, @NonNull TextView historyStatus) {
    this.rootView = rootView;
    this.historyApi = historyApi;
    this.historyCoins = historyCoins;
    this.historyDate = historyDate;
    this.historyRequestId = historyRequestId;
    this.historyStatus = historyStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root from it.
    // attachToRoot stays false so that inflate returns the new row itself rather than parent. Any
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this labeled block straight to the error below, and only a
    // run that finds all five views reaches the return. Lookups run in field order, so if several
    // views are absent, only the first one is reported.
    missingId: {
      id = R.id.historyApi;
      TextView historyApi = ViewBindings.findChildViewById(rootView, id);
      if (historyApi == null) {
        break missingId;
      }

      id = R.id.historyCoins;
      TextView historyCoins = ViewBindings.findChildViewById(rootView, id);
      if (historyCoins == null) {
        break missingId;
      }

      id = R.id.historyDate;
      TextView historyDate = ViewBindings.findChildViewById(rootView, id);
      if (historyDate == null) {
        break missingId;
      }

      id = R.id.historyRequestId;
      TextView historyRequestId = ViewBindings.findChildViewById(rootView, id);
      if (historyRequestId == null) {
        break missingId;
      }

      id = R.id.historyStatus;
      TextView historyStatus = ViewBindings.findChildViewById(rootView, id);
      if (historyStatus == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a LinearLayout; any other root type throws
      // ClassCastException here, even after every child was found.
      return new ItemHistoryBinding((LinearLayout) rootView, historyApi, historyCoins, historyDate,
          historyRequestId, historyStatus);
    }
    // getResourceName returns the package:type/entry form, so a layout without historyDate fails
    // with a message ending in id/historyDate, naming the exact view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
