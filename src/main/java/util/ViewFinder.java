/*
 * Forwards to views.ViewFinder, so both lookups search alike and return null alike.
 */
package util;

import android.view.View;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/** The same lookup as {@link views.ViewFinder}, in the forms some bindings call. */
public final class ViewFinder {
    private ViewFinder() {
    }

    @Nullable
    public static View findChildViewById(View rootView, @IdRes int id) {
        return views.ViewFinder.findChildViewById(rootView, id);
    }

    @Nullable
    public static <T extends View> T findChildView(View rootView, @IdRes int id) {
        // T is inferred from where the result goes and the cast is unchecked, so a view of another
        // type fails only where the caller uses it.
        return views.ViewFinder.findChildViewById(rootView, id);
    }
}
