/*
 * Holds a goal's spectral setup: windows grouped by baseband, the representative frequency that
 * picks the receiver band, and LO1 derived from them. updateLO1 takes LO1 from the optional
 * override or the window centres, checks every window against the band's IF range, and only then
 * stores it, so getLO1Frequency is meaningful only after a successful call. Window lists change
 * only through the add and clear methods.
 */
package alma.obsprep.bo.obsproject;

import alma.obsprep.bo.annotations.ObservingFrequency;
import alma.obsprep.bo.enumerations.CorrPolarization;
import alma.obsprep.bo.schedblock.ReceiverBand;
import alma.obsprep.services.generator.BaseBandNotDeployableException;
import alma.valuetypes.Frequency;
import alma.valuetypes.UserFrequency;
import alma.valuetypes.Velocity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.DoubleSummaryStatistics;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SpectralSetupParameters implements Serializable {
	public static final CorrPolarization POLARISATION_DOUBLE = CorrPolarization.DOUBLE;

	public enum SpectralSetupTypeChoice { SPECTRALLINE, SINGLECONTINUUM }

	private SpectralSetupTypeChoice spectralType = SpectralSetupTypeChoice.SPECTRALLINE;
	private CorrPolarization polarisation;
	private Velocity velocity;
	private Frequency representativeFrequency;
	private Frequency singleContinuumFrequency;
	private boolean derivedForDGCCalibrator;
	private ScienceGoal scienceGoal;
	/** The windows of each baseband, by baseband index. */
	@Setter(AccessLevel.NONE)
	private ArrayList<List<ScienceSpectralWindow>> scienceSpectralWindows = new ArrayList<>();
	/**
	 * Set only through the Optional setter and read only by updateLO1; null means no override.
	 */
	@Getter(AccessLevel.NONE)
	@Setter(AccessLevel.NONE)
	private Frequency overrideLO1;
	/**
	 * Written only by updateLO1.
	 */
	@Setter(AccessLevel.NONE)
	private Frequency LO1Frequency;

	public static SpectralSetupParameters createSpectralSetupParameters() {
		return new SpectralSetupParameters();
	}

	public void addScienceSpectralWindow(int baseBand, int spw, ScienceSpectralWindow window) {
		// Pads with empty lists so any baseband index can be used; adding at baseband 2 of an
		// empty setup creates lists 0, 1 and 2.
		while (scienceSpectralWindows.size() <= baseBand) {
			scienceSpectralWindows.add(new ArrayList<>());
		}
		// List.add at an index shifts later windows up and throws IndexOutOfBoundsException when
		// spw exceeds the list's size.
		scienceSpectralWindows.get(baseBand).add(spw, window);
	}

	public void clearAbstractScienceSpectralWindow() {
		scienceSpectralWindows.clear();
	}

	/** The band holding the representative frequency. */
	public ReceiverBand getReceiverBand() {
		// Null when the representative frequency lies in no band's RF range; throws
		// NullPointerException when it is unset.
		return ReceiverBand.getReceiverBand(representativeFrequency);
	}

	public void setOverrideLO1(Optional<Frequency> overrideLO1) {
		// An empty Optional clears the override, so updateLO1 falls back to the window centres.
		this.overrideLO1 = overrideLO1.orElse(null);
	}

	/**
	 * LO1 is the override, else the midpoint of the lowest and highest window centre. Every window
	 * centre must lie within the band's IF range of LO1.
	 */
	public void updateLO1() throws BaseBandNotDeployableException {
		final List<ScienceSpectralWindow> windows = scienceSpectralWindows.stream().flatMap(List::stream)
				.collect(Collectors.toList());
		final Frequency lo1 = overrideLO1 != null ? overrideLO1 : middleOf(windows);
		// A null band makes the first window's check below throw NullPointerException.
		final ReceiverBand band = getReceiverBand();
		for (ScienceSpectralWindow window : windows) {
			// Distance on either side of LO1 counts, so windows may sit in either sideband.
			// Example: band 3 (IF 4 to 8 GHz) with LO1 100 GHz passes a window at 94 GHz (6 GHz
			// off) and rejects one at 97 GHz (3 GHz off).
			final double offset = Math.abs(window.getCenterFrequency().getContentInGHz() - lo1.getContentInGHz());
			// Both IF limits are inclusive.
			if (offset < band.getIfLowGHz() || offset > band.getIfHighGHz()) {
				throw new BaseBandNotDeployableException("window at " + window.getCenterFrequency() + " lies " + offset
						+ " GHz from LO1 " + lo1 + ", outside the IF range of " + band);
			}
		}
		// Stored only after every window passes, so a failure leaves the previous LO1 in place.
		LO1Frequency = lo1;
	}

	/** The midpoint of the lowest and highest window centre. */
	public static Frequency middleOf(List<ScienceSpectralWindow> windows) {
		// An empty list yields NaN, since the statistics start with a minimum of positive infinity
		// and a maximum of negative infinity.
		final DoubleSummaryStatistics centres = windows.stream()
				.mapToDouble(w -> w.getCenterFrequency().getContentInGHz()).summaryStatistics();
		// Midpoint of the extremes, not the mean: centres 100, 101 and 110 GHz give 105 GHz.
		return Frequency.createFrequencyGHZ((centres.getMin() + centres.getMax()) / 2);
	}

	/** The windows become the one 2 GHz single continuum window at the frequency. */
	public void updateSingleContinuumWindows(Frequency frequency, Velocity velocity,
			ObservingFrequency.FrequencyType frequencyType, CorrPolarization polarisation) {
		final ScienceSpectralWindow window = ScienceSpectralWindow.createSingleContinuum();
		window.setCenterFrequency(frequency);
		// The frequency type argument replaces the sky default that createSingleContinuum set.
		window.setFrequencyType(frequencyType);
		window.setBandWidth(UserFrequency.createUserFrequencyGHZ(2));
		// Clearing first drops every baseband, leaving this window alone in baseband 0.
		clearAbstractScienceSpectralWindow();
		addScienceSpectralWindow(0, 0, window);
		// Velocity and polarisation are replaced too; the representative frequency and spectral
		// type are left as they are.
		this.velocity = velocity;
		this.polarisation = polarisation;
	}
}
