/*
 * One science window: a centre, a bandwidth, and whether the centre is a rest or a sky frequency,
 * rest by default.
 */
package alma.obsprep.bo.obsproject;

import alma.obsprep.bo.annotations.ObservingFrequency;
import alma.valuetypes.Frequency;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ScienceSpectralWindow implements Serializable {
	private Frequency centerFrequency;
	private Frequency bandWidth;
	private ObservingFrequency.FrequencyType frequencyType = ObservingFrequency.FrequencyType.REST_FREQUENCY;

	/**
	 * Single continuum windows start as sky frequency, with centre and bandwidth left null for the
	 * caller.
	 */
	public static ScienceSpectralWindow createSingleContinuum() {
		final ScienceSpectralWindow window = new ScienceSpectralWindow();
		window.setFrequencyType(ObservingFrequency.FrequencyType.SKY_FREQUENCY);
		return window;
	}
}
