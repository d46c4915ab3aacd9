/*
 * Binds the history screen layout: a searchable, refreshable list with export and filter buttons,
 * a loading indicator and an empty-state text. The inflate overloads build the tree from the
 * layout and call bind on its root. bind looks up all seven children by id, stops at the first
 * absent one with a NullPointerException naming it, and otherwise stores them in final fields.
 * Screen code reads those fields and getRoot after binding; nothing here holds state beyond the
 * references.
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
import com.google.android.material.textfield.TextInputEditText;
import com.lorrotec.khojly.R;

public final class FragmentHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnExport;

  @NonNull
  public final MaterialButton btnFilter;

  @NonNull
  public final TextView historyEmpty;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final ProgressBar historyLoading;

  @NonNull
  public final SwipeRefreshLayout historyRefresh;

  /**
   * The search field must be a TextInputEditText in the layout, because bind assigns the lookup
   * result to this type and a different widget fails the cast.
   */
  @NonNull
  public final TextInputEditText historySearch;

  private FragmentHistoryBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnExport,
      @NonNull MaterialButton btnFilter, @NonNull TextView historyEmpty,
      @NonNull RecyclerView historyList, @NonNull ProgressBar historyLoading,
      @NonNull SwipeRefreshLayout historyRefresh, @NonNull TextInputEditText historySearch) {
    this.rootView = rootView;
    this.btnExport = btnExport;
    this.btnFilter = btnFilter;
    this.historyEmpty = historyEmpty;
    this.historyList = historyList;
    this.historyLoading = historyLoading;
    this.historyRefresh = historyRefresh;
    this.historySearch = historySearch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so layout attributes on the root are not applied until it is
    // added elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens in the next step, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups go button, button, empty text, list, loading, refresh, search. If the first six
    // succeed and historySearch is absent, id keeps R.id.historySearch and the exception names it.
    missingId: {
      id = R.id.btnExport;
      MaterialButton btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.btnFilter;
      MaterialButton btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.historyEmpty;
      TextView historyEmpty = ViewBindings.findChildViewById(rootView, id);
      if (historyEmpty == null) {
        break missingId;
      }

      id = R.id.historyList;
      RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.historyLoading;
      ProgressBar historyLoading = ViewBindings.findChildViewById(rootView, id);
      if (historyLoading == null) {
        break missingId;
      }

      id = R.id.historyRefresh;
      SwipeRefreshLayout historyRefresh = ViewBindings.findChildViewById(rootView, id);
      if (historyRefresh == null) {
        break missingId;
      }

      id = R.id.historySearch;
      TextInputEditText historySearch = ViewBindings.findChildViewById(rootView, id);
      if (historySearch == null) {
        break missingId;
      }

      // All seven views exist at this point; the root must be a FrameLayout or the cast throws
      // ClassCastException.
      return new FragmentHistoryBinding((FrameLayout) rootView, btnExport, btnFilter, historyEmpty,
          historyList, historyLoading, historyRefresh, historySearch);
    }
    // The resource name of the failed id goes into the message to identify the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
