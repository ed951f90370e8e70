/*
 * Gives the web page screen typed access to its views. inflate builds the layout detached, and the
 * constructor finds the toolbar, web view, container, error layout and retry button by id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.calvidex.bloodsugar.R;
import com.google.android.material.appbar.MaterialToolbar;

/** Holds the views of activity_reference_web_view: toolbar, page, error layout with retry, full-screen video container. */
public final class ReferenceWebViewBinding {
  public final FrameLayout root;
  public final MaterialToolbar toolbar;
  public final WebView webView;
  public final FrameLayout containerView;
  public final View errorLayout;
  public final View retryButton;

  /**
   * The root is cast to FrameLayout, so the layout's top view must be one. The other views are
   * matched by id anywhere below it.
   */
  private ReferenceWebViewBinding(View root) {
    this.root = (FrameLayout) root;
    toolbar = root.findViewById(R.id.toolbar);
    webView = root.findViewById(R.id.webView);
    containerView = root.findViewById(R.id.containerView);
    errorLayout = root.findViewById(R.id.errorLayout);
    retryButton = root.findViewById(R.id.retryButton);
  }

  public static ReferenceWebViewBinding inflate(LayoutInflater inflater) {
    return new ReferenceWebViewBinding(inflater.inflate(R.layout.activity_reference_web_view, null, false));
  }
}
