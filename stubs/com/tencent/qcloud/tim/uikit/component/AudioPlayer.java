// Stand-in for TUIKit (com.tencent.imsdk:tuikit, not served): the voice message player.
package com.tencent.qcloud.tim.uikit.component;

/** The stand-in chat has text messages only, so nothing is ever playing and stopPlay has nothing to stop. */
public class AudioPlayer {

    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public void stopPlay() {
    }
}
