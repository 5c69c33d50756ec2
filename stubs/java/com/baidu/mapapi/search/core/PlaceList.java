// Stand-in for the Baidu place server: the places of the text file named by -Dstandin.places (default stubs/places.txt), nearest first.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** File lines: name, kind, city, address, latitude, longitude, separated by tabs; '#' starts a comment line. */
public final class PlaceList {
    private PlaceList() {
    }

    /** Places within radius metres of the point whose name, kind or address holds the keyword (any, if null), nearest first. */
    public static List<PoiInfo> near(final LatLng point, double radius, String keyword) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (String[] f : read()) {
            PoiInfo p = new PoiInfo();
            p.name = f[0];
            p.city = f[2];
            p.address = f[3];
            p.location = new LatLng(Double.parseDouble(f[4]), Double.parseDouble(f[5]));
            boolean matches = keyword == null || f[0].contains(keyword) || f[1].contains(keyword) || f[3].contains(keyword);
            if (matches && p.location.distanceTo(point) <= radius) found.add(p);
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(a.location.distanceTo(point), b.location.distanceTo(point));
            }
        });
        return found;
    }

    private static List<String[]> read() {
        List<String[]> rows = new ArrayList<String[]>();
        String path = System.getProperty("standin.places", "stubs/places.txt");
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    String[] f = line.split("\t");
                    if (!line.startsWith("#") && f.length >= 6) rows.add(f);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            android.util.Log.e("PlaceList", "no place list at " + path, e);
        }
        return rows;
    }
}
