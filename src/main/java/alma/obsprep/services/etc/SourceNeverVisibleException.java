/*
 * Checked exception type carrying no message of its own.
 */
package alma.obsprep.services.etc;

public class SourceNeverVisibleException extends Exception {
}
