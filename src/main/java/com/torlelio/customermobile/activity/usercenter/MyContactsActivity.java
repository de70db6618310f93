/*
 * Lists the account's patient contacts with pull-to-refresh, per-row edit and delete, and an add
 * button. Loads go through ContactsLoader and come back as events. ContactsLoadedEvent2 refills
 * the adapter and shows the empty layout for an empty list, and DeleteSuccessEvent toasts and
 * reloads. In pick mode a tapped row, or a contact added from here, is returned to the caller as
 * the activity result; otherwise the screen manages the list and reloads after changes.
 */
package com.torlelio.customermobile.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.ContactsAdapter;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.ContactsLoadedEvent2;
import com.torlelio.customermobile.event.DeleteSuccessEvent;
import com.torlelio.customermobile.service.logic.ContactsLoader;
import com.torlelio.customermobile.model.Contacts;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 就诊人列表
 */
@EActivity(R.layout.activity_my_contacts)
public class MyContactsActivity extends BaseListViewFragmentActivity {

    /**
     * When true, tapping a row returns that contact, and a successful add also finishes this
     * screen.
     */
    @Extra
    boolean pickMode;

    /**
     * Passed on to the add screen, where it allows the special card number and the temporary
     * result.
     */
    @Extra
    boolean coopVisit; //是否合作医院就诊人列表

    @ViewById
    LinearLayout contentLayout;
    @ViewById
    LinearLayout emptyLayout;

    @Bean
    ContactsLoader contactsService;
    /**
     * Most recent list from ContactsLoadedEvent2.
     */
    private List<Contacts> contacts;
    private ContactsAdapter adapter;

    @AfterViews
    protected void initViews() {
        init();
        enableBackButton();
        initTitle("就诊人列表");
        getRightButton().setText("添加");

        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setRefreshEnabled(true);

        adapter = new ContactsAdapter(this);
        listView.getListView().setAdapter(adapter);

        adapter.setOnEditListener(new ContactsAdapter.OnContactsEditListener() {
            @Override
            public void onEdit(Contacts contacts) {
                // Request code 42 routes the result to onAddResult, which reloads on RESULT_OK.
                EditContactsActivity_.intent(context).setContacts(contacts).startForResult(42);
            }
        });

        adapter.setOnDeleteListener(new ContactsAdapter.OnContactsDeleteListener() {
            @Override
            public void onDelete(final Contacts contacts) {
                ConfirmDialog2 confirmDialog = new ConfirmDialog2(context);
                confirmDialog.setMessage("确认删除该就诊人信息？");
                confirmDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The delete is sent only after confirmation; the list refreshes when
                        // DeleteSuccessEvent arrives.
                        contactsService.deleteContacts(contacts.getId());
                    }

                });
                confirmDialog.build().show();
            }
        });

        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside pick mode row taps are ignored; edit and delete still work through the
                // adapter listeners.
                if (!pickMode) return;
                // Reads the item one position before the tapped row; anything other than a
                // Contacts is ignored.
                Object item = parent.getItemAtPosition(position - 1);
                if (item instanceof Contacts) {
                    Contacts tempContacts = (Contacts) item;
                    Intent data = new Intent();
                    data.putExtra("contacts", tempContacts);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });

        loadData(false, false);
    }

    @OnActivityResult(42)
    protected void onAddResult(int resultCode, Intent data) {
        // Cancelled edits leave the list untouched.
        if (resultCode != RESULT_OK) return;
        loadData(false, false);
    }

    @Override
    protected void loadData(boolean silent, boolean append) {
        super.loadData(silent, append);
        // Resets to the content view before each request; the empty view comes back only if the
        // loaded list is empty.
        contentLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        contactsService.loadContacts();
    }

    @Click({R.id.btnNavRight, R.id.tvControlTip})
    protected void onAddClick() {
        // Request code 47 routes the outcome to onEditResult; the coop flag lets the add screen
        // accept the special card number.
        EditContactsActivity_.intent(this).setCoopVisit(coopVisit).startForResult(47);
    }

    @OnActivityResult(47)
    protected void onEditResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) return;

        // In pick mode the add result is forwarded. A coop temporary contact passes through with
        // its marker. Any other RESULT_OK is reported with the UpdateContactsByAdd flag and no
        // contact, since a saved add returns no data.
        if (pickMode){
            if (coopVisit && data != null && data.getBooleanExtra("UpdateContactsByTemporary",false)){
                final Contacts tempContacts= (Contacts) data.getSerializableExtra("contacts");
                final Intent intent = new Intent();
                intent.putExtra("UpdateContactsByTemporary", true);
                intent.putExtra("contacts", tempContacts);
                setResult(RESULT_OK, intent);
            }else {
                final Intent intent = new Intent();
                intent.putExtra("UpdateContactsByAdd", true);
                setResult(RESULT_OK, intent);
            }
            finish();

        }else {
            // Outside pick mode the list is reloaded to show the change.
            loadData(false, false);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before initViews starts the first load.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(DeleteSuccessEvent event) {
        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
        loadData(false, false);
    }

    public void onEventMainThread(ContactsLoadedEvent2 event) {
        // Empties the previous list object before swapping in the new one.
        if(contacts != null ){
             contacts.clear();
        }
        contacts = event.getContactsList();
        adapter.clear();
        adapter.addItems("", contacts);
        adapter.notifyDataSetChanged();
        updateListView(false);

        // The event must supply a non-null list since size() is called on it; a size of 0 switches
        // to the empty layout, while any other size keeps the content visible as loadData set it.
        if (contacts.size() == 0){
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

        }
    }

}
