/*
 * Defines schedule block types and generation schemas, and picks the schema from a setup's
 * spectral type.
 */
package alma.obsprep.services.generator.refactored.sbbuilder;

import alma.hla.runtime.obsprep.util.UnknownEntityException;
import alma.obsprep.bo.obsproject.ScienceGoal;
import alma.obsprep.bo.obsproject.SpectralSetupParameters;
import alma.obsprep.services.generator.refactored.RequestedArray;

import java.util.EnumSet;
import java.util.Optional;

public abstract class SBGeneratorTemplate {
	public enum SchedBlockType { TWELVEMEXTENDEDCONFIGURATION, ACA7M }

	public enum SBGenerationSchema { CONTINUUM, SPECTRAL_LINE }

	/** From the spectral type of the given setup, else of the goal's. */
	public static EnumSet<SBGenerationSchema> determineSBGenerationSchema(ScienceGoal scienceGoal, RequestedArray array,
			Optional<SpectralSetupParameters> ssp) throws UnknownEntityException {
		// orElse always evaluates its argument, so scienceGoal must be non-null even when a setup
		// is given. Single continuum gives CONTINUUM; any other type gives SPECTRAL_LINE.
		return EnumSet.of(ssp.orElse(scienceGoal.getSpectralSetupParameters()).getSpectralType()
				== SpectralSetupParameters.SpectralSetupTypeChoice.SINGLECONTINUUM
						? SBGenerationSchema.CONTINUUM
						: SBGenerationSchema.SPECTRAL_LINE);
	}
}
