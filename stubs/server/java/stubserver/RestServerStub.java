// Stand-in for the company REST server behind the app's webservice/ApiRestService (tests and the README start command only).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class RestServerStub {
    public static final String DEFAULT_PATH = "/absrestservices/rest/bpa";
    private static final Gson GSON = new Gson();
    private static final Set<String> OPS = Set.of("getDeliveryDays", "getDeliveryDaysForStepPacking",
            "getProductsForStockRoomLocation", "getRouteControls", "getRouteControlsForStepPacking",
            "scanRouteControlContainer", "getBulkPackingLines", "getBulkPackingLinesForBPA2", "getBulkPackingLogoMats",
            "scanActiveStockLocation", "scanCustomerLogoMat", "scanMat", "scanMatsForPack2", "processScanMatForPack2",
            "unlinkMatFromStockLocation", "updateCustomerLogoMatRecords", "undoMatScan", "addReplacementMat", "storeMat",
            "returnQtyProduct", "returnMat", "fullyPackProduct", "completePacking", "shortProduct", "shortProductForPack2");
    private static final String[] LINE_KEYS = {"id", "stopID", "stopNumber", "type", "customerName", "productCode",
            "location", "bundleSize", "quantityToBePacked"};
    private static final String[] ROUTE_KEYS = {"routeControlId", "packingDeadline", "depotDescription", "routeNumber",
            "routeCode", "routeDescription", "bulkPackingUserName"};

    private final HttpServer server;
    private final String path;
    private final JsonObject seed;
    private final JsonObject settings;
    private final List<JsonObject> days = new ArrayList<>();
    private final Map<Long, JsonObject> routes = new LinkedHashMap<>();
    private final Map<Long, JsonObject> lines = new LinkedHashMap<>();
    private final Map<Long, JsonObject> lineRoute = new HashMap<>();
    private final Map<Long, JsonObject> mats = new LinkedHashMap<>();
    private final Map<Long, JsonObject> locations = new LinkedHashMap<>();
    private final Map<Long, JsonObject> pack2 = new HashMap<>();

    private RestServerStub(int port, String path) throws IOException {
        this.path = path;
        try (Reader r = new InputStreamReader(RestServerStub.class.getResourceAsStream("/stubserver/seed.json"),
                StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(r, JsonObject.class);
        }
        settings = seed.getAsJsonObject("settings");
        for (JsonObject d : objs(seed, "deliveryDays")) {
            LocalDate date = LocalDate.now().plusDays(l(d, "dayOffset"));
            d.addProperty("deliveryDate", date.getYear() * 10000L + date.getMonthValue() * 100L + date.getDayOfMonth());
            days.add(d);
            for (JsonObject r : objs(d, "routes")) {
                r.addProperty("deliveryDate", l(d, "deliveryDate"));
                routes.put(l(r, "routeControlId"), r);
                for (JsonObject ln : objs(r, "lines")) {
                    lines.put(l(ln, "id"), ln);
                    lineRoute.put(l(ln, "id"), r);
                }
            }
        }
        for (JsonObject m : objs(seed, "mats")) mats.put(l(m, "id"), m);
        for (JsonObject loc : objs(seed, "stockLocations")) locations.put(l(loc, "id"), loc);
        for (JsonObject p : objs(seed, "pack2Scans")) pack2.put(l(p, "uniqueItemID"), p);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public static RestServerStub start(int port, String path) throws IOException {
        String p = path == null || path.isEmpty() ? DEFAULT_PATH : path;
        return new RestServerStub(port, (p.startsWith("/") ? p : "/" + p).replaceAll("/+$", ""));
    }

    public static void main(String[] args) throws IOException {
        RestServerStub s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : DEFAULT_PATH);
        System.out.println("REST stand-in listening on http://127.0.0.1:" + s.getPort() + s.path);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void setSetting(String key, String value) {
        settings.addProperty(key, value);
    }

    public synchronized void setAbsVersion(String version) {
        seed.addProperty("abssoluteVersion", version);
    }

    public synchronized JsonObject snapshot() {
        JsonObject o = seed.deepCopy();
        JsonArray scans = new JsonArray();
        for (JsonObject scan : pack2.values()) scans.add(scan.deepCopy());
        o.add("pack2Scans", scans);
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String uri = ex.getRequestURI().getPath();
            String prefix = path + "/v1/";
            String op = uri.startsWith(prefix) ? uri.substring(prefix.length()) : "";
            boolean get = "GET".equals(ex.getRequestMethod());
            int status = 200;
            JsonElement out = null;
            try {
                if (get && op.equals("testConnection")) {
                    synchronized (this) {
                        out = new JsonPrimitive("OK " + s(seed, "abssoluteVersion"));
                    }
                } else if (!get && (OPS.contains(op) || op.equals("login") || op.equals("logout"))) {
                    JsonObject rq = GSON.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                    synchronized (this) {
                        out = call(op, rq == null ? new JsonObject() : rq);
                    }
                }
                if (out == null) {
                    status = 404;
                    out = new JsonPrimitive("Not found");
                }
            } catch (RuntimeException e) {
                status = 500;
                out = new JsonPrimitive(String.valueOf(e));
            }
            byte[] body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    private JsonElement call(String op, JsonObject rq) {
        JsonObject dev = rq.has("restMobileDeviceInfoDTO") && rq.get("restMobileDeviceInfoDTO").isJsonObject()
                ? rq.getAsJsonObject("restMobileDeviceInfoDTO") : new JsonObject();
        if (op.equals("login")) return login(dev);
        if (op.equals("logout")) return rq;
        JsonObject user = user(s(dev, "systemUser"));
        if (user == null) return err("ERR_LOGIN_003");
        long dept = l(rq, "plantDepartmentID");
        switch (op) {
            case "getDeliveryDays":
            case "getDeliveryDaysForStepPacking":
                return deliveryDays((int) l(rq, "packingStep"), dept);
            case "getRouteControls":
            case "getRouteControlsForStepPacking":
                return routeControls(l(rq, "routeControlDate"), (int) l(rq, "packingStep"), dept);
            case "getBulkPackingLines":
            case "getBulkPackingLogoMats":
            case "getBulkPackingLinesForBPA2":
                return packingLines(routes.get(l(rq, "routeControlId")), op.endsWith("Lines") ? 0 : op.endsWith("Mats") ? 1 : 2, dept);
            case "fullyPackProduct":
            case "shortProduct":
                return pack(lines.get(l(rq, "routeControlBulkPackingID")), rq, user, op.equals("shortProduct"));
            case "completePacking":
                return complete(routes.get(l(rq, "routeControlID")), b(rq, "completedShort"), dept, user);
            case "scanCustomerLogoMat":
            case "updateCustomerLogoMatRecords":
                return logoMat(lines.get(l(rq, "bulkPackingLineID")), s(rq, "idCode"), l(rq, "scanType"), user, op.startsWith("update"));
            case "scanMat":
                return scanMat(s(rq, "idCode"), b(rq, "locationCheck"));
            case "storeMat":
                return storeMat(mats.get(l(rq, "uniqueItemId")), locations.get(l(rq, "activeStockLocationId")), rq);
            case "scanActiveStockLocation":
                return scanLocation(s(rq, "scannedActiveStockLocationIdCode"));
            case "unlinkMatFromStockLocation":
                return unlink(locations.get(l(rq, "scannedActiveStockLocationId")));
            case "returnMat":
            case "getProductsForStockRoomLocation":
                return stockRoomLocation(s(rq, "idCode"), s(dev, "plantCode"), op.equals("returnMat"));
            case "returnQtyProduct":
                return returnQty(rq);
            case "scanRouteControlContainer":
                return scanContainer(s(rq, "idCode"), routes.get(l(rq, "routeControlID")));
            case "scanMatsForPack2":
                return scanPack2(lines.get(l(rq, "bulkPackingLineID")), s(rq, "idCode"), l(rq, "previousBulkPackingLineID"));
            case "processScanMatForPack2":
                return record2(lines.get(l(rq, "routeControlBulkPackLineID")), mats.get(l(rq, "uniqueItemID")), s(rq, "containerIDCode"), user, false);
            case "addReplacementMat":
                return record2(lines.get(l(rq, "routeControlBulkPackStopID")), mats.get(l(rq, "uniqueItemID")), s(rq, "containerIDCode"), user, true);
            case "undoMatScan":
                return undo(pack2.remove(l(rq, "uniqueItemID")));
            case "shortProductForPack2":
                return short2(lines.get(l(rq, "routeControlBulkPackingStopID")), (int) l(rq, "quantityShort"), user);
            default:
                return null;
        }
    }

    // ---- login ----

    private JsonObject login(JsonObject dev) {
        String name = s(dev, "systemUser");
        if (name == null || name.isBlank()) return err("ERR_LOGIN_001");
        JsonObject u = user(name);
        if (u == null) return err("ERR_LOGIN_003");
        JsonObject plant = seed.getAsJsonObject("plant");
        if (!s(plant, "plantCode").equalsIgnoreCase(String.valueOf(s(dev, "plantCode")))) return err("ERR_LOGIN_002");
        String bu = s(dev, "businessUnitCode");
        if (bu != null && !bu.isEmpty() && !bu.equalsIgnoreCase(s(plant, "businessUnitCode"))) return err("ERR_LOGIN_017");
        if (Boolean.parseBoolean(s(settings, "BPASHOW2STEPPACK")) && l(settings, "BPAPACKBYDEPARTMENT") > 0) return err("ERR_LOGIN_018");
        JsonObject r = u.deepCopy();
        r.addProperty("errorCode", "OK");
        r.add("abssoluteVersion", seed.get("abssoluteVersion"));
        r.add("customerUNF", seed.get("customerUNF"));
        r.add("systemSettings", settings.deepCopy());
        r.add("plantDepartments", seed.get("plantDepartments").deepCopy());
        return r;
    }

    private JsonObject user(String name) {
        for (JsonObject u : objs(seed, "users")) if (s(u, "systemUser").equalsIgnoreCase(String.valueOf(name))) return u;
        return null;
    }

    // ---- delivery days, routes, packing lines (step 0: one-step packing; 1 and 2: the two-step pack) ----

    private List<JsonObject> routeLines(JsonObject r, int step, long dept) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ln : objs(r, "lines")) {
            long type = l(ln, "type");
            if ((dept == 0 || l(ln, "plantDepartmentID") == dept) && (step == 0 || type == 1 || step == 2 && type <= 3)) out.add(ln);
        }
        return out;
    }

    private static String packedKey(int step) {
        return step == 2 ? "quantityPacked2" : "quantityPacked";
    }

    private boolean completed(JsonObject r, long dept) {
        if (l(r, "bulkPackingStatus") == 3) return true;
        return dept != 0 && r.has("completedDepartments") && r.getAsJsonArray("completedDepartments").contains(new JsonPrimitive(dept));
    }

    private int percent(JsonObject r, int step, long dept) {
        if (completed(r, dept)) return 100;
        long all = 0, done = 0;
        for (JsonObject ln : routeLines(r, step, dept)) {
            all += l(ln, "quantityToBePacked");
            done += Math.min(l(ln, "quantityToBePacked"), l(ln, packedKey(step)));
        }
        return all == 0 ? 100 : (int) (done * 100 / all);
    }

    private JsonObject deliveryDays(int step, long dept) {
        JsonArray list = new JsonArray();
        for (JsonObject d : days) {
            int sum = 0, n = 0;
            for (JsonObject r : objs(d, "routes")) {
                if (!routeLines(r, step, dept).isEmpty()) {
                    sum += percent(r, step, dept);
                    n++;
                }
            }
            if (n == 0) continue;
            JsonObject o = new JsonObject();
            o.add("deliveryDate", d.get("deliveryDate"));
            o.addProperty("percentage", sum / n);
            o.add("dayColor", d.get("dayColor"));
            list.add(o);
        }
        JsonObject res = ok();
        res.add("deliveryDayList", list);
        return res;
    }

    private JsonObject routeControls(long date, int step, long dept) {
        JsonArray list = new JsonArray();
        for (JsonObject r : routes.values()) {
            if (l(r, "deliveryDate") != date || routeLines(r, step, dept).isEmpty()) continue;
            JsonObject o = copy(r, ROUTE_KEYS);
            o.addProperty("packedPercent", percent(r, step, dept));
            o.addProperty("bulkPackingStatus", completed(r, dept) ? 3 : l(r, "bulkPackingStatus"));
            list.add(o);
        }
        JsonObject res = ok();
        res.add("routeControlsList", list);
        return res;
    }

    private JsonObject packingLines(JsonObject r, int step, long dept) {
        if (r == null) return err("999");
        JsonArray list = new JsonArray();
        for (JsonObject ln : routeLines(r, step, dept)) {
            JsonObject o = copy(ln, LINE_KEYS);
            JsonObject p = seed.getAsJsonObject("products").getAsJsonObject(s(ln, "productCode"));
            for (String k : p.keySet()) o.add(k, p.get(k));
            o.add("quantityPacked", ln.get(packedKey(step)));
            list.add(o);
        }
        JsonObject res = ok();
        res.add("rcBulkPackingList", list);
        res.addProperty("routeFinished", completed(r, dept));
        return res;
    }

    private void inProgress(JsonObject ln, JsonObject user) {
        JsonObject r = lineRoute.get(l(ln, "id"));
        if (l(r, "bulkPackingStatus") != 3) {
            r.addProperty("bulkPackingStatus", 2);
            r.add("bulkPackingUserName", user.get("userFullName"));
        }
    }

    private JsonObject pack(JsonObject ln, JsonObject rq, JsonObject user, boolean shortage) {
        if (ln == null || l(ln, "type") != l(rq, "type")) return err("ERR_SCAN_009");
        ln.addProperty("quantityPacked", l(ln, "quantityPacked") + l(rq, "quantityPacked"));
        if (shortage && l(ln, "type") == 1) ln.add("location", null);
        inProgress(ln, user);
        return ok();
    }

    private JsonObject complete(JsonObject r, boolean completedShort, long dept, JsonObject user) {
        if (r == null) return err("999");
        if (completedShort) {
            for (JsonObject ln : routeLines(r, 0, dept)) if (s(ln, "quantityPacked") == null) ln.addProperty("quantityPacked", 0);
        }
        boolean all = true;
        if (dept != 0) {
            if (!r.has("completedDepartments")) r.add("completedDepartments", new JsonArray());
            r.getAsJsonArray("completedDepartments").add(dept);
            for (JsonObject ln : objs(r, "lines")) all &= completed(r, l(ln, "plantDepartmentID"));
        }
        r.addProperty("bulkPackingStatus", all ? 3 : 2);
        r.add("bulkPackingUserName", user.get("userFullName"));
        if (all) for (JsonObject c : objs(seed, "containers")) if (l(c, "routeControlId") == l(r, "routeControlId")) c.addProperty("routeControlId", 0);
        return ok();
    }

    // ---- customer logo mats (packing lines of type 1) ----

    private String checkLogoMat(JsonObject ln, JsonObject m) {
        if (!"CUSTOMER".equals(s(m, "kind"))) return "ERR_SCAN_003";
        if ("QUIT".equals(s(m, "status"))) return "ERR_SCAN_005";
        if (l(m, "packedLineId") != 0) return "ERR_SCAN_011";
        if (!Objects.equals(s(m, "customerName"), s(ln, "customerName")) || !s(m, "productCode").equals(s(ln, "productCode"))) return "ERR_SCAN_007";
        if (!Objects.equals(s(ln, "location"), locationCode(locations.get(l(m, "stockLocationId"))))) return "ERR_SCAN_008";
        return "OK";
    }

    private JsonObject logoMat(JsonObject ln, String idCode, long scanType, JsonObject user, boolean update) {
        if (ln == null) return err("ERR_SCAN_009");
        if (update && scanType == 103 && (idCode == null || idCode.isEmpty())) {
            if (l(ln, "quantityPacked") > 0) return err("ERR_SCAN_011");
            ln.addProperty("quantityPacked", 1);
            inProgress(ln, user);
            return ok();
        }
        String code = matRange(idCode);
        JsonObject m = matByCode(idCode);
        if (code == null) code = m == null ? "ERR_SCAN_002" : checkLogoMat(ln, m);
        JsonObject res = err(code);
        res.addProperty("matIdCode", idCode);
        res.addProperty("scanType", code.equals("ERR_SCAN_007") ? 102 : 101);
        if (update && (code.equals("OK") || code.equals("ERR_SCAN_007") && scanType == 102)) {
            m.addProperty("packedLineId", l(ln, "id"));
            m.addProperty("stockLocationId", 0);
            ln.addProperty("quantityPacked", 1);
            inProgress(ln, user);
            return ok();
        }
        return res;
    }

    // ---- storing mats in stock locations ----

    private String matRange(String idCode) {
        return inRange(idCode, "mat") ? null : "ERR_SCAN_001";
    }

    private boolean inRange(String code, String kind) {
        JsonArray range = seed.getAsJsonObject("idCodeRanges").getAsJsonArray(kind);
        try {
            long v = Long.parseLong(code);
            return v >= range.get(0).getAsLong() && v <= range.get(1).getAsLong();
        } catch (RuntimeException e) {
            return false;
        }
    }

    private JsonObject matByCode(String idCode) {
        for (JsonObject m : mats.values()) if (s(m, "idCode").equals(idCode)) return m;
        return null;
    }

    private static String locationCode(JsonObject loc) {
        return loc == null ? null : s(loc, "section") + "-" + s(loc, "location");
    }

    private boolean occupied(JsonObject loc) {
        for (JsonObject m : mats.values()) if (l(m, "stockLocationId") == l(loc, "id")) return true;
        return false;
    }

    private JsonObject scanMat(String idCode, boolean locationCheck) {
        JsonObject m = matByCode(idCode);
        if (matRange(idCode) != null || m == null) return err(matRange(idCode) != null ? "ERR_SCAN_001" : "ERR_SCAN_002");
        JsonObject p = seed.getAsJsonObject("products").getAsJsonObject(s(m, "productCode"));
        JsonObject res = new JsonObject();
        res.add("uniqueItemId", m.get("id"));
        res.add("customer", m.get("customerName"));
        res.addProperty("product", s(p, "productDesc") + " " + s(p, "sizeDesc"));
        res.addProperty("scanPoolItem", "POOL".equals(s(m, "kind")));
        res.add("logoMatStatusDesc", m.get("status"));
        res.addProperty("currentRouteControlID", customerRoute(m));
        JsonObject at = locations.get(l(m, "stockLocationId"));
        JsonObject pool = null;
        for (JsonObject loc : locations.values()) if (s(m, "productCode").equals(s(loc, "poolProductCode"))) pool = loc;
        String code;
        if ("OTHER".equals(s(m, "kind"))) code = "ERR_SCAN_003";
        else if ("QUIT".equals(s(m, "status"))) code = "ERR_SCAN_005";
        else if (!"OK".equals(s(m, "status"))) code = "ERR_SCAN_006";
        else if (locationCheck && "POOL".equals(s(m, "kind"))) {
            code = pool == null ? "LOC_CHECK_002" : "LOC_CHECK_001";
            at = pool;
        } else if (at != null) code = "ERR_SCAN_004";
        else if ("CUSTOMER".equals(s(m, "kind")) && s(m, "customerName") == null) code = "ERR_SCAN_013";
        else if (locationCheck) code = "OK";
        else {
            at = pool;
            if ("CUSTOMER".equals(s(m, "kind"))) {
                for (JsonObject loc : locations.values()) {
                    if (b(loc, "hive") && b(loc, "active") && !b(loc, "reserved") && !occupied(loc)) {
                        at = loc;
                        break;
                    }
                }
            }
            code = at == null ? "ERR_SCAN_012" : "OK";
        }
        res.addProperty("errorCode", code);
        if (at != null) {
            res.add("section", at.get("section"));
            res.add("location", at.get("location"));
            res.add("activeStockLocationId", at.get("id"));
        }
        return res;
    }

    private long customerRoute(JsonObject m) {
        for (JsonObject ln : lines.values()) {
            JsonObject r = lineRoute.get(l(ln, "id"));
            if (l(ln, "type") == 1 && Objects.equals(s(ln, "customerName"), s(m, "customerName"))
                    && s(ln, "quantityPacked") == null && !completed(r, 0)) return l(r, "routeControlId");
        }
        return 0;
    }

    private JsonObject storeMat(JsonObject m, JsonObject loc, JsonObject rq) {
        if (m == null) return err("ERR_SCAN_002");
        if (loc == null) return err("ERR_LOCATION_002");
        if (!b(loc, "active")) return err("ERR_LOCATION_003");
        if (b(loc, "hive") && occupied(loc) && l(m, "stockLocationId") != l(loc, "id")) return err("ERR_LOCATION_006");
        m.add("stockLocationId", loc.get("id"));
        m.add("currentRouteControlID", rq.get("currentRouteControlID"));
        return ok();
    }

    private JsonObject scanLocation(String idCode) {
        if (!inRange(idCode, "location")) return err("ERR_LOCATION_001");
        JsonObject loc = null;
        for (JsonObject x : locations.values()) if (s(x, "idCode").equals(idCode)) loc = x;
        String code = loc == null ? "ERR_LOCATION_002" : !b(loc, "active") ? "ERR_LOCATION_003" : b(loc, "reserved") ? "ERR_LOCATION_004"
                : !b(loc, "hive") ? "ERR_LOCATION_005" : occupied(loc) ? "ERR_LOCATION_006" : "OK";
        JsonObject res = err(code);
        if (loc != null) res.add("activeStockLocationId", loc.get("id"));
        return res;
    }

    private JsonObject unlink(JsonObject loc) {
        if (loc == null) return err("ERR_LOCATION_002");
        for (JsonObject m : mats.values()) if (l(m, "stockLocationId") == l(loc, "id")) m.addProperty("stockLocationId", 0);
        JsonObject res = ok();
        res.add("activeStockLocationId", loc.get("id"));
        return res;
    }

    // ---- returning products to stock-room locations ----

    private JsonObject stockRoomLocation(String idCode, String plantCode, boolean oldCall) {
        if (!inRange(idCode, "location")) return err("ERR_LOCATION_001");
        JsonObject room = null, loc = null;
        int rooms = 0;
        for (JsonObject sr : objs(seed, "stockRooms")) {
            for (JsonObject x : objs(sr, "locations")) {
                if (s(x, "idCode").equals(idCode)) {
                    room = sr;
                    loc = x;
                    rooms++;
                }
            }
        }
        if (loc == null) return err("ERR_LOCATION_002");
        if (rooms > 1) return err("ERR_RETURN_007");
        if (!s(room, "plantCode").equalsIgnoreCase(String.valueOf(plantCode))) return err("ERR_RETURN_002");
        if (!b(room, "returnReasonCode")) return err("ERR_RETURN_001");
        String type = s(loc, "type");
        if (oldCall && !type.equals("PICK")) return err("ERR_RETURN_003");
        if (!type.equals("PICK") && !type.equals("BULK")) return err("ERR_RETURN_006");
        if (b(loc, "makeEmpty")) return err("ERR_RETURN_004");
        JsonArray products = new JsonArray();
        for (JsonObject p : objs(loc, "products")) {
            if (b(p, "active")) products.add(copy(p, "productId", "sizeDefinitionId", "productCode", "productDescription",
                    "productColor", "productSizeCode", "productSizeDescription"));
        }
        if (products.size() == 0) return err("ERR_RETURN_005");
        JsonObject res = ok();
        res.add("location", loc.get("location"));
        res.add("returnProducts", products);
        res.add("stockRoomLocationId", loc.get("id"));
        res.add("stockRoomId", room.get("id"));
        return res;
    }

    private JsonObject returnQty(JsonObject rq) {
        for (JsonObject sr : objs(seed, "stockRooms")) {
            if (l(sr, "id") != l(rq, "stockRoomId")) continue;
            for (JsonObject loc : objs(sr, "locations")) {
                if (l(loc, "id") != l(rq, "stockLocationId")) continue;
                for (JsonObject p : objs(loc, "products")) {
                    if (l(p, "productId") == l(rq, "productId") && l(p, "sizeDefinitionId") == l(rq, "sizeDefinitionId") && b(p, "active")) {
                        p.addProperty("stock", l(p, "stock") + l(rq, "quantityReturned"));
                        return ok();
                    }
                }
                return err("ERR_RETURN_005");
            }
        }
        return err("ERR_RETURN_002");
    }

    // ---- two-step pack: mat transport units and mat scans per line ----

    private JsonObject scanContainer(String idCode, JsonObject r) {
        if (r == null) return err("999");
        if (!inRange(idCode, "container")) return err("ERR_CONTAINER_001");
        for (JsonObject c : objs(seed, "containers")) {
            if (!s(c, "idCode").equals(idCode)) continue;
            long route = l(c, "routeControlId");
            String code = !s(c, "businessUnitCode").equals(s(seed.getAsJsonObject("plant"), "businessUnitCode")) ? "ERR_CONTAINER_003"
                    : !b(c, "active") ? "ERR_CONTAINER_004" : !b(c, "matCarryUnit") ? "ERR_CONTAINER_005"
                    : route != 0 && route != l(r, "routeControlId") ? "ERR_CONTAINER_006"
                    : s(c, "usedByApplication") != null ? "ERR_CONTAINER_007" : b(c, "soil") ? "ERR_CONTAINER_008" : "OK";
            if (code.equals("OK")) c.add("routeControlId", r.get("routeControlId"));
            return err(code);
        }
        return err("ERR_CONTAINER_002");
    }

    private String expectedCustomer(JsonObject ln) {
        return l(ln, "type") == 3 ? null : s(ln, "customerName");
    }

    private JsonObject scanPack2(JsonObject ln, String idCode, long previousLineId) {
        if (ln == null) return err("ERR_SCAN_009");
        JsonObject m = matByCode(idCode);
        if (matRange(idCode) != null || m == null) return err(matRange(idCode) != null ? "ERR_SCAN_001" : "ERR_SCAN_002");
        JsonObject scan = pack2.get(l(m, "id"));
        String code;
        if ("OTHER".equals(s(m, "kind"))) code = "ERR_SCAN_003";
        else if ("QUIT".equals(s(m, "status"))) code = "ERR_SCAN_005";
        else if (scan != null && l(scan, "lineId") == previousLineId && l(scan, "lineId") != l(ln, "id")) code = "ERR_SCAN_018";
        else if (scan != null && lineRoute.get(l(scan, "lineId")) != lineRoute.get(l(ln, "id"))) code = "ERR_SCAN_015";
        else if (scan != null) code = "ERR_SCAN_011";
        else if (!Objects.equals(s(m, "customerName"), expectedCustomer(ln)) || !s(m, "productCode").equals(s(ln, "productCode"))) code = "ERR_SCAN_014";
        else code = "OK";
        JsonObject res = err(code);
        res.add("uniqueItemID", m.get("id"));
        res.addProperty("matIdCode", idCode);
        return res;
    }

    private JsonObject record2(JsonObject ln, JsonObject m, String container, JsonObject user, boolean replacement) {
        if (ln == null) return err("ERR_SCAN_009");
        if (m == null) return err("ERR_SCAN_002");
        if (pack2.containsKey(l(m, "id"))) return err(replacement ? "ERR_SCAN_017" : "ERR_SCAN_011");
        if (replacement) {
            if (!Objects.equals(s(m, "customerName"), expectedCustomer(ln))) return err("ERR_SCAN_017");
            long used = 0;
            for (JsonObject p : pack2.values()) if (l(p, "lineId") == l(ln, "id") && b(p, "replacement")) used++;
            if (used >= l(ln, "quantityToBePacked")) return err("ERR_SCAN_019");
        }
        JsonObject scan = new JsonObject();
        scan.add("uniqueItemID", m.get("id"));
        scan.add("lineId", ln.get("id"));
        scan.addProperty("containerIDCode", container);
        scan.addProperty("replacement", replacement);
        pack2.put(l(m, "id"), scan);
        ln.addProperty("quantityPacked2", l(ln, "quantityPacked2") + 1);
        inProgress(ln, user);
        return ok();
    }

    private JsonObject undo(JsonObject scan) {
        if (scan == null) return err("ERR_SCAN_009");
        JsonObject ln = lines.get(l(scan, "lineId"));
        long left = l(ln, "quantityPacked2") - 1;
        if (left > 0) ln.addProperty("quantityPacked2", left);
        else ln.add("quantityPacked2", null);
        return ok();
    }

    private JsonObject short2(JsonObject ln, int quantityShort, JsonObject user) {
        if (ln == null) return err("ERR_SCAN_009");
        ln.addProperty("quantityPacked2", Math.max(0, l(ln, "quantityToBePacked") - quantityShort));
        inProgress(ln, user);
        return ok();
    }

    // ---- JSON helpers ----

    private static JsonObject ok() {
        return err("OK");
    }

    private static JsonObject err(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        return o;
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, from.get(k));
        return o;
    }

    private static List<JsonObject> objs(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static long l(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.getAsLong();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean b(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }
}
