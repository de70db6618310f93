/*
 * Loads chat images. A copy already stored locally is served at once; otherwise the image is
 * downloaded and copied to a local path built from the message's send date and content. Results go
 * to OnLoadCompleteListener with the message id and the local path. saveSendImage works in the
 * other direction, scaling a picked image into the same store and returning the name to use as
 * message content. Instance methods that build paths use the context field, which only the
 * one-argument constructor sets.
 */
package com.torlelio.customermobile.operator;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.util.AppUtils;
import com.torlelio.customermobile.util.DateDisplay;
import com.torlelio.customermobile.util.FileUtils;
import com.torlelio.customermobile.util.ImageUtils;
import com.yihucustomer.dao.TalkDetail;

import java.io.File;
import java.util.Date;

import org.apache.http.Header;

public class ChatImageManager {
	private Context context;
	/**
	 * One client per manager; each download is an asynchronous GET whose handler runs after
	 * loadImageResource has returned.
	 */
	private AsyncHttpClient client = new AsyncHttpClient();
	
	public interface OnLoadCompleteListener{
		/**
		 * 图片加载完成后回调函数
		 * @param success 加载完成标示
		 * @param contentId 聊天条目ID
		 * @param localFilePath 图片在本地存放的路径
		 * */
		public void onLoadComplete(boolean success, long contentId, String localFilePath);
	}
	
	public ChatImageManager(Context context){
		this.context = context;
	}
	
	public ChatImageManager(){}
	
	/**
	 * 载入图片
	 * @param talk 聊天条目数据
	 * @param listener 加载监听器
	 * */
	public void loadImageResource(final TalkDetail talk, final OnLoadCompleteListener listener){		
		// A file already stored locally is reported at once with success true, and no request is
		// made.
		if(isImageLoaded(context, talk.getDateline(), talk.getContent())){
			listener.onLoadComplete(true, talk.getId(), 
					getMediaLocalPath(context, talk.getDateline(), talk.getContent()));
		}else{
			loadImageFileFromWeb(talk, listener);
		}
	}
	
	/**
	 * 从互联网下载图片数据
	 * @param talk 聊天条目数据
	 * @param listener 加载监听器
	 * */
	private void loadImageFileFromWeb(final TalkDetail talk,
			final OnLoadCompleteListener listener){
		//拼接URL
		String url;
		// Content that is already an absolute http or https URL is fetched as it is. Any other
		// content is treated as a name under the resource site with .jpg appended, e.g. content
		// abc becomes the resource site followed by abc.jpg.
		if(talk.getContent().startsWith("http://")){
			url = talk.getContent();
		}else if(talk.getContent().startsWith("https://")){
			url = talk.getContent();
		}else{
			url = ApplicationContext.getResourceSite() + talk.getContent() + ".jpg";
		}
		
		// The handler receives the downloaded body as a file, which is then copied into the store
		// path.
		client.get(url, new FileAsyncHttpResponseHandler(ApplicationContext.getInstance()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				if (listener != null) {
					String filePath = getMediaLocalPath(context, talk.getDateline(), talk.getContent());
					// The local path is built from message content, so a path with a .. segment is
					// reported as a failure and nothing is copied.
					if (hasParentReference(filePath)) {
						listener.onLoadComplete(false, talk.getId(), null);
						return;
					}
					FileUtils.copyFile(file, new File(filePath));
					
					listener.onLoadComplete(true, talk.getId(), filePath);
				}

			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, File file) {
				// Any HTTP failure reports success false with a null path.
				listener.onLoadComplete(false, talk.getId(), null);
			}
		});
	}

	/**
	 * 返回文件在本地的存放路径
	 * @param context 上下文
	 * @param sendDate 发送时间
	 * @param content 图片名称（不含.jpg后缀）
	 * @return 文件路径
	 * */
	public static String getMediaLocalPath(Context context, Date sendDate, String content){
		// AppUtils picks the store directory from the send date. .jpg is appended here, so content
		// must be passed without an extension.
		return AppUtils.getAvailableStoreDatePath(context, sendDate, content) + ".jpg";
	}
	
	private static boolean hasParentReference(String path){
		// Splits on both forward and back slashes so either separator style is checked, e.g.
		// a/../b gives segments a, .. and b and returns true, while a/..b gives a and ..b and
		// returns false.
		for (String segment : path.split("[/\\\\]")) {
			if ("..".equals(segment)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 判断图片是否存在
	 * @param context 上下文
	 * @param sendDate 发送时间
	 * @param content 图片名称（不含.jpg后缀）
	 * @return 是否存在
	 * */
	public boolean isImageLoaded(Context context, Date sendDate, String content){
		File file = new File(getMediaLocalPath(context, sendDate, content));
		return file.exists();
	}
	
	/**
	 * 保存上传图片
	 * @param context 上下文
	 * @param srcFilePath 源图片路径
	 * @return 图片名称（不含.jpg后缀）
	 * */
	public static String saveSendImage(Context context, String srcFilePath){
		Date datetime = new Date();
		String content = DateDisplay.mediaStoreContent(new Date());
		// The file is stored under the path for datetime, so a later lookup finds it only if the
		// message's send date maps to the same store path.
		String destFilePath = getMediaLocalPath(context, datetime, content);
		// ImageUtils.scaleImage writes a scaled copy to the store path with 1024 as the size
		// argument; the name returned below is what identifies that file.
		ImageUtils.scaleImage(srcFilePath, destFilePath, 1024);
		
		return content;
	}
}
