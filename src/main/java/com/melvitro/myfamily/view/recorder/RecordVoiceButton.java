package com.melvitro.myfamily.view.recorder;

import android.content.Context;
import android.util.AttributeSet;

import com.melvitro.myfamily.view.RecordButton;

import java.io.File;

/**
 * Press-and-hold button that records a short voice clip (for a clock alarm), as RecordButton does.
 * Releasing hands the clip to the listener; the caller uploads it and stores the resulting URL
 * with setFileUrl.
 */
public class RecordVoiceButton extends RecordButton {

    public interface RecordVoiceListener {
        /**
         * @param second   length of the clip in seconds
         * @param filepath folder the clip was written to
         * @param filename absolute path of the clip file
         */
        void onRecordFinish(long second, String filepath, String filename);
    }

    private String fileUrl;

    public RecordVoiceButton(Context context) {
        this(context, null);
    }

    public RecordVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnrecordVoiceListener(final RecordVoiceListener listener) {
        setRecordEventListener(new RecordEventListener() {
            @Override
            public void onRecordStart() {
            }

            @Override
            public void onRecordFinish(String audioPath, int seconds) {
                listener.onRecordFinish(seconds, new File(audioPath).getParent(), audioPath);
            }
        });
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
}
