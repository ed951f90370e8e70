/*
 * A single entry point that forwards to ViewFinder.findChildViewById, with the same null when no
 * child holds the id.
 */
package views;

import android.view.View;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/** The same lookup as {@link ViewFinder}, in the form some bindings call. */
public final class ViewLookup {
    private ViewLookup() {
    }

    @Nullable
    public static View findView(View rootView, @IdRes int id) {
        return ViewFinder.findChildViewById(rootView, id);
    }
}
