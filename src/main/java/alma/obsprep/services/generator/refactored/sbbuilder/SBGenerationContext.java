/*
 * Mutable bag of the array, goal, schedule block, block type, configuration and generation schemas
 * that builders pass around; its setters return the context, so calls chain.
 */
package alma.obsprep.services.generator.refactored.sbbuilder;

import alma.obsprep.bo.obsproject.ScienceGoal;
import alma.obsprep.bo.schedblock.SchedBlock;
import alma.obsprep.services.experts.Configuration;
import alma.obsprep.services.generator.refactored.RequestedArray;

import java.util.EnumSet;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Getter
@Setter
@Accessors(chain = true)
public class SBGenerationContext {
	private RequestedArray array;
	private ScienceGoal scienceGoal;
	private SchedBlock SB;
	private SBGeneratorTemplate.SchedBlockType SBType;
	private Configuration configuration;
	private EnumSet<SBGeneratorTemplate.SBGenerationSchema> SBGenerationSchema;
}
