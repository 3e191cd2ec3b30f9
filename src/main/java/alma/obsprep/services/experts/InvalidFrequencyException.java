/*
 * Checked exception with no message of its own.
 */
package alma.obsprep.services.experts;

public class InvalidFrequencyException extends Exception {
}
