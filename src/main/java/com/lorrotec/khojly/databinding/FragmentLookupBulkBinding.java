/*
 * Binds the bulk lookup layout, a ScrollView holding buttons to choose and submit a file plus
 * texts for an example, the chosen file name and a status. Both inflate overloads build the tree
 * and pass its root to bind. bind looks up the five children by id, throws a NullPointerException
 * naming the first absent one, and otherwise stores them in final fields. The caller reaches the
 * views through those fields and the ScrollView through getRoot.
 */
package com.lorrotec.khojly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrotec.khojly.R;

public final class FragmentLookupBulkBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnChooseFile;

  @NonNull
  public final Button btnSubmitBulk;

  /**
   * Must be a TextView at this id; bind assigns the lookup result to this type, so another widget
   * class fails the cast.
   */
  @NonNull
  public final TextView bulkCsvExample;

  @NonNull
  public final TextView bulkFileName;

  @NonNull
  public final TextView bulkStatus;

  private FragmentLookupBulkBinding(@NonNull ScrollView rootView, @NonNull Button btnChooseFile,
      @NonNull Button btnSubmitBulk, @NonNull TextView bulkCsvExample,
      @NonNull TextView bulkFileName, @NonNull TextView bulkStatus) {
    this.rootView = rootView;
    this.btnChooseFile = btnChooseFile;
    this.btnSubmitBulk = btnSubmitBulk;
    this.bulkCsvExample = bulkCsvExample;
    this.bulkFileName = bulkFileName;
    this.bulkStatus = bulkStatus;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLookupBulkBinding inflate(@NonNull LayoutInflater inflater) {
    // Nothing is attached and the root's layout params are not resolved without a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLookupBulkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches, so bind always gets the layout's root; the later addView
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_lookup_bulk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLookupBulkBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Five lookups run in order: choose, submit, example, file name, status. If the two buttons
    // and bulkCsvExample are found but bulkFileName is not, id keeps R.id.bulkFileName and the
    // exception names it.
    missingId: {
      id = R.id.btnChooseFile;
      Button btnChooseFile = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseFile == null) {
        break missingId;
      }

      id = R.id.btnSubmitBulk;
      Button btnSubmitBulk = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitBulk == null) {
        break missingId;
      }

      id = R.id.bulkCsvExample;
      TextView bulkCsvExample = ViewBindings.findChildViewById(rootView, id);
      if (bulkCsvExample == null) {
        break missingId;
      }

      id = R.id.bulkFileName;
      TextView bulkFileName = ViewBindings.findChildViewById(rootView, id);
      if (bulkFileName == null) {
        break missingId;
      }

      id = R.id.bulkStatus;
      TextView bulkStatus = ViewBindings.findChildViewById(rootView, id);
      if (bulkStatus == null) {
        break missingId;
      }

      // Every child was found; the root must be a ScrollView, or this cast throws
      // ClassCastException.
      return new FragmentLookupBulkBinding((ScrollView) rootView, btnChooseFile, btnSubmitBulk,
          bulkCsvExample, bulkFileName, bulkStatus);
    }
    // id was set just before the failed lookup, so its resource name identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
