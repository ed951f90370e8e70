/*
 * Holds typed references to the views of the aligned_alert_rate layout. That layout is a
 * RelativeLayout root with an emoji image, rate texts, tip layouts and five StarCheckView stars.
 * Callers either call inflate, which hands the new root to bind, or pass an already inflated root
 * straight to bind. bind looks up each required child by ID in a fixed order. It either returns a
 * fully populated binding or throws naming the first ID it could not find. All fields are final
 * and set once in the constructor, so a binding does not change after it is built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.calvidex.bloodsugar.R;
import com.calvidex.bloodsugar.main.settings.alert.view.StarCheckView;

import views.ViewFinder;

/**
 * Binding for {@code aligned_alert_rate}.
 */
public final class AlignedAlertRateBinding {

  /**
   * Root of the inflated layout, returned by getRoot; bind passes this same object for
   * rootContainer too.
   */
  public final RelativeLayout rootLayout;

  public final AppCompatImageView emojiImage;

  /**
   * Same RelativeLayout as rootLayout, because bind passes the cast root view for both constructor
   * arguments.
   */
  public final RelativeLayout rootContainer;

  public final FrameLayout rateButtonLayout;

  public final LinearLayout rateHandLayout;

  public final AppCompatTextView rateResultTipText;

  public final AppCompatTextView rateResultTitleText;

  public final AppCompatTextView rateText;

  public final RelativeLayout rateTipLayout;

  public final AppCompatTextView rateTipText;

  public final StarCheckView starCheckView1;

  public final StarCheckView starCheckView2;

  public final StarCheckView starCheckView3;

  public final StarCheckView starCheckView4;

  public final StarCheckView starCheckView5;

  public final LinearLayout starLayout;

  /**
   * Stores the given views as they are, with no null checks; going through bind is what ensures
   * every argument is non-null.
   */
  public AlignedAlertRateBinding(
      RelativeLayout rootLayout,
      AppCompatImageView emojiImage,
      RelativeLayout rootContainer,
      FrameLayout rateButtonLayout,
      LinearLayout rateHandLayout,
      AppCompatTextView rateResultTipText,
      AppCompatTextView rateResultTitleText,
      AppCompatTextView rateText,
      RelativeLayout rateTipLayout,
      AppCompatTextView rateTipText,
      StarCheckView starCheckView1,
      StarCheckView starCheckView2,
      StarCheckView starCheckView3,
      StarCheckView starCheckView4,
      StarCheckView starCheckView5,
      LinearLayout starLayout) {
    this.rootLayout = rootLayout;
    this.emojiImage = emojiImage;
    this.rootContainer = rootContainer;
    this.rateButtonLayout = rateButtonLayout;
    this.rateHandLayout = rateHandLayout;
    this.rateResultTipText = rateResultTipText;
    this.rateResultTitleText = rateResultTitleText;
    this.rateText = rateText;
    this.rateTipLayout = rateTipLayout;
    this.rateTipText = rateTipText;
    this.starCheckView1 = starCheckView1;
    this.starCheckView2 = starCheckView2;
    this.starCheckView3 = starCheckView3;
    this.starCheckView4 = starCheckView4;
    this.starCheckView5 = starCheckView5;
    this.starLayout = starLayout;
  }

  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and stays detached.
   */
  public static AlignedAlertRateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is then called on it.
   */
  public static AlignedAlertRateBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only to build the root's layout params, leaving
    // the attach to the addView below; with a null parent the root is inflated without such
    // params.
    View root = inflater.inflate(R.layout.aligned_alert_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws with the root already added to parent.
    return bind(root);
  }

  /**
   * Builds a binding from an inflated aligned_alert_rate root. Each step stores its ID in id
   * before the lookup, so a null result breaks out with id still naming that view. For example, if
   * rateTipTextView is absent, the earlier lookups succeed, the break fires with id equal to
   * R.id.rateTipTextView, and the message names that ID.
   */
  public static AlignedAlertRateBinding bind(View rootView) {
    int id;
    // Labeled block: finishing it returns the binding, and every break jumps past the return to
    // the exception path.
    missingId: {
      id = R.id.emojiImageView;
      // A view that is found but is of another class fails this cast with ClassCastException, not
      // with the missing-ID exception below.
      AppCompatImageView emojiImage = (AppCompatImageView) ViewFinder.findView(rootView, id);
      if (emojiImage == null) {
        break missingId;
      }

      // The root itself serves as the container, so rootView must be a RelativeLayout or this cast
      // throws ClassCastException after emojiImageView was already found.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.rateButtonLayout;
      FrameLayout rateButtonLayout = (FrameLayout) ViewFinder.findView(rootView, id);
      if (rateButtonLayout == null) {
        break missingId;
      }

      id = R.id.rate_hand_layout;
      LinearLayout rateHandLayout = (LinearLayout) ViewFinder.findView(rootView, id);
      if (rateHandLayout == null) {
        break missingId;
      }

      id = R.id.rateResultTipTextView;
      AppCompatTextView rateResultTipText = (AppCompatTextView) ViewFinder.findView(rootView, id);
      if (rateResultTipText == null) {
        break missingId;
      }

      id = R.id.rateResultTitleTextView;
      AppCompatTextView rateResultTitleText = (AppCompatTextView) ViewFinder.findView(rootView, id);
      if (rateResultTitleText == null) {
        break missingId;
      }

      id = R.id.rateTextView;
      AppCompatTextView rateText = (AppCompatTextView) ViewFinder.findView(rootView, id);
      if (rateText == null) {
        break missingId;
      }

      id = R.id.rate_tip_layout;
      RelativeLayout rateTipLayout = (RelativeLayout) ViewFinder.findView(rootView, id);
      if (rateTipLayout == null) {
        break missingId;
      }

      id = R.id.rateTipTextView;
      AppCompatTextView rateTipText = (AppCompatTextView) ViewFinder.findView(rootView, id);
      if (rateTipText == null) {
        break missingId;
      }

      id = R.id.starCheckView1;
      StarCheckView starCheckView1 = (StarCheckView) ViewFinder.findView(rootView, id);
      if (starCheckView1 == null) {
        break missingId;
      }

      id = R.id.starCheckView2;
      StarCheckView starCheckView2 = (StarCheckView) ViewFinder.findView(rootView, id);
      if (starCheckView2 == null) {
        break missingId;
      }

      id = R.id.starCheckView3;
      StarCheckView starCheckView3 = (StarCheckView) ViewFinder.findView(rootView, id);
      if (starCheckView3 == null) {
        break missingId;
      }

      id = R.id.starCheckView4;
      StarCheckView starCheckView4 = (StarCheckView) ViewFinder.findView(rootView, id);
      if (starCheckView4 == null) {
        break missingId;
      }

      id = R.id.starCheckView5;
      StarCheckView starCheckView5 = (StarCheckView) ViewFinder.findView(rootView, id);
      if (starCheckView5 == null) {
        break missingId;
      }

      id = R.id.starLayout;
      LinearLayout starLayout = (LinearLayout) ViewFinder.findView(rootView, id);
      if (starLayout == null) {
        break missingId;
      }

      // rootContainer fills both the rootLayout and rootContainer slots.
      return new AlignedAlertRateBinding(rootContainer, emojiImage,
          rootContainer, rateButtonLayout, rateHandLayout, rateResultTipText,
          rateResultTitleText, rateText, rateTipLayout, rateTipText, starCheckView1, starCheckView2,
          starCheckView3, starCheckView4, starCheckView5, starLayout);
    }
    // getResourceName turns the numeric ID into its full resource name, in the form
    // package:type/entry, so the message shows a readable ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing view in lookup order, as a NullPointerException carrying that
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
