/*
 * Covers coin recharge from the Wallet tab and the Razorpay result as it comes back through
 * MainActivity's payment callbacks. recharge types an amount and taps the button. checkout turns
 * Razorpay on, signs in, opens the wallet, asks for 200 coins and returns the checkout activity
 * that was started for a result. result builds the RESULT extra as a JSON string of payment id,
 * order id and signature. The tests feed good, mismatched, cancelled and partial results back and
 * check the toast, the button, the saved payment state and the backend's payment and balance.
 */
package com.lorrotec.khojly.ui.wallet;

import static com.lorrotec.khojly.ui.wallet.WalletFragmentTest.openWallet;
import static com.lorrotec.khojly.ui.wallet.WalletFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorrotec.khojly.BackendTestCase;
import com.lorrotec.khojly.R;
import com.lorrotec.khojly.ui.MainActivity;
import com.razorpay.PaymentData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Recharge from the Wallet tab and Razorpay's result through MainActivity's payment callbacks. */
public class PaymentTest extends BackendTestCase {

    private MainActivity activity;

    private void recharge(String coins) {
        ((TextView) activity.findViewById(R.id.walletCoins)).setText(coins);
        activity.findViewById(R.id.btnRecharge).performClick();
    }

    private Button button() {
        return activity.findViewById(R.id.btnRecharge);
    }

    private JsonObject lastPayment() {
        return backend.payments.get(backend.payments.size() - 1);
    }

    private void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Recharges 200 coins with Razorpay on and returns the checkout page the app started. */
    private ShadowActivity.IntentForResult checkout() {
        // Razorpay must be switched on before sign-in and before the wallet opens.
        backend.settings.addProperty("razorpay_enabled", true);
        signIn(SEEDED);
        activity = openWallet();
        recharge("200");
        // Waiting on peek leaves the started intent in place for the get that follows.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private Intent result(String orderId, String paymentId, String signature) throws Exception {
        return new Intent().putExtra("RESULT", new JSONObject().put("razorpay_payment_id", paymentId)
                .put("razorpay_order_id", orderId).put("razorpay_signature", signature).toString());
    }

    @Test
    public void badAmountsToastAndSendNothing() {
        backend.settings.addProperty("min_recharge_coins", 250);
        signIn(SEEDED);
        activity = openWallet();
        assertEquals("Minimum recharge: 250 coins", text(activity.findViewById(R.id.mainContainer), R.id.walletMinRecharge));
        // Empty text, text that is not a number, zero, and one coin below the minimum of 250.
        String[][] cases = {{"", "Enter coin amount."}, {"abc", "Enter a valid amount."}, {"0", "Enter a valid amount."},
                {"249", "Minimum recharge is 250 coins."}};
        for (String[] c : cases) {
            recharge(c[0]);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            // Each refusal must leave the button enabled.
            assertTrue(button().isEnabled());
        }
        // Only the one payment the backend already held, so none of the four cases sent a request.
        assertEquals(1, backend.payments.size());
    }

    @Test
    public void rechargeWithoutRazorpayIsSubmittedAndListedPending() {
        signIn(SEEDED);
        activity = openWallet();
        recharge("150");
        waitForToast("Recharge request submitted.");
        // Without Razorpay the request is kept as pending for the 150 coins asked for.
        assertEquals("pending", lastPayment().get("status").getAsString());
        assertEquals(150, lastPayment().get("coins").getAsInt());
        waitFor(() -> "1 pending".equals(text(activity.findViewById(R.id.mainContainer), R.id.walletPendingCount)));
        assertEquals("Recharge", button().getText().toString());
    }

    @Test
    public void razorpayPaymentIsVerifiedAndCredited() throws Exception {
        ShadowActivity.IntentForResult page = checkout();
        assertEquals("com.razorpay.CheckoutActivity", page.intent.getComponent().getClassName());
        assertEquals(62442, page.requestCode);
        String orderId = lastPayment().get("order_id").getAsString();
        JSONObject options = new JSONObject(page.intent.getStringExtra("OPTIONS"));
        assertEquals(orderId, options.getString("order_id"));
        // The amount is in hundredths: 200 coins become 20000.
        assertEquals(20000, options.getInt("amount"));
        // The order id is saved in the session before checkout so the later callback can match it.
        assertEquals(orderId, session().getPaymentState().order_id);
        assertEquals("Processing...", button().getText().toString());
        assertFalse(button().isEnabled());
        assertEquals("pending", lastPayment().get("status").getAsString());

        // The signature is made by the backend over this order id and payment id, so it matches.
        shadowOf(activity).receiveResult(page.intent, 1, result(orderId, "pay_T1", backend.signature(orderId, "pay_T1")));
        waitForToast("Payment verified.");
        // 495 coins plus the 200 bought gives 695 on screen and in the backend.
        waitFor(() -> "695 coins".equals(text(activity.findViewById(R.id.mainContainer), R.id.walletBalance)));
        assertTrue(row(activity, 0).startsWith("Wallet Recharge / Coins: +200 | razorpay | completed / "));
        // Once verified, the saved payment state is cleared.
        assertNull(session().getPaymentState());
        assertEquals("completed", lastPayment().get("status").getAsString());
        assertEquals(695, backend.user(SEEDED).get("wallet_balance").getAsInt());
        assertTrue(button().isEnabled());
    }

    @Test
    public void wrongSignatureCreditsNothing() throws Exception {
        ShadowActivity.IntentForResult page = checkout();
        String orderId = lastPayment().get("order_id").getAsString();
        // The signature is built for a different payment id than the one reported, so verification
        // must fail.
        shadowOf(activity).receiveResult(page.intent, 1, result(orderId, "pay_T1", backend.signature(orderId, "pay_X")));
        waitFor(() -> "failed".equals(lastPayment().get("status").getAsString()));
        waitForToast("Payment verification failed.");
        waitFor(() -> session().getPaymentState() == null);
        // The balance stays at 495 both in the backend and on screen.
        assertEquals(495, backend.user(SEEDED).get("wallet_balance").getAsInt());
        assertEquals("495 coins", text(activity.findViewById(R.id.mainContainer), R.id.walletBalance));
    }

    @Test
    public void cancelledCheckoutSaysFailedAndFreesTheButton() {
        ShadowActivity.IntentForResult page = checkout();
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_CANCELED, new Intent());
        waitForToast("Payment failed.");
        assertTrue(button().isEnabled());
        assertEquals("Recharge", button().getText().toString());
        // A cancelled checkout frees the button, but the backend's payment stays pending.
        assertEquals("pending", lastPayment().get("status").getAsString());
    }

    @Test
    public void successWithoutSavedStateOrSignatureVerifiesNothing() {
        checkout();
        String orderId = lastPayment().get("order_id").getAsString();
        PaymentData data = new PaymentData();
        ReflectionHelpers.setField(data, "paymentId", "pay_T1");
        ReflectionHelpers.setField(data, "orderId", orderId);
        // The state saved by checkout is still present, but PaymentData has no signature, so
        // nothing can be checked.
        activity.onPaymentSuccess("pay_T1", data);
        assertEquals("Payment signature missing.", ShadowToast.getTextOfLatestToast());
        assertTrue(button().isEnabled());

        // With the saved state cleared and a signature set, the app only reports that a payment
        // came in and does not verify it.
        session().clearPaymentState();
        ReflectionHelpers.setField(data, "signature", backend.signature(orderId, "pay_T1"));
        activity.onPaymentSuccess("pay_T1", data);
        assertEquals("Payment received.", ShadowToast.getTextOfLatestToast());
    }
}
