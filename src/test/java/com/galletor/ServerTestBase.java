package com.galletor;

import com.galletor.models.PlayerData;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the host stand-in in a fresh folder and loads GalleTor from plugin.yml, as a server does.
 */
abstract class ServerTestBase {
    @TempDir
    Path root;
    Server server;
    GalleTor plugin;

    @BeforeEach
    void startServer() throws Exception {
        start(null);
    }

    @AfterEach
    void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Stops the running server, then starts a fresh one on the same folder, with this config.yml if given. */
    void start(String configYaml) throws Exception {
        stopServer();
        if (configYaml != null) {
            Path file = root.resolve("plugins/GalleTor/config.yml");
            Files.createDirectories(file.getParent());
            Files.writeString(file, configYaml);
        }
        server = new Server(root);
        plugin = (GalleTor) server.load(GalleTor.class.getClassLoader());
    }

    PlayerData data(Player player) {
        return plugin.getPlayerDataManager().getPlayerData(player);
    }

    static boolean received(Player player, String text) {
        return count(player, text) > 0;
    }

    static long count(Player player, String text) {
        return player.getReceived().stream().filter(line -> line.contains(text)).count();
    }
}
