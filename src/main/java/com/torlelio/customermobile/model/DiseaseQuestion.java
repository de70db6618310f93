/*
 * Turns server JSON into disease question records and holds them for the app's reading code.
 * parseDiseaseQuestion fills the full record from a question object, parseDiseaseQuestionList
 * applies it to each element of an array, and parseQuestion fills a smaller set of fields from a
 * differently shaped object. Fields a parser does not read keep their Java defaults, so a record
 * from parseQuestion has 0 for authorId and loveCount and null for authorName, and one from
 * parseDiseaseQuestion has null content and subContent.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiseaseQuestion {
	private String answerContent;
	private String authorAvatar;
	private int authorId;
	private String authorName;
	private String content;
	/**
	 * Both parsers build this from the "contents" array through
	 * DiseaseQuestionContent.parseDiseaseQuestionContentList; when that key is absent,
	 * optJSONArray hands that method null.
	 */
	private List<DiseaseQuestionContent> contentList;
	private long createTime;
	private int diseaseId;
	private String diseaseName;
	private int hotAnswerId;
	private int id;
	private String image;
	private boolean isMyQuestion;
	private int loveCount;
	private long sendTime;
	private String subContent;
	private String title;

	/**
	 * Absent keys do not throw: optInt and optLong give 0, optBoolean gives false and optString
	 * gives an empty string. So an object with only an id yields a record with that id and blank
	 * or zero values elsewhere. The json argument must be non-null.
	 */
	public static DiseaseQuestion parseDiseaseQuestion(JSONObject json) {
		DiseaseQuestion model = new DiseaseQuestion();
		model.setId(json.optInt("id"));
		model.setTitle(json.optString("title"));
		model.setCreateTime(json.optLong("createTime"));
		model.setSendTime(json.optLong("sendTime"));
		model.setAuthorId(json.optInt("authorId"));
		model.setAuthorName(json.optString("authorName"));
		model.setAuthorAvatar(json.optString("authorAvatar"));
		model.setLoveCount(json.optInt("loveCount"));
		model.setDiseaseId(json.optInt("diseaseId"));
		model.setDiseaseName(json.optString("diseaseName"));
		model.setMyQuestion(json.optBoolean("isMyQuestion"));
		model.setImage(json.optString("image"));
		model.setHotAnswerId(json.optInt("hotAnswerId"));
		model.setAnswerContent(json.optString("answerContent"));
		model.setContentList(DiseaseQuestionContent.parseDiseaseQuestionContentList(json.optJSONArray("contents")));
		return model;
	}

	/**
	 * A null array yields an empty list because the null check sits in the loop condition. Each
	 * element has to be a JSON object, since optJSONObject returns null for any other value and
	 * that null goes straight into parseDiseaseQuestion.
	 */
	public static List<DiseaseQuestion> parseDiseaseQuestionList(JSONArray jsonArray) {
		List<DiseaseQuestion> list = new ArrayList<DiseaseQuestion>();
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			list.add(parseDiseaseQuestion(jsonArray.optJSONObject(i)));
		}
		return list;
	}
	/**
	 * Reads only id, title, isMyQuestion, the body text, subContent and the contents array; every
	 * other field stays at its default.
	 */
	public static DiseaseQuestion parseQuestion(JSONObject json) {
		DiseaseQuestion model = new DiseaseQuestion();
		model.setId(json.optInt("id"));
		model.setTitle(json.optString("title"));
		model.setMyQuestion(json.optBoolean("isMyQuestion"));
		// The body text comes from the key "newContent", not "content".
		model.setContent(json.optString("newContent"));
		model.setSubContent(json.optString("subContent"));
		model.setContentList(DiseaseQuestionContent.parseDiseaseQuestionContentList(json.optJSONArray("contents")));
		return model;
		
	}

	public String getAnswerContent() {
		return answerContent;
	}

	public String getAuthorAvatar() {
		return authorAvatar;
	}

	public int getAuthorId() {
		return authorId;
	}

	public String getAuthorName() {
		return authorName;
	}

	public String getContent() {
		return content;
	}

	public List<DiseaseQuestionContent> getContentList() {
		return contentList;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getDiseaseId() {
		return diseaseId;
	}

	public String getDiseaseName() {
		return diseaseName;
	}

	public int getHotAnswerId() {
		return hotAnswerId;
	}

	public int getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public int getLoveCount() {
		return loveCount;
	}

	public long getSendTime() {
		return sendTime;
	}

	public String getSubContent() {
		return subContent;
	}

	public String getTitle() {
		return title;
	}

	public boolean isMyQuestion() {
		return isMyQuestion;
	}

	public void setAnswerContent(String answerContent) {
		this.answerContent = answerContent;
	}

	public void setAuthorAvatar(String authorAvatar) {
		this.authorAvatar = authorAvatar;
	}

	public void setAuthorId(int authorId) {
		this.authorId = authorId;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentList(List<DiseaseQuestionContent> contentList) {
		this.contentList = contentList;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDiseaseId(int diseaseId) {
		this.diseaseId = diseaseId;
	}

	public void setDiseaseName(String diseaseName) {
		this.diseaseName = diseaseName;
	}

	public void setHotAnswerId(int hotAnswerId) {
		this.hotAnswerId = hotAnswerId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setLoveCount(int loveCount) {
		this.loveCount = loveCount;
	}

	public void setMyQuestion(boolean isMyQuestion) {
		this.isMyQuestion = isMyQuestion;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public void setSubContent(String subContent) {
		this.subContent = subContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	
}
