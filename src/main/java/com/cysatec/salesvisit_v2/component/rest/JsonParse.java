/*
 * Looks up customers by keyword. It sends a blocking GET to the customer-search URL and reads the
 * reply as one JSON object. Each contactList entry becomes an AutoCustomerModel holding its
 * ContactId and Name.
 */
package com.cysatec.salesvisit_v2.component.rest;

import com.cysatec.salesvisit_v2.component.model.AutoCustomerModel;
import com.cysatec.salesvisit_v2.utils.ConfigApi;
import com.cysatec.salesvisit_v2.utils.Constant;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParse {
    /**
     * Blocks on network I/O, so on Android it must run off the main thread. Any exception is
     * printed and the list built so far is returned, which may be empty.
     */
    public List<AutoCustomerModel> getParseJsonWCF(String sName) {
        List<AutoCustomerModel> listModels = new ArrayList<>();
        try {
            // Encode the keyword so spaces become %20 and reserved characters cannot alter the query
            String nName = URLEncoder.encode(sName, "UTF-8").replace("+", "%20");
            // API_CUSTOMERNAME is an absolute URL, used without URL_BASE_SERVER.
            URL jsonUrl = new URL(ConfigApi.API_CUSTOMERNAME + "?keyword=" + nName);
            URLConnection jc = jsonUrl.openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));
            // Only the first line is read, so the whole JSON must arrive on one line.
            String line = reader.readLine();
            reader.close();
            JSONObject jsonResponses = new JSONObject(line);
            JSONArray contactList = jsonResponses.getJSONArray("contactList");
            for (int i = 0; i < contactList.length(); i++) {
                JSONObject jsonObject = contactList.getJSONObject(i);
                // getString throws when ContactId or Name is missing. That stops the loop and
                // drops that entry and every entry after it.
                String id = jsonObject.getString(Constant.TAG_ContactId);
                String name = jsonObject.getString(Constant.TAG_Name);
                listModels.add(new AutoCustomerModel(id, name));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return listModels;

    }
}
