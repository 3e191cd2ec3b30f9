// Stand-in for the calibrator catalogue server: searches a local CSV catalogue instead.
package alma.calibrators;

import alma.valuetypes.Frequency;
import alma.valuetypes.SkyCoordinates;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.OptionalDouble;

public class CalibratorServer {
	/**
	 * The highest flux S0 * (f / f0)^alpha at the given frequency among the calibrators within
	 * radiusDeg of position; empty when none is that near. The catalogue is the CSV file named by
	 * the system property calibratorCatalogue (default stubs/calibrators.csv), with the columns
	 * name, RA deg, Dec deg, flux Jy, at frequency GHz, spectral index; lines starting with # are
	 * comments. An unreadable catalogue is a failed server call.
	 */
	public static OptionalDouble brightestFluxNear(SkyCoordinates position, double radiusDeg, Frequency frequency)
			throws IOException {
		final Path catalogue = Path.of(System.getProperty("calibratorCatalogue", "stubs/calibrators.csv"));
		return Files.readAllLines(catalogue).stream()
				.filter(line -> !line.isBlank() && !line.startsWith("#"))
				.map(line -> line.split(","))
				.filter(c -> position.angularSeparationDeg(
						new SkyCoordinates(Double.parseDouble(c[1].trim()), Double.parseDouble(c[2].trim()))) <= radiusDeg)
				.mapToDouble(c -> Double.parseDouble(c[3].trim())
						* Math.pow(frequency.getContentInGHz() / Double.parseDouble(c[4].trim()), Double.parseDouble(c[5].trim())))
				.max();
	}
}
