/*
 * Singleton that downloads URLs into one directory over HTTP, with resume support. Each URL gets
 * one DownloadTask at a time, kept in a map under a lock. A task streams the response into a
 * "<name>.ing" file and records its progress in a "<name>.cfg" file. When the download completes,
 * it renames the .ing file to the final name. Outcomes go out as EventBus events. The service
 * listens for its own success and fail events to drop finished tasks, so init must register it
 * before any download starts.
 */
package com.dallevex.android.common.network;

import com.elvishew.xlog.XLog;
import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.CommonLib;
import com.dallevex.android.common.filesystem.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FileDownloadService {

	private static FileDownloadService ourInstance = new FileDownloadService();
	/**
	 * Stays empty until init runs; downloads started before then target "/" + the file name.
	 */
	private String                     mDownloadDirPath = "";

	/**
	 * Holds in-flight tasks by URL. Guarded by the synchronized methods, because the event
	 * handlers run on the thread that posts, often an OkHttp callback thread.
	 */
	HashMap<String, DownloadTask> mStringDownloadTaskHashMap = new HashMap<String, DownloadTask>();

	private FileDownloadService() {
	}

	public static FileDownloadService getInstance()
	{
		return ourInstance;
	}

	/**
	 * Creates the target directory before any task builds paths in it.
	 */
	public void init(String downloadDirPath) {
		EventBus.getDefault().register(this);
		FileUtils.ensureDirExists(downloadDirPath);
		mDownloadDirPath = downloadDirPath;
	}

	@Subscribe
	public synchronized void onDownloadFail(BusEvent.FileDownloadFail fail)
	{
		mStringDownloadTaskHashMap.remove(fail.url);
	}

	@Subscribe
	public synchronized void onDownloadSuccess(BusEvent.FileDownloadSuccess success)
	{
		mStringDownloadTaskHashMap.remove(success.url);
	}

	/**
	 * Cancels the network call but leaves the partial .ing and .cfg files on disk for a later
	 * resume.
	 */
	public synchronized void removeTask(String url)
	{
		DownloadTask downloadTask = mStringDownloadTaskHashMap.get(url);
		if(downloadTask != null) {
			downloadTask.cancel();
		}
		mStringDownloadTaskHashMap.remove(url);
	}

	/**
	 * A URL already in the map is ignored, so repeated calls never start parallel downloads of the
	 * same file.
	 */
	public synchronized void download(String url)
	{
		if(mStringDownloadTaskHashMap.containsKey(url)) {
			return;
		} else {
			DownloadTask downloadTask = new DownloadTask(url);
			mStringDownloadTaskHashMap.put(url, downloadTask);
			downloadTask.download();
		}
	}

	private class DownloadTask {

		private long          mProgress;
		private long          mTotal;
		private long          mLastNotifyProgressTime;
		private String        mUrl;
		private String        mFileName;
		private Call          mCall;

		/**
		 * Holds two longs, bytes written and then the total, so an interrupted download can
		 * resume.
		 */
		private RandomAccessFile mConfigFile;
		private String           mConfigFilePath;
		private RandomAccessFile mDownloadFile;
		private String           mDownloadFilePath;

		public DownloadTask(String url)
		{
			mProgress = 0;
			mTotal = 0;
			mLastNotifyProgressTime = 0;

			mUrl = url;
			mFileName = FileUtils.getFileName(url);
		}

		public void cancel()
		{
			if(mCall != null) {
				mCall.cancel();
			}
		}

		/**
		 * Order of checks: a finished file already present is reported as success at once. Next
		 * the partial files are opened, and only then is the request sent from the recorded
		 * offset.
		 */
		public void download() {
			String filePath = getDestFilePath();

			// 文件已存在
			if (FileUtils.fileExists(filePath)) {
				EventBus.getDefault().post(new BusEvent.FileDownloadSuccess(mUrl, mFileName, filePath));
				return;
			}

			if(!openFile()) {
				EventBus.getDefault().post(new BusEvent.FileDownloadFail(mUrl, mFileName, "创建文件失败"));
				return;
			}

			// Asks only for the bytes not yet stored. For example, with 20480 bytes saved the
			// header reads "bytes=20480-".
			Request req = new Request.Builder()
					.url(mUrl)
					.addHeader("Range", String.format("bytes=%s-", mProgress))
					.build();
			mCall = CommonLib.okHttp().newCall(req);
			mCall.enqueue(new Callback() {

				@Override
				public void onFailure(Call call, IOException e) {
					XLog.e(e);
					closeFiles();
					EventBus.getDefault().post(new BusEvent.FileDownloadFail(mUrl, mFileName, "网络错误"));
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					// An error answer (e.g. 404) is no part of the file: its body is not written.
					if(!response.isSuccessful()) {
						response.close();
						closeFiles();
						EventBus.getDefault().post(new BusEvent.FileDownloadFail(mUrl, mFileName, "网络错误"));
						return;
					}
					// The total is taken only on a fresh start. On a resume, Content-Length would
					// cover just the remaining range, so the total kept in the .cfg file is used
					// instead.
					if(mProgress == 0) {
						String strLen = response.header("Content-Length");
						if(strLen == null) {
							XLog.e("no Content-Lenght header.");
						} else {
							mTotal = Long.parseLong(strLen);
						}
					}

					InputStream is = response.body().byteStream();
					// Reads the body in chunks of 10 KiB.
					byte[] buf = new byte[10 * 1024];
					while(true) {
						int len;
						try {
							len = is.read(buf);
						} catch (IOException e) {
							XLog.e(e);
							closeFiles();
							EventBus.getDefault().post(new BusEvent.FileDownloadFail(mUrl, mFileName, "网络错误"));
							return;
						}
						if(len == -1) {
							closeFiles();
							// Finalized when the bytes written equal the total, or at the end of a
							// body whose total was not given (0). Otherwise the partial files stay for
							// a later resume.
							if(mProgress == mTotal || mTotal == 0) {
								FileUtils.renameFile(mDownloadFilePath, getDestFilePath());
								FileUtils.deleteFile(mConfigFilePath);

								EventBus.getDefault().post(new BusEvent.FileDownloadSuccess(mUrl, mFileName, getDestFilePath()));
							}
							return;
						}

						// The write is checked before the progress is posted, so listeners never
						// see progress for bytes that failed to reach disk.
						if(!writeFile(buf, len)) {
							call.cancel();
							closeFiles();
							EventBus.getDefault().post(new BusEvent.FileDownloadFail(mUrl, mFileName, "写文件失败"));
							return;
						}

						long curTime = System.currentTimeMillis();
						// Limits progress events to at most one per second. The first chunk always
						// posts, because the last notify time starts at 0.
						if(curTime - mLastNotifyProgressTime >= 1 * 1000) {
							mLastNotifyProgressTime = curTime;
							EventBus.getDefault().post(new BusEvent.FileDownloadProgress(mUrl, mTotal, mProgress));
						}
					}
				}
			});
		}

		/**
		 * Appends the chunk, then rewrites the .cfg file from offset 0 with the new progress and
		 * the total, so it always holds exactly two longs. The data is written before the progress
		 * is recorded.
		 */
		private boolean writeFile(byte[] buf, int len) {
			boolean result = false;
			try {
				mDownloadFile.write(buf, 0, len);
				mConfigFile.seek(0);
				mProgress += len;
				mConfigFile.writeLong(mProgress);
				mConfigFile.writeLong(mTotal);

				result = true;
			} catch (IOException e) {
				XLog.e("write file failed. "+e);
			}
			return result;
		}

		private String getDestFilePath() {
			return mDownloadDirPath + "/" + mFileName;
		}

		private void closeFiles() {
			try {
				mDownloadFile.close();
			} catch (IOException e) {
				XLog.e("close file failed. " + e);
			}
			try {
				mConfigFile.close();
			} catch (IOException e) {
				XLog.e("close file failed. " + e);
			}
		}

		/**
		 * Opens the partial data file and the progress file. If either one is missing, both are
		 * deleted so the download starts again from zero rather than resuming with an offset that
		 * does not match the data.
		 */
		private boolean openFile() {
			String destFilePath = getDestFilePath();
			mDownloadFilePath = destFilePath + ".ing";
			mConfigFilePath = destFilePath + ".cfg";

			// 重新下载
			if(!FileUtils.fileExists(mDownloadFilePath) || !FileUtils.fileExists(mConfigFilePath)) {
				FileUtils.deleteFile(mDownloadFilePath);
				FileUtils.deleteFile(mConfigFilePath);
			}

			try {
				mDownloadFile = new RandomAccessFile(mDownloadFilePath, "rw");
				// Seeks to the end so new bytes are appended after any data kept from an earlier
				// attempt.
				mDownloadFile.seek(mDownloadFile.length());
				mConfigFile = new RandomAccessFile(mConfigFilePath, "rw");
			} catch (IOException e) {
				XLog.e("create stream failed. ", e);
				return false;
			}

			// A new, empty .cfg file makes readLong fail, which resets progress and total to 0 for
			// a fresh start.
			try {
				mProgress = mConfigFile.readLong();
				mTotal = mConfigFile.readLong();
			} catch (IOException e) {
				mProgress = 0;
				mTotal = 0;
			}

			return true;
		}

	}

}
