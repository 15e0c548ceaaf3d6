/*
 * Handles the what-1 message from CommentLoadThread2 on the looper of the thread that created it:
 * it dismisses the loading dialog, appends the parsed page to the fragment's items for a code-200
 * reply, and toasts the server's msg for any other code.
 */
package com.eldeno.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.Toast;

import com.eldeno.adapter.CarCommentAdapter;

import org.json.JSONException;
import org.json.JSONObject;

class CommentHandler extends Handler {
	final CommentFragment owner;
	
	CommentHandler(CommentFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			JSONObject response = (JSONObject) msg.obj;
			owner.dismissLoadingDialog();
			if (response != null) {
				try {
					if (response.getInt("code") == 200) {
						String json = response.toString();
						owner.results = owner.parseComments(json);
						owner.items.addAll(owner.results);
						CarCommentAdapter adapter = new CarCommentAdapter(owner
								.getActivity(), owner.items);
						// A pageText ending in 0, as after a refresh, installs a new
						// CarCommentAdapter over items; later pages notify the existing wrapped
						// adapter, and the adapter built above is then unused.
						if (owner.pageText.endsWith("0")) {
							owner.listView.setAdapter(adapter);
						} else {
							((BaseAdapter) ((HeaderViewListAdapter) owner.listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
						}
					} else {
						Toast.makeText(owner.appContext,
								response.getString("msg"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				System.out.println("对象null");
			}
			// Runs for every what-1 message, including null replies and caught parse errors, so
			// the pull spinners always stop.
			owner.stopListLoading();
			break;
		}
	}
}
