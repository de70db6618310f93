/*
 * Binds Doctor items into rows of the item_doctor_list layout for a list fed by
 * LoadMoreGroupedAdapter. Name, title, hospital, avatar and the badge icons are always bound,
 * while the department, speciality, visit-time and service rows appear only when the matching
 * setter has turned them on. Those four flags are plain fields that getItemView reads on every
 * call, so changing one affects rows bound after the change. The visit time is turned from seconds
 * into a month/day string plus a localized weekday name using the shared Calendar and the
 * weekdayIds table.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.util.DateDisplay;

import java.util.Calendar;
import java.util.Date;

public class DoctorListAdapter extends LoadMoreGroupedAdapter<Doctor> {
    /**
     * One loader instance is kept for the adapter's lifetime and used for every row's avatar.
     */
    private ImageLoaderManager imageLoaderManager = new ImageLoaderManager();
    /**
     * All four display flags start false, so the optional rows stay hidden until a caller enables
     * them.
     */
    private boolean isShowDepartment;
    private boolean isShowSpeciality;
    private boolean isShowAccessVisitTime;
    private boolean isShowService;
    /**
     * A single Calendar is reused across rows only to find the day of week, rather than creating
     * one for each row.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Ordered Sunday first so that Calendar.DAY_OF_WEEK minus one (1..7 becomes 0..6) indexes
     * straight into it.
     */
    private static final int[] weekdayIds = new int[]{
            R.string.text_weekday_sunday,
            R.string.text_weekday_monday,
            R.string.text_weekday_tuesday,
            R.string.text_weekday_wednesday,
            R.string.text_weekday_thursday,
            R.string.text_weekday_friday,
            R.string.text_weekday_saturday,
    };

    public DoctorListAdapter(Context context) {
        super(context);
    }

    public void setShowDepartment(boolean showDepartment) {
        isShowDepartment = showDepartment;
    }

    public void setShowSpeciality(boolean showSpeciality) {
        isShowSpeciality = showSpeciality;
    }

    public void setShowAccessVisitTime(boolean showAccessVisitTime) {
        isShowAccessVisitTime = showAccessVisitTime;
    }

    public void setShowService(boolean showService) {
        isShowService = showService;
    }

    @Override
    public View getItemView(Doctor item, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view whose id is not item_doctor_list is not treated as this row, so a fresh
        // one is inflated instead of casting its tag; this relies on the layout root carrying that
        // id, otherwise every call inflates.
        if (convertView == null || convertView.getId() != R.id.item_doctor_list) {
            convertView = inflater.inflate(R.layout.item_doctor_list, parent, false);
            holder = new ViewHolder();
            holder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvHospital = (TextView) convertView.findViewById(R.id.tvHospital);
            holder.imgDoctorExpert = (ImageView) convertView.findViewById(R.id.imgDoctorExpert);
            holder.imgTopExpertTag = (ImageView) convertView.findViewById(R.id.imgTopExpertTag);
            holder.tvDepartment = (TextView) convertView.findViewById(R.id.tvDepartment);
            holder.layoutSpeciality = (LinearLayout) convertView.findViewById(R.id.layoutSpeciality);
            holder.tvSpeciality = (TextView) convertView.findViewById(R.id.tvSpeciality);
            holder.layoutAccessVisitTime = (LinearLayout) convertView.findViewById(R.id.layoutAccessVisitTime);
            holder.tvAccessVisitTime = (TextView) convertView.findViewById(R.id.tvAccessVisitTime);
            holder.layoutService = (LinearLayout) convertView.findViewById(R.id.layoutService);
            holder.imgServiceVisit = (ImageView) convertView.findViewById(R.id.imgServiceVisit);
            holder.imgServicePhone = (ImageView) convertView.findViewById(R.id.imgServicePhone);
            holder.imgServiceExpert = (ImageView) convertView.findViewById(R.id.imgServiceExpert);
            holder.imgServiceConsult = (ImageView) convertView.findViewById(R.id.imgServiceConsult);
            holder.imgDoctorSuggest = (ImageView) convertView.findViewById(R.id.imgDoctorSuggest);
            holder.imgProxyTag = (ImageView) convertView.findViewById(R.id.imgProxyTag);
            // The holder is stored on the view so later reuse skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(item.getName());
        holder.tvTitle.setText(item.getTitleName());
        holder.tvHospital.setText(item.getHospitalName());
        // The avatar is loaded from the item's head image at size 30 on each bind, so a reused
        // view gets the new doctor's picture.
        imageLoaderManager.displayRemoteRoundAvatar(context, holder.imgAvatar,
                item.getHeadImg(), 30, false);
        if (item.isExpert()) {
            holder.imgDoctorExpert.setVisibility(View.GONE);
        } else {
            holder.imgDoctorExpert.setVisibility(View.GONE);
        }
        //增加最佳医生,隐藏vip医生
        if (item.getExpertType() == 2) {
            holder.imgTopExpertTag.setVisibility(View.VISIBLE);
        } else {
            holder.imgTopExpertTag.setVisibility(View.GONE);
        }
        if (isShowDepartment) {
            holder.tvDepartment.setVisibility(View.VISIBLE);
            holder.tvDepartment.setText(item.getDepartmentName());
        } else {
            holder.tvDepartment.setVisibility(View.GONE);
        }
        // When enabled, the speciality row is always shown, with the text_no_content string as a
        // placeholder for a null or empty speciality.
        if (isShowSpeciality) {
            if (TextUtils.isEmpty(item.getSpeciality())) {
                holder.layoutSpeciality.setVisibility(View.VISIBLE);
                holder.tvSpeciality.setText(R.string.text_no_content);
            } else {
                holder.layoutSpeciality.setVisibility(View.VISIBLE);
                holder.tvSpeciality.setText(item.getSpeciality());
            }
        } else {
            holder.layoutSpeciality.setVisibility(View.GONE);
        }
        if (isShowAccessVisitTime) {
            // A visit time of 0 hides the row instead of showing a date for epoch zero.
            if (item.getVisitTime() == 0) {
                holder.layoutAccessVisitTime.setVisibility(View.GONE);
            } else {
                holder.layoutAccessVisitTime.setVisibility(View.VISIBLE);
                StringBuffer timeBuffer = new StringBuffer();
                // The value is in seconds, so it is multiplied by 1000L to get the milliseconds
                // Date expects; the long literal keeps the product in long arithmetic.
                timeBuffer.append(DateDisplay.formatDate2String(new Date(item.getVisitTime() * 1000L), "MM月dd日"));
                calendar.setTime(new Date(item.getVisitTime() * 1000L));
                // Example: a Wednesday gives DAY_OF_WEEK 4, index 3, so text_weekday_wednesday is
                // appended after a space.
                timeBuffer.append(" " + context.getString(weekdayIds[calendar.get(Calendar.DAY_OF_WEEK) - 1]));
                holder.tvAccessVisitTime.setText(timeBuffer.toString());
            }
        } else {
            holder.layoutAccessVisitTime.setVisibility(View.GONE);
        }
        if (isShowService) {
            // The whole service row is hidden only when none of the four services applies: visit
            // and phone switches both 0, not an expert, and no QR code.
            if (item.getVisitSwitch() == 0 && item.getPhoneSwitch() == 0 &&
                    !item.isExpert() && TextUtils.isEmpty(item.getQrCode())) {
                holder.layoutService.setVisibility(View.GONE);
            } else {
                holder.layoutService.setVisibility(View.VISIBLE);
                // Each icon is set in both branches so a recycled row never keeps an icon from the
                // doctor shown before.
                if (item.getVisitSwitch() == 1) {
                    holder.imgServiceVisit.setVisibility(View.VISIBLE);
                } else {
                    holder.imgServiceVisit.setVisibility(View.GONE);
                }
                if (item.getPhoneSwitch() == 1) {
                    holder.imgServicePhone.setVisibility(View.VISIBLE);
                } else {
                    holder.imgServicePhone.setVisibility(View.GONE);
                }
                if (item.isExpert()) {
                    holder.imgServiceExpert.setVisibility(View.VISIBLE);
                } else {
                    holder.imgServiceExpert.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.getQrCode())) {
                    holder.imgServiceConsult.setVisibility(View.VISIBLE);
                } else {
                    holder.imgServiceConsult.setVisibility(View.GONE);
                }
            }
        } else {
            holder.layoutService.setVisibility(View.GONE);
        }
        if (item.getIsRecommend() == 1) {
            holder.imgDoctorSuggest.setVisibility(View.VISIBLE);
        } else {
            holder.imgDoctorSuggest.setVisibility(View.GONE);
        }
        // Runs after the recommend check on purpose: a "ghost" tag hides the suggest icon even
        // when isRecommend is 1, and shows the proxy tag instead.
        if (!TextUtils.isEmpty(item.getTag()) && item.getTag().equals("ghost")) {
            holder.imgDoctorSuggest.setVisibility(View.GONE);
            holder.imgProxyTag.setVisibility(View.VISIBLE);
        } else {
            holder.imgProxyTag.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views once per inflated row; the fields match the ids looked up in
     * getItemView.
     */
    private class ViewHolder {
        ImageView imgAvatar;
        TextView tvName;
        TextView tvTitle;
        TextView tvHospital;
        ImageView imgTopExpertTag;
        ImageView imgDoctorExpert;

        TextView tvDepartment;

        LinearLayout layoutSpeciality;
        TextView tvSpeciality;

        LinearLayout layoutAccessVisitTime;
        TextView tvAccessVisitTime;

        LinearLayout layoutService;
        ImageView imgServiceVisit;
        ImageView imgServicePhone;
        ImageView imgServiceExpert;
        ImageView imgServiceConsult;

        ImageView imgDoctorSuggest;

        ImageView imgProxyTag;
    }

}
