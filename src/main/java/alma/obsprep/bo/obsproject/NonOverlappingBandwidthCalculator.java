/*
 * Measures how much frequency the science windows of one setup cover, counting overlapping
 * stretches once. Each window becomes an interval around its centre, and the intervals are sorted
 * by start and merged in a single pass.
 */
package alma.obsprep.bo.obsproject;

import alma.valuetypes.Frequency;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class NonOverlappingBandwidthCalculator {
	private final SpectralSetupParameters ssp;

	public static NonOverlappingBandwidthCalculator getCalculator(SpectralSetupParameters ssp, TargetParameters target) {
		return new NonOverlappingBandwidthCalculator(ssp);
	}

	/** The length of the union of all windows' [centre - bandwidth/2, centre + bandwidth/2]; null without windows. */
	public Frequency calculatePerPoln() {
		final List<double[]> ranges = ssp.getScienceSpectralWindows().stream().flatMap(List::stream)
				.map(w -> {
					final double centre = w.getCenterFrequency().getContentInGHz(), half = w.getBandWidth().getContentInGHz() / 2;
					return new double[] { centre - half, centre + half };
				})
				.sorted(Comparator.comparingDouble(r -> r[0]))
				.collect(Collectors.toList());
		if (ranges.isEmpty()) {
			return null;
		}
		double total = 0, start = ranges.get(0)[0], end = ranges.get(0)[1];
		for (double[] range : ranges) {
			// A start beyond the current end is a gap, so the merged run so far is closed and a
			// new one begins; touching ends merge. Example: [1,3], [2,5], [7,8] GHz give 4 + 1 = 5
			// GHz.
			if (range[0] > end) {
				total += end - start;
				start = range[0];
			}
			end = Math.max(end, range[1]);
		}
		// Adds the last open run, which the loop never closes.
		return Frequency.createFrequencyGHZ(total + end - start);
	}
}
