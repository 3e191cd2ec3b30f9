/*
 * Checked exception with no message of its own.
 */
package alma.obsprep.services.generator.refactored.obsparams;

public class UnableToDetermineCalibrationTimeException extends Exception {
}
