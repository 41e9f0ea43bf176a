// Stand-in for Realm's RealmConfiguration: a database file name under the app's files folder and a
// schema version.
package io.realm;

import java.io.File;

public class RealmConfiguration {

    private final File realmFile;
    private final long schemaVersion;

    private RealmConfiguration(File realmFile, long schemaVersion) {
        this.realmFile = realmFile;
        this.schemaVersion = schemaVersion;
    }

    public String getRealmFileName() {
        return realmFile.getName();
    }

    public String getPath() {
        return realmFile.getAbsolutePath();
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public static class Builder {

        private String fileName = "default.realm";
        private long schemaVersion;

        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call Realm.init(Context) before creating a RealmConfiguration");
            }
        }

        public Builder name(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(Realm.applicationContext.getFilesDir(), fileName), schemaVersion);
        }
    }
}
