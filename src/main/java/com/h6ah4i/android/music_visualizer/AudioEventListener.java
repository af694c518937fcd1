package com.h6ah4i.android.music_visualizer;

import android.view.KeyEvent;

/**
 * 
 * @brief AudioEventReceiverのリスナーインタフェース
 */
public interface AudioEventListener {
    /**
     * イヤホンなどの外部オーディオデバイスとの接続/切断イベント
     * 
     * @param connected 接続された場合はtrue
     */
    public void onHeadsetPlug(boolean connected);

    /**
     * ルートメディアボタンイベント
     * 
     * @param keyEvent ボタンイベントの情報
     */
    public void onMediaButton(KeyEvent keyEvent);

    /**
     * AUDIO_BECOMING_NOISY イベント
     */
    public void onBecomingNoisy();
}
