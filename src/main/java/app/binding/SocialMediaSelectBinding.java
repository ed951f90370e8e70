/*
 * Holds typed references to the views of the aligned_alert_select_social_media layout under a
 * LinearLayout root. The layout has a title text and four entries, each a RelativeLayout paired
 * with an AppCompatImageView. inflate creates the layout and passes its root to bind, while bind
 * serves a root inflated elsewhere. bind resolves the nine children by ID in a fixed order and
 * either returns a full binding or throws naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.calvidex.bloodsugar.R;

import views.ViewFinder;

/**
 * Binding for {@code aligned_alert_select_social_media}.
 */
public final class SocialMediaSelectBinding {

  /**
   * Root returned by getRoot, cast to LinearLayout only when the binding is built.
   */
  public final LinearLayout root;

  public final AppCompatImageView douyinImage;

  public final RelativeLayout douyinLayout;

  public final AppCompatImageView kuaishouImage;

  public final RelativeLayout kuaishouLayout;

  /**
   * Found through R.id.titleTextView; it is the one child that is not part of an image and layout
   * pair.
   */
  public final AppCompatTextView titleText;

  public final AppCompatImageView videoAccountImage;

  public final RelativeLayout videoAccountLayout;

  public final AppCompatImageView xiaohongshuImage;

  public final RelativeLayout xiaohongshuLayout;

  /**
   * Stores the arguments without checks; going through bind is what ensures all of them are
   * non-null.
   */
  public SocialMediaSelectBinding(
      LinearLayout root,
      AppCompatImageView douyinImage,
      RelativeLayout douyinLayout,
      AppCompatImageView kuaishouImage,
      RelativeLayout kuaishouLayout,
      AppCompatTextView titleText,
      AppCompatImageView videoAccountImage,
      RelativeLayout videoAccountLayout,
      AppCompatImageView xiaohongshuImage,
      RelativeLayout xiaohongshuLayout) {
    this.root = root;
    this.douyinImage = douyinImage;
    this.douyinLayout = douyinLayout;
    this.kuaishouImage = kuaishouImage;
    this.kuaishouLayout = kuaishouLayout;
    this.titleText = titleText;
    this.videoAccountImage = videoAccountImage;
    this.videoAccountLayout = videoAccountLayout;
    this.xiaohongshuImage = xiaohongshuImage;
    this.xiaohongshuLayout = xiaohongshuLayout;
  }

  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root stays detached and gets no layout params from a parent.
   */
  public static SocialMediaSelectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it.
   */
  public static SocialMediaSelectBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, while a given parent still shapes the
    // root's layout params; the addView below does the attach when requested.
    View root = inflater.inflate(R.layout.aligned_alert_select_social_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws with the root already inside parent.
    return bind(root);
  }

  /**
   * Builds the binding from an inflated root. Each entry's image is looked up before its layout,
   * and the title comes fifth, between the second and third entries. Each step writes its ID to id
   * before the lookup, so a null result breaks with id on that view. For example, if the fourth
   * lookup returns null, the message names its ID and the five later lookups are skipped.
   */
  public static SocialMediaSelectBinding bind(View rootView) {
    int id;
    // Every break below leaves this labeled block and lands on the exception path.
    missingId: {
      id = R.id.douyinImageView;
      // A view under this ID that is not an AppCompatImageView fails the cast with
      // ClassCastException instead of the missing-ID exception.
      AppCompatImageView douyinImage = (AppCompatImageView) ViewFinder.findView(rootView, id);
      if (douyinImage == null) {
        break missingId;
      }

      id = R.id.douyinLayout;
      RelativeLayout douyinLayout = (RelativeLayout) ViewFinder.findView(rootView, id);
      if (douyinLayout == null) {
        break missingId;
      }

      id = R.id.kuaishouImageView;
      AppCompatImageView kuaishouImage = (AppCompatImageView) ViewFinder.findView(rootView, id);
      if (kuaishouImage == null) {
        break missingId;
      }

      id = R.id.kuaishouLayout;
      RelativeLayout kuaishouLayout = (RelativeLayout) ViewFinder.findView(rootView, id);
      if (kuaishouLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleText = (AppCompatTextView) ViewFinder.findView(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.videoAccountImageView;
      AppCompatImageView videoAccountImage = (AppCompatImageView) ViewFinder.findView(rootView, id);
      if (videoAccountImage == null) {
        break missingId;
      }

      id = R.id.videoAccountLayout;
      RelativeLayout videoAccountLayout = (RelativeLayout) ViewFinder.findView(rootView, id);
      if (videoAccountLayout == null) {
        break missingId;
      }

      id = R.id.xiaohongshuImageView;
      AppCompatImageView xiaohongshuImage = (AppCompatImageView) ViewFinder.findView(rootView, id);
      if (xiaohongshuImage == null) {
        break missingId;
      }

      id = R.id.xiaohongshuLayout;
      RelativeLayout xiaohongshuLayout = (RelativeLayout) ViewFinder.findView(rootView, id);
      if (xiaohongshuLayout == null) {
        break missingId;
      }

      // The root is cast only here, after all nine children were found, so a root that is not a
      // LinearLayout fails with ClassCastException at this point.
      return new SocialMediaSelectBinding((LinearLayout) rootView, douyinImage, douyinLayout,
          kuaishouImage, kuaishouLayout, titleText, videoAccountImage, videoAccountLayout,
          xiaohongshuImage, xiaohongshuLayout);
    }
    // Turns the numeric ID left in id into its full resource name so the thrown message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
