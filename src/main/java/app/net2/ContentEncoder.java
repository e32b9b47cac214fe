/*
 * Singleton encoder whose a method casts its first argument down to ContentItemImpl and passes its
 * content field, under the key built from "content", to the second argument's d method.
 */
package app.net2;

import f5.c;
import f5.d;
import f5.e;

import java.io.IOException;

/**
 * Encoder for {@link ContentItem}.
 */
public final class ContentEncoder implements d {
  public static final ContentEncoder INSTANCE = new ContentEncoder();

  public static final c contentKey = c.a("content");

  @Override
  public final void a(Object o, Object o1)
      throws IOException {
    ContentItem value = (ContentItem) o;
    e data = (e) o1;
    data.d(contentKey, ((ContentItemImpl) value).content);
  }
}
