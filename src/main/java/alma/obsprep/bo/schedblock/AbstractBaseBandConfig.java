/*
 * Base type for a baseband configuration that exposes its spectral windows.
 */
package alma.obsprep.bo.schedblock;

import alma.obsprep.bo.annotations.SpectralWindowI;

import java.util.List;

public abstract class AbstractBaseBandConfig {
	public abstract List<SpectralWindowI> getSpectralWindow();
}
