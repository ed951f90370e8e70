/*
 * Binds a layout with nineteen named children to one holder, either by inflating the layout or
 * from an inflated root. Both inflate overloads finish in bind, which looks up each child by id
 * through ViewFinder in a fixed order. It stops at the first child that is not found and throws a
 * NullPointerException naming that id. Only when all nineteen are present is the root cast to
 * ConstraintLayout and every view handed to the constructor, so a binding that bind returns never
 * holds a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calvidex.bloodsugar.R;
import util.ViewFinder;

public final class MembershipRemoveAdsBinding {
  /**
   * Root of the inflated tree, also returned by getRoot; the nineteen fields below are the views
   * found under it by id.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backArrowImageView;

  @NonNull
  public final AppCompatImageView bottomCardBgImageView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final AppCompatImageView lightSweepImageView;

  @NonNull
  public final AppCompatImageView plusLogoImageView;

  /**
   * Typed ConstraintLayout, so the view declared under R.id.purchaseButtonLayout must be one for
   * the lookup to fit this field.
   */
  @NonNull
  public final ConstraintLayout purchaseButtonLayout;

  @NonNull
  public final TextView purchaseTextView;

  /**
   * bind sets no adapter on this list; the holder only exposes the view.
   */
  @NonNull
  public final RecyclerView sellingPointRecyclerView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView userIdentityTextView;

  @NonNull
  public final AppCompatImageView userImageMaskImageView;

  @NonNull
  public final AppCompatImageView userImageView;

  @NonNull
  public final TextView userNameTextView;

  @NonNull
  public final LinearLayout userVipLayout;

  @NonNull
  public final AppCompatImageView vipCardImageView;

  /**
   * Held as android.widget.Space, a view that takes layout room but draws nothing.
   */
  @NonNull
  public final Space vipCardImageViewBottomSpace;

  @NonNull
  public final AppCompatTextView vipDescTextView;

  @NonNull
  public final RecyclerView vipPriceRecyclerView;

  @NonNull
  public final TextView vipRightsTextView;

  /**
   * Takes the views in the same order as the fields; bind is the usual source of the arguments,
   * each of them non-null.
   */
  public MembershipRemoveAdsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backArrowImageView,
      @NonNull AppCompatImageView bottomCardBgImageView, @NonNull TextView dateTextView,
      @NonNull AppCompatImageView lightSweepImageView, @NonNull AppCompatImageView plusLogoImageView,
      @NonNull ConstraintLayout purchaseButtonLayout, @NonNull TextView purchaseTextView,
      @NonNull RecyclerView sellingPointRecyclerView, @NonNull TextView titleTextView,
      @NonNull TextView userIdentityTextView, @NonNull AppCompatImageView userImageMaskImageView,
      @NonNull AppCompatImageView userImageView, @NonNull TextView userNameTextView,
      @NonNull LinearLayout userVipLayout, @NonNull AppCompatImageView vipCardImageView,
      @NonNull Space vipCardImageViewBottomSpace, @NonNull AppCompatTextView vipDescTextView,
      @NonNull RecyclerView vipPriceRecyclerView, @NonNull TextView vipRightsTextView) {
    this.rootView = rootView;
    this.backArrowImageView = backArrowImageView;
    this.bottomCardBgImageView = bottomCardBgImageView;
    this.dateTextView = dateTextView;
    this.lightSweepImageView = lightSweepImageView;
    this.plusLogoImageView = plusLogoImageView;
    this.purchaseButtonLayout = purchaseButtonLayout;
    this.purchaseTextView = purchaseTextView;
    this.sellingPointRecyclerView = sellingPointRecyclerView;
    this.titleTextView = titleTextView;
    this.userIdentityTextView = userIdentityTextView;
    this.userImageMaskImageView = userImageMaskImageView;
    this.userImageView = userImageView;
    this.userNameTextView = userNameTextView;
    this.userVipLayout = userVipLayout;
    this.vipCardImageView = vipCardImageView;
    this.vipCardImageViewBottomSpace = vipCardImageViewBottomSpace;
    this.vipDescTextView = vipDescTextView;
    this.vipPriceRecyclerView = vipPriceRecyclerView;
    this.vipRightsTextView = vipRightsTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MembershipRemoveAdsBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent, so the root gets no layout params from a
    // container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MembershipRemoveAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching the view. A given parent still supplies
    // layout params, and attaching is done by addView below.
    View root = inflater.inflate(R.layout.original_membership_activity_remove_ads, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MembershipRemoveAdsBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when the block is left by break it holds the id whose lookup
    // returned null. If both dateTextView and vipRightsTextView are absent, for example, the
    // message names dateTextView because it is checked first.
    int id;
    // Breaking out of this labeled block skips the constructor call and falls through to the
    // exception below; finishing the block normally always returns.
    missingId: {
      id = R.id.backArrowImageView;
      AppCompatImageView backArrowImageView = ViewFinder.findChildView(rootView, id);
      if (backArrowImageView == null) {
        break missingId;
      }

      id = R.id.bottomCardBgImageView;
      AppCompatImageView bottomCardBgImageView = ViewFinder.findChildView(rootView, id);
      if (bottomCardBgImageView == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewFinder.findChildView(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.lightSweepImageView;
      AppCompatImageView lightSweepImageView = ViewFinder.findChildView(rootView, id);
      if (lightSweepImageView == null) {
        break missingId;
      }

      id = R.id.plusLogo;
      AppCompatImageView plusLogoImageView = ViewFinder.findChildView(rootView, id);
      if (plusLogoImageView == null) {
        break missingId;
      }

      id = R.id.purchaseButtonLayout;
      // A view of another type under this id raises ClassCastException on this assignment instead
      // of the missing-view message, so only a null result reaches the break.
      ConstraintLayout purchaseButtonLayout = ViewFinder.findChildView(rootView, id);
      if (purchaseButtonLayout == null) {
        break missingId;
      }

      id = R.id.purchaseTextView;
      TextView purchaseTextView = ViewFinder.findChildView(rootView, id);
      if (purchaseTextView == null) {
        break missingId;
      }

      id = R.id.sellingPointRecyclerView;
      RecyclerView sellingPointRecyclerView = ViewFinder.findChildView(rootView, id);
      if (sellingPointRecyclerView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewFinder.findChildView(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.userIdentityTextView;
      TextView userIdentityTextView = ViewFinder.findChildView(rootView, id);
      if (userIdentityTextView == null) {
        break missingId;
      }

      id = R.id.userImageMaskImageView;
      AppCompatImageView userImageMaskImageView = ViewFinder.findChildView(rootView, id);
      if (userImageMaskImageView == null) {
        break missingId;
      }

      id = R.id.userImageView;
      AppCompatImageView userImageView = ViewFinder.findChildView(rootView, id);
      if (userImageView == null) {
        break missingId;
      }

      id = R.id.userNameTextView;
      TextView userNameTextView = ViewFinder.findChildView(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      // The resource id is spelled userVIPLayout while the field is userVipLayout; the exception
      // message uses the resource spelling.
      id = R.id.userVIPLayout;
      LinearLayout userVipLayout = ViewFinder.findChildView(rootView, id);
      if (userVipLayout == null) {
        break missingId;
      }

      id = R.id.vipCardImageView;
      AppCompatImageView vipCardImageView = ViewFinder.findChildView(rootView, id);
      if (vipCardImageView == null) {
        break missingId;
      }

      id = R.id.vipCardImageViewBottomSpace;
      Space vipCardImageViewBottomSpace = ViewFinder.findChildView(rootView, id);
      if (vipCardImageViewBottomSpace == null) {
        break missingId;
      }

      id = R.id.vipDescTextView;
      AppCompatTextView vipDescTextView = ViewFinder.findChildView(rootView, id);
      if (vipDescTextView == null) {
        break missingId;
      }

      id = R.id.vipPriceRecyclerView;
      RecyclerView vipPriceRecyclerView = ViewFinder.findChildView(rootView, id);
      if (vipPriceRecyclerView == null) {
        break missingId;
      }

      // Checked last, so it is named in the error only when every earlier child was found.
      id = R.id.vipRightsTextView;
      TextView vipRightsTextView = ViewFinder.findChildView(rootView, id);
      if (vipRightsTextView == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout is reported only after
      // all nineteen children have been found.
      return new MembershipRemoveAdsBinding((ConstraintLayout) rootView, backArrowImageView,
          bottomCardBgImageView, dateTextView, lightSweepImageView, plusLogoImageView,
          purchaseButtonLayout, purchaseTextView, sellingPointRecyclerView, titleTextView,
          userIdentityTextView, userImageMaskImageView, userImageView, userNameTextView,
          userVipLayout, vipCardImageView, vipCardImageViewBottomSpace, vipDescTextView,
          vipPriceRecyclerView, vipRightsTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for example "Missing required view with ID:
    // com.calvidex.bloodsugar:id/vipRightsTextView".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
