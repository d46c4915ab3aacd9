/*
 * Binds the item_home_header layout, a LinearLayout root whose fourteen children mix text labels,
 * two LinearLayout cards, two Buttons and an ImageButton. Callers reach those children through the
 * public fields. inflate builds the view tree and hands its root to bind. bind resolves each child
 * by id in a fixed order and builds the instance only when all of them exist; otherwise it throws
 * an exception naming the first absent id. No field can hold null after construction, so callers
 * can set text or click listeners without null checks.
 */
package com.lorrotec.khojly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrotec.khojly.R;

public final class ItemHomeHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView homeApiCount;

  @NonNull
  public final TextView homeBalance;

  @NonNull
  public final LinearLayout homeBalanceCard;

  @NonNull
  public final TextView homeBalanceHint;

  @NonNull
  public final Button homeBuyerSupplierButton;

  @NonNull
  public final LinearLayout homeBuyerSupplierCard;

  @NonNull
  public final TextView homeEmpty;

  @NonNull
  public final TextView homeHeroAccent;

  @NonNull
  public final TextView homeHeroSubtitle;

  @NonNull
  public final TextView homeHeroTitle;

  @NonNull
  public final Button homeRecharge;

  @NonNull
  public final ImageButton homeRefreshButton;

  @NonNull
  public final TextView homeSectionTitle;

  @NonNull
  public final TextView homeWelcomeInline;

  private ItemHomeHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView homeApiCount,
      @NonNull TextView homeBalance, @NonNull LinearLayout homeBalanceCard,
      @NonNull TextView homeBalanceHint, @NonNull Button homeBuyerSupplierButton,
      @NonNull LinearLayout homeBuyerSupplierCard, @NonNull TextView homeEmpty,
      @NonNull TextView homeHeroAccent, @NonNull TextView homeHeroSubtitle,
      @NonNull TextView homeHeroTitle, @NonNull Button homeRecharge,
      @NonNull ImageButton homeRefreshButton, @NonNull TextView homeSectionTitle,
      @NonNull TextView homeWelcomeInline) {
    this.rootView = rootView;
    this.homeApiCount = homeApiCount;
    this.homeBalance = homeBalance;
    this.homeBalanceCard = homeBalanceCard;
    this.homeBalanceHint = homeBalanceHint;
    this.homeBuyerSupplierButton = homeBuyerSupplierButton;
    this.homeBuyerSupplierCard = homeBuyerSupplierCard;
    this.homeEmpty = homeEmpty;
    this.homeHeroAccent = homeHeroAccent;
    this.homeHeroSubtitle = homeHeroSubtitle;
    this.homeHeroTitle = homeHeroTitle;
    this.homeRecharge = homeRecharge;
    this.homeRefreshButton = homeRefreshButton;
    this.homeSectionTitle = homeSectionTitle;
    this.homeWelcomeInline = homeWelcomeInline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the header row and not parent.
    // parent is only used to derive layout params, and attaching happens in the next step when the
    // caller asks for it.
    View root = inflater.inflate(R.layout.item_home_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeHeaderBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    // id is reassigned before every lookup, so when a break jumps out, id still holds the value
    // that failed. For example, if homeRecharge is absent, the ten lookups before it succeed, and
    // the message then names homeRecharge while the three later ids are never checked.
    missingId: {
      id = R.id.homeApiCount;
      TextView homeApiCount = ViewBindings.findChildViewById(rootView, id);
      if (homeApiCount == null) {
        break missingId;
      }

      id = R.id.homeBalance;
      TextView homeBalance = ViewBindings.findChildViewById(rootView, id);
      if (homeBalance == null) {
        break missingId;
      }

      id = R.id.homeBalanceCard;
      // findChildViewById is generic, so the type is fixed by this assignment. If a view with this
      // id exists but is not a LinearLayout, this line throws ClassCastException rather than
      // taking the missing-view path.
      LinearLayout homeBalanceCard = ViewBindings.findChildViewById(rootView, id);
      if (homeBalanceCard == null) {
        break missingId;
      }

      id = R.id.homeBalanceHint;
      TextView homeBalanceHint = ViewBindings.findChildViewById(rootView, id);
      if (homeBalanceHint == null) {
        break missingId;
      }

      id = R.id.homeBuyerSupplierButton;
      // The same assignment check applies here: the view with this id must be a Button.
      Button homeBuyerSupplierButton = ViewBindings.findChildViewById(rootView, id);
      if (homeBuyerSupplierButton == null) {
        break missingId;
      }

      id = R.id.homeBuyerSupplierCard;
      LinearLayout homeBuyerSupplierCard = ViewBindings.findChildViewById(rootView, id);
      if (homeBuyerSupplierCard == null) {
        break missingId;
      }

      id = R.id.homeEmpty;
      TextView homeEmpty = ViewBindings.findChildViewById(rootView, id);
      if (homeEmpty == null) {
        break missingId;
      }

      id = R.id.homeHeroAccent;
      TextView homeHeroAccent = ViewBindings.findChildViewById(rootView, id);
      if (homeHeroAccent == null) {
        break missingId;
      }

      id = R.id.homeHeroSubtitle;
      TextView homeHeroSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (homeHeroSubtitle == null) {
        break missingId;
      }

      id = R.id.homeHeroTitle;
      TextView homeHeroTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeHeroTitle == null) {
        break missingId;
      }

      id = R.id.homeRecharge;
      Button homeRecharge = ViewBindings.findChildViewById(rootView, id);
      if (homeRecharge == null) {
        break missingId;
      }

      id = R.id.homeRefreshButton;
      // This view must be an ImageButton, not a plain Button, or the assignment throws
      // ClassCastException.
      ImageButton homeRefreshButton = ViewBindings.findChildViewById(rootView, id);
      if (homeRefreshButton == null) {
        break missingId;
      }

      id = R.id.homeSectionTitle;
      TextView homeSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeSectionTitle == null) {
        break missingId;
      }

      id = R.id.homeWelcomeInline;
      TextView homeWelcomeInline = ViewBindings.findChildViewById(rootView, id);
      if (homeWelcomeInline == null) {
        break missingId;
      }

      // This point is reached only after all fourteen lookups returned non-null. The root must
      // itself be a LinearLayout for the cast to succeed.
      return new ItemHomeHeaderBinding((LinearLayout) rootView, homeApiCount, homeBalance,
          homeBalanceCard, homeBalanceHint, homeBuyerSupplierButton, homeBuyerSupplierCard,
          homeEmpty, homeHeroAccent, homeHeroSubtitle, homeHeroTitle, homeRecharge,
          homeRefreshButton, homeSectionTitle, homeWelcomeInline);
    }
    // getResourceName turns the failing int id into its readable package:type/entry name, so the
    // error can name the view that is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
