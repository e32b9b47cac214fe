/*
 * Abstract subclass of CallbackBase that adds no members of its own.
 */
package app.base;

public abstract class AbstractCallback extends CallbackBase {

}
