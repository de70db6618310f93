/*
 * Plays one voice message at a time through a single shared instance. startPlay releases any
 * previous MediaPlayer and stops the earlier view if it shows another message. It then prepares
 * the file asynchronously and starts playback when ready. Completion clears currentFilePath and
 * tells the view to stop. currentFilePath lets isAudioPlaying tell which message is playing.
 * getAudioDuration is an independent static helper that opens and frees its own MediaPlayer.
 */
package com.torlelio.customermobile.operator;

import android.content.Context;
import android.media.MediaPlayer;

import com.torlelio.customermobile.custom.view.ChatMessageAudioView;
import com.yihucustomer.dao.TalkDetail;

import java.io.IOException;

public class SoundPlayer {
	private ChatMessageAudioView voiceView;
	private MediaPlayer mediaPlayer;
    private static SoundPlayer player;
	private String currentFilePath;
	
	private SoundPlayer(){
		
	}
	
	/**
	 * The instance is created on the first call and the same one is returned afterwards.
	 */
	public static SoundPlayer getInstance(){
		if(player == null){
			player = new SoundPlayer();
		}
		
		return player;
	}
	
	/**
	 * 开始播放音频文件
	 * @param view 要播放的音频消息视图
	 * */
	public void startPlay(final ChatMessageAudioView view){
		// Releasing first keeps at most one MediaPlayer alive, so starting a new clip ends the old
		// one.
		release();

		String filePath = SoundLoader.getSoundLocalPath(view.getContext(), view.getMessage());
		currentFilePath = filePath;
		mediaPlayer = new MediaPlayer();
		
		// Comparing message ids keeps the view from being stopped when the same message is started
		// again.
		if(voiceView != null && view.getMessageId() != voiceView.getMessageId()){
			voiceView.stopPlay();
		}
		
		voiceView = view;

		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.setOnCompletionListener(null);
			//播放完成监听器
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					currentFilePath = null;
					// voiceView is read when playback ends, so a view swapped in through
					// updatePlayingView receives the stop.
					voiceView.stopPlay();
				}
			});
			
			//音频准备完成监听器，准备完成后开始播放
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mediaPlayer.start();
				}
			});

			// prepareAsync returns at once; playback begins only in onPrepared.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
            // When setup fails the player is released and the method returns before the view is
            // switched to playing.
            mediaPlayer.release();
            mediaPlayer=null;
            return;
		}
		
		// The view enters its playing state before audio starts, because preparation is still
		// pending at this point.
		voiceView.startPlay();
	}
	
	public boolean isPlaying(){
		return mediaPlayer == null? false : mediaPlayer.isPlaying();
	}
	
	/**
	 * 检查指定的音频是否正在播放中
	 * @param context 上下文
	 * @param talk 聊天记录
	 * @return 是否正在播放
	 * */
	public boolean isAudioPlaying(Context context, TalkDetail talk){
		String filePath = SoundLoader.getSoundLocalPath(context, talk);
		// The check matches by path, so it is true only for the message whose file startPlay
		// opened, and only while audio is running.
		return filePath.equals(currentFilePath) && mediaPlayer != null 
				&& mediaPlayer.isPlaying();
	}
	
	public void updatePlayingView(ChatMessageAudioView view){
		if(view != null){
			voiceView = view;
		}
	}
	
	/**
	 * 停止播放音频文件
	 * */
	public void stopPlayer(){
		// The player is stopped but not released; release must be called to free it.
		if(isPlaying()){
			mediaPlayer.stop();
			if(voiceView != null){
				voiceView.stopPlay();
			}
		}
		
		currentFilePath = null;
	}
	
	/**
	 * 释放mediaPlayer的资源
	 * */
	public void release(){
		if(mediaPlayer != null){
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
			}
			
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * 获取指定音频文件的时长（秒),并释放{@code MediaPlayer}
	 * @param filePath 文件地址
	 * @return 文件时长（用秒表示），读取失败时为0
	 * */
	public static int getAudioDuration(String filePath){
		int duration = 0;

		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(filePath);
			mp.prepare();

			// Converts milliseconds to seconds rounded half up, e.g. 2499 ms gives floor(2.999) =
			// 2 and 2500 ms gives 3.
			duration = (int) Math.floor((mp.getDuration() / (double) 1000) + 0.5);
		} catch (IOException e) {
			// 文件无法读取时返回0
		}
		finally{
			// The probe player is freed in finally, so it is released after both success and an
			// IOException.
			mp.release();
		}
		return duration;
	}
}
