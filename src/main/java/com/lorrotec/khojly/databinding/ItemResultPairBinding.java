/*
 * Binds the item_result_pair layout, a LinearLayout row whose two TextViews, resultKey and
 * resultValue, are exposed as public fields for a key and its value. inflate creates the row and
 * passes it to bind. bind finds both children by id and returns an instance only when both exist;
 * otherwise it throws with the name of the absent id.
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

import com.lorrotec.khojly.R;

public final class ItemResultPairBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView resultKey;

  @NonNull
  public final TextView resultValue;

  private ItemResultPairBinding(@NonNull LinearLayout rootView, @NonNull TextView resultKey,
      @NonNull TextView resultValue) {
    this.rootView = rootView;
    this.resultKey = resultKey;
    this.resultValue = resultValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemResultPairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemResultPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot keeps the inflated row as the return value. The optional
    // attach below is done with addView.
    View root = inflater.inflate(R.layout.item_result_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemResultPairBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    // resultKey is checked before resultValue, so a row lacking both reports resultKey. A break
    // skips the return and lands on the exception.
    missingId: {
      id = R.id.resultKey;
      TextView resultKey = ViewBindings.findChildViewById(rootView, id);
      if (resultKey == null) {
        break missingId;
      }

      id = R.id.resultValue;
      TextView resultValue = ViewBindings.findChildViewById(rootView, id);
      if (resultValue == null) {
        break missingId;
      }

      return new ItemResultPairBinding((LinearLayout) rootView, resultKey, resultValue);
    }
    // This is reached only by a break, with id set to the lookup that returned null, so the
    // message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
