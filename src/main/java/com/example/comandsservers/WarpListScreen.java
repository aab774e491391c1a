/*
 * Lists the warp names given by the caller and opens a WarpDetailScreen for the one picked, with
 * itself as that screen's parent. method_25426 builds one entry per name, stacked downward, or
 * only a single "Volver" when the list is empty. Every "Volver" routes through method_25419, which
 * hands parent to method_1507. method_25394 draws the title and, only for an empty list, a grey
 * notice.
 */
package com.example.comandsservers;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class WarpListScreen extends class_437 {
    private final class_437 parent;
    private final List<String> warps;

    public WarpListScreen(class_437 parent, List<String> warps) {
        super(class_2561.method_43470("Warps del Servidor"));
        this.parent = parent;
        this.warps = warps;
    }

    @Override
    protected void method_25426() {
        int y = 40;
        if (warps.isEmpty()) {
            method_37063(class_4185.method_46430(class_2561.method_43470("Volver"), button -> this.method_25419())
                .method_46434(this.field_22789 / 2 - 50, this.field_22790 / 2, 100, 20).method_46431());
            // Returning here skips the loop and the bottom Volver, so an empty list gets exactly
            // one entry.
            return;
        }

        for (String warpName : warps) {
            method_37063(class_4185.method_46430(class_2561.method_43470(warpName), button -> {
                // Passing this as parent makes the detail screen's Volver and Eliminar come back
                // to this list.
                this.field_22787.method_1507(new WarpDetailScreen(this, warpName));
            }).method_46434(this.field_22789 / 2 - 100, y, 200, 20).method_46431());
            // Rows are 25 apart starting at 40, so the first three names land at y 40, 65 and 90.
            y += 25;
        }

        method_37063(class_4185.method_46430(class_2561.method_43470("Volver"), button -> this.method_25419())
            .method_46434(this.field_22789 / 2 - 100, this.field_22790 - 30, 200, 20).method_46431());
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 10, 0xFFFFFF);
        if (warps.isEmpty()) {
            context.method_25300(this.field_22793, "No hay warps disponibles.", this.field_22789 / 2, this.field_22790 / 2 - 20, 0xAAAAAA);
        }
    }
}
