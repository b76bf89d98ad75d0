/*
 * Stand-in for the sales-visit server, which is not part of this project and can't be had here.
 * A small working HTTP server on 127.0.0.1 (a free port), state in memory, seeded from seed.json
 * beside this file: it looks up, filters and stores what it is sent. Tests and the start command
 * point ConfigApi.URL_BASE_SERVER and ConfigApi.API_CUSTOMERNAME at it. The AppKey header is
 * ignored; empty query values count as not given.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SalesVisitServer {
    private static final String DIR = "stubs/server/";
    private final HttpServer http;
    private final JsonArray employees, clients, accountTypes, visits;
    private int nextId = 1000;
    /** http://127.0.0.1:PORT/ */
    public final String base;

    public static SalesVisitServer start() throws IOException {
        return new SalesVisitServer();
    }

    private SalesVisitServer() throws IOException {
        JsonObject seed;
        try (Reader reader = new FileReader(DIR + "seed.json")) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        employees = seed.getAsJsonArray("employees");
        clients = seed.getAsJsonArray("clients");
        accountTypes = seed.getAsJsonArray("accountTypes");
        visits = seed.getAsJsonArray("visits");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0 && eq < part.length() - 1) {
                query.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        JsonObject in = new JsonObject();
        if ("POST".equals(exchange.getRequestMethod())) {
            in = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        JsonElement out;
        switch (path) {
            case "/API/Account/ValidateOldErp": out = login(query.get("imei")); break;
            case "/API/SalesVisit/GetSalesVisitsList": out = list(query); break;
            case "/API/SalesVisit/GetSalesVisitDetails": out = detail(find(visits, "SvId", query.get("svId"))); break;
            case "/API/SalesVisit/GetSalesVisitCreate": out = create(in); break;
            case "/API/SalesVisit/UpdateSalesVisit": out = update(in); break;
            case "/API/Request/GetAccountTypeList": out = object("accTypeList", accountTypes); break;
            case "/API/Reimbursement/Create": out = expense(in); break;
            case "/API/OfficialBusiness/Create": out = officialBusiness(in); break;
            case "/Api/Contact/GetClientSearch": out = search(query.get("keyword")); break;
            case "/photo.png": send(exchange, 200, Files.readAllBytes(Paths.get(DIR + "photo.png"))); return;
            default: send(exchange, 404, new byte[0]); return;
        }
        if (out == null) {
            send(exchange, 204, null);
        } else {
            send(exchange, 200, out.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        }
        exchange.close();
    }

    private JsonElement login(String imei) {
        JsonObject employee = find(employees, "DeviceId", imei);
        if (employee == null) {
            return result(false, "This device is not registered. Send its id to your administrator.");
        }
        JsonObject info = employee.deepCopy();
        info.remove("DeviceId");
        info.addProperty("PhotoUrl", base + "photo.png");
        JsonObject answer = result(true, "Welcome, " + employee.get("EmployeeName").getAsString());
        answer.add("EmployeeInfo", info);
        return answer;
    }

    private JsonElement list(Map<String, String> query) {
        JsonArray list = new JsonArray();
        String start = query.get("StartDate"), end = query.get("EndDate");
        for (JsonElement element : visits) {
            JsonObject visit = element.getAsJsonObject();
            String date = text(visit, "Date");
            if (!text(visit, "EmployeeId").equals(query.get("EmpId"))
                    || (start != null && date.compareTo(start) < 0) || (end != null && date.compareTo(end) > 0)) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String key : new String[]{"SvId", "EmployeeId", "ClientId", "Status", "ObList", "Expenses"}) {
                item.add(key, visit.get(key));
            }
            item.add("EmployeeName", find(employees, "EmployeeId", text(visit, "EmployeeId")).get("EmployeeName"));
            item.add("ClientName", find(clients, "ContactId", text(visit, "ClientId")).get("Name"));
            item.addProperty("Date", date + "T00:00:00");
            item.addProperty("TimeStart", date + "," + text(visit, "Start"));
            item.addProperty("TimeEnd", date + "," + text(visit, "End"));
            list.add(item);
        }
        return list;
    }

    private JsonElement detail(JsonObject visit) {
        if (visit == null) {
            return null;
        }
        JsonObject client = find(clients, "ContactId", text(visit, "ClientId"));
        JsonObject item = new JsonObject();
        for (String key : new String[]{"SvId", "IsUpdated", "Remarks", "ObList", "Expenses"}) {
            item.add(key, visit.get(key));
        }
        item.add("ClientName", client.get("Name"));
        item.add("Address", client.get("Address"));
        item.addProperty("Date", text(visit, "Date") + "T00:00:00");
        item.add("TimeStart", visit.get("Start"));
        item.add("TimeEnd", visit.get("End"));
        return item;
    }

    private JsonElement create(JsonObject in) {
        for (String key : new String[]{"EmpId", "ClientId", "SvDate", "StartTime", "EndTime"}) {
            if (text(in, key).isEmpty()) {
                return result(false, key + " is required");
            }
        }
        if (find(clients, "ContactId", text(in, "ClientId")) == null || find(employees, "EmployeeId", text(in, "EmpId")) == null) {
            return result(false, "Unknown client or employee");
        }
        JsonObject visit = new JsonObject();
        visit.addProperty("SvId", ++nextId);
        visit.add("EmployeeId", in.get("EmpId"));
        visit.add("ClientId", in.get("ClientId"));
        visit.add("Date", in.get("SvDate"));
        visit.add("Start", in.get("StartTime"));
        visit.add("End", in.get("EndTime"));
        visit.addProperty("Status", "Pending");
        visit.addProperty("IsUpdated", false);
        visit.addProperty("Remarks", "");
        visit.add("ObList", new JsonArray());
        visit.add("Expenses", new JsonArray());
        visits.add(visit);
        JsonObject answer = result(true, "Sales visit saved");
        answer.addProperty("SvId", nextId);
        return answer;
    }

    private JsonElement update(JsonObject in) {
        JsonObject visit = find(visits, "SvId", text(in, "SvId"));
        if (visit == null || visit.get("IsUpdated").getAsBoolean()) {
            return result(false, "Sales visit not found or already updated");
        }
        visit.addProperty("IsUpdated", true);
        visit.add("Remarks", in.get("Remarks"));
        return result(true, "Sales visit updated");
    }

    private JsonElement expense(JsonObject in) {
        JsonObject visit = find(visits, "SvId", text(in, "SalesVisitId"));
        JsonObject type = find(accountTypes, "AccountTypeId", text(in, "AccountTypeId"));
        if (visit == null || type == null || text(in, "Amount").isEmpty()) {
            return result(false, "Unknown sales visit or account type");
        }
        JsonObject request = new JsonObject();
        request.addProperty("RequestId", ++nextId);
        request.add("ContactId", in.get("ContactId"));
        request.addProperty("Date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        request.add("Amount", in.get("Amount"));
        request.addProperty("Status", "Pending");
        request.add("AccountType", type.get("AccountType"));
        visit.getAsJsonArray("Expenses").add(request);
        JsonObject answer = result(true, "Expense filed");
        answer.addProperty("RequestId", nextId);
        return answer;
    }

    private JsonElement officialBusiness(JsonObject in) {
        JsonObject visit = find(visits, "SvId", text(in, "SalesVisitId"));
        if (visit == null || text(in, "ObDate").isEmpty() || text(in, "ObType").isEmpty()) {
            return result(false, "Unknown sales visit or missing OB date or type");
        }
        JsonObject ob = new JsonObject();
        ob.addProperty("ObId", ++nextId);
        ob.add("ObDate", in.get("ObDate"));
        ob.add("ObType", in.get("ObType"));
        ob.addProperty("Status", "Pending");
        ob.addProperty("IsApproved", "false");
        ob.addProperty("IsPending", "true");
        ob.addProperty("IsDeclined", "false");
        visit.getAsJsonArray("ObList").add(ob);
        JsonObject answer = result(true, "OB filed");
        answer.addProperty("ObId", nextId);
        return answer;
    }

    private JsonElement search(String keyword) {
        JsonArray found = new JsonArray();
        for (JsonElement element : clients) {
            JsonObject client = element.getAsJsonObject();
            if (keyword != null && text(client, "Name").toLowerCase().contains(keyword.toLowerCase())) {
                JsonObject contact = new JsonObject();
                contact.add("ContactId", client.get("ContactId"));
                contact.add("Name", client.get("Name"));
                found.add(contact);
            }
        }
        return object("contactList", found);
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (text(element.getAsJsonObject(), key).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static JsonObject result(boolean valid, String message) {
        JsonObject object = new JsonObject();
        object.addProperty("IsValid", valid);
        object.addProperty("message", message);
        return object;
    }
}
