/*
 * Builds each row of a grouped, load-more list of member cards. It inflates or reuses the row
 * layout, fills the name, time-limit and body texts, and then shows either a price or a status
 * label, chosen by flags. The flags and the recharge listener are read every time a row is bound,
 * so they should be set before the list is shown. The card body is then rebuilt line by line into
 * a spanned string. A green visit-count sentence can follow the second raw line, and a tappable
 * insurance note can follow the line the card names, which opens an in-app browser page.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.model.MemberCard;

public class MemberCardListAdapter extends LoadMoreGroupedAdapter<MemberCard> {

    public void setOnRechargeClickListener(OnRechargeClickListener onRechargeClickListener) {
        this.onRechargeClickListener = onRechargeClickListener;
    }

    private OnRechargeClickListener onRechargeClickListener;

    /**
     * Receives the card of the row whose recharge label was tapped.
     */
    public interface OnRechargeClickListener {
        void onRechargeClickListener(MemberCard card);
    }

    /**
     * Checked before showStatus, so when both flags are true the label shows the price and the
     * status branch never runs.
     */
    private boolean showPrice;

    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }

    /**
     * Only used when showPrice is false; if both flags are false, tvStatus is not written during
     * binding.
     */
    private boolean showStatus;

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }

    private boolean showRecharge;

    public void setShowRecharge(boolean showRecharge) {
        this.showRecharge = showRecharge;
    }

    /**
     * Controls both the insertion of the visit-count sentence after raw line index 1 and the green
     * span over it.
     */
    private boolean showAccessCount;

    public void setShowAccessCount(boolean showAccessCount) {
        this.showAccessCount = showAccessCount;
    }

    /**
     * Only controls the tappable span; the note text itself is inserted whenever a line index
     * matches the card's insurance position.
     */
    private boolean showInsuranceIntro;

    public void setShowInsuranceIntro(boolean showInsuranceIntro) {
        this.showInsuranceIntro = showInsuranceIntro;
    }

    public MemberCardListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(final MemberCard item, View view, ViewGroup parent) {

        ViewHolder holder;
        // The id check accepts only a recycled view that was inflated from this row layout, so its
        // tag is known to be a ViewHolder.
        if (view != null && view.getId() == R.id.item_member_card) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.item_member_card, parent, false);
            holder = new ViewHolder();
            holder.tvCardName = (TextView) view.findViewById(R.id.tvCardName);
            holder.tvCardLimit = (TextView) view.findViewById(R.id.tvCardLimit);
            holder.tvCardInfo = (TextView) view.findViewById(R.id.tvCardInfo);
            holder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            holder.tvRecharge = (TextView) view.findViewById(R.id.tvRecharge);
            view.setTag(holder);
        }
        // An empty name falls back to the title; the same fallback pattern picks time over
        // timeLimit on the next lines.
        holder.tvCardName.setText(TextUtils.isEmpty(item.getName()) ? item.getTitle() : item.getName());
        holder.tvCardInfo.setText(item.getBody());
        holder.tvCardLimit.setText(String.format(context.getString(R.string.text_item_member_card_limit), TextUtils.isEmpty(item.getTime()) ? item.getTimeLimit() : item.getTime()));
        if (showPrice) {
            holder.tvStatus.setText("¥" + item.getPrice());
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.green));
        } else if (showStatus) {
            // Status 1 is shown as expired and 2 as invalid, both greyed; any other value counts
            // as valid and is shown in green.
            if (item.getStatus() == 1) {
                holder.tvStatus.setText(R.string.text_member_card_status_expired);
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.black_fifty));
            } else if (item.getStatus() == 2) {
                holder.tvStatus.setText(R.string.text_member_card_status_invalid);
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.black_fifty));
            } else {
                holder.tvStatus.setText(R.string.text_member_card_status_valid);
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.green));
            }
        }
        // Visibility is set in both branches, so a reused row does not keep the previous card's
        // state.
        if (showRecharge) {
            holder.tvRecharge.setVisibility(View.VISIBLE);
        } else {
            holder.tvRecharge.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind, so a reused row reports its current card
        // rather than the one it showed before.
        holder.tvRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRechargeClickListener.onRechargeClickListener(item);
            }
        });
        SpannableString ss;
        // If anything inside throws, for example splitting a null body, the row keeps the plain
        // body text set earlier.
        try {
            String[] cardIntro = item.getBody().split("\n");
            StringBuffer cardIntroBuffer = new StringBuffer();
            // Offsets into the rebuilt text where the inserted pieces start; insuranceIndex stays
            // 0 when no note was inserted.
            int accessCountIndex = 0, insuranceIndex = 0;
            for (int i = 0; i < cardIntro.length; i++) {
                // Empty lines add nothing, not even a newline, but they still count toward i. For
                // example, "a\n\nb" becomes "a\nb", and because raw index 1 is empty no
                // visit-count sentence is added.
                if (!TextUtils.isEmpty(cardIntro[i])) {
                    cardIntroBuffer.append(cardIntro[i]);
                    if (showAccessCount && i == 1) {
                        accessCountIndex = cardIntroBuffer.toString().length();
                        cardIntroBuffer.append(String.format(context.getString(R.string.text_member_card_valid_num), item.getVisitNum()));
                    }
                    // The insurance position is 1-based, so position 2 matches raw index 1 and the
                    // note follows the visit-count sentence on that line. A position of 0 or less
                    // never matches.
                    if (i == item.getInsurancePosition() - 1) {
                        insuranceIndex = cardIntroBuffer.toString().length();
                        cardIntroBuffer.append(context.getString(R.string.text_insurance_introduction));
                    }
                    // Each kept line gets a newline unless it is the raw last line.
                    if (i != (cardIntro.length - 1)) {
                        cardIntroBuffer.append("\n");
                    }
                }
            }
            ss = new SpannableString(cardIntroBuffer.toString());
            if (showAccessCount) {
                // The span's click does nothing and only colors the sentence. Its end is found by
                // formatting the sentence again to get its length.
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(context.getResources().getColor(R.color.green));
                        ds.setUnderlineText(false); //去掉下划线
                    }

                    @Override
                    public void onClick(View widget) {
                    }
                }, accessCountIndex, accessCountIndex + String.format(context.getString(R.string.text_member_card_valid_num), item.getVisitNum()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (showInsuranceIntro) {
                // Checking for 0 works as a "not inserted" test, because a real offset is always
                // the length of at least one non-empty line.
                if (insuranceIndex != 0) {
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(context.getResources().getColor(R.color.blue));
                            ds.setUnderlineText(false); //去掉下划线
                        }

                        @Override
                        public void onClick(View widget) {
                            WebBrowserActivity_.intent(context).title(context.getString(R.string.title_member_card_faq)).url("http://resource.clinic.example/h5/insurance.html").start();
                        }
                    }, insuranceIndex, insuranceIndex + context.getString(R.string.text_insurance_introduction).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // A transparent highlight stops the tapped span from showing a pressed background.
            holder.tvCardInfo.setHighlightColor(0);
            holder.tvCardInfo.setText(ss);
            // ClickableSpan onClick fires only when the TextView uses LinkMovementMethod.
            holder.tvCardInfo.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception ex) {

        }
        return view;
    }

    /**
     * Cached in the row's tag, so a reused row skips the findViewById lookups.
     */
    private class ViewHolder {
        TextView tvCardName;
        TextView tvCardLimit;
        TextView tvCardInfo;
        TextView tvStatus;
        TextView tvRecharge;
    }
}
