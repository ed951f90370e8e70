/*
 * Wraps the views of one help layout in a holder, built either by inflating that layout or from a
 * view already inflated. Both inflate overloads end in bind, which looks up four children by id
 * through ViewFinder, casts the root to ConstraintLayout and passes everything to the constructor.
 * A missing child stops bind with a NullPointerException naming its resource id, so a binding that
 * bind returns holds no null view.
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

import com.calvidex.bloodsugar.R;
import util.ViewFinder;

public final class BpRangeSettingHelpBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView triangleImageView;

  @NonNull
  public final AppCompatTextView helpDescTextView;

  @NonNull
  public final AppCompatImageView doctorImageView;

  @NonNull
  public final AppCompatTextView gotItTextView;

  /**
   * Holds the same object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  public BpRangeSettingHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView triangleImageView, @NonNull AppCompatTextView helpDescTextView,
      @NonNull AppCompatImageView doctorImageView, @NonNull AppCompatTextView gotItTextView,
      @NonNull ConstraintLayout rootContainer) {
    this.rootView = rootView;
    this.triangleImageView = triangleImageView;
    this.helpDescTextView = helpDescTextView;
    this.doctorImageView = doctorImageView;
    this.gotItTextView = gotItTextView;
    this.rootContainer = rootContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BpRangeSettingHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to take layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BpRangeSettingHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching while still letting a given parent supply
    // layout params. The view is added separately below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.aligned_layout_bp_range_setting_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BpRangeSettingHelpBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still names the child that was not found rather
    // than the last one in the list.
    int id;
    missingId: {
      id = R.id.ac_iv_triangle;
      AppCompatImageView triangleImageView = ViewFinder.findChildView(rootView, id);
      if (triangleImageView == null) {
        break missingId;
      }

      id = R.id.ac_tv_help_des;
      AppCompatTextView helpDescTextView = ViewFinder.findChildView(rootView, id);
      if (helpDescTextView == null) {
        break missingId;
      }

      id = R.id.doctorImageView;
      AppCompatImageView doctorImageView = ViewFinder.findChildView(rootView, id);
      if (doctorImageView == null) {
        break missingId;
      }

      id = R.id.gotItTextView;
      AppCompatTextView gotItTextView = ViewFinder.findChildView(rootView, id);
      if (gotItTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, and it runs only
      // after all four children have been found.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      return new BpRangeSettingHelpBinding((ConstraintLayout) rootView, triangleImageView,
          helpDescTextView, doctorImageView, gotItTextView, rootContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
