/*
 * Holds a start and end record index pair with value equality, so intervals can be compared and
 * used as hash keys.
 */
package com.galtaren.lib.chartous;

/**
 * Represents an interval between a StartIndex and EndIndex
 */
public final class DataInterval {
    public static final DataInterval Empty = new DataInterval(0, 0);
    public int StartIndex;
    public int EndIndex;


    public DataInterval(int startIndex, int endIndex) {
        StartIndex = startIndex;
        EndIndex = endIndex;
    }

    /**
     * Length is end minus start. For example, (3, 10) gives 7, and Empty gives 0.
     */
    public int getInterval() {
        return EndIndex - StartIndex;
    }

    /**
     * Compares against raw indexes without creating another instance.
     */
    public boolean equals(int startIndex, int endIndex) {
        return StartIndex == startIndex && EndIndex == endIndex;
    }

    @Override
    public String toString() {
        return String.format("StartIndex: %d, EndIndex: %d", StartIndex, EndIndex);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DataInterval dataInterval = (DataInterval) o;

        if (EndIndex != dataInterval.EndIndex) return false;
        if (StartIndex != dataInterval.StartIndex) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines both fields, so (2, 5) hashes to 31 * 2 + 5 = 67. This matches equals, which
        // compares the same two fields.
        int result = StartIndex;
        result = 31 * result + EndIndex;
        return result;
    }
}
