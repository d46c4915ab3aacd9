/*
 * Holds typed references to four TextViews and one Button of the R.layout.item_bulk_row layout,
 * with a LinearLayout root. inflate creates the layout and forwards its root to bind, and bind can
 * also be called on any existing root. bind looks the ids up in a fixed order and constructs the
 * object only when all five exist. Otherwise it throws a NullPointerException naming the first
 * missing one.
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

public final class ItemBulkRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bulkRowError;

  @NonNull
  public final TextView bulkRowMeta;

  @NonNull
  public final TextView bulkRowStatus;

  @NonNull
  public final TextView bulkRowTitle;

  @NonNull
  public final Button bulkRowView;

  /**
   * Only bind calls this, after every lookup succeeded, so all five view fields are non-null.
   */
  private ItemBulkRowBinding(@NonNull LinearLayout rootView, @NonNull TextView bulkRowError,
      @NonNull TextView bulkRowMeta, @NonNull TextView bulkRowStatus,
      @NonNull TextView bulkRowTitle, @NonNull Button bulkRowView) {
    this.rootView = rootView;
    this.bulkRowError = bulkRowError;
    this.bulkRowMeta = bulkRowMeta;
    this.bulkRowStatus = bulkRowStatus;
    this.bulkRowTitle = bulkRowTitle;
    this.bulkRowView = bulkRowView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBulkRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBulkRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create layout params. If attachToParent is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.item_bulk_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBulkRowBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it naming the failed view. For example, if
      // bulkRowError and bulkRowView are both absent, only bulkRowError is reported.
      id = R.id.bulkRowError;
      TextView bulkRowError = ViewBindings.findChildViewById(rootView, id);
      if (bulkRowError == null) {
        break missingId;
      }

      id = R.id.bulkRowMeta;
      TextView bulkRowMeta = ViewBindings.findChildViewById(rootView, id);
      if (bulkRowMeta == null) {
        break missingId;
      }

      id = R.id.bulkRowStatus;
      TextView bulkRowStatus = ViewBindings.findChildViewById(rootView, id);
      if (bulkRowStatus == null) {
        break missingId;
      }

      id = R.id.bulkRowTitle;
      TextView bulkRowTitle = ViewBindings.findChildViewById(rootView, id);
      if (bulkRowTitle == null) {
        break missingId;
      }

      id = R.id.bulkRowView;
      // findChildViewById is generic, so a non-Button view under this id throws ClassCastException
      // on this assignment instead of reaching the null check.
      Button bulkRowView = ViewBindings.findChildViewById(rootView, id);
      if (bulkRowView == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all lookups, so a wrong root class shows up as
      // ClassCastException, never as a missing id.
      return new ItemBulkRowBinding((LinearLayout) rootView, bulkRowError, bulkRowMeta,
          bulkRowStatus, bulkRowTitle, bulkRowView);
    }
    // Reached only by a break. The message appends the package:type/entry name of the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
