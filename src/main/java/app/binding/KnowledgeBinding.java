/*
 * Binds a screen layout to six typed views under a ConstraintLayout root: two image views, a text
 * view, a RecyclerView, a ViewPager2 and a ConstraintLayout. The inflate overloads create the view
 * tree and hand its root to bind, which resolves each ID in order and returns a binding only when
 * every view is present. A failed lookup ends in a NullPointerException carrying the missing
 * view's resource name, so callers never receive a partly filled binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.calvidex.bloodsugar.R;

import views.ViewFinder;

/**
 * All six child references and the root are final, so they stay fixed for the binding's lifetime.
 */
public final class KnowledgeBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView enterImageView;

  @NonNull
  public final AppCompatTextView faqTextView;

  @NonNull
  public final AppCompatImageView faqImageView;

  @NonNull
  public final RecyclerView knowledgeTabRecyclerView;

  @NonNull
  public final ViewPager2 knowledgeViewPager;

  @NonNull
  public final ConstraintLayout tipLayout;

  public KnowledgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView enterImageView, @NonNull AppCompatTextView faqTextView,
      @NonNull AppCompatImageView faqImageView, @NonNull RecyclerView knowledgeTabRecyclerView,
      @NonNull ViewPager2 knowledgeViewPager, @NonNull ConstraintLayout tipLayout) {
    this.rootView = rootView;
    this.enterImageView = enterImageView;
    this.faqTextView = faqTextView;
    this.faqImageView = faqImageView;
    this.knowledgeTabRecyclerView = knowledgeTabRecyclerView;
    this.knowledgeViewPager = knowledgeViewPager;
    this.tipLayout = tipLayout;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    // Like BloodSugarTableBinding, this accessor is named getRootView rather than getRoot. It
    // returns the root passed to bind.
    return rootView;
  }

  @NonNull
  public static KnowledgeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KnowledgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching. A parent, if given, only provides layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_knowledge, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps root as this screen's own top view, since an attaching
      // inflate would return the parent. A non-null parent is needed when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KnowledgeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.ac_iv_enter;
      // A view of a type other than AppCompatImageView makes this cast throw ClassCastException.
      // Each lookup below fails the same way on a wrong type.
      AppCompatImageView enterImageView = (AppCompatImageView) ViewFinder.find(rootView, id);
      if (enterImageView == null) {
        break missingId;
      }

      id = R.id.ac_tv_faq;
      AppCompatTextView faqTextView = (AppCompatTextView) ViewFinder.find(rootView, id);
      if (faqTextView == null) {
        break missingId;
      }

      id = R.id.faqImageView;
      AppCompatImageView faqImageView = (AppCompatImageView) ViewFinder.find(rootView, id);
      if (faqImageView == null) {
        break missingId;
      }

      id = R.id.knowledgeTabRecyclerView;
      RecyclerView knowledgeTabRecyclerView = (RecyclerView) ViewFinder.find(rootView, id);
      if (knowledgeTabRecyclerView == null) {
        break missingId;
      }

      // The ID is knowledgeViewPager2, while the field is knowledgeViewPager; keep both names in
      // mind when changing either.
      id = R.id.knowledgeViewPager2;
      ViewPager2 knowledgeViewPager = (ViewPager2) ViewFinder.find(rootView, id);
      if (knowledgeViewPager == null) {
        break missingId;
      }

      id = R.id.tipLayout;
      ConstraintLayout tipLayout = (ConstraintLayout) ViewFinder.find(rootView, id);
      if (tipLayout == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws.
      return new KnowledgeBinding((ConstraintLayout) rootView, enterImageView, faqTextView,
          faqImageView, knowledgeTabRecyclerView, knowledgeViewPager, tipLayout);
    }
    // If the four earlier views are found but the ViewPager2 is not, id is
    // R.id.knowledgeViewPager2 and the message names it; tipLayout is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
