// Stand-in for the Paper API (see README): only the members GalleTor calls, doing the work in memory.
package org.bukkit.util;

/** A mutable 3D vector; the arithmetic changes this vector and returns it. */
public class Vector implements Cloneable {
    private double x;
    private double y;
    private double z;

    public Vector() {
    }

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vector setY(double y) {
        this.y = y;
        return this;
    }

    public Vector add(Vector v) {
        x += v.x;
        y += v.y;
        z += v.z;
        return this;
    }

    public Vector subtract(Vector v) {
        x -= v.x;
        y -= v.y;
        z -= v.z;
        return this;
    }

    public Vector multiply(double factor) {
        x *= factor;
        y *= factor;
        z *= factor;
        return this;
    }

    public double length() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    public Vector normalize() {
        return multiply(1 / length());
    }

    public double dot(Vector v) {
        return x * v.x + y * v.y + z * v.z;
    }

    public Vector crossProduct(Vector v) {
        double nx = y * v.z - z * v.y;
        double ny = z * v.x - x * v.z;
        double nz = x * v.y - y * v.x;
        x = nx;
        y = ny;
        z = nz;
        return this;
    }

    /**
     * A copy equals its source only by identity here, because this stub has no equals of its own,
     * unlike Bukkit's Vector, which compares coordinates within a small epsilon.
     */
    @Override
    public Vector clone() {
        return new Vector(x, y, z);
    }
}
