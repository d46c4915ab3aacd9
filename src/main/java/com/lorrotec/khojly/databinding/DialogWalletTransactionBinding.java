/*
 * Gives typed access to the wallet transaction dialog's title, body text and close button. The
 * inflate overloads create the view tree from the layout and pass its root to bind. bind finds
 * each child by id, so the fields are non-null once an instance exists. A missing child ends
 * binding with a NullPointerException that names the absent id.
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

public final class DialogWalletTransactionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView walletTxBody;

  @NonNull
  public final Button walletTxClose;

  @NonNull
  public final TextView walletTxTitle;

  private DialogWalletTransactionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView walletTxBody, @NonNull Button walletTxClose,
      @NonNull TextView walletTxTitle) {
    this.rootView = rootView;
    this.walletTxBody = walletTxBody;
    this.walletTxClose = walletTxClose;
    this.walletTxTitle = walletTxTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWalletTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout attributes are not applied until the view is
    // placed somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWalletTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so bind always receives the layout's own root. The parent
    // gets it only through addView, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_wallet_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWalletTransactionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The three lookups run body, close, title; if the body is found but the close button is not,
    // id keeps R.id.walletTxClose and the exception names it.
    missingId: {
      id = R.id.walletTxBody;
      TextView walletTxBody = ViewBindings.findChildViewById(rootView, id);
      if (walletTxBody == null) {
        break missingId;
      }

      id = R.id.walletTxClose;
      Button walletTxClose = ViewBindings.findChildViewById(rootView, id);
      if (walletTxClose == null) {
        break missingId;
      }

      id = R.id.walletTxTitle;
      TextView walletTxTitle = ViewBindings.findChildViewById(rootView, id);
      if (walletTxTitle == null) {
        break missingId;
      }

      // All three children were found; the root itself must be a LinearLayout for this cast to
      // succeed.
      return new DialogWalletTransactionBinding((LinearLayout) rootView, walletTxBody,
          walletTxClose, walletTxTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
