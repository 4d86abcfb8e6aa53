/*
 * Stand-in for the OA web service (hosts oa.example and service-host.example, port 8034), which
 * can't be had here. A small working replacement on the JDK alone: SOAP 1.1 methods the app calls,
 * computed from each request and the data in stubs/service/data, plus the attachment files and
 * the update description.
 */
package oaservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class OAService {
	public static final int PORT = 8034;
	private static final String NS = "http://tempuri.org/";
	private static final Map<String, String> PAGES = new HashMap<String, String>();
	static {
		String[] pages = { "CheckLoginUserInfo", "Login", "WorkInfoMethodForAndroid", "WorkInfo",
				"WorkDetailsMethod", "WorkDetails", "WorkFileDetailsMethod", "WorkDetails",
				"WorkCheckMethod", "WorkCheck", "DocumentMethod", "WorkCheckInfo", "FileMethod",
				"WorkCheckInfo", "FolwMethod", "WorkCheckInfo", "SaveMethod", "Save", "SaveAndFlowMethod",
				"Save", "nameListMethod", "NameList", "GetAddressMethod", "AddressList" };
		for (int i = 0; i < pages.length; i += 2) {
			PAGES.put(pages[i], "/" + pages[i + 1] + ".asmx");
		}
	}

	private final File dataDir;
	/** Records by kind (emp, doc, docfile, appr, step, afile, update), each a row of fields. */
	private final Map<String, List<String[]>> data = new HashMap<String, List<String[]>>();

	public OAService(File dataDir) throws IOException {
		this.dataDir = dataDir;
		for (String line : Files.readAllLines(new File(dataDir, "oa-data.txt").toPath(), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				String[] fields = line.split("\\|", -1);
				List<String[]> rows = data.get(fields[0]);
				if (rows == null) {
					data.put(fields[0], rows = new ArrayList<String[]>());
				}
				rows.add(fields);
			}
		}
	}

	/** Starts the service on 127.0.0.1:8034 with the data of stubs/service/data. */
	public static HttpServer start() throws IOException {
		final OAService service = new OAService(new File("stubs/service/data"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", exchange -> {
			try {
				service.handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("OA service stand-in listening on 127.0.0.1:" + PORT);
	}

	private synchronized void handle(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		if ("GET".equals(exchange.getRequestMethod())) {
			String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
			if (path.equals("/update.xml")) {
				String[] u = data.get("update").get(0);
				String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><update><version>" + xml(u[1])
						+ "</version><description>" + xml(u[2]) + "</description><url>" + xml(host + "/File/" + u[3])
						+ "</url></update>";
				reply(exchange, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
				return;
			}
			String name = path.startsWith("/File/") ? URLDecoder.decode(path.substring(6), "UTF-8") : "";
			File file = new File(dataDir, "files/" + name);
			if (name.isEmpty() || name.contains("/") || name.contains("..") || !file.isFile()) {
				reply(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
			} else {
				reply(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
			}
			return;
		}
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
				.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
		Element call = firstElement(body);
		String method = call.getLocalName();
		String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
		if (!path.equals(PAGES.get(method)) || !action.equals(NS + method) || !NS.equals(call.getNamespaceURI())) {
			fault(exchange, "Server did not recognize the value of HTTP Header SOAPAction: " + action + " at " + path);
			return;
		}
		Map<String, String> p = new HashMap<String, String>();
		for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				p.put(n.getLocalName(), n.getTextContent());
			}
		}
		List<Map<String, String>> rows = call(method, p);
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><")
				.append(method).append("Response xmlns=\"").append(NS).append("\"><").append(method)
				.append("Result><ZJS_OADataset>");
		for (Map<String, String> row : rows) {
			sb.append("<Table>");
			for (Map.Entry<String, String> field : row.entrySet()) {
				sb.append('<').append(field.getKey()).append('>').append(xml(field.getValue())).append("</")
						.append(field.getKey()).append('>');
			}
			sb.append("</Table>");
		}
		sb.append("</ZJS_OADataset></").append(method).append("Result></").append(method)
				.append("Response></soap:Body></soap:Envelope>");
		reply(exchange, 200, "text/xml; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	private List<Map<String, String>> call(String method, Map<String, String> p) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		switch (method) {
		case "CheckLoginUserInfo":
			for (String[] e : rows("emp")) {
				if (e[1].equals(p.get("userName")) && !e[2].isEmpty() && e[2].equals(p.get("pwd"))) {
					rows.add(row("userid", e[1], "username", e[3], "GUID", "guid-" + e[1], "CompanyID", e[9],
							"CompanyName", e[10]));
				}
			}
			return rows;
		case "WorkInfoMethodForAndroid": {
			// 固顶 documents head every page; the others are paged behind them.
			List<String[]> pinned = new ArrayList<String[]>(), others = new ArrayList<String[]>();
			for (String[] d : rows("doc")) {
				if (d[2].equals(p.get("dispType"))) {
					(d[3].contains("固顶") ? pinned : others).add(d);
				}
			}
			List<String[]> page = new ArrayList<String[]>(pinned);
			page.addAll(page(others, p.get("pageIndex"), p.get("pageCount")));
			for (String[] d : page) {
				rows.add(row("title", d[3], "id", d[1]));
			}
			return counted(rows, pinned.size() + others.size());
		}
		case "WorkDetailsMethod":
			for (String[] d : rows("doc")) {
				if (d[1].equals(p.get("InformationId"))) {
					rows.add(row("senduser", d[4], "date", d[5], "unit", d[6], "num", d[7], "title", d[3], "content", d[8]));
				}
			}
			return rows;
		case "WorkFileDetailsMethod":
			for (String[] f : rows("docfile")) {
				if (f[1].equals(p.get("InformationId"))) {
					rows.add(row("filePrint", f[2], "RandomName", f[3]));
				}
			}
			return rows;
		case "WorkCheckMethod": {
			// state 0: steps this user is to approve; 1: steps this user submitted. The end time
			// holds its whole minute.
			String user = p.get("data"), title = nz(p.get("title")), pState = nz(p.get("pState"));
			String from = nz(p.get("begintime")), to = nz(p.get("endtime"));
			List<String[]> found = new ArrayList<String[]>();
			for (String[] s : rows("step")) {
				String[] a = find("appr", s[2]);
				String time = s[5].replace('T', ' ');
				if (user != null && user.equals("1".equals(p.get("state")) ? s[3] : s[4])
						&& a[2].contains(title) && (pState.isEmpty() || pState.equals(s[8]))
						&& (from.isEmpty() || time.compareTo(from) >= 0) && (to.isEmpty() || minute(time).compareTo(minute(to)) <= 0)) {
					found.add(s);
				}
			}
			for (String[] s : page(found, p.get("page"), p.get("pagecount"))) {
				rows.add(stepRow(s));
			}
			return counted(rows, found.size());
		}
		case "DocumentMethod": {
			String[] a = find("appr", p.get("data"));
			if (a != null) {
				String[] sb = find("emp", a[4]);
				String ifView = "1";
				for (String[] s : rows("step")) {
					if (s[2].equals(a[1]) && s[4].equals(p.get("userid")) && "0".equals(s[8])) {
						ifView = "0";
					}
				}
				rows.add(row("DocumentID", a[1], "DocumentTitle", a[2], "DocumentRemark", a[3], "DocumentTime", a[5],
						"EmployeeName", sb[3], "JobName", sb[4], "OperCompanyName", sb[10], "IfView", ifView));
			}
			return rows;
		}
		case "FileMethod":
			for (String[] f : rows("afile")) {
				if (f[1].equals(p.get("data"))) {
					rows.add(row("FlowInfoID", f[2], "FileuploadName", f[3], "RandomName", f[4]));
				}
			}
			return rows;
		case "FolwMethod":
			for (String[] s : rows("step")) {
				if (s[2].equals(p.get("data"))) {
					rows.add(stepRow(s));
				}
			}
			return rows;
		case "SaveMethod":
			for (String id : nz(p.get("flowinfoid")).split(",")) {
				String[] s = find("step", id);
				if (s != null) {
					s[6] = now();
					s[7] = nz(p.get("str"));
					s[8] = "1";
					rows.add(stepRow(s));
				}
			}
			return rows;
		case "SaveAndFlowMethod":
			for (String code : nz(p.get("str")).split(",")) {
				if (find("emp", code) != null && find("appr", p.get("documentid")) != null) {
					int id = 0;
					for (String[] s : rows("step")) {
						id = Math.max(id, Integer.parseInt(s[1]));
					}
					String[] s = { "step", String.valueOf(id + 1), p.get("documentid"), p.get("usercode"), code, now(), "", "", "0" };
					rows("step").add(s);
					rows.add(stepRow(s));
				}
			}
			return rows;
		case "nameListMethod":
			for (String[] e : named(p.get("name"))) {
				rows.add(row("EmployeeName", e[3], "EmployeeCode", e[1], "JobName", e[4]));
			}
			return rows;
		default: { // GetAddressMethod
			List<String[]> found = named(p.get("name"));
			for (String[] e : page(found, p.get("page"), p.get("pagecount"))) {
				rows.add(row("EmployeeName", e[3], "JobName", e[4], "PostName", e[5], "MobilePhone", e[6],
						"HomePhone", e[7], "Fax", e[8]));
			}
			return counted(rows, found.size());
		}
		}
	}

	private Map<String, String> stepRow(String[] s) {
		String[] a = find("appr", s[2]), sb = find("emp", s[3]), sp = find("emp", s[4]);
		return row("FlowInfoID", s[1], "DocumentID", s[2], "DocumentTitle", a[2], "SbEmployeeCode", sb[1],
				"SbEmployeeName", sb[3], "SbOperCompanyID", sb[9], "SbOperCompanyName", sb[10], "SbJobName", sb[4],
				"SpEmployeeCode", sp[1], "SpEmployeeName", sp[3], "SpOperCompanyID", sp[9], "SpOperCompanyName", sp[10],
				"SpJobName", sp[4], "SbTime", s[5], "SpTime", s[6], "SpPostil", s[7], "zt_gwlz", s[8],
				"zt_gwlztext", "0".equals(s[8]) ? "未批阅" : "已批阅", "IfDel", "0", "FlowTypeID", "1");
	}

	private List<String[]> rows(String kind) {
		List<String[]> rows = data.get(kind);
		return rows == null ? new ArrayList<String[]>() : rows;
	}

	/** The record of that kind whose id (its first field after the kind) is that, or null. */
	private String[] find(String kind, String id) {
		for (String[] r : rows(kind)) {
			if (r[1].equals(id)) {
				return r;
			}
		}
		return null;
	}

	private List<String[]> named(String name) {
		List<String[]> found = new ArrayList<String[]>();
		for (String[] e : rows("emp")) {
			if (e[3].contains(nz(name).trim())) {
				found.add(e);
			}
		}
		return found;
	}

	/** Page index (from 1) of pageCount rows. */
	private static List<String[]> page(List<String[]> all, String index, String count) {
		int size = Integer.parseInt(count), from = (Integer.parseInt(index) - 1) * size;
		return all.subList(Math.min(Math.max(from, 0), all.size()), Math.min(Math.max(from, 0) + size, all.size()));
	}

	/** The total rides on the first row only. */
	private static List<Map<String, String>> counted(List<Map<String, String>> rows, int total) {
		if (!rows.isEmpty()) {
			rows.get(0).put("count", String.valueOf(total));
		}
		return rows;
	}

	private static Map<String, String> row(String... pairs) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put(pairs[i], pairs[i + 1]);
		}
		return row;
	}

	private static String minute(String time) {
		return time.length() > 16 ? time.substring(0, 16) : time;
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String xml(String text) {
		return nz(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void fault(HttpExchange exchange, String reason) throws IOException {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + xml(reason)
				+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
		reply(exchange, 500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
