/*
 * Gives the blood-pressure range settings screen typed access to its views. inflate creates the
 * layout with no parent and casts its top view to FrameLayout. The constructor then resolves the
 * toolbar, the list and the mask through ViewFinder.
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

/** The views of activity_setting_bp_range: toolbar (help and reset items), the stage list and the help mask. */
public final class SettingBPRangeBinding {
  @NonNull public final FrameLayout root;
  @NonNull public final MaterialToolbar toolbar;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final View maskView;

  /**
   * The constructor is private, so inflate is the only way to get a binding. Each lookup runs
   * once, and the final fields keep pointing at this tree.
   */
  private SettingBPRangeBinding(@NonNull FrameLayout root) {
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
  public static SettingBPRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return new SettingBPRangeBinding((FrameLayout) inflater.inflate(R.layout.activity_setting_bp_range, null, false));
  }
}
