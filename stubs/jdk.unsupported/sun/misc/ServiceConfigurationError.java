/*
 * Stand-in for the JDK's old sun.misc.ServiceConfigurationError, which Java 9 removed and jME's
 * DisplaySystem still declares: Groovy's reflection over DisplaySystem needs it. Compiled and
 * patched into jdk.unsupported with Service.
 */
package sun.misc;

public class ServiceConfigurationError extends Error {

    private static final long serialVersionUID = 1L;

    public ServiceConfigurationError(String message) {
        super(message);
    }
}
