/*
 * Baseband configuration whose window list starts empty and is filled by callers through the
 * getter.
 */
package alma.obsprep.bo.schedblock;

import alma.obsprep.bo.annotations.SpectralWindowI;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

public class BLBaseBandConfig extends AbstractBaseBandConfig {
	@Getter
	private final List<SpectralWindowI> spectralWindow = new ArrayList<>();
}
