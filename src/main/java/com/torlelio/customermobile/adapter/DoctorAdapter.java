/*
 * RecyclerView adapter that shows Doctor items as cards, each forced to the width given at
 * construction. setDoctorList copies the new list into the adapter's own list and redraws
 * everything. onBindViewHolder reads from that copy by position, loads the avatar through
 * ImageLoaderManager and sets a click handler that reports the doctor's consultant id.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.Doctor;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal doctor cards of a fixed width: avatar, name, title and hospital. A tap hands the
 * doctor's consultant id to the listener.
 */
public class DoctorAdapter extends RecyclerView.Adapter<DoctorAdapter.DoctorViewHolder> {

    public interface OnDoctorClickListener {
        void onDoctorClick(int doctorId);
    }

    private Context context;
    /**
     * Width in pixels applied to every card's layout params, replacing whatever width the layout
     * declares.
     */
    private int itemWidth;
    private LayoutInflater inflater;
    private ImageLoaderManager imageLoaderManager = new ImageLoaderManager();
    private List<Doctor> doctorList = new ArrayList<>();
    private OnDoctorClickListener onDoctorClickListener;

    public DoctorAdapter(Context context, int itemWidth) {
        this.context = context;
        this.itemWidth = itemWidth;
        inflater = LayoutInflater.from(context);
    }

    public void setOnDoctorClickListener(OnDoctorClickListener onDoctorClickListener) {
        this.onDoctorClickListener = onDoctorClickListener;
    }

    /**
     * The list is copied, so later changes to the caller's list do not show until this is called
     * again. Passing null throws from addAll.
     */
    public void setDoctorList(List<Doctor> doctorList) {
        this.doctorList.clear();
        this.doctorList.addAll(doctorList);
        notifyDataSetChanged();
    }

    @Override
    public DoctorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_disease_doctor, parent, false);
        // Inflating with the parent but without attaching gives the view layout params from that
        // parent, so params is not null here. The width is set once per created holder, not on
        // every bind.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = itemWidth;
        view.setLayoutParams(params);
        return new DoctorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DoctorViewHolder holder, int position) {
        final Doctor doctor = doctorList.get(position);
        imageLoaderManager.displayRemoteRoundAvatar(context, holder.imgAvatar, doctor.getHeadImg(), 30, false);
        holder.tvName.setText(doctor.getName());
        holder.tvTitle.setText(doctor.getTitleName());
        holder.tvHospital.setText(doctor.getHospitalName());
        // The handler is replaced on each bind so it captures the doctor now at this position. The
        // listener field is read at tap time, and a null listener ignores the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDoctorClickListener != null) {
                    onDoctorClickListener.onDoctorClick(doctor.getConsultantId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return doctorList.size();
    }

    static class DoctorViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAvatar;
        TextView tvName;
        TextView tvTitle;
        TextView tvHospital;

        DoctorViewHolder(View itemView) {
            super(itemView);
            imgAvatar = (ImageView) itemView.findViewById(R.id.imgAvatar);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvHospital = (TextView) itemView.findViewById(R.id.tvHospital);
        }
    }
}
