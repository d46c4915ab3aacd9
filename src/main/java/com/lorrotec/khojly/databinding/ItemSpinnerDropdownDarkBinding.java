/*
 * Binds the item_spinner_dropdown_dark layout, whose root is a single TextView. There are no child
 * ids to resolve, so bind just rejects null and casts the root. inflate creates the view and
 * passes it to bind.
 */
package com.lorrotec.khojly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorrotec.khojly.R;

public final class ItemSpinnerDropdownDarkBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemSpinnerDropdownDarkBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpinnerDropdownDarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpinnerDropdownDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToRoot false so the returned view is the TextView, not parent. This
    // lets bind cast it directly.
    View root = inflater.inflate(R.layout.item_spinner_dropdown_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpinnerDropdownDarkBinding bind(@NonNull View rootView) {
    // This explicit check makes a null view fail with a named NullPointerException before the
    // cast. Any root that is not a TextView fails at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemSpinnerDropdownDarkBinding((TextView) rootView);
  }
}
