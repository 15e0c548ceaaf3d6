// Stand-in for the maxwin XListView library: what a pull to refresh and a load-more tap call.
package me.maxwin.view;

public interface IXListViewListener {
	void onRefresh();

	void onLoadMore();
}
