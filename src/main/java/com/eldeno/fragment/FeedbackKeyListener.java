/*
 * Replaces the default delete-key handling for the feedback text box. On key-down it removes the
 * character before the cursor, moves the cursor back one and consumes the key; key-up of delete is
 * not consumed.
 */
package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;

class FeedbackKeyListener implements View.OnKeyListener {
	final FeedbackFragment host;

	FeedbackKeyListener(final FeedbackFragment hostFragment) {
		host = hostFragment;
	}

	@Override
	public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {

			final String preText = host.feedbackEdit.getText().toString();

			// 编辑框没数据时退出
			if (host.feedbackEdit.getSelectionStart() == 0 || preText == null
					|| preText.equals(""))
				return true;

			// Example: text "abc" with the cursor at 3 becomes "ab" with the cursor at 2.
			final int selEndIndex = host.feedbackEdit.getSelectionStart() - 1;

			final String newEdit = host.feedbackEdit
					.getText()
					.delete(host.feedbackEdit.getSelectionStart() - 1,
							host.feedbackEdit.getSelectionStart()).toString();

			host.feedbackEdit.setText(newEdit);

			host.feedbackEdit.setSelection(selEndIndex);

			return true;
		}
		return false;
	}

}
