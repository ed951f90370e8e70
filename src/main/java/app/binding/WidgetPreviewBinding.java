/*
 * Wraps a layout that holds a FrameLayout container and a title text under a LinearLayout root.
 * The single inflate overload inflates the layout resource and hands the root to bind. bind finds
 * both children by id through ViewFinder, casts the root and builds the holder, throwing a
 * NullPointerException that names the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.calvidex.bloodsugar.R;
import util.ViewFinder;

public final class WidgetPreviewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed FrameLayout, a ViewGroup, so views can be added into it after binding; bind itself puts
   * nothing there.
   */
  @NonNull
  public final FrameLayout widgetContainer;

  @NonNull
  public final AppCompatTextView widgetTitleTextView;

  public WidgetPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout widgetContainer, @NonNull AppCompatTextView widgetTitleTextView) {
    this.rootView = rootView;
    this.widgetContainer = widgetContainer;
    this.widgetTitleTextView = widgetTitleTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.aligned_item_widget_preview, parent, false);
    // Attaching is done here rather than by the inflater, so attachToParent true with a null
    // parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.widgetContainer;
      FrameLayout widgetContainer = ViewFinder.findChildView(rootView, id);
      if (widgetContainer == null) {
        break missingId;
      }

      id = R.id.widgetTitleTextView;
      AppCompatTextView widgetTitleTextView = ViewFinder.findChildView(rootView, id);
      if (widgetTitleTextView == null) {
        break missingId;
      }

      return new WidgetPreviewBinding((LinearLayout) rootView, widgetContainer, widgetTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
