/*
 * Work item that can be run later and reports a stage number.
 */
package lifecycle;

public interface LifecycleAction {
	
	public abstract void run();
	
	public abstract int getStage();

}
