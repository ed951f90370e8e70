/*
 * Holder type whose protected constructor passes a null item view to RecyclerView.ViewHolder.
 */
package com.calvidex.bloodsugar.main.knowledge;

import androidx.recyclerview.widget.RecyclerView;

public final class KnowledgeFragment$KnowledgeTabAdapter$ViewHolder extends RecyclerView.ViewHolder {
    protected KnowledgeFragment$KnowledgeTabAdapter$ViewHolder() {
        super(null);
    }
}
