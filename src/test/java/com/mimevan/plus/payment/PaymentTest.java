/*
 * Follows a top-up from the saved-card screen to its end against the EngineCore stub. Each test
 * pays one way: with a saved card, with a new card and the save agreement, with a 3-D Secure card,
 * with a declined card, and after a 503 at create. Results are read from the summary screen and
 * from what the stub recorded. The last test opens the buy-credits web page directly and drives
 * its web view client to the return address.
 */
package com.mimevan.plus.payment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.mimevan.android.common.activities.BaseFragmentHostActivity_;
import com.mimevan.android.common.activities.BrowserActivity_;
import com.mimevan.android.common.fragments.settings.PaymentsFragment;
import com.mimevan.api.ThreeDSInfo;
import com.mimevan.plus.R;
import com.mimevan.plus.activities.FragmentHostActivity_;
import com.mimevan.stubs.engine.EngineCore;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying for a top-up, from the main screen: saved card, new card, 3-D Secure, decline, retry, web page. */
public class PaymentTest extends PaymentCase {

    /**
     * Asserts that exactly one payment was created and returns it.
     */
    private static EngineCore.Payment onlyPayment() {
        assertEquals(1, EngineCore.get().payments.size());
        return EngineCore.get().payments.values().iterator().next();
    }

    @Test
    public void savedCardPaysRefreshesTheWalletAndTheTopUpIsInHistory() {
        Activity payment = paymentScreen();
        final List<String> walletLoads = new ArrayList<>();
        // Counts wallet balance broadcasts from here on, so the single reload after a finished
        // payment can be checked.
        LocalBroadcastManager.getInstance(payment).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                walletLoads.add(intent.getAction());
            }
        }, new IntentFilter("com.mimevan.common.event.WALLET_BALANCE_LOADED"));

        tap(payment, "•••• 3331");
        tap(payment, "Pay");
        Activity summary = follow(payment);
        assertTrue(texts(summary).contains("Recharge in progress"));
        await(summary, "Recharge successful");
        // The payment used the account's first saved card, the one shown as •••• 3331.
        assertEquals(EngineCore.get().account("demo.user").cards.get(0).id, onlyPayment().card.id);
        assertEquals(1, walletLoads.size());

        link(summary, "Activity");
        // The Activity link starts the main activity; delivering that intent to the kept main
        // instance shows history, where the ₹300 top-up appears.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, started(summary));
        idle();
        assertTrue(texts(main).toString(), texts(main).contains("₹300"));
    }

    @Test
    public void newCardPaysEncryptedAndIsSavedAfterTheAgreement() {
        Activity payment = paymentScreen();
        fillNewCard(payment, "4111 1111 1111 1111", "12", "39");
        // The number field carries a right-hand compound drawable once the full number is typed.
        assertNotNull(((TextView) view(payment, R.id.number)).getCompoundDrawables()[2]);
        click(payment, R.id.recharge);
        click(payment, R.id.save_for_later);
        click(payment, R.id.menu_pay);

        // With save-for-later on, pay first starts the agreement screen for a result.
        Intent request = awaitStartedForResult(payment, BaseFragmentHostActivity_.class);
        Activity agreement = start(request);
        assertTrue(texts(agreement).toString().contains("card ending in 1111"));
        click(agreement, R.id.btn_agree);
        returnResult(payment, request, agreement);
        // After the agreement, the payment goes on to the summary and succeeds.
        await(follow(payment), "Recharge successful");

        EngineCore.Payment paid = onlyPayment();
        // The auto-recharge box checked on the form reaches the payment line.
        assertTrue(paid.lines.get(0).autoRecharge);
        // The card is sent as Base64 text; decoded, it must be four #-separated parts starting
        // with digits, and it must not contain the plain card number.
        String sent = new String(Base64.decode(paid.card.encrypted, Base64.DEFAULT));
        assertTrue(sent, sent.matches("\\d+#[^#]+#[^#]+#[^#]+") && !sent.contains("4111111111111111"));
        // The new card is saved second in the account list, after the existing one.
        assertEquals("1111", EngineCore.get().account("demo.user").cards.get(1).last4);
    }

    @Test
    public void cardMarkedForThreeDSecurePassesTheBrowserStep() {
        Activity payment = paymentScreen();
        fillNewCard(payment, "4000 1234 5678 9017", "12", "39");
        click(payment, R.id.menu_pay);
        Activity summary = follow(payment);
        Intent request = awaitStartedForResult(summary, BrowserActivity_.class);
        // The browser request carries the 3-D Secure details; MD is echoed back in the form below.
        ThreeDSInfo info = request.getBundleExtra("args").getParcelable("mThreeDSInfo");
        Activity browser = start(request);

        // The issuer's page, done, posts its result to the return address the web view watches.
        WebView web = view(browser, R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        // Starting a page at the web view's termUrl and then passing the page HTML to the D3SJS
        // interface's processHTML imitates the issuer posting its result back.
        shadow.getWebViewClient().onPageStarted(web, ReflectionHelpers.getField(web, "termUrl"), null);
        ReflectionHelpers.callInstanceMethod(shadow.getJavascriptInterface("D3SJS"), "processHTML",
                ClassParameter.from(String.class, "<form><input type=\"hidden\" name=\"MD\" value=\"" + info.getMD()
                        + "\"><input type=\"hidden\" name=\"PaRes\" value=\"pares-ok\"></form>"));
        // Reading MD and PaRes makes the browser finish itself.
        assertTrue(browser.isFinishing());
        returnResult(summary, request, browser);

        await(summary, "Recharge successful");
        // The PaRes from the form reaches the engine.
        assertEquals("pares-ok", onlyPayment().paRes);
    }

    @Test
    public void declinedCardShowsTheDeclinedViewWithContactUs() {
        Activity payment = paymentScreen();
        fillNewCard(payment, "4000 5555 6666 7775", "12", "39");
        click(payment, R.id.menu_pay);
        Activity summary = follow(payment);
        await(summary, "Recharge declined");
        assertTrue(texts(summary).toString().contains("Card declined"));

        link(summary, "Contact us");
        Intent contact = started(summary);
        assertEquals(FragmentHostActivity_.class.getName(), contact.getComponent().getClassName());
        // Contact us from the declined view opens PaymentsFragment in FragmentHostActivity_, named
        // by the fragmentFullname extra.
        assertEquals(PaymentsFragment.class.getName(), contact.getStringExtra("fragmentFullname"));
    }

    @Test
    public void unavailableAtCreateOffersRetry() {
        Activity payment = paymentScreen();
        // Only create fails, so no payment is recorded until the retry.
        EngineCore.get().failNext("payments.create", 503, "Service Unavailable");
        tap(payment, "•••• 3331");
        click(payment, R.id.menu_pay);
        assertTrue(EngineCore.get().payments.isEmpty());
        assertTrue(dialogText(), dialogText().contains("Try again"));

        // Try again repeats create, which now succeeds and opens the summary.
        press(DialogAction.POSITIVE);
        assertEquals(1, EngineCore.get().payments.size());
        assertTrue(texts(follow(payment)).contains("Recharge in progress"));
    }

    @Test
    public void buyCreditsPageOpensWithTheTokenAndEndsOnReturn() {
        main = signIn("demo.user", "secret123");
        Activity browser = start(new Intent(main, BrowserActivity_.class));
        // The loaded URL is read only after 200 ms of main looper time has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        WebView web = view(browser, R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL must start with the buy-credits path and the engine's auth token as the first
        // parameter, with further parameters after &.
        assertTrue(url, url.startsWith("http://credits.localhost/buy-credits/en/?token=" + EngineCore.get().authToken() + "&"));
        assertFalse(browser.isFinishing());

        // The return address with status AUTHORISED is taken over by the client (true), which
        // finishes the browser and shows a success toast.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://localhost/?status=AUTHORISED&id=o1&content-type=credits&value=10&currency=USD&items=1"));
        assertTrue(browser.isFinishing());
        assertEquals("Payment successful", ShadowToast.getTextOfLatestToast());
    }
}
