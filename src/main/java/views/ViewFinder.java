/*
 * Searches each direct child of a root, in child order, and returns the first view holding the id.
 * find and findView give the same result.
 */
package views;

import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/** The bindings' view lookup: the descendant of a root view with a given id, or null. */
public final class ViewFinder {
    private ViewFinder() {
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
        // A root with no children has nothing to search, so null comes back even when the root
        // itself has the id.
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
            // findViewById checks the child itself and then its descendants. The root's own id is
            // never matched, and the first child that holds the id wins.
            View view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }

    @Nullable
    public static View find(View rootView, @IdRes int id) {
        return findChildViewById(rootView, id);
    }

    @Nullable
    public static View findView(View rootView, @IdRes int id) {
        return findChildViewById(rootView, id);
    }
}
