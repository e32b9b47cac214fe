package app.util3;

/**
 * Host activity that keeps the drafts of its detail fragments across pauses and recreation
 * (BaseDetailFragment.proListener). The fragments cast it to the host class to reach the drafts.
 */
public interface ActivityContainer {
}
