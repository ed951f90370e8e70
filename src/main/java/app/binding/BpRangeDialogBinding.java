/*
 * Maps a dialog layout to twelve typed views: an action row, a ConstraintLayout, systolic and
 * diastolic description and start labels with an editable end field each, a stage image and label,
 * and reset and save text views. An inflate overload builds the view tree and forwards its root to
 * bind, or a caller passes an existing root to bind directly. bind checks the children in a fixed
 * order and builds the binding only once all are found; otherwise it throws, naming the first
 * absent ID. Callers read the views through public final fields and the root through getRoot.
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
 * Each field is final and assigned once, so the references stay fixed after bind returns.
 */
public final class BpRangeDialogBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final ConstraintLayout clNormal;

  @NonNull
  public final AppCompatTextView diastolicDescTextView;

  @NonNull
  public final AppCompatEditText diastolicEndEditText;

  @NonNull
  public final AppCompatTextView diastolicStartTextView;

  @NonNull
  public final AppCompatTextView resetTextView;

  @NonNull
  public final AppCompatTextView saveTextView;

  @NonNull
  public final AppCompatImageView stageRoundImageView;

  @NonNull
  public final AppCompatTextView stageTextView;

  @NonNull
  public final AppCompatTextView systolicDescTextView;

  @NonNull
  public final AppCompatEditText systolicEndEditText;

  @NonNull
  public final AppCompatTextView systolicStartTextView;

  /**
   * The constructor stores the references as given and checks none of them. bind is the path that
   * ensures every one is non-null.
   */
  public BpRangeDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionLayout, @NonNull ConstraintLayout clNormal,
      @NonNull AppCompatTextView diastolicDescTextView,
      @NonNull AppCompatEditText diastolicEndEditText,
      @NonNull AppCompatTextView diastolicStartTextView, @NonNull AppCompatTextView resetTextView,
      @NonNull AppCompatTextView saveTextView, @NonNull AppCompatImageView stageRoundImageView,
      @NonNull AppCompatTextView stageTextView, @NonNull AppCompatTextView systolicDescTextView,
      @NonNull AppCompatEditText systolicEndEditText,
      @NonNull AppCompatTextView systolicStartTextView) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.clNormal = clNormal;
    this.diastolicDescTextView = diastolicDescTextView;
    this.diastolicEndEditText = diastolicEndEditText;
    this.diastolicStartTextView = diastolicStartTextView;
    this.resetTextView = resetTextView;
    this.saveTextView = saveTextView;
    this.stageRoundImageView = stageRoundImageView;
    this.stageTextView = stageTextView;
    this.systolicDescTextView = systolicDescTextView;
    this.systolicEndEditText = systolicEndEditText;
    this.systolicStartTextView = systolicStartTextView;
  }

  /**
   * Returns the same LinearLayout that bind received as its root.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BpRangeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BpRangeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. A parent, if given, only shapes the root's
    // layout parameters.
    View root = inflater.inflate(R.layout.aligned_alert_edit_bp_range, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps root pointing at the dialog's own top view; letting the
      // inflater attach would return the parent instead. A non-null parent is required when
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BpRangeDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.actionLayout;
      // Each cast throws ClassCastException if the view found for the ID has another type. The
      // same holds for every lookup below.
      LinearLayout actionLayout = (LinearLayout) ViewFinder.find(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.cl_normal;
      ConstraintLayout clNormal = (ConstraintLayout) ViewFinder.find(rootView, id);
      if (clNormal == null) {
        break missingId;
      }

      id = R.id.diastolicDescTextView;
      AppCompatTextView diastolicDescTextView = (AppCompatTextView) ViewFinder.find(rootView, id);
      if (diastolicDescTextView == null) {
        break missingId;
      }

      id = R.id.diastolicEndEditText;
      // Only the two end fields are edit texts; the start and description views for both readings
      // are plain text views.
      AppCompatEditText diastolicEndEditText = (AppCompatEditText) ViewFinder.find(rootView, id);
      if (diastolicEndEditText == null) {
        break missingId;
      }

      id = R.id.diastolicStartTextView;
      AppCompatTextView diastolicStartTextView = (AppCompatTextView) ViewFinder.find(rootView, id);
      if (diastolicStartTextView == null) {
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

      id = R.id.stageRoundImageView;
      AppCompatImageView stageRoundImageView = (AppCompatImageView) ViewFinder.find(rootView, id);
      if (stageRoundImageView == null) {
        break missingId;
      }

      id = R.id.stageTextView;
      AppCompatTextView stageTextView = (AppCompatTextView) ViewFinder.find(rootView, id);
      if (stageTextView == null) {
        break missingId;
      }

      id = R.id.systolicDescTextView;
      AppCompatTextView systolicDescTextView = (AppCompatTextView) ViewFinder.find(rootView, id);
      if (systolicDescTextView == null) {
        break missingId;
      }

      id = R.id.systolicEndEditText;
      AppCompatEditText systolicEndEditText = (AppCompatEditText) ViewFinder.find(rootView, id);
      if (systolicEndEditText == null) {
        break missingId;
      }

      id = R.id.systolicStartTextView;
      AppCompatTextView systolicStartTextView = (AppCompatTextView) ViewFinder.find(rootView, id);
      if (systolicStartTextView == null) {
        break missingId;
      }

      // rootView itself must be a LinearLayout, or this cast throws. The arguments follow the
      // constructor's order exactly.
      return new BpRangeDialogBinding((LinearLayout) rootView, actionLayout, clNormal,
          diastolicDescTextView, diastolicEndEditText, diastolicStartTextView, resetTextView,
          saveTextView, stageRoundImageView, stageTextView, systolicDescTextView,
          systolicEndEditText, systolicStartTextView);
    }
    // If actionLayout and clNormal are found but diastolicDescTextView is not, id equals
    // R.id.diastolicDescTextView here and the message names that resource, and no later ID is
    // tried. getResourceName throws Resources.NotFoundException for an ID with no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
