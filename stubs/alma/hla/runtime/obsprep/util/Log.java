// Stand-in for the runtime's logging utility: hands on to java.util.logging.
package alma.hla.runtime.obsprep.util;

import java.util.logging.Logger;

public class Log {
	public static Logger logger(Class<?> forClass) {
		return Logger.getLogger(forClass.getName());
	}
}
