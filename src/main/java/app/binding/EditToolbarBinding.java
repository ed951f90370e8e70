/*
 * Binds an already inflated view: bind looks up three children by id through ViewFinder, casts the
 * root to ConstraintLayout and builds the holder. It throws a NullPointerException that names the
 * first id not found. No inflate or getRoot is offered, so callers supply the inflated root
 * themselves.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvidex.bloodsugar.R;
import util.ViewFinder;

public final class EditToolbarBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView editTextView;

  /**
   * Same object as rootView, since bind casts the root once for this field and again for rootView.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final ImageView toolbarBackImageView;

  @NonNull
  public final TextView toolbarTitleTextView;

  public EditToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull TextView editTextView,
      @NonNull ConstraintLayout toolbar, @NonNull ImageView toolbarBackImageView,
      @NonNull TextView toolbarTitleTextView) {
    this.rootView = rootView;
    this.editTextView = editTextView;
    this.toolbar = toolbar;
    this.toolbarBackImageView = toolbarBackImageView;
    this.toolbarTitleTextView = toolbarTitleTextView;
  }

  @NonNull
  public static EditToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.editTextView;
      TextView editTextView = ViewFinder.findChildView(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      // This cast runs between lookups, so a root that is not a ConstraintLayout fails here with
      // ClassCastException even when toolbarBack or toolbarTitle is also missing.
      ConstraintLayout toolbar = (ConstraintLayout) rootView;

      id = R.id.toolbarBack;
      ImageView toolbarBackImageView = ViewFinder.findChildView(rootView, id);
      if (toolbarBackImageView == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitleTextView = ViewFinder.findChildView(rootView, id);
      if (toolbarTitleTextView == null) {
        break missingId;
      }

      return new EditToolbarBinding((ConstraintLayout) rootView, editTextView, toolbar,
          toolbarBackImageView, toolbarTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
