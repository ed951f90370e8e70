/*
 * Gives the permission request layout typed access to its views. inflate creates it without a
 * parent and casts the top view to LinearLayout. The private constructor then resolves the
 * animation, both texts and both buttons through ViewFinder.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.calvidex.bloodsugar.R;
import views.ViewFinder;

/** The views of aligned_alert_permission_request: an animation, title, description and the two buttons. */
public final class PermissionRequestBinding {
  @NonNull public final LinearLayout root;
  @NonNull public final LottieAnimationView loadingView;
  @NonNull public final TextView titleTextView;
  @NonNull public final TextView descTextView;
  @NonNull public final View confirmButton;
  @NonNull public final View cancelButton;

  /**
   * The buttons are typed as plain View, so any view class in the layout fits them. Each lookup
   * runs once, and inflate is the only way to build a binding.
   */
  private PermissionRequestBinding(@NonNull LinearLayout root) {
    this.root = root;
    loadingView = ViewFinder.findChildViewById(root, R.id.loadingView);
    titleTextView = ViewFinder.findChildViewById(root, R.id.titleTextView);
    descTextView = ViewFinder.findChildViewById(root, R.id.descTextView);
    confirmButton = ViewFinder.findChildViewById(root, R.id.confirmButton);
    cancelButton = ViewFinder.findChildViewById(root, R.id.cancelButton);
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PermissionRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return new PermissionRequestBinding((LinearLayout) inflater.inflate(R.layout.aligned_alert_permission_request, null, false));
  }
}
