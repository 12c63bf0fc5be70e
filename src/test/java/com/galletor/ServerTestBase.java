package com.galletor;

import com.galletor.models.PlayerData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the host stand-in in a fresh folder and loads GalleTor from plugin.yml, as a server does;
 * what the plug-in logs is kept in log.
 */
abstract class ServerTestBase {
    @TempDir
    Path root;
    Server server;
    GalleTor plugin;
    final List<String> log = new CopyOnWriteArrayList<>();
    private final Handler logHandler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            log.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @BeforeEach
    void startServer() throws Exception {
        Logger.getLogger("GalleTor").addHandler(logHandler);
        start(null);
    }

    @AfterEach
    void stopLogging() {
        Logger.getLogger("GalleTor").removeHandler(logHandler);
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
