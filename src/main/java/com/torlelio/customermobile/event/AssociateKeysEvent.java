/*
 * Carries a list of AssociateKey objects; the reference is stored and returned unchanged, so it
 * may be null or empty, exactly as passed.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.AssociateKey;
import java.util.List;

public class AssociateKeysEvent {

    private List<AssociateKey> associateKeys;

    public AssociateKeysEvent(List<AssociateKey> associateKeys) {
        this.associateKeys = associateKeys;
    }

    public List<AssociateKey> getAssociateKeys() {
        return associateKeys;
    }
}
