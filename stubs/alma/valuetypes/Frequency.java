// Stand-in for the observatory's value-type library: a frequency held in GHz.
package alma.valuetypes;

import java.io.Serializable;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode
public class Frequency implements Serializable {
	private final double contentInGHz;

	protected Frequency(double contentInGHz) {
		this.contentInGHz = contentInGHz;
	}

	public static Frequency createFrequencyGHZ(double ghz) {
		return new Frequency(ghz);
	}

	public Frequency deepCopy() {
		return new Frequency(contentInGHz);
	}

	public boolean isLessThan(Frequency other) {
		return contentInGHz < other.contentInGHz;
	}

	public double getContentInGHz() {
		return contentInGHz;
	}

	@Override
	public String toString() {
		return contentInGHz + " GHz";
	}
}
