/*
 * Holds one official-business entry as seven strings: date, type, three flag fields, id and
 * status. Setters change an entry in place. SalesVisitModel carries a list of these entries as its
 * ObList.
 */
package com.cysatec.salesvisit_v2.component.model;

public class ObModel {

    String ObDate;
    String ObType;
    /**
     * The three Is flags are text, not booleans. Nothing here keeps them consistent with each
     * other or with Status, so callers must compare the exact strings the source supplies.
     */
    String IsApproved;
    String IsPending;
    String IsDeclined;
    String ObId;
    String Status;
    /**
     * The order is date, type, approved, pending, declined, id, status. All are Strings, so a
     * swapped argument still compiles.
     */
    public ObModel(String ObDate, String ObType, String IsApproved, String IsPending, String IsDeclined, String ObId, String Status) {
        this.ObDate = ObDate;
        this.ObType = ObType;
        this.IsApproved = IsApproved;
        this.IsPending = IsPending;
        this.IsDeclined = IsDeclined;
        this.ObId = ObId;
        this.Status = Status;
    }

    public String getObId() {
        return ObId;
    }

    public void setObId(String obId) {
        ObId = obId;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getObDate() {
        return ObDate;
    }

    public void setObDate(String obDate) {
        ObDate = obDate;
    }

    public String getObType() {
        return ObType;
    }

    public void setObType(String obType) {
        ObType = obType;
    }

    public String getIsApproved() {
        return IsApproved;
    }

    public void setIsApproved(String isApproved) {
        IsApproved = isApproved;
    }

    public String getIsPending() {
        return IsPending;
    }

    public void setIsPending(String isPending) {
        IsPending = isPending;
    }

    public String getIsDeclined() {
        return IsDeclined;
    }

    public void setIsDeclined(String isDeclined) {
        IsDeclined = isDeclined;
    }
}
