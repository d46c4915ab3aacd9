/*
 * Wraps the activity_auth layout, a LinearLayout root, so callers get typed handles to five named
 * child views instead of looking each one up. The two inflate methods and a direct call to bind
 * all end in bind. bind finds every child by ID and builds the object only when all five are
 * present.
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

import com.google.android.material.button.MaterialButton;
import com.lorrotec.khojly.R;

/**
 * The constructor is private, so bind is the only way to get an instance, and each public field
 * holds a view that was found under the root.
 */
public final class ActivityAuthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout authCenterGroup;

  @NonNull
  public final LinearLayout authChoice;

  @NonNull
  public final LinearLayout authHero;

  @NonNull
  public final TextView authStatus;

  @NonNull
  public final MaterialButton btnAuthGoogle;

  private ActivityAuthBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout authCenterGroup, @NonNull LinearLayout authChoice,
      @NonNull LinearLayout authHero, @NonNull TextView authStatus,
      @NonNull MaterialButton btnAuthGoogle) {
    this.rootView = rootView;
    this.authCenterGroup = authCenterGroup;
    this.authChoice = authChoice;
    this.authHero = authHero;
    this.authStatus = authStatus;
    this.btnAuthGoogle = btnAuthGoogle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout parameters
    // here and the add happens below. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first ID that was not found.
    // For example, if authChoice is absent, the search stops there and authHero, authStatus and
    // btnAuthGoogle are never looked up.
    missingId: {
      id = R.id.authCenterGroup;
      LinearLayout authCenterGroup = ViewBindings.findChildViewById(rootView, id);
      if (authCenterGroup == null) {
        break missingId;
      }

      id = R.id.authChoice;
      LinearLayout authChoice = ViewBindings.findChildViewById(rootView, id);
      if (authChoice == null) {
        break missingId;
      }

      id = R.id.authHero;
      LinearLayout authHero = ViewBindings.findChildViewById(rootView, id);
      if (authHero == null) {
        break missingId;
      }

      id = R.id.authStatus;
      TextView authStatus = ViewBindings.findChildViewById(rootView, id);
      if (authStatus == null) {
        break missingId;
      }

      id = R.id.btnAuthGoogle;
      MaterialButton btnAuthGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnAuthGoogle == null) {
        break missingId;
      }

      // The cast needs the tree's root to be a LinearLayout; any other root type makes it throw
      // ClassCastException.
      return new ActivityAuthBinding((LinearLayout) rootView, authCenterGroup, authChoice, authHero,
          authStatus, btnAuthGoogle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message ends
    // in something like id/authChoice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
