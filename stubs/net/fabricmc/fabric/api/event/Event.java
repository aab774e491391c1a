// Stand-in for the host: Fabric API's Event, a list of listeners that the host calls in order.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) { listeners.add(listener); }

    /** The stand-in's own: what the host calls when the event happens. */
    public List<T> listeners() { return listeners; }
}
