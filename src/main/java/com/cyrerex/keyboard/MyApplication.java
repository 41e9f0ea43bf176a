/*
 * Application subclass that sets up crash reporting and the emoji database, and holds the
 * keyboard's callbacks. ACRA starts in attachBaseContext, before onCreate. onCreate installs a
 * default uncaught-exception handler and the emoji provider, then starts a background thread. That
 * thread extracts the zipped emoji Realm file from raw resources into getFilesDir() when needed,
 * and only then sets Realm's default configuration. Settings screens reach this object by casting
 * getApplicationContext(), and their calls are forwarded to the single registered
 * OnUpdateKeyboardInfoListener, if one is set.
 */
package com.cyrerex.keyboard;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.cyrerex.keyboard.emojies.EmojiManager;
import com.cyrerex.keyboard.emojies.google.GoogleEmojiProvider;
import com.cyrerex.keyboard.handler.ExceptionHandler;
import com.cyrerex.keyboard.listener.OnKeyboardStateListener;
import com.cyrerex.keyboard.listener.OnUpdateKeyboardInfoListener;
import com.cyrerex.keyboard.utils.PreferenceUtils;
import com.google.android.gms.ads.InterstitialAd;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.acra.ACRA;
import org.acra.annotation.AcraCore;
import org.acra.annotation.AcraMailSender;

@AcraCore(buildConfigClass = BuildConfig.class)
@AcraMailSender(mailTo = "crash-reports@mail.example", reportAsFile = false)
public class MyApplication extends Application {

    /**
     * Holds only one listener: addOnKeyboardStateListener replaces any earlier one instead of
     * adding to a list.
     */
    private OnKeyboardStateListener onKeyboardStateListener;
    private static final String emojiDbFileName = "emoji_db.realm";
    private static final int BUFFER_SIZE = 8192;
    /**
     * Holds only one listener, set by setOnThemeUpdateListener; each onUpdate… method below does
     * nothing while it is null.
     */
    private OnUpdateKeyboardInfoListener onUpdateKeyboardInfoListener;
    Boolean isAdLoading = false;
    public InterstitialAd interstitialAd;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // A MultiDex failure is swallowed, so ACRA.init below still runs.
        try {
            MultiDex.install(this);
        } catch (Exception e) { }
        // Runs here, before onCreate, so the ACRA setup is already in place while onCreate runs.
        ACRA.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set once for the whole process, it applies to every thread that has no handler of its
        // own, including the database thread started below.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        // Install GoogleEmojiProvider
        EmojiManager.install(new GoogleEmojiProvider());
        // Extraction and Realm setup run off the main thread, so the default Realm configuration
        // does not exist until this thread reaches Realm.setDefaultConfiguration.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // On the first start the flag is false, so the file is always extracted. The flag
                // is stored before unzip runs, so on later starts a missing file is caught only by
                // the fileFound check.
                if(!PreferenceUtils.getInstance(MyApplication.this).getBoolanValue("IsDatabaseUpdated",false)){
                    PreferenceUtils.getInstance(MyApplication.this).setValue("IsDatabaseUpdated",true);
                    unzip(getResources().openRawResource(R.raw.emoji_db),emojiDbFileName);
                }
                else if(!fileFound(emojiDbFileName,getFilesDir())){
                    unzip(getResources().openRawResource(R.raw.emoji_db),emojiDbFileName);
                }

                try {
                    // Any Realm setup error is swallowed, leaving no default configuration and no
                    // report.
                    Realm.init(MyApplication.this);
                    Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                            .name(emojiDbFileName)
                            .schemaVersion(0)
                            .build());
                }
                catch (Exception e){}
            }
        }).start();
    }

    /**
     * copies the asset database
     * @param context context
     * @param dbName database name
     * @throws IOException exception
     */
    public static void copyDataBase(Context context,String dbName) throws IOException {
        // get the path of the database
        File dbFile = context.getDatabasePath(dbName);

        // if already copied the database
        if(dbFile.exists()) return;

        // Creates the database folder when it is missing, so FileOutputStream can create the file
        // inside it.
        if (!dbFile.getParentFile().exists()) dbFile.getParentFile().mkdirs();

        // The asset must have the same name as the database file. It is opened first, so a missing
        // asset leaves no empty file behind.
        InputStream myInput = context.getAssets().open(dbName);

        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(dbFile);

        // transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;

        // The copy stops once read returns 0 or -1. A failed copy is removed, so it is not taken
        // as copied next time.
        try {
            while ((length = myInput.read(buffer)) > 0) myOutput.write(buffer, 0, length);
        } catch (IOException e) {
            dbFile.delete();
            throw e;
        } finally {
            // Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
        }


    }

    /**
     * Every non-directory entry is written to getFilesDir()/name, whatever path it has inside the
     * archive. With several entries, the last one wins. An I/O error is printed and returns false.
     */
    public Boolean unzip(InputStream zipFile, String name) {
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new BufferedInputStream(zipFile));
            ZipEntry zipEntry;
            byte[] buffer = new byte[BUFFER_SIZE];
            while ((zipEntry = zis.getNextEntry()) != null) {
                String fileName = zipEntry.getName();
                fileName = fileName.substring(fileName.indexOf("/") + 1);
                File file = new File(getFilesDir(), name);
                // For a directory entry, dir is the target file itself, so mkdirs creates a folder
                // at getFilesDir()/name and the entry is then skipped.
                File dir = zipEntry.isDirectory() ? file : file.getParentFile();
                // Throws FileNotFoundException when the directory neither exists nor can be
                // created. That exception is caught below as an IOException.
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Invalid path: " + dir.getAbsolutePath());
                if (zipEntry.isDirectory())
                    continue;

                FileOutputStream fout = new FileOutputStream(file);

                try {
                    int n;
                    // ZipInputStream returns -1 at the end of the current entry, not at the end of
                    // the archive, so each entry gets its own copy loop.
                    while ((n = zis.read(buffer)) != -1)
                        fout.write(buffer, 0, n);
                } finally {
                    // Closed even when a write fails; the IOException still reaches the outer
                    // catch.
                    fout.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        finally {
            try {
                if(zis != null) {
                    // Closing the ZipInputStream also closes the wrapped BufferedInputStream and
                    // the raw resource stream.
                    zis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Also returns true for an archive with no entries, in which case nothing is written.
        return true;
    }

    /**
     * Depth-first search. listFiles returns null for a path that is not a directory or cannot be
     * read, and that path counts as not found.
     */
    public boolean fileFound(String fileToFind, File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    if (fileFound(fileToFind, file)) {
                        return true;
                    }
                } else {
                    if (fileToFind.equalsIgnoreCase(file.getName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setOnThemeUpdateListener(OnUpdateKeyboardInfoListener onUpdateKeyboardInfoListener) {
        this.onUpdateKeyboardInfoListener = onUpdateKeyboardInfoListener;
    }

    public void onUpdateTheme() {
        if(onUpdateKeyboardInfoListener!=null)
            onUpdateKeyboardInfoListener.onUpdateCandidateBackground();
    }
    public void onUpdateKeyboardSettings(){
        if(onUpdateKeyboardInfoListener!=null)
            onUpdateKeyboardInfoListener.onUpdateSoundVibrationDictionarySettings();
    }

    public void addOnKeyboardStateListener(OnKeyboardStateListener onKeyboardStateListener) {
        this.onKeyboardStateListener = onKeyboardStateListener;
    }
    /**
     * Clears whichever listener is stored, without checking who registered it.
     */
    public void removeOnKeyboardStateListener() {
        this.onKeyboardStateListener = null;
    }

    public OnKeyboardStateListener getOnKeyboardStateListener() {
        return onKeyboardStateListener;
    }

    public void onUpdateKeyboardSize(int keyboardSize){
        if(onUpdateKeyboardInfoListener!=null)
           onUpdateKeyboardInfoListener.onChangeSize(keyboardSize);
    }

}
