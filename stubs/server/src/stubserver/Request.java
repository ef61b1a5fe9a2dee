// Part of the backend stand-in (stubs/server): a stand-in for the app's backend, not the real service.
package stubserver;

import java.util.Map;

/** One request: the path segments after /wbs/ (decoded, positions kept) and the form fields. */
final class Request {
    final String method;
    private final String[] parts;
    private final Map<String, String> form;

    Request(String method, String[] parts, Map<String, String> form) {
        this.method = method;
        this.parts = parts;
        this.form = form;
    }

    /** Path segment i after /wbs/, "" when absent. */
    String part(int i) {
        return i < parts.length ? parts[i] : "";
    }

    /** A form field, trimmed; "" when absent. */
    String param(String key) {
        return raw(key).trim();
    }

    /** A form field as sent (passwords); "" when absent. */
    String raw(String key) {
        String value = form.get(key);
        return value == null ? "" : value;
    }

    Map<String, String> form() {
        return form;
    }
}
