/*
 * Holds typed references to the views of the alert_add_record_note layout: a LinearLayout root
 * with an action row, cancel and save text views, a note edit field and a stage text view. The
 * inflate overloads build the view tree from the layout resource and pass its root to bind. bind
 * resolves each child by resource ID and constructs the binding only when all five are found;
 * otherwise it throws NullPointerException naming the first absent ID. Every field is final, so a
 * binding never changes after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.calvidex.bloodsugar.R;

import views.ViewFinder;

public final class AlertAddRecordNoteBinding {
  public final LinearLayout rootView;

  public final LinearLayout actionLayout;

  public final AppCompatTextView cancelTextView;

  public final AppCompatEditText noteEditText;

  public final AppCompatTextView saveTextView;

  public final AppCompatTextView stageTextView;

  public AlertAddRecordNoteBinding(LinearLayout rootView, LinearLayout actionLayout,
      AppCompatTextView cancelTextView, AppCompatEditText noteEditText,
      AppCompatTextView saveTextView, AppCompatTextView stageTextView) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.cancelTextView = cancelTextView;
    this.noteEditText = noteEditText;
    this.saveTextView = saveTextView;
    this.stageTextView = stageTextView;
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  public static AlertAddRecordNoteBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AlertAddRecordNoteBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root rather than the parent.
    // Attachment is done by hand below, which requires a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.alert_add_record_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AlertAddRecordNoteBinding bind(View rootView) {
    // Set before each lookup and read after a break, so the exception names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.actionLayout;
      LinearLayout actionLayout = ViewFinder.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.cancelTextView;
      AppCompatTextView cancelTextView = ViewFinder.findChildViewById(rootView, id);
      if (cancelTextView == null) {
        break missingId;
      }

      id = R.id.noteEditText;
      AppCompatEditText noteEditText = ViewFinder.findChildViewById(rootView, id);
      if (noteEditText == null) {
        break missingId;
      }

      id = R.id.saveTextView;
      AppCompatTextView saveTextView = ViewFinder.findChildViewById(rootView, id);
      if (saveTextView == null) {
        break missingId;
      }

      id = R.id.stageTextView;
      AppCompatTextView stageTextView = ViewFinder.findChildViewById(rootView, id);
      if (stageTextView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast requires the inflated root to be a
      // LinearLayout.
      return new AlertAddRecordNoteBinding((LinearLayout) rootView, actionLayout, cancelTextView,
          noteEditText, saveTextView, stageTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
