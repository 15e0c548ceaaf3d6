/*
 * Adapter for saved violation-query entries, where each row shows a plate, cjh and fdjh with edit
 * and delete buttons. Delete runs in this order: DeleteClickListener stores cqId and vehicleId on
 * this adapter, showDeleteDialog asks for confirmation, ConfirmDeleteListener calls startQuery,
 * RequestThread sends the request off the UI thread, and ResultHandler reports the reply. These
 * listeners and the thread share state through this adapter's package fields rather than through
 * parameters.
 */
package com.eldeno.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldeno.the_car.R;
import com.eldeno.api.ApiClient;
import com.eldeno.model.DataRecord;

import java.util.ArrayList;

import org.json.JSONObject;

public class ViolationAdapter extends BaseAdapter {
	Context context;
	ArrayList items;
	DataRecord currentItem;
	ApiClient requester = new ApiClient();
	JSONObject response;
	/**
	 * Set by the most recent delete click and read only when RequestThread runs.
	 */
	public String cqId, vehicleId;
	/**
	 * Replaced with a new ResultHandler on each getView call; it is created on the thread running
	 * getView, so replies are handled there.
	 */
	Handler handler;

	/* ViolationAdapter 模板的构造 */
	public ViolationAdapter(Context context, ArrayList items) {
		super();
		this.context = context;
		this.items = items;
	}

	/* 删除记录的确认弹框 */
	protected void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("是否删除该条信息");
		builder.setTitle("提示");
		// The positive slot carries the cancel label and the negative slot the confirm label, so
		// confirming goes to ConfirmDeleteListener.
		builder.setPositiveButton("取消", new CancelClickListener(this, builder));
		builder.setNegativeButton("确认", new ConfirmDeleteListener(this));
		builder.create().show();
	}

	/* 启动删除线程 */
	public void startQuery() {
		RequestThread queryThread = new RequestThread(this);
		queryThread.start();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int i) {
		return items.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(final int position, View view, ViewGroup viewgroup) {
		/* 新建控件持有者 */
		ViolationViewHolder violationViewHolder = new ViolationViewHolder(this);
		currentItem = (DataRecord) items.get(position);
		LayoutInflater inflater = LayoutInflater.from(context);
		// A new row is inflated every time, and the recycled view argument is discarded.
		view = inflater.inflate(R.layout.csy_activitr_wzcx_list, null);

		/* 获取相应的控件 */
		violationViewHolder.plateView = (TextView) view
				.findViewById(R.id.wzcx_chepai);
		violationViewHolder.cjhView = (TextView) view
				.findViewById(R.id.query_cjh);
		violationViewHolder.fdjhView = (TextView) view
				.findViewById(R.id.query_fdjh);
		violationViewHolder.updateView = (TextView) view
				.findViewById(R.id.tv_updata);
		violationViewHolder.deleteView = (LinearLayout) view
				.findViewById(R.id.cay_wzcx_sc);

		/* 添加相应的文本 */
		violationViewHolder.plateView.setText(currentItem.getThumbnailUrl2());
		violationViewHolder.cjhView.setText(currentItem.getBannerUrl2());
		violationViewHolder.fdjhView.setText(currentItem.getLinkUrl2());
		view.setTag(violationViewHolder);

		/* 对Delete按钮添加监听事件 */
		violationViewHolder.deleteView
				.setOnClickListener(new DeleteClickListener(this, position));

		/* 对Update按钮添加监听事件 */
		violationViewHolder.updateView
				.setOnClickListener(new UpdateClickListener(this, position));

		/* 结果处理器 */
		handler = new ResultHandler(this);

		/* 获取items中当前DataRecord的信息 */
		currentItem = (DataRecord) items.get(position);

		return view;
	}
}
