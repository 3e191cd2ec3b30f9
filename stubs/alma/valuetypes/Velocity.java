// Stand-in for the observatory's value-type library: a radial velocity in km/s and its frame.
package alma.valuetypes;

import java.io.Serializable;
import java.util.Optional;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Velocity implements Serializable {
	public static final String REFERENCESYSTEM_LSRK = "lsrk";
	public static final String REFERENCESYSTEM_BARY = "bary";
	public static final String REFERENCESYSTEM_TOPO = "topo";

	/** The Sun's motion with respect to the LSRK: 20 km/s towards RA 18h03m50.29s, Dec +30°00'16.8". */
	private static final SkyCoordinates SOLAR_APEX = new SkyCoordinates(
			15 * (18 + 3 / 60.0 + 50.29 / 3600), 30 + 16.8 / 3600);
	private static final double SOLAR_SPEED_KMS = 20;

	/** km/s */
	private double value;
	private String referenceSystem = REFERENCESYSTEM_LSRK;

	public static Velocity createVelocity() {
		return new Velocity();
	}

	public Velocity deepCopy() {
		final Velocity copy = new Velocity();
		copy.value = value;
		copy.referenceSystem = referenceSystem;
		return copy;
	}

	/** LSRK is copied, BARY is converted to LSRK; TOPO is returned as it is, having no epoch here. */
	public Velocity getVelocityInDefaultReferenceFrame(SkyCoordinates position, Optional<?> context) {
		final Velocity converted = deepCopy();
		if (REFERENCESYSTEM_BARY.equals(referenceSystem)) {
			converted.value += SOLAR_SPEED_KMS * Math.cos(Math.toRadians(position.angularSeparationDeg(SOLAR_APEX)));
			converted.referenceSystem = REFERENCESYSTEM_LSRK;
		}
		return converted;
	}
}
