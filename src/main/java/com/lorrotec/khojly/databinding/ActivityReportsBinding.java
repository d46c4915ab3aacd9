/*
 * Inflates or binds the activity_reports layout and exposes its LinearLayout root with a
 * FrameLayout container and a MaterialToolbar found inside it. bind checks reportsContainer and
 * then reportsToolbar. It either returns an instance holding both or throws a NullPointerException
 * naming the first missing id.
 */
package com.lorrotec.khojly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.lorrotec.khojly.R;

public final class ActivityReportsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout reportsContainer;

  @NonNull
  public final MaterialToolbar reportsToolbar;

  private ActivityReportsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout reportsContainer, @NonNull MaterialToolbar reportsToolbar) {
    this.rootView = rootView;
    this.reportsContainer = reportsContainer;
    this.reportsToolbar = reportsToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root; attaching is done by hand below
    // and needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.activity_reports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // If both views are missing, id still holds reportsContainer at the break, so only that name
    // reaches the message.
    missingId: {
      id = R.id.reportsContainer;
      FrameLayout reportsContainer = ViewBindings.findChildViewById(rootView, id);
      if (reportsContainer == null) {
        break missingId;
      }

      id = R.id.reportsToolbar;
      MaterialToolbar reportsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (reportsToolbar == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root must be a LinearLayout for this cast.
      return new ActivityReportsBinding((LinearLayout) rootView, reportsContainer, reportsToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
