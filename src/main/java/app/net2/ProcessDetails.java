/*
 * Immutable process descriptor with value-based equality, hashing and a text form that cover all
 * four fields.
 */
package app.net2;

/**
 * Significant process information
 */
public final class ProcessDetails extends LocalAdapter {
  /**
   * name of process
   */
  public final String processName;
  /**
   * process identifier
   */
  public final int pid;
  /**
   * how important this process is
   */
  public final int importance;
  /**
   * whether or not this is the "default" process
   */
  public final boolean defaultProcess;

  /**
   * Parameter order is pid, importance, name, defaultProcess, which differs from the field order,
   * and the name argument is stored as processName.
   */
  public ProcessDetails(int pid, int importance, String name, boolean defaultProcess) {
    this.processName = name;
    this.pid = pid;
    this.importance = importance;
    this.defaultProcess = defaultProcess;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof LocalAdapter)) {
      return false;
    }
    ProcessDetails that = (ProcessDetails) o;
    // processName must be non-null, because it is compared with equals rather than a null-tolerant
    // check.
    return (this.processName.equals(that.processName)) && (this.pid == that.pid)
        && (this.importance == that.importance)
        && (this.defaultProcess == that.defaultProcess);
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= processName.hashCode();
    h$ *= 1000003;
    h$ ^= pid;
    h$ *= 1000003;
    h$ ^= importance;
    h$ *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode uses for true and false, so the flag mixes in
    // as a boxed Boolean would.
    h$ ^= defaultProcess ? 1231 : 1237;
    return h$;
  }

  @Override
  public String toString() {
    return "ProcessDetails{"
         + "processName=" + processName + ", "
         + "pid=" + pid + ", "
         + "importance=" + importance + ", "
         + "defaultProcess=" + defaultProcess
        + "}";
  }
}
