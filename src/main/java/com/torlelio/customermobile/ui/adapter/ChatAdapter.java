/*
 * Multi-type chat adapter. The constructor maps each item type to a layout. convert fills text
 * bubbles directly, sends card types through bindCard, and wires the send and human service
 * buttons on the input row. Every tap is forwarded to a single OnChatItemClickListener set from
 * outside. Until that listener is set, taps on rows and buttons do nothing, except that Send still
 * hides the keyboard.
 */
package com.torlelio.customermobile.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.SiriChatBean;
import com.torlelio.customermobile.bean.SiriChatResultBean;

import java.util.List;

/**
 * Chat of the AI voice assistant. Item types as AiVoiceActivity sets them: 0 the user's sentence,
 * 1 and 5 the assistant's text, 2 doctors and 3 hospitals (each with a "more" link), 4 diseases,
 * 6 the box for typing a question and the human service link.
 */
public class ChatAdapter extends BaseMultiItemQuickAdapter<SiriChatBean, BaseViewHolder> {

    /**
     * Receives every tap the adapter handles; the adapter only forwards them and leaves the action
     * to the screen.
     */
    public interface OnChatItemClickListener {
        void onSendText(String text);

        void onHospitalClick(SiriChatResultBean.SiriChatResultListItemBean item);

        void onDoctorClick(SiriChatResultBean.SiriChatResultListItemBean item);

        void onMoreHospitalClick(SiriChatResultBean.SiriChatResultAnswerBean answerBean);

        void onMoreDoctorClick(SiriChatResultBean.SiriChatResultAnswerBean answerBean);

        /**
         * Gets only the disease's id, while doctor and hospital taps get the whole list item.
         */
        void onDiseaseClick(int hcId);

        void onHumanServiceClick();
    }

    private LayoutInflater inflater;

    /**
     * Used only to hide the soft keyboard when Send is tapped.
     */
    private InputMethodManager imm;

    private OnChatItemClickListener onChatItemClickListener;

    public ChatAdapter(LayoutInflater inflater, InputMethodManager imm, List<SiriChatBean> data) {
        super(data);
        this.inflater = inflater;
        this.imm = imm;
        // Types 1 and 5 share the assistant layout, and 2, 3 and 4 share the card layout. convert
        // and bindCard tell them apart by item type.
        addItemType(0, R.layout.item_chat_user);
        addItemType(1, R.layout.item_chat_assistant);
        addItemType(5, R.layout.item_chat_assistant);
        addItemType(2, R.layout.item_chat_card);
        addItemType(3, R.layout.item_chat_card);
        addItemType(4, R.layout.item_chat_card);
        addItemType(6, R.layout.item_chat_input);
    }

    public void setOnChatItemClickListener(OnChatItemClickListener onChatItemClickListener) {
        this.onChatItemClickListener = onChatItemClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SiriChatBean item) {
        switch (item.getItemType()) {
            case 0:
            case 1:
            case 5:
                helper.setText(R.id.tvChat, item.getChat());
                break;
            case 2:
            case 3:
            case 4:
                bindCard(helper, item);
                break;
            case 6:
                // The input row's listeners are set again each time the row is bound, replacing
                // whatever a recycled view carried.
                final EditText edText = helper.getView(R.id.edChat);
                helper.getView(R.id.tvSend).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The keyboard is hidden first, even when no listener is set.
                        imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);
                        if (onChatItemClickListener != null) {
                            // The text is trimmed and passed even when empty, so three spaces
                            // arrive as an empty string.
                            onChatItemClickListener.onSendText(edText.getText().toString().trim());
                        }
                    }
                });
                helper.getView(R.id.tvHumanService).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChatItemClickListener != null) {
                            onChatItemClickListener.onHumanServiceClick();
                        }
                    }
                });
                break;
        }
    }

    /** One row per listed doctor, hospital or disease, then the "more" link. */
    private void bindCard(BaseViewHolder helper, final SiriChatBean item) {
        // answer may be null or have no list. The card then shows no rows but still binds the more
        // link.
        final SiriChatResultBean.SiriChatResultAnswerBean answer = item.getAnswerBean();
        LinearLayout layoutList = helper.getView(R.id.layoutCardList);
        // Rows of a recycled card are cleared first; otherwise rows from an earlier item would
        // stay above the new ones.
        layoutList.removeAllViews();
        if (answer != null && answer.getList() != null) {
            for (final SiriChatResultBean.SiriChatResultListItemBean listItem : answer.getList()) {
                // Inflated against layoutList with attach false so the row takes its layout params
                // from that parent; it is then added explicitly below.
                TextView row = (TextView) inflater.inflate(R.layout.item_chat_card_row, layoutList, false);
                row.setText(listItem.getName());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChatItemClickListener == null) {
                            return;
                        }
                        // Routing uses the item's type: 2 sends the doctor, 3 sends the hospital,
                        // and any other type (4 here) sends just the disease id.
                        if (item.getItemType() == 2) {
                            onChatItemClickListener.onDoctorClick(listItem);
                        } else if (item.getItemType() == 3) {
                            onChatItemClickListener.onHospitalClick(listItem);
                        } else {
                            onChatItemClickListener.onDiseaseClick(listItem.getId());
                        }
                    }
                });
                layoutList.addView(row);
            }
        }
        // The link is visible for doctor and hospital cards and gone for disease cards (type 4).
        helper.setGone(R.id.tvMore, item.getItemType() != 4);
        helper.getView(R.id.tvMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChatItemClickListener == null) {
                    return;
                }
                // Type 2 asks for more doctors. Any other type asks for more hospitals, which in
                // practice means 3, since type 4 hides the link.
                if (item.getItemType() == 2) {
                    onChatItemClickListener.onMoreDoctorClick(answer);
                } else {
                    onChatItemClickListener.onMoreHospitalClick(answer);
                }
            }
        });
    }
}
