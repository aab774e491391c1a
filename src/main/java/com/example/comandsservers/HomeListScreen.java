/*
 * Lists the homes the caller passes in as one button per name. Each button opens a detail screen
 * for that home, with this screen as its parent so that going back returns here. The list is only
 * read, never changed. With an empty list, only a centred Volver button and a notice appear.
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
public class HomeListScreen extends class_437 {
    private final class_437 parent;
    private final List<String> homes;

    public HomeListScreen(class_437 parent, List<String> homes) {
        super(class_2561.method_43470("Tus Homes"));
        this.parent = parent;
        this.homes = homes;
    }


    @Override
    protected void method_25426() {
        // Buttons start at y 40 and step 25 px each (20 px button plus 5 px gap), so the third
        // home sits at y 90.
        int y = 40;
        // The early return skips the list and the bottom Volver button, leaving a single Volver at
        // the screen centre.
        if (homes.isEmpty()) {
            this.method_37063(class_4185.method_46430(class_2561.method_43470("Volver"), button -> this.method_25419())
                    .method_46434(this.field_22789 / 2 - 50, this.field_22790 / 2, 100, 20).method_46431());
            return;
        }

        for (String homeName : homes) {
            this.method_37063(class_4185.method_46430(class_2561.method_43470(homeName), button -> {
                // Each lambda captures its own homeName from the loop, so every button opens the
                // detail screen for its own home.
                this.field_22787.method_1507(new HomeDetailScreen(this, homeName));
            }).method_46434(this.field_22789 / 2 - 100, y, 200, 20).method_46431());
            y += 25;
        }

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Volver"), button -> this.method_25419())
                .method_46434(this.field_22789 / 2 - 100, this.field_22790 - 30, 200, 20).method_46431());
    }

    /**
     * Escape and both Volver buttons return to the parent instead of closing all menus.
     */
    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 10, 0xFFFFFF);

        if (homes.isEmpty()) {
            // The notice is drawn 20 px above centre, just over the Volver button that the empty
            // case places at the centre.
            context.method_25300(this.field_22793, "No tienes homes guardados.", this.field_22789 / 2, 
                this.field_22790 / 2 - 20, 0xAAAAAA);
        }
    }
}
