/*
 * Checked exception with no message of its own.
 */
package alma.obsprep.services.generator;

public class InvalidObsProgramParametersException extends Exception {
}
