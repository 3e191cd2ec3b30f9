/*
 * Tests the band-to-band reference lookup and the calibrator spectral spec builder: which
 * reference band, switching mode and continuum frequency a band and LO1 map to, how a calibrator
 * spec's windows and sidebands come out, and that a science setup whose LO1 cannot be deployed
 * stops the builder.
 */
package alma.obsprep.services.generator.refactored;

import static org.junit.jupiter.api.Assertions.*;

import alma.obsprep.bo.schedblock.BLSpectralWindow;
import alma.obsprep.bo.schedblock.ReceiverBand;
import alma.obsprep.bo.schedblock.SpectralSpec;
import alma.obsprep.services.generator.WizardSBGenerationException;
import alma.obsprep.services.generator.refactored.spectralspec.DGCB2BFrequencySetup;
import alma.obsprep.services.generator.refactored.spectralspec.DGCB2BReferenceSpectralSpecBuilderBase;
import alma.obsprep.services.generator.refactored.spectralspec.SpectralSpecWorker;
import alma.valuetypes.Frequency;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class DGCB2BReferenceSpectralSpecTest {
	/**
	 * Builds the lookup key from a band number and an LO1 in GHz.
	 */
	private static DGCB2BFrequencySetup lookUp(int band, double lo1GHz) {
		return DGCB2BReferenceSpectralSpecBuilderBase.lookUpDGCB2BRefData(ReceiverBand.getReceiverBand(band),
				Frequency.createFrequencyGHZ(lo1GHz));
	}

	@Test
	void lookUpFindsTheReferenceSetup() {
		final DGCB2BFrequencySetup setup = lookUp(8, 404);
		assertEquals(ReceiverBand.getReceiverBand(4), setup.getReferenceReceiverBand());
		assertEquals(DGCB2BFrequencySetup.HarmonicEnum.NONHARMONIC, setup.getFrequencySwitchingMode());
		assertEquals(Frequency.createFrequencyGHZ(155), setup.getSingleContinuumFrequency());
	}

	@Test
	void lookUpTakesTheFirstMatchAndRefusesAGap() {
		final DGCB2BFrequencySetup setup = lookUp(7, 324.5);
		assertEquals(DGCB2BFrequencySetup.HarmonicEnum.HARMONIC, setup.getFrequencySwitchingMode());
		assertEquals(5, setup.getInternalCycleCount());
		// The lookup throws for band 8 at 380 GHz rather than returning null.
		assertThrows(WizardSBGenerationException.class, () -> lookUp(8, 380));
	}

	@Test
	void calibratorSpecSitsInTheReferenceBand() {
		// The expected band 4 and 155 GHz LO1 match what the first test's lookup gives for band 8
		// at 404 GHz.
		final SpectralSpec spec = ScienceGoals.calibratorSpec(ScienceGoals.band8LineGoal());
		assertEquals("B4 B2B Cal Setup", spec.getName());
		assertEquals(ReceiverBand.getReceiverBand(4), spec.getReceiverBand());
		assertEquals(Frequency.createFrequencyGHZ(155), spec.getFrequencySetup().getLO1Frequency());
		final List<String> windows = spec.getBaseBandConfig().stream().flatMap(bb -> bb.getSpectralWindow().stream())
				.map(w -> ((BLSpectralWindow) w).getSkyFrequency() + " " + ((BLSpectralWindow) w).getSideband())
				.collect(Collectors.toList());
		// Windows are listed baseband by baseband; against the 155 GHz LO1 the two below come out
		// lower sideband and the two above upper.
		assertEquals(List.of("148.0 GHz LSB", "150.0 GHz LSB", "160.0 GHz USB", "162.0 GHz USB"), windows);
	}

	@Test
	void undeployableScienceLO1StopsTheBuilder() {
		final WizardSBGenerationException e = assertThrows(WizardSBGenerationException.class,
				() -> ScienceGoals.calibratorBuilder().createDGCReferenceB2BSpectralSpec(
						SpectralSpec.createSpectralSpecWithBLCorrelatorConfiguration(Optional.empty()),
						ScienceGoals.goal("wide", 405, 0.03, 0.2, 397, 421).getSpectralSetupParameters(),
						new SpectralSpecWorker()));
		// The message prefix shows the failure came from SpectralSpecWorker.updateLO1 wrapping a
		// BaseBandNotDeployableException.
		assertTrue(e.getMessage().startsWith("Unable to update LO1"), e.getMessage());
	}
}
