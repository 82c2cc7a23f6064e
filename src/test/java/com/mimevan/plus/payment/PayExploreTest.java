package com.mimevan.plus.payment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimevan.plus.AppTestBase;
import com.mimevan.plus.R;

import org.junit.Test;

public class PayExploreTest extends AppTestBase {

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static void tap(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no " + text + " in " + texts(a));
        while (v != null && !v.isClickable()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    static void dump(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        System.out.println(ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v.isClickable() ? " CLICK" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    Activity main;
    Activity payScreen() {
        main = signIn("demo.user", "secret123");
        type(main, R.id.dialer_number, "+919876543210");
        idle();
        click(main, R.id.recharge);
        Activity amount = follow(main);
        tap(amount, "₹300");
        android.content.Intent next = org.robolectric.Shadows.shadowOf(amount).getNextStartedActivity();
        java.util.ArrayList<com.mimevan.android.common.model.QuantifiedPaymentItem> its = next.getParcelableArrayListExtra("arg.PAYMENT_ITEMS");
        for (com.mimevan.android.common.model.QuantifiedPaymentItem q : its) {
            if (q.getMainItem().getVat() == null) q.getMainItem().setVat(new com.mimevan.api.Money(0f, q.getMainItem().getPrice().getCurrency()));
        }
        next.putExtra("arg.PAYMENT_ITEMS", its);
        Activity pay = start(next);
        click(pay, R.id.continue_recharge);
        return pay;
    }

    void poll(Activity a, String tag) {
        for (int i = 0; i < 5; i++) {
            try { Thread.sleep(2100); } catch (InterruptedException e) { }
            idle();
            System.out.println(tag + i + " " + texts(a));
        }
    }

    Activity newCardPay(String number) {
        Activity pay = payScreen();
        tap(pay, "Change card");
        type(pay, R.id.number, number);
        type(pay, R.id.month, "12");
        type(pay, R.id.year, "30");
        type(pay, R.id.cvv, "123");
        type(pay, R.id.name, "Demo User");
        idle();
        click(pay, R.id.menu_pay);
        System.out.println("AFTER PAY " + texts(pay) + " dialog " + (dialog() == null ? "" : texts(dialog().getWindow().getDecorView())) + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " payments " + com.mimevan.stubs.engine.EngineCore.get().payments.size());
        for (org.robolectric.shadows.ShadowLog.LogItem li : org.robolectric.shadows.ShadowLog.getLogs()) if (li.type >= 5 || li.throwable != null) System.out.println("LOG " + li.tag + " " + li.msg + " " + li.throwable);
        return pay;
    }

    static void link(Activity a, String label) {
        android.widget.TextView t = view(a, R.id.notice_status);
        android.text.Spanned sp = (android.text.Spanned) t.getText();
        for (android.text.style.ClickableSpan c : sp.getSpans(0, sp.length(), android.text.style.ClickableSpan.class)) {
            if (sp.subSequence(sp.getSpanStart(c), sp.getSpanEnd(c)).toString().equals(label)) { c.onClick(t); idle(); return; }
        }
        throw new AssertionError("no link " + label);
    }

    @Test
    public void savedThenHistory() {
        Activity pay = payScreen();
        tap(pay, "•••• 3331");
        click(pay, R.id.menu_pay);
        Activity summary = follow(pay);
        poll(summary, "H");
        link(summary, "Activity");
        System.out.println("finishing " + summary.isFinishing());
        android.content.Intent drawer = org.robolectric.Shadows.shadowOf(summary).getNextStartedActivity();
        System.out.println("DRAWER INTENT " + drawer + " resolves " + summary.getPackageManager().resolveActivity(drawer, 0));
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, drawer);
        idle();
        System.out.println("MAIN " + texts(main));
        poll(main, "N");
    }

    @Test
    public void declinedContact() {
        Activity pay = newCardPay("4000 5555 6666 7775");
        Activity summary = follow(pay);
        poll(summary, "D");
        link(summary, "Contact us");
        Activity next = follow(summary);
        System.out.println("NEXT " + next + " " + texts(next));
    }

    @Test
    public void buyCredits() {
        Activity main = signIn("demo.user", "secret123");
        Activity b = start(new android.content.Intent(main, com.mimevan.android.common.activities.BrowserActivity_.class));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        System.out.println("BUY " + texts(b));
        dump(b.getWindow().getDecorView(), "");
        android.webkit.WebView web = view(b, R.id.webview);
        org.robolectric.shadows.ShadowWebView sw = org.robolectric.Shadows.shadowOf(web);
        System.out.println("URL " + sw.getLastLoadedUrl() + " token " + com.mimevan.stubs.engine.EngineCore.get().authToken());
        boolean r = sw.getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/?status=AUTHORISED&id=x1&content-type=credits&value=10&currency=USD&items=1");
        idle();
        System.out.println("override " + r + " finishing " + b.isFinishing() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void threeDS() throws Exception {
        Activity pay = newCardPay("4000 1234 5678 9017");
        Activity summary = follow(pay);
        System.out.println("SUMMARY " + summary + " " + texts(summary));
        android.content.Intent browserIntent = null;
        for (int i = 0; i < 5 && browserIntent == null; i++) {
            try { Thread.sleep(2100); } catch (InterruptedException e) { }
            idle();
            System.out.println("S" + i + " " + texts(summary));
            org.robolectric.shadows.ShadowActivity.IntentForResult r = org.robolectric.Shadows.shadowOf(summary).peekNextStartedActivityForResult();
            if (r != null) browserIntent = r.intent;
        }
        System.out.println("BROWSER INTENT " + browserIntent);
        Activity browser = follow(summary);
        System.out.println("BROWSER " + browser + " " + texts(browser));
        dump(browser.getWindow().getDecorView(), "");
        com.mimevan.android.common.fragments.D3SView web = view(browser, R.id.webview);
        org.robolectric.shadows.ShadowWebView sw = org.robolectric.Shadows.shadowOf((android.webkit.WebView) web);
        System.out.println("LAST URL " + sw.getLastLoadedUrl());
        sw.getWebViewClient().onPageStarted(web, "https://www.postback-stub.example", null);
        Object bridge = sw.getJavascriptInterface("D3SJS");
        java.lang.reflect.Method m = bridge.getClass().getDeclaredMethod("processHTML", String.class);
        m.setAccessible(true);
        m.invoke(bridge, "<form><input type=\"hidden\" name=\"MD\" value=\"x\"><input type=\"hidden\" name=\"PaRes\" value=\"pares-ok\"></form>");
        idle();
        System.out.println("browser finishing " + browser.isFinishing() + " " + org.robolectric.Shadows.shadowOf(browser).getResultCode());
        org.robolectric.Shadows.shadowOf(summary).receiveResult(browserIntent, org.robolectric.Shadows.shadowOf(browser).getResultCode(), org.robolectric.Shadows.shadowOf(browser).getResultIntent());
        idle();
        poll(summary, "A");
        for (com.mimevan.stubs.engine.EngineCore.Payment p : com.mimevan.stubs.engine.EngineCore.get().payments.values()) System.out.println("PAYMENT " + p.card.first6 + " " + p.card.last4 + " " + p.status + " pares " + p.paRes);
    }

    @Test
    public void declined() {
        Activity pay = newCardPay("4000 5555 6666 7775");
        Activity summary = follow(pay);
        poll(summary, "D");
        dump(summary.getWindow().getDecorView(), "");
    }

    @Test
    public void unavailable() {
        Activity pay = payScreen();
        com.mimevan.stubs.engine.EngineCore.get().failNext("payments.create", 503, "Service Unavailable");
        tap(pay, "•••• 3331");
        click(pay, R.id.menu_pay);
        System.out.println("DIALOG " + dialog() + " " + (dialog() == null ? "" : texts(dialog().getWindow().getDecorView())));
        ((com.afollestad.materialdialogs.MaterialDialog) dialog()).getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        idle();
        Activity summary = follow(pay);
        System.out.println("SUMMARY " + summary + " " + texts(summary));
    }

    @Test
    public void newCard() {
        Activity pay = payScreen();
        tap(pay, "Change card");
        System.out.println("FORM " + texts(pay));
        dump(pay.getWindow().getDecorView(), "");
        type(pay, R.id.number, "4111 1111 1111 1111");
        type(pay, R.id.month, "12");
        type(pay, R.id.year, "30");
        type(pay, R.id.cvv, "123");
        type(pay, R.id.name, "Demo User");
        click(pay, R.id.save_for_later);
        idle();
        dump(pay.getWindow().getDecorView(), "");
        click(pay, R.id.menu_pay);
        System.out.println("AFTER PAY " + texts(pay) + " engine " + com.mimevan.stubs.engine.EngineCore.get().payments.size());
        android.content.Intent agreeIntent = org.robolectric.Shadows.shadowOf(pay).peekNextStartedActivityForResult() == null ? null : org.robolectric.Shadows.shadowOf(pay).peekNextStartedActivityForResult().intent;
        Activity agree = follow(pay);
        System.out.println("AGREE " + agree + " " + texts(agree));
        if (agree != pay) {
            click(agree, R.id.btn_agree);
            System.out.println("agree finishing " + agree.isFinishing() + " result " + org.robolectric.Shadows.shadowOf(agree).getResultCode());
            org.robolectric.Shadows.shadowOf(pay).receiveResult(agreeIntent, org.robolectric.Shadows.shadowOf(agree).getResultCode(), org.robolectric.Shadows.shadowOf(agree).getResultIntent());
            idle();
            System.out.println("AFTER AGREE " + texts(pay) + " engine " + com.mimevan.stubs.engine.EngineCore.get().payments.size());
        }
        Activity summary = follow(pay);
        System.out.println("SUMMARY " + summary + " " + texts(summary));
        poll(summary, "S");
        System.out.println("CARDS " + com.mimevan.stubs.engine.EngineCore.get().account("demo.user").cards.size());
        for (com.mimevan.stubs.engine.EngineCore.Payment p : com.mimevan.stubs.engine.EngineCore.get().payments.values()) System.out.println("PAYMENT " + p.card.first6 + " " + p.card.last4 + " " + p.status + " save " + p.saveCard);
    }

    @Test
    public void explore() {
        Activity main = signIn("demo.user", "secret123");
        type(main, R.id.dialer_number, "+919876543210");
        idle();
        click(main, R.id.recharge);
        Activity amount = follow(main);
        tap(amount, "₹300");
        android.content.Intent next = org.robolectric.Shadows.shadowOf(amount).getNextStartedActivity();
        java.util.ArrayList<com.mimevan.android.common.model.QuantifiedPaymentItem> its = next.getParcelableArrayListExtra("arg.PAYMENT_ITEMS");
        for (com.mimevan.android.common.model.QuantifiedPaymentItem q : its) {
            if (q.getMainItem().getVat() == null) q.getMainItem().setVat(new com.mimevan.api.Money(0f, q.getMainItem().getPrice().getCurrency()));
        }
        next.putExtra("arg.PAYMENT_ITEMS", its);
        Activity pay = start(next);
        System.out.println("PAY " + pay + " " + texts(pay));
        click(pay, R.id.continue_recharge);
        System.out.println("LIST " + texts(pay));
        dump(pay.getWindow().getDecorView(), "");
        tap(pay, "•••• 3331");
        tap(pay, "Pay");
        System.out.println("AFTER PAY " + texts(pay) + " engine " + com.mimevan.stubs.engine.EngineCore.get().payments.size());
        Activity summary = follow(pay);
        System.out.println("SUMMARY " + summary + " " + texts(summary));
        for (int i = 0; i < 6; i++) {
            try { Thread.sleep(2100); } catch (InterruptedException e) { }
            idle();
            System.out.println("SUMMARY " + i + " " + texts(summary));
        }
    }
}
