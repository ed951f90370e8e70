/*
 * Shows the knowledge section as a ViewPager2 in which each page is a RecyclerView of cards for
 * one tab, and tabs starts with a single "all" tab from KnowledgeRepository. onViewCreated hides
 * the tab strip and sets up the pager. Its page callback stores currentPosition and scrolls the
 * tab strip to match. It also shows a tips banner until an MMKV flag is set. Views are found
 * through findCachedView, which keeps them in viewCache. onDestroyView clears that cache so a
 * recreated view never gets old references. onResume sets dark status-bar icons and logs a view
 * event.
 */
package com.calvidex.bloodsugar.main.knowledge;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.calvidex.bloodsugar.R;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import common.base.app.main.knowledge.KnowledgeTab;
import common.base.app.main.knowledge.PageCardClickListener;
import common.base.app.main.knowledge.TipsClickListener;

import knowledge.KnowledgeRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class KnowledgeFragment extends Fragment {
    public static final int INITIAL_POSITION = 0;
    public KnowledgeActivity activity;
    /**
     * Starts at 0 and is changed only in onPageSelected.
     */
    public int currentPosition;
    /**
     * Maps a view id to the view found under getView(). It is valid only from onViewCreated until
     * onDestroyView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Holds one tab, so the pager shows one page unless tabs grows.
     */
    public final List<KnowledgeTab> tabs = new ArrayList<>(Collections.singletonList(new KnowledgeTab(R.string.knowledge_tab_all, KnowledgeRepository.getCards())));

    public final class KnowledgeViewPagerAdapter extends RecyclerView.Adapter<KnowledgeViewPagerAdapter.ViewHolder> {

        public final class ViewHolder extends RecyclerView.ViewHolder {
            public final RecyclerView pageRecyclerView;

            public ViewHolder(View itemView) {
                super(itemView);
                this.pageRecyclerView = itemView.findViewById(R.id.knowledgePageRecyclerView);
            }
        }

        public KnowledgeViewPagerAdapter() {
        }

        public int getItemCount() {
            // One page per tab: with the single starting tab this returns 1.
            return KnowledgeFragment.this.tabs.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // A new card adapter is made on each bind, over that tab's own cards list.
            KnowledgeCardAdapter knowledgeCardAdapter = new KnowledgeCardAdapter((KnowledgeFragment.this.tabs.get(holder.getAdapterPosition())).cards);
            // The listener gets the fragment and this page holder.
            knowledgeCardAdapter.itemClickListener = new PageCardClickListener(KnowledgeFragment.this, holder);
            holder.pageRecyclerView.setAdapter(knowledgeCardAdapter);
        }

        @Override
        public KnowledgeViewPagerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_knowledge_page, parent, false);
            return new ViewHolder(view);
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache stops findCachedView from returning views of the destroyed hierarchy
        // after the view is created again.
        this.viewCache.clear();
    }

    public void onResume() {
        super.onResume();
        ImmersionBar bar = ImmersionBar.with(this);
        // The configuration only takes effect after init() is called.
        bar.statusBarDarkFont(true, 0.2f);
        bar.init();
        // Report that the knowledge page was viewed; activity is set in onAttach, which always runs
        // before onResume.
        MobclickAgent.onEvent(this.activity, "knowledge_fragment", "viewed");
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The tab strip is GONE, but onPageSelected still scrolls it.
        findCachedView(R.id.knowledgeTabRecyclerView).setVisibility(View.GONE);
        ((ViewPager2)findCachedView(R.id.knowledgeViewPager)).setOffscreenPageLimit(3);
        ((ViewPager2)findCachedView(R.id.knowledgeViewPager)).setAdapter(new KnowledgeViewPagerAdapter());
        ((ViewPager2)findCachedView(R.id.knowledgeViewPager)).registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // Runs when a page is selected. It stores the index and scrolls the tab list to that
            // same index.
            public void onPageSelected(int position) {
                KnowledgeFragment.this.currentPosition = position;
                ((RecyclerView)findCachedView(R.id.knowledgeTabRecyclerView)).smoothScrollToPosition(KnowledgeFragment.this.currentPosition);
            }

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        // Opened in multi-process mode, so every process sees the same tips flag.
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        // When the flag is false or absent, the banner is made visible and given a click listener.
        // Otherwise its visibility is left as the layout sets it.
        if (!mmkv.getBoolean("MMKV_HAS_CLICKED_TIPS", false)) {
            findCachedView(R.id.tipsContainer).setVisibility(View.VISIBLE);
            findCachedView(R.id.tipsContainer).setOnClickListener(new TipsClickListener(this));
        }
    }

    /**
     * Returns the cached view when there is one. Otherwise it searches the root view and caches
     * only non-null results. It returns null when the view doesn't exist yet or the id is missing.
     * In onViewCreated, the first knowledgeViewPager lookup stores the pager, and the next two
     * lookups are served from the map.
     */
    public View findCachedView(int id) {
        View view = this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root != null && (view = root.findViewById(id)) != null) {
                this.viewCache.put(id, view);
                return view;
            }
            return null;
        }
        return view;
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // Only KnowledgeActivity can host this fragment; any other host throws ClassCastException here.
        this.activity = (KnowledgeActivity)context;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Passes attachToRoot false because the fragment manager adds the returned view to its
        // container.
        return inflater.inflate(R.layout.fragment_knowledge, group, false);
    }
}
