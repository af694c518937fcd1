/*
 * Controls an external player by broadcasting intents whose action is the package prefix plus
 * ".musicservicecommand", with the command name in a "command" extra. State still arrives through
 * the inherited broadcast handling. Previous and next go out as one plain broadcast, or, when the
 * player reports a play state other than 1, as an ordered previous or next followed by an ordered
 * togglepause.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control;

import android.content.Context;
import android.content.Intent;
import com.h6ah4i.android.music_visualizer.ext_player_control.players.PlayerType;
import com.h6ah4i.android.text.TextBuilder;

public abstract class PackagePlayerControl extends BroadcastReceiverPlayer {
    static final String TAG = PackagePlayerControl.class.getSimpleName();
    /**
     * Action for all command broadcasts, set by initCommandAction in each constructor.
     */
    private String commandAction;
    final PackagePlayerControl self = this;

    /**
     * servicePackage becomes the inherited packagePrefix and so the base of the command action.
     * The last argument becomes the prefix of the listened-for actions.
     */
    public PackagePlayerControl(final Context context, final String id, final String servicePackage, final String packagePrefix) {
        super(PlayerType.BROADCAST_RECEIVER, context, id, servicePackage, packagePrefix);
        initCommandAction();
    }

    /**
     * Here the packagePrefix argument is only the player id; servicePackage supplies both the
     * command prefix and the listened-for prefix.
     */
    public PackagePlayerControl(final Context context, final String packagePrefix, final String servicePackage) {
        super(PlayerType.BROADCAST_RECEIVER, context, packagePrefix, servicePackage);
        initCommandAction();
    }

    public PackagePlayerControl(final Context context, final String packagePrefix) {
        super(PlayerType.BROADCAST_RECEIVER, context, packagePrefix);
        initCommandAction();
    }

    /**
     * True when the player does not track play state or its state is 1. In that case previous and
     * next are sent as one plain broadcast.
     */
    private boolean useSingleStepControl() {
        return !supportsPlayState() || state.playState == 1;
    }

    private void initCommandAction() {
        commandAction = packagePrefix + ".musicservicecommand";
    }

    private void postRefresh() {
        post(new DeferredRefreshRunnable(self));
    }

    /**
     * A null command sends nothing. An ordered broadcast reaches receivers one at a time by
     * priority, and no permission is required of them.
     */
    private void sendCommand(final Context context, final String targetAction, final String command, final boolean ordered) {
        if (command != null) {
            final Intent intent = commandIntent(targetAction, command);
            if (ordered) {
                context.sendOrderedBroadcast(intent, null);
            } else {
                context.sendBroadcast(intent);
            }
        }
    }

    private void sendOrderedCommand(final String command) {
        final Context context = getContext();
        if (context != null) {
            sendCommand(context, commandAction, command, true);
        }
    }

    /**
     * Sets only the action and the command extra, with no package, so any receiver matching the
     * action gets it.
     */
    public Intent commandIntent(final String targetAction, final String command) {
        final Intent intent = new Intent();
        intent.setAction(targetAction);
        intent.putExtra("command", command);
        return intent;
    }

    @Override
    protected final TextBuilder appendLastSegment(final TextBuilder textBuilder, final String segmentString) {
        textBuilder.clear();
        int lastDot = segmentString.lastIndexOf(".");
        if (lastDot > 0 && lastDot < segmentString.length() - 1) {
            textBuilder.appendSubstring(segmentString, lastDot + 1, segmentString.length() - lastDot - 1);
        }
        return textBuilder;
    }

    /**
     * Broadcasts a command to the player's music service.
     *
     * @param command String
     */
    public final void sendCommand(final String command) {
        final Context context = getContext();
        if (context != null) {
            sendCommand(context, commandAction, command, false);
        }
    }

    @Override
    public boolean isTrackLoaded() {
        return false;
    }

    @Override
    public final boolean supportsShuffle() {
        return false;
    }

    /**
     * Empty: no broadcast is sent for play or pause.
     */
    @Override
    public final void play() {
    }

    @Override
    public final void pause() {
    }

    /**
     * Method previous.
     * <p>
     * - Send the previous song.
     */
    @Override
    public void previous() {
        // In the two-step case, the ordered previous broadcast goes out before the ordered
        // togglepause.
        if (useSingleStepControl()) {
            sendCommand(PREVIOUS);
        } else {
            sendOrderedCommand(PREVIOUS);
            sendOrderedCommand(TOGGLE_PAUSE);
        }
    }

    /**
     * Method next.
     * <p>
     * - Transfer the next song.
     */
    @Override
    public void next() {
        if (useSingleStepControl()) {
            sendCommand(NEXT);
        } else {
            sendOrderedCommand(NEXT);
            sendOrderedCommand(TOGGLE_PAUSE);
        }
    }

    /**
     * Method Stop.
     * <p>
     * - Send a stop method.
     */
    @Override
    public final void stop() {
        sendCommand(STOP);
    }

    @Override
    public final void playPause() {
        sendCommand(TOGGLE_PAUSE);
    }

    @Override
    public void requestUpdate() {
        post(new DeferredRefreshRunnable(self));
    }

    @Override
    public boolean supportsPlayState() {
        return true;
    }
}
