/*
 * Provides typed access to the activity_buyer_supplier layout: a LinearLayout root with a toolbar,
 * five TextInputEditText fields, a submit button, a text view and an inner LinearLayout. Instances
 * come from inflate, which creates the tree, or from bind, which accepts one already built. bind
 * resolves the nine children by ID before calling the private constructor, so construction happens
 * only after all of them are found. getRoot returns the outer LinearLayout.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.lorrotec.khojly.R;

/**
 * The public fields are final and never null once an instance exists, because the only constructor
 * call sits after every null check.
 */
public final class ActivityBuyerSupplierBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmitBuyerSupplier;

  @NonNull
  public final TextView buyerSupplierEmpty;

  @NonNull
  public final LinearLayout buyerSupplierList;

  @NonNull
  public final MaterialToolbar buyerSupplierToolbar;

  @NonNull
  public final TextInputEditText inputHsn;

  @NonNull
  public final TextInputEditText inputMessage;

  @NonNull
  public final TextInputEditText inputSac;

  @NonNull
  public final TextInputEditText inputState;

  @NonNull
  public final TextInputEditText inputTurnover;

  private ActivityBuyerSupplierBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSubmitBuyerSupplier, @NonNull TextView buyerSupplierEmpty,
      @NonNull LinearLayout buyerSupplierList, @NonNull MaterialToolbar buyerSupplierToolbar,
      @NonNull TextInputEditText inputHsn, @NonNull TextInputEditText inputMessage,
      @NonNull TextInputEditText inputSac, @NonNull TextInputEditText inputState,
      @NonNull TextInputEditText inputTurnover) {
    this.rootView = rootView;
    this.btnSubmitBuyerSupplier = btnSubmitBuyerSupplier;
    this.buyerSupplierEmpty = buyerSupplierEmpty;
    this.buyerSupplierList = buyerSupplierList;
    this.buyerSupplierToolbar = buyerSupplierToolbar;
    this.inputHsn = inputHsn;
    this.inputMessage = inputMessage;
    this.inputSac = inputSac;
    this.inputState = inputState;
    this.inputTurnover = inputTurnover;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBuyerSupplierBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view gets no parent-derived LayoutParams at inflate time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuyerSupplierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; attachment, when requested, goes through
    // addView, so callers must pass a non-null parent together with attachToParent set to true.
    View root = inflater.inflate(R.layout.activity_buyer_supplier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBuyerSupplierBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before searching, so when a search returns null, the break carries
    // that exact ID to the error path. For example, with inputSac absent, the six views before it
    // are found and inputState and inputTurnover are skipped.
    missingId: {
      id = R.id.btnSubmitBuyerSupplier;
      Button btnSubmitBuyerSupplier = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitBuyerSupplier == null) {
        break missingId;
      }

      id = R.id.buyerSupplierEmpty;
      TextView buyerSupplierEmpty = ViewBindings.findChildViewById(rootView, id);
      if (buyerSupplierEmpty == null) {
        break missingId;
      }

      id = R.id.buyerSupplierList;
      // buyerSupplierList is bound as a LinearLayout. A view of another class under this ID would
      // cause a ClassCastException at this assignment.
      LinearLayout buyerSupplierList = ViewBindings.findChildViewById(rootView, id);
      if (buyerSupplierList == null) {
        break missingId;
      }

      id = R.id.buyerSupplierToolbar;
      MaterialToolbar buyerSupplierToolbar = ViewBindings.findChildViewById(rootView, id);
      if (buyerSupplierToolbar == null) {
        break missingId;
      }

      id = R.id.inputHsn;
      TextInputEditText inputHsn = ViewBindings.findChildViewById(rootView, id);
      if (inputHsn == null) {
        break missingId;
      }

      id = R.id.inputMessage;
      TextInputEditText inputMessage = ViewBindings.findChildViewById(rootView, id);
      if (inputMessage == null) {
        break missingId;
      }

      id = R.id.inputSac;
      TextInputEditText inputSac = ViewBindings.findChildViewById(rootView, id);
      if (inputSac == null) {
        break missingId;
      }

      id = R.id.inputState;
      TextInputEditText inputState = ViewBindings.findChildViewById(rootView, id);
      if (inputState == null) {
        break missingId;
      }

      id = R.id.inputTurnover;
      TextInputEditText inputTurnover = ViewBindings.findChildViewById(rootView, id);
      if (inputTurnover == null) {
        break missingId;
      }

      // Construction happens only after all nine lookups pass. The cast fails unless the root is a
      // LinearLayout.
      return new ActivityBuyerSupplierBinding((LinearLayout) rootView, btnSubmitBuyerSupplier,
          buyerSupplierEmpty, buyerSupplierList, buyerSupplierToolbar, inputHsn, inputMessage,
          inputSac, inputState, inputTurnover);
    }
    // The exception message uses the resource name, for example one ending in id/inputSac, so the
    // failure points at the layout entry directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
