/*
 * Holds typed references to the four TextViews of the R.layout.item_bulk layout under a
 * LinearLayout root. inflate builds the layout and forwards its root to bind, which can also take
 * a root directly. bind checks the ids in a fixed order and stops at the first one not found.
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

public final class ItemBulkBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root it is given to LinearLayout, so any other root class
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bulkApi;

  @NonNull
  public final TextView bulkDate;

  @NonNull
  public final TextView bulkMeta;

  @NonNull
  public final TextView bulkStatus;

  private ItemBulkBinding(@NonNull LinearLayout rootView, @NonNull TextView bulkApi,
      @NonNull TextView bulkDate, @NonNull TextView bulkMeta, @NonNull TextView bulkStatus) {
    this.rootView = rootView;
    this.bulkApi = bulkApi;
    this.bulkDate = bulkDate;
    this.bulkMeta = bulkMeta;
    this.bulkStatus = bulkStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBulkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBulkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bulk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBulkBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // Each lookup first stores its id, so after a break id names the view that was not found.
      // Only the first missing one, in this order, is reported.
      id = R.id.bulkApi;
      TextView bulkApi = ViewBindings.findChildViewById(rootView, id);
      if (bulkApi == null) {
        break missingId;
      }

      id = R.id.bulkDate;
      TextView bulkDate = ViewBindings.findChildViewById(rootView, id);
      if (bulkDate == null) {
        break missingId;
      }

      id = R.id.bulkMeta;
      TextView bulkMeta = ViewBindings.findChildViewById(rootView, id);
      if (bulkMeta == null) {
        break missingId;
      }

      id = R.id.bulkStatus;
      TextView bulkStatus = ViewBindings.findChildViewById(rootView, id);
      if (bulkStatus == null) {
        break missingId;
      }

      // Reached only when all four TextViews were found, and the root cast happens only then.
      return new ItemBulkBinding((LinearLayout) rootView, bulkApi, bulkDate, bulkMeta, bulkStatus);
    }
    // Runs only after a break. The message appends the package:type/entry name of the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
