/*
 * Holds an immutable pair of long start and end values.
 */
package net.valroza;

public final class Interval {
  public final long start;
  public final long end;

  public Interval(long start, long end, int flags) {
    this.start = start;
    this.end = end;
  }
}
