/*
 * Immutable pair of frequencies with a closed-range membership test.
 */
package alma.obsprep.util;

import alma.valuetypes.Frequency;

import lombok.Value;

/** A closed range of frequencies: both ends count as contained. */
@Value
public class FrequencyRange {
	Frequency low;
	Frequency high;

	/**
	 * When low lies above high, no frequency is contained.
	 */
	public boolean contains(Frequency frequency) {
		return !frequency.isLessThan(low) && !high.isLessThan(frequency);
	}
}
