/*
 * Binds the aligned_activity_import_data tree: its root, four TableLayouts, two AppCompatTextView
 * texts, two plain View fields, an AppCompatButton, a nested ConstraintLayout and a
 * MaterialToolbar. Both inflate overloads create the tree and pass it to bind. bind resolves the
 * eleven ids in order and calls the constructor only when all are found; otherwise it throws,
 * naming the first missing id. Several fields carry names different from the ids they are read
 * from, so tracing a field to the layout requires the mapping in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.calvidex.bloodsugar.R;

import util.ViewFinder;

/**
 * View binding for the aligned_activity_import_data layout.
 */
public final class ImportDataBinding {
    /**
     * The view given to bind, cast to ConstraintLayout; tableContentLayout is a separate
     * ConstraintLayout found inside it.
     */
    @NonNull public final ConstraintLayout root;

    /**
     * bloodPressureTable is read from R.id.bloodpressureTableLayout and glucoseTable from
     * R.id.bloodsugarTableLayout. Search by id, not by field name, when locating these in the
     * layout.
     */
    @NonNull public final TableLayout bloodPressureTable;
    @NonNull public final TableLayout glucoseTable;
    /**
     * titleText is read from R.id.desc and tipsText from R.id.desc2.
     */
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView tipsText;
    /**
     * endLineView and startLineView are typed as plain View and taken without a cast, so any view
     * class under their ids binds.
     */
    @NonNull public final View endLineView;
    /**
     * heartRateTable is read from R.id.heartRateTableLayout and weightTable from
     * R.id.weightTableLayout.
     */
    @NonNull public final TableLayout heartRateTable;
    @NonNull public final AppCompatButton importDataButton;
    @NonNull public final View startLineView;
    @NonNull
    public final ConstraintLayout tableContentLayout;
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull public final TableLayout weightTable;

    /**
     * Parameters are positional. The four TableLayouts, the two AppCompatTextViews, the two plain
     * Views and the two ConstraintLayouts can each be swapped without a compile error, so keep
     * bind's argument order in step with this list.
     */
    public ImportDataBinding(
            @NonNull ConstraintLayout root,
            @NonNull TableLayout bloodPressureTable,
            @NonNull TableLayout glucoseTable,
            @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView tipsText,
            @NonNull View endLineView,
            @NonNull TableLayout heartRateTable,
            @NonNull AppCompatButton importDataButton,
            @NonNull View startLineView,
            @NonNull ConstraintLayout tableContentLayout,
            @NonNull MaterialToolbar toolbar,
            @NonNull TableLayout weightTable) {
        // References are stored unchecked; non-null holds only for bindings made by bind.
        this.root = root;
        this.bloodPressureTable = bloodPressureTable;
        this.glucoseTable = glucoseTable;
        this.titleText = titleText;
        this.tipsText = tipsText;
        this.endLineView = endLineView;
        this.heartRateTable = heartRateTable;
        this.importDataButton = importDataButton;
        this.startLineView = startLineView;
        this.tableContentLayout = tableContentLayout;
        this.toolbar = toolbar;
        this.weightTable = weightTable;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @CheckResult
    @NonNull
    public static ImportDataBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the view has no parent-derived layout params and
        // remains detached.
        return inflate(inflater, null, false);
    }

    @CheckResult
    @NonNull
    public static ImportDataBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so the inflated root is returned and passed to bind rather than
        // the parent.
        View root = inflater.inflate(R.layout.aligned_activity_import_data, parent, false);
        // With attachToParent true, parent must be non-null. The view is added before bind, so it
        // stays attached even if bind throws.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ImportDataBinding bind(@NonNull View rootView) {
        // Locals are named after the ids, not the fields. id always holds the current lookup: if
        // desc2 is missing, the chain stops at the fourth test, endLineView and later ids are
        // never looked up, and the message names desc2.
        int id = R.id.bloodpressureTableLayout;
        TableLayout bloodpressureTableLayout = (TableLayout) ViewFinder.findChildViewById(rootView, id);
        if (bloodpressureTableLayout != null) {
            id = R.id.bloodsugarTableLayout;
            TableLayout bloodsugarTableLayout = (TableLayout) ViewFinder.findChildViewById(rootView, id);
            if (bloodsugarTableLayout != null) {
                id = R.id.desc;
                AppCompatTextView desc = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
                if (desc != null) {
                    id = R.id.desc2;
                    AppCompatTextView desc2 = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
                    if (desc2 != null) {
                        id = R.id.endLineView;
                        // There is no cast, so this and the startLineView lookup fail only by
                        // returning null, never with ClassCastException.
                        View endLineView = ViewFinder.findChildViewById(rootView, id);
                        if (endLineView != null) {
                            id = R.id.heartRateTableLayout;
                            TableLayout heartRateTableLayout = (TableLayout) ViewFinder.findChildViewById(rootView, id);
                            if (heartRateTableLayout != null) {
                                id = R.id.importDataButton;
                                // A found view that is not an AppCompatButton throws
                                // ClassCastException here rather than reaching the
                                // NullPointerException below.
                                AppCompatButton importDataButton = (AppCompatButton) ViewFinder.findChildViewById(rootView, id);
                                if (importDataButton != null) {
                                    id = R.id.startLineView;
                                    View startLineView = ViewFinder.findChildViewById(rootView, id);
                                    if (startLineView != null) {
                                        id = R.id.tableContentLayout;
                                        ConstraintLayout tableContentLayout =
                                                (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
                                        if (tableContentLayout != null) {
                                            id = R.id.toolbar;
                                            MaterialToolbar toolbar = (MaterialToolbar) ViewFinder.findChildViewById(rootView, id);
                                            if (toolbar != null) {
                                                id = R.id.weightTableLayout;
                                                TableLayout weightTableLayout =
                                                        (TableLayout) ViewFinder.findChildViewById(rootView, id);
                                                if (weightTableLayout != null) {
                                                    // Arguments map the locals onto the fields
                                                    // positionally: desc becomes titleText, desc2
                                                    // becomes tipsText, and each TableLayout local
                                                    // becomes the field in the same position.
                                                    return new ImportDataBinding(
                                                            (ConstraintLayout) rootView,
                                                            bloodpressureTableLayout,
                                                            bloodsugarTableLayout,
                                                            desc,
                                                            desc2,
                                                            endLineView,
                                                            heartRateTableLayout,
                                                            importDataButton,
                                                            startLineView,
                                                            tableContentLayout,
                                                            toolbar,
                                                            weightTableLayout);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null. getResourceName converts the int id stored in id
        // into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
