/*
 * Holds typed references to the views of a dialog layout. It has a RelativeLayout root, a continue
 * button, a leave button, a Lottie animation view, and title and description text views. Only bind
 * is offered, so the caller inflates the layout first. bind casts the root before any lookup, then
 * resolves the five children in order and throws NullPointerException naming the first missing ID.
 * The root serves as both rootView and containerLayout.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.calvidex.bloodsugar.R;

import views.ViewFinder;

public final class LeaveDialogBinding {
  public final RelativeLayout rootView;

  public final RelativeLayout containerLayout;

  public final AppCompatButton continueButton;

  public final AppCompatTextView descTextView;

  public final TextView leaveButton;

  public final LottieAnimationView lottieView;

  public final AppCompatTextView titleTextView;

  public LeaveDialogBinding(RelativeLayout rootView, RelativeLayout containerLayout,
      AppCompatButton continueButton, AppCompatTextView descTextView, TextView leaveButton,
      LottieAnimationView lottieView, AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.continueButton = continueButton;
    this.descTextView = descTextView;
    this.leaveButton = leaveButton;
    this.lottieView = lottieView;
    this.titleTextView = titleTextView;
  }

  public static LeaveDialogBinding bind(View rootView) {
    int id;
    missingId: {
      // The root view doubles as the container layout.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      // Because the cast happens first, a root of any other type fails with ClassCastException
      // before any child ID is checked.
      id = R.id.continueButton;
      AppCompatButton continueButton = ViewFinder.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // The desc and title IDs fill descTextView and titleTextView; leaveButton is typed as a
      // plain TextView, not a button class.
      id = R.id.desc;
      AppCompatTextView descTextView = ViewFinder.findChildViewById(rootView, id);
      if (descTextView == null) {
        break missingId;
      }

      id = R.id.leaveButton;
      TextView leaveButton = ViewFinder.findChildViewById(rootView, id);
      if (leaveButton == null) {
        break missingId;
      }

      id = R.id.lottieView;
      LottieAnimationView lottieView = ViewFinder.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView titleTextView = ViewFinder.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The same RelativeLayout is passed twice, so rootView and containerLayout are one object.
      return new LeaveDialogBinding(containerLayout, containerLayout,
          continueButton, descTextView, leaveButton, lottieView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
