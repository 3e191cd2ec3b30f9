/*
 * Spectral window of a correlator spec that shares its spec's FrequencySetup, so its sideband
 * follows whatever LO1 is stored there.
 */
package alma.obsprep.bo.schedblock;

import alma.obsprep.bo.annotations.ObservingFrequency;
import alma.obsprep.bo.annotations.SpectralWindowI;
import alma.valuetypes.Frequency;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@RequiredArgsConstructor
public class BLSpectralWindow implements SpectralWindowI {
	public enum Sideband { LSB, USB }

	private final FrequencySetup frequencySetup;
	private final Frequency centerFrequency;
	private final ObservingFrequency.FrequencyType frequencyType;
	private final Frequency spectralResolution;
	/** Set by SpectralSpec.calculateCorrelatorSetup. */
	private Frequency skyFrequency;
	private Sideband sideband;

	@Override
	public void updateSideband() {
		// Needs skyFrequency set, or this throws NullPointerException, and LO1 set on the shared
		// setup. Example: LO1 155 GHz with sky 150 GHz gives LSB, with sky 160 GHz gives USB.
		sideband = skyFrequency.isLessThan(frequencySetup.getLO1Frequency()) ? Sideband.LSB : Sideband.USB;
	}
}
