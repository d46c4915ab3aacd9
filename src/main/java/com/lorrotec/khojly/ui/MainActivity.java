/*
 * Hosts the bottom-navigation shell and receives payment results from the payment SDK. Each tab
 * selection replaces the fragment in mainContainer with a new instance, and Back walks to the home
 * tab before leaving. An "open_tab" intent extra can preselect the wallet or bulk tab. On a
 * payment success, the pending payment record saved in SessionManager is joined with the gateway's
 * ids and signature and sent to the server for verification. Afterwards the wallet fragment is
 * refreshed if it is on screen.
 */
package com.lorrotec.khojly.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.lorrotec.khojly.R;
import com.lorrotec.khojly.data.api.ApiClient;
import com.lorrotec.khojly.data.model.ApiResponse;
import com.lorrotec.khojly.data.model.PaymentState;
import com.lorrotec.khojly.data.model.SimpleMessageData;
import com.lorrotec.khojly.data.model.WalletVerifyRequest;
import com.lorrotec.khojly.databinding.ActivityMainBinding;
import com.lorrotec.khojly.ui.bulk.BulkFragment;
import com.lorrotec.khojly.ui.main.HomeFragment;
import com.lorrotec.khojly.ui.profile.ProfileFragment;
import com.lorrotec.khojly.ui.wallet.WalletFragment;
import com.lorrotec.khojly.util.ApiErrorUtils;
import com.lorrotec.khojly.util.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements PaymentResultWithDataListener {

    private ActivityMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Every selection builds a fresh fragment instance, so tab state is not kept between
        // switches.
        binding.bottomNav.setOnItemSelectedListener(item -> {
            if (item.getItemId() == R.id.nav_home) {
                switchTo(new HomeFragment());
                return true;
            }
            if (item.getItemId() == R.id.nav_wallet) {
                switchTo(new WalletFragment());
                return true;
            }
            if (item.getItemId() == R.id.nav_bulk) {
                switchTo(new BulkFragment());
                return true;
            }
            if (item.getItemId() == R.id.nav_profile) {
                switchTo(new ProfileFragment());
                return true;
            }
            return false;
        });

        // After a recreation the fragment manager restores the current fragment itself; selecting
        // home again here would replace it.
        if (savedInstanceState == null) {
            binding.bottomNav.setSelectedItemId(R.id.nav_home);
        }

        // Runs after the home default, so an "open_tab" extra overrides it on first launch.
        handleIntent(getIntent());
    }

    /**
     * The transaction is not added to the back stack, which is why onBackPressed handles tab
     * navigation by hand.
     */
    private void switchTo(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mainContainer, fragment)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // From any other tab, Back returns to home; only from home does it fall through to the
        // default behaviour.
        if (binding.bottomNav.getSelectedItemId() != R.id.nav_home) {
            binding.bottomNav.setSelectedItemId(R.id.nav_home);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Only "wallet" and "bulk" are recognised; any other value, or no extra, leaves the current
     * tab unchanged.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) return;
        String tab = intent.getStringExtra("open_tab");
        if ("wallet".equals(tab)) {
            binding.bottomNav.setSelectedItemId(R.id.nav_wallet);
        } else if ("bulk".equals(tab)) {
            binding.bottomNav.setSelectedItemId(R.id.nav_bulk);
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentId, PaymentData data) {
        // Called first on both outcomes so the wallet screen can leave its in-progress recharge
        // state, whether or not verification follows.
        notifyRechargeFinished();
        PaymentState state = SessionManager.get(this).getPaymentState();
        // With no saved payment record there is no server-side payment id to verify against, so
        // only an acknowledgement is shown.
        if (state == null || data == null) {
            Toast.makeText(this, "Payment received.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (data.getSignature() == null) {
            Toast.makeText(this, "Payment signature missing.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The server checks the gateway signature against the order and payment ids before
        // crediting the saved payment id.
        WalletVerifyRequest request = new WalletVerifyRequest();
        request.payment_id = state.payment_id;
        request.razorpay_payment_id = data.getPaymentId();
        request.razorpay_order_id = data.getOrderId();
        request.razorpay_signature = data.getSignature();

        ApiClient.getService(this).verifyPayment(request).enqueue(new Callback<ApiResponse<SimpleMessageData>>() {
            @Override
            public void onResponse(Call<ApiResponse<SimpleMessageData>> call, Response<ApiResponse<SimpleMessageData>> response) {
                // Cleared on any HTTP response, success or error; on a network failure (onFailure)
                // the saved record is left in place.
                SessionManager.get(MainActivity.this).clearPaymentState();
                if (response.isSuccessful()) {
                    Toast.makeText(MainActivity.this, "Payment verified.", Toast.LENGTH_SHORT).show();
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
                    // The refresh happens only if the wallet tab is showing when the response
                    // arrives; other tabs are left untouched.
                    if (fragment instanceof WalletFragment) {
                        ((WalletFragment) fragment).refresh();
                    }
                } else {
                    Toast.makeText(MainActivity.this, ApiErrorUtils.getErrorMessage(response), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<SimpleMessageData>> call, Throwable t) {
                Toast.makeText(MainActivity.this, "Payment verification failed.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onPaymentError(int code, String response, PaymentData data) {
        notifyRechargeFinished();
        Toast.makeText(this, "Payment failed.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing unless the wallet fragment currently fills mainContainer.
     */
    private void notifyRechargeFinished() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        if (fragment instanceof WalletFragment) {
            ((WalletFragment) fragment).onRechargeFinished();
        }
    }
}
