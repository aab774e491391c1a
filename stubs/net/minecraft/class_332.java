// Stand-in for the host: Minecraft 1.20.1's DrawContext (class_332). It paints onto a java.awt
// image and keeps every string it drew, formatting codes left out; it is not the game's renderer.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Paints with java.awt, so text gets no drop shadow here, though the game's text calls behind
 * method_27535, method_27534 and method_25300 draw one.
 */
public class class_332 {
    private static final Map<class_2960, BufferedImage> TEXTURES = new HashMap<>();

    private final BufferedImage image;
    private final Graphics2D graphics;
    private final class_4587 matrices;
    private final List<String> drawnStrings = new ArrayList<>();

    public class_332(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 8));
        matrices = new class_4587(graphics);
    }

    /** The stand-in's own: what was painted. */
    public BufferedImage image() { return image; }

    /** The stand-in's own: the strings drawn so far, in order. */
    public List<String> drawnStrings() { return drawnStrings; }

    public class_4587 method_51448() { return matrices; }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        BufferedImage tex = TEXTURES.computeIfAbsent(texture, class_332::load);
        graphics.drawImage(tex, x, y, x + width, y + height,
            (int) u, (int) v, (int) u + regionWidth, (int) v + regionHeight, null);
    }

    /**
     * A missing texture throws here, while the game logs it and draws its missing-texture pattern.
     */
    private static BufferedImage load(class_2960 id) {
        String resource = "/assets/" + id.namespace + "/" + id.path;
        try (InputStream in = class_332.class.getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("missing texture " + resource);
            return ImageIO.read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        return drawString(renderer, text.getString(), x, y, color);
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_25300(renderer, text.getString(), centerX, y, color);
    }

    public void method_25300(class_327 renderer, String text, int centerX, int y, int color) {
        drawString(renderer, text, centerX - renderer.method_1727(text) / 2, y, color);
    }

    private int drawString(class_327 renderer, String text, int x, int y, int color) {
        String plain = class_327.strip(text);
        drawnStrings.add(plain);
        // As in the game, a colour with no alpha is drawn opaque.
        graphics.setColor(new Color((color & 0xFC000000) == 0 ? color | 0xFF000000 : color, true));
        graphics.drawString(plain, x, y + 7);
        return x + renderer.method_1727(text);
    }

    /** A plain square stands for the item's model. */
    public void method_51427(class_1799 stack, int x, int y) {
        method_25294(x, y, x + 16, y + 16, 0xFF000000 | stack.id.hashCode());
    }

    /** The count overlay, drawn for stacks of more than one. */
    public void method_51431(class_327 renderer, class_1799 stack, int x, int y) {
        // The game's overlay also draws the durability bar and cooldown, which are left out here.
        if (stack.count > 1) {
            String count = String.valueOf(stack.count);
            drawString(renderer, count, x + 17 - renderer.method_1727(count), y + 9, 0xFFFFFF);
        }
    }

    /**
     * The game shifts a tooltip to stay on screen and frames it, while this draws one plain box
     * where it is asked.
     */
    public void method_51434(class_327 renderer, List<class_2561> lines, int x, int y) {
        int w = 0;
        for (class_2561 line : lines) w = Math.max(w, renderer.method_1727(line.getString()));
        method_25294(x + 12, y - 12, x + 20 + w, y - 8 + lines.size() * 10, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) method_27535(renderer, lines.get(i), x + 16, y - 10 + i * 10, 0xFFFFFF);
    }
}
