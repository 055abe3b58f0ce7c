/*
 * Stand-in for the clinic's web service (http://<domain>/ws/NAME.php, with the images and PDFs
 * its data names) and for Google's Directions service (http://maps.googleapis.com/maps/api/
 * directions/xml), which cannot be reached here. It is an HTTP server on a free loopback port.
 * useAsProxy() makes it the JVM's HTTP proxy, so the app's requests keep their host names and
 * arrive here, where they are answered by path. The records come from stubs/clinic-data.json
 * (or the file named by the system property clinic.data), in English ("en") and Arabic ("ar").
 */
package com.nornefen.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Answers the app's HTTP calls from a server on the local loopback address. handle sends each
 * request to a branch by its path. NAME.php calls get JSON built by list from one language's
 * records in the loaded data, and complaint posts are added to a list shared under a lock.
 * Directions XML, PNG and PDF bodies are generated on the spot. After start, useAsProxy points the
 * JVM's plain HTTP proxy properties at this server's port so those requests arrive here, and stop
 * shuts the server down.
 */
public class ClinicWebService {

	private static final double EARTH_RADIUS_KM = 6371;
	/**
	 * Google Directions times trips over real roads; here every trip uses this fixed speed, so 10
	 * km always gives 720 seconds, shown as 12 mins.
	 */
	private static final double DRIVING_SPEED_KMH = 50;
	private static final int[] COLOURS = { 0x1E88E5, 0x43A047, 0xE53935, 0xFB8C00, 0x8E24AA, 0x00ACC1 };

	private final JSONObject data;
	private final HttpServer server;
	private final List<Map<String, String>> complaints = new ArrayList<Map<String, String>>();

	private ClinicWebService(JSONObject data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> handle(exchange));
	}

	/** Loads the data file and starts the server on a free loopback port. */
	public static ClinicWebService start() throws IOException {
		String file = System.getProperty("clinic.data", "stubs/clinic-data.json");
		String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
		ClinicWebService service;
		try {
			service = new ClinicWebService(new JSONObject(text));
		} catch (JSONException e) {
			throw new IOException(file + ": " + e.getMessage(), e);
		}
		service.server.start();
		return service;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Sends the JVM's plain HTTP requests to this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	public void stop() {
		server.stop(0);
	}

	/** The complaints received and stored, oldest first (name, mobile, email, msg). */
	public List<Map<String, String>> complaints() {
		synchronized (complaints) {
			return new ArrayList<Map<String, String>>(complaints);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
		try {
			if (path.startsWith("/ws/") && path.endsWith(".php")) {
				String name = path.substring(4, path.length() - 4);
				JSONObject answer;
				if (name.equals("complaint")) {
					answer = complaint(parseForm(new String(exchange.getRequestBody().readAllBytes(),
							StandardCharsets.UTF_8)));
				} else {
					String lang = query.get("lang");
					JSONArray list = list(name, data.getJSONObject(lang != null && lang.startsWith("ar") ? "ar" : "en"), query);
					if (list == null) {
						send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
						return;
					}
					answer = new JSONObject().put("data", list);
				}
				send(exchange, 200, "application/json; charset=utf-8", asciiJson(answer));
			} else if (path.equals("/maps/api/directions/xml")) {
				send(exchange, 200, "application/xml; charset=utf-8",
						directions(query.get("origin"), query.get("destination")).getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith(".png") || path.endsWith(".jpg")) {
				// Any .png or .jpg path gets an 8 by 8 solid PNG whose colour depends only on the
				// path's hash, not on a stored picture, and its type is image/png even for .jpg.
				send(exchange, 200, "image/png", png(8, 8, COLOURS[Math.floorMod(path.hashCode(), COLOURS.length)]));
			} else if (path.endsWith(".pdf")) {
				// Any .pdf path gets a generated one-page document that shows only its file name,
				// not a stored file.
				send(exchange, 200, "application/pdf", pdf(path.substring(path.lastIndexOf('/') + 1)));
			} else {
				send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	/** The "data" array of the call NAME.php, from the records of one language; null if unknown. */
	private JSONArray list(String name, JSONObject records, Map<String, String> query) throws JSONException {
		switch (name) {
		case "banner":
		case "services":
		case "insurancelist":
		case "branches":
		case "category":
			return records.getJSONArray(name);
		case "about":
		case "contact":
		case "insurance":
		case "patient_rights":
			return new JSONArray().put(new JSONObject().put("content", records.getString(name)));
		case "promotions_all":
			return new JSONArray().put(new JSONObject()
					.put("corporate", records.getJSONArray("corporate"))
					.put("individual", records.getJSONArray("individual")));
		case "promotions":
			JSONArray promotions = new JSONArray();
			for (String type : new String[] { "corporate", "individual" }) {
				JSONArray ofType = records.getJSONArray(type);
				for (int i = 0; i < ofType.length(); i++) {
					JSONObject promotion = new JSONObject(ofType.getJSONObject(i).toString());
					promotion.remove("type");
					promotions.put(promotion);
				}
			}
			return promotions;
		case "get_doctors":
			String bid = query.get("bid");
			JSONArray doctors = new JSONArray();
			JSONArray all = records.getJSONArray("doctors");
			for (int i = 0; i < all.length(); i++) {
				JSONObject doctor = new JSONObject(all.getJSONObject(i).toString());
				if (bid == null || bid.isEmpty() || bid.equals(doctor.getString("bid"))) {
					doctor.remove("bid");
					doctors.put(doctor);
				}
			}
			return doctors;
		default:
			return null;
		}
	}

	/** Stores a complaint that has all four fields, and says whether it was stored. */
	private JSONObject complaint(Map<String, String> form) throws JSONException {
		Map<String, String> complaint = new LinkedHashMap<String, String>();
		for (String field : new String[] { "name", "mobile", "email", "msg" }) {
			String value = form.get(field);
			if (value == null || value.trim().isEmpty()) {
				return new JSONObject().put("msg", "Failed");
			}
			complaint.put(field, value);
		}
		synchronized (complaints) {
			complaints.add(complaint);
		}
		return new JSONObject().put("msg", "Successfull");
	}

	/** A Directions answer for a straight drive between two "lat,lng" points. */
	static String directions(String origin, String destination) {
		String[] from = origin.split(",");
		String[] to = destination.split(",");
		double lat1 = Double.parseDouble(from[0].trim()), lng1 = Double.parseDouble(from[1].trim());
		double lat2 = Double.parseDouble(to[0].trim()), lng2 = Double.parseDouble(to[1].trim());

		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// Unlike Google's road routing, the distance is the straight great-circle (haversine)
		// distance between the two points, so the answer has one straight step and its polyline
		// holds only the two end points.
		long metres = Math.round(EARTH_RADIUS_KM * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 1000);
		long seconds = Math.round(metres / (DRIVING_SPEED_KMH * 1000 / 3600));
		long minutes = Math.max(1, Math.round(seconds / 60.0));

		String start = location("start_location", lat1, lng1);
		String end = location("end_location", lat2, lng2);
		String duration = "<duration><value>" + seconds + "</value><text>" + minutes
				+ (minutes == 1 ? " min" : " mins") + "</text></duration>";
		String distance = "<distance><value>" + metres + "</value><text>"
				+ String.format(Locale.US, "%.1f km", metres / 1000.0) + "</text></distance>";

		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<DirectionsResponse><status>OK</status><route><summary>Straight route</summary><leg>"
				+ "<step><travel_mode>DRIVING</travel_mode>" + start + end
				+ "<polyline><points>" + encodePolyline(new double[][] { { lat1, lng1 }, { lat2, lng2 } })
				+ "</points></polyline>" + duration
				+ "<html_instructions>Head straight to the destination</html_instructions>" + distance + "</step>"
				+ duration + distance + start + end
				+ "<start_address>" + lat1 + "," + lng1 + "</start_address>"
				+ "<end_address>" + lat2 + "," + lng2 + "</end_address>"
				+ "</leg><copyrights>Map data: clinic stand-in</copyrights></route></DirectionsResponse>\n";
	}

	private static String location(String tag, double lat, double lng) {
		return "<" + tag + "><lat>" + lat + "</lat><lng>" + lng + "</lng></" + tag + ">";
	}

	/** Google's encoded polyline: each coordinate times 1e5, as a difference from the last one. */
	static String encodePolyline(double[][] points) {
		StringBuilder sb = new StringBuilder();
		long lastLat = 0, lastLng = 0;
		for (double[] point : points) {
			long lat = Math.round(point[0] * 1e5), lng = Math.round(point[1] * 1e5);
			encodeValue(lat - lastLat, sb);
			encodeValue(lng - lastLng, sb);
			lastLat = lat;
			lastLng = lng;
		}
		return sb.toString();
	}

	private static void encodeValue(long value, StringBuilder sb) {
		value = value < 0 ? ~(value << 1) : value << 1;
		while (value >= 0x20) {
			sb.append((char) ((0x20 | (value & 0x1f)) + 63));
			value >>= 5;
		}
		sb.append((char) (value + 63));
	}

	/** A solid-colour RGB PNG. */
	static byte[] png(int width, int height, int rgb) throws IOException {
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
			for (int y = 0; y < height; y++) {
				deflater.write(0); // filter: none
				for (int x = 0; x < width; x++) {
					deflater.write(rgb >> 16);
					deflater.write(rgb >> 8);
					deflater.write(rgb);
				}
			}
		}
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		writeInt(header, width);
		writeInt(header, height);
		header.write(new byte[] { 8, 2, 0, 0, 0 }); // 8 bits, RGB, deflate, no filter, no interlace

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", header.toByteArray());
		chunk(out, "IDAT", pixels.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
		byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(body);
		writeInt(out, body.length);
		out.write(typeBytes);
		out.write(body);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int value) {
		out.write(value >>> 24);
		out.write(value >>> 16);
		out.write(value >>> 8);
		out.write(value);
	}

	/** A one-page PDF that shows the given title. */
	static byte[] pdf(String title) {
		String stream = "BT /F1 18 Tf 20 100 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
		String[] objects = {
				"<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R"
						+ " /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder sb = new StringBuilder("%PDF-1.4\n");
		List<Integer> offsets = new ArrayList<Integer>();
		for (int i = 0; i < objects.length; i++) {
			offsets.add(sb.length());
			sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int xref = sb.length();
		sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets) {
			sb.append(String.format(Locale.US, "%010d 00000 n \n", offset));
		}
		sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
				.append(xref).append("\n%%EOF\n");
		return sb.toString().getBytes(StandardCharsets.US_ASCII);
	}

	/** JSON with every non-ASCII character written as a \\uXXXX escape, as PHP's json_encode does. */
	private static byte[] asciiJson(JSONObject json) {
		String text = json.toString();
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < 0x80) {
				sb.append(c);
			} else {
				sb.append(String.format(Locale.US, "\\u%04x", (int) c));
			}
		}
		return sb.toString().getBytes(StandardCharsets.US_ASCII);
	}

	/** Parses "a=1&b=2" (a query or a urlencoded form); a bare "b" gives an empty value. */
	private static Map<String, String> parseForm(String text) {
		Map<String, String> form = new HashMap<String, String>();
		if (text == null || text.isEmpty()) {
			return form;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return form;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
