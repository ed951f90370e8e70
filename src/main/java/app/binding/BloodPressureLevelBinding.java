/*
 * Collects typed references to the blood pressure level views under a ConstraintLayout root. Each
 * of six levels has a plain View and an AppCompatImageView selected icon: hypotension, normal,
 * elevated, hypertension 1, hypertension 2 and hypertensive. Only bind is offered, so the caller
 * must already hold an inflated root. bind looks up the twelve children by ID and either returns a
 * complete binding or throws naming the first ID it could not find. There is no getRoot, so
 * callers read the public root field directly.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvidex.bloodsugar.R;

import views.ViewFinder;

/**
 * Binding for the blood pressure level views.
 */
public final class BloodPressureLevelBinding {

  /**
   * The root view passed to bind, cast to ConstraintLayout only when the binding is built.
   */
  public final ConstraintLayout root;

  /**
   * Found through R.id.elevatedSelectedView; each icon field uses an ID ending in SelectedView.
   */
  public final AppCompatImageView elevatedSelectedIcon;

  public final View elevatedView;

  public final AppCompatImageView hypertension1SelectedIcon;

  public final View hypertension1View;

  public final AppCompatImageView hypertension2SelectedIcon;

  public final View hypertension2View;

  public final AppCompatImageView hypertensiveSelectedIcon;

  public final View hypertensiveView;

  public final AppCompatImageView hypotensionSelectedIcon;

  public final View hypotensionView;

  public final AppCompatImageView normalSelectedIcon;

  public final View normalView;

  /**
   * Assigns every argument unchanged with no null checks; going through bind is what ensures the
   * views are non-null.
   */
  public BloodPressureLevelBinding(
      ConstraintLayout root,
      AppCompatImageView elevatedSelectedIcon,
      View elevatedView,
      AppCompatImageView hypertension1SelectedIcon,
      View hypertension1View,
      AppCompatImageView hypertension2SelectedIcon,
      View hypertension2View,
      AppCompatImageView hypertensiveSelectedIcon,
      View hypertensiveView,
      AppCompatImageView hypotensionSelectedIcon,
      View hypotensionView,
      AppCompatImageView normalSelectedIcon,
      View normalView) {
    this.root = root;
    this.elevatedSelectedIcon = elevatedSelectedIcon;
    this.elevatedView = elevatedView;
    this.hypertension1SelectedIcon = hypertension1SelectedIcon;
    this.hypertension1View = hypertension1View;
    this.hypertension2SelectedIcon = hypertension2SelectedIcon;
    this.hypertension2View = hypertension2View;
    this.hypertensiveSelectedIcon = hypertensiveSelectedIcon;
    this.hypertensiveView = hypertensiveView;
    this.hypotensionSelectedIcon = hypotensionSelectedIcon;
    this.hypotensionView = hypotensionView;
    this.normalSelectedIcon = normalSelectedIcon;
    this.normalView = normalView;
  }

  /**
   * Builds the binding from an inflated root. Lookups run in the order elevated, hypertension 1,
   * hypertension 2, hypertensive, hypotension, normal, with the icon before the view in each pair.
   * id is updated before each lookup, so a break leaves id on the missing view. For example, if
   * only normalView is absent, the first eleven lookups succeed and the message names normalView.
   */
  public static BloodPressureLevelBinding bind(View rootView) {
    int id;
    // Any break from this labeled block skips the return and falls through to the exception below.
    missingId: {
      id = R.id.elevatedSelectedView;
      AppCompatImageView elevatedSelectedIcon = (AppCompatImageView) ViewFinder.findView(rootView, id);
      if (elevatedSelectedIcon == null) {
        break missingId;
      }

      id = R.id.elevatedView;
      // Level views are kept as plain View, so no cast can fail here; only the icon lookups cast.
      View elevatedView = ViewFinder.findView(rootView, id);
      if (elevatedView == null) {
        break missingId;
      }

      id = R.id.hypertension1SelectedView;
      AppCompatImageView hypertension1SelectedIcon = (AppCompatImageView) ViewFinder.findView(rootView, id);
      if (hypertension1SelectedIcon == null) {
        break missingId;
      }

      id = R.id.hypertension1View;
      View hypertension1View = ViewFinder.findView(rootView, id);
      if (hypertension1View == null) {
        break missingId;
      }

      id = R.id.hypertension2SelectedView;
      AppCompatImageView hypertension2SelectedIcon = (AppCompatImageView) ViewFinder.findView(rootView, id);
      if (hypertension2SelectedIcon == null) {
        break missingId;
      }

      id = R.id.hypertension2View;
      View hypertension2View = ViewFinder.findView(rootView, id);
      if (hypertension2View == null) {
        break missingId;
      }

      id = R.id.hypertensiveSelectedView;
      AppCompatImageView hypertensiveSelectedIcon = (AppCompatImageView) ViewFinder.findView(rootView, id);
      if (hypertensiveSelectedIcon == null) {
        break missingId;
      }

      id = R.id.hypertensiveView;
      View hypertensiveView = ViewFinder.findView(rootView, id);
      if (hypertensiveView == null) {
        break missingId;
      }

      id = R.id.hypotensionSelectedView;
      AppCompatImageView hypotensionSelectedIcon = (AppCompatImageView) ViewFinder.findView(rootView, id);
      if (hypotensionSelectedIcon == null) {
        break missingId;
      }

      id = R.id.hypotensionView;
      View hypotensionView = ViewFinder.findView(rootView, id);
      if (hypotensionView == null) {
        break missingId;
      }

      id = R.id.normalSelectedView;
      AppCompatImageView normalSelectedIcon = (AppCompatImageView) ViewFinder.findView(rootView, id);
      if (normalSelectedIcon == null) {
        break missingId;
      }

      id = R.id.normalView;
      View normalView = ViewFinder.findView(rootView, id);
      if (normalView == null) {
        break missingId;
      }

      // The root is cast only here, after every child was found, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than a missing-ID error.
      return new BloodPressureLevelBinding((ConstraintLayout) rootView, elevatedSelectedIcon,
          elevatedView, hypertension1SelectedIcon, hypertension1View, hypertension2SelectedIcon,
          hypertension2View, hypertensiveSelectedIcon, hypertensiveView, hypotensionSelectedIcon,
          hypotensionView, normalSelectedIcon, normalView);
    }
    // Converts the numeric ID left in id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
