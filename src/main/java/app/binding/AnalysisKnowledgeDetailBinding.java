/*
 * Gives the knowledge article screen typed access to its views. inflate builds the layout with no
 * parent, and the private constructor resolves every field by id on that fresh tree, so each
 * binding owns its own views. The root is cast to ConstraintLayout, so the layout's top view must
 * be one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calvidex.bloodsugar.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.huawei.hms.ads.banner.BannerView;

/** The views of aligned_activity_knowledge_detail, the article screen that reads aloud. */
public final class AnalysisKnowledgeDetailBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ImageView knowledgeImageView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ImageView topBackgroundImageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout bannerAdLayout;

  @NonNull
  public final FrameLayout bannerAdContainer;

  @NonNull
  public final BannerView hwBannerView;

  @NonNull
  public final ImageView voiceImageView;

  /**
   * findViewById searches the whole tree under root, including nested containers, and takes the
   * first view carrying each id.
   */
  private AnalysisKnowledgeDetailBinding(@NonNull View root) {
    this.root = (ConstraintLayout) root;
    toolbar = root.findViewById(R.id.toolbar);
    knowledgeImageView = root.findViewById(R.id.knowledgeImageView);
    titleTextView = root.findViewById(R.id.titleTextView);
    topBackgroundImageView = root.findViewById(R.id.topBackgroundImageView);
    recyclerView = root.findViewById(R.id.recyclerView);
    bannerAdLayout = root.findViewById(R.id.bannerAdLayout);
    bannerAdContainer = root.findViewById(R.id.bannerAdContainer);
    hwBannerView = root.findViewById(R.id.hwBannerView);
    voiceImageView = root.findViewById(R.id.voiceImageView);
  }

  @NonNull
  public static AnalysisKnowledgeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the returned tree is not yet attached to any window or view group.
    return new AnalysisKnowledgeDetailBinding(inflater.inflate(R.layout.aligned_activity_knowledge_detail, null, false));
  }
}
