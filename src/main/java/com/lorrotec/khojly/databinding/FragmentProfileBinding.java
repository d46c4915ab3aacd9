/*
 * Holds typed references to eleven views of the R.layout.fragment_profile layout so callers can
 * reach them without repeated lookups. Callers either use inflate, which builds the layout and
 * passes its root to bind, or pass an already inflated root straight to bind. bind looks each view
 * up by id in a fixed order and builds the object only when all eleven are found. The first
 * missing view ends the search with a NullPointerException naming it. Instances keep no state
 * beyond these references, which are set once in the private constructor.
 */
package com.lorrotec.khojly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrotec.khojly.R;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * The layout's top view, reachable only through getRoot. bind casts whatever root it receives to
   * ScrollView, so a root of another class throws ClassCastException, and only after every child
   * lookup has succeeded.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final Button btnOpenReports;

  @NonNull
  public final ImageButton btnProfileEdit;

  @NonNull
  public final Button btnSupport;

  @NonNull
  public final TextView profileEmail;

  @NonNull
  public final TextView profileMobile;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final TextView profileProvider;

  @NonNull
  public final ImageView profileProviderIcon;

  @NonNull
  public final LinearLayout profileProviderRow;

  @NonNull
  public final TextView profileStatus;

  /**
   * Only bind calls this, and only after every lookup returned non-null, so no field of a built
   * instance is ever null.
   */
  private FragmentProfileBinding(@NonNull ScrollView rootView, @NonNull Button btnLogout,
      @NonNull Button btnOpenReports, @NonNull ImageButton btnProfileEdit,
      @NonNull Button btnSupport, @NonNull TextView profileEmail, @NonNull TextView profileMobile,
      @NonNull TextView profileName, @NonNull TextView profileProvider,
      @NonNull ImageView profileProviderIcon, @NonNull LinearLayout profileProviderRow,
      @NonNull TextView profileStatus) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.btnOpenReports = btnOpenReports;
    this.btnProfileEdit = btnProfileEdit;
    this.btnSupport = btnSupport;
    this.profileEmail = profileEmail;
    this.profileMobile = profileMobile;
    this.profileName = profileName;
    this.profileProvider = profileProvider;
    this.profileProviderIcon = profileProviderIcon;
    this.profileProviderRow = profileProviderRow;
    this.profileStatus = profileStatus;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater fit layout params to parent while
    // leaving the view detached. Attaching happens just below, if requested.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // id always holds the id of the lookup just tried, so after a break it names the missing
      // view. Lookups run top to bottom, so if btnLogout and btnSupport are both absent, only
      // btnLogout is reported.
      id = R.id.btnLogout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnOpenReports;
      Button btnOpenReports = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenReports == null) {
        break missingId;
      }

      id = R.id.btnProfileEdit;
      ImageButton btnProfileEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnProfileEdit == null) {
        break missingId;
      }

      id = R.id.btnSupport;
      Button btnSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnSupport == null) {
        break missingId;
      }

      id = R.id.profileEmail;
      TextView profileEmail = ViewBindings.findChildViewById(rootView, id);
      if (profileEmail == null) {
        break missingId;
      }

      id = R.id.profileMobile;
      TextView profileMobile = ViewBindings.findChildViewById(rootView, id);
      if (profileMobile == null) {
        break missingId;
      }

      id = R.id.profileName;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profileProvider;
      TextView profileProvider = ViewBindings.findChildViewById(rootView, id);
      if (profileProvider == null) {
        break missingId;
      }

      id = R.id.profileProviderIcon;
      ImageView profileProviderIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileProviderIcon == null) {
        break missingId;
      }

      id = R.id.profileProviderRow;
      LinearLayout profileProviderRow = ViewBindings.findChildViewById(rootView, id);
      if (profileProviderRow == null) {
        break missingId;
      }

      id = R.id.profileStatus;
      TextView profileStatus = ViewBindings.findChildViewById(rootView, id);
      if (profileStatus == null) {
        break missingId;
      }

      return new FragmentProfileBinding((ScrollView) rootView, btnLogout, btnOpenReports,
          btnProfileEdit, btnSupport, profileEmail, profileMobile, profileName, profileProvider,
          profileProviderIcon, profileProviderRow, profileStatus);
    }
    // Reached only through a break. The label and this local can share the name missingId because
    // Java keeps labels and variables apart. getResourceName returns the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
