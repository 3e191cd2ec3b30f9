/*
 * Lets a spectral window recompute its sideband from its current state.
 */
package alma.obsprep.bo.annotations;

public interface SpectralWindowI {
	void updateSideband();
}
