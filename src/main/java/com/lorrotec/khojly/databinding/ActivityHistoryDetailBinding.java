/*
 * Gives typed handles to the views of activity_history_detail, a LinearLayout root holding a
 * toolbar, four buttons, four text views and two inner LinearLayouts. Both inflate methods build
 * the tree and pass it to bind, which is also public for trees inflated elsewhere. bind looks up
 * eleven IDs in order and either returns a complete binding or throws naming the first missing
 * view. Callers reach the top-level view through getRoot.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.lorrotec.khojly.R;

/**
 * Only bind, through the private constructor, can create a binding, so every one of the eleven
 * child fields refers to a view that was present.
 */
public final class ActivityHistoryDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnComplaint;

  @NonNull
  public final LinearLayout detailActions;

  @NonNull
  public final Button detailCopy;

  @NonNull
  public final TextView detailError;

  @NonNull
  public final Button detailExportCsv;

  @NonNull
  public final Button detailExportExcel;

  @NonNull
  public final TextView detailRequestId;

  @NonNull
  public final LinearLayout detailResponse;

  @NonNull
  public final TextView detailStatus;

  @NonNull
  public final TextView detailTitle;

  @NonNull
  public final MaterialToolbar historyDetailToolbar;

  private ActivityHistoryDetailBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnComplaint, @NonNull LinearLayout detailActions,
      @NonNull Button detailCopy, @NonNull TextView detailError, @NonNull Button detailExportCsv,
      @NonNull Button detailExportExcel, @NonNull TextView detailRequestId,
      @NonNull LinearLayout detailResponse, @NonNull TextView detailStatus,
      @NonNull TextView detailTitle, @NonNull MaterialToolbar historyDetailToolbar) {
    this.rootView = rootView;
    this.btnComplaint = btnComplaint;
    this.detailActions = detailActions;
    this.detailCopy = detailCopy;
    this.detailError = detailError;
    this.detailExportCsv = detailExportCsv;
    this.detailExportExcel = detailExportExcel;
    this.detailRequestId = detailRequestId;
    this.detailResponse = detailResponse;
    this.detailStatus = detailStatus;
    this.detailTitle = detailTitle;
    this.historyDetailToolbar = historyDetailToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false. The root's layout_* XML attributes
    // therefore get no LayoutParams from a parent here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the inflater never adds the view; a given parent is
    // used only for layout parameters.
    View root = inflater.inflate(R.layout.activity_history_detail, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and it throws NullPointerException if parent is
      // null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryDetailBinding bind(@NonNull View rootView) {
    int id;
    // The break target sits after the success return, so falling out of the block can only mean a
    // lookup returned null. Because id is set before each search, it names that view. For example,
    // if detailRequestId is missing, six views are found before it, detailResponse onward are
    // never searched, and the error names detailRequestId.
    missingId: {
      id = R.id.btnComplaint;
      Button btnComplaint = ViewBindings.findChildViewById(rootView, id);
      if (btnComplaint == null) {
        break missingId;
      }

      id = R.id.detailActions;
      // Both detailActions and detailResponse are bound as LinearLayout. Whatever view carries
      // each ID in the layout must be that class or a subclass, or the assignment throws
      // ClassCastException.
      LinearLayout detailActions = ViewBindings.findChildViewById(rootView, id);
      if (detailActions == null) {
        break missingId;
      }

      id = R.id.detailCopy;
      Button detailCopy = ViewBindings.findChildViewById(rootView, id);
      if (detailCopy == null) {
        break missingId;
      }

      id = R.id.detailError;
      TextView detailError = ViewBindings.findChildViewById(rootView, id);
      if (detailError == null) {
        break missingId;
      }

      id = R.id.detailExportCsv;
      Button detailExportCsv = ViewBindings.findChildViewById(rootView, id);
      if (detailExportCsv == null) {
        break missingId;
      }

      id = R.id.detailExportExcel;
      Button detailExportExcel = ViewBindings.findChildViewById(rootView, id);
      if (detailExportExcel == null) {
        break missingId;
      }

      id = R.id.detailRequestId;
      TextView detailRequestId = ViewBindings.findChildViewById(rootView, id);
      if (detailRequestId == null) {
        break missingId;
      }

      id = R.id.detailResponse;
      LinearLayout detailResponse = ViewBindings.findChildViewById(rootView, id);
      if (detailResponse == null) {
        break missingId;
      }

      id = R.id.detailStatus;
      TextView detailStatus = ViewBindings.findChildViewById(rootView, id);
      if (detailStatus == null) {
        break missingId;
      }

      id = R.id.detailTitle;
      TextView detailTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailTitle == null) {
        break missingId;
      }

      id = R.id.historyDetailToolbar;
      MaterialToolbar historyDetailToolbar = ViewBindings.findChildViewById(rootView, id);
      if (historyDetailToolbar == null) {
        break missingId;
      }

      // The cast makes the layout's top element a LinearLayout requirement, and the result is
      // built only after all eleven children are non-null.
      return new ActivityHistoryDetailBinding((LinearLayout) rootView, btnComplaint, detailActions,
          detailCopy, detailError, detailExportCsv, detailExportExcel, detailRequestId,
          detailResponse, detailStatus, detailTitle, historyDetailToolbar);
    }
    // Converts the integer ID into its package:type/entry resource name, so the
    // NullPointerException message identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
