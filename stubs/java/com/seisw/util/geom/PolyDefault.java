// Stand-in for the General Polygon Clipper's PolyDefault (com.seisw.util.geom), which no registry
// serves: the points added make one polygon, and area, intersection and union come from JTS.
// The points of a result are those of its first polygon's outer ring.
package com.seisw.util.geom;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Polygon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PolyDefault implements Poly {

    private static final GeometryFactory FACTORY = new GeometryFactory();

    private final List<Coordinate> points = new ArrayList<Coordinate>();
    private Geometry geometry;

    public PolyDefault() {
    }

    private PolyDefault(Geometry geometry) {
        this.geometry = geometry;
        for (int i = 0; i < geometry.getNumGeometries(); i++) {
            Geometry part = geometry.getGeometryN(i);
            if (part instanceof Polygon && !part.isEmpty()) {
                Coordinate[] ring = ((Polygon) part).getExteriorRing().getCoordinates();
                points.addAll(Arrays.asList(ring).subList(0, ring.length - 1));
                break;
            }
        }
    }

    @Override
    public void add(double x, double y) {
        points.add(new Coordinate(x, y));
        geometry = null;
    }

    private Geometry geometry() {
        if (geometry == null) {
            if (points.size() < 3) {
                geometry = FACTORY.createPolygon();
            } else {
                List<Coordinate> ring = new ArrayList<Coordinate>(points);
                if (!points.get(0).equals2D(points.get(points.size() - 1))) {
                    ring.add(points.get(0));
                }
                geometry = FACTORY.createPolygon(ring.toArray(new Coordinate[ring.size()]));
            }
        }
        return geometry;
    }

    @Override
    public int getNumInnerPoly() {
        Geometry geometry = geometry();
        int count = 0;
        // Only non-empty polygons count, so holes do not, unlike the General Polygon Clipper,
        // which returns holes as inner polygons of their own; one or two added points count zero
        // here, where the clipper counts one.
        for (int i = 0; i < geometry.getNumGeometries(); i++) {
            Geometry part = geometry.getGeometryN(i);
            if (part instanceof Polygon && !part.isEmpty()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public double getArea() {
        return geometry().getArea();
    }

    @Override
    public Poly intersection(Poly p) {
        // Takes only a PolyDefault, unlike the clipper, which clips any Poly.
        return new PolyDefault(geometry().intersection(((PolyDefault) p).geometry()));
    }

    @Override
    public Poly union(Poly p) {
        return new PolyDefault(geometry().union(((PolyDefault) p).geometry()));
    }

    @Override
    public int getNumPoints() {
        return points.size();
    }

    @Override
    public double getX(int index) {
        return points.get(index).x;
    }

    @Override
    public double getY(int index) {
        return points.get(index).y;
    }
}
