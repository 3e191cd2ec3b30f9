/*
 * Runs the DGC expert picked by policy over five science goals and prints, for each goal, the
 * strategies it requires, whether DGC and band-to-band are scheduled, its band-to-band outcome and
 * the strategy resolved for its array. It then asks the reference-data lookup about a band 7 and a
 * band 8 local oscillator. Last, it prints the windows of the band-to-band calibrator spec built
 * for the band 8 goal. Which expert runs follows the onlineDGCCalibratorResolution system
 * property, as the tests show.
 */
package alma.obsprep.services.generator.refactored;

import alma.obsprep.bo.annotations.SpectralWindowI;
import alma.obsprep.bo.obsproject.ScienceGoal;
import alma.obsprep.bo.schedblock.AbstractBaseBandConfig;
import alma.obsprep.bo.schedblock.BLSpectralWindow;
import alma.obsprep.bo.schedblock.ReceiverBand;
import alma.obsprep.bo.schedblock.SpectralSpec;
import alma.obsprep.services.generator.WizardSBGenerationException;
import alma.obsprep.services.generator.refactored.DGCExpert.DGCTypeEnum;
import alma.obsprep.services.generator.refactored.spectralspec.DGCB2BReferenceSpectralSpecBuilderBase;
import alma.valuetypes.Frequency;

import java.util.List;
import java.util.Optional;
import java.util.Set;

/** Prints what the DGC expert chosen by the policy answers for a few science goals. */
public class DGCExample {
	public static void main(String[] args) {
		final DGCExpertInterface expert = DGCExpert.getExpert();
		System.out.println("Expert: " + expert.getClass().getSimpleName());

		// The override and stand-alone ACA goals are fresh band 8 goals that each differ in one
		// flag, so their output shows what that flag alone changes.
		final ScienceGoal overridden = ScienceGoals.band8LineGoal();
		overridden.setName("band 8 lines, DGC override");
		overridden.getCalibrationSetupParameters().setIsDGCOverride(true);
		final ScienceGoal aca = ScienceGoals.band8LineGoal();
		aca.setName("band 8 lines, stand-alone ACA");
		aca.setStandAloneACA(true);
		for (ScienceGoal goal : List.of(ScienceGoals.band8LineGoal(), overridden, aca,
				ScienceGoals.goal("band 6 lines", 231, 0.03, 0.2, 224, 226, 236, 238),
				ScienceGoals.goal("band 8 lines, 0.001 arcsec", 405, 0.001, 0.2, 397, 399, 409, 411))) {
			// Passing true makes the DGC override count. The tests expect an overridden goal to
			// need no strategy with true and both strategies with false.
			final Set<DGCTypeEnum> strategies = expert.dgcObservingStrategiesRequired(goal, true);
			System.out.println(goal.getName() + ":");
			System.out.println("  strategies required      " + strategies);
			System.out.println("  DGC scheduled            " + expert.isDGCScheduled(goal, true));
			// isB2BRequirementsMet is reached through DGCExpert rather than the interface, so this
			// cast needs the policy's expert to extend DGCExpert.
			System.out.println("  band-to-band outcome     " + ((DGCExpert) expert).isB2BRequirementsMet(goal));
			// A stand-alone ACA goal is resolved for the 7 m array and any other goal for the 12 m
			// array. The strategies offered are exactly the ones just found to be required.
			System.out.println("  resolved strategy        " + expert.resolveWhichDGCStrategyToUse(goal,
					goal.isStandAloneACA() ? RequestedArray.SEVEN_M : RequestedArray.TWELVE_M,
					Optional.empty(), strategies, Optional.empty()));
			System.out.println("  band-to-band scheduled   " + expert.isB2BScheduled(goal, true));
		}

		System.out.println("Reference setup for band 7, LO1 324.5 GHz: " + DGCB2BReferenceSpectralSpecBuilderBase
				.lookUpDGCB2BRefData(ReceiverBand.getReceiverBand(7), Frequency.createFrequencyGHZ(324.5)));
		// This lookup can throw WizardSBGenerationException. It is caught and printed so that the
		// calibrator spec below is still shown.
		try {
			DGCB2BReferenceSpectralSpecBuilderBase.lookUpDGCB2BRefData(ReceiverBand.getReceiverBand(8),
					Frequency.createFrequencyGHZ(380));
		} catch (WizardSBGenerationException e) {
			System.out.println("Reference setup for band 8, LO1 380 GHz: none (" + e + ")");
		}

		final SpectralSpec calibratorSpec = ScienceGoals.calibratorSpec(ScienceGoals.band8LineGoal());
		System.out.println("Calibrator spec '" + calibratorSpec.getName() + "', " + calibratorSpec.getReceiverBand()
				+ ", LO1 " + calibratorSpec.getFrequencySetup().getLO1Frequency());
		for (AbstractBaseBandConfig baseBandConfig : calibratorSpec.getBaseBandConfig()) {
			for (SpectralWindowI spw : baseBandConfig.getSpectralWindow()) {
				final BLSpectralWindow window = (BLSpectralWindow) spw;
				System.out.println("  window " + window.getSkyFrequency() + " " + window.getSideband());
			}
		}
	}
}
