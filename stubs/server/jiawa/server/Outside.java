// Stand-in backend (stubs/server): the outside services the app asks, from the seed's own small data: the weather XML
// (/wmaps/xml/{pinyin}.xml, one <city> per district) and the geocoder (/geocoder/v2/, by address and by location).
package jiawa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Outside {
	private final Store s;

	Outside(Store s) {
		this.s = s;
	}

	void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		if (path.startsWith("/wmaps/xml/") && path.endsWith(".xml")) {
			String py = path.substring(11, path.length() - 4);
			String xml = weather(py);
			Server.send(ex, xml == null ? 404 : 200, "text/xml;charset=UTF-8", xml == null ? "" : xml);
		} else if (path.startsWith("/geocoder/v2")) {
			// Only location, address and city are read, so no access key or output format is
			// checked here; the real geocoder requires a key and can answer in other formats.
			JSONObject o = q.containsKey("location") ? reverse(q.get("location")) : locate(q.getOrDefault("address", ""), q.getOrDefault("city", ""));
			Server.send(ex, 200, "application/json;charset=UTF-8", o.toJSONString());
		} else {
			Server.send(ex, 404, "text/plain", "");
		}
	}

	/** The cities of the file, with the observation time now. */
	private String weather(String py) {
		JSONArray cities = s.seed.getJSONObject("weather").getJSONArray(py);
		if (cities == null) {
			return null;
		}
		String now = new SimpleDateFormat("HH:mm").format(new Date());
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + py + " dn=\"day\">");
		for (Object o : cities) {
			sb.append("<city");
			for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
				sb.append(' ').append(e.getKey()).append("=\"").append(String.valueOf(e.getValue()).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")).append('"');
			}
			sb.append(" time=\"").append(now).append("\"/>");
		}
		return sb.append("</").append(py).append('>').toString();
	}

	private List<JSONObject> places() {
		return s.seedList("places").toJavaList(JSONObject.class);
	}

	/** By address: the place whose name or address holds it (in the city first, the city being a hint), else no result. */
	private JSONObject locate(String address, String city) {
		JSONObject out = new JSONObject(true);
		String a = address.trim();
		JSONObject best = null;
		for (JSONObject p : places()) {
			boolean inCity = city.length() == 0 || city.startsWith(p.getString("city").replace("市", "")) || p.getString("city").startsWith(city);
			if (a.length() > 0 && (best == null || inCity) && (p.getString("name").contains(a) || p.getString("addr").contains(a) || a.contains(p.getString("name")))) {
				best = p;
				if (inCity) {
					break;
				}
			}
		}
		if (best == null) {
			out.put("status", 1);
			out.put("msg", "Internal Service Error:无相关结果");
			return out;
		}
		JSONObject loc = new JSONObject(true);
		loc.put("lng", best.getDouble("lng"));
		loc.put("lat", best.getDouble("lat"));
		JSONObject result = new JSONObject(true);
		result.put("location", loc);
		// Precise is always 1 and confidence always 80 for any hit in this stub, where the real
		// geocoder scores each match on its own.
		result.put("precise", 1);
		result.put("confidence", 80);
		result.put("level", best.getString("poiType"));
		out.put("status", 0);
		out.put("result", result);
		return out;
	}

	/** By location: the address of the nearest place and the places within 2 km, nearest first. */
	private JSONObject reverse(String location) {
		JSONObject out = new JSONObject(true);
		double[] ll = FyBaseMod.latlon(location);
		List<JSONObject> near = new ArrayList<JSONObject>();
		for (JSONObject p : places()) {
			if (ll != null) {
				p.put("d", FyBaseMod.distance(p.getDouble("lat") + "," + p.getDouble("lng"), ll[0], ll[1]));
				near.add(p);
			}
		}
		near.sort(Comparator.comparingDouble(p -> p.getDouble("d")));
		if (near.isEmpty()) {
			out.put("status", 1);
			out.put("msg", "Internal Service Error:无相关结果");
			return out;
		}
		JSONObject c = near.get(0);
		JSONObject comp = new JSONObject(true);
		for (String k : new String[] { "city", "district", "province", "street", "street_number" }) {
			comp.put(k, c.getString(k));
		}
		comp.put("country", "中国");
		JSONArray pois = new JSONArray();
		for (JSONObject p : near) {
			if (p.getDouble("d") > 2000) {
				break;
			}
			JSONObject poi = new JSONObject(true);
			poi.put("addr", p.getString("addr"));
			poi.put("cp", " ");
			poi.put("distance", String.valueOf(p.getDouble("d").longValue()));
			poi.put("name", p.getString("name"));
			poi.put("poiType", p.getString("poiType"));
			poi.put("tel", p.getString("tel") == null ? "" : p.getString("tel"));
			JSONObject pt = new JSONObject(true);
			pt.put("x", p.getDouble("lng"));
			pt.put("y", p.getDouble("lat"));
			poi.put("point", pt);
			pois.add(poi);
		}
		JSONObject loc = new JSONObject(true);
		loc.put("lng", ll[1]);
		loc.put("lat", ll[0]);
		JSONObject result = new JSONObject(true);
		result.put("location", loc);
		result.put("formatted_address", c.getString("province") + c.getString("city") + c.getString("district") + c.getString("street") + c.getString("street_number"));
		result.put("business", c.getString("business") == null ? "" : c.getString("business"));
		result.put("addressComponent", comp);
		result.put("pois", pois);
		result.put("cityCode", c.getIntValue("cityCode"));
		out.put("status", 0);
		out.put("result", result);
		return out;
	}
}
