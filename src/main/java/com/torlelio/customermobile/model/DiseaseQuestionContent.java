/*
 * Produces one empty DiseaseQuestionContent per array element without reading any element, so the
 * list carries only the count. A null array gives an empty list.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 疾病问题的内容项（DiseaseQuestion 的 "contents"），每个数组元素一项
 */
public class DiseaseQuestionContent {

    public static List<DiseaseQuestionContent> parseDiseaseQuestionContentList(JSONArray jsonArray) {
        List<DiseaseQuestionContent> list = new ArrayList<DiseaseQuestionContent>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(new DiseaseQuestionContent());
        }
        return list;
    }
}
