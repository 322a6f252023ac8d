/*
 * Records microphone audio to an AMR-NB file and returns its bytes to native code through a JNI
 * callback. The static getPermission, startRecord and stopRecord only post messages to the handler
 * made in the constructor, so a helper must exist before they are called, and the work runs on the
 * thread that built it. Results are queued on the GL thread as runnables that call
 * nativeExecuteAudioRecordCallback with an event code and, for RecordComplete, the bytes. The
 * recorder, the recording flag and one fixed file path live on the instance, so at most one
 * recording runs at a time.
 */
package org.cocos2dx.lib;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class Cocos2dxAudioHelper {
    /**
     * Handler message codes; a Start message carries the sample rate in arg1 and the maximum
     * duration in arg2.
     */
    private static final int EAudioRecordMsg_GetPermission  = 0;
    private static final int EAudioRecordMsg_Start          = 1;
    private static final int EAudioRecordMsg_Stop           = 2;

    /**
     * Event codes passed as the first argument of the native callback.
     */
    private static final int EAudioEvent_PermissionNo       = 0;
    private static final int EAudioEvent_PermissionYes      = 1;
    private static final int EAudioEvent_StartRecord        = 2;
    private static final int EAudioEvent_RecordComplete     = 3;

    private Cocos2dxActivity mActivity;

    /**
     * Static so the static entry points can reach it; each new helper replaces it, so messages go
     * to the latest instance.
     */
    static AudioRecordHandler mAudioRecordHandler;

    private String  mRecordFile = "";
    private MediaRecorder recorder = null;
    private boolean isRecording = false;

    public native static void nativeExecuteAudioRecordCallback(int event,byte[] vData,int nLen);

    static class AudioRecordHandler extends Handler {
        /**
         * Held weakly so the static handler does not keep the helper and its activity reachable.
         */
        WeakReference<Cocos2dxAudioHelper> mReference;

        AudioRecordHandler(Cocos2dxAudioHelper obj)
        {
            mReference = new WeakReference<Cocos2dxAudioHelper>(obj);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case EAudioRecordMsg_GetPermission:
                    mReference.get()._checkPermission();
                    break;
                case EAudioRecordMsg_Start:
                    mReference.get()._startRecord(msg.arg1, msg.arg2);
                    break;
                case EAudioRecordMsg_Stop:
                    mReference.get()._stopRecord();
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    }

    private class AudioRecordEventRunnable implements Runnable {
        private int m_nAudioEvent;
        private byte []m_vData;
        public AudioRecordEventRunnable(int nAudioEvent)
        {
            m_nAudioEvent = nAudioEvent;
        }
        public AudioRecordEventRunnable(int nAudioEvent, byte []vData)
        {
            m_nAudioEvent = nAudioEvent;
            m_vData = vData;
        }

        @Override
        public void run() {
            // Length is 0 when there is no data, as for permission and start events or a failed
            // read.
            nativeExecuteAudioRecordCallback(m_nAudioEvent, m_vData, (m_vData == null ? 0 : m_vData.length));
        }
    }

    public Cocos2dxAudioHelper(Cocos2dxActivity activity) {
        mActivity = activity;
        // Every recording reuses this single path in the app's private files directory.
        mRecordFile = mActivity.getFilesDir().getAbsolutePath()+"/mediarecorder.amr";
        mAudioRecordHandler = new AudioRecordHandler(this);
    }

    public static void getPermission() {
        Message msg = new Message();
        msg.what = EAudioRecordMsg_GetPermission;
        mAudioRecordHandler.sendMessage(msg);
    }
    public static void startRecord(int nSampleRate, int nDurationMax) {
        Message msg = new Message();
        msg.what = EAudioRecordMsg_Start;
        msg.arg1 = nSampleRate;
        msg.arg2 = nDurationMax;
        mAudioRecordHandler.sendMessage(msg);

    }
    public static void stopRecord() {
        Message msg = new Message();
        msg.what = EAudioRecordMsg_Stop;
        mAudioRecordHandler.sendMessage(msg);
    }

    public void _checkPermission() {
        // Below API 23 the permission is granted at install, so requestPermissions is never reached there.
        if(mActivity.checkPermission(Manifest.permission.RECORD_AUDIO, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED){
            mActivity.runOnGLThread(new AudioRecordEventRunnable(EAudioEvent_PermissionYes));
            return;
        }
        // PermissionNo is sent right after the request without waiting for its result, so a grant
        // shows up only on a later getPermission.
        mActivity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 0);
        mActivity.runOnGLThread(new AudioRecordEventRunnable(EAudioEvent_PermissionNo));
    }
    private void _startRecord(int nSampleRate, int nDurationMax){
        // A start while already recording is ignored and sends no event.
        if(isRecording){
            return ;
        }
        File file = new File(mRecordFile);
        if(file.exists()) {
            file.delete();
        }
        // Both the stop path and the start-failure path release the recorder and set it to null,
        // so a new one is built here each time.
        if(recorder == null){
            recorder = new MediaRecorder();
        }
        Log.i("marvin", String.format(">>>>>>>_startRecord:nSampleRate=%d, nDurationMax=%d", nSampleRate, nDurationMax));
        // Source comes before output format, format before encoder and output file, and all before
        // prepare. Max duration is in milliseconds; for example, 60000 ends the recording after
        // one minute through the info listener.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioSamplingRate(nSampleRate);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setMaxDuration(nDurationMax);
        recorder.setOutputFile(mRecordFile);
        // Errors, the duration limit and the size limit all end in _stopRecord, which sends
        // RecordComplete with whatever was written.
        recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                _stopRecord();
            }
        });
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                switch (what){
                    case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
                    case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:{
                        _stopRecord();
                    }
                    break;
                }
            }
        });

        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // A prepare or start failure is reported as PermissionNo, and isRecording stays false.
            // The recorder is released, so the next start builds a new one.
            recorder.reset();
            recorder.release();
            recorder = null;
            mActivity.runOnGLThread(new AudioRecordEventRunnable(EAudioEvent_PermissionNo));
            return;
        }

        // The flag is set only after start succeeds, which lets _stopRecord tell a live recording
        // from none.
        isRecording = true;
        mActivity.runOnGLThread(new AudioRecordEventRunnable(EAudioEvent_StartRecord));
    }
    private void _stopRecord(){
        // A stop with nothing recording sends no event; clearing the flag first makes a repeated
        // stop, such as one from a listener, return here.
        if(!isRecording){
            return;
        }
        isRecording = false;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopping before any audio was recorded fails and leaves an unusable file, which is
            // deleted, so RecordComplete is sent with null data.
            new File(mRecordFile).delete();
        }
        recorder.reset();
        recorder.release();
        recorder = null;

        File file = new File(mRecordFile);
        // vData stays null if the file is missing or cannot be fully read; an existing file is
        // deleted whether or not the read succeeds.
        byte[] vData = null;
        if(file.exists()) {
            try {
                vData = _getFileContent(mRecordFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
            file.delete();
        }
        mActivity.runOnGLThread(new AudioRecordEventRunnable(EAudioEvent_RecordComplete, vData ));
    }

    private byte[] _getFileContent(String sFileName) throws IOException {
        File file = new File(sFileName);
        long nFileSize = file.length();
        // A file longer than Integer.MAX_VALUE bytes cannot fit in one array, so null is returned
        // and RecordComplete carries no data.
        if (nFileSize > Integer.MAX_VALUE) {
            Log.i("Cocos2dxAudioHelper", "file too big...");
            return null;
        }
        FileInputStream fi = null;
        try {
            fi = new FileInputStream(file);
            int size = (int) nFileSize;
            byte[] vData = new byte[size];
            int nReadOffset = 0;
            // read may return fewer bytes than asked, so this loops until the buffer is full; an
            // end of stream (-1) stops early and the check below throws.
            while(nReadOffset < size) {
                int nBytesToRead = (size - nReadOffset);
                int nBytesRead = fi.read(vData, nReadOffset, nBytesToRead);
                if (nBytesRead < 0) break;
                nReadOffset += nBytesRead;
            }
            if (nReadOffset != size) {
                Log.w("Cocos2dxAudioHelper", "Could not completely read file " + file.getName());
                throw new IOException("Could not completely read file " + file.getName());
            }
            return vData;
        } finally {
            if (fi != null) {
                fi.close();
            }
        }
    }
}
