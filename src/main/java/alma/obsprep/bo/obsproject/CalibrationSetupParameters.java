/*
 * Serializable holder of the Boolean isDGCOverride flag, which starts false.
 */
package alma.obsprep.bo.obsproject;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CalibrationSetupParameters implements Serializable {
	private Boolean isDGCOverride = false;
}
