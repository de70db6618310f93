/*
 * Binds doctor entries into rows of the load-more grouped list. A recycled row is reused when its
 * id matches this layout; otherwise a new row is inflated and its child views are cached in a
 * ViewHolder tag. Two flags set by the screen decide whether each row shows a checkbox that
 * mirrors the item's selection, and an action label chosen by the item's limit. Avatars load
 * through this adapter's own ImageLoaderManager. Missing name or specialty text falls back to
 * placeholder strings.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.RegistrationDoctor;

public class RegistrationDoctorListAdapter extends LoadMoreGroupedAdapter<RegistrationDoctor> {

    /**
     * When true, rows show a checkbox drawn from item.isSelected(). The flag is read at bind time,
     * so rows already drawn keep their old state until they are bound again.
     */
    private boolean showSelectStatus;
    /**
     * When true, rows show the action label, whose wording and background depend on getLimit().
     * Like the checkbox flag, it is read only when a row is bound.
     */
    private boolean showAction;
    private ImageLoaderManager imageLoaderManager = new ImageLoaderManager();

    public void setShowSelectStatus(boolean showSelectStatus) {
        this.showSelectStatus = showSelectStatus;
    }

    public void setShowAction(boolean showAction) {
        this.showAction = showAction;
    }

    public RegistrationDoctorListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(RegistrationDoctor item, View convertView, ViewGroup parent) {
        // A recycled view is reused only if its id is this layout's root id. No view, or a view
        // with any other id, gets a fresh inflation and a new holder stored as its tag, so the
        // getTag cast below finds this adapter's holder. Reuse depends on the inflated root
        // carrying that id.
        if (convertView == null || convertView.getId() != R.id.item_registration_doctor) {
            convertView = inflater.inflate(R.layout.item_registration_doctor, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvGoodAt = (TextView) convertView.findViewById(R.id.tvGoodAt);
            holder.imgSelectStatus = (ImageView) convertView.findViewById(R.id.imgSelectStatus);
            holder.tvAction = (TextView) convertView.findViewById(R.id.tvAction);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        imageLoaderManager.displayRemoteRoundAvatar(context, holder.imgAvatar, item.getHeadImg(), 30, false);
        // An empty value and the literal text "null" both count as missing, so a name of "null"
        // shows the empty-info placeholder instead of the word.
        holder.tvName.setText(!TextUtils.isEmpty(item.getName()) && !item.getName().equals("null") ? item.getName() : context.getString(R.string.text_consultant_info_empty));
        holder.tvTitle.setText(item.getTitle());
        // The specialty text follows the same empty-or-"null" rule, with its own good-at
        // placeholder.
        holder.tvGoodAt.setText(!TextUtils.isEmpty(item.getGoodAt()) && !item.getGoodAt().equals("null") ? item.getGoodAt() : context.getString(R.string.text_consultant_good_at_empty));
        // Both branches set visibility, so a recycled row never keeps a checkbox state left over
        // from its previous item.
        if (showSelectStatus) {
            holder.imgSelectStatus.setVisibility(View.VISIBLE);
            if (item.isSelected()) {
                holder.imgSelectStatus.setImageResource(R.drawable.icon_checkbox_on);
            } else {
                holder.imgSelectStatus.setImageResource(R.drawable.icon_checkbox_off);
            }
        } else {
            holder.imgSelectStatus.setVisibility(View.GONE);
        }
        if (showAction) {
            holder.tvAction.setVisibility(View.VISIBLE);
            // Any non-zero limit, negatives included, picks the green register label. Only exactly
            // 0 picks the orange scramble label.
            if (item.getLimit() != 0) {
                holder.tvAction.setBackgroundResource(R.drawable.bg_circle_corner_green);
                holder.tvAction.setText(R.string.text_goto_register_registration);
            } else {
                holder.tvAction.setBackgroundResource(R.drawable.bg_circle_corner_orange);
                holder.tvAction.setText(R.string.text_goto_scramble_registration);
            }
        } else {
            holder.tvAction.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the child views found once at inflation. It is stored as the row's tag so each rebind
     * skips the findViewById lookups.
     */
    private class ViewHolder {
        ImageView imgAvatar;
        TextView tvName;
        TextView tvTitle;
        TextView tvGoodAt;
        ImageView imgSelectStatus;
        TextView tvAction;
    }

}
