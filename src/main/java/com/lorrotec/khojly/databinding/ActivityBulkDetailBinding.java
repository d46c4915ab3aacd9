/*
 * Binds the activity_bulk_detail layout, whose root is a FrameLayout, to nine typed fields
 * covering a toolbar, several text views, a swipe-refresh container, a RecyclerView and a
 * ProgressBar. Callers obtain it from inflate, which builds the view tree, or from bind, which
 * takes a tree that already exists. Either way bind checks all nine IDs in a fixed order and
 * throws on the first one it can't find. getRoot hands back the FrameLayout to set as the screen's
 * content.
 */
package com.lorrotec.khojly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.lorrotec.khojly.R;

/**
 * All ten fields are final and set once by the private constructor, so the set of bound views
 * never changes after bind returns.
 */
public final class ActivityBulkDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView bulkDetailMeta;

  @NonNull
  public final SwipeRefreshLayout bulkDetailRefresh;

  @NonNull
  public final TextView bulkDetailStatus;

  @NonNull
  public final TextView bulkDetailStatusMessage;

  @NonNull
  public final TextView bulkDetailTitle;

  @NonNull
  public final MaterialToolbar bulkDetailToolbar;

  @NonNull
  public final TextView bulkRowsEmpty;

  @NonNull
  public final RecyclerView bulkRowsList;

  @NonNull
  public final ProgressBar bulkRowsLoading;

  private ActivityBulkDetailBinding(@NonNull FrameLayout rootView, @NonNull TextView bulkDetailMeta,
      @NonNull SwipeRefreshLayout bulkDetailRefresh, @NonNull TextView bulkDetailStatus,
      @NonNull TextView bulkDetailStatusMessage, @NonNull TextView bulkDetailTitle,
      @NonNull MaterialToolbar bulkDetailToolbar, @NonNull TextView bulkRowsEmpty,
      @NonNull RecyclerView bulkRowsList, @NonNull ProgressBar bulkRowsLoading) {
    this.rootView = rootView;
    this.bulkDetailMeta = bulkDetailMeta;
    this.bulkDetailRefresh = bulkDetailRefresh;
    this.bulkDetailStatus = bulkDetailStatus;
    this.bulkDetailStatusMessage = bulkDetailStatusMessage;
    this.bulkDetailTitle = bulkDetailTitle;
    this.bulkDetailToolbar = bulkDetailToolbar;
    this.bulkRowsEmpty = bulkRowsEmpty;
    this.bulkRowsList = bulkRowsList;
    this.bulkRowsLoading = bulkRowsLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBulkDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means no parent LayoutParams are generated, so the root's layout_*
    // attributes from the XML are not applied until some container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBulkDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation runs with attachment off so the parent, when given, only shapes the layout
    // parameters. Attaching is left to the explicit addView, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_bulk_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBulkDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still
    // naming the view that was missing. If bulkDetailToolbar were absent, the five earlier views
    // would already be found, the last three would be skipped, and the message would name
    // bulkDetailToolbar.
    missingId: {
      id = R.id.bulkDetailMeta;
      TextView bulkDetailMeta = ViewBindings.findChildViewById(rootView, id);
      if (bulkDetailMeta == null) {
        break missingId;
      }

      id = R.id.bulkDetailRefresh;
      // The local's declared type chooses what findChildViewById returns. If the view with this ID
      // has a different class in the layout, the assignment fails with ClassCastException rather
      // than taking the null branch.
      SwipeRefreshLayout bulkDetailRefresh = ViewBindings.findChildViewById(rootView, id);
      if (bulkDetailRefresh == null) {
        break missingId;
      }

      id = R.id.bulkDetailStatus;
      TextView bulkDetailStatus = ViewBindings.findChildViewById(rootView, id);
      if (bulkDetailStatus == null) {
        break missingId;
      }

      id = R.id.bulkDetailStatusMessage;
      TextView bulkDetailStatusMessage = ViewBindings.findChildViewById(rootView, id);
      if (bulkDetailStatusMessage == null) {
        break missingId;
      }

      id = R.id.bulkDetailTitle;
      TextView bulkDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (bulkDetailTitle == null) {
        break missingId;
      }

      id = R.id.bulkDetailToolbar;
      MaterialToolbar bulkDetailToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bulkDetailToolbar == null) {
        break missingId;
      }

      id = R.id.bulkRowsEmpty;
      TextView bulkRowsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (bulkRowsEmpty == null) {
        break missingId;
      }

      id = R.id.bulkRowsList;
      RecyclerView bulkRowsList = ViewBindings.findChildViewById(rootView, id);
      if (bulkRowsList == null) {
        break missingId;
      }

      id = R.id.bulkRowsLoading;
      ProgressBar bulkRowsLoading = ViewBindings.findChildViewById(rootView, id);
      if (bulkRowsLoading == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new ActivityBulkDetailBinding((FrameLayout) rootView, bulkDetailMeta,
          bulkDetailRefresh, bulkDetailStatus, bulkDetailStatusMessage, bulkDetailTitle,
          bulkDetailToolbar, bulkRowsEmpty, bulkRowsList, bulkRowsLoading);
    }
    // A missing child is reported as a NullPointerException carrying the resource name, not the
    // raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
