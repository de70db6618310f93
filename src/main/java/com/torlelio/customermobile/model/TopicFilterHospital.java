/*
 * Ties a city id to the hospitals listed under it, parsed from JSON. The hospital list is built
 * from the "hospital" array by FilterHospital.parseFilterHospitalListFromSpecialTopic, and the
 * list parser applies the single-object parser to each array element.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专题页面医院过滤器
 * 
 */
public class TopicFilterHospital {
	private int cityId;
	private List<FilterHospital> hospitalList;

	public static TopicFilterHospital parseTopicFilterHospital(JSONObject topicFilterHospitalObj) {
		TopicFilterHospital result = new TopicFilterHospital();

		result.setCityId(topicFilterHospitalObj.optInt("cityId"));
		// optJSONArray passes null when "hospital" is absent or is not an array; what comes back
		// then depends on FilterHospital's parser.
		result.setHospitalList(FilterHospital.parseFilterHospitalListFromSpecialTopic(topicFilterHospitalObj
				.optJSONArray("hospital")));

		return result;
	}

	public static List<TopicFilterHospital> parseTopicFilterHospitalList(JSONArray topicFilterHospitalArray) {
		List<TopicFilterHospital> result = new ArrayList<TopicFilterHospital>();

		// A null array skips the loop and gives an empty list.
		for (int i = 0; null != topicFilterHospitalArray && i < topicFilterHospitalArray.length(); i++) {
			JSONObject tempTopicFilterHospitalObj = topicFilterHospitalArray.optJSONObject(i);
			result.add(parseTopicFilterHospital(tempTopicFilterHospitalObj));
		}

		return result;
	}

	public int getCityId() {
		return cityId;
	}

	public List<FilterHospital> getHospitalList() {
		return hospitalList;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setHospitalList(List<FilterHospital> hospitalList) {
		this.hospitalList = hospitalList;
	}

}
