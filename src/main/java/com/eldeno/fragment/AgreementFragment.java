/*
 * Shows an agreement page in a WebView with JavaScript enabled, and closes itself when the back
 * image is tapped. onCreateView inflates the layout and wires the back button. onViewCreated then
 * finds the WebView in that same root view and starts the page load.
 */
package com.eldeno.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.eldeno.the_car.R;

@SuppressLint("SetJavaScriptEnabled")
public class AgreementFragment extends LifecycleBaseFragment implements
		View.OnClickListener {

	FragmentManager fragmentManager;
	WebView webView;
	ImageView backView;

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public String getLogTag() {
		return null;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.service_back:
			fragmentManager = getFragmentManager();
			// POP_BACK_STACK_INCLUSIVE also removes the "ZhucFra" entry itself, not just the
			// entries added above it.
			fragmentManager.popBackStack("ZhucFra", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;

		default:
			break;
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.service_agreement, container,
				false);
		backView = (ImageView) root.findViewById(R.id.service_back);
		backView.setOnClickListener(this);
		return root;

	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		webView = (WebView) view.findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("http://www.appsite.example/agreement.html");
		super.onViewCreated(view, savedInstanceState);
	}

}
