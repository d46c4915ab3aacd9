/*
 * Inflates or binds the activity_lookup layout and keeps typed references to its root LinearLayout
 * and seven views inside it, so callers use fields instead of repeated id lookups. Both inflate
 * overloads finish in bind, which checks each view in turn and either returns a fully filled
 * instance or throws naming the first missing id. The private constructor is reached only from
 * bind.
 */
package com.lorrotec.khojly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.lorrotec.khojly.R;

public final class ActivityLookupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lookupApiCoins;

  @NonNull
  public final TextView lookupApiDescription;

  @NonNull
  public final TextView lookupApiName;

  @NonNull
  public final ViewPager2 lookupPager;

  @NonNull
  public final TabLayout lookupTabs;

  @NonNull
  public final MaterialToolbar lookupToolbar;

  @NonNull
  public final Spinner lookupVersion;

  /**
   * Stores the references exactly as bind found them; no checks happen here.
   */
  private ActivityLookupBinding(@NonNull LinearLayout rootView, @NonNull TextView lookupApiCoins,
      @NonNull TextView lookupApiDescription, @NonNull TextView lookupApiName,
      @NonNull ViewPager2 lookupPager, @NonNull TabLayout lookupTabs,
      @NonNull MaterialToolbar lookupToolbar, @NonNull Spinner lookupVersion) {
    this.rootView = rootView;
    this.lookupApiCoins = lookupApiCoins;
    this.lookupApiDescription = lookupApiDescription;
    this.lookupApiName = lookupApiName;
    this.lookupPager = lookupPager;
    this.lookupTabs = lookupTabs;
    this.lookupToolbar = lookupToolbar;
    this.lookupVersion = lookupVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, so the root's
   * layout_ size attributes are dropped.
   */
  @NonNull
  public static ActivityLookupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLookupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the call returns the layout root, not the parent, which
    // is what bind must receive; a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_lookup, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLookupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // The order is fixed: if lookupPager and lookupVersion were both absent, id would still hold
    // lookupPager when the break runs, so only that name is reported.
    missingId: {
      id = R.id.lookupApiCoins;
      TextView lookupApiCoins = ViewBindings.findChildViewById(rootView, id);
      if (lookupApiCoins == null) {
        break missingId;
      }

      id = R.id.lookupApiDescription;
      TextView lookupApiDescription = ViewBindings.findChildViewById(rootView, id);
      if (lookupApiDescription == null) {
        break missingId;
      }

      id = R.id.lookupApiName;
      TextView lookupApiName = ViewBindings.findChildViewById(rootView, id);
      if (lookupApiName == null) {
        break missingId;
      }

      id = R.id.lookupPager;
      ViewPager2 lookupPager = ViewBindings.findChildViewById(rootView, id);
      if (lookupPager == null) {
        break missingId;
      }

      id = R.id.lookupTabs;
      TabLayout lookupTabs = ViewBindings.findChildViewById(rootView, id);
      if (lookupTabs == null) {
        break missingId;
      }

      id = R.id.lookupToolbar;
      MaterialToolbar lookupToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lookupToolbar == null) {
        break missingId;
      }

      id = R.id.lookupVersion;
      Spinner lookupVersion = ViewBindings.findChildViewById(rootView, id);
      if (lookupVersion == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout or this cast throws ClassCastException.
      return new ActivityLookupBinding((LinearLayout) rootView, lookupApiCoins,
          lookupApiDescription, lookupApiName, lookupPager, lookupTabs, lookupToolbar,
          lookupVersion);
    }
    // Turns the numeric id back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
