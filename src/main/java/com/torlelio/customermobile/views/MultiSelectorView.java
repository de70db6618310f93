/*
 * A filter bar: a row of equal-width titles across the top, each owning a drop-down list panel
 * stacked below the bar in the same FrameLayout. addTitles builds the titles and panels and queues
 * each panel's ListViews. addAdapters must then be called once per queued list, in title order and
 * left to right, because each call takes the first list in the queue. Tapping a title shows its
 * panel and turns the title green, and tapping it again slides the panel up and hides it. Only one
 * panel shows at a time, tracked by state and currentPos.
 */
package com.torlelio.customermobile.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类筛选自定义View<br>
 * 1.继承FrameLayout<br>
 * 2.分类列表有Item的单列和双列<br>
 */
public class MultiSelectorView extends FrameLayout {
	/** 状态：已收起 */
	private static final int STATE_CLOSE = 0;
	/** 状态：已展开 */
	private static final int STATE_OPEN = 1;

	/** 当前状态 */
	private int state = STATE_CLOSE;
	/**
	 * 顶部区域高度
	 */
	private int headerHeight = 0;
	/**
	 * 往下指示图片
	 */
	private int downDrawable;
	/**
	 * 往上指示图片
	 */
	private int upDrawable;
	/** 标题布局 与数据源对应 */
	private LinearLayout mHeaderView;

	/** 当前展开位置 */
	private int currentPos = 0;
	/** 各项的内容视图 */
	private List<View> contentViews = new ArrayList<View>();
	/** 待设置Adapter的列表视图 */
	private List<ListView> mListViews = new ArrayList<ListView>();
	/** Adapter集合 与ListView对应 */
	private List<BaseAdapter> adapters = new ArrayList<BaseAdapter>();
	/** 视图打气器 */
	private LayoutInflater mInflater;

	public MultiSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public MultiSelectorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	/**
	 * Header height and the up and down drawables are read by styleable index 0, 1 and 2, so the
	 * declared attribute order must match. headerHeight has to be set before initHeader sizes the
	 * bar.
	 */
	void init(AttributeSet attrs) {

		mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.MultiSelectorView);

		headerHeight = a.getDimensionPixelSize(0, headerHeight);

		upDrawable = a.getResourceId(1, 0);
		downDrawable = a.getResourceId(2, 0);
		// 创建标题布局
		initHeader();
	}

	/**
	 * 创建标题布局
	 * */
	private void initHeader() {
		mHeaderView = new LinearLayout(getContext());
		mHeaderView.setOrientation(LinearLayout.HORIZONTAL);
		mHeaderView.setGravity(Gravity.CENTER_VERTICAL);
		mHeaderView.setBackgroundColor(getResources().getColor(R.color.white));
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				headerHeight);
		// The header is the first child, and each panel added later gets a top margin of
		// headerHeight so it starts just under the bar.
		addView(mHeaderView, params);
	}

	/**
	 * 默认都是添加一个框到末尾，所以不能顺序添加
	 * 
	 * @param multiItems 标题项
	 */
	public void addTitles(List<MultiItem> multiItems) {
		if (multiItems == null || multiItems.isEmpty()) {
			return;
		}
		int count = multiItems.size();
		for (int i = 0; i < count; i++) {
			MultiItem item = multiItems.get(i);
			// A 1dp gray divider, two thirds of the header height tall, goes between titles but
			// not before the first one.
			if (i != 0) {
				View line = new View(getContext());
				line.setBackgroundColor(getResources().getColor(R.color.gray));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DisplayUtil.dipToPixels(getContext(), 1F), headerHeight
								* 2 / 3);
				mHeaderView.addView(line, params);
			}
			// Each title is tagged with its index i, which is also its panel's index in
			// contentViews, so title i opens panel i.
			addTitle(item.title, i);
			LayoutParams params = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			params.topMargin = headerHeight;
			ViewGroup layout = null;
			// Any columNumber other than 1 uses the two-list layout, whose children are cast to
			// ListView and queued left to right.
			if (item.columNumber == 1) {
				layout = (ViewGroup) mInflater.inflate(R.layout.layout_one_listview,
						this, false);
				mListViews.add((ListView)layout);
			} else {
				layout = (ViewGroup) mInflater.inflate(R.layout.layout_two_listview,
						this, false);
				for(int j = 0;j<layout.getChildCount();j++){
					mListViews.add((ListView)layout.getChildAt(j));
				}
			}
			layout.setVisibility(View.GONE);
			contentViews.add(layout);
			addView(layout, params);
		}
	}

	/**
	 * 直接给ListView添加Adpter，与addTitles不能同顺序使用，需要对接
	 * */
	public void addAdapters(BaseAdapter adapter) {
		// Gives the adapter to the oldest queued ListView and drops that list from the queue, and
		// does nothing once the queue is empty. For items with 1 and then 2 columns, three calls
		// fill the single list, then the left and right lists of the second panel.
		if (mListViews.size() > 0) {
			// 为ListView添加Adapter
			mListViews.get(0).setAdapter(adapter);
			mListViews.remove(0);
		}
	}

	/**
	 * 添加分类标题
	 * **/
	private void addTitle(String name, int position) {
		TextView mTextview = new TextView(getContext());
		mTextview.setBackgroundResource(R.drawable.sel_cell_bg);
		mTextview.setText(name);
		mTextview.setTextColor(getResources().getColor(R.color.gray));
		mTextview.setGravity(Gravity.CENTER);
		mTextview.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				downDrawable, 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				0, LayoutParams.FILL_PARENT);
		// Zero width with weight 1 splits the header width equally among the titles.
		params.weight = 1F;
		mHeaderView.addView(mTextview, params);
		mTextview.setTag(position);
		mTextview.setOnClickListener(titleClick);
	}

	private void showViews(int position) {
		// An out-of-range position leaves every panel as it was; otherwise only the chosen panel
		// is made visible.
		if (position < contentViews.size()) {
			int size = contentViews.size();
			for (int i = 0; i < size; i++) {
				View v = contentViews.get(i);
				if (i == position) {
					v.setVisibility(View.VISIBLE);
				} else {
					v.setVisibility(View.GONE);
				}
			}
		}
	}

	private void animation(boolean isIn) {

		// Slides vertically by the panel's own height: coming in runs from -1 (above) to 0, going
		// out runs from 0 to -1.
		TranslateAnimation ta = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F,
				Animation.RELATIVE_TO_SELF, (isIn ? -1F : 0F),
				Animation.RELATIVE_TO_SELF, (isIn ? 0F : -1F));
		ta.setDuration(300L);
		// Animates the panel at currentPos, so currentPos must already point at the intended
		// panel.
		contentViews.get(currentPos).startAnimation(ta);
	}

	/** 关闭列表框 */
	public void close() {
		// State is set before the slide-out, so onAnimationEnd can tell whether the panel was
		// reopened while it was moving.
		state = STATE_CLOSE;
		setTitleColor(currentPos, R.color.gray);
		animation(false);
		// The view is hidden once the slide-out has finished, unless it was reopened meanwhile.
		final View v = contentViews.get(currentPos);
		// getAnimation returns the slide-out just started by animation(false), so the listener
		// attaches to that run.
		v.getAnimation().setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (state == STATE_CLOSE) {
					v.setVisibility(View.GONE);
				}
			}
		});
	}

	private void setTitleColor(int position, int colorRes) {
		// Divider views carry no tag, so only a title can match the Integer tag.
		View title = mHeaderView.findViewWithTag(position);
		if (title instanceof TextView) {
			((TextView) title).setTextColor(getResources().getColor(colorRes));
		}
	}
	
	/** 打开列表框 */
	public void open() {
		// Only installs the background listener that closes an open panel on a tap, and shows no
		// panel itself.
		setOnClickListener(backgroundClick);
	}
	
	private View.OnClickListener titleClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() != null && v.getTag() instanceof Integer
					&& v instanceof TextView) {
				int position = (Integer) v.getTag();
				TextView tv = (TextView) v;
				// Clicking the open title closes it; clicking another title switches the open list.
				if (state == STATE_OPEN && position == currentPos) {
					close();
				} else {
					// When switching from another open title, that title goes back to gray before
					// the new one turns green, and the panels swap without animation.
					if (state == STATE_OPEN) {
						setTitleColor(currentPos, R.color.gray);
					}
					state = STATE_OPEN;
					tv.setTextColor(getResources().getColor(R.color.green));
					showViews(position);
					currentPos = position;
				}
			}
		}
	};
	
	/**
	 * 背景点击事件
	 * */
	private View.OnClickListener backgroundClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// close resets the state to closed.
			if(state == STATE_OPEN){
				close();
			}
		}
	};
	
	/**
	 * One title's settings: its text, and whether its panel holds one list (1) or two (any other
	 * value).
	 */
	public static class MultiItem{
		/** 列表的列数  1 单列  2双列  默认为单列*/
		public int columNumber = 1;
		/** 标题  默认为空文本*/
		public String title = "";
	}
}
