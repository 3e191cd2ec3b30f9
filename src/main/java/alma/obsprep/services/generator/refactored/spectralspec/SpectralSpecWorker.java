/*
 * Copies a spectral setup into a spectral spec: it refreshes LO1, sets the band and the shared
 * LO1, and turns each setup window into a BLSpectralWindow in a matching baseband config. Checked
 * LO1 failures are rethrown unchecked, so callers need not declare them.
 */
package alma.obsprep.services.generator.refactored.spectralspec;

import alma.obsprep.bo.obsproject.ScienceSpectralWindow;
import alma.obsprep.bo.obsproject.SpectralSetupParameters;
import alma.obsprep.bo.schedblock.BLBaseBandConfig;
import alma.obsprep.bo.schedblock.BLSpectralWindow;
import alma.obsprep.bo.schedblock.SpectralSpec;
import alma.obsprep.services.generator.BaseBandNotDeployableException;
import alma.obsprep.services.generator.WizardSBGenerationException;
import alma.valuetypes.Frequency;

import java.util.List;

public class SpectralSpecWorker {
	private static final int TDM_CHANNELS = 128;
	private static final int FDM_CHANNELS = 3840;

	/** Sets the spec's receiver band, LO1 and one base band config per baseband of the setup. */
	public void setupScienceSpectralSpec(SpectralSpec spectralSpec, SpectralSetupParameters ssp, boolean tdm) {
		updateLO1(ssp);
		spectralSpec.setReceiverBand(ssp.getReceiverBand());
		spectralSpec.getFrequencySetup().setLO1Frequency(ssp.getLO1Frequency());
		for (List<ScienceSpectralWindow> windows : ssp.getScienceSpectralWindows()) {
			final BLBaseBandConfig baseBandConfig = new BLBaseBandConfig();
			for (ScienceSpectralWindow window : windows) {
				// Resolution is bandwidth over channel count: 2 GHz gives 15.625 MHz in TDM and
				// about 0.52 MHz in FDM.
				baseBandConfig.getSpectralWindow().add(new BLSpectralWindow(spectralSpec.getFrequencySetup(),
						window.getCenterFrequency(), window.getFrequencyType(), Frequency.createFrequencyGHZ(
								window.getBandWidth().getContentInGHz() / (tdm ? TDM_CHANNELS : FDM_CHANNELS))));
			}
			// Configs are appended to whatever the spec already holds, so a second call on one
			// spec adds a second set of basebands.
			spectralSpec.getBaseBandConfig().add(baseBandConfig);
		}
	}

	static void updateLO1(SpectralSetupParameters ssp) {
		try {
			ssp.updateLO1();
		} catch (BaseBandNotDeployableException bbe) {
			// Only the message is kept; the original exception is not attached as the cause.
			throw new WizardSBGenerationException("Unable to update LO1 " + bbe.getMessage());
		}
	}
}
