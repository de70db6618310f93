/*
 * Runs each model parser and Gson bean on hand-written JSON and pins the rules the screens rely
 * on. These are which of two keys wins when both are present, and how text, boolean and missing
 * values are coerced (numbers from text, otherwise 0, empty text or NaN). They also cover when a
 * flag counts as set and which bad input aborts a whole parse. The tests share nothing but the two
 * JSON builders.
 */
package com.torlelio.customermobile.model;

import com.google.gson.Gson;
import com.torlelio.customermobile.bean.HospitalBean;
import com.torlelio.customermobile.bean.OrderBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Parsing rules of the models (org.json) and beans (Gson) that the hospital, doctor, order,
 * login, city, member card and comment jobs read their server data through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelParsingTest {

    /**
     * org.json accepts unquoted keys and single-quoted strings, which keeps the inline fixtures
     * short.
     */
    private static JSONObject obj(String json) throws JSONException {
        return new JSONObject(json);
    }

    private static JSONArray arr(String json) throws JSONException {
        return new JSONArray(json);
    }

    @Test
    public void hospitalList_shortKeyWinsLongKeyFillsInAndTypesAreCoerced() throws Exception {
        // First element: id 3 beats hospitalId 7, name 'A' beats 'B', the empty specialDept is
        // filled from specialDepts, and homePageType 0 leaves type 2. Second: with no id,
        // hospitalId 7 is used, the non-empty specialDept is kept, homePageType 5 replaces type,
        // and '4.5' and '12' become numbers. Third: 'abc' and true coerce to 0, absent text to "",
        // and absent reputation to NaN.
        List<Hospital> list = Hospital.parseHospitalList(arr("["
                + "{id:3,hospitalId:7,name:'A',hospitalName:'B',specialDept:'',specialDepts:'骨科',homePageType:0,type:2},"
                + "{hospitalId:7,hospitalName:'B',specialDept:'眼科',specialDepts:'骨科',homePageType:5,type:2,"
                + "reputation:'4.5',cityId:'12'},"
                + "{cityId:'abc',orderCount:true}]"));
        assertEquals(3, list.size());
        Hospital first = list.get(0);
        assertEquals(3, first.getHospitalId());
        assertEquals("A", first.getName());
        assertEquals("骨科", first.getSpecialDept());
        assertEquals(2, first.getType());
        Hospital second = list.get(1);
        assertEquals(7, second.getHospitalId());
        assertEquals("B", second.getName());
        assertEquals("眼科", second.getSpecialDept());
        assertEquals(5, second.getType());
        assertEquals(4.5, second.getReputation(), 0);
        assertEquals(12, second.getCityId());
        Hospital empty = list.get(2);
        assertEquals(0, empty.getHospitalId());
        assertEquals("", empty.getName());
        assertEquals("", empty.getAddress());
        assertEquals(0, empty.getCityId());
        assertEquals(0, empty.getOrderCount());
        assertTrue(Double.isNaN(empty.getReputation()));
        // A null array yields an empty list rather than null.
        assertTrue(Hospital.parseHospitalList(null).isEmpty());
    }

    @Test
    public void hospitalBanner_readsHospitalKeysAndImagesIntoAvatar() throws Exception {
        // Banners make the opposite choice from the plain list: hospitalId 9 and hospitalName 'Y'
        // win over id and name, and images replaces avatar.
        List<Hospital> list = Hospital.parseHospitalBannerList(arr(
                "[{id:3,hospitalId:9,name:'X',hospitalName:'Y',avatar:'a.jpg',images:'b.jpg',type:4}]"));
        Hospital banner = list.get(0);
        assertEquals(9, banner.getHospitalId());
        assertEquals("Y", banner.getName());
        assertEquals("b.jpg", banner.getAvatar());
        assertEquals(4, banner.getType());
    }

    @Test
    public void highLevelHospital_nestedTopNListsAndFlags() throws Exception {
        JSONObject json = obj("{id:5,name:'H',isAdvertsPay:1,topN:{no:3,name:'眼科榜',topNList:[{contentId:8,name:'n'}]},"
                + "subHospitalList:[{hospitalId:6,hospitalName:'分院'}],"
                + "famousDoctorList:[{consultantId:11,name:'D',speciality:'白内障'}],"
                + "expertArticleList:[{title:'e1'}],articleList:[{title:'a1'},{title:'a2'}]}");
        // Numeric 1 sets isAdvertsPay, topN's number and name come from the nested object, and
        // sub-hospitals and doctors are read with the hospital and doctor keys.
        HighLevelHospital v1 = HighLevelHospital.parseHighLevelHospital(json);
        assertTrue(v1.isAdvertsPay());
        assertEquals(3, v1.getNoTopN());
        assertEquals("眼科榜", v1.getNameTopN());
        assertEquals(1, v1.getTopNList().size());
        assertEquals(6, v1.getSubHospitalList().get(0).getHospitalId());
        assertEquals("分院", v1.getSubHospitalList().get(0).getName());
        assertEquals(11, v1.getFamousDoctorList().get(0).getConsultantId());
        assertEquals("白内障", v1.getFamousDoctorList().get(0).getSpeciality());
        assertEquals("e1", v1.getExpertArticleList().get(0).getTitle());
        // Given the same JSON, the V2 parser yields two expert articles, as many as articleList
        // holds, where V1 kept the single one from expertArticleList.
        assertEquals(2, HighLevelHospital.parseHighLevelHospitalV2(json).getExpertArticleList().size());

        // The boolean true does not count as set. With no topN its number stays 0 and its name and
        // list stay null, while the nested lists are empty, not null, and the missing fee is NaN.
        HighLevelHospital bare = HighLevelHospital.parseHighLevelHospital(obj("{isAdvertsPay:true}"));
        assertFalse(bare.isAdvertsPay());
        assertEquals(0, bare.getNoTopN());
        assertNull(bare.getNameTopN());
        assertNull(bare.getTopNList());
        assertTrue(bare.getSubHospitalList().isEmpty());
        assertTrue(bare.getFamousDoctorList().isEmpty());
        assertTrue(Double.isNaN(bare.getMinRegistrationFee()));
    }

    @Test
    public void doctorList_flagsOnlyForOneAndIdFromStringOrZero() throws Exception {
        // Only the number 1 sets isExpert and isCoop, so 2 and true both read as false; the text
        // id '22' becomes 22.
        List<Doctor> list = Doctor.fromWebJson(arr("[{id:21,name:'D',deptName:'眼科',isExpert:1,isCoop:1},"
                + "{id:'22',isExpert:2,isCoop:true}]"));
        assertEquals(21, list.get(0).getConsultantId());
        assertEquals("眼科", list.get(0).getDepartmentName());
        assertTrue(list.get(0).isExpert());
        assertTrue(list.get(0).isCoop());
        assertEquals(22, list.get(1).getConsultantId());
        assertFalse(list.get(1).isExpert());
        assertFalse(list.get(1).isCoop());

        assertEquals(15, Doctor.fromDoctorInfoWebJson(obj("{id:'15'}")).getConsultantId());
        // An id that is not a number becomes 0 without stopping the parse: the name is still read
        // and the visit address list is empty.
        Doctor bad = Doctor.fromDoctorInfoWebJson(obj("{id:'abc',name:'E'}"));
        assertEquals(0, bad.getConsultantId());
        assertEquals("E", bad.getName());
        assertTrue(bad.getVisitAddressList().isEmpty());
    }

    @Test
    public void doctorShapes_readTheirOwnIdAndNameKeys() throws Exception {
        // Each doctor shape reads its own keys: the expert list prefers consultantId to id, the
        // order doctor list prefers consultantName to name, and the single YZJ doctor takes id and
        // turns the text price '30' into 30.
        Doctor expert = Doctor.parseExpertList(arr("[{id:1,consultantId:2,name:'X'}]")).get(0);
        assertEquals(2, expert.getConsultantId());
        assertEquals("X", expert.getName());
        Doctor orderDoctor = Doctor.parseYZJOrderDoctorList(arr("[{id:1,consultantId:3,name:'X',consultantName:'Y'}]")).get(0);
        assertEquals(3, orderDoctor.getConsultantId());
        assertEquals("Y", orderDoctor.getName());
        Doctor yzj = Doctor.parseYZJDoctor(obj("{id:4,consultationPrice:'30',appointmentWithConsultantPrice:50}"));
        assertEquals(4, yzj.getConsultantId());
        assertEquals(30, yzj.getConsultationPrice());
        assertEquals(50, yzj.getAppointmentWithConsultantPrice());
        assertTrue(Doctor.parseYZJDoctorList(null).isEmpty());
    }

    @Test
    public void orderDetail_fieldsCallsFlagsAndDefaults() throws Exception {
        // Only the first element is checked. Its number id 123 comes back as text, price 99.5 is
        // cut to 99 while deposit keeps 20.5, and status '3' becomes 3; the one call keeps its
        // duration and start time.
        OrderDetail order = OrderDetail.fromWebJson(arr("[{id:123,price:99.5,hospitalName:'协和',isComment:1,deposit:20.5,"
                + "calls:[{status:1,duration:60,startTime:1500000000}],status:'3'},{isComment:2}]")).get(0);
        assertEquals("123", order.getId());
        assertEquals(99, order.getPrice());
        assertEquals("协和", order.getHospital());
        assertTrue(order.isComment());
        assertEquals(20.5, order.getDeposit(), 0);
        assertEquals(3, order.getStatus());
        assertEquals(1, order.getOrderCallList().size());
        assertEquals(60, order.getOrderCallList().get(0).getDuration());
        assertEquals(1500000000L, order.getOrderCallList().get(0).getStartTime());

        // The object overload applies the same defaults: isComment 2 is false, a missing id is "",
        // a missing deposit is NaN, and no calls give an empty list.
        OrderDetail bare = OrderDetail.fromWebJson(obj("{isComment:2}"));
        assertFalse(bare.isComment());
        assertEquals("", bare.getId());
        assertTrue(Double.isNaN(bare.getDeposit()));
        assertTrue(bare.getOrderCallList().isEmpty());
        // Casting null selects the array overload, which returns an empty list.
        assertTrue(OrderDetail.fromWebJson((JSONArray) null).isEmpty());
    }

    @Test
    public void orderDetail_memberCardAndInsuranceTextFlags() throws Exception {
        OrderDetail set = OrderDetail.fromWebJson(obj("{membershipCard:'1',isInsurance:1}"));
        assertEquals(1, set.getMembershipCard());
        assertEquals(1, set.getIsInsurance());
        // Null and empty text both give 0 for these flags.
        OrderDetail unset = OrderDetail.fromWebJson(obj("{membershipCard:null,isInsurance:''}"));
        assertEquals(0, unset.getMembershipCard());
        assertEquals(0, unset.getIsInsurance());
        try {
            // Any other text throws NumberFormatException out of the whole parse.
            OrderDetail.fromWebJson(obj("{membershipCard:'yes'}"));
            fail("non-numeric membershipCard must fail the parse");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void orderHistory_keepsFractionsAndEveryElement() throws Exception {
        // Unlike OrderDetail, history keeps the fractions in price and score; the text id '2'
        // becomes 2 and a missing price NaN.
        List<OrderHistory> list = OrderHistory.parseOrderHistoryList(arr(
                "[{id:1,price:99.5,score:4.5,createTime:1500000000000,title:'T'},{id:'2'}]"));
        assertEquals(2, list.size());
        assertEquals(99.5, list.get(0).getPrice(), 0);
        assertEquals(4.5, list.get(0).getScore(), 0);
        assertEquals(1500000000000L, list.get(0).getCreateTime());
        assertEquals("T", list.get(0).getTitle());
        assertEquals(2, list.get(1).getId());
        assertTrue(Double.isNaN(list.get(1).getPrice()));
        assertTrue(OrderHistory.parseOrderHistoryList(null).isEmpty());
        try {
            // A bare number in the array is not skipped: a NullPointerException aborts the whole
            // list.
            OrderHistory.parseOrderHistoryList(arr("[{id:1},5]"));
            fail("a non-object element aborts the list");
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void order_idAsTextAndNumbersFromText() throws Exception {
        // The number id 88 comes back as text, and the text price and schedule time become an int
        // and a long.
        Order order = Order.fromWebJson(obj("{id:88,price:'50',consultantName:'王',scheduleTime:'1500000000000'}"));
        assertEquals("88", order.getId());
        assertEquals(50, order.getPrice());
        assertEquals("王", order.getConsultantName());
        assertEquals(1500000000000L, order.getScheduleTime());
    }

    @Test
    public void user_webKeysMapWithoutEventsAndLocalStringMayBeAbsent() throws Exception {
        User user = new User();
        // A one-element array lets the anonymous listener count events while the variable stays
        // effectively final.
        final int[] events = {0};
        user.setChangeSupport(new PropertyChangeSupport(user));
        user.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                events[0]++;
            }
        });
        // customerId 42 beats id, realName beats name, the number mobile is read as text and '30'
        // becomes 30; the count staying 0 shows the web parse fires no property change events.
        user.fromWebJSON(obj("{id:1,customerId:42,name:'x',realName:'张三',mobile:13800000000,age:'30',isProxyUser:1}"));
        assertEquals(42, user.getId());
        assertEquals("张三", user.getName());
        assertEquals("13800000000", user.getMobile());
        assertEquals(30, user.getAge());
        assertEquals(1, user.getIsProxyUser());
        assertEquals(0, events[0]);

        // The local form reads the plain id and name keys.
        User stored = User.fromLocalJSONString("{\"id\":5,\"name\":\"李四\",\"gender\":1}");
        assertEquals(5, stored.getId());
        assertEquals("李四", stored.getName());
        assertEquals(1, stored.getGender());
        // Empty or null text gives null, not an empty user.
        assertNull(User.fromLocalJSONString(""));
        assertNull(User.fromLocalJSONString(null));
    }

    @Test
    public void cityList_readsIdNameCodeAndLeavesCapitalToTheScreen() throws Exception {
        // The text id '2' becomes 2, a missing code becomes "", and capital stays null after
        // parsing.
        List<City> cities = City.parseCityList(arr("[{id:1,name:'北京',code:'beijing'},{id:'2',name:'上海'}]"));
        assertEquals(Arrays.asList(1, 2), Arrays.asList(cities.get(0).getId(), cities.get(1).getId()));
        assertEquals("北京", cities.get(0).getName());
        assertEquals("beijing", cities.get(0).getCode());
        assertEquals("", cities.get(1).getCode());
        assertNull(cities.get(0).getCapital());
        assertTrue(City.parseCityList(null).isEmpty());
    }

    @Test
    public void membershipCardAndCoupon_differInTypeAndKeys() throws Exception {
        // A membership card has type 1, its number id becomes the text "7", and its money comes
        // from money ('199.9' gives 199.9) with face_value unused; an empty object leaves money
        // NaN.
        MembershipCard card = MembershipCard.parseMembershipCardList(arr(
                "[{id:7,name:'年卡',money:'199.9',expiredTime:1600000000000,isBound:1,timeLimit:1,face_value:5}]")).get(0);
        assertEquals(1, card.getType());
        assertEquals("7", card.getId());
        assertEquals(199.9, card.getMoney(), 0);
        assertEquals(1600000000000L, card.getExpiredTime());
        assertEquals(1, card.getIsBound());
        assertEquals(1, card.getTimeLimit());
        assertTrue(Double.isNaN(MembershipCard.parseMembershipCard(obj("{}")).getMoney()));

        // Coupons have type 2, take money from face_value (20, not 100) and their due date from
        // expiry_date; only numeric 1 makes isInvalid true.
        List<MembershipCard> coupons = MembershipCard.parseCouponList(arr(
                "[{id:8,money:100,face_value:20,expiry_date:1600000000000,isInvalid:1},{isInvalid:true}]"));
        assertEquals(2, coupons.get(0).getType());
        assertEquals(20, coupons.get(0).getMoney(), 0);
        assertEquals(1600000000000L, coupons.get(0).getDueDate());
        assertTrue(coupons.get(0).isInvalid());
        assertFalse(coupons.get(1).isInvalid());
        assertTrue(MembershipCard.parseCouponList(null).isEmpty());
    }

    @Test
    public void comment_imagesSplitOnCommaAndStarKeyPerShape() throws Exception {
        // Images split on commas: 'a,,b,' keeps the empty middle entry but drops the trailing one.
        // Null or missing images, like a missing replyList, give empty lists.
        List<Comment> list = Comment.parseHospitalCommentList(arr("[{images:'a.jpg,b.jpg',star:4,replyList:[{}]},"
                + "{images:null},{images:'a,,b,'},{}]"));
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), list.get(0).getImages());
        assertEquals(4, list.get(0).getStar());
        assertEquals(1, list.get(0).getCommentReplyList().size());
        assertTrue(list.get(1).getImages().isEmpty());
        assertEquals(Arrays.asList("a", "", "b"), list.get(2).getImages());
        assertTrue(list.get(3).getImages().isEmpty());
        assertTrue(list.get(3).getCommentReplyList().isEmpty());

        // The doctor comment shape takes star from consultantStar, so 5 wins over 2.
        Comment doctorComment = Comment.parseDoctorComment(obj("{star:2,consultantStar:5}"));
        assertEquals(5, doctorComment.getStar());
    }

    @Test
    public void freeConsultantGroup_firstKeyOnlyEmptyDatesDroppedWrongTypeStops() throws Exception {
        // Only the first key of each element is read, so '06-09' is ignored. The empty '06-02'
        // group is dropped, and the text value under '06-04' ends the parse, so '06-05' is never
        // reached and two groups remain.
        List<FreeConsultantGroup> groups = FreeConsultantGroup.parseFreeConsultantGroup(arr("["
                + "{'06-01':[{id:1,realName:'A'},{id:'2'}],'06-09':[{id:9}]},"
                + "{'06-02':[]},"
                + "{'06-03':[{id:3}]},"
                + "{'06-04':'none'},"
                + "{'06-05':[{id:5}]}]"));
        assertEquals(2, groups.size());
        assertEquals("06-01", groups.get(0).getDate());
        assertEquals(2, groups.get(0).getConsultants().size());
        assertEquals("A", groups.get(0).getConsultants().get(0).getName());
        // A consultant's text id is converted, and each consultant carries its group's date key.
        assertEquals(2, groups.get(0).getConsultants().get(1).getId());
        assertEquals("06-01", groups.get(0).getConsultants().get(1).getDate());
        assertEquals("06-03", groups.get(1).getDate());
    }

    @Test
    public void filterDate_parsesDayTextOrLeavesNull() throws Exception {
        // The dashed '2015-06-01' form parses to 1 June 2015, read back through a Calendar in the
        // default time zone.
        List<FilterDate> dates = FilterDate.parseRegistrationHospitalDateList(arr(
                "[{date:'2015-06-01'},{date:'2015/06/01'},{}]"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dates.get(0).getDate());
        assertEquals(2015, calendar.get(Calendar.YEAR));
        assertEquals(Calendar.JUNE, calendar.get(Calendar.MONTH));
        assertEquals(1, calendar.get(Calendar.DAY_OF_MONTH));
        // The slashed form and a missing date both leave null rather than failing.
        assertNull(dates.get(1).getDate());
        assertNull(dates.get(2).getDate());
    }

    @Test
    public void beans_nameAndIdFallBackToTheOtherKey() {
        // The Gson beans apply the fallbacks themselves: with no hospitalId the id 12 is used and
        // the empty name gives way to hospitalName, while a present hospitalId 7 and a non-empty
        // name win.
        Gson gson = new Gson();
        HospitalBean card = gson.fromJson("{\"id\":12,\"name\":\"\",\"hospitalName\":\"协和\"}", HospitalBean.class);
        assertEquals(12, card.getHospitalId());
        assertEquals("协和", card.getName());
        HospitalBean visit = gson.fromJson("{\"id\":12,\"hospitalId\":7,\"name\":\"同仁\",\"hospitalName\":\"协和\"}",
                HospitalBean.class);
        assertEquals(7, visit.getHospitalId());
        assertEquals("同仁", visit.getName());
        // OrderBean's title falls back to titleName only when title is absent.
        assertEquals("复诊", gson.fromJson("{\"titleName\":\"复诊\"}", OrderBean.class).getTitle());
        assertEquals("T", gson.fromJson("{\"title\":\"T\",\"titleName\":\"复诊\"}", OrderBean.class).getTitle());
    }
}
