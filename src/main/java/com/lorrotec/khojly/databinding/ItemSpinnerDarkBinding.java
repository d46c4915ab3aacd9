/*
 * Binds the item_spinner_dark layout, whose root is a single TextView with no children to look up.
 * So bind only checks for null and casts, and getRoot returns the TextView that the spinner text
 * is written to.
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

public final class ItemSpinnerDarkBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemSpinnerDarkBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpinnerDarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpinnerDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the TextView itself. If the caller asks, the row
    // is added to parent afterwards.
    View root = inflater.inflate(R.layout.item_spinner_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpinnerDarkBinding bind(@NonNull View rootView) {
    // A null view fails here with the message rootView. A non-TextView root would fail in the cast
    // below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemSpinnerDarkBinding((TextView) rootView);
  }
}
