// Stand-in for Agora RTM (native SDK): an in-process chat service.
package io.agora.rtm;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** A user id is logged in on one client at a time: a login elsewhere aborts the older session. */
public class RtmClient {

    static final Map<String, RtmClient> sessions = new HashMap<>();

    final RtmClientListener listener;
    String userId;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    /**
     * The app id and context are ignored here, while the Agora SDK uses the app id to reach its
     * service.
     */
    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        return new RtmClient(listener);
    }

    /**
     * This stub never checks the token and calls back at once on the caller's thread, unlike the
     * Agora SDK, which logs in over the network.
     */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        if (userId == null || userId.isEmpty()) {
            callback.onFailure(new ErrorInfo("login refused: the user id is empty"));
            return;
        }
        sessions.remove(this.userId, this);
        this.userId = userId;
        RtmClient older = sessions.put(userId, this);
        if (older != null && older != this) {
            older.userId = null;
            RtmChannel.leaveAll(older);
            older.listener.onConnectionStateChanged(RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED,
                    RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_REMOTE_LOGIN);
        }
        callback.onSuccess(null);
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener listener) {
        return new RtmChannel(this, channelId, listener);
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }
}
