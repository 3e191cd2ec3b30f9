/*
 * Scheduling block type created through a static factory; it holds no state.
 */
package alma.obsprep.bo.schedblock;

public class SchedBlock {
	public static SchedBlock createSchedBlock() {
		return new SchedBlock();
	}
}
