/*
 * Wires DiseaseDetailActivity's view fields and click handlers to the inflated layout, and undoes
 * that wiring on teardown. The constructor first lets the base binding bind its own views. It then
 * looks up each view by id and assigns it to the activity's field. The "more" rows, the summary
 * row and the back button each also get a debounced listener that calls the matching activity
 * method. Each view that gets a listener is also kept in a field of this object, because unbind
 * needs those references to detach the listeners. unbind may run only once, after the constructor.
 */
package com.torlelio.customermobile.ui.ai;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class DiseaseDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private DiseaseDetailActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the other five View fields below
   * follow the same pattern.
   */
  private View viewMorePlusQuestion;

  private View viewMoreDoctor;

  private View viewMoreHospital;

  private View viewMoreArticle;

  private View viewNavLeft;

  private View viewMoreSummary;

  public DiseaseDetailActivity_ViewBinding(final DiseaseDetailActivity target, View source) {
    // The base binding handles its views first, and unbind mirrors this by calling super.unbind
    // last.
    super(target, source);

    this.target = target;

    // If the id is missing from the layout, a required lookup throws an exception that quotes the
    // description string; the typed variant also fails when the view is not of the given class. So
    // a layout mismatch fails at creation instead of leaving a null field.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDiseaseSummary = Utils.findRequiredViewAsType(source, R.id.tvDiseaseSummary, "field 'tvDiseaseSummary'", TextView.class);
    target.layoutMiniQuestion = Utils.findRequiredView(source, R.id.layoutMiniQuestion, "field 'layoutMiniQuestion'");
    target.layoutMiniQuestionContainer = Utils.findRequiredViewAsType(source, R.id.layoutMiniQuestionContainer, "field 'layoutMiniQuestionContainer'", LinearLayout.class);
    target.layoutPlusQuestion = Utils.findRequiredView(source, R.id.layoutPlusQuestion, "field 'layoutPlusQuestion'");
    target.layoutPlusQuestionContainer = Utils.findRequiredViewAsType(source, R.id.layoutPlusQuestionContainer, "field 'layoutPlusQuestionContainer'", LinearLayout.class);
    // One lookup serves both the field and the click handler, which is why the description names
    // both. The local variable is reused for each later view that gets a listener.
    View view = Utils.findRequiredView(source, R.id.layoutMorePlusQuestion, "field 'layoutMorePlusQuestion' and method 'onMorePlusQuestionClick'");
    target.layoutMorePlusQuestion = view;
    viewMorePlusQuestion = view;
    // The debounced listener ignores a rapid repeat tap, so a double tap does not run
    // onMorePlusQuestionClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMorePlusQuestionClick();
      }
    });
    target.layoutDoctor = Utils.findRequiredView(source, R.id.layoutDoctor, "field 'layoutDoctor'");
    target.layoutDoctorContainer = Utils.findRequiredViewAsType(source, R.id.layoutDoctorContainer, "field 'layoutDoctorContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layoutMoreDoctor, "field 'layoutMoreDoctor' and method 'onMoreDoctorClick'");
    target.layoutMoreDoctor = view;
    viewMoreDoctor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreDoctorClick();
      }
    });
    target.layoutHospital = Utils.findRequiredView(source, R.id.layoutHospital, "field 'layoutHospital'");
    target.layoutHospitalContainer = Utils.findRequiredViewAsType(source, R.id.layoutHospitalContainer, "field 'layoutHospitalContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layoutMoreHospital, "field 'layoutMoreHospital' and method 'onMoreHospitalClick'");
    target.layoutMoreHospital = view;
    viewMoreHospital = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreHospitalClick();
      }
    });
    target.layoutArticle = Utils.findRequiredView(source, R.id.layoutArticle, "field 'layoutArticle'");
    target.layoutArticleContainer = Utils.findRequiredViewAsType(source, R.id.layoutArticleContainer, "field 'layoutArticleContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layoutMoreArticle, "field 'layoutMoreArticle' and method 'onMoreArticleClick'");
    target.layoutMoreArticle = view;
    viewMoreArticle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreArticleClick();
      }
    });
    // The back button is bound only to a method, not to an activity field, so viewNavLeft is the
    // only reference unbind has to it.
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    viewNavLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavLeftClick();
      }
    });
    // Likewise, the summary row has no activity field, only the listener that calls
    // onMoreSummaryClick.
    view = Utils.findRequiredView(source, R.id.layoutMoreSummary, "method 'onMoreSummaryClick'");
    viewMoreSummary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreSummaryClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before this.target is cleared, so its fields can still be
    // nulled. After clearing, a second call hits the null check and throws.
    DiseaseDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references into the view hierarchy once the screen
    // is torn down.
    target.tvName = null;
    target.tvDiseaseSummary = null;
    target.layoutMiniQuestion = null;
    target.layoutMiniQuestionContainer = null;
    target.layoutPlusQuestion = null;
    target.layoutPlusQuestionContainer = null;
    target.layoutMorePlusQuestion = null;
    target.layoutDoctor = null;
    target.layoutDoctorContainer = null;
    target.layoutMoreDoctor = null;
    target.layoutHospital = null;
    target.layoutHospitalContainer = null;
    target.layoutMoreHospital = null;
    target.layoutArticle = null;
    target.layoutArticleContainer = null;
    target.layoutMoreArticle = null;

    // Each listener captures the final target, so removing the listeners breaks the link from the
    // views back to the activity.
    viewMorePlusQuestion.setOnClickListener(null);
    viewMorePlusQuestion = null;
    viewMoreDoctor.setOnClickListener(null);
    viewMoreDoctor = null;
    viewMoreHospital.setOnClickListener(null);
    viewMoreHospital = null;
    viewMoreArticle.setOnClickListener(null);
    viewMoreArticle = null;
    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;
    viewMoreSummary.setOnClickListener(null);
    viewMoreSummary = null;

    super.unbind();
  }
}
