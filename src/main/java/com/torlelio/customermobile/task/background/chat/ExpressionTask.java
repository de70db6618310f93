/*
 * Builds the emoji panel once the views are bound. init slices the fixed EXPRESSIONS array into
 * GridView pages and gives them to the ViewPager through an adapter that reuses the same page
 * views. It also adds one dot per page to the index strip. A page change recolors the dots through
 * renderPageIndex. A tap on a grid cell inserts that cell's string into etSendMessage. Every page
 * view is kept in one list for as long as the pager adapter lives.
 */
package com.torlelio.customermobile.task.background.chat;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

/**
 * 表情面板：把表情分页放进 viewPager，页码圆点放进 layoutExpressionPageIndex，
 * 点击表情时插入到输入框的光标处。表情是 Unicode 字符，消息里按原文发送。
 */
@EBean
public class ExpressionTask {
    /**
     * Seven columns with 21 items per page gives three full rows on each page.
     */
    private static final int COLUMNS = 7;
    private static final int PAGE_SIZE = 21;
    private static final String[] EXPRESSIONS = {
            "\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE03", "\uD83D\uDE04", "\uD83D\uDE05", "\uD83D\uDE06",
            "\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0B", "\uD83D\uDE0D", "\uD83D\uDE0E", "\uD83D\uDE0F", "\uD83D\uDE12",
            "\uD83D\uDE13", "\uD83D\uDE14", "\uD83D\uDE15", "\uD83D\uDE18", "\uD83D\uDE1A", "\uD83D\uDE1C", "\uD83D\uDE1D",
            "\uD83D\uDE1E", "\uD83D\uDE20", "\uD83D\uDE21", "\uD83D\uDE22", "\uD83D\uDE23", "\uD83D\uDE24", "\uD83D\uDE25",
            "\uD83D\uDE28", "\uD83D\uDE29", "\uD83D\uDE2A", "\uD83D\uDE2B", "\uD83D\uDE2D", "\uD83D\uDE30", "\uD83D\uDE31",
            "\uD83D\uDE32", "\uD83D\uDE33", "\uD83D\uDE35", "\uD83D\uDE37", "\uD83D\uDC4D", "\uD83D\uDC4E", "\uD83D\uDC4F",
            "\uD83D\uDE4F", "\uD83D\uDCAA", "\u270C", "\uD83D\uDC4C", "\u2764", "\uD83D\uDC94", "\uD83C\uDF39",
            "\uD83C\uDF89", "\u2600", "\uD83C\uDF19", "\u2615", "\uD83C\uDF7A", "\uD83D\uDC8A", "\uD83C\uDFE5", "\uD83D\uDE91"
    };

    @RootContext
    protected Context context;

    @ViewById
    protected ViewPager viewPager;

    @ViewById
    protected LinearLayout layoutExpressionPageIndex;

    @ViewById
    protected LinearLayout layoutExpression;

    @ViewById
    protected EditText etSendMessage;

    @AfterViews
    void init() {
        final List<View> pages = new ArrayList<View>();
        // The array holds 57 entries, so the loop runs for start 0, 21 and 42. On the last pass
        // end is clipped to 57, giving pages of 21, 21 and 15 items.
        for (int start = 0; start < EXPRESSIONS.length; start += PAGE_SIZE) {
            int end = Math.min(start + PAGE_SIZE, EXPRESSIONS.length);
            // Each page keeps its own slice of the array for both its grid adapter and its click
            // listener.
            pages.add(createPage(Arrays.asList(EXPRESSIONS).subList(start, end)));
        }

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is returned as its own key, so the match is by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same view object from pages is added every time. destroyItem only detaches
                // it while the list still holds it, so showing a page again reuses it instead of
                // rebuilding it.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                renderPageIndex(position);
            }
        });

        // Cleared first so that running init again cannot leave extra dots beyond one per page.
        layoutExpressionPageIndex.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels, so each dot gets 6 px on either side.
            params.leftMargin = params.rightMargin = 6;
            layoutExpressionPageIndex.addView(dot, params);
        }
        // Must run after the dots are added, because renderPageIndex only colors existing
        // children. Page 0 is shown first, so its dot starts highlighted.
        renderPageIndex(0);
    }

    private View createPage(final List<String> expressions) {
        GridView gridView = new GridView(context);
        gridView.setNumColumns(COLUMNS);
        gridView.setGravity(Gravity.CENTER);
        // simple_list_item_1 has a TextView as its root, which the cast in getView relies on.
        gridView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, expressions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setGravity(Gravity.CENTER);
                return textView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getSelectionStart gives -1 when the field has no cursor; clamping to 0 then
                // inserts at the start of the text.
                int cursor = Math.max(etSendMessage.getSelectionStart(), 0);
                // expressions is this page's slice, so position counts within the page; for
                // example, position 0 on the second page is EXPRESSIONS[21].
                etSendMessage.getText().insert(cursor, expressions.get(position));
            }
        });
        return gridView;
    }

    private void renderPageIndex(int current) {
        // Exactly one dot, the one at current, gets the highlight image. All others are reset,
        // which also clears the previous page's dot.
        for (int i = 0; i < layoutExpressionPageIndex.getChildCount(); i++) {
            ((ImageView) layoutExpressionPageIndex.getChildAt(i)).setImageResource(
                    i == current ? R.drawable.icon_banner_tag_highlight : R.drawable.icon_banner_tag_normal);
        }
    }
}
