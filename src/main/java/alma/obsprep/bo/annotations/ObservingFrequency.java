/*
 * Declares whether a window frequency is a rest or a sky frequency.
 */
package alma.obsprep.bo.annotations;

public interface ObservingFrequency {
	enum FrequencyType { REST_FREQUENCY, SKY_FREQUENCY }
}
