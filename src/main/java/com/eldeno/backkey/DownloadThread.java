/*
 * Downloads the update package in the background into a download folder on external storage. It
 * works through the shared UpdateManager: it sets savePath and progress, and sends handler message
 * 1 for progress and 2 when the stream ends so the package is installed. It stops early once
 * cancelled is set. The progress dialog is dismissed after the loop ends or an I/O error is
 * caught.
 */
package com.eldeno.backkey;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadThread extends Thread {
	final UpdateManager manager;

	DownloadThread(UpdateManager manager) {
		this.manager = manager;
	}

	public void run() {
		try {
			String sdStatus = Environment.getExternalStorageState();
			// 判断SD卡是否存在，并且是否具有读写权限
			if (sdStatus.equals(android.os.Environment.MEDIA_MOUNTED)) {
				String sdpath = Environment.getExternalStorageDirectory() + "/";
				manager.savePath = sdpath + "download";

				URL url = new URL("https://www.update-host.example/down/The_car.apk");
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				File file = new File(manager.savePath);
				// 判断文件目录是否存在
				if (!file.exists()) {
					file.mkdir();
				}
				File apkFile = new File(manager.savePath, "The_car.apk");
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte[] buf = new byte[1024];

				do {
					int numread = is.read(buf);
					count += numread;
					// Percentage of the reported content length: for example, 512 of 2048 bytes
					// gives (512/2048)*100 = 25.
					manager.progress = (int) (((float) count / length) * 100);
					// 更新进度
					manager.handler.sendEmptyMessage(1);

					// A read of zero or fewer bytes is treated as the end of the stream and
					// triggers installation.
					if (numread <= 0) {
						// 下载完成通知安装
						manager.handler.sendEmptyMessage(2);
						break;
					}
					fos.write(buf, 0, numread);
				} while (!manager.cancelled);

				fos.close();
				is.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 取消下载对话框显示
		manager.progressDialog.dismiss();
	}
}
