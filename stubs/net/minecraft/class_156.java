// Stand-in for the host: Minecraft 1.20.1's Util (class_156). Opening a URI only records it.
package net.minecraft;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class class_156 {
    /** The stand-in's own: every URI the mod asked to open, in order. */
    public static final List<URI> OPENED_URIS = new ArrayList<>();

    private static final OperatingSystem OS = new OperatingSystem();

    public static OperatingSystem method_668() { return OS; }

    public static class OperatingSystem {
        public void method_673(URI uri) { OPENED_URIS.add(uri); }
    }
}
