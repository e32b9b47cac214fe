/*
 * Final concrete subclass of BaseOptions that adds no members of its own.
 */
package app.request;

public final class Options extends BaseOptions {
}
