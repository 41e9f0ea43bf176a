// Stand-in for Realm's RealmConfiguration: a database file name under the app's files folder.
package io.realm;

import java.io.File;

public class RealmConfiguration {

    private final File realmFile;

    private RealmConfiguration(File realmFile) {
        this.realmFile = realmFile;
    }

    public String getRealmFileName() {
        return realmFile.getName();
    }

    public String getPath() {
        return realmFile.getAbsolutePath();
    }

    public static class Builder {

        private String fileName = "default.realm";

        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call Realm.init(Context) before creating a RealmConfiguration");
            }
        }

        public Builder name(String fileName) {
            this.fileName = fileName;
            return this;
        }

        /** Nothing here migrates a database, so the version is not kept. */
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(Realm.applicationContext.getFilesDir(), fileName));
        }
    }
}
