/*
 * Static helpers for file storage. They check that external storage is mounted and has room, pick
 * data and cache directories with internal storage as the fallback, and create, delete, rename and
 * measure files and folders. Most methods catch every exception, log it and return a neutral value
 * such as false, 0 or "". Callers therefore get no exceptions, only these fallback results.
 */
package com.dallevex.android.common.filesystem;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.webkit.URLUtil;

import com.elvishew.xlog.XLog;

import java.io.File;

public class FileUtils {

	/**
	 * Delegates to the space check, so it is true only when storage is mounted and at least 10 KB
	 * is free.
	 */
	public static boolean isSDCardMounted() {
		return availableMemInSDcard();
	}

	// 判断sdcard上的空间
	public static boolean availableMemInSDcard() {
		boolean result = false;
		if (externalStorageExist()) {
			try {
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());

				// Free bytes are block size times available blocks. For example, 4096 × 3 = 12288
				// bytes, which is 12 KB, so the check passes.
				long blockSize = stat.getBlockSize();
				long availableBlocks = stat.getAvailableBlocks();

				// 判断是否不小于10kb
				if ((blockSize * availableBlocks) / 1024 >= 10) {
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				XLog.e(e);
			}
		}

		return result;
	}

	/**
	 * True only when the storage state matches MEDIA_MOUNTED, compared without regard to case.
	 * Read-only and other states give false.
	 */
	public static boolean externalStorageExist() {
		boolean ret = false;
		try {
			String state = Environment.getExternalStorageState();
			if (state != null)
				ret = state.equalsIgnoreCase(Environment.MEDIA_MOUNTED);
		} catch (Exception e) {
			e.printStackTrace();
			XLog.e(e);
		}
		return ret;
	}

	/**
	 * 如果不存在目录，就创建它
	 */
	public static void ensureDirExists(String parent) {
		try {
			File parentFile = new File(parent);
			if (!parentFile.exists()) {
				// mkdirs also creates any missing parent directories.
				parentFile.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取文件名
	 */
	public static String getFileName(String url) {
		// Passing null for the content disposition and the MIME type makes the name come from the
		// URL alone.
		return URLUtil.guessFileName(url, null, null);
	}

	/**
	 * 删除文件
	 * 
	 * @param filePath
	 *            文件的路径
	 */
	public static void deleteFile(String filePath) {
		try {
			File file = new File(filePath);
			file.delete();
		} catch (Exception e) {
			e.printStackTrace();
			XLog.e(e);
		}
	}

	/**
	 * 重命名
	 * 
	 * @param src
	 *            源文件名
	 * @param dest
	 *            目标文件名
	 */
	public static void renameFile(String src, String dest) {
		try {
			File srcFile = new File(src);
			srcFile.renameTo(new File(dest));
		} catch (Exception e) {
			e.printStackTrace();
			XLog.e(e);
		}
	}

	/**
	 * 文件是否存在
	 * 
	 * @param filePath
	 *            文件路径
	 * @return 如果文件存在返回true 否则返回false
	 */
	public static boolean fileExists(String filePath) {
		boolean ret = false;
		try {
			File file = new File(filePath);
			ret = file.exists();
		} catch (Exception e) {
			e.printStackTrace();
			XLog.e(e);
		}

		return ret;
	}

	/**
	 * @return 优先取sd卡目录
	 */
	public static String getDataDir(Context context, @Nullable String subDir) {
		// The empty string is what callers get when every lookup fails.
		String dataDir = "";
		try {
			if (!externalStorageExist()) {
				File file = context.getFilesDir();
				// The subdirectory is appended and created by hand only on internal storage. On
				// external storage, getExternalFilesDir(subDir) handles it, and a null subDir
				// gives the root files directory.
				if (file != null && subDir != null) {
					file = new File(file, subDir);
					ensureDirExists(file.getAbsolutePath());
				}
				dataDir = file == null ? "" : file.getAbsolutePath();
			} else {
				// If getExternalFilesDir yields null, the resulting exception is caught and "" is
				// returned.
				dataDir = context.getExternalFilesDir(subDir).getAbsolutePath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataDir;
	}

	/**
	 * Same internal-or-external choice as getDataDir, without a subdirectory.
	 */
	public static String getCacheDir(Context context) {
		String cacheDir = "";
		try {
			if (!externalStorageExist()) {
				File file = context.getCacheDir();
				cacheDir = file == null ? "" : file.getAbsolutePath();
			} else {
				cacheDir = context.getExternalCacheDir().getAbsolutePath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cacheDir;
	}

	/**
	 * 取得文件（夹）大小
	 */
	public static long getFileSize(File file) {
		// Sums file lengths recursively. A plain file, not a directory, has no listFiles result
		// and so measures 0; only a directory's contents are counted.
		long size = 0;
		if (file != null) {
			if (file.listFiles() != null) {
				File[] fileList = file.listFiles();
				for (File tempFile : fileList) {
					if (tempFile.isDirectory()) {
						size += getFileSize(tempFile);
					} else {
						size += tempFile.length();
					}
				}
			}
		}
		return size;
	}

	/**
	 * 将文件大小转为B或KB或MB
	 */
	public static String BtoKBMB(long size) {
		// Negative sizes become 0, and integer division truncates. For example, 1536 gives "1KB"
		// and 5,000,000 gives "4MB".
		if (size < 0) {
			size = 0;
		}
		return size < 1024 ? String.valueOf(size) + "B"
				: (size < 1024 * 1024 ? String.valueOf(size / 1024) + "KB"
						: String.valueOf(size / (1024 * 1024)) + "MB");
	}

	/**
	 * 删除文件或文件夹
	 */
	public static boolean removeDirOrFile(File file) {
		// Deletes depth-first, since a directory can be deleted only once it is empty. The first
		// child that fails stops the walk with false, and the remaining entries are left in place.
		boolean removed = false;
		try {
			if (file != null) {
				String[] childrenFile = file.list();
				if (file.isDirectory() && childrenFile != null) {
					for (String child : childrenFile) {
						removed = removeDirOrFile(new File(file, child));
						if (!removed) {
							return removed;
						}
					}
				}
				removed = file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			XLog.e(e);
		}
		return removed;
	}

}
