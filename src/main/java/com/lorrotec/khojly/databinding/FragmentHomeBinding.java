/*
 * Binds the home screen layout, a FrameLayout with a refreshable list and a loading indicator.
 * inflate creates the tree and hands the root to bind. bind finds the three children by id, throws
 * on the first one absent, and otherwise returns an instance whose final fields and getRoot give
 * direct access to the views.
 */
package com.lorrotec.khojly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrotec.khojly.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView homeApiList;

  @NonNull
  public final ProgressBar homeLoading;

  @NonNull
  public final SwipeRefreshLayout homeRefresh;

  private FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView homeApiList,
      @NonNull ProgressBar homeLoading, @NonNull SwipeRefreshLayout homeRefresh) {
    this.rootView = rootView;
    this.homeApiList = homeApiList;
    this.homeLoading = homeLoading;
    this.homeRefresh = homeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params stay unresolved and the caller adds the view
    // where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params; it is attached afterwards only
    // if requested, and addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Three lookups in order list, loading, refresh; if the list is present but homeLoading is
    // not, id holds R.id.homeLoading when the block is left.
    missingId: {
      id = R.id.homeApiList;
      RecyclerView homeApiList = ViewBindings.findChildViewById(rootView, id);
      if (homeApiList == null) {
        break missingId;
      }

      id = R.id.homeLoading;
      ProgressBar homeLoading = ViewBindings.findChildViewById(rootView, id);
      if (homeLoading == null) {
        break missingId;
      }

      id = R.id.homeRefresh;
      SwipeRefreshLayout homeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (homeRefresh == null) {
        break missingId;
      }

      // Reached only when all three views were found; rootView must be a FrameLayout for this
      // cast.
      return new FragmentHomeBinding((FrameLayout) rootView, homeApiList, homeLoading, homeRefresh);
    }
    // Turns the failed id into its resource name so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
