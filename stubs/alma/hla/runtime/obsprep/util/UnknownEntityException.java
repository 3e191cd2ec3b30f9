// Stand-in for the runtime's checked exception for an entity it does not know.
package alma.hla.runtime.obsprep.util;

public class UnknownEntityException extends Exception {
}
