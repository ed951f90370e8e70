/*
 * Gives typed access to the twenty children of the fragment_tracker layout: a bar chart, a custom
 * recycler view, several layouts, text views, image views, a guideline and a plain view. inflate
 * creates the layout unattached, adds it to the parent if asked, and passes the root to bind. bind
 * resolves every child by ID in a fixed order and throws as soon as one is absent, so a returned
 * binding always has every field set. All fields are final and set once by the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.github.mikephil.charting.charts.BarChart;
import com.calvidex.bloodsugar.R;
import com.calvidex.bloodsugar.main.track.RecentRecordsRecyclerView;

public final class TrackerFragmentBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout addRecordLayout;

  /**
   * Comes from a third-party charting library and is required like any built-in view.
   */
  @NonNull
  public final BarChart barChart;

  @NonNull
  public final RecentRecordsRecyclerView bottomRecordRecyclerView;

  @NonNull
  public final LinearLayout centerLayout;

  @NonNull
  public final TextView diastolicValueTextView;

  @NonNull
  public final ConstraintLayout emptyCoverLayout;

  /**
   * Typed as plain View, so a view of any class under emptyCoverView passes the lookup.
   */
  @NonNull
  public final View emptyCoverView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView nextStatistic;

  @NonNull
  public final TextView previewLabel;

  @NonNull
  public final ImageView previousStatistic;

  @NonNull
  public final TextView pulseValueTextView;

  @NonNull
  public final FrameLayout rcvBottom;

  /**
   * A Guideline is a view in the hierarchy too, so it is looked up and required like the rest.
   * Removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline recordContentTop;

  @NonNull
  public final TextView systolicValueTextView;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final ImageView topRoundImageView;

  @NonNull
  public final TextView topTextView;

  @NonNull
  public final TextView tvAddAtLeast;

  @NonNull
  public final TextView tvGetIt;

  /**
   * Parameter order matches the field order and the order in which bind looks views up. bind
   * passes the views positionally, so adding a view means changing all three together.
   */
  public TrackerFragmentBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout addRecordLayout, @NonNull BarChart barChart,
      @NonNull RecentRecordsRecyclerView bottomRecordRecyclerView,
      @NonNull LinearLayout centerLayout, @NonNull TextView diastolicValueTextView,
      @NonNull ConstraintLayout emptyCoverLayout, @NonNull View emptyCoverView,
      @NonNull ImageView iv, @NonNull ImageView nextStatistic, @NonNull TextView previewLabel,
      @NonNull ImageView previousStatistic, @NonNull TextView pulseValueTextView,
      @NonNull FrameLayout rcvBottom, @NonNull Guideline recordContentTop,
      @NonNull TextView systolicValueTextView, @NonNull LinearLayout topLayout,
      @NonNull ImageView topRoundImageView, @NonNull TextView topTextView,
      @NonNull TextView tvAddAtLeast, @NonNull TextView tvGetIt) {
    this.root = root;
    this.addRecordLayout = addRecordLayout;
    this.barChart = barChart;
    this.bottomRecordRecyclerView = bottomRecordRecyclerView;
    this.centerLayout = centerLayout;
    this.diastolicValueTextView = diastolicValueTextView;
    this.emptyCoverLayout = emptyCoverLayout;
    this.emptyCoverView = emptyCoverView;
    this.iv = iv;
    this.nextStatistic = nextStatistic;
    this.previewLabel = previewLabel;
    this.previousStatistic = previousStatistic;
    this.pulseValueTextView = pulseValueTextView;
    this.rcvBottom = rcvBottom;
    this.recordContentTop = recordContentTop;
    this.systolicValueTextView = systolicValueTextView;
    this.topLayout = topLayout;
    this.topRoundImageView = topRoundImageView;
    this.topTextView = topTextView;
    this.tvAddAtLeast = tvAddAtLeast;
    this.tvGetIt = tvGetIt;
  }

  /**
   * Returns the view passed to bind, the top of the inflated hierarchy.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TrackerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, provides layout parameters during inflation. Attaching happens
    // separately below and throws NullPointerException if attachToParent is true with no parent.
    View root = inflater.inflate(R.layout.fragment_tracker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackerFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before the lookup so the throw below can report exactly which view was
    // absent. The first missing one in this order wins.
    missingId: {
      id = R.id.addRecordLayout;
      ConstraintLayout addRecordLayout = util.ViewFinder.findChildView(rootView, id);
      if (addRecordLayout == null) {
        break missingId;
      }

      id = R.id.barChart;
      BarChart barChart = util.ViewFinder.findChildView(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.bottomRecordRecyclerView;
      // The assignment casts the lookup result, so a view of another class under this ID fails
      // with ClassCastException instead of reaching the missing-ID message.
      RecentRecordsRecyclerView bottomRecordRecyclerView = util.ViewFinder.findChildView(rootView, id);
      if (bottomRecordRecyclerView == null) {
        break missingId;
      }

      // The layout ID cl_center differs from the field name centerLayout, so searching the layout
      // file for the field name will not find this view.
      id = R.id.cl_center;
      LinearLayout centerLayout = util.ViewFinder.findChildView(rootView, id);
      if (centerLayout == null) {
        break missingId;
      }

      id = R.id.diastolicValueTextView;
      TextView diastolicValueTextView = util.ViewFinder.findChildView(rootView, id);
      if (diastolicValueTextView == null) {
        break missingId;
      }

      id = R.id.emptyCoverLayout;
      ConstraintLayout emptyCoverLayout = util.ViewFinder.findChildView(rootView, id);
      if (emptyCoverLayout == null) {
        break missingId;
      }

      id = R.id.emptyCoverView;
      View emptyCoverView = util.ViewFinder.findChildView(rootView, id);
      if (emptyCoverView == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView iv = util.ViewFinder.findChildView(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.nextStatistic;
      ImageView nextStatistic = util.ViewFinder.findChildView(rootView, id);
      if (nextStatistic == null) {
        break missingId;
      }

      id = R.id.previewLabel;
      TextView previewLabel = util.ViewFinder.findChildView(rootView, id);
      if (previewLabel == null) {
        break missingId;
      }

      id = R.id.previousStatistic;
      ImageView previousStatistic = util.ViewFinder.findChildView(rootView, id);
      if (previousStatistic == null) {
        break missingId;
      }

      id = R.id.pulseValueTextView;
      TextView pulseValueTextView = util.ViewFinder.findChildView(rootView, id);
      if (pulseValueTextView == null) {
        break missingId;
      }

      // The ID rcv_bottom backs the field rcvBottom, while bottomRecordRecyclerView is a separate
      // view looked up above.
      id = R.id.rcv_bottom;
      FrameLayout rcvBottom = util.ViewFinder.findChildView(rootView, id);
      if (rcvBottom == null) {
        break missingId;
      }

      id = R.id.recordContentTop;
      Guideline recordContentTop = util.ViewFinder.findChildView(rootView, id);
      if (recordContentTop == null) {
        break missingId;
      }

      id = R.id.systolicValueTextView;
      TextView systolicValueTextView = util.ViewFinder.findChildView(rootView, id);
      if (systolicValueTextView == null) {
        break missingId;
      }

      id = R.id.topLayout;
      LinearLayout topLayout = util.ViewFinder.findChildView(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.topRoundImageView;
      ImageView topRoundImageView = util.ViewFinder.findChildView(rootView, id);
      if (topRoundImageView == null) {
        break missingId;
      }

      id = R.id.topTextView;
      TextView topTextView = util.ViewFinder.findChildView(rootView, id);
      if (topTextView == null) {
        break missingId;
      }

      // tvAddAtLeast and tvGetIt are the last two checks; if both are missing, the message names
      // tv_add_at_least.
      id = R.id.tv_add_at_least;
      TextView tvAddAtLeast = util.ViewFinder.findChildView(rootView, id);
      if (tvAddAtLeast == null) {
        break missingId;
      }

      id = R.id.tv_get_it;
      TextView tvGetIt = util.ViewFinder.findChildView(rootView, id);
      if (tvGetIt == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or the cast throws ClassCastException.
      return new TrackerFragmentBinding((ConstraintLayout) rootView, addRecordLayout, barChart,
          bottomRecordRecyclerView, centerLayout, diastolicValueTextView, emptyCoverLayout,
          emptyCoverView, iv, nextStatistic, previewLabel, previousStatistic, pulseValueTextView,
          rcvBottom, recordContentTop, systolicValueTextView, topLayout, topRoundImageView,
          topTextView, tvAddAtLeast, tvGetIt);
    }
    // Only reached after a break; the message carries the full resource name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
