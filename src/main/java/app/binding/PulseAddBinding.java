/*
 * Holds typed references to the views of the activity_pulse_add layout under a ConstraintLayout
 * root. These include a camera PreviewView, a CircleProgress measure ring, heart-rate, tip and
 * no-finger texts, a start button, a signal badge and a nested toolbar binding. inflate creates
 * the layout and hands its root to bind, while bind alone serves a root inflated elsewhere. bind
 * resolves each child by ID in a fixed order and builds the toolbar's own binding from the view
 * found at R.id.toolbar. It either returns a complete binding or throws naming the first ID it
 * could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvidex.bloodsugar.R;
import com.calvidex.bloodsugar.modules.pulse.CircleProgress;

import views.ViewFinder;

/**
 * Binding for {@code activity_pulse_add}.
 */
public final class PulseAddBinding {

  /**
   * Root returned by getRoot, cast to ConstraintLayout only once every child lookup has succeeded.
   */
  public final ConstraintLayout root;

  public final FrameLayout bottomLayout;

  public final LinearLayout bottomPanel;

  public final TextView demoLabel;

  public final AppCompatTextView heartRateText;

  public final ImageView lightbulbImage;

  public final CircleProgress measureProgress;

  /**
   * Found through R.id.noFingerLayout but held as an AppCompatTextView, so the view with that ID
   * must be of that class or bind's cast throws.
   */
  public final AppCompatTextView noFingerText;

  public final PreviewView previewView;

  public final LinearLayout signalBadge;

  /**
   * The start button is held as a TextView, found through R.id.startButton.
   */
  public final TextView startButton;

  public final TextView tips2Text;

  public final RelativeLayout tipsLayout;

  public final TextView tipsText;

  /**
   * Child binding built by ToolbarBinding.bind from the view with ID toolbar; the toolbar's views
   * are reached through it rather than through fields here.
   */
  public final ToolbarBinding toolbarBinding;

  /**
   * Stores each argument unchanged, without checks; going through bind is what ensures they are
   * non-null.
   */
  public PulseAddBinding(
      ConstraintLayout root,
      FrameLayout bottomLayout,
      LinearLayout bottomPanel,
      TextView demoLabel,
      AppCompatTextView heartRateText,
      ImageView lightbulbImage,
      CircleProgress measureProgress,
      AppCompatTextView noFingerText,
      PreviewView previewView,
      LinearLayout signalBadge,
      TextView startButton,
      TextView tips2Text,
      RelativeLayout tipsLayout,
      TextView tipsText,
      ToolbarBinding toolbarBinding) {
    this.root = root;
    this.bottomLayout = bottomLayout;
    this.bottomPanel = bottomPanel;
    this.demoLabel = demoLabel;
    this.heartRateText = heartRateText;
    this.lightbulbImage = lightbulbImage;
    this.measureProgress = measureProgress;
    this.noFingerText = noFingerText;
    this.previewView = previewView;
    this.signalBadge = signalBadge;
    this.startButton = startButton;
    this.tips2Text = tips2Text;
    this.tipsLayout = tipsLayout;
    this.tipsText = tipsText;
    this.toolbarBinding = toolbarBinding;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates without a parent, so the root is detached and gets no layout params from a parent.
   */
  public static PulseAddBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is then called on it.
   */
  public static PulseAddBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent still shapes the
    // root's layout params; the addView just below attaches only when asked.
    View root = inflater.inflate(R.layout.activity_pulse_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws with the root already added to parent.
    return bind(root);
  }

  /**
   * Builds the binding from an inflated activity_pulse_add root. Each lookup first stores its ID
   * in id, so a null result breaks out with id naming that view. For example, if tipsLayout is
   * missing, the eleven lookups before it succeed and the message names tipsLayout.
   */
  public static PulseAddBinding bind(View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and reaches the exception path.
    missingId: {
      id = R.id.bottomLayout;
      FrameLayout bottomLayout = (FrameLayout) ViewFinder.findView(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.bottomPanel;
      LinearLayout bottomPanel = (LinearLayout) ViewFinder.findView(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.demoLabel;
      TextView demoLabel = (TextView) ViewFinder.findView(rootView, id);
      if (demoLabel == null) {
        break missingId;
      }

      id = R.id.heartRateTextView;
      AppCompatTextView heartRateText = (AppCompatTextView) ViewFinder.findView(rootView, id);
      if (heartRateText == null) {
        break missingId;
      }

      id = R.id.lightbulbImageView;
      ImageView lightbulbImage = (ImageView) ViewFinder.findView(rootView, id);
      if (lightbulbImage == null) {
        break missingId;
      }

      id = R.id.measureProgress;
      CircleProgress measureProgress = (CircleProgress) ViewFinder.findView(rootView, id);
      if (measureProgress == null) {
        break missingId;
      }

      id = R.id.noFingerLayout;
      AppCompatTextView noFingerText = (AppCompatTextView) ViewFinder.findView(rootView, id);
      if (noFingerText == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = (PreviewView) ViewFinder.findView(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.signalBadge;
      LinearLayout signalBadge = (LinearLayout) ViewFinder.findView(rootView, id);
      if (signalBadge == null) {
        break missingId;
      }

      id = R.id.startButton;
      TextView startButton = (TextView) ViewFinder.findView(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.tips2TextView;
      TextView tips2Text = (TextView) ViewFinder.findView(rootView, id);
      if (tips2Text == null) {
        break missingId;
      }

      id = R.id.tipsLayout;
      RelativeLayout tipsLayout = (RelativeLayout) ViewFinder.findView(rootView, id);
      if (tipsLayout == null) {
        break missingId;
      }

      id = R.id.tipsTextView;
      TextView tipsText = (TextView) ViewFinder.findView(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is fetched as a plain View, so no cast applies here and the nested binding
      // does its own lookups on it.
      View toolbar = ViewFinder.findView(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives a found view;
      // failures inside it come from ToolbarBinding, not from the missing-ID path here.
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      // The root is cast only here, after every child and the toolbar binding succeeded, so a
      // wrong root type shows up as ClassCastException at this point.
      return new PulseAddBinding((ConstraintLayout) rootView, bottomLayout, bottomPanel, demoLabel,
          heartRateText, lightbulbImage, measureProgress, noFingerText, previewView, signalBadge,
          startButton, tips2Text, tipsLayout, tipsText, toolbarBinding);
    }
    // Converts the failing numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
