// Part of the backend stand-in (stubs/server): a stand-in for the app's backend, not the real service.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the mail service: a mail is not delivered; it is written to the server's log (and stdout)
 * and kept in memory, where tests read it (lastMailTo, lastLinkTo).
 */
public final class Mailer {
    /** One sent mail. */
    public static final class Mail {
        public final String to;
        public final String subject;
        public final String body;

        Mail(String to, String subject, String body) {
            this.to = to;
            this.subject = subject;
            this.body = body;
        }
    }

    private static final List<Mail> SENT = new ArrayList<>();
    private static final Pattern LINK = Pattern.compile("https://\\S+");

    private Mailer() {
    }

    static synchronized void send(String to, String subject, String body) {
        SENT.add(new Mail(to, subject, body));
        Log.line("MAIL to: " + to + ", subject: " + subject + "\n    " + body.trim().replace("\n", "\n    "));
    }

    /** Every mail sent so far, oldest first. */
    public static synchronized List<Mail> sent() {
        return new ArrayList<>(SENT);
    }

    /** The body of the last mail to this address (case-insensitive), or null when none was sent. */
    public static synchronized String lastMailTo(String address) {
        for (int i = SENT.size() - 1; i >= 0; i--) {
            if (SENT.get(i).to.equalsIgnoreCase(address.trim())) {
                return SENT.get(i).body;
            }
        }
        return null;
    }

    /** The first https link in the last mail to this address (the activation link), or null. */
    public static String lastLinkTo(String address) {
        String body = lastMailTo(address);
        if (body == null) {
            return null;
        }
        Matcher m = LINK.matcher(body);
        return m.find() ? m.group() : null;
    }
}
