/*
 * Lists every page, activity or fragment, that receives fields from the Dagger graph built on
 * ActivityModule. A page gets nothing injected until it calls the generated component's inject
 * with itself, so its @Inject fields stay null before that call. ActivityModule is the only
 * module, so every injected object must be buildable from its Context or from classes with @Inject
 * constructors.
 */
package com.torlelio.customermobile.di;

import dagger.Component;

/**
 * Dagger component of the ui pages; Dagger generates DaggerActivityComponent from it. A page
 * injects itself with DaggerActivityComponent.builder().activityModule(m).build().inject(this),
 * so each injected page has an inject method here.
 */
@Component(modules = ActivityModule.class)
public interface ActivityComponent {
    /**
     * Each method is an overload chosen by the declared page type at compile time. Dagger fills
     * only the members visible on that type, so a page subclass needs its own method to get its
     * own fields injected.
     */
    void inject(com.torlelio.customermobile.ui.visit.ApplyPrivateVisitActivity page);
    void inject(com.torlelio.customermobile.ui.visit.ApplyPublicVisitActivity page);
    void inject(com.torlelio.customermobile.ui.visit.DoctorListActivity page);
    void inject(com.torlelio.customermobile.ui.visit.DoctorListByDiseaseActivity page);
    void inject(com.torlelio.customermobile.ui.visit.DoctorMainActivity page);
    void inject(com.torlelio.customermobile.ui.visit.VisitDeptActivity page);
    void inject(com.torlelio.customermobile.ui.visit.VisitDiseaseActivity page);
    /**
     * Fragments go through the same kind of method, and the Context they get is whichever one the
     * ActivityModule instance was built with.
     */
    void inject(com.torlelio.customermobile.ui.visit.VisitFragment page);
    void inject(com.torlelio.customermobile.ui.visit.VisitFragmentV1 page);
    void inject(com.torlelio.customermobile.ui.visit.VisitHospitalActivity page);
    void inject(com.torlelio.customermobile.ui.visit.VisitHospitalByDeptActivity page);
    void inject(com.torlelio.customermobile.ui.visit.VisitHospitalInfoActivity page);
    void inject(com.torlelio.customermobile.ui.visit.VisitMainActivity page);
    /**
     * Adding a page needs one method here. A page with no matching overload cannot call
     * inject(this), unless it extends a listed page, and then only the parent's members are
     * filled.
     */
    void inject(com.torlelio.customermobile.ui.home.HomeFragment page);
    void inject(com.torlelio.customermobile.ui.home.SelectCityActivity page);
    void inject(com.torlelio.customermobile.ui.vip.BuyServiceActivity page);
    void inject(com.torlelio.customermobile.ui.vip.CustomActivity page);
    void inject(com.torlelio.customermobile.ui.vip.GreenHospitalActivity page);
    void inject(com.torlelio.customermobile.ui.vip.GreenOperationActivity page);
    void inject(com.torlelio.customermobile.ui.vip.MotherActivity page);
    void inject(com.torlelio.customermobile.ui.vip.PrivateActivity page);
    void inject(com.torlelio.customermobile.ui.grab.HospitalActivity page);
    /**
     * Each DaggerActivityComponent build gives a fresh component, so pages that build their own
     * get separate object graphs.
     */
    void inject(com.torlelio.customermobile.ui.ai.AiVoiceActivity page);
    void inject(com.torlelio.customermobile.ui.ai.DiseaseDetailActivity page);
    void inject(com.torlelio.customermobile.ui.ai.DiseaseDoctorActivity page);
    void inject(com.torlelio.customermobile.ui.ai.DiseaseHospitalActivity page);
    void inject(com.torlelio.customermobile.ui.ai.SiriChatAllDoctorActivity page);
    void inject(com.torlelio.customermobile.ui.ai.SiriChatAllHospitalActivity page);
    void inject(com.torlelio.customermobile.ui.article.ArticleListActivity page);
    void inject(com.torlelio.customermobile.ui.article.ArticleListFragment page);
    void inject(com.torlelio.customermobile.ui.article.ArticleTabFragment page);
    void inject(com.torlelio.customermobile.ui.article.ArticleWebActivity page);
    void inject(com.torlelio.customermobile.ui.call.BuyCallMemberActivity page);
    void inject(com.torlelio.customermobile.ui.call.CallCaseActivity page);
    void inject(com.torlelio.customermobile.ui.call.CallFragment page);
    void inject(com.torlelio.customermobile.ui.call.CallHistoryActivity page);
    void inject(com.torlelio.customermobile.ui.call.CallMemberActivity page);
    void inject(com.torlelio.customermobile.ui.call.InviteActivity page);
    /**
     * Fully qualified parameter types avoid imports and keep same-named classes in different
     * packages apart.
     */
    void inject(com.torlelio.customermobile.ui.green.channel.ConfirmGreenChannelServiceOrderActivity page);
    void inject(com.torlelio.customermobile.ui.green.channel.access.beijing.ConfirmBeijingAccessOrderActivity page);
    void inject(com.torlelio.customermobile.ui.green.channel.access.beijing.PayBeijingAccessOrderActivity page);
    void inject(com.torlelio.customermobile.ui.health.card.HealthCardActivity page);
    void inject(com.torlelio.customermobile.ui.health.card.MyHealthCardActivity page);
    void inject(com.torlelio.customermobile.ui.health.card.PayHealthCardActivity page);
    void inject(com.torlelio.customermobile.ui.personal.CallVipWithdrawActivity page);
    void inject(com.torlelio.customermobile.ui.personal.CallVipWithdrawFlowActivity page);
    void inject(com.torlelio.customermobile.ui.personal.OrderDetailBeijingAccessActivity page);
    void inject(com.torlelio.customermobile.ui.personal.OrderListFragment page);
    void inject(com.torlelio.customermobile.ui.personal.PersonalFragment page);
    void inject(com.torlelio.customermobile.ui.proxy.AddProxyDoctorActivity page);
    void inject(com.torlelio.customermobile.ui.proxy.CommitProxyOrderActivity page);
    void inject(com.torlelio.customermobile.ui.proxy.MyProxyActivity page);
    void inject(com.torlelio.customermobile.ui.proxy.MyProxyDoctorActivity page);
    /**
     * This SelectCityActivity is a different class from the one in the home package; the two are
     * separate overloads, so each page resolves to its own.
     */
    void inject(com.torlelio.customermobile.ui.proxy.SelectCityActivity page);
    void inject(com.torlelio.customermobile.ui.proxy.SelectDoctorActivity page);
    void inject(com.torlelio.customermobile.ui.proxy.SelectHospitalActivity page);
    void inject(com.torlelio.customermobile.ui.proxy.SelectTitleActivity page);
    void inject(com.torlelio.customermobile.ui.quick.register.ConfirmQuickRegisterOrderActivity page);
    void inject(com.torlelio.customermobile.ui.quick.register.PayQuickRegisterOrderActivity page);
    void inject(com.torlelio.customermobile.ui.quick.register.QuickRegisterHospitalListActivity page);
    void inject(com.torlelio.customermobile.ui.quick.register.SelectDeptForQuickRegisterActivity page);
    void inject(com.torlelio.customermobile.ui.register.ApplyForConsultantRegistrationActivity page);
    void inject(com.torlelio.customermobile.ui.register.ConfirmRegisterWithHealthCardActivity page);
    void inject(com.torlelio.customermobile.ui.video.LiveListActivity page);
    /**
     * The component has no scope annotation, so nothing built for one injection is reused by the
     * next, and Dagger rejects scoped bindings in it.
     */
    void inject(com.torlelio.customermobile.ui.video.LiveListFragment page);
}
