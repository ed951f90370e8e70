/*
 * Holds typed references to the views of R.layout.aligned_activity_widget_setting: a
 * ConstraintLayout root and seven required children. Among the children are a ViewPager2 and an
 * IndicatorView from com.zhpan.indicator. Both inflate overloads end in bind, which looks up each
 * child in a fixed order. bind either builds the binding or throws a NullPointerException that
 * names the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.calvidex.bloodsugar.R;
import com.zhpan.indicator.IndicatorView;
import views.ViewFinder;

public final class WidgetSettingBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout addWidgetLayout;

  @NonNull
  public final IndicatorView indicatorView;

  @NonNull
  public final AppCompatImageView moduleActionImageView;

  @NonNull
  public final AppCompatTextView subTitleTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager2 widgetViewPager;

  /**
   * Stores references only, with the root first and the children in the order bind finds and
   * passes them.
   */
  public WidgetSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout addWidgetLayout, @NonNull IndicatorView indicatorView,
      @NonNull AppCompatImageView moduleActionImageView,
      @NonNull AppCompatTextView subTitleTextView, @NonNull AppCompatTextView titleTextView,
      @NonNull MaterialToolbar toolbar, @NonNull ViewPager2 widgetViewPager) {
    this.rootView = rootView;
    this.addWidgetLayout = addWidgetLayout;
    this.indicatorView = indicatorView;
    this.moduleActionImageView = moduleActionImageView;
    this.subTitleTextView = subTitleTextView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.widgetViewPager = widgetViewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is unattached and gets no layout params from a parent.
   */
  @NonNull
  public static WidgetSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout's own root, which bind casts to
    // ConstraintLayout, instead of the parent.
    View root = inflater.inflate(R.layout.aligned_activity_widget_setting, parent, false);
    // Passing true with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSettingBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // A null from any lookup breaks out of the block; only a complete run reaches the return
    // inside it.
    missingId: {
      id = R.id.addWidgetLayout;
      LinearLayout addWidgetLayout = ViewFinder.findChildViewById(rootView, id);
      if (addWidgetLayout == null) {
        break missingId;
      }

      id = R.id.indicatorView;
      IndicatorView indicatorView = ViewFinder.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.moduleActionImageView;
      AppCompatImageView moduleActionImageView = ViewFinder.findChildViewById(rootView, id);
      if (moduleActionImageView == null) {
        break missingId;
      }

      id = R.id.subTitleTextView;
      AppCompatTextView subTitleTextView = ViewFinder.findChildViewById(rootView, id);
      if (subTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewFinder.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // As the last lookup, widgetViewPager is checked only after the six views before it were
      // found; if it alone is missing, the message names widgetViewPager.
      id = R.id.widgetViewPager;
      ViewPager2 widgetViewPager = ViewFinder.findChildViewById(rootView, id);
      if (widgetViewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when every
      // child was found.
      return new WidgetSettingBinding((ConstraintLayout) rootView, addWidgetLayout, indicatorView,
          moduleActionImageView, subTitleTextView, titleTextView, toolbar, widgetViewPager);
    }
    // getResourceName renders the id kept at the failing lookup in package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
