/*
 * Unchecked exception, with or without a message, so callers need not declare it.
 */
package alma.obsprep.services.generator;

public class WizardSBGenerationException extends RuntimeException {
	public WizardSBGenerationException() {
	}

	public WizardSBGenerationException(String message) {
		super(message);
	}
}
