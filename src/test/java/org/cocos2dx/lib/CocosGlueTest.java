/*
 * Tests the Java glue between the Cocos engine and Android for voice recording and keyboard
 * height. Cocos2dxAudioHelper's static calls do their work on the main looper, so each call is
 * followed by idle. The events they send to the engine are captured as {event, data, length} in a
 * shared list. The tests show these codes: 0 when a recorder step fails or the microphone is not
 * granted, 1 when it is granted, 2 when recording starts, and 3 when recording stops, carrying the
 * file's bytes or null.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;

import com.melredor.sdk.utils.JSEditBoxUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.obsalor.GameTestBase;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowMediaRecorder;

public class CocosGlueTest extends GameTestBase {
    /**
     * This is the static list the shadowed helper fills. It outlives each test, so clearSent
     * empties it before every test.
     */
    private final List<Object[]> sent = ShadowCocos2dxAudioHelper.received;

    /** A recorder whose step named in failing fails: prepare without the microphone, start while it is busy, stop right after start. */
    @Implements(MediaRecorder.class)
    public static class ShadowFailingRecorder {
        /**
         * Must be set before startRecord under this shadow, because each method calls
         * failing.equals and would throw on null.
         */
        static String failing;

        @Implementation
        protected void prepare() throws IOException {
            if (failing.equals("prepare")) throw new IOException("no microphone");
        }

        @Implementation
        protected void start() {
            if (failing.equals("start")) throw new IllegalStateException("microphone busy");
        }

        @Implementation
        protected void stop() {
            if (failing.equals("stop")) throw new RuntimeException("no audio yet");
        }
    }

    @Before
    public void clearSent() {
        sent.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A null data array must arrive with length 0. Otherwise the length must equal the array's
     * length.
     */
    private void assertSent(int index, int event, byte[] data) {
        assertEquals(event, sent.get(index)[0]);
        assertArrayEquals(data, (byte[]) sent.get(index)[1]);
        assertEquals(data == null ? 0 : data.length, sent.get(index)[2]);
    }

    @Test
    public void recordsToTheFileAndSendsItsBytesOnce() throws Exception {
        Cocos2dxActivity game = openGame();
        System.gc(); // the handler holds the helper weakly: the game must keep it
        Cocos2dxAudioHelper helper = Cocos2dxAudioHelper.mAudioRecordHandler.mReference.get();
        File amr = new File(game.getFilesDir(), "mediarecorder.amr");

        Cocos2dxAudioHelper.startRecord(8000, 60000);
        idle();
        Field field = Cocos2dxAudioHelper.class.getDeclaredField("recorder");
        field.setAccessible(true);
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field.get(helper));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // startRecord(8000, 60000) maps to the sampling rate and the maximum duration. The output
        // path is mediarecorder.amr in the app's files directory.
        assertEquals(amr.getPath(), recorder.getOutputPath());
        assertEquals(8000, recorder.getAudioSamplingRate());
        assertEquals(60000, recorder.getMaxDuration());
        assertEquals(1, sent.size());
        assertSent(0, 2, null);

        // A second start while recording sends nothing and keeps the same recorder.
        Cocos2dxAudioHelper.startRecord(8000, 60000);
        idle();
        assertEquals(1, sent.size());

        // Whatever bytes sit in the output file are what stopRecord sends as event 3. The file is
        // deleted afterwards.
        byte[] voice = {'#', '!', 'A', 'M', 'R', 10, 1, 2, 3};
        Files.write(amr.toPath(), voice);
        Cocos2dxAudioHelper.stopRecord();
        idle();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertFalse(amr.exists());
        assertEquals(2, sent.size());
        assertSent(1, 3, voice);

        // With no recorder left, stop sends nothing.
        Cocos2dxAudioHelper.stopRecord();
        idle();
        assertEquals(2, sent.size());
    }

    @Test
    @Config(shadows = ShadowFailingRecorder.class)
    public void failedStepsReleaseTheRecorderAndTellTheEngine() throws Exception {
        Cocos2dxActivity game = openGame();
        Cocos2dxAudioHelper helper = Cocos2dxAudioHelper.mAudioRecordHandler.mReference.get();
        Field recorder = Cocos2dxAudioHelper.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        // Each failing step sends event 0 and leaves the recorder field null. That gives sent[0]
        // for prepare and sent[1] for start.
        for (String step : new String[] {"prepare", "start"}) {
            ShadowFailingRecorder.failing = step;
            Cocos2dxAudioHelper.startRecord(8000, 60000);
            idle();
            assertSent(sent.size() - 1, 0, null);
            assertNull(step, recorder.get(helper));
        }
        // With no recorder, stop adds nothing, so the count stays at the two failure events.
        Cocos2dxAudioHelper.stopRecord();
        idle();
        assertEquals(2, sent.size());

        ShadowFailingRecorder.failing = "stop";
        Cocos2dxAudioHelper.startRecord(8000, 60000);
        idle();
        // The file holds bytes, so a null in event 3 must come from the failing stop and not from
        // a missing file. Trace: sent[2] is 2 (start) and sent[3] is 3 with null data.
        Files.write(new File(game.getFilesDir(), "mediarecorder.amr").toPath(), new byte[] {'#', '!'});
        Cocos2dxAudioHelper.stopRecord();
        idle();
        assertSent(3, 3, null);
        assertNull(recorder.get(helper));
    }

    @Test
    public void getPermissionAsksForTheMicrophoneUntilItIsGranted() throws Exception {
        Cocos2dxActivity game = openGame();
        // Without the grant, the helper sends 0 and requests RECORD_AUDIO. Once granted, the same
        // call sends 1.
        Cocos2dxAudioHelper.getPermission();
        idle();
        assertEquals(1, sent.size());
        assertSent(0, 0, null);
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO},
                shadowOf(game).getLastRequestedPermission().requestedPermissions);

        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Cocos2dxAudioHelper.getPermission();
        idle();
        assertEquals(2, sent.size());
        assertSent(1, 1, null);
    }

    @Test
    public void layoutPassMeasuresTheKeyboardFromTheVisibleFrame() throws Exception {
        View content = openGame().findViewById(android.R.id.content);
        int height = content.getRootView().getHeight();
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());

        // The display is made 200 px shorter than the root view, so the visible frame loses 200 px
        // and reads as a 200 px keyboard. Restoring the height reads 0.
        display.setHeight(height - 200);
        content.requestLayout();
        idle();
        assertEquals(200, JSEditBoxUtils.getKeyboardHeight());

        display.setHeight(height);
        content.requestLayout();
        idle();
        assertEquals(0, JSEditBoxUtils.getKeyboardHeight());
    }
}
