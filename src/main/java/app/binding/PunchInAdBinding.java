/*
 * Holds typed references to the views of a punch-in layout. Its LinearLayout root contains an ad
 * FrameLayout, a Huawei HMS ads NativeView, a Lottie animation view, title and description text
 * views and a got-it button. Only bind is provided, so the caller supplies the inflated root. bind
 * resolves the six children in a fixed order and returns a binding only if all are present; the
 * first missing ID is reported by name in a NullPointerException.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.hms.ads.nativead.NativeView;
import com.calvidex.bloodsugar.R;

import views.ViewFinder;

public final class PunchInAdBinding {
  public final LinearLayout rootView;

  public final FrameLayout adContainer;

  public final AppCompatTextView descTextView;

  public final AppCompatButton gotItButton;

  public final NativeView hwNativeView;

  public final LottieAnimationView punchInLottieView;

  public final AppCompatTextView titleTextView;

  public PunchInAdBinding(LinearLayout rootView, FrameLayout adContainer,
      AppCompatTextView descTextView, AppCompatButton gotItButton, NativeView hwNativeView,
      LottieAnimationView punchInLottieView, AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.descTextView = descTextView;
    this.gotItButton = gotItButton;
    this.hwNativeView = hwNativeView;
    this.punchInLottieView = punchInLottieView;
    this.titleTextView = titleTextView;
  }

  public static PunchInAdBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = ViewFinder.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.descTextView;
      AppCompatTextView descTextView = ViewFinder.findChildViewById(rootView, id);
      if (descTextView == null) {
        break missingId;
      }

      id = R.id.gotItButton;
      AppCompatButton gotItButton = ViewFinder.findChildViewById(rootView, id);
      if (gotItButton == null) {
        break missingId;
      }

      // The native ad view is required like the rest; if the layout lacks it, binding fails even
      // though adContainer was found.
      id = R.id.hwNativeView;
      NativeView hwNativeView = ViewFinder.findChildViewById(rootView, id);
      if (hwNativeView == null) {
        break missingId;
      }

      id = R.id.punchInLottieView;
      LottieAnimationView punchInLottieView = ViewFinder.findChildViewById(rootView, id);
      if (punchInLottieView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewFinder.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // All six lookups succeeded here; the root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new PunchInAdBinding((LinearLayout) rootView, adContainer, descTextView, gotItButton,
          hwNativeView, punchInLottieView, titleTextView);
    }
    // Converts the failing numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
