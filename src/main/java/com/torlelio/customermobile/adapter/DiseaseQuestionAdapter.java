/*
 * Adapter that turns DiseaseQuestion items into question cards, in groups added through addItems
 * or setData. getItemView reuses or inflates the card, fills every part from the item on each bind
 * and attaches new click handlers that capture that item. The three listener fields are read only
 * when a tap happens, so they may be set before or after the list is shown. A listener left null
 * makes its tap do nothing. loading is kept for callers and is never read while binding.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.DiseaseQuestion;
import com.torlelio.customermobile.util.ImageLoader2;

import java.util.List;

/**
 * Binds a question row: its disease tag (only when showTitle is on), title, optional banner, the
 * hot answer with its like count, or the reply prompt when no answer exists yet. Taps on the title,
 * the answer and the disease tag go to their own listeners.
 */
public class DiseaseQuestionAdapter extends LoadMoreGroupedAdapter<DiseaseQuestion> {

    /**
     * Receives the question whose title was tapped.
     */
    public interface OnQuestionClickListener {
        void onQuestionClick(DiseaseQuestion question);
    }

    /**
     * Receives the question whose answer area was tapped. That area is visible only when the
     * question has a hot answer.
     */
    public interface AnswerClickListener {
        void onAnswerClick(DiseaseQuestion question);
    }

    /**
     * Receives the question whose disease tag was tapped. With showTitle off the tag is gone, so
     * this is never called.
     */
    public interface OnDiseaseClickListener {
        void onDiseaseClick(DiseaseQuestion question);
    }

    private ImageLoader2 imageLoader = new ImageLoader2();
    private boolean loading = false;
    /**
     * Starts on, so the disease tag shows on every card until setShowTitle(false) is called.
     */
    private boolean showTitle = true;
    private OnQuestionClickListener onQuestionClickListener;
    private AnswerClickListener answerClickListener;
    private OnDiseaseClickListener onDiseaseClickListener;

    public DiseaseQuestionAdapter(Context context) {
        super(context);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setOnQuestionClickListener(OnQuestionClickListener onQuestionClickListener) {
        this.onQuestionClickListener = onQuestionClickListener;
    }

    public void setOnAnswerClickListener(AnswerClickListener answerClickListener) {
        this.answerClickListener = answerClickListener;
    }

    /**
     * Same as setOnAnswerClickListener; both write the one answerClickListener field.
     */
    public void setAnswerClickListener(AnswerClickListener answerClickListener) {
        setOnAnswerClickListener(answerClickListener);
    }

    public void setOnDiseaseClickListener(OnDiseaseClickListener onDiseaseClickListener) {
        this.onDiseaseClickListener = onDiseaseClickListener;
    }

    public void clearItems() {
        clear();
    }

    public void addItems(String title, List<DiseaseQuestion> items) {
        addGroup(title, items);
    }

    /**
     * Appends a group just like addItems; nothing already in the adapter is cleared.
     */
    public void setData(String title, List<DiseaseQuestion> items) {
        addGroup(title, items);
    }

    @Override
    public View getItemView(final DiseaseQuestion item, View view, ViewGroup parent) {
        ViewHolder holder;
        // Reuse happens only for a recycled view whose id is R.id.item_question_by_disease.
        // Otherwise a new card is inflated, and its nine child views are looked up once into the
        // holder stored as the tag.
        if (view != null && view.getId() == R.id.item_question_by_disease) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.item_question_by_disease, parent, false);
            holder = new ViewHolder();
            holder.tvDiseaseName = (TextView) view.findViewById(R.id.tvDiseaseName);
            holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            holder.imgBanner = (ImageView) view.findViewById(R.id.imgBanner);
            holder.tvDescription = (TextView) view.findViewById(R.id.tvDescription);
            holder.tvLoveCount = (TextView) view.findViewById(R.id.tvLoveCount);
            holder.layoutBanner = view.findViewById(R.id.layoutBanner);
            holder.layoutAnswer = view.findViewById(R.id.layoutAnswer);
            holder.layoutReply = view.findViewById(R.id.layoutReply);
            holder.layoutDisease = view.findViewById(R.id.layoutDisease);
            view.setTag(holder);
        }
        holder.tvDiseaseName.setText(item.getDiseaseName());
        holder.layoutDisease.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        holder.tvTitle.setText(item.getTitle());
        holder.tvDescription.setText(item.getAnswerContent());
        // TextUtils.isEmpty is true for null as well as for empty text, so a question without
        // answer text hides the description line completely.
        holder.tvDescription.setVisibility(TextUtils.isEmpty(item.getAnswerContent()) ? View.GONE : View.VISIBLE);
        // Example: a like count of 12 reads "12赞". A count of 0 hides the label instead of showing
        // "0赞".
        holder.tvLoveCount.setText(item.getLoveCount() + "赞");
        holder.tvLoveCount.setVisibility(item.getLoveCount() == 0 ? View.GONE : View.VISIBLE);
        // A hot answer id of 0 means no answer yet, so the reply prompt replaces the answer.
        holder.layoutReply.setVisibility(item.getHotAnswerId() == 0 ? View.VISIBLE : View.GONE);
        holder.layoutAnswer.setVisibility(item.getHotAnswerId() == 0 ? View.GONE : View.VISIBLE);
        // Without an image the banner is hidden and no load starts. Visibility is set in both
        // branches because the card may be recycled from one that had a banner.
        if (TextUtils.isEmpty(item.getImage())) {
            holder.layoutBanner.setVisibility(View.GONE);
        } else {
            holder.layoutBanner.setVisibility(View.VISIBLE);
            imageLoader.displayBannerImage(context, holder.imgBanner, item.getImage());
        }

        // New handlers are made on every bind, so a recycled card never reports the question it
        // showed before.
        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onQuestionClickListener != null) {
                    onQuestionClickListener.onQuestionClick(item);
                }
            }
        });
        holder.layoutAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answerClickListener != null) {
                    answerClickListener.onAnswerClick(item);
                }
            }
        });
        holder.layoutDisease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDiseaseClickListener != null) {
                    onDiseaseClickListener.onDiseaseClick(item);
                }
            }
        });
        return view;
    }

    private class ViewHolder {
        TextView tvDiseaseName;
        TextView tvTitle;
        ImageView imgBanner;
        TextView tvDescription;
        TextView tvLoveCount;
        View layoutBanner;
        View layoutAnswer;
        View layoutReply;
        View layoutDisease;
    }
}
