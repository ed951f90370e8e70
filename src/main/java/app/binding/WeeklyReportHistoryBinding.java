/*
 * Binds a history screen layout whose root is a LinearLayout to typed fields: a RecyclerView, a
 * ProgressBar, an ImageView, a nested LinearLayout, a TextView and a MaterialToolbar. inflate
 * creates the view unattached, and bind checks for each of the six children in order. It throws
 * with the missing view's resource name before any holder is built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.calvidex.bloodsugar.R;

public final class WeeklyReportHistoryBinding {
  /**
   * Shares its name with the parameter of bind, but bind is static, so rootView there always means
   * its argument.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final ImageView stateIcon;

  @NonNull
  public final LinearLayout stateLayout;

  @NonNull
  public final TextView stateText;

  @NonNull
  public final MaterialToolbar toolbar;

  public WeeklyReportHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView historyList, @NonNull ProgressBar loadingIndicator,
      @NonNull ImageView stateIcon, @NonNull LinearLayout stateLayout,
      @NonNull TextView stateText, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.historyList = historyList;
    this.loadingIndicator = loadingIndicator;
    this.stateIcon = stateIcon;
    this.stateLayout = stateLayout;
    this.stateText = stateText;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeeklyReportHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeeklyReportHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. The root is added to parent only when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.aligned_activity_weekly_report_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeeklyReportHistoryBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. For example, if historyList is present but loadingIndicator is
    // not, the break leaves id at R.id.loadingIndicator and that name goes into the message.
    missingId: {
      id = R.id.historyList;
      RecyclerView historyList = util.ViewFinder.findChildView(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = util.ViewFinder.findChildView(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.stateIcon;
      ImageView stateIcon = util.ViewFinder.findChildView(rootView, id);
      if (stateIcon == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      LinearLayout stateLayout = util.ViewFinder.findChildView(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.stateText;
      TextView stateText = util.ViewFinder.findChildView(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = util.ViewFinder.findChildView(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting to LinearLayout ties bind to a layout whose root is a LinearLayout; any other root
      // throws ClassCastException.
      return new WeeklyReportHistoryBinding((LinearLayout) rootView, historyList, loadingIndicator,
          stateIcon, stateLayout, stateText, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
