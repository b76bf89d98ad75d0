/*
 * Pairs an account-type id with its display name as one selectable item. toString returns the
 * name, so any widget that renders items through toString shows the name.
 */
package com.cysatec.salesvisit_v2.adapter;

public class SpinnerHelper {

    private String AccountType;
    private String AccountTypeId;

    /**
     * Takes the id first, then the name; the setter calls store the same values a second time.
     */
    public SpinnerHelper(String AccountTypeId, String AccountType) {
        this.AccountTypeId = AccountTypeId;
        this.AccountType = AccountType;
        setName(AccountType);
        setId(AccountTypeId);
    }

    public String getId() {
        return AccountTypeId;
    }

    public void setId(String id) {
        this.AccountTypeId = id;
    }

    public String getName() {
        return AccountType;
    }

    public void setName(String name) {
        this.AccountType = name;
    }

    @Override
    public String toString() {
        return AccountType;
    }
}
