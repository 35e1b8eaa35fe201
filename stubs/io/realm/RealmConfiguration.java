// Stand-in for Realm (io.realm.RealmConfiguration), in-memory, written for this app: the members its code
// calls. The name selects the in-memory store; schema version, migration and key are taken and dropped
// (nothing in memory is ever migrated or encrypted).
package io.realm;

import java.io.File;

public class RealmConfiguration {

    private final File directory;
    private final String name;

    private RealmConfiguration(Builder builder) {
        this.directory = builder.directory;
        this.name = builder.name;
    }

    String getName() {
        return name;
    }

    public String getPath() {
        return new File(directory, name).getAbsolutePath();
    }

    public static class Builder {
        private final File directory;
        private String name = "default.realm";

        public Builder() {
            directory = Realm.applicationContext != null ? Realm.applicationContext.getFilesDir() : null;
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
