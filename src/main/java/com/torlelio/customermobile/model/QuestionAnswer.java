/*
 * Models one answer entry parsed from JSON: parseQuestionAnswer copies each key into a new
 * instance, and parseQuestionAnswerList runs it over every element of an array. Missing keys leave
 * the org.json defaults of 0, false or an empty string, and a null array gives an empty list.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionAnswer {
	private String author;
	private String avatar;
	private int commentNum;
	private String content;
	private int id;
	private int loveCount;
	/**
	 * Filled from the "qid" key, so the field name and the JSON key differ.
	 */
	private int quesionId;
	private long sendTime;
	private String subContent;
	/**
	 * Read with optBoolean, which also accepts the strings "true" and "false"; it is false when
	 * the key is absent.
	 */
	private boolean isMyQuestion;

	/**
	 * questionAnswerObj must be non-null; every value is read from it with an opt method, so no
	 * key is required.
	 */
	public static QuestionAnswer parseQuestionAnswer(JSONObject questionAnswerObj) {
		QuestionAnswer result = new QuestionAnswer();

		result.setId(questionAnswerObj.optInt("id"));
		result.setQuesionId(questionAnswerObj.optInt("qid"));
		result.setLoveCount(questionAnswerObj.optInt("loveCount"));
		result.setAuthor(questionAnswerObj.optString("author"));
		result.setAvatar(questionAnswerObj.optString("avatar"));
		result.setSubContent(questionAnswerObj.optString("subContent"));
		result.setSendTime(questionAnswerObj.optLong("sendTime"));
		result.setMyQuestion(questionAnswerObj.optBoolean("isMyQuestion"));
		result.setCommentNum(questionAnswerObj.optInt("commentNum"));
		result.setContent(questionAnswerObj.optString("content"));

		return result;
	}

	public static List<QuestionAnswer> parseQuestionAnswerList(JSONArray questionAnswerArray) {
		List<QuestionAnswer> result = new ArrayList<QuestionAnswer>();

		// The null check sits in the loop condition, so a null array gives zero passes and the
		// method still returns an empty, non-null list.
		for (int i = 0; null != questionAnswerArray && i < questionAnswerArray.length(); i++) {
			// Expects every element of the array to be a JSON object.
			JSONObject tempQuestionAnswerArray = questionAnswerArray.optJSONObject(i);
			result.add(parseQuestionAnswer(tempQuestionAnswerArray));
		}

		return result;
	}

	public String getAuthor() {
		return author;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public String getContent() {
		return content;
	}

	public int getId() {
		return id;
	}

	public int getLoveCount() {
		return loveCount;
	}

	public int getQuesionId() {
		return quesionId;
	}

	public long getSendTime() {
		return sendTime;
	}

	public String getSubContent() {
		return subContent;
	}

	public boolean isMyQuestion() {
		return isMyQuestion;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLoveCount(int loveCount) {
		this.loveCount = loveCount;
	}

	public void setMyQuestion(boolean isMyQuestion) {
		this.isMyQuestion = isMyQuestion;
	}

	public void setQuesionId(int quesionId) {
		this.quesionId = quesionId;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public void setSubContent(String subContent) {
		this.subContent = subContent;
	}
}
