package com.galtaren.lib.chartous.models;

/**
 * Represents 2D size (float values).
 */
public class SizeF {
    private float width;

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    private float height;

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * Initializes a new instance of the {@link SizeF} class.
     *
     * @param width  The width component of a new size.
     * @param height The height component of a new size.
     */
    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Initializes a new instance of the {@link SizeF} class, using a specific
     * size.
     *
     * @param size The size used to construct the new instance of {@link SizeF}.
     */
    public SizeF(SizeF size) {
        this.width = size.width;
        this.height = size.height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SizeF sizeF = (SizeF) o;

        // Float.compare treats NaN as equal to itself and tells 0.0 apart from -0.0, which keeps
        // equals consistent with hashCode.
        if (Float.compare(sizeF.height, height) != 0) return false;
        return Float.compare(sizeF.width, width) == 0;

    }

    @Override
    public int hashCode() {
        // Here +0.0 and -0.0 both hash to 0, and Float.compare already tells them apart.
        int result = width != +0.0f ? Float.floatToIntBits(width) : 0;
        result = 31 * result + (height != +0.0f ? Float.floatToIntBits(height) : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SizeF{" +
                "width=" + width +
                ", height=" + height +
                '}';
    }

    /**
     * The size is empty only when both sides are zero, so a size of 0 by 5 is not empty.
     */
    public boolean isEmpty() {
        return width == 0 && height == 0;
    }
}
