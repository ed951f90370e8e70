/*
 * Binds the weight stage alert. inflate builds the layout, optionally adds it to a parent, and
 * passes it to bind, which finds the dismiss text view, the title and a RecyclerView list under a
 * LinearLayout root. bind throws a NullPointerException naming the first of these ids it fails to
 * find, so a binding is built only when all three exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvidex.bloodsugar.R;

import views.ViewLookup;

// View binding for layout/record_alert_weight_stage.xml: dialog title, dismiss button and stage type list.
public final class WeightStageAlertBinding {

    public final LinearLayout root;

    /**
     * Unlike GotItTypeDialogBinding, whose gotItButton is an AppCompatButton, this one is an
     * AppCompatTextView; the cast fails with ClassCastException if the layout declares a Button
     * under this id.
     */
    public final AppCompatTextView gotItButton;

    public final AppCompatTextView titleTextView;

    public final RecyclerView typeRecyclerView;

    public WeightStageAlertBinding(
            LinearLayout root, AppCompatTextView gotItButton, AppCompatTextView titleTextView,
            RecyclerView typeRecyclerView) {
        this.root = root;
        this.gotItButton = gotItButton;
        this.titleTextView = titleTextView;
        this.typeRecyclerView = typeRecyclerView;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static WeightStageAlertBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WeightStageAlertBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the returned view is the layout root, which bind needs;
        // the parent is joined separately below.
        View root = inflater.inflate(R.layout.record_alert_weight_stage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WeightStageAlertBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.gotItButton;
            AppCompatTextView gotItButton = (AppCompatTextView) ViewLookup.findView(rootView, id);
            if (gotItButton == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            AppCompatTextView titleTextView = (AppCompatTextView) ViewLookup.findView(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.typeRecyclerView;
            RecyclerView typeRecyclerView = (RecyclerView) ViewLookup.findView(rootView, id);
            if (typeRecyclerView == null) {
                break missingId;
            }

            return new WeightStageAlertBinding((LinearLayout) rootView, gotItButton, titleTextView,
                    typeRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
