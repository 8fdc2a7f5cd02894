/*
 * Builds a zip archive from a list of file and directory paths. It runs either directly through
 * the synchronized zip() or in the background through ZipTask, which reports the outcome to a
 * ZipEvent on the main thread. zip() opens one ZipOutputStream and hands each source to the
 * recursive zipFileOrDirectory, which writes file contents and walks subdirectories. Unreadable
 * files are skipped with a log line, while write failures abort the whole archive.
 */
package com.lanvilio.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanvilio.common.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
	private static final String TAG = ZipUtil.class.getSimpleName();

	/**
	 * 压缩文件后缀
	 */
	public static final String ZIP_NAME_SUFFIX = ".zip";

	/**
	 * A file becomes entry curPath+name, and a directory recurses with name+"/" appended. Empty
	 * directories produce no entry. An IOException from reading a file, or a duplicate-name
	 * ZipException, is logged here and not rethrown, so that file is left out and zipping continues.
	 * Other failures writing to out are rethrown.
	 */
	private static void zipFileOrDirectory(ZipOutputStream out,
			File fileOrDirectory, String curPath) throws IOException {
		FileInputStream in = null;
		boolean writing = false;
		try {
			if (!fileOrDirectory.isDirectory()) {
				byte[] buffer = new byte[4096];
				int bytes_read;
				in = new FileInputStream(fileOrDirectory);
				ZipEntry entry = new ZipEntry(curPath + fileOrDirectory.getName());
				writing = true;
				out.putNextEntry(entry);
				writing = false;
				while ((bytes_read = in.read(buffer)) != -1) {
					writing = true;
					out.write(buffer, 0, bytes_read);
					writing = false;
				}
				writing = true;
				out.closeEntry();
			} else {
				File[] entries = fileOrDirectory.listFiles();
				if (entries == null) {
					return;
				}
				// zip内的路径分隔符统一为"/"
				writing = true;
				for (int i = 0; i < entries.length; i++) {
					zipFileOrDirectory(out, entries[i], curPath+fileOrDirectory.getName()+"/");
				}
			}
		} catch (IOException ex) {
			if (writing && !(ex instanceof ZipException)) {
				throw ex;
			}
			DebugLog.e(TAG, "zip :" + ex);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ex) {
					DebugLog.e(TAG, "zip :" + ex);
				}
			}
		}
	}

	public static boolean zip(List<String> src, String destPath) {
		// Locking on the class lets only one archive be built at a time across all callers and
		// ZipTask threads.
		synchronized (ZipUtil.class) {
			// An empty destination, or a null or empty source list, fails before any file is
			// created.
			if (TextUtils.isEmpty(destPath) || src == null || src.isEmpty()) {
				return false;
			}
			ZipOutputStream out = null;
			try {
				File outFile = new File(destPath);
				outFile.deleteOnExit();
				outFile.createNewFile();

				out = new ZipOutputStream(new FileOutputStream(outFile));
				for (String srcPath : src) {
					File fileOrDirectory = new File(srcPath);
					// Missing source paths are skipped silently, and the call still returns true
					// if nothing else fails.
					if (!fileOrDirectory.exists()) {
						continue;
					}
					if (fileOrDirectory.isFile()) {
						zipFileOrDirectory(out, fileOrDirectory, "");
					} else {
						File[] entries = fileOrDirectory.listFiles();
						if(entries == null){
							continue;
						}
						for (int i = 0; i < entries.length; i++) {
							// A source directory adds its children at the archive root without its
							// own name. For a source a that holds b/c.txt, the entry is b/c.txt.
							zipFileOrDirectory(out, entries[i], "");
						}
					}
				}
				out.finish();
			} catch (Exception ex) {
				DebugLog.e(TAG, "zip :" + ex);
				// Any exception, including a write failure rethrown from zipFileOrDirectory, makes
				// the whole call return false.
				return false;
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException ex) {
						DebugLog.e(TAG, "zip :" + ex);
					}
				}
			}
			return true;
		}
	}

	public static class ZipTask extends AsyncTask<String, Integer, Boolean> {

		private ZipEvent zipEvent;

		public ZipTask(ZipEvent zipEvent) {
			super();
			this.zipEvent = zipEvent;
		}

		// 参数：前面为待压缩的路径，最后一个为目标zip路径
		@Override
		protected Boolean doInBackground(String... params) {
			List<String> src = new ArrayList<>();

			// At least one source plus the destination is required, and fewer parameters report
			// failure through onZipFail.
			if (params == null || params.length < 2) {
				return false;
			}
			for (int i = 0; i < params.length - 1; i++) {
				src.add(params[i]);
			}
			return zip(src, params[params.length - 1]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (this.zipEvent != null) {
				if (result) {
					this.zipEvent.onZipOver();
				} else {
					this.zipEvent.onZipFail();
				}
			}
		}

	}

	public interface ZipEvent {
		public void onZipFail();

		public void onZipOver();
	}
}
