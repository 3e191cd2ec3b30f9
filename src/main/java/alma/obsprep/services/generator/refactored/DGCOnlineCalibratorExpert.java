/*
 * Extends the lookup-table verdict on band-to-band scheduling with a calibrator catalogue check.
 * Only a goal the table already schedules is examined: its LO1 is recomputed, the reference
 * continuum frequency is looked up for its band and LO1, and the brightest calibrator near the key
 * target at that frequency decides the outcome.
 */
package alma.obsprep.services.generator.refactored;

import alma.calibrators.CalibratorServer;
import alma.hla.runtime.obsprep.util.Log;
import alma.obsprep.bo.obsproject.ScienceGoal;
import alma.obsprep.bo.obsproject.SpectralSetupParameters;
import alma.obsprep.services.generator.BaseBandNotDeployableException;
import alma.obsprep.services.generator.WizardSBGenerationException;
import alma.obsprep.services.generator.refactored.spectralspec.DGCB2BReferenceSpectralSpecBuilderBase;
import alma.valuetypes.Frequency;

import java.io.IOException;
import java.util.OptionalDouble;

import lombok.NonNull;

/** Checks a band-to-band goal that the lookup table schedules against the calibrator catalogue. */
public class DGCOnlineCalibratorExpert extends DGCLookupTableExpert {
	/** How far from the target a band-to-band calibrator may lie. */
	static final double CALIBRATOR_SEARCH_RADIUS_DEG = 10;
	/** Below this flux at the reference frequency a calibrator is weak. */
	static final double MINIMUM_CALIBRATOR_FLUX_JY = 0.5;

	@Override
	public B2BSchedulingOutcome isB2BRequirementsMet(@NonNull ScienceGoal scienceGoal) {
		final B2BSchedulingOutcome lookupOutcome = super.isB2BRequirementsMet(scienceGoal);
		// Any other table outcome is passed through unchanged.
		if (lookupOutcome != B2BSchedulingOutcome.Scheduled) {
			return lookupOutcome;
		}
		final SpectralSetupParameters ssp = scienceGoal.getSpectralSetupParameters();
		final Frequency referenceFrequency;
		try {
			// Leaves the new LO1 stored in the goal's setup when it succeeds.
			ssp.updateLO1();
			referenceFrequency = DGCB2BReferenceSpectralSpecBuilderBase
					.lookUpDGCB2BRefData(ssp.getReceiverBand(), ssp.getLO1Frequency()).getSingleContinuumFrequency();
		} catch (BaseBandNotDeployableException | WizardSBGenerationException e) {
			return B2BSchedulingOutcome.ScienceGoalConfigurationIncompatible;
		}
		final OptionalDouble flux;
		try {
			flux = CalibratorServer.brightestFluxNear(scienceGoal.getKeyTargetParameters().getSourceCoordinates(),
					CALIBRATOR_SEARCH_RADIUS_DEG, referenceFrequency);
		} catch (IOException e) {
			Log.logger(DGCExpert.class).warning("Calibrator search for science goal " + scienceGoal.getName() + " failed " + e);
			return B2BSchedulingOutcome.FailedToCommunicateWithCalibratorServer;
		}
		if (flux.isEmpty()) {
			return B2BSchedulingOutcome.NoCalibratorFoundInCatalogue;
		}
		// Exactly 0.5 Jy counts as strong; 0.4 Jy gives B2BWeakCalibratorFound.
		return flux.getAsDouble() < MINIMUM_CALIBRATOR_FLUX_JY ? B2BSchedulingOutcome.B2BWeakCalibratorFound
				: B2BSchedulingOutcome.Scheduled;
	}
}
