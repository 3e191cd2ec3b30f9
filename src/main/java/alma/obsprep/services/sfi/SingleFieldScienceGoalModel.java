/*
 * Decides whether a goal pairs a permitted receiver band with one of the longest-baseline
 * configurations.
 */
package alma.obsprep.services.sfi;

import alma.obsprep.bo.obsproject.ScienceGoal;
import alma.obsprep.bo.schedblock.ReceiverBand;
import alma.obsprep.services.etc.SourceNeverVisibleException;
import alma.obsprep.services.experts.Configuration;
import alma.obsprep.services.experts.InvalidFrequencyException;
import alma.obsprep.services.generator.InvalidObsProgramParametersException;
import alma.obsprep.services.generator.refactored.obsparams.UnableToDetermineCalibrationTimeException;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

public class SingleFieldScienceGoalModel {
	/**
	 * EnumSet.range is inclusive and follows declaration order, so this holds C_8, C_9 and C_10.
	 */
	private static final Set<Configuration> LONG_BASELINE_CONFIGURATIONS = EnumSet.range(Configuration.C_8, Configuration.C_10);

	/** True when the band is legal and the configuration is a long-baseline one. */
	public static boolean isInBandWithLongbaselineConfigurationNonStandard(ScienceGoal scienceGoal,
			ReceiverBand receiverBand, Configuration configuration, Collection<ReceiverBand> legalBands)
			throws UnableToDetermineCalibrationTimeException, InvalidFrequencyException, SourceNeverVisibleException,
			InvalidObsProgramParametersException {
		// Example: BAND_7 listed in legalBands with C_9 gives true; C_7, or a band missing from
		// legalBands, gives false.
		return legalBands.contains(receiverBand) && LONG_BASELINE_CONFIGURATIONS.contains(configuration);
	}
}
