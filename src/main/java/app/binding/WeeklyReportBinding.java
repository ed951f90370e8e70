/*
 * Binds a report layout to a toolbar, a body LinearLayout and a ScrollView under a LinearLayout
 * root. The inflate overloads build the view tree and pass its root to bind, which returns a
 * binding only if all three children resolve and otherwise throws, naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.MaterialToolbar;
import com.calvidex.bloodsugar.R;

import views.ViewFinder;

public final class WeeklyReportBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final LinearLayout weeklyReportBody;

  @NonNull
  public final ScrollView weeklyReportScroll;

  public WeeklyReportBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar,
      @NonNull LinearLayout weeklyReportBody, @NonNull ScrollView weeklyReportScroll) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.weeklyReportBody = weeklyReportBody;
    this.weeklyReportScroll = weeklyReportScroll;
  }

  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind received as its root.
    return rootView;
  }

  @NonNull
  public static WeeklyReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeeklyReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view. A given parent only supplies
    // layout parameters for the root.
    View root = inflater.inflate(R.layout.ga_activity_glucose_weekly_report, parent, false);
    if (attachToParent) {
      // Attaching here keeps root as the report's own top view. A non-null parent is needed when
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeeklyReportBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.toolbar;
      // The cast throws ClassCastException if the view found for this ID is not a MaterialToolbar.
      // The other two lookups below behave the same way.
      MaterialToolbar toolbar = (MaterialToolbar) ViewFinder.find(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.weeklyReportBody;
      LinearLayout weeklyReportBody = (LinearLayout) ViewFinder.find(rootView, id);
      if (weeklyReportBody == null) {
        break missingId;
      }

      id = R.id.weeklyReportScroll;
      ScrollView weeklyReportScroll = (ScrollView) ViewFinder.find(rootView, id);
      if (weeklyReportScroll == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or this cast throws.
      return new WeeklyReportBinding((LinearLayout) rootView, toolbar, weeklyReportBody,
          weeklyReportScroll);
    }
    // If the toolbar and body are found but the scroll view is not, id is R.id.weeklyReportScroll
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
