/*
 * Gives typed access to a layout holding a table, a unit text view, an export row and a toolbar
 * under a RelativeLayout root. The inflate overloads create the view tree and pass its root to
 * bind, and bind can also be called on a root built elsewhere. bind either returns a binding
 * holding every child or throws, so a returned binding never holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.calvidex.bloodsugar.R;

import views.ViewFinder;

/**
 * Instances do not change: all five references are final and set once by the constructor.
 */
public final class BloodSugarTableBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TableLayout bloodSugarTable;

  @NonNull
  public final AppCompatTextView bloodSugarTableUnit;

  @NonNull
  public final LinearLayout exportButton;

  @NonNull
  public final MaterialToolbar toolbar;

  public BloodSugarTableBinding(@NonNull RelativeLayout rootView,
      @NonNull TableLayout bloodSugarTable, @NonNull AppCompatTextView bloodSugarTableUnit,
      @NonNull LinearLayout exportButton, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.bloodSugarTable = bloodSugarTable;
    this.bloodSugarTableUnit = bloodSugarTableUnit;
    this.exportButton = exportButton;
    this.toolbar = toolbar;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static BloodSugarTableBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout parameters and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BloodSugarTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, and a given parent only supplies
    // layout parameters. Attaching happens below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ga_activity_bloodsugar_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BloodSugarTableBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.bloodSugarTable;
      TableLayout bloodSugarTable = (TableLayout) ViewFinder.find(rootView, id);
      if (bloodSugarTable == null) {
        break missingId;
      }

      id = R.id.bloodSugarTableUnit;
      AppCompatTextView bloodSugarTableUnit = (AppCompatTextView) ViewFinder.find(rootView, id);
      if (bloodSugarTableUnit == null) {
        break missingId;
      }

      id = R.id.exportButton;
      LinearLayout exportButton = (LinearLayout) ViewFinder.find(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewFinder.find(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast needs the layout's top view to be a RelativeLayout, or it throws
      // ClassCastException; each child cast above fails the same way on a wrong view type.
      return new BloodSugarTableBinding((RelativeLayout) rootView, bloodSugarTable,
          bloodSugarTableUnit, exportButton, toolbar);
    }
    // id still holds the ID whose lookup failed. If the table and unit are found but the export
    // row is not, id is R.id.exportButton and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
