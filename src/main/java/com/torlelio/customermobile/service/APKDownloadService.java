/*
 * Started service that downloads an APK on a worker thread and resumes a partial file with HTTP
 * Range requests. It reports through a main-thread Handler, which drives progress notifications,
 * retries and the final install notification. Per-URL ETag and Last-Modified values live in
 * urlBuffer and are mirrored as a JSON array in private SharedPreferences. The last URL, the
 * target file name and the version being downloaded are stored there too, so a later run can
 * resume. The worker thread posts DOWNLOAD_PROGRESS, DOWNLOAD_OK or DOWNLOAD_FAIL messages; the
 * handler either renames the finished .tmp file or calls download again with a growing delay. A
 * static alreadyRun flag allows only one download thread at a time.
 */
package com.torlelio.customermobile.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.util.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APKDownloadService extends Service {

	/**
	 * Its toString text is what the toast shows when a download is requested while another is
	 * still running.
	 */
	public static class DuplicateDownloadException extends Exception {

		private static final long serialVersionUID = 429045315982432006L;

		public String toString() {
			return "有一个下载任务正在进行";
		}
	}
	
	public static class APKDownloadException extends Exception {

		private static final long serialVersionUID = -2904324761646612772L;
		
		public APKDownloadException(int errorCode) {
			this.errorCode = errorCode;
		}

		/**
		 * Maps the error code to a user message; any code other than the local-file and network
		 * codes falls through to the server-busy text.
		 */
		public String toString() {
			if (errorCode == CODE_CREATE_LOCAL_FILE_ERR) {
				return "无法创建本地文件";
			} else if (errorCode == CODE_NETWORK_ERR) {
				return "无法创建网络连接";
			} else {
				return "服务器正忙";
			}
		}
		
		private int errorCode;
	}
	
	/**
	 * Cached HTTP validators for one URL; an empty string means the server has not sent that
	 * header.
	 */
	private static class BufferedData {
		
		public String eTag;
		public String lastModified;
		
		public BufferedData() {
			eTag = "";
			lastModified = "";
		}
	}
	
	private static final String APP_TEMP_DIR = "/YiHu/";
	private static final String LAST_FILE_URL = "fileUrl";
	private static final String LAST_FILE_NAME = "file";
	private static final String PREF_NAME = "yihu_apk_download_pref";
	private static final String DOWNLOADING_VER = "version";
	/**
	 * CODE_ values travel as msg.obj of a DOWNLOAD_FAIL message, and handler uses them to pick the
	 * retry policy.
	 */
	private static final int CODE_DOWNLOAD_INTERRUPTED_ERR = 165;
	private static final int CODE_REDIRECTION_ERR = 164;
	private static final int CODE_HTTP_RESPONSE_ERR = 163;
	private static final int CODE_NETWORK_ERR = 162;
	private static final int CODE_CREATE_LOCAL_FILE_ERR = 161;
	/**
	 * Message what values posted from the worker thread to handler. DOWNLOAD_NOTIF_ID is shared by
	 * the progress and finished notifications, so the finished one replaces the progress one.
	 */
	private static final int DOWNLOAD_ALREADY_RUN = 42802;
	private static final int DOWNLOAD_PROGRESS = 2162;
	private static final int DOWNLOAD_NOTIF_ID = 561986;
	private static final int DOWNLOAD_OK = 1074;
	private static final int DOWNLOAD_FAIL = 1057;
	private static final String DOWNLOAD_URL = "https://www.apk-host.example/res/app.apk";
	/**
	 * Intent extra keys read by onStartCommand: the version to download and an optional URL that
	 * overrides DOWNLOAD_URL.
	 */
	public static final String VER_KEY = "ver";
	public static final String DOWN_URL = "download_url";
	
	/**
	 * Static, so it spans service instances. It is set when a thread starts and cleared by
	 * onDestroy, or by handler just before a retry.
	 */
	private static boolean alreadyRun = false;
	private String appName = "";
	private SharedPreferences pref;
	private HashMap<String, BufferedData> urlBuffer = new HashMap<String, BufferedData>();
	/**
	 * Counts retries after local-file, HTTP-status and redirect failures. It is never reset, so
	 * after five such retries the sixth failure stops the service.
	 */
	private int retryTime = 0;
	/** 每次重试时延时递增，以秒为单位 */
	private int sleepTime = 0;
	/**
	 * Total bytes expected, or -1 when unknown. It is set from Content-Range or Content-Length and
	 * compared with the finished file's length.
	 */
	private int fileSize = -1;
	/**
	 * Time of the last progress notification; updates are limited to one per second.
	 */
	private long lastNotifyTime;
	private RemoteViews contentView = null;
	/**
	 * Last percentage shown; a new notification is posted only when the value grows.
	 */
	private int progress = 0;
	private Notification notification = null;
	/**
	 * Written on the main thread in onStartCommand and read by the worker thread when it starts.
	 */
	private String downloadUrl;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		appName = this.getResources().getString(R.string.app_name);
		
		// Restores urlBuffer from the JSON array that synchronize writes. A missing key or bad
		// entry ends the loop, and entries already read are kept.
		pref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		String jsonStr = pref.getString("json", "[]");
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); ++i) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				BufferedData buffer = new BufferedData();
				String url = jsonObj.getString("url");
				buffer.eTag = jsonObj.getString("etag");
				buffer.lastModified = jsonObj.getString("last_modified");
				urlBuffer.put(url, buffer);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		alreadyRun = false;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// After a sticky restart the intent can be null; the service then stops instead of running
		// without a version.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		String version = intent.getExtras().getString(VER_KEY);
		downloadUrl = intent.getExtras().getString(DOWN_URL);
		if (TextUtils.isEmpty(downloadUrl)) {
			downloadUrl = DOWNLOAD_URL;
		}
		download(version);
		return START_STICKY;
	}
	
	private void download(String version) {
		// A second request while a thread runs only shows a toast, and the running download goes
		// on.
		if (alreadyRun) {
			handler.sendMessage(handler.obtainMessage(DOWNLOAD_ALREADY_RUN, new DuplicateDownloadException()));
			return;
		} else {
			alreadyRun = true;
			String downloadingVer = pref.getString(DOWNLOADING_VER, "");
			// Versions are compared with String.compareTo, character by character. Same version:
			// only the finished file is deleted, so its .tmp stays for resuming. Newer version:
			// all partial files and validators are dropped and the new version is stored. Older
			// version, which includes the empty version used by retries: the finished file is
			// deleted.
			int result = version.compareTo(downloadingVer);
			if (result == 0) {
				String filename = getLastFilename();
				File file = new File(filename);
				if (file.exists()) {
					file.delete();
				}
			} else if (result > 0) {
				clearDownloadBuffer();
				pref.edit().putString(DOWNLOADING_VER, version).commit();
			} else {
				String filename = getLastFilename();
				File file = new File(filename);
				if (file.exists()) {
					file.delete();
				}
			}
		}
		
		new Thread(new Runnable() {
			
			public void run() {
				handler.sendMessage(handler.obtainMessage(DOWNLOAD_PROGRESS, new Integer(0)));
				// Retries arrive with sleepTime already set by handler, so the wait happens here
				// on the worker thread and not on the main thread.
				if (sleepTime > 0) {
					try {
						Thread.sleep(sleepTime * 1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}

				HttpClient client = NetworkUtils.createHttpClient(false, false);
				NetworkUtils.setTimeout(client, 30 * 1000);
				
				int redirect = 0;
				int rangeFrom = 0;
				String url = downloadUrl;
				// Each pass sends one request. A redirect loops again with the new URL; every
				// other outcome posts one result message and returns.
				while (true) {
					HttpGet get = new HttpGet(url);
					// Resume only when this exact URL produced the partial file. For example, a
					// 4000-byte .tmp gives Range bytes=4000- and rangeFrom 4000.
					if (url.equals(getLastFileUrl())) {
						File file = new File(getLastTmpFilename());
						get.setHeader("Range", "bytes=" + file.length() + "-");
						rangeFrom = (int) file.length();
					}
					
					BufferedData bufferUrl = urlBuffer.get(url);
					if (bufferUrl != null) {
						String etag = bufferUrl.eTag;
						String lastModified = bufferUrl.lastModified;
						
						if (!TextUtils.isEmpty(etag)) {
							get.setHeader("If-Range", "");
						}
						
						// A stored Last-Modified value goes out as If-Range. If the file changed
						// since then, the server answers 200 with the full body instead of 206.
						if (!TextUtils.isEmpty(lastModified)) {
							get.setHeader("If-Range", lastModified);
						}
					}
					
					HttpResponse response;
					try {
						client.getConnectionManager().closeExpiredConnections();
						response = client.execute(get);
					} catch (IOException e) {
						handler.sendMessage(handler.obtainMessage(DOWNLOAD_FAIL, new Integer(CODE_NETWORK_ERR)));
						get.abort();
						return;
					}
					
					StatusLine httpStatus = response.getStatusLine();
					int statusCode = httpStatus.getStatusCode();
					// Any status outside 2xx and 3xx counts as an HTTP failure, which handler
					// retries.
					if (statusCode < 200 || statusCode >= 400) {
						handler.sendMessage(handler.obtainMessage(DOWNLOAD_FAIL, new Integer(CODE_HTTP_RESPONSE_ERR)));
						return;
					}

					// The redirecting URL's validators are saved, then Location is followed. Up to
					// 20 hops are allowed, and the 21st fails with CODE_REDIRECTION_ERR.
					if (statusCode >= 300 && statusCode < 400) {
						Header[] header = response.getHeaders("ETag");
						if (header.length > 0) {
							setETag(header[0].getValue(), url);
						}
						
						header = response.getHeaders("Last-Modified");
						if (header.length > 0) {
							setLastModified(header[0].getValue(), url);
						}
						
						header = response.getHeaders("Location");
						if (header.length == 0) {
							handler.sendMessage(handler.obtainMessage(DOWNLOAD_FAIL, new Integer(CODE_REDIRECTION_ERR)));
							return;
						} else {
							redirect += 1;
							if (redirect > 20) {
								handler.sendMessage(handler.obtainMessage(DOWNLOAD_FAIL, new Integer(CODE_REDIRECTION_ERR)));
								return;
							}
							
							url = header[0].getValue();
						}
					} else {
						Header[] header = response.getHeaders("ETag");
						if (header.length > 0) {
							setETag(header[0].getValue(), url);
						}
						
						header = response.getHeaders("Last-Modified");
						if (header.length > 0) {
							setLastModified(header[0].getValue(), url);
						}
						
						// A response that reaches the body resets the backoff, so a later
						// interruption starts again at 10 seconds.
						sleepTime = 0;
						
						if (statusCode == 206) {
							// For 206 the total size is the part after the slash: Content-Range
							// bytes 4000-9999/10000 gives fileSize 10000. A missing slash or a
							// non-number makes it unknown.
							header = response.getHeaders("Content-Range");
							if (header.length > 0) {
								try {
									String str = header[0].getValue();
									int startIndex = str.indexOf("/");
									if (startIndex == -1) {
										fileSize = -1;
									} else {
										fileSize = Integer.parseInt(str.substring(startIndex + 1));
									}
								} catch (NumberFormatException e) {
									fileSize = -1;
								}
							}
						} else {
							// For 200 the body is the whole file, so Content-Length is the total
							// size.
							header = response.getHeaders("Content-Length");
							if (header.length > 0) {
								try {
									fileSize = Integer.parseInt(header[0].getValue());
								} catch (NumberFormatException e) {
									fileSize = -1;
								}
							}
						}
						
						String fileName = getLocalTmpFileFromUrl(url);
						
						// create local file
						FileOutputStream fos = null;
						
						// A partial file left by a different URL is deleted, because this download
						// will not resume it.
						String lastFile = getLastTmpFilename();
						if (!TextUtils.isEmpty(lastFile)) {
							if (!lastFile.equals(fileName)) {
								File file = new File(lastFile);
								file.delete();
							}
						}
						
						// Stored before writing, so a later run can match the URL and resume this
						// .tmp.
						setLastFilename(getLocalFileFromUrl(url));
						setLastFileUrl(url);
						
						try {
							// A 206 appends to the partial file; any other 2xx rewrites it from
							// byte zero.
							if (statusCode == 206) {
								fos = new FileOutputStream(fileName, true);
							} else {
								fos = new FileOutputStream(fileName, false);
							}
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();
							handler.sendMessage(handler.obtainMessage(DOWNLOAD_FAIL, new Integer(CODE_CREATE_LOCAL_FILE_ERR)));
							return;
						}
						
						handler.sendMessage(handler.obtainMessage(DOWNLOAD_PROGRESS, new Integer(0)));
						
						boolean receiveOK = true;
						
						byte[] buffer = new byte[10240];
						try {
							int totalLen = 0;
							InputStream outStream = response.getEntity().getContent();
							while (true) {
								int len = outStream.read(buffer);
								if (len < 0) {
									break;
								}
								
								totalLen += len;

								fos.write(buffer, 0, len);
								// Progress is the absolute byte count, resumed bytes plus new
								// ones, so it matches fileSize when the percentage is computed. A
								// message goes out per chunk of up to 10240 bytes.
								handler.sendMessage(handler.obtainMessage(DOWNLOAD_PROGRESS, new Integer(rangeFrom + totalLen)));
							}
						} catch (IllegalStateException e) {
							e.printStackTrace();
							receiveOK = false;
						} catch (IOException e) {
							e.printStackTrace();
							receiveOK = false;
						} finally {
							if (fos != null) {
								try {
									fos.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						
						if (receiveOK) {
							File file = new File(fileName);
							// Success needs a known size and an exact length match. A stream that
							// ends early, or one of unknown size, is reported as an interruption
							// and retried.
							if (file.length() == fileSize && fileSize > 0) {
								handler.sendMessage(handler.obtainMessage(DOWNLOAD_OK, fileName));
							} else {
								handler.sendMessage(handler.obtainMessage(DOWNLOAD_FAIL, Integer.valueOf(CODE_DOWNLOAD_INTERRUPTED_ERR)));
							}
						} else {
							handler.sendMessage(handler.obtainMessage(DOWNLOAD_FAIL, Integer.valueOf(CODE_DOWNLOAD_INTERRUPTED_ERR)));
						}
						
						return;
					}
				}
			}
		}).start();
	}
	
	/**
	 * Returns the folder path ending in a slash, creating the folder under external storage when
	 * needed.
	 */
	private static String getDownloadPath() {
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + APP_TEMP_DIR;
		File file = new File(dir);
		file.mkdir();
		return dir;
	}

	/**
	 * Names the local file after the URL's last path segment, adding .apk if missing: a URL ending
	 * in /files/client gives client.apk in the download folder.
	 */
	private static String getLocalFileFromUrl(String url) {
		Uri uri = Uri.parse(url);
		String fileName = uri.getLastPathSegment();
		if (!fileName.endsWith(".apk")) {
			fileName += ".apk";
		}
		
		return getDownloadPath() + fileName;
	}

	private static String getLocalTmpFileFromUrl(String url) {
		return getLocalFileFromUrl(url) + ".tmp";
	}
	
	private String getLastFilename() {
		return pref.getString(LAST_FILE_NAME, "");
	}
	
	/**
	 * The partial download always uses the stored final name plus .tmp.
	 */
	private String getLastTmpFilename() {
		return pref.getString(LAST_FILE_NAME, "") + ".tmp";
	}
	
	private void setLastFilename(String filename) {
		pref.edit().putString(LAST_FILE_NAME, filename).commit();
	}
	
	private String getLastFileUrl() {
		return pref.getString(LAST_FILE_URL, "");
	}
	
	private void setLastFileUrl(String url) {
		pref.edit().putString(LAST_FILE_URL, url).commit();
	}

	/**
	 * setETag and setLastModified create the URL's entry on first use. Each then writes the whole
	 * map back, so the stored copy survives a restart.
	 */
	private void setETag(String etag, String url) {
		BufferedData data = urlBuffer.get(url);
		if (data == null) {
			data = new BufferedData();
			urlBuffer.put(url, data);
		}
		
		data.eTag = etag;
		
		synchronize();
	}
	
	private void setLastModified(String lastModify, String url) {
		BufferedData data = urlBuffer.get(url);
		if (data == null) {
			data = new BufferedData();
			urlBuffer.put(url, data);
		}
		
		data.lastModified = lastModify;
		
		synchronize();
	}
	
	/**
	 * Deletes both the partial and the finished file named in preferences, forgets the last URL
	 * and name, and drops all validators. download calls it when a newer version is requested.
	 */
	public void clearDownloadBuffer() {
		String filename = getLastTmpFilename();
		if (!TextUtils.isEmpty(filename)) {
			File file = new File(filename);
			if (file.exists()) {
				file.delete();
			}
		}
		
		filename = getLastFilename();
		if (!TextUtils.isEmpty(filename)) {
			File file = new File(filename);
			if (file.exists()) {
				file.delete();
			}
		}
		
		setLastFilename("");
		
		setLastFileUrl("");
		
		urlBuffer.clear();
		
		synchronize();
	}
	
	/**
	 * Rewrites the full map as one JSON array under key json, in the shape onCreate reads back.
	 */
	private void synchronize() {
		JSONArray jsonArray = new JSONArray();
		Iterator<Map.Entry<String, BufferedData>> iter = urlBuffer.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, BufferedData> entry = iter.next();
			String url = entry.getKey();
			BufferedData data = entry.getValue();
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("url", url);
				jsonObj.put("etag", data.eTag);
				jsonObj.put("last_modified", data.lastModified);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArray.put(jsonObj);
		}
		
		String value = jsonArray.toString();
		pref.edit().putString("json", value).commit();
	}
	
	/**
	 * Bound to the thread that creates the service, the main thread, so worker messages are
	 * handled there one at a time.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(android.os.Message msg) {
			if (msg.what == DOWNLOAD_ALREADY_RUN) {
				Toast.makeText(APKDownloadService.this, ((Exception) msg.obj).toString(), Toast.LENGTH_SHORT).show();
			} else if (msg.what == DOWNLOAD_OK) {
				// Renames the .tmp to the stored final name, then shows the install notification
				// and stops the service.
				String filename = (String) msg.obj;
				File file = new File(filename);
				File newFile = new File(getLastFilename());
				if (file.exists()) {
					file.renameTo(newFile);
				}
				showDownloadFinish(newFile.getAbsolutePath());
				stopSelf();
			} else if (msg.what == DOWNLOAD_PROGRESS) {
				int progress = (Integer) msg.obj;
				showProgress(progress);
			} else if (msg.what == DOWNLOAD_FAIL) {
				int code = (Integer) msg.obj;
				
				// Local-file, HTTP-status and redirect failures retry after a fixed 10 seconds, at
				// most five times in the service's life.
				if (code == CODE_CREATE_LOCAL_FILE_ERR || code == CODE_HTTP_RESPONSE_ERR || code == CODE_REDIRECTION_ERR) {
					retryTime += 1;
					if (retryTime > 5) {
						((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(DOWNLOAD_NOTIF_ID);
						stopSelf();
					} else {
						sleepTime = 10;
						alreadyRun = false;
						download("");
					}
				} else if (code == CODE_DOWNLOAD_INTERRUPTED_ERR || code == CODE_NETWORK_ERR) {
					// When no body arrives between failures, network and interruption failures
					// back off 10, 20, 40 and 80 seconds. The next doubling to 160 passes 100, so
					// the notification is removed and the service stops after four retries.
					if (sleepTime == 0) {
						sleepTime = 10;
					} else {
						sleepTime *= 2;
					}
					
					if (sleepTime > 100) {
						sleepTime = 100;
						((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(DOWNLOAD_NOTIF_ID);
						stopSelf();
					} else {
						alreadyRun = false;
						download("");
					}
				}
			}
		};
	};
	
	@SuppressWarnings("deprecation")
	private void showProgress(int progress) {
		// The first call builds an ongoing, non-clearable notification with a custom layout. Later
		// calls reuse it and change only the bar and the title.
		if (contentView == null) {
			notification = new Notification();
			notification.icon = R.drawable.icon48;
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.when = System.currentTimeMillis();
			notification.tickerText = appName + getString(R.string.tip_downloading);
			contentView = new RemoteViews(this.getPackageName(), R.layout.layout_downloading_notification_view);
			contentView.setImageViewResource(R.id.image, R.drawable.icon);
			// Percent of the total: 4000 of 10000 bytes gives 40.
			this.progress = (int) (progress * 100.0F / fileSize);
			contentView.setTextViewText(R.id.title, appName + getString(R.string.tip_downloading) + "(" + this.progress + "%)");
			contentView.setProgressBar(R.id.progress_bar, 100, this.progress, false);
			notification.contentView = contentView;
			Intent alarmIntent = new Intent();
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = contentIntent;
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(DOWNLOAD_NOTIF_ID, notification);
			
			lastNotifyTime = System.currentTimeMillis();
		} else {
			long time = System.currentTimeMillis();
			// Limited to once a second and to forward steps only, so per-chunk messages do not
			// flood the notification manager.
			if (time - lastNotifyTime > 1000) {
				int newProg = (int) (progress * 100.0F / fileSize);
				if (newProg > this.progress) {
					this.progress = newProg;
					lastNotifyTime = time;
					contentView.setProgressBar(R.id.progress_bar, 100, this.progress, false);
					contentView.setTextViewText(R.id.title, appName + getString(R.string.tip_downloading) + "(" + this.progress + "%)");
					NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.notify(DOWNLOAD_NOTIF_ID, notification);
				}
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	private void showDownloadFinish(String path) {
		// Replaces the progress notification under the same id; contentView now holds the finished
		// layout.
		notification = new Notification();
		notification.icon = R.drawable.icon48;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.when = System.currentTimeMillis();
		notification.tickerText = appName + getString(R.string.tip_downloaded);
		contentView = new RemoteViews(this.getPackageName(), R.layout.layout_downloaded_notification_view);
		notification.contentView = contentView;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Tapping asks the system to open the file URI with the Android package MIME type.
		intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
		notification.contentIntent = contentIntent;
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(DOWNLOAD_NOTIF_ID, notification);
	}
}
