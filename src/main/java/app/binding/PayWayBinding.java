/*
 * Holds typed references to the views of a layout with a RelativeLayout root. The root holds
 * cancel and confirm text views, a line view, and two FrameLayouts, weixinPayLayout and
 * zhifubaoPayLayout, each paired with a check ImageView. inflate builds the tree from the layout
 * resource and passes the root to bind. bind resolves the seven children in a fixed order and
 * throws NullPointerException naming the first one absent. All field types are plain framework
 * widgets rather than AppCompat ones.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvidex.bloodsugar.R;

import views.ViewFinder;

public final class PayWayBinding {
  public final RelativeLayout rootView;

  public final TextView cancelTextView;

  public final TextView confirmTextView;

  public final View lineView;

  public final ImageView weixinCheckImageView;

  public final FrameLayout weixinPayLayout;

  public final ImageView zhifubaoCheckImageView;

  public final FrameLayout zhifubaoPayLayout;

  public PayWayBinding(RelativeLayout rootView, TextView cancelTextView, TextView confirmTextView,
      View lineView, ImageView weixinCheckImageView, FrameLayout weixinPayLayout,
      ImageView zhifubaoCheckImageView, FrameLayout zhifubaoPayLayout) {
    this.rootView = rootView;
    this.cancelTextView = cancelTextView;
    this.confirmTextView = confirmTextView;
    this.lineView = lineView;
    this.weixinCheckImageView = weixinCheckImageView;
    this.weixinPayLayout = weixinPayLayout;
    this.zhifubaoCheckImageView = zhifubaoCheckImageView;
    this.zhifubaoPayLayout = zhifubaoPayLayout;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static PayWayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent. Inflation itself never attaches, so the returned
   * root is the layout root, and addView adds it afterwards.
   */
  public static PayWayBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.original_membership_layout_pay_way, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in the listed order and stop at the first miss: with zhifubaoCheckImageView and
   * zhifubaoPayLayout both absent, the exception names zhifubaoCheckImageView.
   */
  public static PayWayBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.cancelTextView;
      TextView cancelTextView = ViewFinder.findChildViewById(rootView, id);
      if (cancelTextView == null) {
        break missingId;
      }

      id = R.id.confirmTextView;
      TextView confirmTextView = ViewFinder.findChildViewById(rootView, id);
      if (confirmTextView == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewFinder.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.weixinCheckImageView;
      ImageView weixinCheckImageView = ViewFinder.findChildViewById(rootView, id);
      if (weixinCheckImageView == null) {
        break missingId;
      }

      id = R.id.weixinPayLayout;
      FrameLayout weixinPayLayout = ViewFinder.findChildViewById(rootView, id);
      if (weixinPayLayout == null) {
        break missingId;
      }

      id = R.id.zhifubaoCheckImageView;
      ImageView zhifubaoCheckImageView = ViewFinder.findChildViewById(rootView, id);
      if (zhifubaoCheckImageView == null) {
        break missingId;
      }

      id = R.id.zhifubaoPayLayout;
      FrameLayout zhifubaoPayLayout = ViewFinder.findChildViewById(rootView, id);
      if (zhifubaoPayLayout == null) {
        break missingId;
      }

      // Reached only when all seven views exist; the cast requires a RelativeLayout root or throws
      // ClassCastException.
      return new PayWayBinding((RelativeLayout) rootView, cancelTextView, confirmTextView, lineView,
          weixinCheckImageView, weixinPayLayout, zhifubaoCheckImageView, zhifubaoPayLayout);
    }
    // id holds the last ID tried, which is the missing one, converted back to its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
