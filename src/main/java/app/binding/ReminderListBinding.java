/*
 * Wraps a layout holding five children under a ConstraintLayout root. One child is itself bound by
 * EmptyDescBinding, so this holder nests that binding rather than a plain view. Both inflate
 * overloads end in bind, which looks up the children by id through ViewFinder in a fixed order,
 * binds the nested one as soon as it is found and builds the holder once all are present. The
 * first id not found makes bind throw a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.calvidex.bloodsugar.R;
import util.ViewFinder;

public final class ReminderListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView moduleActionImageView;

  @NonNull
  public final LinearLayout reminderAddLayout;

  /**
   * Holds the EmptyDescBinding made from the view found under R.id.reminderEmpty, not that view
   * itself.
   */
  @NonNull
  public final EmptyDescBinding reminderEmpty;

  @NonNull
  public final RecyclerView reminderListRecyclerView;

  @NonNull
  public final MaterialToolbar toolbar;

  public ReminderListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView moduleActionImageView, @NonNull LinearLayout reminderAddLayout,
      @NonNull EmptyDescBinding reminderEmpty, @NonNull RecyclerView reminderListRecyclerView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.moduleActionImageView = moduleActionImageView;
    this.reminderAddLayout = reminderAddLayout;
    this.reminderEmpty = reminderEmpty;
    this.reminderListRecyclerView = reminderListRecyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReminderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReminderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, addView is called on parent directly, so parent must be non-null.
    // False leaves the root unattached but with layout params from any given parent.
    View root = inflater.inflate(R.layout.activity_reminder_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReminderListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.moduleActionImageView;
      AppCompatImageView moduleActionImageView = ViewFinder.findChildView(rootView, id);
      if (moduleActionImageView == null) {
        break missingId;
      }

      id = R.id.reminderAdd;
      LinearLayout reminderAddLayout = ViewFinder.findChildView(rootView, id);
      if (reminderAddLayout == null) {
        break missingId;
      }

      id = R.id.reminderEmpty;
      // Kept as a plain View because only EmptyDescBinding.bind needs its concrete type.
      View reminderEmpty = ViewFinder.findChildView(rootView, id);
      if (reminderEmpty == null) {
        break missingId;
      }
      // Runs before reminderList and toolbar are checked, so any exception thrown while binding
      // the nested view comes ahead of a missing-view error for those two.
      EmptyDescBinding binding_reminderEmpty = EmptyDescBinding.bind(reminderEmpty);

      id = R.id.reminderList;
      RecyclerView reminderListRecyclerView = ViewFinder.findChildView(rootView, id);
      if (reminderListRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewFinder.findChildView(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every lookup and the nested bind
      // have succeeded.
      return new ReminderListBinding((ConstraintLayout) rootView, moduleActionImageView,
          reminderAddLayout, binding_reminderEmpty, reminderListRecyclerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
