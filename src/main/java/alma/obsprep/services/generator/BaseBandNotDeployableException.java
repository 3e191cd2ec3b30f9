/*
 * Checked exception for a window that cannot sit within its band's IF range of LO1.
 */
package alma.obsprep.services.generator;

public class BaseBandNotDeployableException extends Exception {
	public BaseBandNotDeployableException(String message) {
		super(message);
	}
}
