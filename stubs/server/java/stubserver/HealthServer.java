/*
 * Stand-in for the health-check server the app calls (the Service.asmx web service and the
 * self-test page index.aspx), which can't be had here. It answers every method the app posts to
 * from a JSON data file (the setting xiehe.stub.data, stubs/server/data.json by default) and
 * serves the images in stubs/server/images. Runs in-process for the tests and the start, or alone
 * through main.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthServer {
	/** Methods that ApiArrayUtil calls: it reads the whole body as one JSON object. */
	private static final List<String> WHOLE_BODY = Arrays.asList("GetDateV2", "GetFitnessByIDNumberV2",
			"GetBloodPressureByIDNumberV2", "GetECGByIDNumberV2", "GetCardiacFunctionByIDNumberV2",
			"GetPulmonaryFunctionByIDNumberV2", "GetBMDByIDNumberV2", "GetRoutineBloodAndBloodTypeByIDNumberV2",
			"GetBiochemistryAndImmunityByIDNumberV2");
	private static final Pattern RANGE = Pattern.compile("(-?[\\d.]+)-(-?[\\d.]+)|<([\\d.]+)|>([\\d.]+)");

	private final JSONObject data;
	private final File images;
	private final HttpServer http;

	public HealthServer(int port) throws IOException, JSONException {
		File file = new File(System.getProperty("xiehe.stub.data", "stubs/server/data.json"));
		data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		images = new File(file.getParentFile(), "images");
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/Service.asmx/", this::service);
		http.createContext("/index.aspx", this::selfTestPage);
		http.createContext("/images/", this::image);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws Exception {
		HealthServer server = new HealthServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("xiehe.api.url=" + server.baseUrl() + "/Service.asmx");
		System.out.println("xiehe.selftest.url=" + server.baseUrl() + "/index.aspx");
	}

	private void service(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestURI().getPath().substring("/Service.asmx/".length());
		Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		boolean whole = WHOLE_BODY.contains(method);
		String body;
		try {
			String json = answer(method, form).toString();
			// ApiUtil's calls read the object between "[{" and "}]" of an .asmx XML reply.
			body = whole ? json : "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<string xmlns=\"http://tempuri.org/\">[" + json.replace("&", "&amp;").replace("<", "&lt;")
					.replace(">", "&gt;") + "]</string>";
		} catch (JSONException | IllegalArgumentException e) {
			send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(exchange, 200, whole ? "application/json; charset=utf-8"
				: "text/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	JSONObject answer(String method, Map<String, String> form) throws JSONException {
		String id = form.getOrDefault("_IDNumber", "");
		JSONObject person = data.getJSONObject("people").optJSONObject(id);
		JSONObject out = new JSONObject();
		out.put("ExMessage", "--");
		switch (method) {
		case "GetDateV2":
			TreeSet<String> years = new TreeSet<String>();
			for (Iterator<String> it = data.getJSONObject("people").keys(); it.hasNext();) {
				for (Iterator<String> y = data.getJSONObject("people").getJSONObject(it.next())
						.getJSONObject("records").keys(); y.hasNext();) {
					years.add(y.next());
				}
			}
			out.put("Year", new JSONArray(years));
			out.put("CrtYear", years.isEmpty() ? String.valueOf(LocalDate.now().getYear()) : years.last());
			return out;
		case "UserLogin":
			synchronized (data) {
				boolean success = person != null && person.getString("password").equals(form.get("_Pwd"));
				out.put("Success", success);
				if (!success) {
					return out.put("ExMessage", "身份证号或密码错误");
				}
			}
			out.put("UserName", person.getString("name"));
			out.put("UserImage", imageUrl(person.getString("image")));
			out.put("Sex", sex(id));
			out.put("Address", person.getString("address"));
			out.put("Phone", person.getString("phone"));
			return out.put("Email", person.getString("email"));
		case "UserPwdChange":
			synchronized (data) {
				boolean success = person != null && person.getString("password").equals(form.get("_OldPwd"));
				out.put("Success", success);
				if (!success) {
					return out.put("ExMessage", "原始密码错误");
				}
				person.put("password", form.get("_NewPwd"));
				return out;
			}
		case "GetSelfTestItemClass":
			return out.put("Items", items(data.getJSONObject("selfTest").getJSONArray("classes")));
		case "GetNational":
			return out.put("Items", items(data.getJSONObject("selfTest").getJSONArray("nations")));
		case "GetSelfTestItemsByClassID":
			JSONArray list = new JSONArray();
			JSONObject all = data.getJSONObject("selfTest").getJSONObject("items");
			for (Iterator<String> it = all.keys(); it.hasNext();) {
				String itemId = it.next();
				JSONObject item = all.getJSONObject(itemId);
				if (item.getString("class").equals(form.get("_ItemClassID"))) {
					list.put(new JSONObject().put("Item_id", itemId).put("Item_cn", item.getString("name"))
							.put("Item_unit", item.getString("unit")));
				}
			}
			return out.put("Items", list);
		default:
		}
		if (person == null) {
			return out.put("ExMessage", "未查询到该身份证号的体检信息");
		}
		if (method.equals("GetUserInfoByIDNumber")) {
			merge(out, data.getJSONObject("labels").getJSONObject(method), person.getJSONObject("info"));
			LocalDate birthday = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
			out.put("Name_value", person.getString("name"));
			out.put("Sex_value", sex(id));
			out.put("IdNumber_value", id);
			out.put("Birthday_value", birthday.toString());
			return out.put("Age_value", String.valueOf(Period.between(birthday, LocalDate.now()).getYears()));
		}
		JSONObject record = person.getJSONObject("records").optJSONObject(form.getOrDefault("_Date", ""));
		if (method.equals("GetEXItemByIDNumberV3")) {
			return abnormalItems(out, record);
		}
		if (record == null || !record.has(method)) {
			if (data.getJSONObject("exams").has(method)) {
				out.put("checkData", new JSONArray());
			}
			return out.put("ExMessage", record == null ? "该年度没有体检记录" : "该年度没有此项检查结果");
		}
		return merge(out, data.getJSONObject("labels").optJSONObject(method), record.getJSONObject(method));
	}

	/** Labels and values of one answer; rows become checkData objects and file names image URLs. */
	private JSONObject merge(JSONObject out, JSONObject labels, JSONObject values) throws JSONException {
		for (Iterator<String> it = labels == null ? new JSONObject().keys() : labels.keys(); it.hasNext();) {
			String key = it.next();
			out.put(key, labels.get(key));
			if (key.endsWith("_cn")) {
				out.put(key.replace("_cn", "_value"), "");
			}
		}
		for (Iterator<String> it = values.keys(); it.hasNext();) {
			String key = it.next();
			if (key.equals("checkData")) {
				out.put(key, rows(values.getJSONArray(key)));
			} else if (key.equals("image") || key.endsWith("Url")) {
				out.put(key, imageUrl(values.getString(key)));
			} else {
				out.put(key, values.get(key));
			}
		}
		return out;
	}

	private static JSONArray rows(JSONArray triples) throws JSONException {
		JSONArray rows = new JSONArray();
		for (int i = 0; i < triples.length(); i++) {
			JSONArray row = triples.getJSONArray(i);
			// A row without a reference interval shows one result text.
			rows.put(new JSONObject().put("AppShowflag", row.getString(2).isEmpty() ? "1" : "0")
					.put("Tname", row.getString(0)).put("Tcheckdata", row.getString(1))
					.put("TrefinterVal", row.getString(2)));
		}
		return rows;
	}

	/** Rows of that year whose value lies outside their reference interval, grouped by exam. */
	private JSONObject abnormalItems(JSONObject out, JSONObject record) throws JSONException {
		if (record == null) {
			return out.put("ExCode", "2");
		}
		JSONArray groups = new JSONArray();
		JSONObject exams = data.getJSONObject("exams");
		for (Iterator<String> it = exams.keys(); it.hasNext();) {
			String exam = it.next();
			JSONArray triples = record.has(exam) ? record.getJSONObject(exam).getJSONArray("checkData") : new JSONArray();
			JSONArray items = new JSONArray();
			for (int i = 0; i < triples.length(); i++) {
				JSONArray row = triples.getJSONArray(i);
				if (outOfRange(row.getString(1), row.getString(2))) {
					items.put(new JSONObject().put("Item_cn", row.getString(0)).put("Item_value", row.getString(1))
							.put("Item_refinterVal", row.getString(2)));
				}
			}
			if (items.length() > 0) {
				groups.put(new JSONObject().put("ItemClass_cn", exams.getString(exam)).put("ItemClass_value", items));
			}
		}
		return groups.length() == 0 ? out.put("ExCode", "1") : out.put("ExCode", "0").put("ExResult", groups);
	}

	static boolean outOfRange(String value, String interval) {
		Matcher m = RANGE.matcher(interval);
		if (!m.matches() || !value.matches("-?[\\d.]+")) {
			return false;
		}
		double v = Double.parseDouble(value);
		if (m.group(1) != null) {
			return v < Double.parseDouble(m.group(1)) || v > Double.parseDouble(m.group(2));
		}
		return m.group(3) != null ? v >= Double.parseDouble(m.group(3)) : v <= Double.parseDouble(m.group(4));
	}

	private void selfTestPage(HttpExchange exchange) throws IOException {
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
		String page;
		try {
			page = verdict(query);
		} catch (JSONException e) {
			page = "<p>" + e.getMessage() + "</p>";
		}
		send(exchange, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>自测结果</title>"
				+ "</head><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	private String verdict(Map<String, String> query) throws JSONException {
		JSONObject selfTest = data.getJSONObject("selfTest");
		JSONObject item = selfTest.getJSONObject("items").optJSONObject(query.getOrDefault("classtype", ""));
		String value = query.getOrDefault("testvalue", "");
		if (item == null) {
			return "<p>未找到该自测项目</p>";
		}
		if (!value.matches("\\d+(\\.\\d*)?")) {
			return "<p>指标值无效</p>";
		}
		JSONObject ranges = item.getJSONObject("ranges");
		String nation = query.getOrDefault("nation", "");
		JSONArray range = (ranges.has(nation) ? ranges.getJSONObject(nation) : ranges.getJSONObject("*"))
				.optJSONArray(query.getOrDefault("sex", ""));
		if (range == null) {
			return "<p>性别无效</p>";
		}
		double v = Double.parseDouble(value);
		String result = v < range.getDouble(0) ? "偏低" : v > range.getDouble(1) ? "偏高" : "正常";
		String unit = item.getString("unit");
		return "<h3>" + item.getString("name") + "</h3><p>测试值：" + value + " " + unit + "</p><p>参考范围（"
				+ ("1".equals(query.get("sex")) ? "男" : "女") + "，" + name(selfTest.getJSONArray("nations"), nation)
				+ "）：" + range.get(0) + "-" + range.get(1) + " " + unit + "</p><p>结论：" + result + "</p>";
	}

	private void image(HttpExchange exchange) throws IOException {
		File file = new File(images, exchange.getRequestURI().getPath().substring("/images/".length()));
		if (!file.isFile() || !file.getParentFile().equals(images)) {
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
	}

	private String imageUrl(String name) {
		return "--".equals(name) ? name : baseUrl() + "/images/" + name;
	}

	/** The 17th digit of an ID-card number is odd for men. */
	private static String sex(String id) {
		return (id.charAt(16) - '0') % 2 == 1 ? "男" : "女";
	}

	private static JSONArray items(JSONArray pairs) throws JSONException {
		JSONArray items = new JSONArray();
		for (int i = 0; i < pairs.length(); i++) {
			items.put(new JSONObject().put("Item_id", pairs.getJSONArray(i).getString(0))
					.put("Item_cn", pairs.getJSONArray(i).getString(1)));
		}
		return items;
	}

	private static String name(JSONArray pairs, String id) throws JSONException {
		for (int i = 0; i < pairs.length(); i++) {
			if (pairs.getJSONArray(i).getString(0).equals(id)) {
				return pairs.getJSONArray(i).getString(1);
			}
		}
		return id;
	}

	private static Map<String, String> parse(String encoded) {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&")) {
			String[] kv = pair.split("=", 2);
			map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return map;
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
