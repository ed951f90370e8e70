/*
 * Binds one status row. inflate builds the row layout under the given parent, detached unless
 * asked, and bind finds the count text, status image, radio button and status text by id. The root
 * view itself fills both the root and container fields, so the container needs no lookup of its
 * own. bind throws a NullPointerException naming the first id it fails to find. There is no
 * parent-less inflate, so callers supply a parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.calvidex.bloodsugar.R;

import views.ViewLookup;

// View binding for layout/record_item_glucose_status.xml: status image, radio button, count and status text.
public final class GlucoseStatusItemBinding {

    public final RelativeLayout root;

    /**
     * When built by bind, this is the same object as root, because bind casts rootView once for
     * each field; changing one changes the other.
     */
    public final RelativeLayout container;

    public final AppCompatTextView countTextView;

    public final AppCompatImageView statusImageView;

    public final MaterialRadioButton statusRadioButton;

    public final AppCompatTextView statusTextView;

    public GlucoseStatusItemBinding(
            RelativeLayout root, RelativeLayout container, AppCompatTextView countTextView,
            AppCompatImageView statusImageView, MaterialRadioButton statusRadioButton,
            AppCompatTextView statusTextView) {
        this.root = root;
        this.container = container;
        this.countTextView = countTextView;
        this.statusImageView = statusImageView;
        this.statusRadioButton = statusRadioButton;
        this.statusTextView = statusTextView;
    }

    public RelativeLayout getRoot() {
        return root;
    }

    public static GlucoseStatusItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach false lets the inflater use the parent's layout params for
        // the row's root, while adding the view to the parent is left to the explicit step below.
        View root = inflater.inflate(R.layout.record_item_glucose_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GlucoseStatusItemBinding bind(View rootView) {
        int id;
        missingId: {
            // This cast runs before any lookup, so a root of the wrong type fails with
            // ClassCastException before the missing-id path can report anything.
            RelativeLayout container = (RelativeLayout) rootView;
            id = R.id.countTextView;
            AppCompatTextView countTextView = (AppCompatTextView) ViewLookup.findView(rootView, id);
            if (countTextView == null) {
                break missingId;
            }

            id = R.id.statusImageView;
            AppCompatImageView statusImageView = (AppCompatImageView) ViewLookup.findView(rootView, id);
            if (statusImageView == null) {
                break missingId;
            }

            id = R.id.statusRadioButton;
            MaterialRadioButton statusRadioButton = (MaterialRadioButton) ViewLookup.findView(rootView, id);
            if (statusRadioButton == null) {
                break missingId;
            }

            id = R.id.statusTextView;
            AppCompatTextView statusTextView = (AppCompatTextView) ViewLookup.findView(rootView, id);
            if (statusTextView == null) {
                break missingId;
            }

            return new GlucoseStatusItemBinding((RelativeLayout) rootView,
                    container, countTextView, statusImageView, statusRadioButton, statusTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
