/*
 * Names the two arrays a request can target.
 */
package alma.obsprep.services.generator.refactored;

public enum RequestedArray { TWELVE_M, SEVEN_M }
