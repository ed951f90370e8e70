/*
 * Holds typed references to the root of the activity_all_record view tree and to four views inside
 * it, so callers can use fields instead of repeated id lookups. Both inflate overloads build the
 * tree and pass it to bind, and bind can also be called on a tree inflated elsewhere. bind looks
 * up each child once and calls the constructor only when all four are found. Otherwise it throws,
 * so no binding exists with a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.calvidex.bloodsugar.R;

import util.ViewFinder;

/**
 * View binding for the activity_all_record layout.
 */
public final class AllRecordBinding {
    /**
     * Always the view passed to bind, cast to ConstraintLayout, so a layout whose top element is
     * another class fails with ClassCastException.
     */
    @NonNull public final ConstraintLayout root;

    @NonNull public final AppCompatImageView backImageView;
    /**
     * Read from R.id.cl_top_bar, the one id here not spelled like its field.
     */
    @NonNull public final ConstraintLayout topBarLayout;
    @NonNull public final TabLayout recordTab;
    @NonNull public final ViewPager2 recordViewPager;

    public AllRecordBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppCompatImageView backImageView,
            @NonNull ConstraintLayout topBarLayout,
            @NonNull TabLayout recordTab,
            @NonNull ViewPager2 recordViewPager) {
        this.root = root;
        this.backImageView = backImageView;
        this.topBarLayout = topBarLayout;
        this.recordTab = recordTab;
        this.recordViewPager = recordViewPager;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @CheckResult
    @NonNull
    public static AllRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false leave the view detached and without layout params derived from a
        // parent.
        return inflate(inflater, null, false);
    }

    @CheckResult
    @NonNull
    public static AllRecordBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the new root itself; a non-null parent
        // only supplies matching layout params.
        View root = inflater.inflate(R.layout.activity_all_record, parent, false);
        // With attachToParent true, parent must be non-null, or addView is called on null and
        // throws NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static AllRecordBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so at the throw it names the first view not found;
        // e.g. if backImageView resolves but cl_top_bar does not, the message names cl_top_bar.
        int id = R.id.backImageView;
        AppCompatImageView backImageView = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
        if (backImageView != null) {
            id = R.id.cl_top_bar;
            ConstraintLayout topBarLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
            if (topBarLayout != null) {
                id = R.id.recordTab;
                TabLayout recordTab = (TabLayout) ViewFinder.findChildViewById(rootView, id);
                if (recordTab != null) {
                    id = R.id.recordViewPager;
                    ViewPager2 recordViewPager = (ViewPager2) ViewFinder.findChildViewById(rootView, id);
                    if (recordViewPager != null) {
                        return new AllRecordBinding((ConstraintLayout) rootView, backImageView, topBarLayout, recordTab, recordViewPager);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
