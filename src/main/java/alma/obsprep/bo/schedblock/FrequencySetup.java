/*
 * Holds the LO1 that a spec's windows share when choosing sidebands.
 */
package alma.obsprep.bo.schedblock;

import alma.valuetypes.Frequency;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FrequencySetup {
	private Frequency LO1Frequency;
}
