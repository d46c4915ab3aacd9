/*
 * Binds the bulk screen layout, a FrameLayout holding a list with pull-to-refresh, a loading
 * indicator, empty and hint texts, a new button and a filter button. inflate creates the tree and
 * passes its root to bind. bind resolves the seven children by id in a fixed order and builds the
 * instance only when all are present. The public final fields let the screen code reach the views
 * directly for as long as it holds the binding.
 */
package com.lorrotec.khojly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorrotec.khojly.R;

public final class FragmentBulkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each field type is checked when bind assigns the lookup result, so the view at this id must be
   * a MaterialButton or binding fails with ClassCastException.
   */
  @NonNull
  public final MaterialButton btnBulkNew;

  @NonNull
  public final TextView bulkEmpty;

  @NonNull
  public final FloatingActionButton bulkFilter;

  @NonNull
  public final TextView bulkHint;

  @NonNull
  public final RecyclerView bulkList;

  @NonNull
  public final ProgressBar bulkLoading;

  /**
   * Holds the SwipeRefreshLayout found by its own id; bind treats it as one more required child,
   * not as the root.
   */
  @NonNull
  public final SwipeRefreshLayout bulkRefresh;

  private FragmentBulkBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnBulkNew,
      @NonNull TextView bulkEmpty, @NonNull FloatingActionButton bulkFilter,
      @NonNull TextView bulkHint, @NonNull RecyclerView bulkList,
      @NonNull ProgressBar bulkLoading, @NonNull SwipeRefreshLayout bulkRefresh) {
    this.rootView = rootView;
    this.btnBulkNew = btnBulkNew;
    this.bulkEmpty = bulkEmpty;
    this.bulkFilter = bulkFilter;
    this.bulkHint = bulkHint;
    this.bulkList = bulkList;
    this.bulkLoading = bulkLoading;
    this.bulkRefresh = bulkRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBulkBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params are left unresolved and the caller must add
    // the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBulkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while never attaching lets the root take layout params from the container; a
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_bulk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBulkBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Seven lookups run in the order below and the first null leaves the block. For example, if
    // btnBulkNew, bulkEmpty and bulkFilter are found but bulkHint is not, id holds R.id.bulkHint
    // and the message names that resource.
    missingId: {
      id = R.id.btnBulkNew;
      MaterialButton btnBulkNew = ViewBindings.findChildViewById(rootView, id);
      if (btnBulkNew == null) {
        break missingId;
      }

      id = R.id.bulkEmpty;
      TextView bulkEmpty = ViewBindings.findChildViewById(rootView, id);
      if (bulkEmpty == null) {
        break missingId;
      }

      id = R.id.bulkFilter;
      FloatingActionButton bulkFilter = ViewBindings.findChildViewById(rootView, id);
      if (bulkFilter == null) {
        break missingId;
      }

      id = R.id.bulkHint;
      TextView bulkHint = ViewBindings.findChildViewById(rootView, id);
      if (bulkHint == null) {
        break missingId;
      }

      id = R.id.bulkList;
      RecyclerView bulkList = ViewBindings.findChildViewById(rootView, id);
      if (bulkList == null) {
        break missingId;
      }

      id = R.id.bulkLoading;
      ProgressBar bulkLoading = ViewBindings.findChildViewById(rootView, id);
      if (bulkLoading == null) {
        break missingId;
      }

      id = R.id.bulkRefresh;
      SwipeRefreshLayout bulkRefresh = ViewBindings.findChildViewById(rootView, id);
      if (bulkRefresh == null) {
        break missingId;
      }

      // Reached only after every lookup succeeds; the root must be a FrameLayout or this cast
      // throws.
      return new FragmentBulkBinding((FrameLayout) rootView, btnBulkNew, bulkEmpty, bulkFilter,
          bulkHint, bulkList, bulkLoading, bulkRefresh);
    }
    // id is always assigned before any break, so it names the view whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
