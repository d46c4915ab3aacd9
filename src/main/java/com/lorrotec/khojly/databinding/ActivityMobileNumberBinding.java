/*
 * Inflates or binds the activity_mobile_number layout and exposes its LinearLayout root with five
 * views found inside it: a save button, a CountryCodePicker, two text views and a
 * TextInputEditText. bind looks the ids up in a fixed order and returns an instance only when all
 * five exist; otherwise it throws naming the first id it could not find. Callers obtain the
 * binding only through inflate or bind, since the constructor is private.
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

import com.google.android.material.textfield.TextInputEditText;
import com.hbb20.CountryCodePicker;
import com.lorrotec.khojly.R;

public final class ActivityMobileNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSaveMobile;

  @NonNull
  public final CountryCodePicker mobileCountryPicker;

  @NonNull
  public final TextView mobileHint;

  @NonNull
  public final TextInputEditText mobileNumberInput;

  @NonNull
  public final TextView mobileStatus;

  /**
   * Holds the views exactly as bind passed them; nothing is checked here.
   */
  private ActivityMobileNumberBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSaveMobile, @NonNull CountryCodePicker mobileCountryPicker,
      @NonNull TextView mobileHint, @NonNull TextInputEditText mobileNumberInput,
      @NonNull TextView mobileStatus) {
    this.rootView = rootView;
    this.btnSaveMobile = btnSaveMobile;
    this.mobileCountryPicker = mobileCountryPicker;
    this.mobileHint = mobileHint;
    this.mobileNumberInput = mobileNumberInput;
    this.mobileStatus = mobileStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMobileNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMobileNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added afterward so bind always receives the layout root;
    // with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.activity_mobile_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMobileNumberBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Order is btnSaveMobile, mobileCountryPicker, mobileHint, mobileNumberInput, mobileStatus; a
    // layout lacking mobileHint and mobileStatus reports only mobileHint, since id holds the last
    // id tried when the break runs.
    missingId: {
      id = R.id.btnSaveMobile;
      Button btnSaveMobile = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveMobile == null) {
        break missingId;
      }

      id = R.id.mobileCountryPicker;
      CountryCodePicker mobileCountryPicker = ViewBindings.findChildViewById(rootView, id);
      if (mobileCountryPicker == null) {
        break missingId;
      }

      id = R.id.mobileHint;
      TextView mobileHint = ViewBindings.findChildViewById(rootView, id);
      if (mobileHint == null) {
        break missingId;
      }

      id = R.id.mobileNumberInput;
      TextInputEditText mobileNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumberInput == null) {
        break missingId;
      }

      id = R.id.mobileStatus;
      TextView mobileStatus = ViewBindings.findChildViewById(rootView, id);
      if (mobileStatus == null) {
        break missingId;
      }

      // Needs a LinearLayout as the layout root, else the cast throws ClassCastException.
      return new ActivityMobileNumberBinding((LinearLayout) rootView, btnSaveMobile,
          mobileCountryPicker, mobileHint, mobileNumberInput, mobileStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
