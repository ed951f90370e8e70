/*
 * Holds typed references to the root of the fragment_health_tracker tree and to twenty-six views
 * inside it, so fragment code can reach the chart, summary texts, cover layouts and record list
 * without its own id lookups. inflate builds the tree under an optional parent and hands it to
 * bind. bind resolves the twenty-six ids one after another in nested tests and calls the
 * constructor, in field order, only when every lookup succeeds. A single absent id makes bind
 * throw, so a binding never has a null field and callers need no null checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.github.mikephil.charting.charts.LineChart;
import com.calvidex.bloodsugar.R;
import com.calvidex.bloodsugar.main.track.RecentRecordsRecyclerView;

import util.ViewFinder;

/**
 * View binding for the fragment_health_tracker layout.
 */
public final class HealthTrackerBinding {
    /**
     * Always the view given to bind, cast to ConstraintLayout. The layout's top-level element must
     * be a ConstraintLayout or a subclass, or bind fails with ClassCastException before any
     * binding is built.
     */
    @NonNull public final ConstraintLayout root;

    /**
     * Read from R.id.addRecordLayout, the first id bind checks, so a layout lacking this view is
     * reported before any other missing view.
     */
    @NonNull public final ConstraintLayout addRecordLayout;
    @NonNull public final LinearLayout averageColumn;
    @NonNull public final LinearLayout averageLayout;
    @NonNull public final ImageView averageStageImageView;
    @NonNull public final TextView averageTextView;
    /**
     * Read from R.id.barChart and cast to the charting library's LineChart, so the layout element
     * with that id must be a LineChart or a subclass of it.
     */
    @NonNull public final LineChart barChart;
    /**
     * Cast to the app's RecentRecordsRecyclerView, so a plain RecyclerView declared under
     * R.id.bottomRecordRecyclerView would fail the cast in bind.
     */
    @NonNull public final RecentRecordsRecyclerView bottomRecordRecyclerView;
    @NonNull
    public final TextView diastolicValueTextView;
    @NonNull public final ConstraintLayout emptyCoverLayout;
    /**
     * Typed as plain View and taken from the lookup without a cast, so the layout may use any view
     * class for R.id.emptyCoverView.
     */
    @NonNull public final View emptyCoverView;
    @NonNull public final LinearLayout glucoseSummary;
    /**
     * Read from R.id.iv_add. Likewise, rcvBottom comes from rcv_bottom and the tv fields come from
     * tv_add_at_least, tv_diastolic_unit, tv_get_it and tv_systolic_unit. These are the ids whose
     * spelling differs from the field name.
     */
    @NonNull public final ImageView ivAdd;
    @NonNull public final TextView maxMinTextView;
    @NonNull public final TextView previewLabel;
    @NonNull public final FrameLayout rcvBottom;
    @NonNull
    public final TextView recentDateTextView;
    @NonNull public final ImageView recentStageImageView;
    /**
     * A ConstraintLayout Guideline is itself a View subclass, so it is found by the same id lookup
     * as the other children.
     */
    @NonNull public final Guideline recordContentTop;
    @NonNull
    public final FrameLayout statusTouchTarget;
    @NonNull
    public final TextView systolicValueTextView;
    @NonNull public final LinearLayout topLayout;
    @NonNull public final TextView topTextView;
    @NonNull public final TextView tvAddAtLeast;
    @NonNull public final TextView tvDiastolicUnit;
    @NonNull public final TextView tvGetIt;
    @NonNull public final TextView tvSystolicUnit;

    /**
     * Parameters are positional and many share a type: eleven TextView, four LinearLayout, three
     * ImageView, two FrameLayout, and three ConstraintLayout counting root. Swapping two of the
     * same type still compiles, so check the argument list in bind against this order after any
     * edit.
     */
    public HealthTrackerBinding(
            @NonNull ConstraintLayout root,
            @NonNull ConstraintLayout addRecordLayout,
            @NonNull LinearLayout averageColumn,
            @NonNull LinearLayout averageLayout,
            @NonNull ImageView averageStageImageView,
            @NonNull TextView averageTextView,
            @NonNull LineChart barChart,
            @NonNull RecentRecordsRecyclerView bottomRecordRecyclerView,
            @NonNull TextView diastolicValueTextView,
            @NonNull ConstraintLayout emptyCoverLayout,
            @NonNull View emptyCoverView,
            @NonNull LinearLayout glucoseSummary,
            @NonNull ImageView ivAdd,
            @NonNull TextView maxMinTextView,
            @NonNull TextView previewLabel,
            @NonNull FrameLayout rcvBottom,
            @NonNull TextView recentDateTextView,
            @NonNull ImageView recentStageImageView,
            @NonNull Guideline recordContentTop,
            @NonNull FrameLayout statusTouchTarget,
            @NonNull TextView systolicValueTextView,
            @NonNull LinearLayout topLayout,
            @NonNull TextView topTextView,
            @NonNull TextView tvAddAtLeast,
            @NonNull TextView tvDiastolicUnit,
            @NonNull TextView tvGetIt,
            @NonNull TextView tvSystolicUnit) {
        // Stores each reference as given, without checks, so the non-null guarantee comes from
        // bind, not from this constructor; a direct caller passing null is not stopped here.
        this.root = root;
        this.addRecordLayout = addRecordLayout;
        this.averageColumn = averageColumn;
        this.averageLayout = averageLayout;
        this.averageStageImageView = averageStageImageView;
        this.averageTextView = averageTextView;
        this.barChart = barChart;
        this.bottomRecordRecyclerView = bottomRecordRecyclerView;
        this.diastolicValueTextView = diastolicValueTextView;
        this.emptyCoverLayout = emptyCoverLayout;
        this.emptyCoverView = emptyCoverView;
        this.glucoseSummary = glucoseSummary;
        this.ivAdd = ivAdd;
        this.maxMinTextView = maxMinTextView;
        this.previewLabel = previewLabel;
        this.rcvBottom = rcvBottom;
        this.recentDateTextView = recentDateTextView;
        this.recentStageImageView = recentStageImageView;
        this.recordContentTop = recordContentTop;
        this.statusTouchTarget = statusTouchTarget;
        this.systolicValueTextView = systolicValueTextView;
        this.topLayout = topLayout;
        this.topTextView = topTextView;
        this.tvAddAtLeast = tvAddAtLeast;
        this.tvDiastolicUnit = tvDiastolicUnit;
        this.tvGetIt = tvGetIt;
        this.tvSystolicUnit = tvSystolicUnit;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the reference stored at construction, the same instance on every call.
        return root;
    }

    @CheckResult
    @NonNull
    public static HealthTrackerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the inflated root rather than the parent,
        // and a non-null parent still supplies layout params for it.
        View root = inflater.inflate(R.layout.fragment_health_tracker, parent, false);
        // With attachToParent true, parent must be non-null or addView throws
        // NullPointerException. With false, the returned root stays detached and the caller must
        // add it.
        if (attachToParent) parent.addView(root);
        // bind runs after any addView, so when bind throws, the inflated root has already been
        // added to parent.
        return bind(root);
    }

    @NonNull
    public static HealthTrackerBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup, so at the throw it names the first view found
        // missing. E.g. if addRecordLayout through bottomRecordRecyclerView all resolve but
        // diastolicValueTextView does not, the eighth test fails, control leaves every nested
        // block and the message names diastolicValueTextView. Later ids are never looked up, so
        // one call reports only one missing view.
        int id = R.id.addRecordLayout;
        // Each cast runs before its null test. A null result passes the cast, but a found view of
        // another class throws ClassCastException here rather than the NullPointerException at the
        // end.
        ConstraintLayout addRecordLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
        if (addRecordLayout != null) {
            id = R.id.averageColumn;
            LinearLayout averageColumn = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (averageColumn != null) {
                id = R.id.averageLayout;
                // LinearLayout casts also accept subclasses, so an element extending LinearLayout
                // under averageColumn, averageLayout, glucoseSummary or topLayout still binds.
                LinearLayout averageLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
                if (averageLayout != null) {
                    id = R.id.averageStageImageView;
                    // AppCompatImageView extends ImageView, so the layout may declare either class
                    // for averageStageImageView, ivAdd and recentStageImageView and the casts
                    // still pass.
                    ImageView averageStageImageView = (ImageView) ViewFinder.findChildViewById(rootView, id);
                    if (averageStageImageView != null) {
                        id = R.id.averageTextView;
                        // TextView casts likewise accept AppCompatTextView and other TextView
                        // subclasses; all eleven TextView fields rely on this.
                        TextView averageTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
                        if (averageTextView != null) {
                            id = R.id.barChart;
                            LineChart barChart = (LineChart) ViewFinder.findChildViewById(rootView, id);
                            if (barChart != null) {
                                id = R.id.bottomRecordRecyclerView;
                                RecentRecordsRecyclerView bottomRecordRecyclerView =
                                        (RecentRecordsRecyclerView) ViewFinder.findChildViewById(rootView, id);
                                if (bottomRecordRecyclerView != null) {
                                    id = R.id.diastolicValueTextView;
                                    TextView diastolicValueTextView =
                                            (TextView) ViewFinder.findChildViewById(rootView, id);
                                    if (diastolicValueTextView != null) {
                                        id = R.id.emptyCoverLayout;
                                        ConstraintLayout emptyCoverLayout =
                                                (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
                                        if (emptyCoverLayout != null) {
                                            id = R.id.emptyCoverView;
                                            // There is no cast, matching the View-typed field, so
                                            // this lookup can fail only by returning null.
                                            View emptyCoverView =
                                                    ViewFinder.findChildViewById(rootView, id);
                                            if (emptyCoverView != null) {
                                                id = R.id.glucoseSummary;
                                                LinearLayout glucoseSummary =
                                                        (LinearLayout) ViewFinder.findChildViewById(rootView, id);
                                                if (glucoseSummary != null) {
                                                    id = R.id.iv_add;
                                                    ImageView ivAdd =
                                                            (ImageView) ViewFinder.findChildViewById(rootView, id);
                                                    if (ivAdd != null) {
                                                        id = R.id.maxMinTextView;
                                                        TextView maxMinTextView =
                                                                (TextView) ViewFinder.findChildViewById(rootView, id);
                                                        if (maxMinTextView != null) {
                                                            id = R.id.previewLabel;
                                                            TextView previewLabel =
                                                                    (TextView) ViewFinder.findChildViewById(rootView, id);
                                                            if (previewLabel != null) {
                                                                // R.id.rcv_bottom is cast to FrameLayout, not to a
                                                                // RecyclerView type, and is a separate view from
                                                                // bottomRecordRecyclerView, which was resolved
                                                                // earlier.
                                                                id = R.id.rcv_bottom;
                                                                FrameLayout rcvBottom =
                                                                        (FrameLayout) ViewFinder.findChildViewById(rootView, id);
                                                                if (rcvBottom != null) {
                                                                    id = R.id.recentDateTextView;
                                                                    TextView recentDateTextView =
                                                                            (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                    if (recentDateTextView != null) {
                                                                        id = R.id.recentStageImageView;
                                                                        ImageView recentStageImageView =
                                                                                (ImageView) ViewFinder.findChildViewById(rootView, id);
                                                                        if (recentStageImageView != null) {
                                                                            id = R.id.recordContentTop;
                                                                            Guideline recordContentTop =
                                                                                    (Guideline) ViewFinder.findChildViewById(rootView, id);
                                                                            if (recordContentTop != null) {
                                                                                id = R.id.statusTouchTarget;
                                                                                // statusTouchTarget and rcvBottom are the two
                                                                                // FrameLayout fields; either cast fails if the
                                                                                // element under its id is not a FrameLayout or a
                                                                                // subclass.
                                                                                FrameLayout statusTouchTarget =
                                                                                        (FrameLayout) ViewFinder.findChildViewById(rootView, id);
                                                                                if (statusTouchTarget != null) {
                                                                                    id = R.id.systolicValueTextView;
                                                                                    TextView systolicValueTextView =
                                                                                            (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                                    if (systolicValueTextView != null) {
                                                                                        id = R.id.topLayout;
                                                                                        LinearLayout topLayout =
                                                                                                (LinearLayout) ViewFinder.findChildViewById(rootView, id);
                                                                                        if (topLayout != null) {
                                                                                            id = R.id.topTextView;
                                                                                            TextView topTextView =
                                                                                                    (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                                            if (topTextView != null) {
                                                                                                // The last four lookups use snake_case ids. Renaming
                                                                                                // one of them in the layout means changing the R.id
                                                                                                // reference here, while the field names can stay as
                                                                                                // they are.
                                                                                                id = R.id.tv_add_at_least;
                                                                                                TextView tvAddAtLeast =
                                                                                                        (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                                                if (tvAddAtLeast != null) {
                                                                                                    id = R.id.tv_diastolic_unit;
                                                                                                    TextView tvDiastolicUnit =
                                                                                                            (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                                                    if (tvDiastolicUnit != null) {
                                                                                                        id = R.id.tv_get_it;
                                                                                                        TextView tvGetIt =
                                                                                                                (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                                                        if (tvGetIt != null) {
                                                                                                            id = R.id.tv_systolic_unit;
                                                                                                            TextView tvSystolicUnit =
                                                                                                                    (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                                                            // This innermost test is the only path to the
                                                                                                            // constructor; reaching it means all twenty-six
                                                                                                            // lookups returned non-null views of the expected
                                                                                                            // classes.
                                                                                                            if (tvSystolicUnit != null) {
                                                                                                                // Arguments follow the constructor's parameter
                                                                                                                // order, which is also the lookup order. Adding a
                                                                                                                // required view means a new nested lookup block, a
                                                                                                                // field, a constructor parameter and an argument
                                                                                                                // here, all in matching positions.
                                                                                                                return new HealthTrackerBinding(
                                                                                                                        (ConstraintLayout) rootView,
                                                                                                                        addRecordLayout,
                                                                                                                        averageColumn,
                                                                                                                        averageLayout,
                                                                                                                        averageStageImageView,
                                                                                                                        averageTextView,
                                                                                                                        barChart,
                                                                                                                        bottomRecordRecyclerView,
                                                                                                                        diastolicValueTextView,
                                                                                                                        emptyCoverLayout,
                                                                                                                        emptyCoverView,
                                                                                                                        glucoseSummary,
                                                                                                                        ivAdd,
                                                                                                                        maxMinTextView,
                                                                                                                        previewLabel,
                                                                                                                        rcvBottom,
                                                                                                                        recentDateTextView,
                                                                                                                        recentStageImageView,
                                                                                                                        recordContentTop,
                                                                                                                        statusTouchTarget,
                                                                                                                        systolicValueTextView,
                                                                                                                        topLayout,
                                                                                                                        topTextView,
                                                                                                                        tvAddAtLeast,
                                                                                                                        tvDiastolicUnit,
                                                                                                                        tvGetIt,
                                                                                                                        tvSystolicUnit);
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
                    }
                }
            }
        }
        // Reached whenever any test above fails. getResourceName turns the stored int id into its
        // resource name, so the message names the view instead of a number. The exception type is
        // NullPointerException, so callers handling a bad layout must catch that type.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
