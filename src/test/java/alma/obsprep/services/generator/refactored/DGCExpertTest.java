/*
 * Checks the DGC experts: which one the policy picks, which strategies a goal needs, when
 * band-to-band is met, how a choice of both strategies is narrowed, and how the online expert
 * grades catalogue calibrators. The online cases write a CSV catalogue into a temporary folder and
 * point the calibratorCatalogue system property at it. System properties are shared by the whole
 * JVM, so each test that sets one relies on clearSettings to restore the defaults before the next
 * test runs.
 */
package alma.obsprep.services.generator.refactored;

import static alma.obsprep.services.generator.refactored.DGCExpert.B2BSchedulingOutcome.*;
import static alma.obsprep.services.generator.refactored.DGCExpert.DGCTypeEnum.*;
import static org.junit.jupiter.api.Assertions.*;

import alma.obsprep.bo.obsproject.ScienceGoal;
import alma.obsprep.bo.obsproject.SpectralSetupParameters;
import alma.obsprep.services.generator.refactored.DGCExpert.B2BSchedulingOutcome;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DGCExpertTest {
	/**
	 * Built directly rather than through getExpert, so these checks hold whatever the policy
	 * property says.
	 */
	private final DGCExpert lookup = new DGCLookupTableExpert();

	@TempDir
	Path dir;

	@AfterEach
	void clearSettings() {
		// Without this, the online setting left by policyPicksTheExpert would make later getExpert
		// calls return the online expert.
		System.clearProperty("onlineDGCCalibratorResolution");
		System.clearProperty("calibratorCatalogue");
	}

	private static Set<DGCExpert.DGCTypeEnum> resolve(DGCExpertInterface expert, ScienceGoal goal) {
		// Offers both strategies for the 12 m array with both optional arguments empty, so the
		// result shows which strategy the expert keeps.
		return expert.resolveWhichDGCStrategyToUse(goal, RequestedArray.TWELVE_M, Optional.empty(),
				EnumSet.of(DGCBandwidthSwitching, DGCBandToBand), Optional.empty());
	}

	@Test
	void policyPicksTheExpert() {
		// Holds only while the property is unset, which clearSettings ensures after every earlier
		// test.
		assertEquals(DGCLookupTableExpert.class, DGCExpert.getExpert().getClass());
		System.setProperty("onlineDGCCalibratorResolution", "true");
		assertEquals(DGCOnlineCalibratorExpert.class, DGCExpert.getExpert().getClass());
	}

	@Test
	void narrowLongBaselineGoalNeedsBothStrategies() {
		final DGCExpertInterface expert = DGCExpert.getExpert();
		assertEquals(EnumSet.of(DGCBandwidthSwitching, DGCBandToBand),
				expert.dgcObservingStrategiesRequired(ScienceGoals.band8LineGoal(), true));
		assertTrue(expert.isDGCScheduled(ScienceGoals.band8LineGoal(), true));
	}

	@Test
	void narrowLongBaselineGoalMeetsBandToBand() {
		assertEquals(Scheduled, ((DGCExpert) DGCExpert.getExpert()).isB2BRequirementsMet(ScienceGoals.band8LineGoal()));
	}

	@Test
	void bothStrategiesNarrowToBandToBand() {
		final DGCExpertInterface expert = DGCExpert.getExpert();
		final ScienceGoal goal = ScienceGoals.band8LineGoal();
		assertEquals(EnumSet.of(DGCBandToBand), resolve(expert, goal));
		assertEquals(Scheduled, expert.isB2BScheduled(goal, true));
		// Resolution must not rewrite the goal: after narrowing to band-to-band, its spectral type
		// is still spectral line.
		assertEquals(SpectralSetupParameters.SpectralSetupTypeChoice.SPECTRALLINE, goal.getSpectralSetupParameters().getSpectralType(),
				"the goal stays as it was");
	}

	@Test
	void noStrategyForNoGoalAcaOrOverride() {
		final ScienceGoal aca = ScienceGoals.band8LineGoal();
		aca.setStandAloneACA(true);
		final ScienceGoal overridden = ScienceGoals.band8LineGoal();
		overridden.getCalibrationSetupParameters().setIsDGCOverride(true);
		assertEquals(EnumSet.of(None), lookup.dgcObservingStrategiesRequired(null, true));
		assertEquals(EnumSet.of(None), lookup.dgcObservingStrategiesRequired(aca, true));
		assertEquals(EnumSet.of(None), lookup.dgcObservingStrategiesRequired(overridden, true));
		// With false the override is ignored, so the overridden goal needs both strategies like
		// the plain band 8 goal, and isDGCScheduled follows the same flag.
		assertEquals(EnumSet.of(DGCBandwidthSwitching, DGCBandToBand), lookup.dgcObservingStrategiesRequired(overridden, false));
		assertFalse(lookup.isDGCScheduled(overridden, true));
		assertTrue(lookup.isDGCScheduled(overridden, false));
	}

	@Test
	void bandwidthSwitchingNeedsLessThanTheLimit() {
		// A single 0.9375 GHz window needs no strategy while a 0.9 GHz window needs bandwidth
		// switching, so a window at the limit itself does not qualify. Two 0.6 GHz windows only
		// 0.1 GHz apart still need it, and a goal with no window needs none.
		assertEquals(EnumSet.of(None), lookup.dgcObservingStrategiesRequired(ScienceGoals.goal("limit", 231, 0.03, 0.9375, 231), true));
		assertEquals(EnumSet.of(DGCBandwidthSwitching),
				lookup.dgcObservingStrategiesRequired(ScienceGoals.goal("below", 231, 0.03, 0.9, 231), true));
		assertEquals(EnumSet.of(DGCBandwidthSwitching),
				lookup.dgcObservingStrategiesRequired(ScienceGoals.goal("overlapping", 231, 0.03, 0.6, 231, 231.1), true));
		assertEquals(EnumSet.of(None), lookup.dgcObservingStrategiesRequired(ScienceGoals.goal("no window", 231, 0.03, 0.2), true));
	}

	@Test
	void bandToBandNeedsLegalBandAndLongBaseline() {
		assertEquals(NotScheduled, lookup.isB2BRequirementsMet(ScienceGoals.goal("band 6", 231, 0.03, 0.2, 224, 238)));
		final ScienceGoal compact = ScienceGoals.goal("compact", 405, 1, 0.2, 397, 399, 409, 411);
		assertEquals(NotScheduled, lookup.isB2BRequirementsMet(compact));
		// Even at 0.001 arcsec this band 8 goal is expected not to meet band-to-band. Resolution
		// still keeps band-to-band for it, so resolution does not follow this outcome alone.
		final ScienceGoal unreachable = ScienceGoals.goal("unreachable", 405, 0.001, 0.2, 397, 399, 409, 411);
		assertEquals(NotScheduled, lookup.isB2BRequirementsMet(unreachable));
		assertEquals(EnumSet.of(DGCBandToBand), resolve(lookup, unreachable));
	}

	@Test
	void resolutionPicksBandwidthSwitchingWithoutLongBaseline() {
		// The same band 8 windows at 1 arcsec resolve to bandwidth switching instead.
		assertEquals(EnumSet.of(DGCBandwidthSwitching), resolve(lookup, ScienceGoals.goal("compact", 405, 1, 0.2, 397, 399, 409, 411)));
	}

	private B2BSchedulingOutcome onlineOutcome(ScienceGoal goal, String catalogue) throws IOException {
		// Every call rewrites the same file, so each outcome depends only on the catalogue text
		// passed in.
		final Path file = Files.writeString(dir.resolve("calibrators.csv"), catalogue);
		System.setProperty("calibratorCatalogue", file.toString());
		return new DGCOnlineCalibratorExpert().isB2BRequirementsMet(goal);
	}

	@Test
	void onlineExpertSearchesCalibratorsAtTheReferenceFrequency() throws IOException {
		final ScienceGoal goal = ScienceGoals.band8LineGoal();
		// The row lies 0.5 degrees from the goal's position and gives 0.8 × (155/155)^-1 = 0.8 Jy
		// at 155 GHz.
		assertEquals(Scheduled, onlineOutcome(goal, "# name, ra, dec, Jy, GHz, index\nbright at 155 GHz,195,-5,0.8,155,-1\n"));
		// Scaled to 155 GHz, this row gives 1 × (155/100)^-2 ≈ 0.42 Jy, and the expected outcome
		// is a weak calibrator.
		assertEquals(B2BWeakCalibratorFound, onlineOutcome(goal, "faint at 155 GHz,195,-5,1,100,-2\n"));
		// At RA 225 this row is about 30 degrees from the goal, and despite its 10 Jy the test
		// expects no calibrator to be found.
		assertEquals(NoCalibratorFoundInCatalogue, onlineOutcome(goal, "far,225,-5,10,155,0\n"));
		// A catalogue file that does not exist makes the read fail with an IOException, which the
		// expert is expected to report as a failed server call.
		System.setProperty("calibratorCatalogue", dir.resolve("missing.csv").toString());
		assertEquals(FailedToCommunicateWithCalibratorServer, new DGCOnlineCalibratorExpert().isB2BRequirementsMet(goal));
		// A goal at 390 GHz with windows from 383 to 397 GHz is expected to be incompatible, even
		// with a bright calibrator in the catalogue.
		assertEquals(ScienceGoalConfigurationIncompatible,
				onlineOutcome(ScienceGoals.goal("LO1 in a gap", 390, 0.03, 0.2, 383, 385, 395, 397), "bright,195,-5,1,155,0\n"));
	}
}
