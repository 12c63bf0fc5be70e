/*
 * Persists player and dimension records as JSON, either as one pretty-printed file per UUID under
 * the plugin's data folder or as documents in two MongoDB collections. The constructor reads
 * database.type from the plugin config and runs one init method, which sets up the chosen store or
 * switches the type to flatfile. Each public load or save then hands the work to a background task
 * that checks the current type and calls the matching private method. Loads fall back to a fresh
 * record when nothing is stored or an error is caught, and saves only log failures.
 */
package com.galletor.database;

import com.galletor.GalleTor;
import com.galletor.libs.bson.Document;
import com.galletor.libs.mongodb.client.MongoClient;
import com.galletor.libs.mongodb.client.MongoClients;
import com.galletor.libs.mongodb.client.MongoCollection;
import com.galletor.libs.mongodb.client.MongoDatabase;
import com.galletor.libs.mongodb.client.model.ReplaceOptions;
import com.galletor.models.DimensionData;
import com.galletor.models.PlayerData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

public class DatabaseManager {
    private final GalleTor plugin;
    /**
     * Not final because a failed MongoDB setup, or the MYSQL branch, resets it to FLATFILE during
     * construction; the async tasks read it when they run.
     */
    private DatabaseType type;
    private final Gson gson;
    
    /**
     * Set only once MongoClients.create returns, which is why close() checks it for null.
     */
    private MongoClient mongoClient;
    private MongoDatabase mongoDatabase;
    /**
     * Root of the flatfile store, assigned only by initFlatfile; it stays null in MongoDB mode,
     * where no flatfile method is reached.
     */
    private Path dataFolder;
    
    public enum DatabaseType {
        FLATFILE, MONGODB, MYSQL
    }
    
    public DatabaseManager(GalleTor plugin) {
        this.plugin = plugin;
        this.gson = new GsonBuilder().setPrettyPrinting().create();
        
        // The key defaults to FLATFILE when absent, and upper-casing lets a value like "mongodb"
        // match; any name outside the enum makes valueOf throw IllegalArgumentException, which
        // aborts construction.
        String typeStr = plugin.getConfig().getString("database.type", "FLATFILE");
        this.type = DatabaseType.valueOf(typeStr.toUpperCase());
        
        switch (type) {
            case MONGODB -> initMongoDB();
            case MYSQL -> initMySQL();
            default -> initFlatfile();
        }
    }
    
    private void initMongoDB() {
        // Any exception from creating the client or looking up the database lands in the catch
        // below, so the manager ends up in flatfile mode instead of failing.
        try {
            String uri = plugin.getConfig().getString("database.mongodb.uri");
            String dbName = plugin.getConfig().getString("database.mongodb.database");
            
            mongoClient = MongoClients.create(uri);
            mongoDatabase = mongoClient.getDatabase(dbName);
            plugin.getLogger().info("MongoDB connected successfully!");
        } catch (Exception e) {
            plugin.getLogger().severe("Failed to connect to MongoDB: " + e.getMessage());
            plugin.getLogger().info("Falling back to FLATFILE storage");
            type = DatabaseType.FLATFILE;
            initFlatfile();
        }
    }
    
    private void initMySQL() {
        plugin.getLogger().warning("MySQL not yet implemented, using FLATFILE");
        type = DatabaseType.FLATFILE;
        initFlatfile();
    }
    
    private void initFlatfile() {
        // Resolves to the plugin data folder plus "data"; a player with UUID
        // 123e4567-e89b-12d3-a456-426614174000 is then stored at
        // data/players/123e4567-e89b-12d3-a456-426614174000.json.
        dataFolder = Paths.get(plugin.getDataFolder().getAbsolutePath(), "data");
        try {
            // createDirectories succeeds quietly when a directory already exists, so restarts keep
            // the stored files; if it fails, each later read or write fails on its own and logs a
            // warning.
            Files.createDirectories(dataFolder);
            Files.createDirectories(dataFolder.resolve("players"));
            Files.createDirectories(dataFolder.resolve("dimensions"));
            Files.createDirectories(dataFolder.resolve("parties"));
            Files.createDirectories(dataFolder.resolve("leaderboards"));
            plugin.getLogger().info("Flatfile storage initialized!");
        } catch (IOException e) {
            plugin.getLogger().severe("Failed to create data directories: " + e.getMessage());
        }
    }
    
    // Player Data Operations
    public CompletableFuture<PlayerData> loadPlayerData(UUID uuid) {
        // No executor is given, so the lookup runs on the common ForkJoinPool and the caller's
        // thread is not blocked.
        return CompletableFuture.supplyAsync(() -> {
            if (type == DatabaseType.FLATFILE) {
                return loadPlayerDataFlatfile(uuid);
            } else if (type == DatabaseType.MONGODB) {
                return loadPlayerDataMongo(uuid);
            }
            return new PlayerData(uuid);
        });
    }
    
    public void savePlayerData(PlayerData data) {
        // The future from runAsync is discarded, so callers cannot wait for or observe the write.
        CompletableFuture.runAsync(() -> {
            if (type == DatabaseType.FLATFILE) {
                savePlayerDataFlatfile(data);
            } else if (type == DatabaseType.MONGODB) {
                savePlayerDataMongo(data);
            }
        });
    }
    
    private synchronized PlayerData loadPlayerDataFlatfile(UUID uuid) {
        Path file = dataFolder.resolve("players").resolve(uuid.toString() + ".json");
        // A missing file means no record was saved yet, answered with a new PlayerData rather than
        // null.
        if (!Files.exists(file)) {
            return new PlayerData(uuid);
        }
        
        try (Reader reader = new FileReader(file.toFile())) {
            PlayerData data = gson.fromJson(reader, PlayerData.class);
            // Gson returns null for an empty file, which is also turned into a fresh record.
            return data != null ? data : new PlayerData(uuid);
        } catch (IOException e) {
            plugin.getLogger().warning("Failed to load player data for " + uuid);
            return new PlayerData(uuid);
        }
    }
    
    private synchronized void savePlayerDataFlatfile(PlayerData data) {
        Path file = dataFolder.resolve("players").resolve(data.getUuid().toString() + ".json");
        // FileWriter truncates the existing file before Gson writes to it, so flatfile reads and
        // writes hold the manager's lock: none of them sees a file that another one is writing.
        try (Writer writer = new FileWriter(file.toFile())) {
            gson.toJson(data, writer);
        } catch (IOException e) {
            plugin.getLogger().warning("Failed to save player data for " + data.getUuid());
        }
    }
    
    private PlayerData loadPlayerDataMongo(UUID uuid) {
        try {
            // Records are matched on a string uuid field, the same key savePlayerDataMongo writes
            // and filters on.
            MongoCollection<Document> collection = mongoDatabase.getCollection("players");
            Document doc = collection.find(new Document("uuid", uuid.toString())).first();
            
            if (doc == null) {
                return new PlayerData(uuid);
            }
            
            // The whole stored document is turned back into JSON and read by Gson, so its fields
            // must follow PlayerData's Gson field names.
            String json = doc.toJson();
            PlayerData data = gson.fromJson(json, PlayerData.class);
            return data != null ? data : new PlayerData(uuid);
            
        } catch (Exception e) {
            plugin.getLogger().warning("Failed to load player data from MongoDB: " + e.getMessage());
            return new PlayerData(uuid);
        }
    }
    
    private void savePlayerDataMongo(PlayerData data) {
        try {
            MongoCollection<Document> collection = mongoDatabase.getCollection("players");
            String json = gson.toJson(data);
            Document doc = Document.parse(json);
            // Overwrites whatever Gson produced for uuid with the plain string form, so the stored
            // value matches the filter used by find and replaceOne.
            doc.put("uuid", data.getUuid().toString());
            
            // With upsert the document is inserted when no record has this uuid and otherwise
            // replaced whole, so fields absent from data are dropped from the store.
            collection.replaceOne(
                new Document("uuid", data.getUuid().toString()),
                doc,
                new ReplaceOptions().upsert(true)
            );
        } catch (Exception e) {
            plugin.getLogger().warning("Failed to save player data to MongoDB: " + e.getMessage());
        }
    }
    
    // Dimension Data Operations
    public CompletableFuture<DimensionData> loadDimensionData(UUID ownerId) {
        return CompletableFuture.supplyAsync(() -> {
            if (type == DatabaseType.FLATFILE) {
                return loadDimensionDataFlatfile(ownerId);
            } else if (type == DatabaseType.MONGODB) {
                return loadDimensionDataMongo(ownerId);
            }
            return new DimensionData(ownerId);
        });
    }
    
    public void saveDimensionData(DimensionData data) {
        CompletableFuture.runAsync(() -> {
            if (type == DatabaseType.FLATFILE) {
                saveDimensionDataFlatfile(data);
            } else if (type == DatabaseType.MONGODB) {
                saveDimensionDataMongo(data);
            }
        });
    }
    
    /**
     * Same pattern as the player methods, keyed by owner UUID under data/dimensions; being
     * synchronized on this manager, it shares one lock with all four flatfile methods.
     */
    private synchronized DimensionData loadDimensionDataFlatfile(UUID ownerId) {
        Path file = dataFolder.resolve("dimensions").resolve(ownerId.toString() + ".json");
        if (!Files.exists(file)) {
            return new DimensionData(ownerId);
        }
        
        try (Reader reader = new FileReader(file.toFile())) {
            DimensionData data = gson.fromJson(reader, DimensionData.class);
            return data != null ? data : new DimensionData(ownerId);
        } catch (IOException e) {
            plugin.getLogger().warning("Failed to load dimension data for " + ownerId);
            return new DimensionData(ownerId);
        }
    }
    
    /**
     * Truncates and rewrites the file under that shared lock, so a concurrent load cannot read it
     * half-written.
     */
    private synchronized void saveDimensionDataFlatfile(DimensionData data) {
        Path file = dataFolder.resolve("dimensions").resolve(data.getOwnerId().toString() + ".json");
        try (Writer writer = new FileWriter(file.toFile())) {
            gson.toJson(data, writer);
        } catch (IOException e) {
            plugin.getLogger().warning("Failed to save dimension data for " + data.getOwnerId());
        }
    }
    
    private DimensionData loadDimensionDataMongo(UUID ownerId) {
        try {
            MongoCollection<Document> collection = mongoDatabase.getCollection("dimensions");
            // Dimension documents are keyed on a string ownerId field rather than uuid; the save
            // below forces the same string form.
            Document doc = collection.find(new Document("ownerId", ownerId.toString())).first();
            
            if (doc == null) {
                return new DimensionData(ownerId);
            }
            
            String json = doc.toJson();
            DimensionData data = gson.fromJson(json, DimensionData.class);
            return data != null ? data : new DimensionData(ownerId);
            
        } catch (Exception e) {
            plugin.getLogger().warning("Failed to load dimension data from MongoDB: " + e.getMessage());
            return new DimensionData(ownerId);
        }
    }
    
    private void saveDimensionDataMongo(DimensionData data) {
        try {
            MongoCollection<Document> collection = mongoDatabase.getCollection("dimensions");
            String json = gson.toJson(data);
            Document doc = Document.parse(json);
            // Replaces Gson's ownerId value with its string form so the filter in replaceOne and
            // the lookup above find it.
            doc.put("ownerId", data.getOwnerId().toString());
            
            collection.replaceOne(
                new Document("ownerId", data.getOwnerId().toString()),
                doc,
                new ReplaceOptions().upsert(true)
            );
        } catch (Exception e) {
            plugin.getLogger().warning("Failed to save dimension data to MongoDB: " + e.getMessage());
        }
    }
    
    public void close() {
        // Null in flatfile mode or when client creation failed, in which case there is nothing to
        // release.
        if (mongoClient != null) {
            mongoClient.close();
        }
    }
}
