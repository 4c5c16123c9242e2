/*
 * Process-wide registry of downloads keyed by a generated fileid, and the entry point for starting
 * and cancelling them. enqueue checks the URL, derives a file name and a path under
 * Constant.CLIENT_ROOT, stores the FileDownInfo and returns the id. executeDownload then sends a
 * "start" intent to DownLoadService and marks the entry unfinished. The service reads the URL and
 * path back through this class and looks up the observer registered for the id. On a final status
 * it unregisters that observer and marks the entry finished. enqueue must run before
 * executeDownload, since it stores the Context that later intents use.
 */
package link.kuaishou.v.update.downloader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import link.kuaishou.Constant;
import link.libcore.util.StringUtil;

public class FileDownLoad {

	public static class FileDownInfo {
		public String url;
		public String filepath;
		public String filename;
		// 标志下载文件是否完成
		public boolean finished = true;
		// 是否显示下载通知
		public boolean notificationVisibility = false;
		// 下载通知图标
		public int notifyIcon = 0;
		/* 调用者提示 */
		public String notifyText = "";
	}

	/**
	 * Entries stay after a download ends; only init and deleteAll remove them.
	 */
	private Map<String, FileDownInfo> filesMap = new HashMap<String, FileDownInfo>();

	// 记录每个下载的Observer，下载完成时立即反注册
	private static Map<String, DownLoadObserver> downLoadObservers = new HashMap<String, DownLoadObserver>();

	private Context context;

	/**
	 * Holder idiom: the instance is built when getInstance first loads the holder class, which the
	 * JVM does once.
	 */
	private static class FileDownLoadHolder {
		static final FileDownLoad INSTANCE = new FileDownLoad();
	}

	public static FileDownLoad getInstance() {
		return FileDownLoadHolder.INSTANCE;
	}

	public void init() {
		filesMap.clear();
		downLoadObservers.clear();
	}

	public String getFilepath(String fileid) {
		if (filesMap.get(fileid) == null) {
			return "";
		}
		return filesMap.get(fileid).filepath;
	}

	public String getFilename(String fileid) {
		if (filesMap.get(fileid) == null) {
			return "";
		}
		return filesMap.get(fileid).filename;
	}

	public FileDownInfo getFileDownInfo(String fileid) {
		if (filesMap == null) {
			return null;
		}
		return filesMap.get(fileid);
	}

	/**
	 * True only between executeDownload and the service's final status or a delete, since finished
	 * starts true.
	 */
	public boolean query(String fileid) {
		return filesMap.get(fileid) != null && !filesMap.get(fileid).finished;
	}

	public String getUrl(String fileid) {
		if (filesMap.get(fileid) == null) {
			return "";
		}
		return filesMap.get(fileid).url;
	}

	public void updateStatus(String fileid, boolean finished) {
		if (filesMap.get(fileid) == null) {
			return;
		}
		filesMap.get(fileid).finished = finished;
	}

	/**
	 * Marks the entry finished and drops its observer at once, then asks the service to cancel the
	 * thread; the entry itself stays in filesMap.
	 */
	public void delete(String fileid) {
		if (StringUtil.isEmpty(fileid)) {
			return;
		}
		updateStatus(fileid, true);
		unregisterObserver(fileid);
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, DownLoadService.class);
		intent.putExtra("fileid", fileid);
		intent.setAction("cancel");
		context.startService(intent);
	}

	public void deleteAll() {
		Iterator<Map.Entry<String, FileDownLoad.FileDownInfo>> it = filesMap
				.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, FileDownLoad.FileDownInfo> entry = it.next();
			String fileid = entry.getKey();
			delete(fileid);
			// delete does not change filesMap, so removal through the iterator is the only
			// structural change during the loop.
			it.remove();
		}
	}

	public void registerObserver(String fileid, DownLoadObserver observer) {
		downLoadObservers.put(fileid, observer);
	}

	public void unregisterObserver(String fileid) {

		downLoadObservers.remove(fileid);
	}

	public DownLoadObserver getObserver(String fileid) {
		return downLoadObservers.get(fileid);
	}

	public String enqueue(Context context, FileDownInfo fileDownInfo) {
		this.context = context;

		String url = fileDownInfo.url;
		// A null URL throws NullPointerException. A scheme other than http or https shows a toast
		// and throws IllegalArgumentException, and nothing is stored.
		Objects.requireNonNull(url, "urlString is null");
		String scheme = Uri.parse(url).getScheme();
		if (scheme == null || !(scheme.equals("http") || scheme.equals("https"))) {
			ToastUtils.showShort("Can only download HTTP/HTTPS URIs: " + url);
			throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + url);
		}

		String fileid = StringUtil.getRandomNumbers(5);

		if (url.indexOf("=") > 0) {
			fileDownInfo.filename = url.split("=")[url.split("=").length - 1];
		} else {
			fileDownInfo.filename = url.split("/")[url.split("/").length - 1];
		}

		File file = new File(Constant.CLIENT_ROOT);
		if (!file.exists()) {
			file.mkdirs();
		}
		fileDownInfo.filepath = Constant.CLIENT_ROOT + "/" + fileDownInfo.filename;

		filesMap.put(fileid, fileDownInfo);
		return fileid;
	}

	public void executeDownload(String fileid) {
		Intent intent = new Intent(context, DownLoadService.class);
		intent.putExtra("fileid", fileid);
		intent.setAction("start");
		context.startService(intent);
		// The entry is marked unfinished right after the start intent is sent, so query returns
		// true before any progress arrives.
		updateStatus(fileid, false);
	}
}
