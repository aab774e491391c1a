// Stand-in for the host: Minecraft 1.20.1's Text (class_2561), a literal string only.
package net.minecraft;

public class class_2561 {
    private final String string;

    private class_2561(String string) { this.string = string; }

    public static class_2561 method_43470(String string) { return new class_2561(string); }

    /** The stand-in's own accessor: the text as written, formatting codes included. */
    public String getString() { return string; }
}
