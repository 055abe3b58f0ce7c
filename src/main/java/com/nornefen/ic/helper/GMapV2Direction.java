package com.nornefen.ic.helper;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Asks Google's Directions service (XML answer) for a route and reads the answer: the first
 * route's first leg, its duration, distance, start address, the copyrights and its points.
 */
public class GMapV2Direction {

	public GMapV2Direction() {
	}

	/** Returns null when the request or the parse fails. */
	public Document getDocument(LatLng start, LatLng end, String mode) {
		String url = "http://maps.googleapis.com/maps/api/directions/xml?"
				+ "origin=" + start.latitude + "," + start.longitude
				+ "&destination=" + end.latitude + "," + end.longitude
				+ "&sensor=false&units=metric&mode=" + mode;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			DocumentBuilder builder = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
			Document doc = builder.parse(in);
			in.close();
			return doc;
		} catch (Exception e) {
			Log.e("GMapV2Direction", "Error fetching " + url + ": " + e.toString());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** The leg's duration in seconds. */
	public int getDurationValue(Document doc) {
		Element duration = child(leg(doc), "duration");
		return Integer.parseInt(text(child(duration, "value")));
	}

	public String getDistanceText(Document doc) {
		Element distance = child(leg(doc), "distance");
		return text(child(distance, "text"));
	}

	public String getStartAddress(Document doc) {
		return text(child(leg(doc), "start_address"));
	}

	public String getCopyRights(Document doc) {
		Element route = (Element) doc.getElementsByTagName("route").item(0);
		return text(child(route, "copyrights"));
	}

	/**
	 * The route's points in order: for each step its start location, the points of its
	 * encoded polyline, then its end location.
	 */
	public ArrayList<LatLng> getDirection(Document doc) {
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		NodeList steps = leg(doc).getElementsByTagName("step");
		for (int i = 0; i < steps.getLength(); i++) {
			Element step = (Element) steps.item(i);
			points.add(location(child(step, "start_location")));
			Element polyline = child(step, "polyline");
			points.addAll(decodePoly(text(child(polyline, "points"))));
			points.add(location(child(step, "end_location")));
		}
		return points;
	}

	private Element leg(Document doc) {
		return (Element) doc.getElementsByTagName("leg").item(0);
	}

	/** The first child element of parent with that name (not a deeper one). */
	private Element child(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name)) {
				return (Element) n;
			}
		}
		return null;
	}

	private String text(Element e) {
		return e.getTextContent().trim();
	}

	private LatLng location(Element e) {
		return new LatLng(Double.parseDouble(text(child(e, "lat"))),
				Double.parseDouble(text(child(e, "lng"))));
	}

	/**
	 * Decodes an encoded polyline: each value is a signed difference to the previous one, in
	 * 1e-5 degrees, written as 5-bit chunks (low first) plus 63, 0x20 marking that more follow.
	 */
	private ArrayList<LatLng> decodePoly(String encoded) {
		ArrayList<LatLng> poly = new ArrayList<LatLng>();
		int index = 0, len = encoded.length();
		int lat = 0, lng = 0;
		while (index < len) {
			int[] delta = new int[2];
			for (int k = 0; k < 2; k++) {
				int result = 0, shift = 0, b;
				do {
					b = encoded.charAt(index++) - 63;
					result |= (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20);
				delta[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
			}
			lat += delta[0];
			lng += delta[1];
			poly.add(new LatLng(lat / 1E5, lng / 1E5));
		}
		return poly;
	}
}
