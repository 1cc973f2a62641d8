// Stand-in for the polygon type of the General Polygon Clipper (com.seisw.util.geom), which no
// registry serves; PolyDefault hands the geometry on to JTS.
package com.seisw.util.geom;

public interface Poly {

    void add(double x, double y);

    int getNumInnerPoly();

    double getArea();

    Poly intersection(Poly p);

    Poly union(Poly p);

    int getNumPoints();

    double getX(int index);

    double getY(int index);
}
