// Stand-in for the Paper API (see README): only the members GalleTor calls, doing the work in memory.
package io.papermc.paper.event.player;

import io.papermc.paper.chat.ChatRenderer;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;

/** The default renderer shows "<name> message". */
public class AsyncChatEvent extends PlayerEvent implements Cancellable {
    private final Component message;
    private ChatRenderer renderer = (source, name, msg, viewer) -> Component.text("<").append(name).append(Component.text("> ")).append(msg);

    public AsyncChatEvent(Player player, Component message) {
        super(player);
        this.message = message;
    }

    public Component message() {
        return message;
    }

    public ChatRenderer renderer() {
        return renderer;
    }

    public void renderer(ChatRenderer renderer) {
        this.renderer = renderer;
    }
}
