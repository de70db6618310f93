/*
 * Every method takes the same two steps: set a JsonCallback that turns the answer into an event,
 * then send the request. loadContacts and reloadContacts call the same contactsList endpoint and
 * differ only in the event, the second one carrying the id to select again. Add and update both
 * post SaveSuccessEvent, so a listener cannot tell them apart from the event alone.
 */
package com.torlelio.customermobile.service.logic;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.ContactsLoadedEvent2;
import com.torlelio.customermobile.event.ContactsSelectedEvent;
import com.torlelio.customermobile.event.DeleteSuccessEvent;
import com.torlelio.customermobile.event.SaveSuccessEvent;
import com.torlelio.customermobile.model.Contacts;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * The user's contacts (patients): list, add, edit and delete. Each answer is posted on the
 * EventBus.
 */
@EBean
public class ContactsLoader extends BaseHttpService {

    @RootContext
    Context context;

    /**
     * Posts ContactsLoadedEvent2 with the user's contacts.
     */
    public void loadContacts() {
        // The callback is set before get so that it handles the answer. The second true shows the
        // loading dialog.
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // The "list" array goes as-is to Contacts.parseContactsList; it is null when the
                // answer lacks it.
                EventBus.getDefault().post(new ContactsLoadedEvent2(Contacts.parseContactsList(response.optJSONArray("list"))));
            }
        });
        get("/customer?m=contactsList", null);
    }

    /**
     * Loads the contacts again and posts ContactsSelectedEvent, so the screen can pick the contact
     * with selectedId again.
     */
    public void reloadContacts(final long selectedId) {
        // selectedId is final so the callback can carry it; it is not sent to the server.
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new ContactsSelectedEvent(Contacts.parseContactsList(response.optJSONArray("list")), selectedId));
            }
        });
        get("/customer?m=contactsList", null);
    }

    public void addContacts(String name, String cardNo, String mobile) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new SaveSuccessEvent());
            }
        });
        // Sent as the form fields name, cardNo and mobile; no value is checked here.
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("cardNo", cardNo);
        params.put("mobile", mobile);
        post("/customer?m=addContacts", params);
    }

    public void updateContacts(long id, String name, String cardNo, String mobile) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new SaveSuccessEvent());
            }
        });
        RequestParams params = new RequestParams();
        // updateContacts differs from add only by the id field and the endpoint.
        params.put("id", id);
        params.put("name", name);
        params.put("cardNo", cardNo);
        params.put("mobile", mobile);
        post("/customer?m=updateContacts", params);
    }

    public void deleteContacts(long id) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new DeleteSuccessEvent());
            }
        });
        RequestParams params = new RequestParams();
        // Only the id is sent. DeleteSuccessEvent is posted once the callback's onSuccess runs.
        params.put("id", id);
        post("/customer?m=deleteContacts", params);
    }

}
