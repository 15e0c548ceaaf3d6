/*
 * Handles results posted with a JSONObject in msg.obj, running on the Looper of the thread that
 * created it. Code 1 parses comment JSON into resultList and binds it to joinListView through a
 * new CarCommentAdapter. Code 2 checks a rating submission; on code 200 it shows the server's msg
 * and reloads through the static startLoading. In both cases a null object is reported to the user
 * as a network error toast.
 */
package com.eldeno.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldeno.adapter.CarCommentAdapter;

import org.json.JSONException;
import org.json.JSONObject;

class CommentMessageHandler extends Handler {
    final CarWashDetailFragment fragment;

    CommentMessageHandler(CarWashDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:// 获取评论
                JSONObject json = (JSONObject) msg.obj;
                if (json != null) {
                    String result = json.toString();
                    try {
                        // The object is turned back into text because parseComments takes a
                        // string. If parsing throws, the assignment never happens, so resultList
                        // and the list keep their old contents.
                        fragment.resultList = CarWashDetailFragment.parseComments(result);// 解析评论
                        CarCommentAdapter adapter = new CarCommentAdapter(
                                fragment.getActivity(), fragment.resultList);
                        fragment.joinListView.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(fragment.getActivity(), "网络错误,请检查网络状态..",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:// 评分提交
                JSONObject json_ = (JSONObject) msg.obj;
                if (json_ != null) {
                    try {
                        int code = json_.getInt("code");
                        // Any code other than 200 is dropped silently, with no toast and no
                        // reload.
                        if (code == 200) {
                            Toast.makeText(fragment.getActivity(),
                                    json_.getString("msg").toString(),
                                    Toast.LENGTH_SHORT).show();
                            CarWashDetailFragment.startLoading();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(fragment.getActivity(), "网络错误,请检查网络状态..",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
