/*
 * Recommends a 12m configuration by comparing each 12m configuration's diffraction resolution,
 * wavelength over longest baseline in arcseconds, with the goal's desired resolution.
 */
package alma.obsprep.services.experts;

import alma.obsprep.bo.obsproject.ScienceGoal;
import alma.obsprep.services.generator.refactored.RequestedArray;
import alma.valuetypes.Frequency;

public class SchedBlockExpert {
	private static final double SPEED_OF_LIGHT_M_S = 299792458;
	private static final double ARCSEC_PER_RADIAN = 180 * 3600 / Math.PI;

	/**
	 * The most compact 12m configuration whose resolution, wavelength over longest baseline, is
	 * no coarser than the goal's desired angular resolution at the representative frequency.
	 */
	public static RequiredConfigurations getRecommended12mConfigurations(ScienceGoal scienceGoal,
			Frequency representativeFrequency) throws InvalidConfigurationParametersException {
		// Example: 300 GHz gives a wavelength of about 1 mm.
		final double wavelengthM = SPEED_OF_LIGHT_M_S / (representativeFrequency.getContentInGHz() * 1e9);
		final double desired = scienceGoal.getPerformanceParameters().getDesiredAngularResolution();
		for (Configuration configuration : Configuration.values()) {
			if (configuration.getArray() == RequestedArray.TWELVE_M
					&& ARCSEC_PER_RADIAN * wavelengthM / (configuration.getLongestBaselineKm() * 1000) <= desired) {
				return new RequiredConfigurations(configuration);
			}
		}
		throw new InvalidConfigurationParametersException(
				"no 12m configuration reaches " + desired + " arcsec at " + representativeFrequency);
	}
}
