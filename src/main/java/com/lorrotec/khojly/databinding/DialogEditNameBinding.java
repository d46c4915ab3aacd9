/*
 * Binds the dialog_edit_name layout: inflate builds the views from the layout, and bind looks up
 * three text inputs, two buttons and a title text view under the root. It then passes them with
 * the root to the private constructor. The object only holds references to the live views, so
 * reading or editing a field's text goes straight to what is shown on screen.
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
import com.lorrotec.khojly.R;

public final class DialogEditNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText editMobileCode;

  @NonNull
  public final TextInputEditText editMobileNumber;

  @NonNull
  public final TextInputEditText editNameInput;

  @NonNull
  public final Button editProfileCancel;

  @NonNull
  public final Button editProfileSave;

  @NonNull
  public final TextView editProfileTitle;

  private DialogEditNameBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText editMobileCode, @NonNull TextInputEditText editMobileNumber,
      @NonNull TextInputEditText editNameInput, @NonNull Button editProfileCancel,
      @NonNull Button editProfileSave, @NonNull TextView editProfileTitle) {
    this.rootView = rootView;
    this.editMobileCode = editMobileCode;
    this.editMobileNumber = editMobileNumber;
    this.editNameInput = editNameInput;
    this.editProfileCancel = editProfileCancel;
    this.editProfileSave = editProfileSave;
    this.editProfileTitle = editProfileTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching. With no parent, LayoutInflater does not keep the
    // layout parameters declared on the layout's root until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_edit_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditNameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so when one comes back null the break
    // leaves id naming that view. Lookups run in declaration order and only the first missing view
    // is reported. If editNameInput were absent, the two mobile fields would be found, id would be
    // R.id.editNameInput, and the exception below would name it.
    missingId: {
      id = R.id.editMobileCode;
      TextInputEditText editMobileCode = ViewBindings.findChildViewById(rootView, id);
      if (editMobileCode == null) {
        break missingId;
      }

      id = R.id.editMobileNumber;
      TextInputEditText editMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (editMobileNumber == null) {
        break missingId;
      }

      id = R.id.editNameInput;
      TextInputEditText editNameInput = ViewBindings.findChildViewById(rootView, id);
      if (editNameInput == null) {
        break missingId;
      }

      id = R.id.editProfileCancel;
      Button editProfileCancel = ViewBindings.findChildViewById(rootView, id);
      if (editProfileCancel == null) {
        break missingId;
      }

      id = R.id.editProfileSave;
      Button editProfileSave = ViewBindings.findChildViewById(rootView, id);
      if (editProfileSave == null) {
        break missingId;
      }

      id = R.id.editProfileTitle;
      TextView editProfileTitle = ViewBindings.findChildViewById(rootView, id);
      if (editProfileTitle == null) {
        break missingId;
      }

      return new DialogEditNameBinding((LinearLayout) rootView, editMobileCode, editMobileNumber,
          editNameInput, editProfileCancel, editProfileSave, editProfileTitle);
    }
    // getResourceName gives the full package:id/entry name, so the message is "Missing required
    // view with ID:" followed by that name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
