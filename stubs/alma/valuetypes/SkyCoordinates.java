// Stand-in for the observatory's value-type library: a J2000 position, RA and Dec in degrees.
package alma.valuetypes;

import java.io.Serializable;

import lombok.Value;

@Value
public class SkyCoordinates implements Serializable {
	double ra;
	double dec;

	/** Great-circle distance to another position, in degrees. */
	public double angularSeparationDeg(SkyCoordinates other) {
		final double d1 = Math.toRadians(dec), d2 = Math.toRadians(other.dec);
		final double cos = Math.sin(d1) * Math.sin(d2)
				+ Math.cos(d1) * Math.cos(d2) * Math.cos(Math.toRadians(ra - other.ra));
		return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos))));
	}
}
