package com.melvitro.myfamily.view;

import android.Manifest;
import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.melvitro.myfamily.R;

import app.util.UserPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Press-and-hold button that records a voice message. Pressing starts recording an AMR file in
 * the voice directory; releasing ends it and hands the file and its length in seconds to the
 * listener. A recording shorter than a second, or one whose press was cancelled, is thrown away.
 * Without the microphone permission the first press asks for it instead of recording.
 */
public class RecordButton extends AppCompatButton {

    public interface RecordEventListener {
        void onRecordStart();

        void onRecordFinish(String audioPath, int seconds);
    }

    private static final long MIN_DURATION_MILLIS = 1000;

    private RecordEventListener listener;
    private MediaRecorder recorder;
    private FileOutputStream output;
    private File audioFile;
    private long startMillis;

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecordEventListener(RecordEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                finishRecording(true);
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                finishRecording(false);
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        finishRecording(false);
        super.onDetachedFromWindow();
    }

    private void startRecording() {
        if (!PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
            PermissionUtils.permission(Manifest.permission.RECORD_AUDIO).request();
            return;
        }
        audioFile = new File(UserPrefs.getVoiceDir(), System.currentTimeMillis() + ".amr");
        try {
            // Writing through a descriptor of a file opened here means the file is there as soon
            // as recording starts.
            output = new FileOutputStream(audioFile);
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(output.getFD());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            LogUtils.e("RecordButton", e);
            releaseRecorder();
            audioFile.delete();
            audioFile = null;
            ToastUtils.showShort(R.string.recording_fail);
            return;
        }
        startMillis = System.currentTimeMillis();
        if (listener != null) {
            listener.onRecordStart();
        }
    }

    private void finishRecording(boolean keep) {
        if (recorder == null) {
            return;
        }
        long duration = System.currentTimeMillis() - startMillis;
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no audio was captured.
            stopped = false;
        }
        releaseRecorder();
        File file = audioFile;
        audioFile = null;
        if (!keep) {
            file.delete();
        } else if (!stopped || duration < MIN_DURATION_MILLIS) {
            file.delete();
            ToastUtils.showShort(R.string.record_too_short);
        } else if (listener != null) {
            listener.onRecordFinish(file.getAbsolutePath(), (int) Math.round(duration / 1000.0));
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                LogUtils.e("RecordButton", e);
            }
            output = null;
        }
    }
}
