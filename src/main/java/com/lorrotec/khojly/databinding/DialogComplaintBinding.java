/*
 * Ties the dialog_complaint layout to typed references: inflate builds the view tree, then bind
 * finds a spinner, two buttons, a title text view and a text input under the root and hands them
 * to the private constructor. Callers reach the views through the public final fields and place
 * getRoot() on screen. An instance exists only when every required view was found, so no field is
 * ever null.
 */
package com.lorrotec.khojly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.lorrotec.khojly.R;

public final class DialogComplaintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner complaintApiSpinner;

  @NonNull
  public final Button complaintCancel;

  @NonNull
  public final Button complaintSubmit;

  @NonNull
  public final TextView complaintTitle;

  @NonNull
  public final TextInputEditText inputComplaint;

  /**
   * Private so that bind is the only way to build an instance, which keeps every field non-null.
   */
  private DialogComplaintBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner complaintApiSpinner, @NonNull Button complaintCancel,
      @NonNull Button complaintSubmit, @NonNull TextView complaintTitle,
      @NonNull TextInputEditText inputComplaint) {
    this.rootView = rootView;
    this.complaintApiSpinner = complaintApiSpinner;
    this.complaintCancel = complaintCancel;
    this.complaintSubmit = complaintSubmit;
    this.complaintTitle = complaintTitle;
    this.inputComplaint = inputComplaint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogComplaintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogComplaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can derive layout parameters from it, but attach is
    // always false. Attaching is done by hand below, so the returned root is the layout's own root
    // and not the parent. With attachToParent true and a null parent, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_complaint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogComplaintBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.complaintApiSpinner;
      Spinner complaintApiSpinner = ViewBindings.findChildViewById(rootView, id);
      if (complaintApiSpinner == null) {
        break missingId;
      }

      id = R.id.complaintCancel;
      Button complaintCancel = ViewBindings.findChildViewById(rootView, id);
      if (complaintCancel == null) {
        break missingId;
      }

      id = R.id.complaintSubmit;
      Button complaintSubmit = ViewBindings.findChildViewById(rootView, id);
      if (complaintSubmit == null) {
        break missingId;
      }

      id = R.id.complaintTitle;
      TextView complaintTitle = ViewBindings.findChildViewById(rootView, id);
      if (complaintTitle == null) {
        break missingId;
      }

      id = R.id.inputComplaint;
      TextInputEditText inputComplaint = ViewBindings.findChildViewById(rootView, id);
      if (inputComplaint == null) {
        break missingId;
      }

      return new DialogComplaintBinding((LinearLayout) rootView, complaintApiSpinner,
          complaintCancel, complaintSubmit, complaintTitle, inputComplaint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
