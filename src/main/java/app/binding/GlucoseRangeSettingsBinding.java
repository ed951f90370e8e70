/*
 * Gives the glucose range settings screen typed access to its views. inflate creates the layout
 * detached, and the constructor finds the three children through ViewFinder. The cast in inflate
 * requires the layout's top view to be a FrameLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.calvidex.bloodsugar.R;
import views.ViewFinder;

/** The views of activity_glucose_range_settings: toolbar (help item), the status list and the help mask. */
public final class GlucoseRangeSettingsBinding {
  @NonNull public final FrameLayout root;
  @NonNull public final MaterialToolbar toolbar;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final View maskView;

  /**
   * The lookups run once, here, so the final fields keep pointing at these views for the binding's
   * life.
   */
  private GlucoseRangeSettingsBinding(@NonNull FrameLayout root) {
    this.root = root;
    toolbar = ViewFinder.findChildViewById(root, R.id.toolbar);
    recyclerView = ViewFinder.findChildViewById(root, R.id.recyclerView);
    maskView = ViewFinder.findChildViewById(root, R.id.maskView);
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static GlucoseRangeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return new GlucoseRangeSettingsBinding((FrameLayout) inflater.inflate(R.layout.activity_glucose_range_settings, null, false));
  }
}
