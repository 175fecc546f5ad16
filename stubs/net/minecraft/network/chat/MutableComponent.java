// Stand-in for Minecraft's MutableComponent (see README: stubs/): its text and appended parts; the console
// shows no styles, so none are kept.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * Ignores the formats, unlike Minecraft, which applies them.
     */
    public MutableComponent withStyle(ChatFormatting... formats) {
        return this;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(text);
        siblings.forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }
}
