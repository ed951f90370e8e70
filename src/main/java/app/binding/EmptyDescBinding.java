/*
 * Holds typed references to the views of an empty-state block. Its LinearLayout root holds an
 * icon, an action layout stored as emptyAddButton, a hint text and a title text. Only bind is
 * provided, so the caller supplies an already inflated root. bind resolves four children by ID and
 * uses the root itself as containerLayout; any missing child ends in NullPointerException naming
 * its ID.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.calvidex.bloodsugar.R;

import views.ViewFinder;

public final class EmptyDescBinding {
  public final LinearLayout rootView;

  public final AppCompatImageView emptyIcon;

  public final LinearLayout emptyAddButton;

  public final AppCompatTextView emptyHint;

  public final LinearLayout containerLayout;

  public final AppCompatTextView emptyTitle;

  public EmptyDescBinding(LinearLayout rootView, AppCompatImageView emptyIcon,
      LinearLayout emptyAddButton, AppCompatTextView emptyHint, LinearLayout containerLayout,
      AppCompatTextView emptyTitle) {
    this.rootView = rootView;
    this.emptyIcon = emptyIcon;
    this.emptyAddButton = emptyAddButton;
    this.emptyHint = emptyHint;
    this.containerLayout = containerLayout;
    this.emptyTitle = emptyTitle;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static EmptyDescBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.actionImageView;
      AppCompatImageView actionImageView = ViewFinder.findChildViewById(rootView, id);
      if (actionImageView == null) {
        break missingId;
      }

      id = R.id.actionLayout;
      LinearLayout actionLayout = ViewFinder.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.actionTextView;
      AppCompatTextView actionTextView = ViewFinder.findChildViewById(rootView, id);
      if (actionTextView == null) {
        break missingId;
      }

      // The root view doubles as the container layout.
      LinearLayout containerLayout = (LinearLayout) rootView;

      // The cast above runs before this lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even when this view is missing.
      id = R.id.emptyDescTextView;
      AppCompatTextView emptyDescTextView = ViewFinder.findChildViewById(rootView, id);
      if (emptyDescTextView == null) {
        break missingId;
      }

      // IDs map to differently named fields: actionImageView to emptyIcon, actionLayout to
      // emptyAddButton, actionTextView to emptyHint and emptyDescTextView to emptyTitle. The root
      // fills both rootView and containerLayout.
      return new EmptyDescBinding(containerLayout, actionImageView, actionLayout,
          actionTextView, containerLayout, emptyDescTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
