/*
 * Maps a dialog layout to twenty-one typed views under a LinearLayout root: four round image views
 * and four singleLess text views with the suffixes low, normal, pre and diabetes, three
 * ConstraintLayout containers, left and right value views, an action row, and reset, save and
 * title text views. Callers inflate through an overload, which forwards the new root to bind, or
 * call bind on an existing root. bind walks the children in the order written and throws at the
 * first one missing; it builds the binding only when all are present. Callers read the views
 * directly through public final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvidex.bloodsugar.R;

import views.ViewFinder;

/**
 * Every reference is final and set once by the constructor, so a binding never changes after it is
 * built.
 */
public final class BsRangeDialogBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The four round image views come from IDs with the ac_iv_round prefix and are the first views
   * bind resolves.
   */
  @NonNull
  public final AppCompatImageView roundDiabetesImageView;

  @NonNull
  public final AppCompatImageView roundLowImageView;

  @NonNull
  public final AppCompatImageView roundNormalImageView;

  @NonNull
  public final AppCompatImageView roundPreImageView;

  /**
   * Of the four singleLess text views, only this one has no suffix; its ID is ac_tv_single_less.
   */
  @NonNull
  public final AppCompatTextView singleLessTextView;

  @NonNull
  public final AppCompatTextView singleLessDiabetesTextView;

  @NonNull
  public final AppCompatTextView singleLessLowTextView;

  @NonNull
  public final AppCompatTextView singleLessPreTextView;

  @NonNull
  public final LinearLayout actionLayout;

  /**
   * Three containers, diabetes, normal and pre; there is no matching container for low.
   */
  @NonNull
  public final ConstraintLayout diabetesLayout;

  @NonNull
  public final ConstraintLayout normalLayout;

  @NonNull
  public final ConstraintLayout preLayout;

  /**
   * Only lowRightEditText, normalRightEditText and preDiabetesRightEditText are editable. The
   * diabetes right value and the normal and preDiabetes left values are plain text views.
   */
  @NonNull
  public final AppCompatTextView diabetesRightTextView;

  @NonNull
  public final AppCompatEditText lowRightEditText;

  @NonNull
  public final AppCompatTextView normalLeftTextView;

  @NonNull
  public final AppCompatEditText normalRightEditText;

  @NonNull
  public final AppCompatTextView preDiabetesLeftTextView;

  @NonNull
  public final AppCompatEditText preDiabetesRightEditText;

  @NonNull
  public final AppCompatTextView resetTextView;

  @NonNull
  public final AppCompatTextView saveTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Many parameters share a type, such as the eleven AppCompatTextView ones. Arguments passed out
   * of order would compile and quietly swap fields, so bind must follow this exact order.
   */
  public BsRangeDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView roundDiabetesImageView,
      @NonNull AppCompatImageView roundLowImageView,
      @NonNull AppCompatImageView roundNormalImageView,
      @NonNull AppCompatImageView roundPreImageView, @NonNull AppCompatTextView singleLessTextView,
      @NonNull AppCompatTextView singleLessDiabetesTextView,
      @NonNull AppCompatTextView singleLessLowTextView,
      @NonNull AppCompatTextView singleLessPreTextView, @NonNull LinearLayout actionLayout,
      @NonNull ConstraintLayout diabetesLayout, @NonNull ConstraintLayout normalLayout,
      @NonNull ConstraintLayout preLayout, @NonNull AppCompatTextView diabetesRightTextView,
      @NonNull AppCompatEditText lowRightEditText, @NonNull AppCompatTextView normalLeftTextView,
      @NonNull AppCompatEditText normalRightEditText,
      @NonNull AppCompatTextView preDiabetesLeftTextView,
      @NonNull AppCompatEditText preDiabetesRightEditText,
      @NonNull AppCompatTextView resetTextView, @NonNull AppCompatTextView saveTextView,
      @NonNull AppCompatTextView titleTextView) {
    // Each assignment copies one argument into the field of the same name; nothing is checked or
    // derived here.
    this.rootView = rootView;
    this.roundDiabetesImageView = roundDiabetesImageView;
    this.roundLowImageView = roundLowImageView;
    this.roundNormalImageView = roundNormalImageView;
    this.roundPreImageView = roundPreImageView;
    this.singleLessTextView = singleLessTextView;
    this.singleLessDiabetesTextView = singleLessDiabetesTextView;
    this.singleLessLowTextView = singleLessLowTextView;
    this.singleLessPreTextView = singleLessPreTextView;
    this.actionLayout = actionLayout;
    this.diabetesLayout = diabetesLayout;
    this.normalLayout = normalLayout;
    this.preLayout = preLayout;
    this.diabetesRightTextView = diabetesRightTextView;
    this.lowRightEditText = lowRightEditText;
    this.normalLeftTextView = normalLeftTextView;
    this.normalRightEditText = normalRightEditText;
    this.preDiabetesLeftTextView = preDiabetesLeftTextView;
    this.preDiabetesRightEditText = preDiabetesRightEditText;
    this.resetTextView = resetTextView;
    this.saveTextView = saveTextView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind received as its root.
    return rootView;
  }

  @NonNull
  public static BsRangeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsRangeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view. A given parent only supplies
    // layout parameters for the root.
    View root = inflater.inflate(R.layout.aligned_alert_edit_bs_range, parent, false);
    if (attachToParent) {
      // Attaching here rather than in the inflater keeps root as the dialog's own top view, since
      // an attaching inflate returns the parent. attachToParent set to true needs a non-null
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsRangeDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      // Several IDs differ from their field names, for example ac_iv_round_diabetes for
      // roundDiabetesImageView and cl_diabetes for diabetesLayout. A search by field name will not
      // find the layout ID.
      id = R.id.ac_iv_round_diabetes;
      // The cast throws ClassCastException if the view found has another type. The same applies to
      // every lookup below.
      AppCompatImageView roundDiabetesImageView = (AppCompatImageView) ViewFinder.find(rootView, id);
      if (roundDiabetesImageView == null) {
        break missingId;
      }

      id = R.id.ac_iv_round_low;
      AppCompatImageView roundLowImageView = (AppCompatImageView) ViewFinder.find(rootView, id);
      if (roundLowImageView == null) {
        break missingId;
      }

      id = R.id.ac_iv_round_normal;
      AppCompatImageView roundNormalImageView = (AppCompatImageView) ViewFinder.find(rootView, id);
      if (roundNormalImageView == null) {
        break missingId;
      }

      id = R.id.ac_iv_round_pre;
      AppCompatImageView roundPreImageView = (AppCompatImageView) ViewFinder.find(rootView, id);
      if (roundPreImageView == null) {
        break missingId;
      }

      id = R.id.ac_tv_single_less;
      AppCompatTextView singleLessTextView = (AppCompatTextView) ViewFinder.find(rootView, id);
      if (singleLessTextView == null) {
        break missingId;
      }

      id = R.id.ac_tv_single_less_diabetes;
      AppCompatTextView singleLessDiabetesTextView = (AppCompatTextView) ViewFinder.find(rootView, id);
      if (singleLessDiabetesTextView == null) {
        break missingId;
      }

      id = R.id.ac_tv_single_less_low;
      AppCompatTextView singleLessLowTextView = (AppCompatTextView) ViewFinder.find(rootView, id);
      if (singleLessLowTextView == null) {
        break missingId;
      }

      id = R.id.ac_tv_single_less_pre;
      AppCompatTextView singleLessPreTextView = (AppCompatTextView) ViewFinder.find(rootView, id);
      if (singleLessPreTextView == null) {
        break missingId;
      }

      id = R.id.actionLayout;
      LinearLayout actionLayout = (LinearLayout) ViewFinder.find(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.cl_diabetes;
      ConstraintLayout diabetesLayout = (ConstraintLayout) ViewFinder.find(rootView, id);
      if (diabetesLayout == null) {
        break missingId;
      }

      // cl_normal is the same ID name that BpRangeDialogBinding stores as clNormal; here it fills
      // normalLayout.
      id = R.id.cl_normal;
      ConstraintLayout normalLayout = (ConstraintLayout) ViewFinder.find(rootView, id);
      if (normalLayout == null) {
        break missingId;
      }

      id = R.id.cl_pre;
      ConstraintLayout preLayout = (ConstraintLayout) ViewFinder.find(rootView, id);
      if (preLayout == null) {
        break missingId;
      }

      id = R.id.diabetesRightTextView;
      AppCompatTextView diabetesRightTextView = (AppCompatTextView) ViewFinder.find(rootView, id);
      if (diabetesRightTextView == null) {
        break missingId;
      }

      // This is the first of the three edit-text lookups. A layout that uses a plain text view for
      // this ID fails the cast instead of the null check.
      id = R.id.lowRightEditText;
      AppCompatEditText lowRightEditText = (AppCompatEditText) ViewFinder.find(rootView, id);
      if (lowRightEditText == null) {
        break missingId;
      }

      id = R.id.normalLeftTextView;
      AppCompatTextView normalLeftTextView = (AppCompatTextView) ViewFinder.find(rootView, id);
      if (normalLeftTextView == null) {
        break missingId;
      }

      id = R.id.normalRightEditText;
      AppCompatEditText normalRightEditText = (AppCompatEditText) ViewFinder.find(rootView, id);
      if (normalRightEditText == null) {
        break missingId;
      }

      id = R.id.preDiabetesLeftTextView;
      AppCompatTextView preDiabetesLeftTextView = (AppCompatTextView) ViewFinder.find(rootView, id);
      if (preDiabetesLeftTextView == null) {
        break missingId;
      }

      id = R.id.preDiabetesRightEditText;
      AppCompatEditText preDiabetesRightEditText = (AppCompatEditText) ViewFinder.find(rootView, id);
      if (preDiabetesRightEditText == null) {
        break missingId;
      }

      id = R.id.resetTextView;
      AppCompatTextView resetTextView = (AppCompatTextView) ViewFinder.find(rootView, id);
      if (resetTextView == null) {
        break missingId;
      }

      id = R.id.saveTextView;
      AppCompatTextView saveTextView = (AppCompatTextView) ViewFinder.find(rootView, id);
      if (saveTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = (AppCompatTextView) ViewFinder.find(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or this cast throws. The arguments follow the
      // constructor's parameter order one for one.
      return new BsRangeDialogBinding((LinearLayout) rootView, roundDiabetesImageView,
          roundLowImageView, roundNormalImageView, roundPreImageView, singleLessTextView,
          singleLessDiabetesTextView, singleLessLowTextView, singleLessPreTextView, actionLayout,
          diabetesLayout, normalLayout, preLayout, diabetesRightTextView, lowRightEditText,
          normalLeftTextView, normalRightEditText, preDiabetesLeftTextView, preDiabetesRightEditText,
          resetTextView, saveTextView, titleTextView);
    }
    // Suppose the first eight lookups succeed but actionLayout is absent: id is then
    // R.id.actionLayout, the message names that resource, and later IDs such as cl_diabetes are
    // never tried. getResourceName throws Resources.NotFoundException for an ID with no entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
