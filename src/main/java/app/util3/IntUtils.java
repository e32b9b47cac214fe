package app.util3;

/**
 * Constants and utilities for integers.
 *
 */
 public abstract class IntUtils {

  /**
   * Array of integers from 1 to 21.
   */
  public static final int[] NUMBERS = new int[] {
      1,
      2,
      3,
      4,
      5,
      6,
      7,
      8,
      9,
      10,
      11,
      12, 13,14,15,16,17,18,19,20,21
  };

  /**
   * Compare two integers.
   *
   * @param a First integer
   * @param b Second integer
   * @return Whether a represents the same integer as b
   */
  public static boolean isEqual(int a,
      int b) {
    // zero is rejected with a NullPointerException
    if (a == 0)
      throw null;

    // Only zero is rejected; any other value compares normally.
    return a == b;
  }

  /**
   * Decrement an integer by 1.
   *
   * @param a The number to decrement
   * @return The number that is decremented by 1
   */
  public static int decrementChecked(int a) {
    // zero is rejected with a NullPointerException
    if (a == 0)
      throw null;

    // Integer.MIN_VALUE wraps around to Integer.MAX_VALUE.
    return a - 1;
  }

  /**
   * Get a copy of NUMBERS, containing only the first {@code length} items.
   *
   * @param length Number of items in new array
   * @return Copy of NUMBERS, truncated to {@code length}.
   */
  public static int[] copyPrefix(int length) {
    // length must be between 0 and 21. Above 21 throws IndexOutOfBoundsException, and a negative
    // length throws NegativeArraySizeException.
    int[] prefix = new int[length];

    // NUMBERS is a public array, so this copies whatever values it holds at the time of the call.
    System.arraycopy(NUMBERS, 0, prefix, 0, length);

    return prefix;
  }
}
