/*
 * Holds one expense record as six strings: request id, contact id, date, amount, status and
 * account type. The values are stored as given and are never checked or converted. SalesVisitModel
 * keeps a list of these records.
 */
package com.cysatec.salesvisit_v2.component.model;

public class ExpensesModel {

    String RequestId;
    String ContactId;
    String Date;
    /**
     * Amount is text, so it must be parsed before any sum or comparison.
     */
    String Amount;
    String Status;
    String AccountType;

    /**
     * All six parameters are Strings, so passing them in the wrong order still compiles and
     * silently puts values in the wrong fields.
     */
    public ExpensesModel(String RequestId, String ContactId, String Date, String Amount, String Status, String AccountType) {
        this.RequestId = RequestId;
        this.ContactId = ContactId;
        this.Date = Date;
        this.Amount = Amount;
        this.Status = Status;
        this.AccountType = AccountType;
    }

    public String getAccountType() {
        return AccountType;
    }

    public void setAccountType(String accountType) {
        AccountType = accountType;
    }

    public String getRequestId() {
        return RequestId;
    }

    public void setRequestId(String requestId) {
        RequestId = requestId;
    }

    public String getContactId() {
        return ContactId;
    }

    public void setContactId(String contactId) {
        ContactId = contactId;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
