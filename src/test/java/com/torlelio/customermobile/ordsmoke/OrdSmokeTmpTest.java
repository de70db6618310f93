package com.torlelio.customermobile.ordsmoke;

import android.app.Activity;
import android.content.Intent;

import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrdSmokeTmpTest {
    static String[] NAMES = {
        "com.torlelio.customermobile.activity.MainTabActivity_",
        "com.torlelio.customermobile.activity.TabHostActivity_",
        "com.torlelio.customermobile.activity.consult.ChatActivity_",
        "com.torlelio.customermobile.activity.consult.MyFollowDoctorListActivity_",
        "com.torlelio.customermobile.activity.expert.DutyExpertDetailActivity_",
        "com.torlelio.customermobile.activity.expert.DutyExpertListActivity_",
        "com.torlelio.customermobile.activity.expert.ExpertActivity_",
        "com.torlelio.customermobile.activity.expert.SearchExpertActivity_",
        "com.torlelio.customermobile.activity.expert.SelectExpertTimeActivity_",
        "com.torlelio.customermobile.activity.expert.TopExpertDetailActivity_",
        "com.torlelio.customermobile.activity.home.ChineseMedicineActivity_",
        "com.torlelio.customermobile.activity.home.ConfirmOrderActivity_",
        "com.torlelio.customermobile.activity.home.ConfirmVisitOrderActivity_",
        "com.torlelio.customermobile.activity.home.CreateOrderActivity_",
        "com.torlelio.customermobile.activity.home.DoctorInfoActivity_",
        "com.torlelio.customermobile.activity.home.DoctorListActivity_",
        "com.torlelio.customermobile.activity.home.DoctorListOnServiceActivity_",
        "com.torlelio.customermobile.activity.home.DoctorSelectedByDateListActivity_",
        "com.torlelio.customermobile.activity.home.EditCasebookActivity_",
        "com.torlelio.customermobile.activity.home.EditCustomerInfoActivity_",
        "com.torlelio.customermobile.activity.home.HomeActivity_",
        "com.torlelio.customermobile.activity.home.MouthEventActivity_",
        "com.torlelio.customermobile.activity.home.PayOrderSuccessActivity_",
        "com.torlelio.customermobile.activity.home.PayTimeoutActivity_",
        "com.torlelio.customermobile.activity.home.ProxyOrderActivity_",
        "com.torlelio.customermobile.activity.home.ProxyOrderDetailActivity_",
        "com.torlelio.customermobile.activity.home.SelectCityActivity_",
        "com.torlelio.customermobile.activity.home.SelectDepartmentActivity_",
        "com.torlelio.customermobile.activity.home.SelectPhoneOrderTimeActivity_",
        "com.torlelio.customermobile.activity.home.SelectSubDepartOrHosDepartActivity_",
        "com.torlelio.customermobile.activity.home.SelectVisitOrderTimeActivity_",
        "com.torlelio.customermobile.activity.home.SetOrderCustomerInfoActivity_",
        "com.torlelio.customermobile.activity.member.ExpiredCardListActivity_",
        "com.torlelio.customermobile.activity.member.MemberActivity_",
        "com.torlelio.customermobile.activity.member.MemberCenterActivity_",
        "com.torlelio.customermobile.activity.member.PayMemberCardActivity_",
        "com.torlelio.customermobile.activity.member.PayMemberCardSuccessActivity_",
        "com.torlelio.customermobile.activity.member.ReRechargeMemberCardActivity_",
        "com.torlelio.customermobile.activity.member.RechargeMemberCardActivity_",
        "com.torlelio.customermobile.activity.member.RechargeMemberCardResultActivity_",
        "com.torlelio.customermobile.activity.message.MyDoctorActivity_",
        "com.torlelio.customermobile.activity.order.AssessProxyOrderActivity_",
        "com.torlelio.customermobile.activity.order.CommentOrderActivity_",
        "com.torlelio.customermobile.activity.order.ConsultOrderDetailActivity_",
        "com.torlelio.customermobile.activity.order.MyConsultOrderActivity_",
        "com.torlelio.customermobile.activity.order.MyOrderActivity_",
        "com.torlelio.customermobile.activity.order.NewConsultOrderActivity_",
        "com.torlelio.customermobile.activity.order.OrderDetailActivity_",
        "com.torlelio.customermobile.activity.order.OrderHistoryActivity_",
        "com.torlelio.customermobile.activity.order.OrderListActivity_",
        "com.torlelio.customermobile.activity.order.OrderMainActivity_",
        "com.torlelio.customermobile.activity.order.PhoneOrderActivity_",
        "com.torlelio.customermobile.activity.order.PlusOrderDetailActivity_",
        "com.torlelio.customermobile.activity.order.RegisterOrderDetailActivity_",
        "com.torlelio.customermobile.activity.order.SellerServiceOrderActivity_",
        "com.torlelio.customermobile.activity.order.SellerServiceOrderDetailActivity_",
        "com.torlelio.customermobile.activity.order.ShowOrderAssessmentActivity_",
        "com.torlelio.customermobile.activity.order.VisitOrderActivity_",
        "com.torlelio.customermobile.activity.order.YZJOrderActivity_",
        "com.torlelio.customermobile.activity.order.YZJOrderDetailActivity_",
        "com.torlelio.customermobile.activity.registration.ConfirmRegistrationOrderActivity_",
        "com.torlelio.customermobile.activity.registration.EditScrambleRegistrationActivity_",
        "com.torlelio.customermobile.activity.registration.NewRegistrationDoctorListSelectedByDateActivity_",
        "com.torlelio.customermobile.activity.registration.RegisterOrderActivity_",
        "com.torlelio.customermobile.activity.registration.RegisterOrderResultActivity_",
        "com.torlelio.customermobile.activity.registration.RegistrationOrderDetailActivity_",
        "com.torlelio.customermobile.activity.registration.RegistrationOrderListActivity_",
        "com.torlelio.customermobile.activity.registration.ScrambleRegistrationListActivity_",
        "com.torlelio.customermobile.activity.registration.SelectRegistrationDepartmentActivity_",
        "com.torlelio.customermobile.activity.registration.SelectRegistrationDoctorActivity_",
        "com.torlelio.customermobile.activity.registration.SelectRegistrationHospitalActivity_",
        "com.torlelio.customermobile.activity.registration.SelectRegistrationScheduleTimeActivity_",
        "com.torlelio.customermobile.activity.seller.PaySellerOrderActivity_",
        "com.torlelio.customermobile.activity.seller.PaySellerOrderSuccessActivity_",
        "com.torlelio.customermobile.activity.settings.AboutUsActivity_",
        "com.torlelio.customermobile.activity.settings.ContactUsActivity_",
        "com.torlelio.customermobile.activity.settings.SettingsActivity_",
        "com.torlelio.customermobile.activity.web.NativeH5WebBrowserActivity_",
        "com.torlelio.customermobile.activity.yzj.AddConsultationDoctorActivity_",
        "com.torlelio.customermobile.activity.yzj.AppointSecondaryTreatmentOrderActivity_",
        "com.torlelio.customermobile.activity.yzj.AppointSecondaryTreatmentOrderSuccessActivity_",
        "com.torlelio.customermobile.activity.yzj.ConfirmYzjConsultationOrderActivity_",
        "com.torlelio.customermobile.activity.yzj.ConfirmYzjOrderActivity_",
        "com.torlelio.customermobile.activity.yzj.ConfirmYzjOrderBeforePayActivity_",
        "com.torlelio.customermobile.activity.yzj.PayYzjOrderActivity_",
        "com.torlelio.customermobile.activity.yzj.PayYzjOrderSuccessActivity_",
        "com.torlelio.customermobile.activity.yzj.SelectYZJDepartmentActivity_",
        "com.torlelio.customermobile.activity.yzj.SelectYZJDoctorActivity_",
        "com.torlelio.customermobile.activity.yzj.SelectYZJHospitalActivity_",
        "com.torlelio.customermobile.activity.yzj.SubmitRequirementActivity_",
        "com.torlelio.customermobile.activity.yzj.YZJDoctorDetailActivity_",
        "com.torlelio.customermobile.activity.yzj.YZJHomeActivity_",
        "com.torlelio.customermobile.activity.yzj.YZJTemporaryReservationActivity_",
        "com.torlelio.customermobile.activity.yzj.YZJTemporaryReservationOrderActivity_"
    };

    @Test
    public void open() throws Exception {
        BackendStub backend = BackendTestSupport.startBackend();
        StringBuilder sb = new StringBuilder();
        int ok = 0;
        for (String n : NAMES) {
            try {
                BackendTestSupport.resetSingletons();
                com.torlelio.customermobile.service.logic.UserService users = com.torlelio.customermobile.service.logic.UserService_.getInstance_(RuntimeEnvironment.getApplication());
                com.torlelio.customermobile.model.User user = new com.torlelio.customermobile.model.User();
                user.setId(42);
                users.saveUser(user);
                users.saveToken("tk42");
                users.setIsLogin(true);
                Class<? extends Activity> cls = Class.forName(n).asSubclass(Activity.class);
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
                if (n.endsWith("MainTabActivity_")) { for (int p = 0; p < 4; p++) { Intent ti = new Intent(RuntimeEnvironment.getApplication(), cls); ti.putExtra("tabPosition", p); Robolectric.buildActivity(cls, ti).setup().get(); org.robolectric.shadows.ShadowLooper.idleMainLooper(); } }
                Robolectric.buildActivity(cls, intent).setup().get();
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                ok++;
            } catch (Throwable t) {
                Throwable c = t;
                while (c.getCause() != null) c = c.getCause();
                StackTraceElement at = null;
                for (StackTraceElement e : c.getStackTrace()) { if (e.getClassName().startsWith("com.torlelio")) { at = e; break; } }
                sb.append("FAIL ").append(n).append(" : ").append(c).append(" @ ").append(at).append("\n");
            }
        }
        backend.stop();
        java.nio.file.Files.write(java.nio.file.Paths.get("/tmp/ord-smoke.txt"), ("ok=" + ok + "\n" + sb).getBytes("UTF-8"));
    }
}
