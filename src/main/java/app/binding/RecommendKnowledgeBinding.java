/*
 * Wraps an already inflated view that holds a RecyclerView and a title text. bind finds both by id
 * through ViewFinder, casts the root to RelativeLayout and builds the holder, or throws a
 * NullPointerException naming the first id not found. With no inflate or getRoot here, callers
 * inflate the layout themselves and reach the root through the rootView field.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvidex.bloodsugar.R;
import util.ViewFinder;

public final class RecommendKnowledgeBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView knowledgeRecyclerView;

  @NonNull
  public final AppCompatTextView titleTextView;

  public RecommendKnowledgeBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView knowledgeRecyclerView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.knowledgeRecyclerView = knowledgeRecyclerView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static RecommendKnowledgeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recommendKnowledgeRecyclerView;
      RecyclerView knowledgeRecyclerView = ViewFinder.findChildView(rootView, id);
      if (knowledgeRecyclerView == null) {
        break missingId;
      }

      id = R.id.recommendKnowledgeTitleTextView;
      AppCompatTextView titleTextView = ViewFinder.findChildView(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after both children are found, so a wrong root type
      // shows up as ClassCastException rather than the missing-view message.
      return new RecommendKnowledgeBinding((RelativeLayout) rootView, knowledgeRecyclerView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
