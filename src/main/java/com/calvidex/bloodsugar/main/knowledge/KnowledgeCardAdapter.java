/*
 * Binds a list of knowledge cards into RecyclerView rows. Each row shows the card's image and
 * title, and shows the badge layout only when the card is locked. A click listener is built on
 * every bind from the row's position and this adapter, and itemClickListener is left for the owner
 * to set.
 */
package com.calvidex.bloodsugar.main.knowledge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvidex.bloodsugar.R;

import common.base.app.main.knowledge.CardClickListener;
import com.calvidex.cnframework.common.OnItemClickListener;

import java.util.List;

public final class KnowledgeCardAdapter extends RecyclerView.Adapter<KnowledgeCardAdapter.ViewHolder> {
    /**
     * Held as passed in, not copied, so the list's size and order are what getItemCount and
     * onBindViewHolder see.
     */
    public final List<KnowledgeCardData> items;
    /**
     * Set by KnowledgeFragment's pager adapter right after construction, before the adapter is
     * attached to its RecyclerView.
     */
    public OnItemClickListener itemClickListener;

    public KnowledgeCardAdapter(List<KnowledgeCardData> data) {
        this.items = data;
    }

    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position must be within 0 to items.size() - 1, which RecyclerView ensures while
        // getItemCount matches the list.
        final KnowledgeCardData item = this.items.get(position);
        // Replaced on every bind, so a recycled row never keeps the position of the card it showed
        // before.
        holder.itemView.setOnClickListener(new CardClickListener(position, this));
        holder.imageView.setImageResource(item.imageRes);
        holder.titleView.setText(item.titleRes);
        // Non-VIP cards keep the badge's space (INVISIBLE), so titles line up.
        holder.vipLayout.setVisibility(item.isLocked ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes attachToRoot false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_knowledge_card, parent, false);
        return new ViewHolder(view);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView titleView;
        public final LinearLayout vipLayout;

        /**
         * These throw ClassCastException if the layout ids point to other view types.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.knowledgeImageView);
            this.titleView = itemView.findViewById(R.id.knowledgeTextView);
            this.vipLayout = itemView.findViewById(R.id.userVIPLayout);
        }
    }

}
