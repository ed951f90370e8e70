package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calvidex.bloodsugar.R;
import com.google.android.material.appbar.AppBarLayout;
import com.huawei.hms.ads.banner.BannerView;

/** The views of activity_knowledge_detail, the layout both article screens share. */
public final class ActivityKnowledgeDetailBinding {
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final FrameLayout bannerAdContainer;

  @NonNull
  public final BannerView hwBannerAd;

  @NonNull
  public final ConstraintLayout unlockContainer;

  private ActivityKnowledgeDetailBinding(@NonNull View root) {
    this.root = (CoordinatorLayout) root;
    toolbar = root.findViewById(R.id.toolbar);
    headerImage = root.findViewById(R.id.imageView);
    appBarLayout = root.findViewById(R.id.appBar);
    recyclerView = root.findViewById(R.id.knowledgeRecyclerView);
    adContainer = root.findViewById(R.id.adContainer);
    bannerAdContainer = root.findViewById(R.id.bannerAdContainer);
    hwBannerAd = root.findViewById(R.id.hwBannerAd);
    unlockContainer = root.findViewById(R.id.iapBannerView);
  }

  @NonNull
  public static ActivityKnowledgeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return new ActivityKnowledgeDetailBinding(inflater.inflate(R.layout.activity_knowledge_detail, null, false));
  }
}
