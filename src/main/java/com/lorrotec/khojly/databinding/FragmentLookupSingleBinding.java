/*
 * Binds the single lookup layout, a ScrollView with a run button, a fields container, a progress
 * bar and a status text, plus a history section with a filter spinner, a list container, a more
 * button, its own progress bar and an empty text. The inflate overloads build the tree and call
 * bind on its root. bind resolves eleven children by id in a fixed order and throws at the first
 * one missing, naming it. Otherwise the final fields give typed access to each view for as long as
 * the binding is held.
 */
package com.lorrotec.khojly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrotec.khojly.R;

public final class FragmentLookupSingleBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnRunLookup;

  /**
   * Declared as a LinearLayout, so the view at this id must be one; bind assigns the lookup result
   * to this type and any other class fails the cast.
   */
  @NonNull
  public final LinearLayout lookupFields;

  @NonNull
  public final TextView lookupHistoryEmpty;

  @NonNull
  public final Spinner lookupHistoryFilter;

  @NonNull
  public final LinearLayout lookupHistoryList;

  @NonNull
  public final Button lookupHistoryMore;

  /**
   * The history list has its own ProgressBar, separate from lookupProgress, and both ids are
   * required.
   */
  @NonNull
  public final ProgressBar lookupHistoryProgress;

  /**
   * This section is bound as its own LinearLayout, separate from the history views inside it; each
   * is found by its own id.
   */
  @NonNull
  public final LinearLayout lookupHistorySection;

  @NonNull
  public final ProgressBar lookupProgress;

  @NonNull
  public final LinearLayout lookupSingleContainer;

  @NonNull
  public final TextView lookupStatus;

  private FragmentLookupSingleBinding(@NonNull ScrollView rootView,
      @NonNull Button btnRunLookup, @NonNull LinearLayout lookupFields,
      @NonNull TextView lookupHistoryEmpty, @NonNull Spinner lookupHistoryFilter,
      @NonNull LinearLayout lookupHistoryList, @NonNull Button lookupHistoryMore,
      @NonNull ProgressBar lookupHistoryProgress, @NonNull LinearLayout lookupHistorySection,
      @NonNull ProgressBar lookupProgress, @NonNull LinearLayout lookupSingleContainer,
      @NonNull TextView lookupStatus) {
    this.rootView = rootView;
    this.btnRunLookup = btnRunLookup;
    this.lookupFields = lookupFields;
    this.lookupHistoryEmpty = lookupHistoryEmpty;
    this.lookupHistoryFilter = lookupHistoryFilter;
    this.lookupHistoryList = lookupHistoryList;
    this.lookupHistoryMore = lookupHistoryMore;
    this.lookupHistoryProgress = lookupHistoryProgress;
    this.lookupHistorySection = lookupHistorySection;
    this.lookupProgress = lookupProgress;
    this.lookupSingleContainer = lookupSingleContainer;
    this.lookupStatus = lookupStatus;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLookupSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not applied and the caller is responsible
    // for placing the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLookupSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done after inflation, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_lookup_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLookupSingleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // All eleven lookups must succeed in the order below; the first null leaves the block. For
    // example, if the first ten are found and only lookupStatus is absent, id holds
    // R.id.lookupStatus and the message names it.
    missingId: {
      id = R.id.btnRunLookup;
      Button btnRunLookup = ViewBindings.findChildViewById(rootView, id);
      if (btnRunLookup == null) {
        break missingId;
      }

      id = R.id.lookupFields;
      LinearLayout lookupFields = ViewBindings.findChildViewById(rootView, id);
      if (lookupFields == null) {
        break missingId;
      }

      id = R.id.lookupHistoryEmpty;
      TextView lookupHistoryEmpty = ViewBindings.findChildViewById(rootView, id);
      if (lookupHistoryEmpty == null) {
        break missingId;
      }

      id = R.id.lookupHistoryFilter;
      Spinner lookupHistoryFilter = ViewBindings.findChildViewById(rootView, id);
      if (lookupHistoryFilter == null) {
        break missingId;
      }

      id = R.id.lookupHistoryList;
      LinearLayout lookupHistoryList = ViewBindings.findChildViewById(rootView, id);
      if (lookupHistoryList == null) {
        break missingId;
      }

      id = R.id.lookupHistoryMore;
      Button lookupHistoryMore = ViewBindings.findChildViewById(rootView, id);
      if (lookupHistoryMore == null) {
        break missingId;
      }

      id = R.id.lookupHistoryProgress;
      ProgressBar lookupHistoryProgress = ViewBindings.findChildViewById(rootView, id);
      if (lookupHistoryProgress == null) {
        break missingId;
      }

      id = R.id.lookupHistorySection;
      LinearLayout lookupHistorySection = ViewBindings.findChildViewById(rootView, id);
      // The containers are looked up by id like the leaf views, so a layout that lacks the section
      // fails here even if its children exist elsewhere in the tree.
      if (lookupHistorySection == null) {
        break missingId;
      }

      id = R.id.lookupProgress;
      ProgressBar lookupProgress = ViewBindings.findChildViewById(rootView, id);
      if (lookupProgress == null) {
        break missingId;
      }

      id = R.id.lookupSingleContainer;
      LinearLayout lookupSingleContainer = ViewBindings.findChildViewById(rootView, id);
      if (lookupSingleContainer == null) {
        break missingId;
      }

      id = R.id.lookupStatus;
      TextView lookupStatus = ViewBindings.findChildViewById(rootView, id);
      if (lookupStatus == null) {
        break missingId;
      }

      // Reached only after all eleven views are found; rootView must be a ScrollView or this cast
      // throws ClassCastException.
      return new FragmentLookupSingleBinding((ScrollView) rootView, btnRunLookup, lookupFields,
          lookupHistoryEmpty, lookupHistoryFilter, lookupHistoryList, lookupHistoryMore,
          lookupHistoryProgress, lookupHistorySection, lookupProgress, lookupSingleContainer,
          lookupStatus);
    }
    // id always holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
