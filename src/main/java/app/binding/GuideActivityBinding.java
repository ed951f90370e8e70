/*
 * Holds typed references to the views of the activity_guide layout, so callers reach them through
 * fields instead of repeated ID lookups. The inflate methods build the layout and pass its root to
 * bind. bind finds each of the ten required children by ID, checks them one at a time in a fixed
 * order, and builds the holder only when all are present. The constructor sets the root and every
 * child once, and none of them changes afterwards.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvidex.bloodsugar.R;

public final class GuideActivityBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView goIcon;

  @NonNull
  public final AppCompatImageView guideLatestConditionSelectedIcon;

  @NonNull
  public final AppCompatTextView doYouRememberText;

  @NonNull
  public final AppCompatTextView forgetText;

  @NonNull
  public final AppCompatEditText editText;

  @NonNull
  public final ConstraintLayout forgetLayout;

  @NonNull
  public final AppCompatTextView startNowButton;

  @NonNull
  public final AppCompatTextView statusDescTextView;

  @NonNull
  public final ConstraintLayout statusLayout;

  @NonNull
  public final AppCompatTextView statusTextView;

  /**
   * Takes views that have already been found and does no lookups or checks of its own, so code
   * that calls it directly must pass the layout's real children.
   */
  public GuideActivityBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView goIcon,
      @NonNull AppCompatImageView guideLatestConditionSelectedIcon,
      @NonNull AppCompatTextView doYouRememberText, @NonNull AppCompatTextView forgetText,
      @NonNull AppCompatEditText editText, @NonNull ConstraintLayout forgetLayout,
      @NonNull AppCompatTextView startNowButton, @NonNull AppCompatTextView statusDescTextView,
      @NonNull ConstraintLayout statusLayout, @NonNull AppCompatTextView statusTextView) {
    this.root = root;
    this.goIcon = goIcon;
    this.guideLatestConditionSelectedIcon = guideLatestConditionSelectedIcon;
    this.doYouRememberText = doYouRememberText;
    this.forgetText = forgetText;
    this.editText = editText;
    this.forgetLayout = forgetLayout;
    this.startNowButton = startNowButton;
    this.statusDescTextView = statusDescTextView;
    this.statusLayout = statusLayout;
    this.statusTextView = statusTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static GuideActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards gives both cases one path. A given parent
    // still supplies the layout parameters the root is measured with. If attachToParent is true
    // and parent is null, the addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideActivityBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so a break out of the block still knows which view
    // was missing. When several are missing, the first in this order is reported, for example
    // ac_iv_go before ac_tv_forget.
    int id;
    missingId: {
      id = R.id.ac_iv_go;
      AppCompatImageView goIcon = util.ViewFinder.findChildView(rootView, id);
      if (goIcon == null) {
        break missingId;
      }

      id = R.id.ac_iv_guide_latest_condition_selected;
      AppCompatImageView guideLatestConditionSelectedIcon = util.ViewFinder.findChildView(rootView, id);
      if (guideLatestConditionSelectedIcon == null) {
        break missingId;
      }

      id = R.id.ac_tv_do_you_remember;
      AppCompatTextView doYouRememberText = util.ViewFinder.findChildView(rootView, id);
      if (doYouRememberText == null) {
        break missingId;
      }

      id = R.id.ac_tv_forget;
      AppCompatTextView forgetText = util.ViewFinder.findChildView(rootView, id);
      if (forgetText == null) {
        break missingId;
      }

      id = R.id.bsEditText;
      AppCompatEditText editText = util.ViewFinder.findChildView(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.forgetLayout;
      ConstraintLayout forgetLayout = util.ViewFinder.findChildView(rootView, id);
      if (forgetLayout == null) {
        break missingId;
      }

      id = R.id.startNowButton;
      AppCompatTextView startNowButton = util.ViewFinder.findChildView(rootView, id);
      if (startNowButton == null) {
        break missingId;
      }

      id = R.id.statusDescTextView;
      AppCompatTextView statusDescTextView = util.ViewFinder.findChildView(rootView, id);
      if (statusDescTextView == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      ConstraintLayout statusLayout = util.ViewFinder.findChildView(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      AppCompatTextView statusTextView = util.ViewFinder.findChildView(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. A different root type fails here
      // with ClassCastException rather than with the missing-ID message.
      return new GuideActivityBinding((ConstraintLayout) rootView, goIcon,
          guideLatestConditionSelectedIcon, doYouRememberText, forgetText, editText, forgetLayout,
          startNowButton, statusDescTextView, statusLayout, statusTextView);
    }
    // Reached only through a break. getResourceName turns the numeric ID back into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
