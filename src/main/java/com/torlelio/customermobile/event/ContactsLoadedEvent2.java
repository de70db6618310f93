/*
 * Carries a Contacts list the same way ContactsLoadedEvent does, but without the getContacts
 * alias.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Contacts;
import java.util.List;

public class ContactsLoadedEvent2 {

    private List<Contacts> contactsList;

    public ContactsLoadedEvent2(List<Contacts> contactsList) {
        this.contactsList = contactsList;
    }

    public List<Contacts> getContactsList() {
        return contactsList;
    }
}
