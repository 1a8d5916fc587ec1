package com.galtaren.lib.chartous.models;

import com.galtaren.lib.chartous.annotations.Serializable;
import com.galtaren.lib.chartous.annotations.XmlRoot;

/**
 * Represents an n-tuple of ordinates, where n can equal 2 or 3 only. Each
 * ordinate is represented by a floating-point number. This class is
 * automatically serializable.
 */
@Serializable
@XmlRoot(value = "Vector", Namespace = "", IsNullable = false)
public class Vector implements Cloneable {
    /**
     * Represents an empty {@link Vector}
     */
    public final static Vector Zero = new Vector(0, 0, 0);

    /**
     * Represents unit vector in OX direction
     */
    public final static Vector XAxis = new Vector(1, 0, 0);

    /**
     * Represents unit vector in OY direction
     */
    public final static Vector YAxis = new Vector(0, 1, 0);

    /**
     * Represents unit vector in OZ direction
     */
    public final static Vector ZAxis = new Vector(0, 0, 1);

    private double _x;

    public double getX() {
        return _x;
    }

    public void setX(double x) {
        _x = x;
    }

    private double _y;

    public double getY() {
        return _y;
    }

    public void setY(double y) {
        _y = y;
    }

    private double _z;

    public double getZ() {
        return _z;
    }

    public void setZ(double z) {
        _z = z;
    }

    /**
     * Gets length of the vector
     *
     * @return length of the vector
     */
    public double getdLength() {
        // The length counts all three coordinates, so z affects it even for vectors built from two
        // values.
        return Math.sqrt(_x * _x + _y * _y + _z * _z);
    }

    /**
     * Gets angle between vector and abscissa axis.
     *
     * @return angle between vector and abscissa axis in radians.
     */
    public double getAlpha() {
        // The result is in (-pi, pi] and ignores z. A zero vector gives 0.
        return Math.atan2(_y, _x);
    }

    /**
     * Initializes a new instance of this class using {@link Vector#Zero}
     * coordinates
     */
    public Vector() {

    }

    /**
     * Initializes a new instance of this class.
     *
     * @param x abscissa coordinate
     * @param y ordinate coordinate
     */
    public Vector(double x, double y) {
        _x = x;
        _y = y;
        _z = 0;
    }

    /**
     * Initializes a new instance of this class.
     *
     * @param x abscissa coordinate
     * @param y ordinate coordinate
     * @param z applicate coordinate
     */
    public Vector(double x, double y, double z) {
        _x = x;
        _y = y;
        _z = z;
    }

    /**
     * Initializes a new instance of this class.
     *
     * @param values a three-element array of initial coordinates
     */
    public Vector(double[] values) {
        // The array must hold at least three elements, or indexing throws.
        _x = values[0];
        _y = values[1];
        _z = values[2];
    }

    /**
     * Initializes a new instance of this class using the coordinates of given
     * vector.
     *
     * @param other a {@link Vector} being copied
     */
    public Vector(Vector other) {
        _x = other.getX();
        _y = other.getY();
        _z = other.getZ();
    }

    /**
     * Gets a vector that is equal to sum of given vectors.
     *
     * @param first  a {@link Vector} to add
     * @param second a {@link Vector} to add
     * @return a {@link Vector} that is equal to sum of given vectors
     */
    public static Vector Add(Vector first, Vector second) {
        // A null operand gives a null result instead of throwing.
        if (first == null || second == null)
            return null;

        return new Vector(first.getX() + second.getX(), first.getY() + second.getY(), first.getZ() + second.getZ());
    }

    /**
     * Gets a vector that is equal to difference between given vectors.
     *
     * @param first  minuend {@link Vector}
     * @param second subtrahend {@link Vector}
     * @return a {@link Vector} that is equal to difference between given
     * vectors
     */
    public static Vector Subtract(Vector first, Vector second) {
        if (first == null || second == null)
            return null;

        return new Vector(first.getX() - second.getX(), first.getY() - second.getY(), first.getZ() - second.getZ());
    }

    /**
     * Returns vector that is equal to given vector but negated
     *
     * @param vector a {@link Vector} to negate
     * @return vector that is equal to given vector but negated
     */
    public static Vector Negate(Vector vector) {
        if (vector == null)
            return null;

        return new Vector(-vector.getX(), -vector.getY(), -vector.getZ());
    }

    /**
     * Gets vector that is equal to given vector being multplied by a scalar
     *
     * @param vector a multiplicand {@link Vector}
     * @param value  a multiplier scalar
     * @return vector that is equal to given vector being multplied by a scalar
     */
    public static Vector Multiply(Vector vector, double value) {
        if (vector == null)
            return null;

        return new Vector(vector.getX() * value, vector.getY() * value, vector.getZ() * value);
    }

    /**
     * Gets a dot product calculated on given vectors.
     *
     * @param vectors {@link Vector} array
     * @return a dot product calculated on given vectors.
     */
    public static double DotProduct(Vector... vectors) {
        // The product is taken componentwise over every vector before the sum. For (1,2,3)·(4,5,6)
        // this gives 4+10+18=32.
        if (vectors.length < 2)
            throw new IllegalArgumentException("dot product can be calculated from at least two vectors");

        double x = vectors[0].getX();
        double y = vectors[0].getY();
        double z = vectors[0].getZ();

        for (int i = 1; i < vectors.length; i++) {
            x *= vectors[i].getX();
            y *= vectors[i].getY();
            z *= vectors[i].getZ();
        }

        return x + y + z;
    }

    /**
     * Gets vector contracted by given length relative to length of supplied
     * vector. Initial and result vectors have same angle with abscissa axis
     * (its pointing direction does not change)
     *
     * @param vector a {@link Vector} to contract
     * @param value  a {@link Double} value representing length to subtract
     * @return vector contracted by given length relative to length of supplied
     * vector
     */
    public static Vector Contract(Vector vector, double value) {
        // A null vector throws here, unlike Add and Subtract, which return null.
        double magnitude = vector.getdLength();

        if (magnitude == 0)
            throw new IllegalArgumentException("Vector length equals zero. Can't contract or expand.");

        // Each component is scaled by (1 - value/length). For example, (3,4,0) contracted by 1
        // becomes (2.4,3.2,0). A value larger than the length flips the direction.
        return new Vector(vector.getX() - vector.getX() * value / magnitude,
                vector.getY() - vector.getY() * value / magnitude,
                vector.getZ() - vector.getZ() * value / magnitude);
    }

    /**
     * Gets vector expanded by given length relative to length of supplied
     * vector. Initial and result vectors have same angle with abscissa axis
     * (its pointing direction does not change)
     *
     * @param vector a {@link Vector} to expand
     * @param value  a {@code double} representing length to add
     * @return vector expanded by given length relative to length of supplied
     * vector
     */
    public static Vector Expand(Vector vector, double value) {
        // Expanding is contracting by a negative length, so a zero-length vector throws here too.
        return Contract(vector, -1d * value);
    }

    /**
     * Translates current vector being used as position vector using an
     * offset defined by given values.
     */
    public void Translate(double dx, double dy, double dz) {
        _x += dx;
        _y += dy;
        _z += dz;
    }

    /**
     * Gets coordinate by its index in array.
     *
     * @param index coordinate's index: 0 for {@code _x}, 1 for {@code _y} and
     *              2 for {@code _z}
     * @return coordinate
     */
    public double get(byte index) {
        // Out-of-range indexes are rejected before the switch, so the final return is never
        // reached with a valid index.
        if (index < 0 || index > 2)
            throw new IllegalArgumentException("index has to be integer from interval [0, 2]");

        switch (index) {
            case 0:
                return _x;
            case 1:
                return _y;
            case 2:
                return _z;
        }

        return 0;
    }

    /**
     * Sets coordinate by its index in array.
     *
     * @param index coordinate's index: 0 for {@code _x}, 1 for {@code _y} and
     *              2 for {@code _z}
     * @param value new coordinate's value
     */
    public void set(byte index, double value) {
        if (index < 0 || index > 2)
            throw new IllegalArgumentException("index has to be integer from interval [0, 2]");

        switch (index) {
            case 0:
                _x = value;
                break;
            case 1:
                _y = value;
                break;
            case 2:
                _z = value;
                break;
        }
    }

    /**
     * Checks whether this instance is equal to passed vector.
     *
     * @param obj a {@link Object} to compare
     */
    @Override
    public boolean equals(Object obj) {
        // Null or any object of another type is never equal to a vector.
        if (!(obj instanceof Vector))
            return false;

        // The == comparison on doubles makes NaN coordinates unequal, even to the same instance.
        return getX() == ((Vector) obj).getX() &&
                getY() == ((Vector) obj).getY() &&
                getZ() == ((Vector) obj).getZ();
    }

    @Override
    public String toString() {
        return String.format("(%g, %g, %g)", _x, _y, _z);
    }

    @Override
    public int hashCode() {
        // XOR makes the hash symmetric, so vectors that differ only by swapping coordinates, such
        // as (1,2,0) and (2,1,0), collide.
        return Double.valueOf(_x).hashCode() ^ Double.valueOf(_y).hashCode() ^ Double.valueOf(_z).hashCode();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // The clone is protected, so only this package and subclasses can call it.
        return super.clone();
    }
}
