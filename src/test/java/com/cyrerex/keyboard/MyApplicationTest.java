/*
 * Tests MyApplication's start-up and crash path through the application that Robolectric creates.
 * Start-up is expected to install the Google emoji provider and, off the main thread, to extract
 * emoji_db.realm into the files directory and make it Realm's default configuration, which
 * awaitRealm polls for. ProcessFinisherShadow records that the crash path ended the process, and
 * copyDataBase is called directly with an asset name.
 */
package com.cyrerex.keyboard;

import static com.cyrerex.keyboard.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.cyrerex.keyboard.emojies.EmojiManager;
import com.cyrerex.keyboard.emojies.google.GoogleEmojiProvider;
import com.cyrerex.keyboard.handler.ExceptionHandler;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's start-up, its crash reports and its bundled database copy. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.ProcessFinisherShadow.class)
public class MyApplicationTest {

    private MyApplication app;

    @Before
    public void setUp() {
        app = (MyApplication) app();
    }

    /** Waits for the start-up thread to set a Realm configuration other than the one given. */
    private RealmConfiguration awaitRealm(RealmConfiguration previous) throws InterruptedException {
        File expected = new File(app.getFilesDir(), "emoji_db.realm");
        // Polls up to 500 times at 20 ms intervals, about ten seconds in all, before failing.
        for (int i = 0; i < 500; i++) {
            RealmConfiguration configuration = Realm.getDefaultConfiguration();
            // A configuration identical to the previous one is rejected, so a second onCreate
            // counts only once it sets a new one; the path check rejects configurations for other
            // files.
            if (configuration != null && configuration != previous && configuration.getPath().equals(expected.getPath())) {
                return configuration;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("Realm was not configured");
    }

    @Test
    public void startUpInstallsEmojiAndExtractsTheDatabaseRealmOpens() throws Exception {
        assertTrue(EmojiManager.getProvider() instanceof GoogleEmojiProvider);
        RealmConfiguration configuration = awaitRealm(null);
        assertEquals("emoji_db.realm", configuration.getRealmFileName());
        File database = new File(configuration.getPath());
        // The extracted file starts with the text of the bundled asset.
        assertTrue(new String(Files.readAllBytes(database.toPath()), StandardCharsets.UTF_8).startsWith("emoji database"));

        // A later launch leaves an existing file as it is...
        Files.write(database.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        // Running onCreate again repeats start-up on the same application, as a later launch
        // would.
        app.onCreate();
        configuration = awaitRealm(configuration);
        assertEquals("kept", new String(Files.readAllBytes(database.toPath()), StandardCharsets.UTF_8));

        // ...and extracts it again when it is missing.
        assertTrue(database.delete());
        app.onCreate();
        awaitRealm(configuration);
        assertTrue(database.length() > 0);
    }

    @Test
    public void anUncaughtExceptionReachesAcraWhichMailsTheReport() {
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        // A mail app that handles mailto SENDTO intents is registered so that the crash report has
        // somewhere to go.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, filter);

        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Start-up replaced the default handler with ExceptionHandler, which passes each exception
        // to the handler that was installed before it.
        assertTrue(handler instanceof ExceptionHandler);
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("keyboard crashed"));

        Intent report = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, report.getAction());
        assertEquals("mailto", report.getScheme());
        assertEquals("crash-reports@mail.example", report.getData().getSchemeSpecificPart());
        // The report's body carries the exception's class and message.
        assertTrue(report.getStringExtra(Intent.EXTRA_TEXT).contains("IllegalStateException: keyboard crashed"));
        assertTrue(ProcessFinisherShadow.ended);
    }

    @Test
    public void copyDataBaseCopiesTheAssetOnlyOnce() throws Exception {
        // The first call copies the asset into the app's database directory; the second leaves the
        // edited file alone, so a copy happens only when the file is missing.
        MyApplication.copyDataBase(app, "words.db");
        File database = app.getDatabasePath("words.db");
        assertEquals("CREATE TABLE words (word TEXT);\n", new String(Files.readAllBytes(database.toPath()), StandardCharsets.UTF_8));

        Files.write(database.toPath(), "changed".getBytes(StandardCharsets.UTF_8));
        MyApplication.copyDataBase(app, "words.db");
        assertEquals("changed", new String(Files.readAllBytes(database.toPath()), StandardCharsets.UTF_8));
    }
}
