// Stand-in for Agora RTM (native SDK): an in-process chat service.
package io.agora.rtm;

public interface RtmChannelListener {
    void onMessageReceived(RtmMessage message, RtmChannelMember fromMember);
}
