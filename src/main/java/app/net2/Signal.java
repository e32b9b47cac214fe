/*
 * Immutable record of name, code and address whose equality, hash code and text form cover all
 * three fields.
 */
package app.net2;

public final class Signal extends SignalBase {
  public final String name;
  public final String code;
  public final long address;

  public Signal(String name, String code, long address) {
    this.name = name;
    this.code = code;
    this.address = address;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof SignalBase)) {
      return false;
    }
    Signal that = (Signal) o;
    // name and code must be non-null, because both are compared with equals.
    return (this.name.equals(that.name)) && (this.code.equals(that.code))
        && (this.address == that.address);
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= code.hashCode();
    h$ *= 1000003;
    // The long address is folded to an int by XORing its high and low 32-bit halves before mixing.
    h$ ^= (address >>> 32) ^ address;
    return h$;
  }

  @Override
  public String toString() {
    return "Signal{"
         + "name=" + name + ", "
         + "code=" + code + ", "
         + "address=" + address
        + "}";
  }
}
