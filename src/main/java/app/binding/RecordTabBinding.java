/*
 * Wraps a layout made of an indicator ImageView, a tab image and a tab label under a
 * ConstraintLayout root. Both inflate overloads end in bind, which finds the three children by id
 * through ViewFinder in that order, then casts the root and builds the holder. The first child not
 * found makes bind throw a NullPointerException carrying its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvidex.bloodsugar.R;
import util.ViewFinder;

public final class RecordTabBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView indicatorView;

  @NonNull
  public final AppCompatImageView tabImageView;

  @NonNull
  public final TextView tabTextView;

  public RecordTabBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView indicatorView,
      @NonNull AppCompatImageView tabImageView, @NonNull TextView tabTextView) {
    this.rootView = rootView;
    this.indicatorView = indicatorView;
    this.tabImageView = tabImageView;
    this.tabTextView = tabTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent layout params; callers that need it in a container add
    // it themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching while a given parent still supplies
    // layout params. addView below attaches only when attachToParent is true, and then parent must
    // be non-null.
    View root = inflater.inflate(R.layout.layout_record_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordTabBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the error after a break names the missing child, not the
    // last one in the list.
    int id;
    missingId: {
      id = R.id.indicatorView;
      ImageView indicatorView = ViewFinder.findChildView(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.tabImageView;
      AppCompatImageView tabImageView = ViewFinder.findChildView(rootView, id);
      if (tabImageView == null) {
        break missingId;
      }

      id = R.id.tabTextView;
      TextView tabTextView = ViewFinder.findChildView(rootView, id);
      if (tabTextView == null) {
        break missingId;
      }

      return new RecordTabBinding((ConstraintLayout) rootView, indicatorView, tabImageView,
          tabTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
