// Stand-in for the observatory's value-type library: a time held in seconds.
package alma.valuetypes;

import java.io.Serializable;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode
public class Time implements Serializable {
	private final double seconds;

	private Time(double seconds) {
		this.seconds = seconds;
	}

	public static Time createTimeSec(double seconds) {
		return new Time(seconds);
	}

	@Override
	public String toString() {
		return seconds + " s";
	}
}
