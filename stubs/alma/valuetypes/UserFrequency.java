// Stand-in for the observatory's value-type library: a frequency entered by the user, in GHz.
package alma.valuetypes;

public class UserFrequency extends Frequency {
	private UserFrequency(double ghz) {
		super(ghz);
	}

	public static UserFrequency createUserFrequencyGHZ(double ghz) {
		return new UserFrequency(ghz);
	}
}
