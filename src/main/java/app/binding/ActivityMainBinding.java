/*
 * Connects the main screen's layout to typed view fields. Both inflate overloads end in bind,
 * which looks up the four child views under the root. It either returns a binding holding all of
 * them or stops at the first missing one with a NullPointerException naming its resource. Once
 * built, a binding's final fields all point into that one inflated tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvidex.bloodsugar.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prinotec.cnframework.view.HBNoScrollViewPager;

import views.ViewFinder;

/**
 * bind makes sure every field is non-null before calling this; the public constructor itself takes
 * the views as given.
 */
public final class ActivityMainBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout splashAdContainer;

  @NonNull
  public final HBNoScrollViewPager viewPager;

  public ActivityMainBinding(@NonNull ConstraintLayout root,
      @NonNull BottomNavigationView bottomNav, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout splashAdContainer, @NonNull HBNoScrollViewPager viewPager) {
    this.root = root;
    this.bottomNav = bottomNav;
    this.progressBar = progressBar;
    this.splashAdContainer = splashAdContainer;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater use parent only for layout params. The add happens by hand
    // below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomNav;
      BottomNavigationView bottomNav = ViewFinder.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.splashAdContainer;
      FrameLayout splashAdContainer = ViewFinder.findChildViewById(rootView, id);
      if (splashAdContainer == null) {
        break missingId;
      }

      id = R.id.viewPager;
      HBNoScrollViewPager viewPager = ViewFinder.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root itself is cast, so the layout's top view must be a ConstraintLayout or this
      // throws ClassCastException.
      return new ActivityMainBinding((ConstraintLayout) rootView, bottomNav, progressBar,
          splashAdContainer, viewPager);
    }
    // id still holds the last id tried, so the message names exactly the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
