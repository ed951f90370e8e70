/*
 * Binds one note chip. inflate creates the chip's layout and bind resolves its two icons and its
 * text, failing with a NullPointerException that names the first missing id. Every inflate call
 * makes a new tree and a new binding for it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvidex.bloodsugar.R;

import views.ViewFinder;

public final class NoteChipBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final TextView chipText;

  @NonNull
  public final ImageView editIcon;

  public NoteChipBinding(@NonNull LinearLayout root, @NonNull ImageView checkIcon,
      @NonNull TextView chipText, @NonNull ImageView editIcon) {
    this.root = root;
    this.checkIcon = checkIcon;
    this.chipText = chipText;
    this.editIcon = editIcon;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static NoteChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params. Adding to it is done by hand when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.note_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoteChipBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the id being looked up, so the code after this block can name the one that was
    // missing.
    missingId: {
      id = R.id.checkIcon;
      ImageView checkIcon = ViewFinder.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.chipText;
      TextView chipText = ViewFinder.findChildViewById(rootView, id);
      if (chipText == null) {
        break missingId;
      }

      id = R.id.editIcon;
      ImageView editIcon = ViewFinder.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      // The chip's top view must be a LinearLayout for this cast to succeed.
      return new NoteChipBinding((LinearLayout) rootView, checkIcon, chipText, editIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
