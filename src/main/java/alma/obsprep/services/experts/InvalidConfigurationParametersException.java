/*
 * Checked exception carrying a message about unusable configuration parameters.
 */
package alma.obsprep.services.experts;

public class InvalidConfigurationParametersException extends Exception {
	public InvalidConfigurationParametersException(String message) {
		super(message);
	}
}
