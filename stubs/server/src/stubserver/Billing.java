// Part of the backend stand-in (stubs/server): a stand-in for the app's backend, not the real service.
package stubserver;

/**
 * Billing stand-in: payment/checkout/ asks StubServer.billing whether a charge went through. The
 * installed default, UNPAID, never takes a payment, so checkout always answers unpaid. Only code among
 * the tests may install another Billing.
 */
public interface Billing {
    /** True when the amount was charged for the given months. */
    boolean charge(Account account, String amount, int months, String nonce, String deviceData);

    /** Takes no payment: every checkout answers unpaid. */
    Billing UNPAID = (account, amount, months, nonce, deviceData) -> false;
}
