/*
 * Decides which differential gain calibration (DGC) strategies a science goal needs: bandwidth
 * switching, band-to-band, or neither. Subclasses supply the two abstract requirement checks, and
 * dgcObservingStrategiesRequired combines their answers into one set. getExpert picks the concrete
 * subclass from an observatory policy. The class also provides two helpers: one rewrites spectral
 * setup parameters as a continuum setup, and one tests a goal's non-overlapping bandwidth against
 * a limit.
 */
package alma.obsprep.services.generator.refactored;

import alma.observatorycharacteristics.capabilities.AlmaCapabilities;
import alma.observatorycharacteristics.policies.AlmaPolicies;
import alma.obsprep.bo.annotations.SpectralWindowI;
import alma.obsprep.bo.obsproject.NonOverlappingBandwidthCalculator;
import alma.obsprep.bo.obsproject.ScienceGoal;
import alma.obsprep.bo.obsproject.ScienceSpectralWindow;
import alma.obsprep.bo.obsproject.SpectralSetupParameters;
import alma.obsprep.bo.schedblock.AbstractBaseBandConfig;
import alma.obsprep.bo.schedblock.BLSpectralWindow;
import alma.obsprep.bo.schedblock.ReceiverBand;
import alma.obsprep.bo.schedblock.SpectralSpec;
import alma.valuetypes.Frequency;
import alma.valuetypes.UserFrequency;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Optional;
import java.util.Set;

import lombok.NonNull;

public abstract class DGCExpert implements DGCExpertInterface
{
	public static enum DGCTypeEnum { None("None"),
					 DGCBandwidthSwitching("BWSW"),
					 DGCBandToBand("B2B");
		private final String label;
		private DGCTypeEnum(String label) { 
			this.label = label;
		}

		public String getLabel() {
			return this.label;
		}
	}
	
	/**
	 * The flag, not the constant's name, decides band-to-band. dgcObservingStrategiesRequired adds
	 * DGCBandToBand for any outcome whose flag is true, so FailedToCommunicateWithCalibratorServer
	 * and B2BWeakCalibratorFound count the same as Scheduled.
	 */
	public static enum B2BSchedulingOutcome { 
		Scheduled(true),
		UseBWSW(false),
		NotScheduled(false), 
		FailedToCommunicateWithCalibratorServer(true), 
		RFFluxLessThanAntennaFlux(false), 
		SuitableInBandCalibratorFound(false), 
		NoCalibratorFoundInCatalogue(false), 
		ScienceGoalConfigurationIncompatible(false), 
		B2BWeakCalibratorFound(true), 
		UnuseableB2BCalibratorFound(false);
		
		B2BSchedulingOutcome(boolean isB2BCompliant) {
			this.isB2BCompliant = isB2BCompliant;
		}
		private boolean isB2BCompliant = false;
		
		public boolean isB2BCompliant() {
			return this.isB2BCompliant;
		}
	};
	
	
	/**
	 * None is left out, so callers can test containsAll or intersection against this set to learn
	 * whether both real strategies, or any, apply.
	 */
	public static final Set<DGCTypeEnum> allDGCStrategies  = EnumSet.of(
			DGCTypeEnum.DGCBandToBand,
			DGCTypeEnum.DGCBandwidthSwitching);   
			
    // Receiver bands that support band-to-band DGC
    final Collection<ReceiverBand> dgcLegalBands = AlmaCapabilities.getInstance().getDGCB2BReceiverBands();
	
    
	protected abstract B2BSchedulingOutcome isB2BRequirementsMet (@NonNull ScienceGoal scienceGoal);
	protected abstract boolean isBandwidthSwitchingRequirementsMet (@NonNull ScienceGoal scienceGoal);
	
	

	
	/** The concrete class we're going to use to do our heavy lifting */
	public static DGCExpertInterface getExpert() {
		// The policy is read on each call, and each call returns a new instance.
		return (AlmaPolicies.getInstance().isOnlineDGCCalibratorResolution()) ?
				new DGCOnlineCalibratorExpert() :
				 new DGCLookupTableExpert();
	}


	@Override
	public Set<DGCTypeEnum> dgcObservingStrategiesRequired(ScienceGoal scienceGoal, boolean mayUseOverride) {
		final EnumSet<DGCTypeEnum> noDGCStrategy = EnumSet.of(DGCTypeEnum.None);
		
		// These early returns skip both abstract checks, so subclasses never see a null or
		// stand-alone ACA goal through this path.
		if (scienceGoal == null || scienceGoal.isStandAloneACA()) {
			return noDGCStrategy;
		}
		
	    // The override is honoured only when the caller allows it.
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
	    
	    // None is added only when neither check passes, so the result is never empty and never
	    // mixes None with a real strategy. For example, if bandwidth switching passes and the
	    // outcome is UseBWSW (flag false), the result is {DGCBandwidthSwitching}.
	    if (requiredStrategies.isEmpty()) {
			requiredStrategies.add(DGCTypeEnum.None);
		}
	    
	    return requiredStrategies;
	}
	
	/**
	 * This method modifies the given spectral setup parameters, so you might want to pass it a copy.
     * @param tdmPhaseSpectralSpec
     * @param tdmSSP
     */
    protected void createTDMSpectralSetup(@NonNull SpectralSpec tdmPhaseSpectralSpec, @NonNull SpectralSetupParameters tdmSSP) {
    	// The value is saved before the setup is rewritten and set back as the last step, so the
    	// representative frequency on return matches the one on entry.
    	final Frequency originalRepresentativeFrequency = tdmSSP.getRepresentativeFrequency().deepCopy();

        int bb = 0, spw = 0;
        tdmSSP.setSpectralType(SpectralSetupParameters.SpectralSetupTypeChoice.SINGLECONTINUUM);
       tdmSSP.clearAbstractScienceSpectralWindow();

        // Populate the spws
        for (AbstractBaseBandConfig baseBandConfig : tdmPhaseSpectralSpec.getBaseBandConfig())
        {
            // The window index restarts for each baseband. Two basebands with two windows each
            // fill slots (0,0), (0,1), (1,0) and (1,1).
            spw = 0;
            for (SpectralWindowI spectralWindow :baseBandConfig.getSpectralWindow()) {
                // Every window in the spec must be a BLSpectralWindow, or this cast throws.
                final Frequency spwFreq = ((BLSpectralWindow)spectralWindow).getSkyFrequency();
                ScienceSpectralWindow sspw = ScienceSpectralWindow.createSingleContinuum();
                sspw.setCenterFrequency(spwFreq);
                // Each window becomes a continuum window of fixed 2 GHz width, centred on its sky
                // frequency.
                sspw.setBandWidth(UserFrequency.createUserFrequencyGHZ(2));
                tdmSSP.addScienceSpectralWindow(bb, spw++, sspw);
            }
            bb++;
        }

        // Now we set the LO1 Freq
        tdmSSP.setOverrideLO1(Optional.of(tdmPhaseSpectralSpec.getFrequencySetup().getLO1Frequency().deepCopy()));
        tdmSSP.setRepresentativeFrequency(originalRepresentativeFrequency);
    }
    

	/** 
	 * The non-overlapping bandwidth per polarisation must be lower than 0.9375 GHz.
     */
    protected boolean isNonOverlappingBandwidthBWSWCompliant(final ScienceGoal scienceGoal) {
    	final NonOverlappingBandwidthCalculator nobc = NonOverlappingBandwidthCalculator.getCalculator(
				scienceGoal.getSpectralSetupParameters(),
				scienceGoal.getKeyTargetParameters()
				);

		final Frequency nonOverlappingBWPerPolar = nobc.calculatePerPoln();
		// When the calculator yields no value, the goal is treated as not compliant.
		if (nonOverlappingBWPerPolar == null) {
			return false;				
		}

		final Frequency maxBandwidth = Frequency.createFrequencyGHZ(0.9375); 
   		// The comparison is strict, so a value of exactly 0.9375 GHz fails.
   		return nonOverlappingBWPerPolar.isLessThan(maxBandwidth);
    }
    

}
