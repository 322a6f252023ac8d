package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in, under Robolectric, for the engine's native library: it receives the audio callbacks
 * that Cocos2dxAudioHelper sends to the engine and keeps them as {event, bytes, length}.
 */
@Implements(Cocos2dxAudioHelper.class)
public class ShadowCocos2dxAudioHelper {
    public static final List<Object[]> received = new ArrayList<Object[]>();

    @Implementation
    protected static void nativeExecuteAudioRecordCallback(int event, byte[] data, int length) {
        received.add(new Object[]{event, data, length});
    }
}
