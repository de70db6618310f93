/*
 * Lets the user confirm a patient's name, gender and age and hands them back to the caller as an
 * activity result. Extras prefill the form, and the two check images act as a toggle stored in the
 * gender field. onConfirmClick validates first and only then sets RESULT_OK with the keys name,
 * gender and age.
 */
package com.torlelio.customermobile.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_set_order_customer_info)
public class EditCustomerInfoActivity extends BaseActivity {

  @ViewById
  EditText nameEdit;
  @ViewById
  ImageView maleCheck;
  @ViewById
  ImageView femaleCheck;
  @ViewById
  EditText ageEdit;
  @StringRes(R.string.text_gender_female)
  protected String femaleLabel;
  @StringRes(R.string.text_gender_male)
  protected String maleLabel;
  @StringRes(R.string.text_age_unit)
  protected String ageUnitLabel;
  @Extra
  String presetName;
  /**
   * 0 selects the female check and 1 the male check; with no extra it stays at the int default 0.
   */
  @Extra
  int gender;
  @Extra
  int age;

  private boolean isInputValid() {
    // -1 means no error. The checks run in the order name, gender, age, so only the first failing
    // field is reported in the toast.
    int resId = -1;
    if (nameEdit.getText().toString().trim().length() == 0) {
      resId = R.string.tip_edit_name_invalid;
    } else if (gender != 0 && gender != 1) {
      resId = R.string.tip_edit_gender_invalid;
    } else if (ageEdit.getText().toString().trim().length() == 0) {
      resId = R.string.tip_edit_age_invalid;
    }
    if (resId != -1) {
      Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
      return false;
    }
    return true;
  }

  @AfterViews
  protected void loadViews() {
    enableBackButton();
    initTitle("确认患者信息");
    if (!TextUtils.isEmpty(presetName)) {
      nameEdit.setText(presetName);
    }
    // Any gender other than 0 shows the male check as selected, but the field keeps its value. A
    // value such as 5 therefore still fails isInputValid until a check is tapped.
    ImageView check = (gender == 0 ? femaleCheck : maleCheck);
    check.setSelected(true);
    // An age of 0, which is also the value when no extra was passed, leaves the field empty for
    // the user to fill.
    if (age != 0) {
      ageEdit.setText(String.valueOf(age));
    }
  }

  @Click(R.id.tvConfirm)
  public void onConfirmClick(){
    if(isInputValid()){
      age = Integer.parseInt(ageEdit.getText().toString().trim());
      Intent intent = new Intent();
      intent.putExtra("name", nameEdit.getText().toString().trim());
      // These keys match the ones the intent builder writes, so a caller can pass the returned
      // values straight back in.
      intent.putExtra("gender", gender);
      intent.putExtra("age", age);
      setResult(RESULT_OK, intent);
      finish();
    }
  }

  @Click(R.id.imgMaleCheck)
  protected void onMaleClick() {
    gender = 1;
    maleCheck.setSelected(true);
    femaleCheck.setSelected(false);
  }

  @Click(R.id.imgFemaleCheck)
  protected void onFemaleClick() {
    gender = 0;
    maleCheck.setSelected(false);
    femaleCheck.setSelected(true);
  }
}
