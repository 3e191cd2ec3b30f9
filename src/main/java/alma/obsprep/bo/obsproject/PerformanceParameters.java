/*
 * Holds a goal's representative frequency and its desired angular resolution in arcseconds, which
 * defaults to 0.
 */
package alma.obsprep.bo.obsproject;

import alma.valuetypes.Frequency;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PerformanceParameters implements Serializable {
	private Frequency representativeFrequency;
	/** arcsec */
	private double desiredAngularResolution;
}
