/*
 * Adds or edits a patient contact (name, ID card number, mobile) on one screen. initViews prefills
 * the fields when a contacts extra is given. The nav-right button runs submit, which validates the
 * trimmed input. It then either hands back an unsaved contact in the result or asks ContactsLoader
 * to add or update it. A saved change finishes the screen only when a SaveSuccessEvent arrives,
 * which sets RESULT_OK without data.
 */
package com.torlelio.customermobile.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.SaveSuccessEvent;
import com.torlelio.customermobile.service.logic.ContactsLoader;
import com.torlelio.customermobile.model.Contacts;
import com.torlelio.customermobile.util.IdCardValidator;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 添加常用就诊人（添加操作和修改操作界面是同一个）
 */
@EActivity(R.layout.activity_edit_contacts)
public class EditContactsActivity extends BaseActivity {

    /**
     * When present the screen edits this contact, and submit calls updateContacts with its id
     * instead of addContacts.
     */
    @Extra
    Contacts contacts;

    @ViewById
    EditText nameInput;
    @ViewById
    EditText cardNoInput;
    @ViewById
    EditText mobileInput;
    @Bean
    ContactsLoader contactsService;

    @Extra
    boolean coopVisit; //是否是合作医院就诊时的就诊人
    /**
     * When true, submit returns the entered contact as a result instead of saving it.
     */
    @Extra
    boolean withoutAddPatient;

    @AfterViews
    protected void initViews() {

        enableBackButton();
        initTitle("填写就诊人");
        getRightButton().setText("完成");

        // Prefill uses the stored values as they are; trimming happens only on submit.
        if (contacts != null) {
            nameInput.setText(contacts.getName());
            cardNoInput.setText(contacts.getCardNo());
            mobileInput.setText(contacts.getMobile());
        }
    }

    @Click(R.id.btnNavRight)
    protected void submit() {
        // Checks run in order: name, card number, card validity, mobile; the first failure sets
        // the toast text shown at the end. For example, a filled name with an empty card field
        // yields "请输入身份证号" without looking at the mobile.
        String info = null;
        if (nameInput.getText().toString().trim().length() == 0) {
            info = "请输入患者姓名";
        } else if (cardNoInput.getText().toString().trim().length() == 0) {
            info = "请输入身份证号";
        } else if ((coopVisit && cardNoInput.getText().toString().trim().equals("4000000000")) || new IdCardValidator(cardNoInput.getText().toString().trim()).isValid()) {
            if (mobileInput.getText().toString().trim().length() == 0) {
                info = "请输入联系手机号";
            } else if (mobileInput.getText().toString().trim().length() >= 11) {


                //临时联系人只用于提交订单，不添加到账户里，相当于传值。
                if (withoutAddPatient) {
                    final Contacts tempContacts = new Contacts();
                    tempContacts.setName(nameInput.getText().toString().trim());
                    tempContacts.setCardNo(cardNoInput.getText().toString().trim());
                    tempContacts.setMobile(mobileInput.getText().toString().trim());
                    Intent data = new Intent();
                    data.putExtra("contacts", tempContacts);
                    setResult(RESULT_OK, data);
                    finish();
                    return;
                }
                else if (coopVisit&&cardNoInput.getText().toString().trim().equals("4000000000")){



                //特殊证件号表示合作医院临时联系人
                final Contacts tempContacts = new Contacts();
                tempContacts.setName(nameInput.getText().toString().trim());
                tempContacts.setCardNo(cardNoInput.getText().toString().trim());
                tempContacts.setMobile(mobileInput.getText().toString().trim());
                Intent data = new Intent();
                data.putExtra("contacts", tempContacts);
                // Marks the result as a temporary contact; this branch is reached only when
                // withoutAddPatient is false, so with both flags set the contact comes back
                // without the marker.
                data.putExtra("UpdateContactsByTemporary", true);
                setResult(RESULT_OK, data);
                finish();
                return;
            }
                // Saving neither toasts nor finishes here; completion waits for SaveSuccessEvent.
                if (contacts == null) {
                    contactsService.addContacts(nameInput.getText().toString().trim(),
                            cardNoInput.getText().toString().trim(),
                            mobileInput.getText().toString().trim());
                } else {
                    contactsService.updateContacts(contacts.getId(),nameInput.getText().toString().trim(),
                            cardNoInput.getText().toString().trim(),
                            mobileInput.getText().toString().trim());
                }
                return;
            } else {
                info = "手机号错误，请重新输入";
            }
        } else {
            info = "身份证号错误，请重新输入";
        }
        // Reached only by validation failures; every successful path returns earlier.
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any SaveSuccessEvent posted while this screen is registered closes it with RESULT_OK and no
     * result data.
     */
    public void onEventMainThread(SaveSuccessEvent event) {
        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

}
