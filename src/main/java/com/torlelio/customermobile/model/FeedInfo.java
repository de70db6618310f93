/*
 * Parses feed entries from server JSON into one record shape that carries text, media, counters
 * and an embedded list of AdvContent items. Entries are parsed singly through parseFeedInfo or as
 * a list through parseFeedInfoList. The display name is picked from two keys, and only the parser
 * can set the id because its setter is private.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedInfo {

	private List<AdvContent> advContents;
	private int advType;
	private int consultantId;
	private long createTime;
	private String description;
	private String duration;
	private int id;
	private String images;
	private int loveCount;
	private String name;
	private String pic;
	private long sendTime;
	private String summary;
	private String title;
	private int type;
	private String url;
	private int viewers;

	/**
	 * json must be non-null. Absent int and long keys become 0 and absent string keys become empty
	 * strings, except name, which is written only when one of its two keys is non-empty.
	 */
	public static FeedInfo parseFeedInfo(JSONObject json) {
		FeedInfo model = new FeedInfo();
		model.setId(json.optInt("id"));
		model.setTitle(json.optString("title"));
		model.setPic(json.optString("pic"));
		model.setCreateTime(json.optLong("createTime"));
		model.setSendTime(json.optLong("sendTime"));
		model.setDuration(json.optString("duration"));
		model.setViewers(json.optInt("viewers"));
		model.setLoveCount(json.optInt("loveCount"));
		model.setConsultantId(json.optInt("consultantId"));
		model.setType(json.optInt("type"));
		model.setDescription(json.optString("description"));
		// "name" takes precedence over "secondMenuName" when both are present
		String secondMenuName = json.optString("secondMenuName");
		String name = json.optString("name");
		// Example: {"secondMenuName":"A"} gives name "A", and {"secondMenuName":"A","name":"B"}
		// gives "B". When both keys are absent or empty neither setter runs, so name stays null
		// rather than empty.
		if (secondMenuName.length()!=0) {
			model.setName(secondMenuName);
		}
		if (name.length() != 0) {
			model.setName(name);
		}
		model.setImages(json.optString("images"));
		model.setUrl(json.optString("url"));
		model.setAdvType(json.optInt("advType"));
		// The key is "content", singular, and it feeds advContents through
		// AdvContent.parseAdvContentList; an absent key passes null to that method.
		model.setAdvContents(AdvContent.parseAdvContentList(json.optJSONArray("content")));
		model.setSummary(json.optString("summary"));
		return model;
	}

	/**
	 * A null array gives an empty list. Each element must be an object, since parseFeedInfo reads
	 * from the value optJSONObject returns without a null check.
	 */
	public static List<FeedInfo> parseFeedInfoList(JSONArray jsonArray){
		List<FeedInfo> list = new ArrayList<FeedInfo>();
		for(int i = 0;jsonArray != null && i<jsonArray.length();i++){
			list.add(parseFeedInfo(jsonArray.optJSONObject(i)));
		}
		return list;
	}
	
	public List<AdvContent> getAdvContents() {
		return advContents;
	}

	public int getAdvType() {
		return advType;
	}

	public int getConsultantId() {
		return consultantId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getDescription() {
		return description;
	}

	public String getDuration() {
		return duration;
	}

	public int getId() {
		return id;
	}

	public String getImages() {
		return images;
	}

	public int getLoveCount() {
		return loveCount;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public long getSendTime() {
		return sendTime;
	}

	public String getSummary() {
		return summary;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public int getViewers() {
		return viewers;
	}

	public void setAdvContents(List<AdvContent> advContents) {
		this.advContents = advContents;
	}

	public void setAdvType(int advType) {
		this.advType = advType;
	}

	public void setConsultantId(int consultantId) {
		this.consultantId = consultantId;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * Private, so code outside the class can read the id but only parseFeedInfo can set it.
	 */
	private void setId(int id) {
		this.id = id;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setLoveCount(int loveCount) {
		this.loveCount = loveCount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setViewers(int viewers) {
		this.viewers = viewers;
	}
}
