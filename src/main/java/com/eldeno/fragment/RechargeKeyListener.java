/*
 * Takes over the DEL key for RechargeFragment's amount field: on key-down it deletes the one
 * character before the cursor and puts the cursor back at that spot. Key-down DEL events are
 * always consumed, even at position 0 or on empty text where nothing is deleted; other keys and
 * key-up events pass through.
 */
package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;

class RechargeKeyListener implements View.OnKeyListener
{
	RechargeKeyListener(
			RechargeFragment fragment)
	{
		this.fragment=fragment;
	}
	final RechargeFragment fragment;
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// 当事件为DEL 并且 是按下的事件时
		if (keyCode == KeyEvent.KEYCODE_DEL
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			String text = fragment.amountInput.getText().toString();
			// 当获取的光标位置为0或文本框为空时，直接消费该事件
			if (fragment.amountInput.getSelectionStart() == 0 || text == null
					|| text.equals("")) {
				return true;
			} else {
				// For "125" with the cursor at 3, this deletes "5", sets "12" and moves the cursor
				// to 2.
				int selection = fragment.amountInput.getSelectionStart() - 1;
				String newText = fragment.amountInput
						.getText()
						.delete(fragment.amountInput.getSelectionStart() - 1,
								fragment.amountInput.getSelectionStart())
						.toString();
				// 将编辑框中的字符串设置为删除后的字符串
				fragment.amountInput.setText(newText);
				// 设置当前光标为选中的
				fragment.amountInput.setSelection(selection);

			}
			return true;
		} else {
			return false;
		}
	}
}
