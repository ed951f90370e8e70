/*
 * Holds typed references to the views of the alert_edit_note layout: a NestedScrollView root
 * holding a note edit field, a notes RecyclerView, a save text view and a title text view. inflate
 * creates the tree from the layout resource and hands the root to bind. bind looks up the four
 * children by ID in a fixed order and builds the binding only if each one is present. Otherwise it
 * throws NullPointerException with the resource name of the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvidex.bloodsugar.R;

import views.ViewFinder;

public final class AlertEditNoteBinding {
  public final NestedScrollView rootView;

  public final AppCompatEditText noteEditText;

  public final RecyclerView notesRecyclerView;

  public final AppCompatTextView saveButton;

  public final AppCompatTextView titleTextView;

  public AlertEditNoteBinding(NestedScrollView rootView, AppCompatEditText noteEditText,
      RecyclerView notesRecyclerView, AppCompatTextView saveButton,
      AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.noteEditText = noteEditText;
    this.notesRecyclerView = notesRecyclerView;
    this.saveButton = saveButton;
    this.titleTextView = titleTextView;
  }

  public NestedScrollView getRoot() {
    return rootView;
  }

  public static AlertEditNoteBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null. The root is added by addView after
   * inflation so that the returned view is the layout root, not the container.
   */
  public static AlertEditNoteBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert_edit_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AlertEditNoteBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the throw below; success returns from inside
    // it, so the throw runs only on a miss.
    missingId: {
      id = R.id.noteEditText;
      AppCompatEditText noteEditText = ViewFinder.findChildViewById(rootView, id);
      if (noteEditText == null) {
        break missingId;
      }

      id = R.id.notesRecyclerView;
      RecyclerView notesRecyclerView = ViewFinder.findChildViewById(rootView, id);
      if (notesRecyclerView == null) {
        break missingId;
      }

      id = R.id.saveButton;
      AppCompatTextView saveButton = ViewFinder.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewFinder.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new AlertEditNoteBinding((NestedScrollView) rootView, noteEditText, notesRecyclerView,
          saveButton, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
