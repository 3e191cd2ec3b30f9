/*
 * Gathers a science goal's calibration, spectral, performance and target parameters, and links its
 * spectral setup back to the goal. Calibration, performance and target parameters start as fresh
 * objects; the spectral setup stays null until set. Deep copies go through Java serialization, so
 * every object the goal reaches must be Serializable.
 */
package alma.obsprep.bo.obsproject;

import alma.obsprep.bo.schedblock.ReceiverBand;

import java.io.Serializable;

import org.apache.commons.lang3.SerializationUtils;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ScienceGoal implements Serializable {
	private String name;
	private boolean standAloneACA;
	private CalibrationSetupParameters calibrationSetupParameters = new CalibrationSetupParameters();
	private SpectralSetupParameters spectralSetupParameters;
	private PerformanceParameters performanceParameters = new PerformanceParameters();
	@Getter(AccessLevel.NONE)
	private TargetParameters targetParameters = new TargetParameters();

	/** Also points the setup back at this goal. */
	public void setSpectralSetupParameters(SpectralSetupParameters spectralSetupParameters) {
		this.spectralSetupParameters = spectralSetupParameters;
		// The setup must not be null; the back-link is how the setup reaches its goal.
		spectralSetupParameters.setScienceGoal(this);
	}

	/**
	 * Both target accessors return the same single target parameters object.
	 */
	public TargetParameters getKeyTargetParameters() {
		return targetParameters;
	}

	public TargetParameters getSoleTargetParameters() {
		return targetParameters;
	}

	public ReceiverBand getReceiverBand() {
		// Throws NullPointerException until a spectral setup has been set.
		return spectralSetupParameters.getReceiverBand();
	}

	public ScienceGoal deepCopy() {
		// Serialization keeps the object graph, so the copied setup's back-link points at the
		// copied goal.
		return SerializationUtils.clone(this);
	}
}
