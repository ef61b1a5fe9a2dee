package stubserver;

/** A request the stand-in refuses; the message goes to the client as {"status":"error","message":...}. */
public final class Refused extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public Refused(String message) {
        super(message, null, false, false);
    }
}
