/*
 * Records microphone audio as AMR narrowband into a file whose name comes from the start time.
 * startRecord opens a MediaRecorder, stopRecord closes it and returns the name, and cancelRecord
 * also deletes the file. Only one recorder is held at a time.
 */
package com.torlelio.customermobile.operator;

import android.content.Context;
import android.media.MediaRecorder;

import com.torlelio.customermobile.util.AppUtils;
import com.torlelio.customermobile.util.DateDisplay;

import java.io.File;
import java.util.Date;

public class SoundRecorder {
	private Context context;
	private MediaRecorder mediaRecorder;
	private String content;
	private String filePath;
	
	public SoundRecorder(Context context){
		this.context = context;
	}
	
	/**
	 * 开始录音，音频保存在{@link #getSoundLocalPath}给出的本地路径
	 * */
	public void startRecord(){
		// Drops any recorder left from an earlier start, so calling startRecord twice never leaves
		// two open.
		release();
		
		Date recordDate = new Date();
		content = DateDisplay.mediaStoreContent(recordDate);
		filePath = getSoundLocalPath(context, recordDate, content);
		
		mediaRecorder = new MediaRecorder();
		try {
			// MediaRecorder needs this order: source, output format, encoder, output file,
			// prepare, then start.
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setOutputFile(filePath);
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// filePath keeps its value on failure, so cancelRecord can still remove a partly
			// written file, while stopRecord returns null.
			release();
			content = null;
		}
	}
	
	/**
	 * 结束录音
	 * @return 音频名称（不含.amr后缀）
	 * */
	public String stopRecord(){
		if(mediaRecorder != null){
			try {
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				// 录音时间过短时stop会失败
				e.printStackTrace();
			}
		}
		release();
		
		// content is not cleared here, so a later stopRecord with no new start returns the same
		// name again.
		return content;
	}
	
	/**
	 * 取消录音，删除已录制的文件
	 * */
	public void cancelRecord(){
		stopRecord();
		if(filePath != null){
			File file = new File(filePath);
			if(file.exists()){
				file.delete();
			}
		}
		content = null;
		filePath = null;
	}
	
	/**
	 * 获取当前音量等级
	 * @return 音量等级，0到7
	 * */
	public int getAmpLevel(){
		if(mediaRecorder == null){
			return 0;
		}
		// getMaxAmplitude的范围是0到32767
		return mediaRecorder.getMaxAmplitude() / 4096;
	}
	
	private void release(){
		if(mediaRecorder != null){
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}
	
	/**
	 * 返回音频文件在本地的存放路径
	 * @param context 上下文
	 * @param sendDate 发送时间
	 * @param content 音频名称（不含.amr后缀）
	 * @return 文件路径
	 * */
	public static String getSoundLocalPath(Context context, Date sendDate, String content){
		return AppUtils.getAvailableStoreDatePath(context, sendDate, content) + ".amr";
	}
}
