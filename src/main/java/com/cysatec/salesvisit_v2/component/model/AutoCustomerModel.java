/*
 * Holds one customer-search hit, a contact id and a display name kept as strings; JsonParse builds
 * one per contactList entry.
 */
package com.cysatec.salesvisit_v2.component.model;

public class AutoCustomerModel {
    String ContactId;
    String Name;
    public AutoCustomerModel(String ContactId, String Name){
        this.ContactId = ContactId;
        this.Name = Name;
    }

    public String getContactId() {
        return ContactId;
    }

    public void setContactId(String contactId) {
        ContactId = contactId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
