// Stand-in for the AMap search SDK: POI search answered from the place list pois.txt beside this class.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A place matches when its title contains the keyword and its type code starts with the query's type (trailing "00"
 * pairs dropped), lies in the query's city (code or name) and within the bound; the answer comes on the main thread.
 */
public class PoiSearch {
	private static List<String[]> places;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	/**
	 * Unlike the SDK, which sends the query to the AMap search service, this filters the bundled
	 * place list in memory and answers with rCode 0. When nothing matches, the page is empty and
	 * the page count is 0.
	 */
	public void searchPOIAsyn() {
		List<String[]> rows = new ArrayList<String[]>();
		for (String[] p : places()) {
			if (matches(p) && (bound == null || distance(bound.center, point(p)) <= bound.radius)) {
				rows.add(p);
			}
		}
		if (bound != null && bound.distanceSort) {
			Collections.sort(rows, new Comparator<String[]>() {
				@Override
				public int compare(String[] a, String[] b) {
					return Double.compare(distance(bound.center, point(a)), distance(bound.center, point(b)));
				}
			});
		}
		ArrayList<PoiItem> page = new ArrayList<PoiItem>();
		for (int i = query.pageNum * query.pageSize; i < rows.size() && page.size() < query.pageSize; i++) {
			String[] p = rows.get(i);
			page.add(new PoiItem(p[0], p[5], p[6], p[7], p[8], point(p)));
		}
		final PoiResult result = new PoiResult(query, page, (rows.size() + query.pageSize - 1) / query.pageSize);
		final OnPoiSearchListener target = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (target != null) {
					target.onPoiSearched(result, 0);
				}
			}
		});
	}

	private boolean matches(String[] p) {
		String keyword = query.keyword == null ? "" : query.keyword.trim();
		String type = query.type == null ? "" : query.type.trim();
		while (type.endsWith("00")) {
			type = type.substring(0, type.length() - 2);
		}
		boolean what = p[0].contains(keyword) && p[1].startsWith(type);
		boolean where = query.city == null || query.city.length() == 0
				|| query.city.equals(p[2]) || query.city.equals(p[7]);
		return what && where;
	}

	private static LatLonPoint point(String[] p) {
		return new LatLonPoint(Double.parseDouble(p[3]), Double.parseDouble(p[4]));
	}

	/** Great-circle distance in metres. */
	private static double distance(LatLonPoint a, LatLonPoint b) {
		double lat1 = Math.toRadians(a.getLatitude());
		double lat2 = Math.toRadians(b.getLatitude());
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** title|type code|city code|lat|lng|snippet|tel|city name|district, one place a line. */
	private static synchronized List<String[]> places() {
		if (places == null) {
			places = new ArrayList<String[]>();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(
					PoiSearch.class.getResourceAsStream("pois.txt"), StandardCharsets.UTF_8))) {
				String line;
				while ((line = in.readLine()) != null) {
					if (line.trim().length() > 0 && !line.startsWith("#")) {
						places.add(line.split("\\|", -1));
					}
				}
			} catch (IOException e) {
				throw new IllegalStateException("pois.txt", e);
			}
		}
		return places;
	}

	public static class Query {
		private final String keyword;
		private final String type;
		private final String city;
		private int pageSize = 20;
		private int pageNum;
		private boolean limitDiscount;
		private boolean limitGroupbuy;

		public Query(String keyword, String type, String city) {
			this.keyword = keyword;
			this.type = type;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public void setLimitDiscount(boolean limit) {
			limitDiscount = limit;
		}

		public void setLimitGroupbuy(boolean limit) {
			limitGroupbuy = limit;
		}
	}

	public static class SearchBound {
		private final LatLonPoint center;
		private final int radius;
		private final boolean distanceSort;

		public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
			this.center = center;
			this.radius = radiusInMeters;
			this.distanceSort = isDistanceSort;
		}
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}
}
