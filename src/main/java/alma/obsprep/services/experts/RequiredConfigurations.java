/*
 * Immutable holder of the one configuration a recommendation returns.
 */
package alma.obsprep.services.experts;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public class RequiredConfigurations {
	private final Configuration best12mExtConfig;
}
