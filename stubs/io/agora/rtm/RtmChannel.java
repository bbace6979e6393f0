// Stand-in for Agora RTM (native SDK): an in-process chat service.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Each member of a channel gets what the other members send on it. */
public class RtmChannel {

    static final Map<String, List<RtmChannel>> joined = new HashMap<>();

    final RtmClient client;
    final String channelId;
    final RtmChannelListener listener;

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
        this.listener = listener;
    }

    private List<RtmChannel> members() {
        return joined.computeIfAbsent(channelId, k -> new ArrayList<>());
    }

    static void leaveAll(RtmClient client) {
        for (List<RtmChannel> members : joined.values()) {
            members.removeIf(channel -> channel.client == client);
        }
    }

    /**
     * In this stub, join and sendMessage call back at once on the calling thread, unlike Agora
     * RTM, which answers later from its own thread.
     */
    public void join(ResultCallback<Void> callback) {
        if (client.userId == null) {
            callback.onFailure(new ErrorInfo("join refused: not logged in"));
            return;
        }
        members().add(this);
        callback.onSuccess(null);
    }

    public void sendMessage(RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        if (!members().contains(this)) {
            callback.onFailure(new ErrorInfo("send refused: not in channel " + channelId));
            return;
        }
        RtmChannelMember sender = new RtmChannelMember(client.userId);
        for (RtmChannel member : new ArrayList<>(members())) {
            if (member.client != client) {
                member.listener.onMessageReceived(message, sender);
            }
        }
        callback.onSuccess(null);
    }

    public void leave(ResultCallback<Void> callback) {
        members().remove(this);
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void release() {
        members().remove(this);
    }
}
