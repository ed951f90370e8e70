/*
 * Wraps a dialog view that the caller has already inflated. bind looks up the dismiss button,
 * title and list by id under a ConstraintLayout root and stores them. No inflate or getRoot is
 * offered here, so the root is read from the public root field.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calvidex.bloodsugar.R;

import views.ViewLookup;

// View binding for a dialog with a title, a type list and a dismiss button.
public final class GotItTypeDialogBinding {

    public final ConstraintLayout root;

    public final AppCompatButton gotItButton;

    /**
     * The cast is to plain TextView, so any TextView subclass the layout declares under this id is
     * accepted.
     */
    public final TextView titleTextView;

    public final RecyclerView typeRecyclerView;

    public GotItTypeDialogBinding(
            ConstraintLayout root, AppCompatButton gotItButton, TextView titleTextView,
            RecyclerView typeRecyclerView) {
        this.root = root;
        this.gotItButton = gotItButton;
        this.titleTextView = titleTextView;
        this.typeRecyclerView = typeRecyclerView;
    }

    public static GotItTypeDialogBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.gotItButton;
            // A found view of a different class fails its cast with ClassCastException instead of
            // taking the missing-id exit.
            AppCompatButton gotItButton = (AppCompatButton) ViewLookup.findView(rootView, id);
            if (gotItButton == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = (TextView) ViewLookup.findView(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.typeRecyclerView;
            RecyclerView typeRecyclerView = (RecyclerView) ViewLookup.findView(rootView, id);
            if (typeRecyclerView == null) {
                break missingId;
            }

            return new GotItTypeDialogBinding((ConstraintLayout) rootView, gotItButton, titleTextView,
                    typeRecyclerView);
        }
        // Reached only through a break, when id still holds the id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
