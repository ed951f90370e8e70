/*
 * Binds the sleep and wake-up time setting view. inflate creates the layout, optionally attaching
 * it, and hands the root to bind, which finds nine text views by id beneath a LinearLayout root.
 * Every control, including confirmButton and the two time buttons, is an AppCompatTextView, so
 * click handling attaches to text views rather than Button widgets. bind checks the ids in
 * alphabetical order of their names and throws a NullPointerException naming the first one absent,
 * so a binding exists only when all nine are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.calvidex.bloodsugar.R;

import views.ViewLookup;

// View binding for layout/analysis_alert_wakeup_sleep_time_setting.xml: sleep and wake-up time labels, values and buttons.
public final class SleepWakeTimeSettingBinding {

    public final LinearLayout root;

    public final AppCompatTextView confirmButton;

    public final AppCompatTextView descriptionTextView;

    public final AppCompatTextView sleepTimeButton;

    /**
     * Each of the two times is split across a label, a value and a button view, each found under
     * its own id, so the layout must declare all three for both times.
     */
    public final AppCompatTextView sleepTimeLabel;

    public final AppCompatTextView sleepTimeValue;

    public final AppCompatTextView titleTextView;

    public final AppCompatTextView wakeUpTimeButton;

    public final AppCompatTextView wakeUpTimeLabel;

    public final AppCompatTextView wakeUpTimeValue;

    public SleepWakeTimeSettingBinding(
            LinearLayout root, AppCompatTextView confirmButton, AppCompatTextView descriptionTextView,
            AppCompatTextView sleepTimeButton, AppCompatTextView sleepTimeLabel,
            AppCompatTextView sleepTimeValue, AppCompatTextView titleTextView,
            AppCompatTextView wakeUpTimeButton, AppCompatTextView wakeUpTimeLabel,
            AppCompatTextView wakeUpTimeValue) {
        this.root = root;
        this.confirmButton = confirmButton;
        this.descriptionTextView = descriptionTextView;
        this.sleepTimeButton = sleepTimeButton;
        this.sleepTimeLabel = sleepTimeLabel;
        this.sleepTimeValue = sleepTimeValue;
        this.titleTextView = titleTextView;
        this.wakeUpTimeButton = wakeUpTimeButton;
        this.wakeUpTimeLabel = wakeUpTimeLabel;
        this.wakeUpTimeValue = wakeUpTimeValue;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static SleepWakeTimeSettingBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and no attachment, so the root is inflated without a container's
        // layout params.
        return inflate(inflater, null, false);
    }

    public static SleepWakeTimeSettingBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params during inflation; the view joins the
        // parent in the step below, and attachToParent true with a null parent fails there with
        // NullPointerException.
        View root = inflater.inflate(R.layout.analysis_alert_wakeup_sleep_time_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SleepWakeTimeSettingBinding bind(View rootView) {
        // Set before each lookup so that, on a break, it identifies the view that was not found;
        // e.g. if only wakeUpTimeValue is absent, the first eight lookups pass and the message
        // names wakeUpTimeValue.
        int id;
        missingId: {
            id = R.id.confirmButton;
            AppCompatTextView confirmButton = (AppCompatTextView) ViewLookup.findView(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.descriptionTextView;
            AppCompatTextView descriptionTextView = (AppCompatTextView) ViewLookup.findView(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = R.id.sleepTimeButton;
            AppCompatTextView sleepTimeButton = (AppCompatTextView) ViewLookup.findView(rootView, id);
            if (sleepTimeButton == null) {
                break missingId;
            }

            id = R.id.sleepTimeLabel;
            AppCompatTextView sleepTimeLabel = (AppCompatTextView) ViewLookup.findView(rootView, id);
            if (sleepTimeLabel == null) {
                break missingId;
            }

            id = R.id.sleepTimeValue;
            AppCompatTextView sleepTimeValue = (AppCompatTextView) ViewLookup.findView(rootView, id);
            if (sleepTimeValue == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            AppCompatTextView titleTextView = (AppCompatTextView) ViewLookup.findView(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.wakeUpTimeButton;
            AppCompatTextView wakeUpTimeButton = (AppCompatTextView) ViewLookup.findView(rootView, id);
            if (wakeUpTimeButton == null) {
                break missingId;
            }

            id = R.id.wakeUpTimeLabel;
            AppCompatTextView wakeUpTimeLabel = (AppCompatTextView) ViewLookup.findView(rootView, id);
            if (wakeUpTimeLabel == null) {
                break missingId;
            }

            id = R.id.wakeUpTimeValue;
            AppCompatTextView wakeUpTimeValue = (AppCompatTextView) ViewLookup.findView(rootView, id);
            if (wakeUpTimeValue == null) {
                break missingId;
            }

            // The constructor's parameter order must match these arguments; since nine of them
            // share one type, a swap would still compile and bind the wrong views.
            return new SleepWakeTimeSettingBinding((LinearLayout) rootView, confirmButton,
                    descriptionTextView, sleepTimeButton, sleepTimeLabel, sleepTimeValue, titleTextView,
                    wakeUpTimeButton, wakeUpTimeLabel, wakeUpTimeValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
