// Stand-in for the observatory policies service: the policy is read from a system property.
package alma.observatorycharacteristics.policies;

public class AlmaPolicies {
	private static final AlmaPolicies INSTANCE = new AlmaPolicies();

	public static AlmaPolicies getInstance() {
		return INSTANCE;
	}

	/** True when the system property onlineDGCCalibratorResolution is "true". */
	public boolean isOnlineDGCCalibratorResolution() {
		return Boolean.getBoolean("onlineDGCCalibratorResolution");
	}
}
