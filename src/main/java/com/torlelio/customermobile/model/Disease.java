/*
 * Holds one disease entry and builds it from two JSON shapes. The full shape carries description,
 * symptom, inspection, treatment, status, weight and a department list; the short one carries only
 * id and name. parseDiseaseList and parseDiseaseListV2 walk an array and call parseDisease or
 * parseDiseaseV2 for each element, and fields the short shape lacks stay null or 0.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Disease {

	private List<String> deptList;
	private String description;
	private int id;
	private String inspection;
	private String name;
	private int status;
	private String symptom;
	private String treatment;
	private int weight;

	/**
	 * The name comes from the "disease" key here but from "name" in parseDiseaseV2, so the two
	 * shapes cannot be swapped.
	 */
	public static Disease parseDisease(JSONObject diseaseJson) {
		Disease disease = new Disease();
		disease.setId(diseaseJson.optInt("id"));
		disease.setName(diseaseJson.optString("disease"));
		disease.setDescription(diseaseJson.optString("description"));
		disease.setSymptom(diseaseJson.optString("symptom"));
		disease.setInspection(diseaseJson.optString("inspection"));
		disease.setTreatment(diseaseJson.optString("treatment"));
		disease.setStatus(diseaseJson.optInt("status"));
		disease.setWeight(diseaseJson.optInt("weight"));

		// Departments arrive as objects and only their "name" strings are kept:
		// [{"name":"A"},{"name":"B"}] gives ["A","B"]. A missing "deptList" gives an empty list
		// rather than null.
		List<String> deptNameList = new ArrayList<String>();
		JSONArray deptArray = diseaseJson.optJSONArray("deptList");
		for (int j = 0; deptArray != null && j < deptArray.length(); j++) {
			JSONObject deptJson = deptArray.optJSONObject(j);
			String deptName = deptJson.optString("name");
			deptNameList.add(deptName);
		}
		disease.setDeptList(deptNameList);
		return disease;
	}

	public static List<Disease> parseDiseaseList(JSONArray diseaseArrayJson) {
		List<Disease> diseaseList = new ArrayList<Disease>();
		Disease disease;

		// A null array gives an empty list; the null check in the loop condition runs before
		// length().
		for (int i = 0; diseaseArrayJson != null && i < diseaseArrayJson.length(); i++) {
			JSONObject departJson = diseaseArrayJson.optJSONObject(i);
			disease = Disease.parseDisease(departJson);

			diseaseList.add(disease);
		}
		return diseaseList;
	}

	public static List<Disease> parseDiseaseListV2(JSONArray diseaseArrayJson) {
		List<Disease> diseaseList = new ArrayList<Disease>();
		Disease disease;

		for (int i = 0; diseaseArrayJson != null && i < diseaseArrayJson.length(); i++) {
			JSONObject departJson = diseaseArrayJson.optJSONObject(i);
			disease = Disease.parseDiseaseV2(departJson);

			diseaseList.add(disease);
		}
		return diseaseList;
	}

	/**
	 * Leaves deptList null, unlike parseDisease, which always sets a list.
	 */
	public static Disease parseDiseaseV2(JSONObject diseaseJson) {
		Disease disease = new Disease();
		disease.setId(diseaseJson.optInt("id"));
		disease.setName(diseaseJson.optString("name"));

		return disease;
	}

	public List<String> getDeptList() {
		return deptList;
	}

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	public String getInspection() {
		return inspection;
	}

	public String getName() {
		return name;
	}

	public int getStatus() {
		return status;
	}

	public String getSymptom() {
		return symptom;
	}

	public String getTreatment() {
		return treatment;
	}

	public int getWeight() {
		return weight;
	}

	public void setDeptList(List<String> deptList) {
		this.deptList = deptList;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInspection(String inspection) {
		this.inspection = inspection;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}

	public void setTreatment(String treatment) {
		this.treatment = treatment;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}
}
