/*
 * Reads member privileges from a JSON array as title, description and picture strings, one object
 * per element in array order.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会员特权
 */
public class MemberPrivilege {

    private String title;
    private String desc;
    private String pic;

    private static MemberPrivilege parseMemberPrivilege(JSONObject json) {
        MemberPrivilege memberPrivilege = new MemberPrivilege();
        memberPrivilege.title = json.optString("title");
        memberPrivilege.desc = json.optString("desc");
        // pic is kept as the sent string, and a missing key gives an empty string.
        memberPrivilege.pic = json.optString("pic");
        return memberPrivilege;
    }

    public static List<MemberPrivilege> parseMemberPrivilegeList(JSONArray jsonArray) {
        List<MemberPrivilege> list = new ArrayList<MemberPrivilege>();
        // A null array gives an empty list, and entries keep their JSON order.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(parseMemberPrivilege(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPic() {
        return pic;
    }
}
