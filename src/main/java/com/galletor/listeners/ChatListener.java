/*
 * Passes every chat event straight to the plugin's chat manager, which decides how the message is
 * rendered; the listener itself holds no state.
 */
package com.galletor.listeners;

import com.galletor.GalleTor;

import io.papermc.paper.event.player.AsyncChatEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class ChatListener implements Listener {
    private final GalleTor plugin;

    public ChatListener(GalleTor plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onChat(AsyncChatEvent event) {
        // The event usually fires off the main server thread, so the chat manager runs there too.
        plugin.getChatManager().handleChat(event);
    }
}
