/*
 * RecyclerView adapter that shows Disease items as tags. setDiseases copies the given list into
 * the adapter's own list and redraws everything. onBindViewHolder reads from that copy by
 * position, shows the name and sets a click handler that reports the disease's id and name.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.Disease;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of disease tags the user follows; a tap hands the disease's id and name to the listener.
 */
public class FollowedDiseaseAdapter extends RecyclerView.Adapter<FollowedDiseaseAdapter.TagViewHolder> {

    public interface OnDiseaseItemClickListener {
        void onDiseaseItemClick(int diseaseId, String diseaseName);
    }

    private LayoutInflater inflater;
    private List<Disease> diseases = new ArrayList<>();
    private OnDiseaseItemClickListener onDiseaseItemClickListener;

    public FollowedDiseaseAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnDiseaseItemClickListener(OnDiseaseItemClickListener onDiseaseItemClickListener) {
        this.onDiseaseItemClickListener = onDiseaseItemClickListener;
    }

    /**
     * The list is copied, so later changes to the caller's list show only after another call. A
     * null list throws from addAll.
     */
    public void setDiseases(List<Disease> diseases) {
        this.diseases.clear();
        this.diseases.addAll(diseases);
        notifyDataSetChanged();
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(inflater.inflate(R.layout.item_circle_corner_disease_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        final Disease disease = diseases.get(position);
        holder.tvContent.setText(disease.getName());
        // A new handler on each bind captures the disease now at this position. The listener field
        // is read at tap time, so a listener set later still receives taps and a null one ignores
        // them.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDiseaseItemClickListener != null) {
                    onDiseaseItemClickListener.onDiseaseItemClick(disease.getId(), disease.getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return diseases.size();
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;

        TagViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
        }
    }
}
