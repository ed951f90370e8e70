/*
 * Binds the fragment_records layout. inflate builds it, and bind finds its two required children,
 * a FrameLayout and a TabLayout, failing with the missing view's resource name if either is
 * absent. Only the three-argument inflate is offered, so callers always state the parent and
 * whether to attach.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.calvidex.bloodsugar.R;

public final class RecordsFragmentBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout recordContent;

  @NonNull
  public final TabLayout recordTabs;

  public RecordsFragmentBinding(@NonNull ConstraintLayout root,
      @NonNull FrameLayout recordContent, @NonNull TabLayout recordTabs) {
    this.root = root;
    this.recordContent = recordContent;
    this.recordTabs = recordTabs;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RecordsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added by hand only when asked. A null parent with attachToParent
    // true throws at addView.
    View root = inflater.inflate(R.layout.fragment_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // recordContent is checked before recordTabs, so when both are absent the error names
    // recordContent.
    missingId: {
      id = R.id.recordContent;
      FrameLayout recordContent = util.ViewFinder.findChildView(rootView, id);
      if (recordContent == null) {
        break missingId;
      }

      id = R.id.recordTabs;
      TabLayout recordTabs = util.ViewFinder.findChildView(rootView, id);
      if (recordTabs == null) {
        break missingId;
      }

      return new RecordsFragmentBinding((ConstraintLayout) rootView, recordContent, recordTabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
