/*
 * Runs the in-app update flow: a prompt with confirm and later buttons, a progress dialog that
 * starts a DownloadThread, and an install intent for the downloaded file. The package-private
 * fields are shared state. The thread writes savePath and progress and reads cancelled, while
 * UpdateHandler reads progressBar and progress on the handler's thread. showProgressDialog creates
 * progressBar and progressDialog before starting the download, because the thread and the handler
 * both use them.
 */
package com.eldeno.backkey;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.eldeno.the_car.R;

import java.io.File;

/**
 * 
 * 软件更新操作辅助类
 * 
 */
public class UpdateManager {

	private Context context;
	/**
	 * Created together with the manager, so it is bound to the looper of the thread that
	 * constructs the manager.
	 */
	Handler handler = new UpdateHandler(this);
	String savePath;
	int progress;
	boolean cancelled = false;
	Dialog progressDialog;
	ProgressBar progressBar;

	public UpdateManager(Context context) {
		this.context = context;
	}

	/**
	 * 显示软件更新提示
	 */
	@SuppressLint("NewApi")
	public void showUpdateDialog(String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("软件更新");
		builder.setMessage(content);

		// 确认更新
		builder.setPositiveButton("更新", new ConfirmUpdateListener(this));
		builder.setNegativeButton("稍后更新", new LaterUpdateListener(this));
		Dialog dlg = builder.create();
		dlg.show();
	}

	/**
	 * 显示进度提示对话框
	 */
	@SuppressLint("NewApi")
	final void showProgressDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("正在更新");
		final LayoutInflater inflater = LayoutInflater
				.from(this.context);
		View v = inflater.inflate(R.layout.softupdate_progress, null);
		progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);
		// 取消更新
		builder.setNegativeButton("取消", new CancelDownloadListener(this));
		progressDialog = builder.create();
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// 开始下载
		startDownload();
	}

	/**
	 * 开始下载APK
	 */
	private void startDownload() {
		new DownloadThread(this).start();
	}

	/**
	 * 安装下载好的APK
	 */
	final void installApk() {
		File apkfile = new File(savePath, "The_car.apk");
		// Nothing is opened if the downloaded file is not found.
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		this.context.startActivity(i);
	}
}
