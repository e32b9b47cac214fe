/*
 * Immutable record of pc, symbol, file, offset and importance whose equality, hash code and text
 * form all cover the same five fields.
 */
package app.net2;

public final class Frame extends FrameBase {
  public final long pc;
  public final String symbol;
  public final String file;
  public final long offset;
  public final int importance;

  public Frame(long pc, String symbol, String file, long offset, int importance) {
    this.pc = pc;
    this.symbol = symbol;
    this.file = file;
    this.offset = offset;
    this.importance = importance;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof FrameBase)) {
      return false;
    }
    // symbol must be non-null, because it is compared with equals; file is the one field allowed
    // to be null on either side.
    Frame that = (Frame) o;
    return (this.pc == that.pc) && (this.symbol.equals(that.symbol))
        && ((this.file == null) ? (that.file == null) : this.file.equals(that.file))
        && (this.offset == that.offset) && (this.importance == that.importance);
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // The compound assignment folds the long into the int: both 32-bit halves are XORed and the
    // result narrowed, so pc 0x100000002 mixes in as 3.
    h$ ^= (pc >>> 32) ^ pc;
    h$ *= 1000003;
    h$ ^= symbol.hashCode();
    h$ *= 1000003;
    h$ ^= (file == null) ? 0 : file.hashCode();
    h$ *= 1000003;
    h$ ^= (offset >>> 32) ^ offset;
    h$ *= 1000003;
    h$ ^= importance;
    return h$;
  }

  @Override
  public String toString() {
    return "Frame{"
         + "pc=" + pc + ", "
         + "symbol=" + symbol + ", "
         + "file=" + file + ", "
         + "offset=" + offset + ", "
         + "importance=" + importance
        + "}";
  }
}
