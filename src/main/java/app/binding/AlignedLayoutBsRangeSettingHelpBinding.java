/*
 * Holds typed references to the views of the aligned_layout_bs_range_setting_help layout: a
 * ConstraintLayout root with a triangle image, a help description text, a doctor image and a
 * got-it text view. inflate builds the tree and passes its root to bind. bind resolves the four
 * children in order and throws NullPointerException naming the first one missing. containerLayout
 * is not looked up but is the root itself, so rootView and containerLayout refer to one object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvidex.bloodsugar.R;

import views.ViewFinder;

public final class AlignedLayoutBsRangeSettingHelpBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView triangleImageView;

  public final AppCompatTextView helpDescTextView;

  public final AppCompatImageView doctorImageView;

  public final AppCompatTextView gotItTextView;

  public final ConstraintLayout containerLayout;

  public AlignedLayoutBsRangeSettingHelpBinding(ConstraintLayout rootView,
      AppCompatImageView triangleImageView, AppCompatTextView helpDescTextView,
      AppCompatImageView doctorImageView, AppCompatTextView gotItTextView,
      ConstraintLayout containerLayout) {
    this.rootView = rootView;
    this.triangleImageView = triangleImageView;
    this.helpDescTextView = helpDescTextView;
    this.doctorImageView = doctorImageView;
    this.gotItTextView = gotItTextView;
    this.containerLayout = containerLayout;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AlignedLayoutBsRangeSettingHelpBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AlignedLayoutBsRangeSettingHelpBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself. Passing parent still lets the
    // root receive layout parameters from it, and addView then attaches it when requested.
    View root = inflater.inflate(R.layout.aligned_layout_bs_range_setting_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AlignedLayoutBsRangeSettingHelpBinding bind(View rootView) {
    int id;
    missingId: {
      // Resource IDs here differ from the field names they fill: ac_iv_triangle feeds
      // triangleImageView and ac_tv_help_des feeds helpDescTextView.
      id = R.id.ac_iv_triangle;
      AppCompatImageView triangleImageView = ViewFinder.findChildViewById(rootView, id);
      if (triangleImageView == null) {
        break missingId;
      }

      id = R.id.ac_tv_help_des;
      AppCompatTextView helpDescTextView = ViewFinder.findChildViewById(rootView, id);
      if (helpDescTextView == null) {
        break missingId;
      }

      id = R.id.doctorImageView;
      AppCompatImageView doctorImageView = ViewFinder.findChildViewById(rootView, id);
      if (doctorImageView == null) {
        break missingId;
      }

      id = R.id.gotItTextView;
      AppCompatTextView gotItTextView = ViewFinder.findChildViewById(rootView, id);
      if (gotItTextView == null) {
        break missingId;
      }

      // The root view doubles as the container layout.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      // Reached only when all four lookups found views; a root that is not a ConstraintLayout
      // fails the cast with ClassCastException.
      return new AlignedLayoutBsRangeSettingHelpBinding((ConstraintLayout) rootView,
          triangleImageView, helpDescTextView, doctorImageView, gotItTextView, containerLayout);
    }
    // Turns the failing ID back into its full resource name, in package:type/entry form, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
