/*
 * Rebuilds a setup's windows for band-to-band use by copying its first window to each given
 * centre, one baseband apiece.
 */
package alma.obsprep.bo.obsproject;

import alma.valuetypes.Frequency;

import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.SerializationUtils;

public class SpectralSetupFactory {
	/** The setup's windows become one copy of its single continuum window per centre, one baseband each. */
	public static void createB2BWindows(Optional<SpectralSetupParameters> ssp, List<Frequency> centres) {
		ssp.ifPresent(setup -> {
			// Needs at least one window in baseband 0, and must be read before the clear below
			// drops it.
			final ScienceSpectralWindow continuum = setup.getScienceSpectralWindows().get(0).get(0);
			setup.clearAbstractScienceSpectralWindow();
			for (int bb = 0; bb < centres.size(); bb++) {
				// A serialization clone, so no copy shares state with the template or the other
				// copies.
				final ScienceSpectralWindow window = SerializationUtils.clone(continuum);
				window.setCenterFrequency(centres.get(bb).deepCopy());
				setup.addScienceSpectralWindow(bb, 0, window);
			}
		});
	}
}
