/*
 * Binds an already inflated alert view under a RelativeLayout root. bind looks up the close icon,
 * description, settings button, Lottie view and title in that order and keeps them in final
 * fields. Only bind is provided, so the caller inflates the layout itself and reads the root from
 * the public field. If any of the five is absent, bind throws a NullPointerException naming the
 * first missing id, and no binding is made.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.calvidex.bloodsugar.R;

import views.ViewLookup;

// View binding for a dialog with a close icon, a Lottie animation and a button that opens settings.
public final class SettingAlertBinding {

    public final RelativeLayout root;

    public final AppCompatImageView closeImageView;

    public final AppCompatTextView descTextView;

    public final AppCompatButton gotoSettingButton;

    /**
     * The animation view from the Lottie library; if the layout omits it, bind fails the whole
     * binding, as it does for every other child here.
     */
    public final LottieAnimationView lottieView;

    public final AppCompatTextView titleTextView;

    /**
     * Stores the views as given without checks; bind is the path that verifies each one was found.
     */
    public SettingAlertBinding(
            RelativeLayout root, AppCompatImageView closeImageView, AppCompatTextView descTextView,
            AppCompatButton gotoSettingButton, LottieAnimationView lottieView,
            AppCompatTextView titleTextView) {
        this.root = root;
        this.closeImageView = closeImageView;
        this.descTextView = descTextView;
        this.gotoSettingButton = gotoSettingButton;
        this.lottieView = lottieView;
        this.titleTextView = titleTextView;
    }

    public static SettingAlertBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.closeImageView;
            AppCompatImageView closeImageView = (AppCompatImageView) ViewLookup.findView(rootView, id);
            if (closeImageView == null) {
                break missingId;
            }

            id = R.id.descTextView;
            AppCompatTextView descTextView = (AppCompatTextView) ViewLookup.findView(rootView, id);
            if (descTextView == null) {
                break missingId;
            }

            id = R.id.gotoSettingButton;
            AppCompatButton gotoSettingButton = (AppCompatButton) ViewLookup.findView(rootView, id);
            if (gotoSettingButton == null) {
                break missingId;
            }

            id = R.id.lottieView;
            LottieAnimationView lottieView = (LottieAnimationView) ViewLookup.findView(rootView, id);
            if (lottieView == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            AppCompatTextView titleTextView = (AppCompatTextView) ViewLookup.findView(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            return new SettingAlertBinding((RelativeLayout) rootView, closeImageView, descTextView,
                    gotoSettingButton, lottieView, titleTextView);
        }
        // getResourceName resolves the id against the root's resources; an id unknown to them
        // raises Resources.NotFoundException instead of the NullPointerException below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
