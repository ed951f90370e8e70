/*
 * Binds a toolbar layout that is included by other layouts. bind receives the include's top view,
 * makes sure it holds the delete button, and returns a binding with both views.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.MaterialToolbar;
import com.calvidex.bloodsugar.R;
import views.ViewFinder;

/**
 * Holds the views of the included toolbar layout (R.layout.toolbar). It has no inflate: the
 * including layout's binding finds the include by its id and passes it to bind.
 */
public final class ToolbarBinding {
  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final MaterialToolbar root;

  /**
   * The constructor checks nothing; bind is the path that verifies the button exists.
   */
  public ToolbarBinding(@NonNull MaterialToolbar root, @NonNull TextView deleteButton) {
    this.root = root;
    this.deleteButton = deleteButton;
  }

  @NonNull
  public MaterialToolbar getRoot() {
    return root;
  }

  /**
   * rootView must be a MaterialToolbar holding deleteButton; a missing deleteButton throws a
   * NullPointerException naming it.
   */
  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.deleteButton;
      TextView deleteButton = ViewFinder.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      // rootView itself becomes root, so it must be the MaterialToolbar and not a wrapper around
      // it.
      return new ToolbarBinding((MaterialToolbar) rootView, deleteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
