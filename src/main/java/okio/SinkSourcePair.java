/*
 * Pairs a Source with a Sink, exposed through two getters.
 */
package okio;

public interface SinkSourcePair {
    Source getSource();

    Sink sink();
}
