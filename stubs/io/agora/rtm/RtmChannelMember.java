// Stand-in for Agora RTM (native SDK): an in-process chat service.
package io.agora.rtm;

public class RtmChannelMember {

    private final String userId;

    RtmChannelMember(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
