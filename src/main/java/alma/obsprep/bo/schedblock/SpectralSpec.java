/*
 * Correlator-level spectral specification: receiver band, name, source velocity, a shared
 * frequency setup and a baseline or ACA correlator configuration fixed at creation. Builders fill
 * its baseband configs, then calculateCorrelatorSetup turns each window centre into a sky
 * frequency.
 */
package alma.obsprep.bo.schedblock;

import alma.obsprep.bo.annotations.ObservingFrequency;
import alma.obsprep.bo.annotations.SpectralWindowI;
import alma.obsprep.services.generator.refactored.sbbuilder.SBGenerationContext;
import alma.valuetypes.Frequency;
import alma.valuetypes.Velocity;

import java.util.List;
import java.util.Optional;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SpectralSpec {
	private static final double SPEED_OF_LIGHT_KMS = 299792.458;

	private ReceiverBand receiverBand;
	private String name;
	private Velocity sourceVelocity;
	/**
	 * This one instance is handed to every BLSpectralWindow, so changing LO1 here moves all their
	 * sidebands.
	 */
	private final FrequencySetup frequencySetup = new FrequencySetup();
	private final CorrelatorConfiguration correlatorConfiguration;

	private SpectralSpec(boolean bl) {
		correlatorConfiguration = new CorrelatorConfiguration(bl);
	}

	public static SpectralSpec createSpectralSpecWithBLCorrelatorConfiguration(Optional<SBGenerationContext> context) {
		return new SpectralSpec(true);
	}

	public static SpectralSpec createSpectralSpecWithACACorrelatorConfiguration(Optional<SBGenerationContext> context) {
		return new SpectralSpec(false);
	}

	public boolean isBLSpectralSpec() {
		return correlatorConfiguration.isBL();
	}

	public List<AbstractBaseBandConfig> getBaseBandConfig() {
		return correlatorConfiguration.getBaseBandConfig();
	}

	/** Each window's sky frequency: its centre, Doppler shifted by the velocity for a rest frequency. */
	public void calculateCorrelatorSetup(Velocity velocity) {
		for (AbstractBaseBandConfig baseBandConfig : getBaseBandConfig()) {
			for (SpectralWindowI spw : baseBandConfig.getSpectralWindow()) {
				// Every window must be a BLSpectralWindow, even in an ACA spec, or this cast
				// throws ClassCastException.
				final BLSpectralWindow window = (BLSpectralWindow) spw;
				final double centre = window.getCenterFrequency().getContentInGHz();
				window.setSkyFrequency(Frequency.createFrequencyGHZ(
						window.getFrequencyType() == ObservingFrequency.FrequencyType.REST_FREQUENCY
								? centre * (1 - velocity.getValue() / SPEED_OF_LIGHT_KMS)
								: centre));
			}
		}
	}
}
