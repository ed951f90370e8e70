/*
 * Wraps the activity_edit_add_notes tree in an object with typed references to its root and seven
 * child views: an image, two layouts, a RecyclerView, a button, two texts and a MaterialToolbar.
 * Either inflate overload creates the tree and hands it to bind, which resolves each id in turn.
 * bind calls the constructor only when all seven lookups succeed and otherwise throws, naming the
 * first id that was missing. A binding from bind therefore never holds a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.calvidex.bloodsugar.R;

import util.ViewFinder;

/**
 * View binding for the activity_edit_add_notes layout.
 */
public final class EditNotesBinding {
    /**
     * The view given to bind, cast to ConstraintLayout, so the layout's top element must be a
     * ConstraintLayout or a subclass.
     */
    @NonNull public final ConstraintLayout root;

    /**
     * ivNew and tvNew are read from R.id.iv_new and R.id.tv_new; every other field uses an id
     * spelled exactly like the field.
     */
    @NonNull public final ImageView ivNew;
    @NonNull public final ConstraintLayout newNoteButtonLayout;
    @NonNull public final RecyclerView notesRecyclerView;
    @NonNull public final AppCompatButton saveButton;
    @NonNull public final AppCompatTextView titleTextView;
    @NonNull public final MaterialToolbar toolbar;
    @NonNull public final TextView tvNew;

    /**
     * Arguments are positional. AppCompatTextView extends TextView, so titleTextView could be
     * passed where tvNew goes and the call would still compile; bind passes them in field order.
     */
    public EditNotesBinding(
            @NonNull ConstraintLayout root,
            @NonNull ImageView ivNew,
            @NonNull ConstraintLayout newNoteButtonLayout,
            @NonNull RecyclerView notesRecyclerView,
            @NonNull AppCompatButton saveButton,
            @NonNull AppCompatTextView titleTextView,
            @NonNull MaterialToolbar toolbar,
            @NonNull TextView tvNew) {
        // References are stored without checks, so the non-null guarantee holds only for bindings
        // produced by bind.
        this.root = root;
        this.ivNew = ivNew;
        this.newNoteButtonLayout = newNoteButtonLayout;
        this.notesRecyclerView = notesRecyclerView;
        this.saveButton = saveButton;
        this.titleTextView = titleTextView;
        this.toolbar = toolbar;
        this.tvNew = tvNew;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @CheckResult
    @NonNull
    public static EditNotesBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the view with no parent, so it gets no parent-derived layout params and stays
        // detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @CheckResult
    @NonNull
    public static EditNotesBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches here. Attaching is done on the next line so that the inflated
        // root, not the parent, is what reaches bind.
        View root = inflater.inflate(R.layout.activity_edit_add_notes, parent, false);
        // When attachToParent is true, parent must be non-null. The view is added before bind
        // runs, so if bind throws, the view is already attached.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static EditNotesBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up. If, for example, iv_new through saveButton
        // resolve but titleTextView does not, the chain stops at the fifth test and the message
        // names titleTextView.
        int id = R.id.iv_new;
        ImageView ivNew = (ImageView) ViewFinder.findChildViewById(rootView, id);
        if (ivNew != null) {
            id = R.id.newNoteButtonLayout;
            ConstraintLayout newNoteButtonLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
            if (newNoteButtonLayout != null) {
                id = R.id.notesRecyclerView;
                RecyclerView notesRecyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
                if (notesRecyclerView != null) {
                    id = R.id.saveButton;
                    // A found view of the wrong class throws ClassCastException here instead of
                    // the NullPointerException below. A null result passes the cast and is then
                    // caught by the test.
                    AppCompatButton saveButton = (AppCompatButton) ViewFinder.findChildViewById(rootView, id);
                    if (saveButton != null) {
                        id = R.id.titleTextView;
                        AppCompatTextView titleTextView = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
                        if (titleTextView != null) {
                            id = R.id.toolbar;
                            MaterialToolbar toolbar = (MaterialToolbar) ViewFinder.findChildViewById(rootView, id);
                            if (toolbar != null) {
                                id = R.id.tv_new;
                                TextView tvNew = (TextView) ViewFinder.findChildViewById(rootView, id);
                                if (tvNew != null) {
                                    return new EditNotesBinding(
                                            (ConstraintLayout) rootView,
                                            ivNew,
                                            newNoteButtonLayout,
                                            notesRecyclerView,
                                            saveButton,
                                            titleTextView,
                                            toolbar,
                                            tvNew);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null. getResourceName gives the id's resource name, so
        // the message names the view rather than a raw integer.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
