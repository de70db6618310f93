/*
 * Confirmation screen for a register order. It shows the visit date and part of day, the visit
 * place, the hospital and the price passed in as extras. A contact can come from the extras, when
 * contactType is nonzero, or from the contact list opened with request code 43. Confirm requires a
 * contact and forwards it, with the doctor, visit time, hospital and price, to
 * CheckRegisterCustomerInfoActivity_.
 */
package com.torlelio.customermobile.activity.visit;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.usercenter.MyContactsActivity_;
import com.torlelio.customermobile.manager.AccountInfoService;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.network.api.GeeTestService;
import com.torlelio.customermobile.manager.api.GrabApiService;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Contacts;
import com.torlelio.customermobile.model.Doctor;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_confirm_register_order)
public class ConfirmRegisterOrderActivity extends BaseActivity {
    /**
     * Launch values copied from the intent; price is formatted with the no-decimals price string.
     */
    @Extra
    int departmentId;
    @Extra
    String visitPlace;
    @Extra
    String hospitalName;
    @Extra
    Doctor doctor;
    @Extra
    AccessVisitTimeData visitTimeData;
    @Extra
    double price;
    @Extra
    boolean isDefault;
    /**
     * Nonzero means contactName, cardNo and mobile describe a contact the caller has already
     * chosen.
     */
    @Extra
    int contactType;
    @Extra
    String contactName;
    @Extra
    String cardNo;
    @Extra
    String mobile;

    @ViewById
    TextView dateText;

    @ViewById
    TextView titleText;

    @ViewById
    TextView priceText;

    @ViewById
    TextView hospitalText;

    @ViewById
    EditText nameEdit;

    @ViewById
    EditText cardNoEdit;

    @ViewById
    EditText mobileEdit;

    @ViewById
    EditText codeEdit;

    @ViewById
    ImageView photoView;

    @ViewById
    TextView tipText;

    @ViewById
    ProgressBar progressBar;

    @ViewById
    LinearLayout contactLayout;

    @ViewById
    TextView contactNameText;

    @ViewById
    LinearLayout photoLayout;

    @ViewById
    EditText remarkEdit;

    @Bean
    GrabApiService orderCreator;

    @Bean
    AccountInfoService contactsProvider;

    @Bean
    GeeTestService registerService;

    ImageLoader2 formData;

    /**
     * Null until a contact is preselected or picked; confirm is blocked while it is null.
     */
    private Contacts selectedContact;


    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle(R.string.title_confirm_order);
        StringBuffer sb = new StringBuffer();

        // Segment 0 shows the forenoon text, 1 the afternoon text and any other value the night
        // text, after the date and a space.
        sb.append(visitTimeData.getDate() + " ").append(getString(visitTimeData.getSegment() == 0 ? R.string.text_forenoon : (visitTimeData.getSegment() == 1 ? R.string.text_afternoon : R.string.text_night)));
        dateText.setText(sb.toString());
        titleText.setText(visitPlace);
        hospitalText.setText(hospitalName);
        priceText.setText(String.format(getString(R.string.text_price_with_no_decimals), price));


        formData = new ImageLoader2();


        // a contact passed in by the caller is preselected
        if (contactType != 0) {
            // The preselected contact carries only name, card number and mobile, which are the
            // fields confirm forwards.
            selectedContact = new Contacts();
            selectedContact.setName(contactName);
            selectedContact.setCardNo(cardNo);
            selectedContact.setMobile(mobile);
        }
    }


    /**
     * Request code 43 matches the startForResult call in onSelectContactClick; a cancelled pick
     * keeps the previous contact.
     */
    @OnActivityResult(43)
    protected void onContactResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        selectedContact = (Contacts) data.getSerializableExtra("contacts");
        contactNameText.setText(selectedContact.getName());
    }

    @Click(R.id.contactLayout)
    protected void onSelectContactClick() {
        // withNeedCallback(true) asks the contact list to return the chosen contact as a result.
        MyContactsActivity_.intent(activityContext).withNeedCallback(true).startForResult(43);
    }

    @Click(R.id.tvConfirm)
    protected void onConfirmClick() {

        // Stops here, with a toast, while no contact is selected.
        if (selectedContact == null) {
            Toast.makeText(this, "请选择就诊人", Toast.LENGTH_SHORT).show();
            return;
        }
        // Passes the visit time's website, the contact's name, card number and mobile, and the
        // doctor, hospital and price on to the next step.
        CheckRegisterCustomerInfoActivity_.intent(this).website(visitTimeData.getWebsite()).doctor(doctor).customerName(selectedContact.getName()).cardNo(selectedContact.getCardNo()).customerMobile(selectedContact.getMobile()).visitTime(visitTimeData).hospitalName(hospitalName).price(price).start();
    }

}
