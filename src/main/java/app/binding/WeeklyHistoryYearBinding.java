/*
 * Wraps a layout with two TextViews under a LinearLayout root. inflate creates the view from the
 * layout resource and passes it to bind, which finds both TextViews by id through ViewFinder. bind
 * throws a NullPointerException naming the first one not found. Only the three-argument inflate
 * exists here, so callers always pass the parent argument and the attach flag.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvidex.bloodsugar.R;
import util.ViewFinder;

public final class WeeklyHistoryYearBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView countTextView;

  @NonNull
  public final TextView yearTextView;

  public WeeklyHistoryYearBinding(@NonNull LinearLayout rootView,
      @NonNull TextView countTextView, @NonNull TextView yearTextView) {
    this.rootView = rootView;
    this.countTextView = countTextView;
    this.yearTextView = yearTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeeklyHistoryYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument leaves attaching to addView below. A given parent still supplies layout
    // params, and attachToParent true needs parent to be non-null.
    View root = inflater.inflate(R.layout.aligned_item_weekly_history_year, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeeklyHistoryYearBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.countText;
      TextView countTextView = ViewFinder.findChildView(rootView, id);
      if (countTextView == null) {
        break missingId;
      }

      // Checked after countText, so when both are missing the message names countText.
      id = R.id.yearText;
      TextView yearTextView = ViewFinder.findChildView(rootView, id);
      if (yearTextView == null) {
        break missingId;
      }

      return new WeeklyHistoryYearBinding((LinearLayout) rootView, countTextView, yearTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
