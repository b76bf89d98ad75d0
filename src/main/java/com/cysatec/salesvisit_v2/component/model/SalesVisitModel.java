/*
 * Describes one sales visit: who made it, which client, its date, start and end times, status, id,
 * and its expense and official-business lists. There is no constructor, so every field, both lists
 * included, starts as null until a setter fills it. Getters return the stored values themselves.
 */
package com.cysatec.salesvisit_v2.component.model;

import java.util.List;

public class SalesVisitModel {

    String EmployeeId;
    String ClientId;
    String Date;
    String ClientName;
    String TimeStart;
    String TimeEnd;
    String Status;
    String EmployeeName;
    String SvId;
    /**
     * The getter returns this same List object, not a copy, so adding to the returned list changes
     * the model. The list stays null until setExpenses is called.
     */
    List<ExpensesModel> Expenses;
    /**
     * Like Expenses, this list starts null and is shared by reference through its getter and
     * setter.
     */
    List<ObModel> ObList;

    public List<ObModel> getObList() {
        return ObList;
    }

    public void setObList(List<ObModel> obList) {
        ObList = obList;
    }

    public List<ExpensesModel> getExpenses() {
        return Expenses;
    }

    public void setExpenses(List<ExpensesModel> expenses) {
        Expenses = expenses;
    }

    public String getSvId() {
        return SvId;
    }

    public void setSvId(String svId) {
        SvId = svId;
    }

    public String getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(String employeeId) {
        EmployeeId = employeeId;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    public String getClientId() {
        return ClientId;
    }

    public void setClientId(String clientId) {
        ClientId = clientId;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public String getTimeStart() {
        return TimeStart;
    }

    public void setTimeStart(String timeStart) {
        TimeStart = timeStart;
    }

    public String getTimeEnd() {
        return TimeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        TimeEnd = timeEnd;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
