/*
 * Checks app analytics through Robolectric's captured log: launches resolved from real intents
 * must cache and then send one App_Opened_From event with the right referrer in the session they
 * start, and AnalyticsManager must cap params, pair args, drop events beyond the stored maximum
 * and decide flyer sending once per stored preference. count and await match log messages by tag
 * and substrings; await polls because cached events replay on another thread. The last test reads
 * HSConfig defaults and the user bucket directly.
 */
package com.tormerio.app.analytics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.tormerio.commons.config.HSConfig;
import com.tormerio.commons.utils.HSPreferences;

import junit.framework.AssertionFailedError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * Preference key holding the stored flyer-send decision.
     */
    private static final String FLYER = "com.tormerio.should.send.flyer";
    private final Application app = RuntimeEnvironment.getApplication();

    private static long count(String tag, String part) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(part)).count();
    }

    /** The first message of tag holding all parts, waiting up to 15 s (the cache replays on a thread). */
    private static String await(String tag, String... parts) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15_000; ; Thread.sleep(10)) {
            for (ShadowLog.LogItem l : ShadowLog.getLogsForTag(tag)) {
                boolean all = true;
                for (String p : parts) all &= l.msg.contains(p);
                if (all) return l.msg;
            }
            assertTrue(tag + " never got " + String.join(" ", parts), System.currentTimeMillis() < end);
        }
    }

    /** The activity that Android resolves for the intent. */
    private ActivityController<? extends Activity> build(Intent intent) throws Exception {
        // Resolving through the package manager means the manifest, not the test, picks the
        // activity class.
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // setClassName makes the intent explicit, so the activity built receives exactly this
        // intent.
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent.setClassName(app, name));
    }

    private Intent link(String referrer) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.toolmaker.example/" + app.getPackageName()))
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse(referrer));
    }

    @Test
    public void iconLaunchSendsTheCachedOpeningInTheSessionItStarts() throws Exception {
        ActivityController<? extends Activity> level = build(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName())).create();
        // The launcher activity finishes at once and starts another, which is built next from the
        // started intent.
        assertTrue(level.get().isFinishing());
        level.destroy();
        ActivityController<? extends Activity> main = build(shadowOf(app).getNextStartedActivity()).setup();
        // The opening is cached exactly once and one session starts; the awaits below then see it
        // sent with the user fields.
        assertEquals(1, count("Analytics", "cache a new FlurryItem, event id = App_Opened_From"));
        assertEquals(1, count("Log2", "Session Start."));
        await("EventLogger", "logEvent App_Opened_From", "Referrer=Icon", "UserType=", "UserSegment=");
        await("EventLogger", "logEvent Main_Activity_Viewed", "UserType=", "UserSegment=");
        await("FlyerReporter", "send"); // the session's config fetch has ended
        main.pause().stop().destroy();
        assertEquals(1, count("Log2", "Session End."));
        // Still one log after the session ends, so the cached event was sent once and not replayed
        // again.
        assertEquals(1, count("EventLogger", "App_Opened_From"));
    }

    @Test
    public void linkLaunchesLogTheirReferrer() throws Exception {
        ActivityController<? extends Activity> web = build(link("https://www.example.com/")).setup();
        ActivityController<? extends Activity> search = build(link("android-app://com.google.android.googlequicksearchbox")).setup();
        await("EventLogger", "logEvent App_Opened_From", "Referrer=Deep_Link");
        await("EventLogger", "logEvent App_Opened_From", "Referrer=App_Index");
        // a referrer name with no scheme still opens the app and logs the opening
        build(link("").replaceExtras(new Bundle()).putExtra(Intent.EXTRA_REFERRER_NAME, "com.example.tool")).setup()
                .pause().stop().destroy();
        // Three launches give three logged openings, including the one whose referrer is only a
        // bare name.
        assertEquals(3, count("EventLogger", "logEvent App_Opened_From"));
        await("FlyerReporter", "send");
        search.pause().stop().destroy();
        web.pause().stop().destroy();
    }

    @Test
    public void paramsAreCappedAtTenAndArgsArePaired() throws Exception {
        AnalyticsManager m = new AnalyticsManager();
        m.start();
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < 8; i++) params.put("k" + i, "v");
        m.logEventWithParams("Ten", params);
        // Counting '=' signs counts logged params: 8 given plus 2 the manager adds make 10; with a
        // ninth key the log still holds 10, so extras are cut.
        assertEquals(10, await("EventLogger", "logEvent Ten ").split("=").length - 1);
        params.put("k8", "v");
        m.logEventWithParams("Eleven", params);
        assertEquals(10, await("EventLogger", "logEvent Eleven ").split("=").length - 1);
        // With HSLog at debug level the same over-long call throws instead of trimming.
        ShadowLog.setLoggable("HSLog", Log.DEBUG); // debugging: fails fast
        assertThrows(AssertionFailedError.class, () -> m.logEventWithParams("Eleven", params));
        m.logEventWithArgs("Args", "a", "1", "b", "2", "odd");
        String args = await("EventLogger", "logEvent Args ");
        // Args pair up as key, value; the unpaired trailing "odd" is dropped.
        assertTrue(args, args.contains("a=1") && args.contains("b=2") && !args.contains("odd"));
        m.stop();
    }

    @Test
    public void eventsBeyondTheStoredMaxAreDroppedBeforeStart() throws Exception {
        AnalyticsManager m = new AnalyticsManager();
        // 51 events before start: P0 to P49 are kept and the last, P50, is dropped.
        for (int i = 0; i <= 50; i++) m.logEvent("P" + i); // FlurryStoredMaxCount is 50
        m.start();
        // The trailing space keeps a name such as P4 from matching P49's message.
        await("EventLogger", "logEvent P49 ");
        assertEquals(0, count("EventLogger", "logEvent P50 "));
        m.stop();
    }

    @Test
    public void configLoadDecidesTheFlyerSendOnceAndKeepsIt() throws Exception {
        AnalyticsManager m = new AnalyticsManager();
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove(FLYER).commit();
        m.onReceive("hs.commons.config.CONFIG_LOAD_FINISHED", null); // shipped probability 100
        // The shipped probability of 100 stores true and sends.
        assertTrue(HSPreferences.getDefault().getBoolean(FLYER, false));
        Files.writeString(new File(app.getFilesDir(), "remote_config.plist").toPath(), "<plist><dict><key>Data</key><dict>"
                + "<key>libCommons</key><dict><key>Analytics</key><dict><key>FlyerSendProbability</key>"
                + "<integer>0</integer></dict></dict></dict></dict></plist>");
        // Re-reading config picks up the written remote plist, whose probability is 0.
        HSConfig.init(app);
        m.onReceive("hs.commons.config.CONFIG_LOAD_FINISHED", null); // stored decision kept
        // Two sends: a stored true keeps sending on each load even though the probability is now
        // 0.
        assertEquals(2, count("FlyerReporter", "send"));
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove(FLYER).commit();
        m.onReceive("hs.commons.config.CONFIG_LOAD_FINISHED", null);
        // The default of true in this read proves false was actually stored, not just missing.
        assertFalse(HSPreferences.getDefault().getBoolean(FLYER, true));
        assertEquals(2, count("FlyerReporter", "send"));
    }

    @Test
    public void hsConfigFallsBackToDefaultsAndKeepsTheUserBucket() {
        assertEquals(50, HSConfig.getInteger(7, "libCommons", "Analytics", "FlurryStoredMaxCount"));
        assertEquals(7, HSConfig.getInteger(7, "libCommons", "Missing"));
        // AppID is an integer, so asking for it as a string falls back to the default.
        assertEquals("d", HSConfig.getString("d", "libCommons", "AppID"));
        // A path that goes on past a string leaf also gives the default.
        assertEquals("d", HSConfig.getString("d", "SegmentName", "Deeper"));
        assertTrue(HSConfig.getList("libRtot", "Missing").isEmpty());
        int bucket = HSConfig.getUserBucket();
        // The bucket lies in 0 to 999 and stays the same on the next call.
        assertTrue(bucket >= 0 && bucket < 1000);
        assertEquals(bucket, HSConfig.getUserBucket());
    }
}
