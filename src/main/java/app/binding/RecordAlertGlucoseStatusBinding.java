/*
 * Holds typed references to the views of the record_alert_glucose_status layout: a LinearLayout
 * root with a status RecyclerView and a title text view. inflate builds the tree from the layout
 * resource and hands the root to bind. bind finds both children by ID and throws
 * NullPointerException naming the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvidex.bloodsugar.R;

import views.ViewFinder;

public final class RecordAlertGlucoseStatusBinding {
  public final LinearLayout rootView;

  public final RecyclerView statusRecyclerView;

  public final AppCompatTextView titleTextView;

  public RecordAlertGlucoseStatusBinding(LinearLayout rootView,
      RecyclerView statusRecyclerView, AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.statusRecyclerView = statusRecyclerView;
    this.titleTextView = titleTextView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static RecordAlertGlucoseStatusBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null; the inflater itself never attaches, so
   * the returned root is the layout root.
   */
  public static RecordAlertGlucoseStatusBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.record_alert_glucose_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecordAlertGlucoseStatusBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.statusRecyclerView;
      RecyclerView statusRecyclerView = ViewFinder.findChildViewById(rootView, id);
      if (statusRecyclerView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewFinder.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root must be a LinearLayout for the cast to
      // pass.
      return new RecordAlertGlucoseStatusBinding((LinearLayout) rootView, statusRecyclerView,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
