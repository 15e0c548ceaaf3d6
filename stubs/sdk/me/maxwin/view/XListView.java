// Stand-in for the maxwin XListView library: a ListView with pull-to-refresh at the top and a load-more footer.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Row 0 is the refresh header (hidden until a refresh runs), the last row the "查看更多" footer (shown while load is
 * enabled; tapping it calls onLoadMore). Pulling down past the top, or refresh(), calls onRefresh.
 */
public class XListView extends ListView {
	private final TextView headerText;
	private final TextView footerText;
	private final float pullDistance;
	private IXListViewListener listener;
	private boolean refreshEnabled = true;
	private boolean loadEnabled;
	private boolean refreshing;
	private boolean loading;
	private float downY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullDistance = 60 * context.getResources().getDisplayMetrics().density;
		LinearLayout header = new LinearLayout(context);
		headerText = newRowText(context, "正在刷新...");
		headerText.setVisibility(View.GONE);
		header.addView(headerText);
		addHeaderView(header, null, false);
		LinearLayout footer = new LinearLayout(context);
		footer.setTag("xlistview_footer");
		footerText = newRowText(context, "查看更多");
		footerText.setVisibility(View.GONE);
		footer.addView(footerText);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loadEnabled && !loading && listener != null) {
					loading = true;
					footerText.setText("正在加载...");
					listener.onLoadMore();
				}
			}
		});
		addFooterView(footer, null, false);
	}

	private static TextView newRowText(Context context, String text) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 20, 0, 20);
		view.setText(text);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return view;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnabled = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnabled = enable;
		footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** Runs a refresh as a pull down would. */
	public void refresh() {
		if (refreshEnabled && !refreshing && listener != null) {
			refreshing = true;
			headerText.setText("正在刷新...");
			headerText.setVisibility(View.VISIBLE);
			listener.onRefresh();
		}
	}

	public void stopRefresh() {
		refreshing = false;
		headerText.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		loading = false;
		footerText.setText("查看更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (refreshEnabled && !refreshing && getFirstVisiblePosition() == 0 && downY >= 0
					&& ev.getY() - downY > pullDistance) {
				headerText.setText("松开刷新数据");
				headerText.setVisibility(View.VISIBLE);
			}
			break;
		// Only a tap on the footer calls onLoadMore here. The library also starts loading when the
		// list is pulled up past its last row.
		case MotionEvent.ACTION_UP:
			boolean pulled = getFirstVisiblePosition() == 0 && downY >= 0 && ev.getY() - downY > pullDistance;
			downY = -1;
			if (pulled) {
				refresh();
			} else if (!refreshing) {
				headerText.setVisibility(View.GONE);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
