/*
 * Wraps a chart layout: inflate creates the view tree from the layout resource and hands it to
 * bind. bind finds a LineChart, a TextView and a MaterialToolbar by id through ViewFinder, casts
 * the root to LinearLayout and stores them. The first id not found stops bind with a
 * NullPointerException naming it, so no half-filled binding is returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.appbar.MaterialToolbar;
import com.calvidex.bloodsugar.R;
import util.ViewFinder;

public final class RecordChartBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as the charting library's LineChart, so the view under R.id.barChart must be one for the
   * lookup to fit this field.
   */
  @NonNull
  public final LineChart barChart;

  @NonNull
  public final TextView demoLabelTextView;

  @NonNull
  public final MaterialToolbar toolbar;

  public RecordChartBinding(@NonNull LinearLayout rootView, @NonNull LineChart barChart,
      @NonNull TextView demoLabelTextView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.demoLabelTextView = demoLabelTextView;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_record_chart, parent, false);
    // attachToParent true calls addView on parent directly, so it needs a non-null parent; false
    // returns the view unattached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordChartBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block leaves id at the failed lookup. If barChart and toolbar are both
    // absent, the message names barChart because it is checked first.
    missingId: {
      id = R.id.barChart;
      LineChart barChart = ViewFinder.findChildView(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.demoLabel;
      TextView demoLabelTextView = ViewFinder.findChildView(rootView, id);
      if (demoLabelTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewFinder.findChildView(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new RecordChartBinding((LinearLayout) rootView, barChart, demoLabelTextView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
