/*
 * Builds a band-to-band (B2B) calibrator spectral spec for a science spectral spec, using a static
 * table of reference frequency setups keyed by science receiver band and LO1 range.
 * createDGCReferenceB2BSpectralSpec is the entry point: it calls buildB2BContinuumSSP, which
 * refreshes the science LO1, finds the matching table entry through lookUpDGCB2BRefData, and turns
 * it into single-continuum setup parameters. The entry point then wraps those parameters in a new
 * spectral spec whose correlator kind matches the science spec, and computes its correlator setup.
 * It hands both specs to the subclass's mergeSpectralSpecs, then refreshes every window's
 * sideband. The table is filled once in the static initializer and only read afterwards; the
 * optional generation context is the only per-instance state.
 */
package alma.obsprep.services.generator.refactored.spectralspec;

import alma.obsprep.bo.annotations.ObservingFrequency;
import alma.obsprep.bo.annotations.SpectralWindowI;
import alma.obsprep.bo.enumerations.CorrPolarization;
import alma.obsprep.bo.obsproject.ScienceGoal;
import alma.obsprep.bo.obsproject.SpectralSetupFactory;
import alma.obsprep.bo.obsproject.SpectralSetupParameters;
import alma.obsprep.bo.schedblock.AbstractBaseBandConfig;
import alma.obsprep.bo.schedblock.ReceiverBand;
import alma.obsprep.bo.schedblock.SpectralSpec;
import alma.obsprep.services.generator.BaseBandNotDeployableException;
import alma.obsprep.services.generator.WizardSBGenerationException;
import alma.obsprep.services.generator.refactored.sbbuilder.SBGenerationContext;
import alma.obsprep.util.FrequencyRange;
import alma.valuetypes.Frequency;
import alma.valuetypes.Time;
import alma.valuetypes.Velocity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.ToString;

@RequiredArgsConstructor
@ToString
public abstract class DGCB2BReferenceSpectralSpecBuilderBase {
	@NonNull
	private final Optional<SBGenerationContext> sbGenerationContext;

	/**
	 * Holds 11 reference setups, matching the initial capacity. Lookup takes the first match in
	 * insertion order, so the order of the add calls below matters wherever ranges overlap or
	 * share an endpoint. For example, a band 7 LO1 of 324.5 GHz lies in both the 282.9–324.9 and
	 * 324.0–365.0 ranges, so it resolves to the first entry: HARMONIC with 5 internal cycles. Band
	 * 7 entries set no phase or DGC calibration times, so those fields keep whatever the builder
	 * defaults to.
	 */
	private final static List<DGCB2BFrequencySetup> dgcB2BReferenceLookupTable = new ArrayList<>(11);
	static {
		// Band 7-3
		dgcB2BReferenceLookupTable.add(DGCB2BFrequencySetup.builder()
				.lo1Range(new FrequencyRange(Frequency.createFrequencyGHZ(282.9), Frequency.createFrequencyGHZ(324.9)))
				.scienceReceiverBand(ReceiverBand.getReceiverBand(7))
				.referenceReceiverBand(ReceiverBand.getReceiverBand(3))
				.frequencySwitchingMode(DGCB2BFrequencySetup.HarmonicEnum.HARMONIC)
				.spwCentres(List.of(Frequency.createFrequencyGHZ(90.5), Frequency.createFrequencyGHZ(92.5),
						Frequency.createFrequencyGHZ(102.5), Frequency.createFrequencyGHZ(104.5)))
				.singleContinuumFrequency(Frequency.createFrequencyGHZ(97.5)).internalCycleCount(5).build());

		// Band 7-3
		dgcB2BReferenceLookupTable.add(DGCB2BFrequencySetup.builder()
				.lo1Range(new FrequencyRange(Frequency.createFrequencyGHZ(324.0), Frequency.createFrequencyGHZ(365.0)))
				.scienceReceiverBand(ReceiverBand.getReceiverBand(7))
				.referenceReceiverBand(ReceiverBand.getReceiverBand(3))
				.frequencySwitchingMode(DGCB2BFrequencySetup.HarmonicEnum.NONHARMONIC)
				.spwCentres(List.of(Frequency.createFrequencyGHZ(90.5), Frequency.createFrequencyGHZ(92.5),
						Frequency.createFrequencyGHZ(102.5), Frequency.createFrequencyGHZ(104.5)))
				.singleContinuumFrequency(Frequency.createFrequencyGHZ(97.5)).internalCycleCount(3).build());

		// Band 8-4
		dgcB2BReferenceLookupTable
				.add(DGCB2BFrequencySetup.builder()
						.lo1Range(new FrequencyRange(Frequency.createFrequencyGHZ(393.0),
								Frequency.createFrequencyGHZ(439.0)))
						.scienceReceiverBand(ReceiverBand.getReceiverBand(8))
						.referenceReceiverBand(ReceiverBand.getReceiverBand(4))
						.frequencySwitchingMode(DGCB2BFrequencySetup.HarmonicEnum.NONHARMONIC)
						.spwCentres(List.of(Frequency.createFrequencyGHZ(148), Frequency.createFrequencyGHZ(150),
								Frequency.createFrequencyGHZ(160), Frequency.createFrequencyGHZ(162)))
						.singleContinuumFrequency(Frequency.createFrequencyGHZ(155)).internalCycleCount(3)
						.phaseCycleTime(Time.createTimeSec(16)).phaseIntTime(Time.createTimeSec(12))
						.dgcScienceCalIntegrationTime(Time.createTimeSec(16))
						.dgcRefCalIntegrationTime(Time.createTimeSec(8)).build());

		// Band 8-4
		dgcB2BReferenceLookupTable
				.add(DGCB2BFrequencySetup.builder()
						.lo1Range(new FrequencyRange(Frequency.createFrequencyGHZ(439.0),
								Frequency.createFrequencyGHZ(465.0)))
						.scienceReceiverBand(ReceiverBand.getReceiverBand(8))
						.referenceReceiverBand(ReceiverBand.getReceiverBand(4))
						.frequencySwitchingMode(DGCB2BFrequencySetup.HarmonicEnum.HARMONIC)
						.spwCentres(List.of(Frequency.createFrequencyGHZ(148), Frequency.createFrequencyGHZ(150),
								Frequency.createFrequencyGHZ(160), Frequency.createFrequencyGHZ(162)))
						.singleContinuumFrequency(Frequency.createFrequencyGHZ(155)).internalCycleCount(5)
						.phaseCycleTime(Time.createTimeSec(49)).phaseIntTime(Time.createTimeSec(12))
						.dgcScienceCalIntegrationTime(Time.createTimeSec(16))
						.dgcRefCalIntegrationTime(Time.createTimeSec(12)).build());

		// Band 8-6
		dgcB2BReferenceLookupTable
				.add(DGCB2BFrequencySetup.builder()
						.lo1Range(new FrequencyRange(Frequency.createFrequencyGHZ(465.0),
								Frequency.createFrequencyGHZ(492.0)))
						.scienceReceiverBand(ReceiverBand.getReceiverBand(8))
						.referenceReceiverBand(ReceiverBand.getReceiverBand(6))
						.frequencySwitchingMode(DGCB2BFrequencySetup.HarmonicEnum.HARMONIC)
						.spwCentres(List.of(Frequency.createFrequencyGHZ(224), Frequency.createFrequencyGHZ(226),
								Frequency.createFrequencyGHZ(240), Frequency.createFrequencyGHZ(242)))
						.singleContinuumFrequency(Frequency.createFrequencyGHZ(233)).internalCycleCount(5)
						.phaseCycleTime(Time.createTimeSec(49)).phaseIntTime(Time.createTimeSec(12))
						.dgcScienceCalIntegrationTime(Time.createTimeSec(16))
						.dgcRefCalIntegrationTime(Time.createTimeSec(12)).build());

		// Band 9-4
		dgcB2BReferenceLookupTable
				.add(DGCB2BFrequencySetup.builder()
						.lo1Range(new FrequencyRange(Frequency.createFrequencyGHZ(610.2),
								Frequency.createFrequencyGHZ(697.5)))
						.scienceReceiverBand(ReceiverBand.getReceiverBand(9))
						.referenceReceiverBand(ReceiverBand.getReceiverBand(4))
						.frequencySwitchingMode(DGCB2BFrequencySetup.HarmonicEnum.HARMONIC)
						.spwCentres(List.of(Frequency.createFrequencyGHZ(148), Frequency.createFrequencyGHZ(150),
								Frequency.createFrequencyGHZ(160), Frequency.createFrequencyGHZ(162)))
						.singleContinuumFrequency(Frequency.createFrequencyGHZ(155)).internalCycleCount(5)
						.phaseCycleTime(Time.createTimeSec(41)).phaseIntTime(Time.createTimeSec(12))
						.dgcScienceCalIntegrationTime(Time.createTimeSec(16))
						.dgcRefCalIntegrationTime(Time.createTimeSec(8)).build());

		// Band 9-6
		dgcB2BReferenceLookupTable
				.add(DGCB2BFrequencySetup.builder()
						.lo1Range(new FrequencyRange(Frequency.createFrequencyGHZ(697.5),
								Frequency.createFrequencyGHZ(711.9)))
						.scienceReceiverBand(ReceiverBand.getReceiverBand(9))
						.referenceReceiverBand(ReceiverBand.getReceiverBand(6))
						.frequencySwitchingMode(DGCB2BFrequencySetup.HarmonicEnum.HARMONIC)
						.spwCentres(List.of(Frequency.createFrequencyGHZ(224), Frequency.createFrequencyGHZ(226),
								Frequency.createFrequencyGHZ(240), Frequency.createFrequencyGHZ(242)))
						.singleContinuumFrequency(Frequency.createFrequencyGHZ(233)).internalCycleCount(5)
						.phaseCycleTime(Time.createTimeSec(41)).phaseIntTime(Time.createTimeSec(12))
						.dgcScienceCalIntegrationTime(Time.createTimeSec(16))
						.dgcRefCalIntegrationTime(Time.createTimeSec(8)).build());

		// Band 10-5
		dgcB2BReferenceLookupTable
				.add(DGCB2BFrequencySetup.builder()
						.lo1Range(new FrequencyRange(Frequency.createFrequencyGHZ(794.7),
								Frequency.createFrequencyGHZ(820.0)))
						.scienceReceiverBand(ReceiverBand.getReceiverBand(10))
						.referenceReceiverBand(ReceiverBand.getReceiverBand(5))
						.frequencySwitchingMode(DGCB2BFrequencySetup.HarmonicEnum.HARMONIC)
						.spwCentres(List.of(Frequency.createFrequencyGHZ(196), Frequency.createFrequencyGHZ(198),
								Frequency.createFrequencyGHZ(208), Frequency.createFrequencyGHZ(210)))
						.singleContinuumFrequency(Frequency.createFrequencyGHZ(203)).internalCycleCount(5)
						.phaseCycleTime(Time.createTimeSec(30)).phaseIntTime(Time.createTimeSec(12))
						.dgcScienceCalIntegrationTime(Time.createTimeSec(16))
						.dgcRefCalIntegrationTime(Time.createTimeSec(8)).build());

		// Band 10-5
		dgcB2BReferenceLookupTable
				.add(DGCB2BFrequencySetup.builder()
						.lo1Range(new FrequencyRange(Frequency.createFrequencyGHZ(820.0),
								Frequency.createFrequencyGHZ(830.0)))
						.scienceReceiverBand(ReceiverBand.getReceiverBand(10))
						.referenceReceiverBand(ReceiverBand.getReceiverBand(5))
						.frequencySwitchingMode(DGCB2BFrequencySetup.HarmonicEnum.HARMONIC)
						.spwCentres(List.of(Frequency.createFrequencyGHZ(196), Frequency.createFrequencyGHZ(198),
								Frequency.createFrequencyGHZ(208), Frequency.createFrequencyGHZ(210)))
						.singleContinuumFrequency(Frequency.createFrequencyGHZ(203)).internalCycleCount(5)
						.phaseCycleTime(Time.createTimeSec(30)).phaseIntTime(Time.createTimeSec(12))
						.dgcScienceCalIntegrationTime(Time.createTimeSec(16))
						.dgcRefCalIntegrationTime(Time.createTimeSec(8)).build());

		// Band 10-5
		dgcB2BReferenceLookupTable
				.add(DGCB2BFrequencySetup.builder()
						.lo1Range(new FrequencyRange(Frequency.createFrequencyGHZ(830.0),
								Frequency.createFrequencyGHZ(848.7)))
						.scienceReceiverBand(ReceiverBand.getReceiverBand(10))
						.referenceReceiverBand(ReceiverBand.getReceiverBand(5))
						.frequencySwitchingMode(DGCB2BFrequencySetup.HarmonicEnum.HARMONIC)
						.spwCentres(List.of(Frequency.createFrequencyGHZ(196), Frequency.createFrequencyGHZ(198),
								Frequency.createFrequencyGHZ(208), Frequency.createFrequencyGHZ(210)))
						.singleContinuumFrequency(Frequency.createFrequencyGHZ(203)).internalCycleCount(5)
						.phaseCycleTime(Time.createTimeSec(30)).phaseIntTime(Time.createTimeSec(12))
						.dgcScienceCalIntegrationTime(Time.createTimeSec(16))
						.dgcRefCalIntegrationTime(Time.createTimeSec(8)).build());

		// Band 10-7
		dgcB2BReferenceLookupTable
				.add(DGCB2BFrequencySetup.builder()
						.lo1Range(new FrequencyRange(Frequency.createFrequencyGHZ(848.7),
								Frequency.createFrequencyGHZ(942.3)))
						.scienceReceiverBand(ReceiverBand.getReceiverBand(10))
						.referenceReceiverBand(ReceiverBand.getReceiverBand(7))
						.frequencySwitchingMode(DGCB2BFrequencySetup.HarmonicEnum.HARMONIC)
						.spwCentres(List.of(Frequency.createFrequencyGHZ(336.5), Frequency.createFrequencyGHZ(338.5),
								Frequency.createFrequencyGHZ(348.5), Frequency.createFrequencyGHZ(350.5)))
						.singleContinuumFrequency(Frequency.createFrequencyGHZ(343.5)).internalCycleCount(5)
						.phaseCycleTime(Time.createTimeSec(30)).phaseIntTime(Time.createTimeSec(12))
						.dgcScienceCalIntegrationTime(Time.createTimeSec(16))
						.dgcRefCalIntegrationTime(Time.createTimeSec(8)).build());
	}

	/**
	 * Called by createDGCReferenceB2BSpectralSpec after the calibrator's correlator setup and
	 * sideband have been computed, and before every spectral window's sideband is refreshed. Each
	 * subclass decides how the calibrator spec is combined with the science spec.
	 */
	protected abstract void mergeSpectralSpecs(@NonNull SpectralSpec calibratorSpectralSpec,
			@NonNull SpectralSpec scienceSpectralSpec);

	/**
	 * Creates the single continuum spectral setup parameters of the band-to-band
	 * calibrator, using the reference setup that matches the science receiver band
	 * and LO1.
	 * 
	 * @param ssp the science spectral setup parameters
	 * @return the calibrator spectral setup parameters
	 */
	private SpectralSetupParameters buildB2BContinuumSSP(@NonNull SpectralSetupParameters ssp) {

		// Starts from fresh parameters instead of a copy of ssp, so only the values set below come
		// from the reference setup.
		SpectralSetupParameters continuumSSP = SpectralSetupParameters.createSpectralSetupParameters();

		// updateLO1 must run before the lookup, because the lookup reads ssp.getLO1Frequency().
		// Note that it modifies the caller's science parameters in place.
		try {
			ssp.updateLO1();
		} catch (BaseBandNotDeployableException bbe) {
			// The checked baseband exception is rethrown as a WizardSBGenerationException, with
			// the original message appended to the text.
			throw new WizardSBGenerationException("Unable to update LO1 " + bbe.getMessage());
		}

		// Throws WizardSBGenerationException when the science band and LO1 match no table entry,
		// so nothing below runs in that case.
		DGCB2BFrequencySetup dgcB2BFrequencySetup = lookUpDGCB2BRefData(ssp.getReceiverBand(), ssp.getLO1Frequency());

		// The calibrator is always a single-continuum setup with double polarisation, whatever the
		// science setup uses.
		continuumSSP.setSpectralType(SpectralSetupParameters.SpectralSetupTypeChoice.SINGLECONTINUUM);
		continuumSSP.setPolarisation(SpectralSetupParameters.POLARISATION_DOUBLE);
		List<Frequency> spectralSetupCentres = dgcB2BFrequencySetup.getSpwCentres();
		// the last spw centre is used as representative frequency
		Frequency representativeFrequency = spectralSetupCentres.get(spectralSetupCentres.size() - 1).deepCopy();
		// For the first band 8-4 entry (393.0–439.0 GHz), the centres are 148, 150, 160 and 162
		// GHz, so the representative frequency becomes 162 GHz and the continuum frequency 155
		// GHz.
		continuumSSP.setRepresentativeFrequency(representativeFrequency);
		// Deep copies keep the static table's Frequency objects out of the per-call parameters, so
		// later edits to this setup cannot alter the table shared by every call.
		continuumSSP.setSingleContinuumFrequency(dgcB2BFrequencySetup.getSingleContinuumFrequency().deepCopy());

		// Places the continuum windows around the table's continuum frequency, taken as a sky
		// frequency with a freshly created velocity and double correlator polarisation.
		continuumSSP.updateSingleContinuumWindows(dgcB2BFrequencySetup.getSingleContinuumFrequency().deepCopy(),
				Velocity.createVelocity(), ObservingFrequency.FrequencyType.SKY_FREQUENCY, CorrPolarization.DOUBLE);
		// Passes the table's spectral-window centre list itself, not a copy, to define the B2B
		// windows on the continuum parameters.
		SpectralSetupFactory.createB2BWindows(Optional.of(continuumSSP), spectralSetupCentres);

		return continuumSSP;
	}

	/**
	 * Static and public, so it works without an instance. An entry matches only when its science
	 * receiver band equals receiverBand and its LO1 range contains LO1; the reference band plays
	 * no part in the match.
	 */
	public static DGCB2BFrequencySetup lookUpDGCB2BRefData(@NonNull ReceiverBand receiverBand,
			@NonNull Frequency LO1) {
		// first reference setup of the science band whose LO1 range contains LO1
		Optional<DGCB2BFrequencySetup> dgcB2BReferenceSpectralSetupOptional = dgcB2BReferenceLookupTable.stream()
				.filter(ft -> ft.getScienceReceiverBand().equals(receiverBand) && ft.getLo1Range().contains(LO1))
				.findFirst();

		// A science band with no entries, or an LO1 in a gap between ranges, ends up here. For
		// example, a band 9 LO1 of 750 GHz falls between 711.9 and 794.7 GHz.
		if (dgcB2BReferenceSpectralSetupOptional.isEmpty()) {
			// Thrown without a message, so callers cannot tell from the exception which band or
			// LO1 failed.
			throw new WizardSBGenerationException();
		}
		return dgcB2BReferenceSpectralSetupOptional.get();
	}

	/**
	 * Builds the band-to-band reference spectral spec for a science spectral spec.
	 * The calibrator spectral setup is derived for DGC calibration and the
	 * resulting spectral spec is merged with the science spectral spec.
	 * 
	 * @param scienceSpectralSpec
	 * @param ssp
	 * @param spectralSpecWorker
	 * @return the additional spectral specification
	 */
	public SpectralSpec createDGCReferenceB2BSpectralSpec(@NonNull SpectralSpec scienceSpectralSpec,
			@NonNull SpectralSetupParameters ssp, @NonNull SpectralSpecWorker spectralSpecWorker) {

		// A deep copy lets the calibrator goal take its own spectral setup parameters (set a few
		// lines below) without replacing those on the science goal. The copy is taken before
		// buildB2BContinuumSSP updates LO1 on ssp.
		ScienceGoal scienceGoalCalibrator = ssp.getScienceGoal().deepCopy();

		SpectralSetupParameters b2BContinuumSSP = this.buildB2BContinuumSSP(ssp);

		// Marks the generated parameters as belonging to a DGC calibrator rather than to a science
		// target.
		b2BContinuumSSP.setDerivedForDGCCalibrator(true);
		scienceGoalCalibrator.setSpectralSetupParameters(b2BContinuumSSP);
		SpectralSpec dgcB2BReferenceSpectralSpec;

		// Same correlation mode as science spectral spec
		if (scienceSpectralSpec.isBLSpectralSpec()) {
			// The stored generation context, which may be empty, is passed through unchanged to
			// the factory method.
			dgcB2BReferenceSpectralSpec = SpectralSpec.createSpectralSpecWithBLCorrelatorConfiguration(sbGenerationContext);
		} else {
			dgcB2BReferenceSpectralSpec = SpectralSpec.createSpectralSpecWithACACorrelatorConfiguration(sbGenerationContext);
		}
		
		// Setup the essential values like receiverband, resolution etc
		spectralSpecWorker.setupScienceSpectralSpec(dgcB2BReferenceSpectralSpec, b2BContinuumSSP, true);

		Velocity sourceVelocity = Velocity.createVelocity();
		// The calibrator's source velocity is a fresh velocity set to the topocentric reference
		// system, whatever the science source velocity is.
		sourceVelocity.setReferenceSystem(Velocity.REFERENCESYSTEM_TOPO);

		dgcB2BReferenceSpectralSpec.setSourceVelocity(sourceVelocity);
		dgcB2BReferenceSpectralSpec
				.setName("B" + dgcB2BReferenceSpectralSpec.getReceiverBand().getNumber() + " B2B Cal Setup");
		// The correlator setup receives a copy of the velocity, so it does not share the object
		// just stored on the spec.
		dgcB2BReferenceSpectralSpec.calculateCorrelatorSetup(sourceVelocity.deepCopy());
		// The correlator sideband is refreshed only after the correlator setup has been
		// calculated, so it reflects that setup.
		dgcB2BReferenceSpectralSpec.getCorrelatorConfiguration().updateSideband();

		// Merging comes after the calibrator is fully set up, so the subclass sees its final
		// correlator configuration.
		mergeSpectralSpecs(dgcB2BReferenceSpectralSpec, scienceSpectralSpec);

		// Sidebands are refreshed for every window in every baseband after the merge, so windows
		// the merge adds or changes are covered too.
		for (AbstractBaseBandConfig baseBandConfig : dgcB2BReferenceSpectralSpec.getBaseBandConfig()) {
			for (SpectralWindowI spw : baseBandConfig.getSpectralWindow()) {
				spw.updateSideband();
			}
		}
		// The returned spec is the calibrator spec, not the science spec; any changes the merge
		// makes to the science spec depend on the subclass.
		return dgcB2BReferenceSpectralSpec;
	}

}
