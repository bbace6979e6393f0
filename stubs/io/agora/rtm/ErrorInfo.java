// Stand-in for Agora RTM (native SDK): an in-process chat service.
package io.agora.rtm;

public class ErrorInfo {

    private final String errorDescription;

    ErrorInfo(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    @Override
    public String toString() {
        return errorDescription;
    }
}
