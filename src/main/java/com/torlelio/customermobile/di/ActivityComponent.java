package com.torlelio.customermobile.di;

import dagger.Component;

/**
 * Dagger component of the ui pages; Dagger generates DaggerActivityComponent from it. A page
 * injects itself with DaggerActivityComponent.builder().activityModule(m).build().inject(this),
 * so each injected page has an inject method here.
 */
@Component(modules = ActivityModule.class)
public interface ActivityComponent {
    void inject(com.torlelio.customermobile.ui.visit.ApplyPrivateVisitActivity a);
    void inject(com.torlelio.customermobile.ui.visit.ApplyPublicVisitActivity a);
    void inject(com.torlelio.customermobile.ui.visit.DoctorListActivity a);
    void inject(com.torlelio.customermobile.ui.visit.DoctorListByDiseaseActivity a);
    void inject(com.torlelio.customermobile.ui.visit.DoctorMainActivity a);
    void inject(com.torlelio.customermobile.ui.visit.VisitDeptActivity a);
    void inject(com.torlelio.customermobile.ui.visit.VisitDiseaseActivity a);
    void inject(com.torlelio.customermobile.ui.visit.VisitFragment a);
    void inject(com.torlelio.customermobile.ui.visit.VisitFragmentV1 a);
    void inject(com.torlelio.customermobile.ui.visit.VisitHospitalActivity a);
    void inject(com.torlelio.customermobile.ui.visit.VisitHospitalByDeptActivity a);
    void inject(com.torlelio.customermobile.ui.visit.VisitHospitalInfoActivity a);
    void inject(com.torlelio.customermobile.ui.visit.VisitMainActivity a);
    void inject(com.torlelio.customermobile.ui.home.HomeFragment a);
    void inject(com.torlelio.customermobile.ui.home.SelectCityActivity a);
    void inject(com.torlelio.customermobile.ui.vip.BuyServiceActivity a);
    void inject(com.torlelio.customermobile.ui.vip.CustomActivity a);
    void inject(com.torlelio.customermobile.ui.vip.GreenHospitalActivity a);
    void inject(com.torlelio.customermobile.ui.vip.GreenOperationActivity a);
    void inject(com.torlelio.customermobile.ui.vip.MotherActivity a);
    void inject(com.torlelio.customermobile.ui.vip.PrivateActivity a);
    void inject(com.torlelio.customermobile.ui.grab.HospitalActivity a);
    void inject(com.torlelio.customermobile.ui.ai.AiVoiceActivity a);
    void inject(com.torlelio.customermobile.ui.ai.DiseaseDetailActivity a);
    void inject(com.torlelio.customermobile.ui.ai.DiseaseDoctorActivity a);
    void inject(com.torlelio.customermobile.ui.ai.DiseaseHospitalActivity a);
    void inject(com.torlelio.customermobile.ui.ai.SiriChatAllDoctorActivity a);
    void inject(com.torlelio.customermobile.ui.ai.SiriChatAllHospitalActivity a);
    void inject(com.torlelio.customermobile.ui.article.ArticleListActivity a);
    void inject(com.torlelio.customermobile.ui.article.ArticleListFragment a);
    void inject(com.torlelio.customermobile.ui.article.ArticleTabFragment a);
    void inject(com.torlelio.customermobile.ui.article.ArticleWebActivity a);
    void inject(com.torlelio.customermobile.ui.call.BuyCallMemberActivity a);
    void inject(com.torlelio.customermobile.ui.call.CallCaseActivity a);
    void inject(com.torlelio.customermobile.ui.call.CallFragment a);
    void inject(com.torlelio.customermobile.ui.call.CallHistoryActivity a);
    void inject(com.torlelio.customermobile.ui.call.CallMemberActivity a);
    void inject(com.torlelio.customermobile.ui.call.InviteActivity a);
    void inject(com.torlelio.customermobile.ui.green.channel.ConfirmGreenChannelServiceOrderActivity a);
    void inject(com.torlelio.customermobile.ui.green.channel.access.beijing.ConfirmBeijingAccessOrderActivity a);
    void inject(com.torlelio.customermobile.ui.green.channel.access.beijing.PayBeijingAccessOrderActivity a);
    void inject(com.torlelio.customermobile.ui.health.card.HealthCardActivity a);
    void inject(com.torlelio.customermobile.ui.health.card.MyHealthCardActivity a);
    void inject(com.torlelio.customermobile.ui.health.card.PayHealthCardActivity a);
    void inject(com.torlelio.customermobile.ui.personal.CallVipWithdrawActivity a);
    void inject(com.torlelio.customermobile.ui.personal.CallVipWithdrawFlowActivity a);
    void inject(com.torlelio.customermobile.ui.personal.OrderDetailBeijingAccessActivity a);
    void inject(com.torlelio.customermobile.ui.personal.OrderListFragment a);
    void inject(com.torlelio.customermobile.ui.personal.PersonalFragment a);
    void inject(com.torlelio.customermobile.ui.proxy.AddProxyDoctorActivity a);
    void inject(com.torlelio.customermobile.ui.proxy.CommitProxyOrderActivity a);
    void inject(com.torlelio.customermobile.ui.proxy.MyProxyActivity a);
    void inject(com.torlelio.customermobile.ui.proxy.MyProxyDoctorActivity a);
    void inject(com.torlelio.customermobile.ui.proxy.SelectCityActivity a);
    void inject(com.torlelio.customermobile.ui.proxy.SelectDoctorActivity a);
    void inject(com.torlelio.customermobile.ui.proxy.SelectHospitalActivity a);
    void inject(com.torlelio.customermobile.ui.proxy.SelectTitleActivity a);
    void inject(com.torlelio.customermobile.ui.quick.register.ConfirmQuickRegisterOrderActivity a);
    void inject(com.torlelio.customermobile.ui.quick.register.PayQuickRegisterOrderActivity a);
    void inject(com.torlelio.customermobile.ui.quick.register.QuickRegisterHospitalListActivity a);
    void inject(com.torlelio.customermobile.ui.quick.register.SelectDeptForQuickRegisterActivity a);
    void inject(com.torlelio.customermobile.ui.register.ApplyForConsultantRegistrationActivity a);
    void inject(com.torlelio.customermobile.ui.register.ConfirmRegisterWithHealthCardActivity a);
    void inject(com.torlelio.customermobile.ui.video.LiveListActivity a);
    void inject(com.torlelio.customermobile.ui.video.LiveListFragment a);
}
