/*
 * Builds the TDM spectral spec from a science setup, for the array named in the shared generation
 * context. A fresh setup is derived with the science LO1 as its override and one 2 GHz window per
 * science baseband, handed to SpectralSpecWorker, and then given sky frequencies.
 */
package alma.obsprep.services.generator.refactored.spectralspec;

import alma.obsprep.bo.obsproject.ScienceSpectralWindow;
import alma.obsprep.bo.obsproject.SpectralSetupParameters;
import alma.obsprep.bo.schedblock.SpectralSpec;
import alma.obsprep.services.generator.refactored.RequestedArray;
import alma.obsprep.services.generator.refactored.sbbuilder.SBGenerationContext;
import alma.valuetypes.UserFrequency;
import alma.valuetypes.Velocity;

import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class SpectralSpecFactory {
	private final SBGenerationContext context;

	/**
	 * A TDM spec with the science setup's LO1 and one 2 GHz window per science baseband, in the
	 * middle of that baseband's windows, on the array the context asks for.
	 */
	public SpectralSpec getTDMPhaseSpectralSpec(SpectralSetupParameters ssp, Velocity velocity) {
		// Must run first: the LO1 it stores is copied below, and an undeployable setup throws
		// WizardSBGenerationException here.
		SpectralSpecWorker.updateLO1(ssp);
		final SpectralSetupParameters tdmSSP = SpectralSetupParameters.createSpectralSetupParameters();
		tdmSSP.setRepresentativeFrequency(ssp.getRepresentativeFrequency().deepCopy());
		// Pinning LO1 keeps the TDM windows on the science tuning instead of recentring on their
		// own centres.
		tdmSSP.setOverrideLO1(Optional.of(ssp.getLO1Frequency().deepCopy()));
		final List<List<ScienceSpectralWindow>> baseBands = ssp.getScienceSpectralWindows();
		for (int bb = 0; bb < baseBands.size(); bb++) {
			final List<ScienceSpectralWindow> windows = baseBands.get(bb);
			final ScienceSpectralWindow window = new ScienceSpectralWindow();
			// Each baseband must hold a window, as windows.get(0) below needs one. Example:
			// windows at 100 and 101.5 GHz give a TDM centre of 100.75 GHz.
			window.setCenterFrequency(SpectralSetupParameters.middleOf(windows));
			window.setFrequencyType(windows.get(0).getFrequencyType());
			window.setBandWidth(UserFrequency.createUserFrequencyGHZ(2));
			tdmSSP.addScienceSpectralWindow(bb, 0, window);
		}
		final SpectralSpec spectralSpec = context.getArray() == RequestedArray.SEVEN_M
				? SpectralSpec.createSpectralSpecWithACACorrelatorConfiguration(Optional.of(context))
				: SpectralSpec.createSpectralSpecWithBLCorrelatorConfiguration(Optional.of(context));
		// The TDM flag makes the worker divide each 2 GHz window into 128 channels.
		new SpectralSpecWorker().setupScienceSpectralSpec(spectralSpec, tdmSSP, true);
		spectralSpec.setSourceVelocity(velocity);
		// Sets sky frequencies only; sidebands stay unset until the correlator configuration's
		// updateSideband runs.
		spectralSpec.calculateCorrelatorSetup(velocity);
		return spectralSpec;
	}
}
