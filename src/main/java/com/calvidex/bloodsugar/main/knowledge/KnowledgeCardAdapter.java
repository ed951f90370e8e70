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

/**
 * Holds the caller's list itself. Changes made to that list show only after the matching notify
 * call.
 */
public final class KnowledgeCardAdapter extends RecyclerView.Adapter<KnowledgeCardAdapter.ViewHolder> {
    public final List<KnowledgeCardData> items;
    public OnItemClickListener itemClickListener;

    public KnowledgeCardAdapter(List<KnowledgeCardData> data) {
        this.items = data;
    }

    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ViewHolder holder2 = holder;
        final KnowledgeCardData item = this.items.get(position);
        // The listener keeps the bind-time position, so moved or removed items must be rebound for
        // clicks to report the right index.
        holder2.itemView.setOnClickListener(new CardClickListener(position, this));
        holder2.imageView.setImageResource(item.imageRes);
        holder2.titleView.setText(item.titleRes);
        // 0 is View.VISIBLE and 4 is View.INVISIBLE: non-VIP cards keep the badge's space, so
        // titles line up.
        holder2.vipLayout.setVisibility(item.isLocked ? 0 : 4);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_knowledge_card, parent, false);
        return new ViewHolder(inflate);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView titleView;
        public final LinearLayout vipLayout;

        /**
         * These casts throw ClassCastException if the layout ids point to other view types.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.knowledgeImageView);
            this.imageView = (ImageView)findViewById;
            View findViewById2 = itemView.findViewById(R.id.knowledgeTextView);
            this.titleView = (TextView)findViewById2;
            View findViewById3 = itemView.findViewById(R.id.userVIPLayout);
            LinearLayout linearLayout = (LinearLayout)findViewById3;
            this.vipLayout = linearLayout;
        }
    }

}
