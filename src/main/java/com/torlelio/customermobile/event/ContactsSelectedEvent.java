/*
 * Carries the contacts list together with the long id of the chosen contact; nothing checks that
 * the id is present in the list.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Contacts;
import java.util.List;

public class ContactsSelectedEvent {

    private List<Contacts> contactsList;

    private long selectedId;

    public ContactsSelectedEvent(List<Contacts> contactsList, long selectedId) {
        this.contactsList = contactsList;
        this.selectedId = selectedId;
    }

    public List<Contacts> getContactsList() {
        return contactsList;
    }

    public long getSelectedId() {
        return selectedId;
    }
}
