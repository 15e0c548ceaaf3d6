/*
 * Deletes the contents of the app's cache, files, databases and shared-preferences directories,
 * leaving each top directory in place.
 */
package com.eldeno.backkey;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存和本地数据
 *
 */
public class CacheCleaner {

	/** 清除本应用内部缓存(/data/data/包名/cache) */
	public static void clearCache(Context context) {
		deleteFiles(context.getCacheDir());
	}

	/** 清除本应用的文件、数据库和SharedPreference */
	public static void clearData(Context context) {
		deleteFiles(context.getFilesDir());
		// The parent of any database path is the databases directory; no database named x needs to
		// exist.
		deleteFiles(context.getDatabasePath("x").getParentFile());
		deleteFiles(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
	}

	private static void deleteFiles(File directory) {
		if (directory != null && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				deleteFiles(item);
				item.delete();
			}
		}
	}
}
