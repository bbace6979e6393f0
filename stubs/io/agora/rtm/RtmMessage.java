// Stand-in for Agora RTM (native SDK): an in-process chat service.
package io.agora.rtm;

public class RtmMessage {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
