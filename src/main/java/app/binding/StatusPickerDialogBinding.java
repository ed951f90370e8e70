/*
 * Holds typed references to the views of a dialog layout: a ConstraintLayout root with a close
 * image, a save button, a NumberPickerView and a title text view. Only bind is offered, so the
 * caller inflates the layout first. bind resolves the four children in order and builds the
 * binding only when all exist. The first missing ID is reported by resource name in a
 * NullPointerException.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.calvidex.bloodsugar.R;

import views.ViewFinder;

public final class StatusPickerDialogBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView closeImageView;

  public final AppCompatButton saveButton;

  public final NumberPickerView statusPickerView;

  public final AppCompatTextView titleTextView;

  public StatusPickerDialogBinding(ConstraintLayout rootView, AppCompatImageView closeImageView,
      AppCompatButton saveButton, NumberPickerView statusPickerView,
      AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.closeImageView = closeImageView;
    this.saveButton = saveButton;
    this.statusPickerView = statusPickerView;
    this.titleTextView = titleTextView;
  }

  public static StatusPickerDialogBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.closeImageView;
      AppCompatImageView closeImageView = ViewFinder.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.saveButton;
      AppCompatButton saveButton = ViewFinder.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.statusPickerView;
      NumberPickerView statusPickerView = ViewFinder.findChildViewById(rootView, id);
      if (statusPickerView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewFinder.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // All four views were found. The cast requires the root to be a ConstraintLayout; otherwise
      // ClassCastException is thrown instead of returning a binding.
      return new StatusPickerDialogBinding((ConstraintLayout) rootView, closeImageView, saveButton,
          statusPickerView, titleTextView);
    }
    // id is left at the failing lookup's ID, whose resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
