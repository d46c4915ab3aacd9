/*
 * Binds the dialog_support layout: inflate builds its views, and bind finds a LinearLayout
 * container and two text views under the root. The private constructor then stores them with the
 * root. Either all three are found or bind throws a NullPointerException naming the first missing
 * ID.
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

public final class DialogSupportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Exposed container. bind only checks that it exists, and any views put into it later are not
   * tracked by this holder.
   */
  @NonNull
  public final LinearLayout supportActions;

  @NonNull
  public final TextView supportSubtitle;

  @NonNull
  public final TextView supportTitle;

  private DialogSupportBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout supportActions, @NonNull TextView supportSubtitle,
      @NonNull TextView supportTitle) {
    this.rootView = rootView;
    this.supportActions = supportActions;
    this.supportSubtitle = supportSubtitle;
    this.supportTitle = supportTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the layout's own root is returned. It is added to parent afterwards only
    // when attachToParent is true, and that step throws on a null parent.
    View root = inflater.inflate(R.layout.dialog_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSupportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.supportActions;
      LinearLayout supportActions = ViewBindings.findChildViewById(rootView, id);
      if (supportActions == null) {
        break missingId;
      }

      id = R.id.supportSubtitle;
      TextView supportSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (supportSubtitle == null) {
        break missingId;
      }

      id = R.id.supportTitle;
      TextView supportTitle = ViewBindings.findChildViewById(rootView, id);
      if (supportTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The root is cast to LinearLayout, so a
      // different root type throws ClassCastException.
      return new DialogSupportBinding((LinearLayout) rootView, supportActions, supportSubtitle,
          supportTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
