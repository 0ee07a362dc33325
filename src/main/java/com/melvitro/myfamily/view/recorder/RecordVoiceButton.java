package com.melvitro.myfamily.view.recorder;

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
 * Press-and-hold button that records a short voice clip (for a clock alarm). Releasing hands the
 * clip to the listener; the caller uploads it and stores the resulting URL with setFileUrl.
 * A clip shorter than a second, or one whose press was cancelled, is thrown away. Without the
 * microphone permission the first press asks for it instead of recording.
 */
public class RecordVoiceButton extends AppCompatButton {

    public interface RecordVoiceListener {
        /**
         * @param second   length of the clip in seconds
         * @param filepath folder the clip was written to
         * @param filename absolute path of the clip file
         */
        void onRecordFinish(long second, String filepath, String filename);
    }

    private static final long MIN_DURATION_MILLIS = 1000;

    private RecordVoiceListener listener;
    private String fileUrl;
    private MediaRecorder recorder;
    private FileOutputStream output;
    private File audioFile;
    private long startMillis;

    public RecordVoiceButton(Context context) {
        this(context, null);
    }

    public RecordVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnrecordVoiceListener(RecordVoiceListener listener) {
        this.listener = listener;
    }

    /**
     * URL of the uploaded clip; null until one was set.
     */
    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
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
        audioFile = new File(UserPrefs.getVoiceDir(), "clock_" + System.currentTimeMillis() + ".amr");
        try {
            output = new FileOutputStream(audioFile);
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(output.getFD());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            LogUtils.e("RecordVoiceButton", e);
            releaseRecorder();
            audioFile.delete();
            audioFile = null;
            ToastUtils.showShort(R.string.recording_fail);
            return;
        }
        startMillis = System.currentTimeMillis();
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
            listener.onRecordFinish(Math.round(duration / 1000.0), file.getParent(), file.getAbsolutePath());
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
                LogUtils.e("RecordVoiceButton", e);
            }
            output = null;
        }
    }
}
