// Stand-in for the host: Minecraft 1.20.1's PacketByteBuf (class_2540): strings written as a VarInt
// byte length and UTF-8, read back in the same order.
package net.minecraft;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class class_2540 {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private int readIndex;

    public class_2540 method_10814(String string) {
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        int n = bytes.length;
        while ((n & ~0x7F) != 0) {
            written.write((n & 0x7F) | 0x80);
            n >>>= 7;
        }
        written.write(n);
        written.writeBytes(bytes);
        return this;
    }

    public String method_19772() {
        byte[] bytes = written.toByteArray();
        int length = 0, shift = 0, b;
        do {
            if (readIndex >= bytes.length) throw new IndexOutOfBoundsException("no string left to read");
            b = bytes[readIndex++];
            length |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        String string = new String(bytes, readIndex, length, StandardCharsets.UTF_8);
        readIndex += length;
        return string;
    }
}
