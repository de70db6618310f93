/*
 * Supplies voice clips for chat messages, using the locally stored .amr file when present and
 * otherwise downloading it from the resource site. The local path is derived from the message's
 * send date and content through AppUtils, and SoundPlayer uses the same rule to find the file to
 * play. Durations in seconds go to OnLoadCompleteListener; they come from the message itself or
 * are measured with SoundPlayer.getAudioDuration.
 */
package com.torlelio.customermobile.operator;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.util.AppUtils;
import com.torlelio.customermobile.util.FileUtils;
import com.yihucustomer.dao.TalkDetail;

import java.io.File;

import org.apache.http.Header;

public class SoundLoader {
	private Context context;
	private AsyncHttpClient client = new AsyncHttpClient();
	
	public interface OnLoadCompleteListener{
		/**
		 * 音频加载完成后回调函数
		 * @param success 加载完成标示
		 * @param contentId 聊天条目ID
		 * @param duration 音频文件时长（秒）
		 * */
		public void onLoadComplete(boolean success, long contentId, int duration);
	}
	
	public SoundLoader(Context context){
		this.context = context;
	}
	
	/**
	 * 载入音频资源，首先判断本地文件是否存在，不存在则去网络下载
	 * @param talk 聊天条目
	 * @param listener 加载监听器
	 * */
	public void loadSound(TalkDetail talk, OnLoadCompleteListener listener){
		File file = new File(getSoundLocalPath(context, talk));
		if(!file.exists()){
			loadSoundFromWeb(talk,listener);
		}else{
			// A stored duration of 0 is treated as unknown, so the file is measured instead; a
			// failed measurement also gives 0.
			int duration = talk.getDuration();
			if(duration == 0){
				duration = SoundPlayer.getAudioDuration(file.getAbsolutePath());
			}
			
			// Files already on disk are reported immediately on the calling thread, with no
			// request.
			listener.onLoadComplete(true, talk.getId(), duration);
		}
	}
	
	/**
	 * 去网络上下载音频文件
	 * @param talk 聊天记录
	 * @param listener 加载监听器
	 * */
	private void loadSoundFromWeb(final TalkDetail talk, 
			final OnLoadCompleteListener listener){
		//拼接URL
		String url = ApplicationContext.getResourceSite() + talk.getContent() + ".amr";
		
		// Unlike images, content is always treated as a name and never as a full URL: the request
		// goes to the resource site plus content plus .amr.
		client.get(url,new FileAsyncHttpResponseHandler(ApplicationContext.getInstance()) {			
			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				if (listener != null) {
					String filePath = getSoundLocalPath(context, talk);
					// A store path with a .. segment is reported as a failure with duration 0, and
					// nothing is copied.
					if (hasParentReference(filePath)) {
						listener.onLoadComplete(false, talk.getId(), 0);
						return;
					}
			        FileUtils.copyFile(file, new File(filePath));
			        // Duration is measured from the copied file rather than taken from the
			        // message, so a fresh download reports its measured length.
			        int duration = SoundPlayer.getAudioDuration(filePath);
			        listener.onLoadComplete(true, talk.getId(),duration);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, File file) {
				// Every HTTP failure reports success false with duration 0.
				listener.onLoadComplete(false, talk.getId(), 0);
			}
		});
	}
	
	/**
	 * 获取本地音频文件存放路径
	 * @param context 上下文
	 * @param talk 聊天记录
	 * @return 本地存放路径
	 * */
	public static String getSoundLocalPath(Context context, TalkDetail talk){
		return AppUtils.getAvailableStoreDatePath(context,talk.getDateline(),talk.getContent())
	             + ".amr";
	}
	
	private static boolean hasParentReference(String path){
		// Splits on forward and back slashes, so only a segment that is exactly .. counts, e.g.
		// x/../y is rejected while x/..y is not.
		for (String segment : path.split("[/\\\\]")) {
			if ("..".equals(segment)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 判断音频文件是否存在
	 * @param context 上下文
	 * @param talk 当前聊天详情记录
	 * @return 是否存在的标示
	 * */
	public boolean isSoundLoaded(Context context, TalkDetail talk){
		// Uses its context argument, not the field, so it works with any context passed in.
		File file = new File(getSoundLocalPath(context, talk));
		return file.exists();
	}
}
