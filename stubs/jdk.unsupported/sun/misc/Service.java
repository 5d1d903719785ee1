/*
 * Stand-in for the JDK's old sun.misc.Service, which Java 9 removed and jME's DisplaySystem still
 * calls. It is compiled apart and added to the JVM with --patch-module jdk.unsupported=...
 * Only providers(Class) is here: it returns a new instance of each class that the
 * META-INF/services files of the class path name for the service.
 */
package sun.misc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public final class Service {

    private Service() {
    }

    public static <S> Iterator<S> providers(Class<S> service) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<S> providers = new ArrayList<S>();
        try {
            Enumeration<URL> files = loader.getResources("META-INF/services/" + service.getName());
            while (files.hasMoreElements()) {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(files.nextElement().openStream(), "UTF-8"))) {
                    for (String line; (line = in.readLine()) != null;) {
                        String name = line.replaceAll("#.*", "").trim();
                        if (!name.isEmpty())
                            providers.add(service.cast(Class.forName(name, true, loader).getDeclaredConstructor().newInstance()));
                    }
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new ServiceConfigurationError(service.getName() + ": " + e);
        }
        return providers.iterator();
    }
}
