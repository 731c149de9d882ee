package com.obdarex.qinjian.test.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Process;

import com.obdarex.qinjian.activity.LogoSloganActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

/**
 * A debug start (qinjian.debug=true) installs the crash handler: an uncaught exception shows the
 * toast, writes the report file and ends the process. Runs in a JVM of its own (pom.xml's
 * crash-handler execution): the handler stays the JVM's default and exits it.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @BeforeClass
    public static void debugStart() {
        System.setProperty("qinjian.debug", "true");
    }

    @Test
    @SuppressWarnings("removal")
    public void uncaughtExceptionIsReportedAndEndsTheProcess() throws Exception {
        Robolectric.buildActivity(LogoSloganActivity.class).setup();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final int[] exitStatus = {-1};
        // The handler's System.exit is kept from ending the test's JVM, and recorded.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread crashing = new Thread(new Runnable() {
                @Override
                public void run() {
                    throw new IllegalStateException("boom");
                }
            });
            crashing.start();
            crashing.join(10000);
        } finally {
            System.setSecurityManager(null);
        }

        assertEquals(1, exitStatus[0]);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ShadowLooper.idleMainLooper();
        assertEquals("抱歉，程序异常，即将退出", ShadowToast.getTextOfLatestToast());
        File[] days = new File(Environment.getExternalStorageDirectory(), "qinjian_crash").listFiles();
        assertNotNull(days);
        File[] reports = days[0].listFiles();
        assertEquals(1, reports.length);
        assertTrue(new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8).contains("IllegalStateException: boom"));
    }
}
