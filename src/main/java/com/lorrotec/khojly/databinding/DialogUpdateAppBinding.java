/*
 * Wraps the update dialog layout so callers get typed references to its title, message and two
 * buttons without repeated lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind looks up each required child by id, stops at the first one that is absent and
 * throws, and otherwise fills the final fields once. getRoot returns the same LinearLayout that
 * bind was given.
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

public final class DialogUpdateAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView updateMessage;

  @NonNull
  public final Button updatePrimary;

  @NonNull
  public final Button updateSecondary;

  @NonNull
  public final TextView updateTitle;

  private DialogUpdateAppBinding(@NonNull LinearLayout rootView, @NonNull TextView updateMessage,
      @NonNull Button updatePrimary, @NonNull Button updateSecondary,
      @NonNull TextView updateTitle) {
    this.rootView = rootView;
    this.updateMessage = updateMessage;
    this.updatePrimary = updatePrimary;
    this.updateSecondary = updateSecondary;
    this.updateTitle = updateTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateAppBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root can take layout params from it, while attaching is
    // always left to the next step; this keeps the returned view the inflated root rather than the
    // parent. If attachToParent is true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.dialog_update_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateAppBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in the order below, so the message names the first absent view: if updateMessage
    // is found but updatePrimary is not, id still holds R.id.updatePrimary when the block is left.
    missingId: {
      id = R.id.updateMessage;
      TextView updateMessage = ViewBindings.findChildViewById(rootView, id);
      if (updateMessage == null) {
        break missingId;
      }

      id = R.id.updatePrimary;
      Button updatePrimary = ViewBindings.findChildViewById(rootView, id);
      if (updatePrimary == null) {
        break missingId;
      }

      id = R.id.updateSecondary;
      Button updateSecondary = ViewBindings.findChildViewById(rootView, id);
      if (updateSecondary == null) {
        break missingId;
      }

      id = R.id.updateTitle;
      TextView updateTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; rootView must be a LinearLayout or this cast
      // throws ClassCastException.
      return new DialogUpdateAppBinding((LinearLayout) rootView, updateMessage, updatePrimary,
          updateSecondary, updateTitle);
    }
    // The id left by the failed lookup is turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
