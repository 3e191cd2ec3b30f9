// Stand-in for the observatory capabilities service: only the band-to-band receiver bands.
package alma.observatorycharacteristics.capabilities;

import alma.obsprep.bo.schedblock.ReceiverBand;

import java.util.Collection;
import java.util.EnumSet;

public class AlmaCapabilities {
	private static final AlmaCapabilities INSTANCE = new AlmaCapabilities();

	public static AlmaCapabilities getInstance() {
		return INSTANCE;
	}

	public Collection<ReceiverBand> getDGCB2BReceiverBands() {
		return EnumSet.range(ReceiverBand.getReceiverBand(7), ReceiverBand.getReceiverBand(10));
	}
}
