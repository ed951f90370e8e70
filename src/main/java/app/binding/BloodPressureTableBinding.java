/*
 * Holds the blood pressure table screen's table, export control and toolbar, found by id under a
 * RelativeLayout root. inflate builds the layout detached and, on request, adds it to the parent
 * before passing it to bind. bind fills the fields only when every lookup succeeds, and otherwise
 * throws a NullPointerException naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.calvidex.bloodsugar.R;

import views.ViewLookup;

// View binding for layout/analysis_activity_bloodpressure_table.xml: the table, its toolbar and the export control.
public final class BloodPressureTableBinding {

    public final RelativeLayout root;

    public final TableLayout bloodPressureTable;

    /**
     * Typed as LinearLayout, so the export control is a container view rather than a Button
     * widget.
     */
    public final LinearLayout exportButton;

    public final MaterialToolbar toolbar;

    public BloodPressureTableBinding(
            RelativeLayout root, TableLayout bloodPressureTable, LinearLayout exportButton,
            MaterialToolbar toolbar) {
        this.root = root;
        this.bloodPressureTable = bloodPressureTable;
        this.exportButton = exportButton;
        this.toolbar = toolbar;
    }

    public RelativeLayout getRoot() {
        return root;
    }

    public static BloodPressureTableBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BloodPressureTableBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.analysis_activity_bloodpressure_table, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run table, export, toolbar; when several are absent, the exception names the first
     * in that order, e.g. a layout lacking both exportButton and toolbar reports exportButton.
     */
    public static BloodPressureTableBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.bloodPressureTable;
            TableLayout bloodPressureTable = (TableLayout) ViewLookup.findView(rootView, id);
            if (bloodPressureTable == null) {
                break missingId;
            }

            id = R.id.exportButton;
            LinearLayout exportButton = (LinearLayout) ViewLookup.findView(rootView, id);
            if (exportButton == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = (MaterialToolbar) ViewLookup.findView(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root cast expects the layout's top element to be a RelativeLayout; any other
            // root type fails here with ClassCastException, after all children were already found.
            return new BloodPressureTableBinding((RelativeLayout) rootView, bloodPressureTable,
                    exportButton, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
