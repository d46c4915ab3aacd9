/*
 * Inflates or binds the activity_maintenance layout and exposes its LinearLayout root with two
 * buttons and two text views found inside it. bind checks the ids in a fixed order
 * (maintenanceRetry, maintenanceSubtitle, maintenanceSupport, maintenanceTitle) and returns an
 * instance only when all four are present. The inflate overloads just produce a root view and pass
 * it to bind.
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

public final class ActivityMaintenanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button maintenanceRetry;

  @NonNull
  public final TextView maintenanceSubtitle;

  @NonNull
  public final Button maintenanceSupport;

  @NonNull
  public final TextView maintenanceTitle;

  private ActivityMaintenanceBinding(@NonNull LinearLayout rootView,
      @NonNull Button maintenanceRetry, @NonNull TextView maintenanceSubtitle,
      @NonNull Button maintenanceSupport, @NonNull TextView maintenanceTitle) {
    this.rootView = rootView;
    this.maintenanceRetry = maintenanceRetry;
    this.maintenanceSubtitle = maintenanceSubtitle;
    this.maintenanceSupport = maintenanceSupport;
    this.maintenanceTitle = maintenanceTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout_ size attributes have no container to turn into
    // layout params and are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation so the view returned here is always the
    // layout root; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_maintenance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaintenanceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // id is updated before each lookup, so after a break it names the view that was missing; with
    // maintenanceSupport and maintenanceTitle both absent, the message names maintenanceSupport.
    missingId: {
      id = R.id.maintenanceRetry;
      Button maintenanceRetry = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceRetry == null) {
        break missingId;
      }

      id = R.id.maintenanceSubtitle;
      TextView maintenanceSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceSubtitle == null) {
        break missingId;
      }

      id = R.id.maintenanceSupport;
      Button maintenanceSupport = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceSupport == null) {
        break missingId;
      }

      id = R.id.maintenanceTitle;
      TextView maintenanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceTitle == null) {
        break missingId;
      }

      return new ActivityMaintenanceBinding((LinearLayout) rootView, maintenanceRetry,
          maintenanceSubtitle, maintenanceSupport, maintenanceTitle);
    }
    // Resolves id to its full resource name, package:type/entry, so the message names the view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
