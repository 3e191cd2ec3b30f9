package alma.obsprep.services.generator.refactored;

import alma.hla.runtime.obsprep.util.Log;
import alma.hla.runtime.obsprep.util.UnknownEntityException;
import alma.obsprep.bo.obsproject.ScienceGoal;
import alma.obsprep.bo.obsproject.TargetParameters;
import alma.obsprep.bo.schedblock.ReceiverBand;
import alma.obsprep.bo.schedblock.SchedBlock;
import alma.obsprep.bo.schedblock.SpectralSpec;
import alma.obsprep.services.etc.SourceNeverVisibleException;
import alma.obsprep.services.experts.Configuration;
import alma.obsprep.services.experts.InvalidConfigurationParametersException;
import alma.obsprep.services.experts.InvalidFrequencyException;
import alma.obsprep.services.experts.RequiredConfigurations;
import alma.obsprep.services.experts.SchedBlockExpert;
import alma.obsprep.services.generator.InvalidObsProgramParametersException;
import alma.obsprep.services.generator.WizardSBGenerationException;
import alma.obsprep.services.generator.refactored.obsparams.UnableToDetermineCalibrationTimeException;
import alma.obsprep.services.generator.refactored.sbbuilder.SBGenerationContext;
import alma.obsprep.services.generator.refactored.sbbuilder.SBGeneratorTemplate;
import alma.obsprep.services.generator.refactored.spectralspec.SpectralSpecFactory;
import alma.obsprep.services.sfi.SingleFieldScienceGoalModel;
import alma.valuetypes.Velocity;

import com.google.common.collect.Sets;

import java.util.EnumSet;
import java.util.Optional;
import java.util.Set;

import lombok.NonNull;

@Deprecated
public class DGCLookupTableExpert extends DGCExpert
{    	      
    /*
     * Determines whether any DGC strategy is required for the science goal (the DGC override is honoured only when mayUseOverride is true).
     */
	@Override
	public boolean isDGCScheduled(@NonNull ScienceGoal scienceGoal, boolean mayUseOverride) 
	{
		// True when bandwidth switching or band-to-band is required. A result holding only None
		// gives false.
		return !Sets.intersection(this.dgcObservingStrategiesRequired(scienceGoal, mayUseOverride), DGCExpert.allDGCStrategies).isEmpty();
	}
	
    /**
     * The result is never empty. It is None alone when the goal is null or stand-alone ACA, when
     * the override is allowed and set, or when no strategy applies.
     */
    @Override
	public Set<DGCTypeEnum> dgcObservingStrategiesRequired(ScienceGoal scienceGoal, boolean mayUseOverride) 
	{
		final EnumSet<DGCTypeEnum> noDGCStrategy = EnumSet.of(DGCTypeEnum.None);
		
		if (scienceGoal == null || scienceGoal.isStandAloneACA()) {
			return noDGCStrategy;
		}
		
	    if (mayUseOverride && scienceGoal.getCalibrationSetupParameters().getIsDGCOverride()) {
			return noDGCStrategy;
		}
		
	    final EnumSet<DGCTypeEnum> requiredStrategies = EnumSet.noneOf(DGCTypeEnum.class);
		if (isBandwidthSwitchingRequirementsMet(scienceGoal)) {
			requiredStrategies.add(DGCTypeEnum.DGCBandwidthSwitching);
		}
		
	    if (isB2BRequirementsMet(scienceGoal).isB2BCompliant()) {
			requiredStrategies.add(DGCTypeEnum.DGCBandToBand);
		}	
	    
	    if (requiredStrategies.isEmpty()) {
			requiredStrategies.add(DGCTypeEnum.None);
		}
	    
	    return requiredStrategies;
	}
	
    /**
     * Modifies a copy of the science goal to hold a single spw spectral spec for each baseband corresponding to the SpectralSpec received as a parameter,
     * then determines the DGC reference calibration strategy for that copy.
     * @param scienceGoal - the science goal to copy
     * @param tdmPhaseCalSpectralSpec - the SpectralSpec to base the DGC reference scan spectral setup on
     * @return whether the science goal should use bandwidth switching or band-to-band calibration.
     */
    private DGCTypeEnum prioritiseDGCReferenceCalibrationStrategy(@NonNull final ScienceGoal scienceGoal, @NonNull final SpectralSpec tdmPhaseCalSpectralSpec) {
      
    	// Make a clone of the science goal, to which we will add a DGC reference cal set of spws for each baseband
    	final ScienceGoal dgcPhaseCalScienceGoal = scienceGoal.deepCopy();
	
    	// createTDMSpectralSetup changes the setup parameters in place, so it is handed the copy's
    	// parameters and the caller's goal stays as it was.
    	createTDMSpectralSetup(tdmPhaseCalSpectralSpec, dgcPhaseCalScienceGoal.getSpectralSetupParameters());
    	
    	return getDGCReferenceCalibratorStrategy(dgcPhaseCalScienceGoal);
	
    
    }
    

    private DGCTypeEnum getDGCReferenceCalibratorStrategy(@NonNull final ScienceGoal scienceGoal) 
    {
    	final ReceiverBand receiverBand = scienceGoal.getReceiverBand();
		// Here a missing or non-legal band, or a stand-alone ACA goal, resolves to band-to-band,
		// as do both failure paths below. isB2BRequirementsMet gives NotScheduled in the same
		// cases.
		if (receiverBand == null || !dgcLegalBands.contains(receiverBand) || scienceGoal.isStandAloneACA()) {
			return DGCTypeEnum.DGCBandToBand;
		}

		RequiredConfigurations requiredConfigurations = null;
		try {   
			/*
			* Recall that the SetupParameters in the scienceGoal may have just been modified to include the reference cal sequence
			* spws that we'd like to compare against.
			*/		    
			requiredConfigurations = SchedBlockExpert.getRecommended12mConfigurations(
	    										scienceGoal,
	    										scienceGoal.getPerformanceParameters().getRepresentativeFrequency());
		} catch (InvalidConfigurationParametersException e) {
			Log.logger(DGCExpert.class).warning("Unable to verify if science goal " + scienceGoal.getName() + " is a non-standard mode " + e.getMessage());
			return DGCTypeEnum.DGCBandToBand;
		} 
		// This is only checked when assertions are enabled. The try above either assigns the value
		// or returns.
		assert requiredConfigurations != null;
				
		final Configuration best12mExtConfig = requiredConfigurations.getBest12mExtConfig();
		/*
		 * If the science goal is not a non-standard mode in this receiver band with the best 12m extended configuration,
		 * it falls into the BWSW compliant case; otherwise band-to-band is used.
		 */
		try {	
			if (SingleFieldScienceGoalModel.isInBandWithLongbaselineConfigurationNonStandard(
																		scienceGoal, 
																		receiverBand, 
																		best12mExtConfig, 
																		dgcLegalBands
																		)) {
				return DGCTypeEnum.DGCBandToBand;
			}
			else
			{
				return DGCTypeEnum.DGCBandwidthSwitching;
			}
		} catch (UnableToDetermineCalibrationTimeException
				| InvalidFrequencyException | SourceNeverVisibleException
				| InvalidObsProgramParametersException e) {
			Log.logger(DGCExpert.class).warning("Unable to verify if science goal " + scienceGoal.getName() + " is a non-standard mode " + e.getMessage());
		}
		return DGCTypeEnum.DGCBandToBand;
	}
    
    @Override
    public Set<DGCTypeEnum> resolveWhichDGCStrategyToUse(
			@NonNull ScienceGoal userDefinedScienceGoal, 
			@NonNull RequestedArray array, 
			@NonNull Optional<SBGeneratorTemplate.SchedBlockType> sbType,
			Set<DGCTypeEnum> currentStrategies,
			Optional<EnumSet<SBGeneratorTemplate.SBGenerationSchema>> generationSchemas
			)
    {
    	// Resolution happens only when both strategies are present. Any other set, such as {None}
    	// or a single strategy, is returned unchanged. currentStrategies must not be null.
    	if (!currentStrategies.containsAll(DGCExpert.allDGCStrategies)) {
    		return currentStrategies;
    	}
    	final EnumSet<DGCTypeEnum> requiredStrategies = EnumSet.noneOf(DGCTypeEnum.class);

    	SBGenerationContext context = new SBGenerationContext();
		// The context uses the 12m extended SB type when none is given. It always uses the most
		// compact 12m configuration, whatever array is requested.
		try {
			context.setArray(array)
					.setScienceGoal(userDefinedScienceGoal)
					.setSB( SchedBlock.createSchedBlock())
					.setSBType(sbType.orElse(SBGeneratorTemplate.SchedBlockType.TWELVEMEXTENDEDCONFIGURATION))
					.setConfiguration(Configuration.getMostCompactConfiguration(RequestedArray.TWELVE_M))
					.setSBGenerationSchema(
							generationSchemas.orElseGet(
									() -> {
										// The supplier cannot throw a checked exception, so
										// UnknownEntityException is rethrown as the unchecked
										// WizardSBGenerationException.
										try {
											return 	SBGeneratorTemplate.determineSBGenerationSchema(
													userDefinedScienceGoal,
													array,
													Optional.empty()
											);
										} catch (UnknownEntityException e) {
											throw new WizardSBGenerationException();
										}
									}
							)
					);
		} catch (Configuration.UnableToDetermineConfigurationException e) {
			throw new WizardSBGenerationException("Unable to create SB generation context");
		}
		// Expects a single target. Its source velocity is converted to the default reference frame
		// before the TDM phase spectral spec is built.
		final TargetParameters soleTargetParameters = userDefinedScienceGoal.getSoleTargetParameters();
		final Velocity velocityInDefaultReferenceFrame = soleTargetParameters.getSourceVelocity()
				.getVelocityInDefaultReferenceFrame(soleTargetParameters.getSourceCoordinates(), Optional.of(userDefinedScienceGoal));
		final SpectralSpec tdmPhaseCalSpectralSpec = new SpectralSpecFactory(context).getTDMPhaseSpectralSpec(
    			userDefinedScienceGoal.getSpectralSetupParameters(),
    			velocityInDefaultReferenceFrame
    	);
		requiredStrategies.clear();
		// The returned set always holds exactly one strategy, either bandwidth switching or
		// band-to-band.
		requiredStrategies.add(prioritiseDGCReferenceCalibrationStrategy(userDefinedScienceGoal, tdmPhaseCalSpectralSpec));
		return requiredStrategies;
	}
    
    
    
    @Override
	public B2BSchedulingOutcome isB2BScheduled(@NonNull ScienceGoal clusteredScienceGoal, boolean mayUseOverride) {
		final Set<DGCTypeEnum> dgcStrategiesRequired = dgcObservingStrategiesRequired(clusteredScienceGoal, mayUseOverride);
    	
    	final Set<DGCTypeEnum> finalSetOfDGCStrategies ;
    	
    	// If either of the DGC strategies is possible then we have to decide which one to go for
    	if (dgcStrategiesRequired.containsAll(allDGCStrategies)) {
    		
    		final SBGeneratorTemplate.SchedBlockType sbType = clusteredScienceGoal.isStandAloneACA() ? 
					 											SBGeneratorTemplate.SchedBlockType.ACA7M :
																SBGeneratorTemplate.SchedBlockType.TWELVEMEXTENDEDCONFIGURATION;
			// When both strategies apply, they are narrowed to the one that
			// resolveWhichDGCStrategyToUse picks.
			finalSetOfDGCStrategies = resolveWhichDGCStrategyToUse(
																	clusteredScienceGoal,
																	clusteredScienceGoal.isStandAloneACA() ? RequestedArray.SEVEN_M : RequestedArray.TWELVE_M, 
																	Optional.of(sbType) ,
																	dgcStrategiesRequired,
																	Optional.empty()
																	); 
    	} else { // Just finish right away if at most one strategy applies
        	finalSetOfDGCStrategies = dgcStrategiesRequired;
    	}
    	
		// Only Scheduled or NotScheduled come back from this method.
		return finalSetOfDGCStrategies.contains(DGCTypeEnum.DGCBandToBand) ? B2BSchedulingOutcome.Scheduled : B2BSchedulingOutcome.NotScheduled;
	}
    
    /**
     * Checks whether band-to-band switched calibration is needed for this science goal: the receiver band must be
     * one of the DGC legal bands, the goal must not be stand-alone ACA, and the goal must be a non-standard mode in
     * that band with the best 12m extended configuration.
     */
    @Override
    public B2BSchedulingOutcome isB2BRequirementsMet(@NonNull ScienceGoal scienceGoal) {
    	
		// Only DGC legal receiver bands can be scheduled band-to-band
		final ReceiverBand receiverBand = scienceGoal.getReceiverBand();
		// A missing band, a band outside dgcLegalBands and a stand-alone ACA goal are never
		// scheduled band-to-band.
		if (receiverBand == null || !dgcLegalBands.contains(receiverBand) || scienceGoal.isStandAloneACA()) {
			return B2BSchedulingOutcome.NotScheduled;
		}

		RequiredConfigurations requiredConfigurations = null;
		try {   
			requiredConfigurations = SchedBlockExpert.getRecommended12mConfigurations(
	    										scienceGoal,
	    										scienceGoal.getPerformanceParameters().getRepresentativeFrequency());
		} catch (InvalidConfigurationParametersException e) {
			Log.logger(DGCExpert.class).warning("Unable to verify if science goal " + scienceGoal.getName() + " is non-standard mode " + e.getMessage());
			// A failure to find the recommended configurations counts as NotScheduled, as does a
			// failure in the non-standard check below.
			return B2BSchedulingOutcome.NotScheduled;
		} 
		assert requiredConfigurations != null;
				
		final Configuration best12mExtConfig = requiredConfigurations.getBest12mExtConfig();

		try {	
			return SingleFieldScienceGoalModel.isInBandWithLongbaselineConfigurationNonStandard(scienceGoal, receiverBand, best12mExtConfig, dgcLegalBands) ?
					B2BSchedulingOutcome.Scheduled :
					B2BSchedulingOutcome.NotScheduled;
		} catch (UnableToDetermineCalibrationTimeException
				| InvalidFrequencyException | SourceNeverVisibleException
				| InvalidObsProgramParametersException e) {
			Log.logger(DGCExpert.class).warning("Unable to verify if science goal " + scienceGoal.getName() + " is non-standard mode " + e.getMessage());
		}
		return B2BSchedulingOutcome.NotScheduled;
    }

	@Override
	protected boolean isBandwidthSwitchingRequirementsMet( @NonNull ScienceGoal scienceGoal ) {
		// Bandwidth switching applies when the non-overlapping bandwidth per polarisation is below
		// 0.9375 GHz.
		return isNonOverlappingBandwidthBWSWCompliant(scienceGoal);
	}
	

}
