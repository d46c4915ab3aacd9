/*
 * Holds typed references to seventeen views of the R.layout.fragment_wallet layout, including two
 * RecyclerViews, two ProgressBars, a SwipeRefreshLayout and a text input, so callers can reach
 * them without repeated lookups. inflate builds the layout and hands its root to bind, and callers
 * holding an inflated root may call bind directly. bind checks the ids one by one in a fixed order
 * and constructs the object only when every view is present. The first absent one throws a
 * NullPointerException carrying its resource name. The instance only carries references, fixed
 * once in the private constructor.
 */
package com.lorrotec.khojly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.lorrotec.khojly.R;

public final class FragmentWalletBinding implements ViewBinding {
  /**
   * Returned by getRoot. Because bind casts its argument to FrameLayout, a root of any other class
   * throws ClassCastException, but only after all seventeen child lookups have passed.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnRecharge;

  @NonNull
  public final TextView walletBalance;

  @NonNull
  public final TextView walletCoinValue;

  @NonNull
  public final TextInputEditText walletCoins;

  @NonNull
  public final Button walletLoadMoreRecharge;

  @NonNull
  public final Button walletLoadMoreTx;

  @NonNull
  public final ProgressBar walletLoading;

  @NonNull
  public final TextView walletMinRecharge;

  @NonNull
  public final LinearLayout walletPendingContainer;

  @NonNull
  public final TextView walletPendingCount;

  @NonNull
  public final LinearLayout walletPendingHeader;

  @NonNull
  public final TextView walletPendingTitle;

  @NonNull
  public final ImageView walletPendingToggle;

  @NonNull
  public final ProgressBar walletRechargeLoading;

  @NonNull
  public final RecyclerView walletRecharges;

  @NonNull
  public final SwipeRefreshLayout walletRefresh;

  @NonNull
  public final RecyclerView walletTransactions;

  /**
   * Reached only from bind once every lookup has returned a view, so every field here is non-null
   * for the object's lifetime.
   */
  private FragmentWalletBinding(@NonNull FrameLayout rootView, @NonNull Button btnRecharge,
      @NonNull TextView walletBalance, @NonNull TextView walletCoinValue,
      @NonNull TextInputEditText walletCoins, @NonNull Button walletLoadMoreRecharge,
      @NonNull Button walletLoadMoreTx, @NonNull ProgressBar walletLoading,
      @NonNull TextView walletMinRecharge, @NonNull LinearLayout walletPendingContainer,
      @NonNull TextView walletPendingCount, @NonNull LinearLayout walletPendingHeader,
      @NonNull TextView walletPendingTitle, @NonNull ImageView walletPendingToggle,
      @NonNull ProgressBar walletRechargeLoading, @NonNull RecyclerView walletRecharges,
      @NonNull SwipeRefreshLayout walletRefresh, @NonNull RecyclerView walletTransactions) {
    this.rootView = rootView;
    this.btnRecharge = btnRecharge;
    this.walletBalance = walletBalance;
    this.walletCoinValue = walletCoinValue;
    this.walletCoins = walletCoins;
    this.walletLoadMoreRecharge = walletLoadMoreRecharge;
    this.walletLoadMoreTx = walletLoadMoreTx;
    this.walletLoading = walletLoading;
    this.walletMinRecharge = walletMinRecharge;
    this.walletPendingContainer = walletPendingContainer;
    this.walletPendingCount = walletPendingCount;
    this.walletPendingHeader = walletPendingHeader;
    this.walletPendingTitle = walletPendingTitle;
    this.walletPendingToggle = walletPendingToggle;
    this.walletRechargeLoading = walletRechargeLoading;
    this.walletRecharges = walletRecharges;
    this.walletRefresh = walletRefresh;
    this.walletTransactions = walletTransactions;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can create fitting layout params. attach stays
    // false here, and attaching is done explicitly on the next lines.
    View root = inflater.inflate(R.layout.fragment_wallet, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads route through bind, so a layout missing any of the seventeen ids
    // fails the same way whichever path created it.
    return bind(root);
  }

  @NonNull
  public static FragmentWalletBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // id is reassigned before each lookup, so when one returns null and control breaks out, id
      // still names that view. Order matters for the report: with btnRecharge and
      // walletTransactions both missing, only btnRecharge is named.
      id = R.id.btnRecharge;
      Button btnRecharge = ViewBindings.findChildViewById(rootView, id);
      if (btnRecharge == null) {
        break missingId;
      }

      id = R.id.walletBalance;
      TextView walletBalance = ViewBindings.findChildViewById(rootView, id);
      if (walletBalance == null) {
        break missingId;
      }

      id = R.id.walletCoinValue;
      TextView walletCoinValue = ViewBindings.findChildViewById(rootView, id);
      if (walletCoinValue == null) {
        break missingId;
      }

      id = R.id.walletCoins;
      // findChildViewById is generic, so a view found under this id that is not a
      // TextInputEditText throws ClassCastException on this assignment instead of taking the null
      // branch.
      TextInputEditText walletCoins = ViewBindings.findChildViewById(rootView, id);
      if (walletCoins == null) {
        break missingId;
      }

      id = R.id.walletLoadMoreRecharge;
      Button walletLoadMoreRecharge = ViewBindings.findChildViewById(rootView, id);
      if (walletLoadMoreRecharge == null) {
        break missingId;
      }

      id = R.id.walletLoadMoreTx;
      Button walletLoadMoreTx = ViewBindings.findChildViewById(rootView, id);
      if (walletLoadMoreTx == null) {
        break missingId;
      }

      id = R.id.walletLoading;
      ProgressBar walletLoading = ViewBindings.findChildViewById(rootView, id);
      if (walletLoading == null) {
        break missingId;
      }

      id = R.id.walletMinRecharge;
      TextView walletMinRecharge = ViewBindings.findChildViewById(rootView, id);
      if (walletMinRecharge == null) {
        break missingId;
      }

      id = R.id.walletPendingContainer;
      LinearLayout walletPendingContainer = ViewBindings.findChildViewById(rootView, id);
      if (walletPendingContainer == null) {
        break missingId;
      }

      id = R.id.walletPendingCount;
      TextView walletPendingCount = ViewBindings.findChildViewById(rootView, id);
      if (walletPendingCount == null) {
        break missingId;
      }

      id = R.id.walletPendingHeader;
      LinearLayout walletPendingHeader = ViewBindings.findChildViewById(rootView, id);
      if (walletPendingHeader == null) {
        break missingId;
      }

      id = R.id.walletPendingTitle;
      TextView walletPendingTitle = ViewBindings.findChildViewById(rootView, id);
      if (walletPendingTitle == null) {
        break missingId;
      }

      id = R.id.walletPendingToggle;
      ImageView walletPendingToggle = ViewBindings.findChildViewById(rootView, id);
      if (walletPendingToggle == null) {
        break missingId;
      }

      id = R.id.walletRechargeLoading;
      ProgressBar walletRechargeLoading = ViewBindings.findChildViewById(rootView, id);
      if (walletRechargeLoading == null) {
        break missingId;
      }

      id = R.id.walletRecharges;
      RecyclerView walletRecharges = ViewBindings.findChildViewById(rootView, id);
      if (walletRecharges == null) {
        break missingId;
      }

      id = R.id.walletRefresh;
      // A SwipeRefreshLayout is found the same way as the plain widgets above. Views nested inside
      // it, such as the RecyclerViews, are searched among the root's descendants, not only among
      // its direct children.
      SwipeRefreshLayout walletRefresh = ViewBindings.findChildViewById(rootView, id);
      if (walletRefresh == null) {
        break missingId;
      }

      id = R.id.walletTransactions;
      RecyclerView walletTransactions = ViewBindings.findChildViewById(rootView, id);
      if (walletTransactions == null) {
        break missingId;
      }

      // The root cast happens here, after all lookups, so a wrong root class is reported as
      // ClassCastException and never as a missing id.
      return new FragmentWalletBinding((FrameLayout) rootView, btnRecharge, walletBalance,
          walletCoinValue, walletCoins, walletLoadMoreRecharge, walletLoadMoreTx, walletLoading,
          walletMinRecharge, walletPendingContainer, walletPendingCount, walletPendingHeader,
          walletPendingTitle, walletPendingToggle, walletRechargeLoading, walletRecharges,
          walletRefresh, walletTransactions);
    }
    // Runs only after a break. The local shares the block label's name, which Java allows. The
    // message ends with the package:type/entry name of the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
