/*
 * Immutable-reference record of a name, an importance and a list of frames, compared and hashed
 * over all three.
 */
package app.net2;

import java.util.List;

public final class Thread extends ThreadBase {
  public final String name;
  public final int importance;
  public final List frames;

  public Thread(String name, List frames, int importance) {
    this.name = name;
    this.importance = importance;
    // The caller's list reference is stored as is, so later changes to that list change this
    // object's equality and hash code.
    this.frames = frames;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ThreadBase)) {
      return false;
    }
    Thread that = (Thread) o;
    // List.equals makes frames match only with the same elements in the same order.
    return (this.name.equals(that.name)) && (this.importance == that.importance)
        && (this.frames.equals(that.frames));
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= importance;
    h$ *= 1000003;
    h$ ^= frames.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "Thread{"
         + "name=" + name + ", "
         + "importance=" + importance + ", "
         + "frames=" + frames
        + "}";
  }
}
