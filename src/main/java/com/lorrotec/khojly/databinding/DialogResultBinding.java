/*
 * Binds the dialog_result layout: inflate builds its views, and bind finds two LinearLayout
 * containers, four buttons and two text views under the root, then passes them to the private
 * constructor. A caller gets either a holder with all eight views or a NullPointerException naming
 * the first one missing, in the order bind searches them.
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

public final class DialogResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Exposed as a container. Views a caller adds to it later are reached only through it, since the
   * holder has no fields for them.
   */
  @NonNull
  public final LinearLayout dialogActions;

  @NonNull
  public final Button dialogClose;

  @NonNull
  public final Button dialogCopy;

  @NonNull
  public final Button dialogExportCsv;

  @NonNull
  public final Button dialogExportExcel;

  /**
   * Another container exposed as is. bind only checks that it exists, not what it holds, so an
   * empty one binds without error.
   */
  @NonNull
  public final LinearLayout dialogPairs;

  @NonNull
  public final TextView dialogSubtitle;

  @NonNull
  public final TextView dialogTitle;

  private DialogResultBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dialogActions,
      @NonNull Button dialogClose, @NonNull Button dialogCopy, @NonNull Button dialogExportCsv,
      @NonNull Button dialogExportExcel, @NonNull LinearLayout dialogPairs,
      @NonNull TextView dialogSubtitle, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogActions = dialogActions;
    this.dialogClose = dialogClose;
    this.dialogCopy = dialogCopy;
    this.dialogExportCsv = dialogExportCsv;
    this.dialogExportExcel = dialogExportExcel;
    this.dialogPairs = dialogPairs;
    this.dialogSubtitle = dialogSubtitle;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout parameters declared on the layout's root are not kept, because
    // LayoutInflater only builds them from a given parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters. Attach is false, so the return value is the
    // layout's root, which is added to parent below when asked. attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out with id holding the ID just searched. For example, a missing
    // dialogCopy leaves dialogActions and dialogClose found, reports dialogCopy, and never
    // searches the rest.
    missingId: {
      id = R.id.dialogActions;
      LinearLayout dialogActions = ViewBindings.findChildViewById(rootView, id);
      if (dialogActions == null) {
        break missingId;
      }

      id = R.id.dialogClose;
      Button dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.dialogCopy;
      Button dialogCopy = ViewBindings.findChildViewById(rootView, id);
      if (dialogCopy == null) {
        break missingId;
      }

      id = R.id.dialogExportCsv;
      Button dialogExportCsv = ViewBindings.findChildViewById(rootView, id);
      if (dialogExportCsv == null) {
        break missingId;
      }

      id = R.id.dialogExportExcel;
      Button dialogExportExcel = ViewBindings.findChildViewById(rootView, id);
      if (dialogExportExcel == null) {
        break missingId;
      }

      id = R.id.dialogPairs;
      LinearLayout dialogPairs = ViewBindings.findChildViewById(rootView, id);
      if (dialogPairs == null) {
        break missingId;
      }

      id = R.id.dialogSubtitle;
      TextView dialogSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogSubtitle == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      return new DialogResultBinding((LinearLayout) rootView, dialogActions, dialogClose,
          dialogCopy, dialogExportCsv, dialogExportExcel, dialogPairs, dialogSubtitle, dialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
