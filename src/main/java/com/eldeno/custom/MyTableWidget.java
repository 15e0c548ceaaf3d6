/*
 * Builds a horizontal bar of equal-width tabs, each a FrameLayout holding a centered label and a
 * hidden red dot in its top-right corner. Labels come from the bottom_labels styled attribute when
 * it is given, otherwise from the five defaults. tabs and indicators are filled in parallel, so
 * one position addresses both. A click recolors the labels and then tells the listener the
 * position.
 */
package com.eldeno.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldeno.the_car.StyleableIds;

/**
 * 底部五个标签(首页, 优惠, 资讯, 附近, 我的),带未读红点
 *
 */
public class MyTableWidget extends LinearLayout {

	private static final CharSequence[] LABELS = { "首页", "优惠", "资讯", "附近", "我的" };
	private static final int COLOR_NORMAL = Color.rgb(102, 102, 102);
	private static final int COLOR_SELECTED = Color.rgb(30, 144, 255);

	private TextView[] tabs;
	private View[] indicators;
	private OnTabSelectedListener onTabSelectedListener;

	public MyTableWidget(Context context) {
		this(context, null);
	}

	/**
	 * attrs is null when the widget is built in code, which skips the styled lookup and uses the
	 * defaults.
	 */
	public MyTableWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		CharSequence[] labels = null;
		if (attrs != null) {
			TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.TabWidget);
			labels = attributes.getTextArray(StyleableIds.TabWidget_bottom_labels);
			attributes.recycle();
		}
		if (labels == null) {
			labels = LABELS;
		}
		init(context, labels);
	}

	private void init(Context context, CharSequence[] labels) {
		setOrientation(HORIZONTAL);
		float density = getResources().getDisplayMetrics().density;
		// The dot is 8dp converted to pixels; at density 2 it is 16 px, placed 8 px below the top
		// and 32 px from the right edge.
		int dot = (int) (8 * density);
		tabs = new TextView[labels.length];
		indicators = new View[labels.length];
		for (int i = 0; i < labels.length; i++) {
			FrameLayout tab = new FrameLayout(context);
			TextView label = new TextView(context);
			label.setText(labels[i]);
			label.setGravity(Gravity.CENTER);
			label.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
			tab.addView(label, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			View indicator = new View(context);
			GradientDrawable red = new GradientDrawable();
			red.setShape(GradientDrawable.OVAL);
			red.setColor(Color.RED);
			indicator.setBackgroundDrawable(red);
			indicator.setVisibility(View.GONE);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dot, dot, Gravity.TOP | Gravity.RIGHT);
			lp.setMargins(0, dot / 2, dot * 2, 0);
			tab.addView(indicator, lp);
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(getContext(), index);
					if (onTabSelectedListener != null) {
						onTabSelectedListener.onTabSelected(index);
					}
				}
			});
			// Zero width with weight 1 splits the bar evenly among all tabs.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			tabs[i] = label;
			indicators[i] = indicator;
		}
		// The first tab starts highlighted without notifying any listener.
		selectTab(context, 0);
	}

	/** 只改变标签的选中样式 */
	public void selectTab(Context context, int index) {
		for (int i = 0; i < tabs.length; i++) {
			// An index outside the tab range leaves every label in the normal color.
			tabs[i].setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	/** 显示或隐藏标签上的红点 */
	public void setIndicatorVisible(Context context, int index, boolean visible) {
		// index must lie within the tab count, or the array access throws.
		indicators[index].setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setOnTabSelectedListener(OnTabSelectedListener listener) {
		onTabSelectedListener = listener;
	}
}
