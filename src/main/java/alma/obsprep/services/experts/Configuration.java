/*
 * Lists array configurations with the array each belongs to and its longest baseline in
 * kilometres. getMostCompactConfiguration relies on declaration order running from shortest to
 * longest baseline within each array.
 */
package alma.obsprep.services.experts;

import alma.obsprep.services.generator.refactored.RequestedArray;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/** The array configurations, from the most compact to the most extended, with their longest baselines. */
@Getter
@RequiredArgsConstructor
public enum Configuration {
	C_1(RequestedArray.TWELVE_M, 0.161),
	C_2(RequestedArray.TWELVE_M, 0.314),
	C_3(RequestedArray.TWELVE_M, 0.500),
	C_4(RequestedArray.TWELVE_M, 0.784),
	C_5(RequestedArray.TWELVE_M, 1.4),
	C_6(RequestedArray.TWELVE_M, 2.5),
	C_7(RequestedArray.TWELVE_M, 3.6),
	C_8(RequestedArray.TWELVE_M, 8.5),
	C_9(RequestedArray.TWELVE_M, 13.9),
	C_10(RequestedArray.TWELVE_M, 16.2),
	SEVEN_M(RequestedArray.SEVEN_M, 0.045);

	private final RequestedArray array;
	private final double longestBaselineKm;

	public static class UnableToDetermineConfigurationException extends Exception {
		public UnableToDetermineConfigurationException(String message) {
			super(message);
		}
	}

	public static Configuration getMostCompactConfiguration(RequestedArray array) throws UnableToDetermineConfigurationException {
		for (Configuration configuration : values()) {
			// The first match wins: C_1 for TWELVE_M and SEVEN_M for SEVEN_M; an array with no
			// entry, null included, throws.
			if (configuration.array == array) {
				return configuration;
			}
		}
		throw new UnableToDetermineConfigurationException("No configuration for " + array);
	}
}
