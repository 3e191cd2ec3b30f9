/*
 * Holds a target's sky coordinates, unset at first, and its source velocity, which starts from
 * Velocity.createVelocity().
 */
package alma.obsprep.bo.obsproject;

import alma.valuetypes.SkyCoordinates;
import alma.valuetypes.Velocity;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TargetParameters implements Serializable {
	private SkyCoordinates sourceCoordinates;
	private Velocity sourceVelocity = Velocity.createVelocity();
}
