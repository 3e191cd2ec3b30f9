/*
 * Builds the science goals that DGCExample and DGCExpertTest run through the experts; each call
 * returns a fresh object that a caller may change freely. goal sets the representative frequency,
 * the angular resolution, a fixed source position and one window per baseband. band8LineGoal is
 * the shared band 8 case. calibratorSpec fills a science spec from a goal's spectral setup and
 * derives the band-to-band calibrator spec from it.
 */
package alma.obsprep.services.generator.refactored;

import alma.obsprep.bo.obsproject.ScienceGoal;
import alma.obsprep.bo.obsproject.ScienceSpectralWindow;
import alma.obsprep.bo.obsproject.SpectralSetupParameters;
import alma.obsprep.bo.schedblock.SpectralSpec;
import alma.obsprep.services.generator.refactored.spectralspec.DGCB2BReferenceSpectralSpecBuilderBase;
import alma.obsprep.services.generator.refactored.spectralspec.SpectralSpecWorker;
import alma.valuetypes.Frequency;
import alma.valuetypes.SkyCoordinates;

import java.util.Optional;

/** Science goals built from plain values, shared by the example and the tests. */
final class ScienceGoals {
	/** One degree from the catalogue's 3C279. */
	static final SkyCoordinates NEAR_3C279 = new SkyCoordinates(195.0, -5.5);

	/** A spectral line goal with one window of the given width per baseband at each centre. */
	static ScienceGoal goal(String name, double representativeGHz, double resolutionArcsec, double bandWidthGHz,
			double... centresGHz) {
		final SpectralSetupParameters ssp = SpectralSetupParameters.createSpectralSetupParameters();
		ssp.setRepresentativeFrequency(Frequency.createFrequencyGHZ(representativeGHz));
		// Each centre gets its own baseband, index bb, as window 0. For example, band8LineGoal
		// fills basebands 0 to 3 with 0.2 GHz windows at 397, 399, 409 and 411 GHz. With no
		// centres the goal has no window at all.
		for (int bb = 0; bb < centresGHz.length; bb++) {
			final ScienceSpectralWindow window = new ScienceSpectralWindow();
			window.setCenterFrequency(Frequency.createFrequencyGHZ(centresGHz[bb]));
			window.setBandWidth(Frequency.createFrequencyGHZ(bandWidthGHz));
			ssp.addScienceSpectralWindow(bb, 0, window);
		}
		final ScienceGoal goal = new ScienceGoal();
		goal.setName(name);
		goal.setSpectralSetupParameters(ssp);
		// The representative frequency is set here as well as in the spectral setup, and the two
		// values always match.
		goal.getPerformanceParameters().setRepresentativeFrequency(Frequency.createFrequencyGHZ(representativeGHz));
		goal.getPerformanceParameters().setDesiredAngularResolution(resolutionArcsec);
		// Every goal points at the same position, so catalogue rows at RA 195, Dec -5 lie exactly
		// 0.5 degrees away.
		goal.getKeyTargetParameters().setSourceCoordinates(NEAR_3C279);
		return goal;
	}

	/** Band 8, four narrow windows, a resolution that needs a long-baseline configuration. */
	static ScienceGoal band8LineGoal() {
		return goal("band 8 lines", 405, 0.03, 0.2, 397, 399, 409, 411);
	}

	/** The band-to-band calibrator spec for the goal's science spec. */
	static SpectralSpec calibratorSpec(ScienceGoal goal) {
		final SpectralSpecWorker worker = new SpectralSpecWorker();
		final SpectralSpec scienceSpec = SpectralSpec.createSpectralSpecWithBLCorrelatorConfiguration(Optional.empty());
		// The science spec must be filled from the goal's spectral setup before the calibrator
		// spec is derived from it.
		worker.setupScienceSpectralSpec(scienceSpec, goal.getSpectralSetupParameters(), false);
		return calibratorBuilder().createDGCReferenceB2BSpectralSpec(scienceSpec, goal.getSpectralSetupParameters(), worker);
	}

	/** A builder whose merge leaves both specs as they are. */
	static DGCB2BReferenceSpectralSpecBuilderBase calibratorBuilder() {
		// mergeSpectralSpecs does nothing here, so neither spec is altered by a merge.
		return new DGCB2BReferenceSpectralSpecBuilderBase(Optional.empty()) {
			@Override
			protected void mergeSpectralSpecs(SpectralSpec calibratorSpectralSpec, SpectralSpec scienceSpectralSpec) {
			}
		};
	}
}
