/*
 * Tests how the plug-in's DatabaseManager stores player and dimension data in three setups: JSON
 * files under plugins/GalleTor/data, a MongoDB backend served in memory by mongo-java-server, and
 * configurations that end up on files. Each test uses the plugin, server, root, log and start
 * members inherited from ServerTestBase. Loads return futures that the test resolves with get().
 * Saves run on the common pool, so server.awaitAsync() is called before anything reads them back.
 */
package com.galletor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galletor.database.DatabaseManager;
import com.galletor.models.DimensionData;
import com.galletor.models.PlayerData;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** FLATFILE files, MONGODB against mongo-java-server on loopback, and the fallbacks. */
class StorageTest extends ServerTestBase {
    @Test
    void flatfileReadsMissingAndEmptyFilesAsNewRecordsFailsOnMalformedOnesAndNeverSeesAHalfWrittenOne() throws Exception {
        DatabaseManager db = plugin.getDatabaseManager();
        Path players = root.resolve("plugins/GalleTor/data/players");
        UUID empty = UUID.randomUUID();
        UUID malformed = UUID.randomUUID();
        // An empty file for one UUID and a truncated JSON object for another set up the two edge
        // cases that the loads below check.
        Files.writeString(players.resolve(empty + ".json"), "");
        Files.writeString(players.resolve(malformed + ".json"), "{\"shards\": ");

        // A UUID with no file loads as a new record, and 1000 is the shard count such a record
        // starts with.
        assertEquals(1000, db.loadPlayerData(UUID.randomUUID()).get().getShards());
        // An empty file also yields a record carrying the requested UUID instead of failing.
        assertEquals(empty, db.loadPlayerData(empty).get().getUuid());
        // The truncated JSON makes the future complete exceptionally, so get() throws
        // ExecutionException wrapping the parse failure.
        assertThrows(ExecutionException.class, () -> db.loadPlayerData(malformed).get());
        // A broken file under Alice's offline UUID makes her join-time load fail, and join still
        // returns normally because the failure is only logged.
        Files.writeString(players.resolve(Server.offlineUuid("Alice") + ".json"), "{");
        server.join("Alice");
        assertTrue(log.stream().anyMatch(line -> line.startsWith("Failed to load the data of Alice")));

        PlayerData saved = new PlayerData(UUID.randomUUID());
        saved.setShards(5);
        db.savePlayerData(saved);
        // The first save is awaited so that a complete file exists before the loop starts.
        server.awaitAsync();
        // Each round issues two saves without waiting and then loads at once. Over 300 rounds this
        // gives overlapping writes many chances to show a partly written file, which would fail to
        // parse or read other than 5.
        for (int i = 0; i < 300; i++) {
            db.savePlayerData(saved);
            db.savePlayerData(saved);
            assertEquals(5, db.loadPlayerData(saved.getUuid()).get().getShards());
        }

        DimensionData dimension = new DimensionData(UUID.randomUUID());
        dimension.setSize(700);
        db.saveDimensionData(dimension);
        server.awaitAsync();
        // The dimension round trip checks that both size and biome type survive a save and load.
        DimensionData loaded = db.loadDimensionData(dimension.getOwnerId()).get();
        assertEquals(700, loaded.getSize());
        assertEquals(dimension.getBiomeType(), loaded.getBiomeType());
    }

    @Test
    void mongodbStoresPlayersThatAFreshPluginLoadsBack() throws Exception {
        // The MemoryBackend keeps documents in memory, and bind() listens on a free local port
        // whose host and port go into the config URI.
        MongoServer mongo = new MongoServer(new MemoryBackend());
        InetSocketAddress address = mongo.bind();
        String config = "database:\n  type: mongodb\n  mongodb:\n    uri: mongodb://" + address.getHostString() + ":"
                + address.getPort() + "\n    database: galletor\n";
        try {
            start(config);
            Player alice = server.join("Alice");
            data(alice).setShards(777);
            data(alice).setRank("Raider");
            server.quit(alice);

            // A second start makes a fresh plug-in on the same config, so 777 and "Raider" can
            // only come back from MongoDB.
            start(config);
            assertEquals(777, data(server.join("Alice")).getShards());
            assertEquals("Raider", data(server.getPlayerExact("Alice")).getRank());
            // No JSON file for Alice shows that her data went to MongoDB and not to the flat
            // files.
            assertFalse(Files.exists(root.resolve("plugins/GalleTor/data/players/" + alice.getUniqueId() + ".json")));
        } finally {
            stopServer();
            server = null;
            // MongoDB is shut down last, after the plug-in that used it has stopped.
            mongo.shutdownNow();
        }
    }

    @Test
    void aMongodbSetupThatFailsAndMysqlBothUseFlatfile() throws Exception {
        for (String type : List.of("MONGODB\n  mongodb:\n    uri: not-a-uri", "MYSQL")) {
            start("database:\n  type: " + type + "\n");
            Player alice = server.join("Alice");
            server.quit(alice);
            assertTrue(Files.exists(root.resolve("plugins/GalleTor/data/players/" + alice.getUniqueId() + ".json")));
            // Deleting the file means the second round's existence check cannot pass on the first
            // round's file.
            Files.delete(root.resolve("plugins/GalleTor/data/players/" + alice.getUniqueId() + ".json"));
        }
        // Each fallback message must appear in the log by the end of the two rounds.
        assertTrue(log.contains("Falling back to FLATFILE storage"));
        assertTrue(log.contains("MySQL not yet implemented, using FLATFILE"));
    }
}
