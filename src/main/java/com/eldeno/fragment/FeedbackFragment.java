/*
 * Feedback form. Send requires non-empty text, shows a loading dialog and starts
 * FeedbackSubmitThread. That thread reads username and feedbackText from this fragment and posts
 * the server reply to handler with what 1. On code 200, handleMessage shows the server's "msg",
 * broadcasts the "MsgMark" action, pops the top back-stack entry and shows the tab bar.
 * FeedbackKeyListener handles the delete key in the text box, and TouchBlocker consumes touches on
 * the root view.
 */
package com.eldeno.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldeno.application.AppContext;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackFragment extends LifecycleBaseFragment implements
		Handler.Callback, View.OnClickListener {
	ImageView backButton;
	Button submitButton;

	EditText feedbackEdit;

	Dialog loadingDialog;

	FragmentManager fragmentManager;

	/**
	 * Read from preferences in onCreateView and null when no "username" is stored.
	 */
	String username;
	/**
	 * Snapshot of the text taken on send, which the worker thread reads later.
	 */
	String feedbackText;

	Handler handler = new Handler(this);

	public final int defaultCode = 1;

	/**
	 * Builds and shows the dialog only while the field is null; the instance stays in the field
	 * after it is dismissed.
	 */
	private void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new Dialog(getActivity(), R.style.progress_dialog);
			loadingDialog.setContentView(R.layout.dialog_tishi);
			loadingDialog.setCancelable(true);
			loadingDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			final TextView msg = (TextView) loadingDialog
					.findViewById(R.id.id_tv_loadingmsg);
			msg.setText("数据提交中,请稍后...");

			loadingDialog.show();
		}

	}

	private void dismissLoadingDialog() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	public void submitFeedback() {
		final Thread feedBackThread = new FeedbackSubmitThread(this);

		feedBackThread.start();
	}

	@Override
	public boolean handleMessage(final Message msg) {
		switch (msg.what) {
		case defaultCode:
			final JSONObject result = (JSONObject) msg.obj;

			// Dismissed before the checks, so the dialog closes even for a null reply or a
			// detached fragment.
			dismissLoadingDialog();

			// getActivity() is null once the fragment is detached, so a late reply then only
			// closes the dialog.
			if (result != null && getActivity() != null)
				try {
					final int code = result.getInt("code");
					if (code == 200) {
						Toast.makeText(getActivity(), result.getString("msg"),
								Toast.LENGTH_SHORT).show();
						final Intent intent = new Intent();
						intent.setAction("MsgMark");
						getActivity().sendBroadcast(intent);
						fragmentManager = getFragmentManager();
						// Pops only the most recent entry, whereas the back button pops up to
						// "My_Center".
						fragmentManager.popBackStack();
						MainActivity.showTabWidget();
					} else {
						Toast.makeText(getActivity(), "反馈失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (final JSONException e) {
					e.printStackTrace();
				}

			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onBackPressed() {
		MainActivity.showTabWidget();
		return false;
	}

	@Override
	public String getLogTag() {
		return null;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.feedback_back:
			MainActivity.showTabWidget();
			fragmentManager = getFragmentManager();
			fragmentManager.popBackStack("My_Center",
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		case R.id.feedback_send:
			feedbackText = feedbackEdit.getText().toString();

			if (!feedbackText.equals("")) {
				showLoadingDialog();
				submitFeedback();
			} else
				Toast.makeText(getActivity(), "请填写您要反馈的信息",
						Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		username = ((AppContext) getActivity().getApplicationContext())
				.getPreferences().getString("username", null);

		final View layout = inflater.inflate(R.layout.feedback, container,
				false);

		backButton = (ImageView) layout.findViewById(R.id.feedback_back);
		backButton.setOnClickListener(this);

		feedbackEdit = (EditText) layout
				.findViewById(R.id.feedback_reply_content1);
		// Puts the cursor after any preset text.
		feedbackEdit.setSelection(feedbackEdit.getText().length());
		feedbackEdit.setOnKeyListener(new FeedbackKeyListener(this));

		submitButton = (Button) layout.findViewById(R.id.feedback_send);
		submitButton.setOnClickListener(this);

		layout.setOnTouchListener(new TouchBlocker(this));

		// The base class's onViewCreated is called directly here with the new layout.
		super.onViewCreated(layout, savedInstanceState);

		return layout;
	}

}
