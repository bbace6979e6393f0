// Stand-in for Agora RTM (native SDK): an in-process chat service.
package io.agora.rtm;

public class SendMessageOptions {
    public boolean enableOfflineMessaging;
}
