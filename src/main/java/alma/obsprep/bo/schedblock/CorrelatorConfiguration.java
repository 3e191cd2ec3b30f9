/*
 * Holds a spec's baseband configurations and which correlator they serve; the list is created once
 * and filled in place by callers.
 */
package alma.obsprep.bo.schedblock;

import alma.obsprep.bo.annotations.SpectralWindowI;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/** The base band configs of a spectral spec, for the baseline (BL) or the ACA correlator. */
@Getter
@RequiredArgsConstructor
public class CorrelatorConfiguration {
	private final boolean BL;
	private final List<AbstractBaseBandConfig> baseBandConfig = new ArrayList<>();

	public void updateSideband() {
		// Run only after sky frequencies and LO1 are set, since every window derives its sideband
		// from them.
		baseBandConfig.forEach(bbc -> bbc.getSpectralWindow().forEach(SpectralWindowI::updateSideband));
	}
}
