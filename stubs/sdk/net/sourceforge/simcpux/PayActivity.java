// Stand-in for the WeChat pay SDK (its PayActivity, used here as a Fragment): answers unpaid; no app code reads a WeChat result.
package net.sourceforge.simcpux;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows the order it was given, then answers "支付取消" on the main thread (nothing was paid) and leaves the back stack.
 */
public class PayActivity extends Fragment {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean answered;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		String amount = args.getString("price_area");
		if (amount == null || amount.length() == 0) {
			amount = args.getString("price_a");
		}
		TextView text = new TextView(getActivity());
		text.setGravity(Gravity.CENTER);
		text.setText("微信支付（本地替身，未连接微信）\n" + args.getString("type") + " ¥" + amount + "\n未完成支付");
		return text;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (answered) {
			return;
		}
		answered = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (getActivity() == null) {
					return;
				}
				Toast.makeText(getActivity(), "支付取消", Toast.LENGTH_SHORT).show();
				getFragmentManager().popBackStack();
			}
		});
	}
}
