/*
 * Holds typed references to the views of R.layout.activity_health_record_history: a LinearLayout
 * root and twelve required children. One of those children, emptyHistory, is wrapped in an
 * EmptyDescBinding. inflate creates the layout unattached, adds it to a parent if asked, and
 * passes the root to bind, which can also be called on its own. bind looks up the children in a
 * fixed order. It either returns the finished binding or throws a NullPointerException that names
 * the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.calvidex.bloodsugar.R;
import views.ViewFinder;

public final class HealthRecordHistoryBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView demoLabel;

  @NonNull
  public final TextView emptyAction;

  @NonNull
  public final TextView emptyHint;

  /**
   * A nested binding rather than a view; bind finds the view with id emptyHistory and builds this
   * from it with EmptyDescBinding.bind.
   */
  @NonNull
  public final EmptyDescBinding emptyHistory;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final LinearLayout historyError;

  @NonNull
  public final TextView historyFilter;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final ProgressBar historyLoading;

  @NonNull
  public final LinearLayout historyStatusLayout;

  @NonNull
  public final FrameLayout historyStatusTouchTarget;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Stores references only; the root comes first, then the children in the same order in which
   * bind looks them up and passes them positionally.
   */
  public HealthRecordHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView demoLabel,
      @NonNull TextView emptyAction, @NonNull TextView emptyHint,
      @NonNull EmptyDescBinding emptyHistory, @NonNull TextView emptyTitle,
      @NonNull LinearLayout historyError, @NonNull TextView historyFilter,
      @NonNull RecyclerView historyList, @NonNull ProgressBar historyLoading,
      @NonNull LinearLayout historyStatusLayout,
      @NonNull FrameLayout historyStatusTouchTarget, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.demoLabel = demoLabel;
    this.emptyAction = emptyAction;
    this.emptyHint = emptyHint;
    this.emptyHistory = emptyHistory;
    this.emptyTitle = emptyTitle;
    this.historyError = historyError;
    this.historyFilter = historyFilter;
    this.historyList = historyList;
    this.historyLoading = historyLoading;
    this.historyStatusLayout = historyStatusLayout;
    this.historyStatusTouchTarget = historyStatusTouchTarget;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given parent layout params.
   */
  @NonNull
  public static HealthRecordHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HealthRecordHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the layout's own root, which bind casts
    // to LinearLayout, never the parent.
    View root = inflater.inflate(R.layout.activity_health_record_history, parent, false);
    // Passing true requires a non-null parent; otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HealthRecordHistoryBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Each null result breaks out of this block to the error path; only a run in which every
    // lookup succeeds reaches the return inside it.
    missingId: {
      id = R.id.demoLabel;
      TextView demoLabel = ViewFinder.findChildViewById(rootView, id);
      if (demoLabel == null) {
        break missingId;
      }

      id = R.id.emptyAction;
      TextView emptyAction = ViewFinder.findChildViewById(rootView, id);
      if (emptyAction == null) {
        break missingId;
      }

      id = R.id.emptyHint;
      TextView emptyHint = ViewFinder.findChildViewById(rootView, id);
      if (emptyHint == null) {
        break missingId;
      }

      id = R.id.emptyHistory;
      // emptyHistory is null-checked as a plain View before EmptyDescBinding.bind wraps it, so if
      // it is missing, the message names emptyHistory.
      View emptyHistory = ViewFinder.findChildViewById(rootView, id);
      if (emptyHistory == null) {
        break missingId;
      }
      EmptyDescBinding binding_emptyHistory = EmptyDescBinding.bind(emptyHistory);

      id = R.id.emptyTitle;
      TextView emptyTitle = ViewFinder.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.historyError;
      LinearLayout historyError = ViewFinder.findChildViewById(rootView, id);
      if (historyError == null) {
        break missingId;
      }

      id = R.id.historyFilter;
      TextView historyFilter = ViewFinder.findChildViewById(rootView, id);
      if (historyFilter == null) {
        break missingId;
      }

      id = R.id.historyList;
      RecyclerView historyList = ViewFinder.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.historyLoading;
      ProgressBar historyLoading = ViewFinder.findChildViewById(rootView, id);
      if (historyLoading == null) {
        break missingId;
      }

      id = R.id.historyStatusLayout;
      LinearLayout historyStatusLayout = ViewFinder.findChildViewById(rootView, id);
      if (historyStatusLayout == null) {
        break missingId;
      }

      // If only historyStatusTouchTarget were missing, the ten lookups before it succeed, id holds
      // R.id.historyStatusTouchTarget at the break, and toolbar is never looked up.
      id = R.id.historyStatusTouchTarget;
      FrameLayout historyStatusTouchTarget = ViewFinder.findChildViewById(rootView, id);
      if (historyStatusTouchTarget == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a LinearLayout, even if all twelve
      // children were found.
      return new HealthRecordHistoryBinding((LinearLayout) rootView, demoLabel, emptyAction,
          emptyHint, binding_emptyHistory, emptyTitle, historyError, historyFilter, historyList,
          historyLoading, historyStatusLayout, historyStatusTouchTarget, toolbar);
    }
    // getResourceName converts the id kept at the failing lookup into package:type/entry form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
