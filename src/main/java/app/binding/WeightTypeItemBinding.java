/*
 * Binds one weight type row. inflate builds the row under a caller-supplied parent, and bind finds
 * the range text, round image and type text by id. The ConstraintLayout root is stored twice, as
 * root and as container, both from one cast of the root view. Any of the three ids not found makes
 * bind throw a NullPointerException naming it, checked in the order range, image, type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvidex.bloodsugar.R;

import views.ViewLookup;

// View binding for layout/record_item_weight_type.xml: round image, type label and range text.
public final class WeightTypeItemBinding {

    public final ConstraintLayout root;

    /**
     * When built by bind, this is the root view itself, so layout changes made through container
     * also apply to root.
     */
    public final ConstraintLayout container;

    public final AppCompatTextView rangeTextView;

    public final AppCompatImageView roundImageView;

    public final AppCompatTextView typeTextView;

    public WeightTypeItemBinding(
            ConstraintLayout root, ConstraintLayout container, AppCompatTextView rangeTextView,
            AppCompatImageView roundImageView, AppCompatTextView typeTextView) {
        this.root = root;
        this.container = container;
        this.rangeTextView = rangeTextView;
        this.roundImageView = roundImageView;
        this.typeTextView = typeTextView;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The only inflate variant takes a parent; passing null with attachToParent true fails at
     * addView.
     */
    public static WeightTypeItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.record_item_weight_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WeightTypeItemBinding bind(View rootView) {
        int id;
        missingId: {
            // Cast before any lookup, so a root of another type throws ClassCastException here
            // instead of reporting a missing id.
            ConstraintLayout container = (ConstraintLayout) rootView;
            id = R.id.rangeTextView;
            AppCompatTextView rangeTextView = (AppCompatTextView) ViewLookup.findView(rootView, id);
            if (rangeTextView == null) {
                break missingId;
            }

            id = R.id.roundImageView;
            AppCompatImageView roundImageView = (AppCompatImageView) ViewLookup.findView(rootView, id);
            if (roundImageView == null) {
                break missingId;
            }

            id = R.id.typeTextView;
            AppCompatTextView typeTextView = (AppCompatTextView) ViewLookup.findView(rootView, id);
            if (typeTextView == null) {
                break missingId;
            }

            return new WeightTypeItemBinding((ConstraintLayout) rootView,
                    container, rangeTextView, roundImageView, typeTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
