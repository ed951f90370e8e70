/*
 * Holds typed references to the views of the analysis_activity_bloodpressure_calendar layout. Its
 * ScrollView root contains a toolbar, a month selector with left and right arrows and a month
 * label, and a week-days row. It also holds a calendar RecyclerView, a legend, and a day-records
 * section with its own RecyclerView. inflate builds this tree from the layout resource and passes
 * the root to bind. bind resolves the ten children one by one in a fixed order and constructs the
 * binding only when every lookup succeeds; the first absent ID stops the search and is reported in
 * a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.calvidex.bloodsugar.R;

import views.ViewFinder;

public final class BloodPressureCalendarBinding {
  public final ScrollView rootView;

  public final RecyclerView calendarRecyclerView;

  public final LinearLayout dayRecordsLayout;

  public final RecyclerView dayRecordsRecyclerView;

  public final AppCompatImageView leftArrowImageView;

  public final LinearLayout legendLayout;

  public final LinearLayout monthSelectorLayout;

  public final AppCompatTextView monthTextView;

  public final AppCompatImageView rightArrowImageView;

  public final MaterialToolbar toolbar;

  public final LinearLayout weekDaysLayout;

  public BloodPressureCalendarBinding(ScrollView rootView,
      RecyclerView calendarRecyclerView, LinearLayout dayRecordsLayout,
      RecyclerView dayRecordsRecyclerView, AppCompatImageView leftArrowImageView,
      LinearLayout legendLayout, LinearLayout monthSelectorLayout, AppCompatTextView monthTextView,
      AppCompatImageView rightArrowImageView, MaterialToolbar toolbar,
      LinearLayout weekDaysLayout) {
    this.rootView = rootView;
    this.calendarRecyclerView = calendarRecyclerView;
    this.dayRecordsLayout = dayRecordsLayout;
    this.dayRecordsRecyclerView = dayRecordsRecyclerView;
    this.leftArrowImageView = leftArrowImageView;
    this.legendLayout = legendLayout;
    this.monthSelectorLayout = monthSelectorLayout;
    this.monthTextView = monthTextView;
    this.rightArrowImageView = rightArrowImageView;
    this.toolbar = toolbar;
    this.weekDaysLayout = weekDaysLayout;
  }

  /**
   * Returns the same ScrollView stored in rootView; the binding class itself is not a View.
   */
  public ScrollView getRootView() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is returned detached and gets no layout parameters from
   * a container.
   */
  public static BloodPressureCalendarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BloodPressureCalendarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root. Attachment happens
    // through addView, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.analysis_activity_bloodpressure_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order below, and only the first failure is reported. If both monthTextView
   * and toolbar are absent, the message names monthTextView because it is checked first.
   */
  public static BloodPressureCalendarBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.calendarRecyclerView;
      RecyclerView calendarRecyclerView = ViewFinder.findChildViewById(rootView, id);
      if (calendarRecyclerView == null) {
        break missingId;
      }

      id = R.id.dayRecordsLayout;
      LinearLayout dayRecordsLayout = ViewFinder.findChildViewById(rootView, id);
      if (dayRecordsLayout == null) {
        break missingId;
      }

      id = R.id.dayRecordsRecyclerView;
      RecyclerView dayRecordsRecyclerView = ViewFinder.findChildViewById(rootView, id);
      if (dayRecordsRecyclerView == null) {
        break missingId;
      }

      id = R.id.leftArrowImageView;
      AppCompatImageView leftArrowImageView = ViewFinder.findChildViewById(rootView, id);
      if (leftArrowImageView == null) {
        break missingId;
      }

      id = R.id.legendLayout;
      LinearLayout legendLayout = ViewFinder.findChildViewById(rootView, id);
      if (legendLayout == null) {
        break missingId;
      }

      id = R.id.monthSelectorLayout;
      LinearLayout monthSelectorLayout = ViewFinder.findChildViewById(rootView, id);
      if (monthSelectorLayout == null) {
        break missingId;
      }

      id = R.id.monthTextView;
      AppCompatTextView monthTextView = ViewFinder.findChildViewById(rootView, id);
      if (monthTextView == null) {
        break missingId;
      }

      id = R.id.rightArrowImageView;
      AppCompatImageView rightArrowImageView = ViewFinder.findChildViewById(rootView, id);
      if (rightArrowImageView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.weekDaysLayout;
      LinearLayout weekDaysLayout = ViewFinder.findChildViewById(rootView, id);
      if (weekDaysLayout == null) {
        break missingId;
      }

      // Only reached after all ten views were found; the cast requires the inflated root to be a
      // ScrollView.
      return new BloodPressureCalendarBinding((ScrollView) rootView, calendarRecyclerView,
          dayRecordsLayout, dayRecordsRecyclerView, leftArrowImageView, legendLayout,
          monthSelectorLayout, monthTextView, rightArrowImageView, toolbar, weekDaysLayout);
    }
    // id still holds the ID of the lookup that broke out, so the resource name identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
