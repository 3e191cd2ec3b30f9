/*
 * Lists the correlator polarisation choices; only DOUBLE exists here.
 */
package alma.obsprep.bo.enumerations;

public enum CorrPolarization { DOUBLE }
