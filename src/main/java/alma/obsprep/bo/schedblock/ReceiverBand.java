/*
 * Maps band numbers and frequencies to receiver bands and their IF limits.
 */
package alma.obsprep.bo.schedblock;

import alma.valuetypes.Frequency;

import java.util.Arrays;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/** The receiver bands with their RF and IF ranges in GHz. */
@Getter
@RequiredArgsConstructor
public enum ReceiverBand {
	BAND_1(1, 35, 50, 4, 12),
	BAND_2(2, 67, 90, 4, 12),
	BAND_3(3, 84, 116, 4, 8),
	BAND_4(4, 125, 163, 4, 8),
	BAND_5(5, 163, 211, 4, 8),
	BAND_6(6, 211, 275, 4.5, 10),
	BAND_7(7, 275, 373, 4, 8),
	BAND_8(8, 385, 500, 4, 8),
	BAND_9(9, 602, 720, 4, 12),
	BAND_10(10, 787, 950, 4, 12);

	private final int number;
	private final double rfLowGHz, rfHighGHz, ifLowGHz, ifHighGHz;

	public static ReceiverBand getReceiverBand(int number) {
		// Relies on declaration order matching band numbers 1 to 10; any other number throws
		// ArrayIndexOutOfBoundsException.
		return values()[number - 1];
	}

	/** The first band whose RF range holds the frequency, or null. */
	public static ReceiverBand getReceiverBand(Frequency frequency) {
		final double ghz = frequency.getContentInGHz();
		// Ranges touch or overlap, so declaration order decides: 163 GHz gives BAND_4, 275 GHz
		// gives BAND_6, and 84 to 90 GHz gives BAND_2.
		return Arrays.stream(values()).filter(b -> b.rfLowGHz <= ghz && ghz <= b.rfHighGHz).findFirst().orElse(null);
	}
}
