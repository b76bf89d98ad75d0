/*
 * Holds the server locations the app calls. URL_BASE_SERVER is the root, and most entries are
 * paths joined to it by string concatenation, as postForm does with URL_BASE_SERVER + path. That
 * join relies on the root keeping its trailing slash.
 */
package com.cysatec.salesvisit_v2.utils;

/**
 * The fields are public static and not final, so any code can repoint one at runtime and every
 * later read sees the new value.
 */
public class ConfigApi {
    public static String URL_BASE_SERVER = "https://api.example:444/API/";
    public static String API_SALESVISIT_LOGIN = "Account/ValidateOldErp";
    public static String API_SALESVISIT_LIST = "SalesVisit/GetSalesVisitsList";
    public static String API_SALESVISIT_CREATE = "SalesVisit/GetSalesVisitCreate";
    public static String API_SALESVISITUPDATE = "SalesVisit/UpdateSalesVisit";
    public static String API_SALESVISIT_EXPENSES_CREATE = "Reimbursement/Create";
    public static String API_SALESVISIT_EXPENSES_TYPE = "Request/GetAccountTypeList";
    public static String API_SALESVISIT_OB_CREATE = "OfficialBusiness/Create";
    public static String API_SALESVISIT_DETAIL = "SalesVisit/GetSalesVisitDetails";
    public static String API_SALESVISIT_DETAIL_SINGLE = "SalesVisit/GetDetails";
    public static String API_Validate = "Memorandum/Validate";
    public static String API_REIMBURSEMENT_LIST = " Reimbursement/List";

    public static String API_PROVINCE = "SalesVisit/GetProvinces";
    public static String API_CITIES = "SalesVisit/GetTowns";
    /**
     * API_CUSTOMERNAME and API_CUSTOMERNAME2 are complete URLs, not paths, so prefixing them with
     * the root would break them.
     */
    public static String API_CUSTOMERNAME = "https://mirror.example:444/Api/Contact/GetClientSearch";
    public static String API_CUSTOMERNAME2 = "https://api.example:444/API/SalesVisit/GetClientSearch";
    public static String version_Validate = "MobileAppVersion/Validation";

}
