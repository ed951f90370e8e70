/*
 * Holds typed references to the views of R.layout.ga_activity_bloodsugar_calendar, so callers can
 * reach them without doing their own lookups. A caller can inflate the layout with either inflate
 * method, and both end in bind, or pass an already inflated root straight to bind. bind looks up
 * the ten required children by id in a fixed order and builds the binding only when all of them
 * are present. The first missing child stops the lookup with a NullPointerException that names its
 * resource. The root must be a ScrollView, because bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.calvidex.bloodsugar.R;
import views.ViewFinder;

/**
 * Binding for the blood sugar calendar layout.
 */
public final class BloodSugarCalendarBinding {
  /**
   * The outermost view of the layout and the object getRoot returns; it is the argument bind
   * received, cast to ScrollView.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final RecyclerView calendarRecyclerView;

  @NonNull
  public final LinearLayout dayRecordsLayout;

  @NonNull
  public final RecyclerView dayRecordsRecyclerView;

  @NonNull
  public final AppCompatImageView leftArrowImageView;

  @NonNull
  public final LinearLayout legendLayout;

  @NonNull
  public final LinearLayout monthSelectorLayout;

  @NonNull
  public final AppCompatTextView monthTextView;

  @NonNull
  public final AppCompatImageView rightArrowImageView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final LinearLayout weekDaysLayout;

  /**
   * Stores the given views as they are, with no lookup or check of its own; bind is the path that
   * guarantees every argument is non-null.
   */
  public BloodSugarCalendarBinding(@NonNull ScrollView rootView,
      @NonNull RecyclerView calendarRecyclerView, @NonNull LinearLayout dayRecordsLayout,
      @NonNull RecyclerView dayRecordsRecyclerView,
      @NonNull AppCompatImageView leftArrowImageView, @NonNull LinearLayout legendLayout,
      @NonNull LinearLayout monthSelectorLayout, @NonNull AppCompatTextView monthTextView,
      @NonNull AppCompatImageView rightArrowImageView, @NonNull MaterialToolbar toolbar,
      @NonNull LinearLayout weekDaysLayout) {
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

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is left
   * unattached.
   */
  @NonNull
  public static BloodSugarCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BloodSugarCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so inflate returns the layout's own root, which bind
    // casts, rather than the parent; the parent, if any, still supplies the root's layout params.
    View root = inflater.inflate(R.layout.ga_activity_bloodsugar_calendar, parent, false);
    // Attaching is done by hand after inflation; passing true with a null parent fails at addView
    // with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BloodSugarCalendarBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks straight out to the error path after the block; a binding is
    // returned only when control reaches the end with every view found.
    missingId: {
      id = R.id.calendarRecyclerView;
      RecyclerView calendarRecyclerView = ViewFinder.findChildViewById(rootView, id);
      if (calendarRecyclerView == null) {
        break missingId;
      }

      // Lookups run in this order, so if both dayRecordsLayout and toolbar were missing, id would
      // hold R.id.dayRecordsLayout when the block is left, and only that name would be reported.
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

      // The cast throws ClassCastException if the view passed to bind is not a ScrollView, even
      // when every child was found.
      return new BloodSugarCalendarBinding((ScrollView) rootView, calendarRecyclerView,
          dayRecordsLayout, dayRecordsRecyclerView, leftArrowImageView, legendLayout,
          monthSelectorLayout, monthTextView, rightArrowImageView, toolbar, weekDaysLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message ends
    // with a name such as ...:id/monthTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
