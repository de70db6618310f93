/*
 * Carries a list of Contacts, stored by reference.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Contacts;
import java.util.List;

public class ContactsLoadedEvent {

    private List<Contacts> contactsList;

    public ContactsLoadedEvent(List<Contacts> contactsList) {
        this.contactsList = contactsList;
    }

    public List<Contacts> getContactsList() {
        return contactsList;
    }

    /**
     * Returns the same list as getContactsList, since both getters read the one stored field.
     */
    public List<Contacts> getContacts() {
        return contactsList;
    }
}
