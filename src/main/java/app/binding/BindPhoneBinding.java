/*
 * Wraps the phone-binding screen's views. inflate turns the layout into a view tree and hands it
 * to bind, which looks up each required child by id, casts it to its widget type and stores it in
 * a final field. bind checks the children in a fixed order and stops at the first one not found,
 * throwing a NullPointerException that names that id's resource. A binding object is therefore
 * built only when all five children are found under a LinearLayout root. Callers that already hold
 * an inflated view may call bind directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.calvidex.bloodsugar.R;

import views.ViewLookup;

// View binding for layout/aligned_activity_bind_phone.xml: phone and SMS code inputs and their actions.
public final class BindPhoneBinding {

    /**
     * The same object that was passed to bind, cast to LinearLayout; getRoot returns it.
     */
    public final LinearLayout root;

    public final AppCompatTextView confirmTextView;

    public final AppCompatTextView getSMSCodeTextView;

    public final AppCompatEditText inputPhoneEditText;

    public final AppCompatEditText inputSMSCodeEditText;

    public final MaterialToolbar toolbar;

    public BindPhoneBinding(
            LinearLayout root, AppCompatTextView confirmTextView, AppCompatTextView getSMSCodeTextView,
            AppCompatEditText inputPhoneEditText, AppCompatEditText inputSMSCodeEditText,
            MaterialToolbar toolbar) {
        this.root = root;
        this.confirmTextView = confirmTextView;
        this.getSMSCodeTextView = getSMSCodeTextView;
        this.inputPhoneEditText = inputPhoneEditText;
        this.inputSMSCodeEditText = inputSMSCodeEditText;
        this.toolbar = toolbar;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is left
     * unattached.
     */
    public static BindPhoneBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BindPhoneBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here so that inflate returns the layout's own root rather than the
        // parent; attaching is done below, which throws a NullPointerException if attachToParent
        // is true and parent is null.
        View root = inflater.inflate(R.layout.aligned_activity_bind_phone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BindPhoneBinding bind(View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the first child that
        // was not found.
        int id;
        missingId: {
            id = R.id.confirmTextView;
            AppCompatTextView confirmTextView = (AppCompatTextView) ViewLookup.findView(rootView, id);
            if (confirmTextView == null) {
                break missingId;
            }

            id = R.id.getSMSCodeTextView;
            AppCompatTextView getSMSCodeTextView = (AppCompatTextView) ViewLookup.findView(rootView, id);
            if (getSMSCodeTextView == null) {
                break missingId;
            }

            id = R.id.inputPhoneEditText;
            AppCompatEditText inputPhoneEditText = (AppCompatEditText) ViewLookup.findView(rootView, id);
            if (inputPhoneEditText == null) {
                break missingId;
            }

            id = R.id.inputSMSCodeEditText;
            AppCompatEditText inputSMSCodeEditText = (AppCompatEditText) ViewLookup.findView(rootView, id);
            if (inputSMSCodeEditText == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = (MaterialToolbar) ViewLookup.findView(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new BindPhoneBinding((LinearLayout) rootView, confirmTextView, getSMSCodeTextView,
                    inputPhoneEditText, inputSMSCodeEditText, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
