/*
 * Declares the questions a DGC expert answers about a science goal: whether DGC is scheduled,
 * which DGC strategies are required or should be used for an array and optional block type and
 * schemas, and the band-to-band scheduling outcome.
 */
package alma.obsprep.services.generator.refactored;

import alma.obsprep.bo.obsproject.ScienceGoal;
import alma.obsprep.services.generator.refactored.DGCExpert.B2BSchedulingOutcome;
import alma.obsprep.services.generator.refactored.DGCExpert.DGCTypeEnum;
import alma.obsprep.services.generator.refactored.sbbuilder.SBGeneratorTemplate;

import java.util.EnumSet;
import java.util.Optional;
import java.util.Set;

/** What a DGC expert answers for a science goal; DGCExpert.getExpert() picks the implementation. */
public interface DGCExpertInterface {
	boolean isDGCScheduled(ScienceGoal scienceGoal, boolean mayUseOverride);

	Set<DGCTypeEnum> dgcObservingStrategiesRequired(ScienceGoal scienceGoal, boolean mayUseOverride);

	Set<DGCTypeEnum> resolveWhichDGCStrategyToUse(ScienceGoal userDefinedScienceGoal, RequestedArray array,
			Optional<SBGeneratorTemplate.SchedBlockType> sbType, Set<DGCTypeEnum> currentStrategies,
			Optional<EnumSet<SBGeneratorTemplate.SBGenerationSchema>> generationSchemas);

	B2BSchedulingOutcome isB2BScheduled(ScienceGoal clusteredScienceGoal, boolean mayUseOverride);
}
