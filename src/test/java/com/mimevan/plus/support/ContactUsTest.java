/*
 * Robolectric tests that drive the Contact us screen and check both what reaches EngineCore and
 * what the user sees. The screen is opened by starting FragmentHostActivity_ with PaymentsFragment
 * from a signed-in main activity. Sending goes through the options menu item, and the engine posts
 * its replies to the main looper, so every click is followed by idle() before any toast, finish or
 * ticket is checked. The tests read EngineCore.get().tickets by index and expect the list to be
 * empty at the start, so they need the engine state to be fresh for each test. Failures are queued
 * with EngineCore.failNext before the click they are meant to affect.
 */
package com.mimevan.plus.support;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Spinner;

import com.mimevan.android.common.fragments.settings.PaymentsFragment;
import com.mimevan.plus.AppTestBase;
import com.mimevan.plus.R;
import com.mimevan.plus.activities.FragmentHostActivity_;
import com.mimevan.stubs.engine.EngineCore;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contact us: a support ticket with the app's logs, sent from the signed-in app. */
public class ContactUsTest extends AppTestBase {

    @Test
    public void sendsTicketWithTheLogsAndClosesWithConfirmation() throws IOException {
        // EngineCore.createTicket takes the ticket's login from the engine session, so the login
        // check below holds only when this sign-in opened that session.
        Activity main = signIn("demo.user", "secret123");
        Activity contactUs = openContactUs(main, null);
        assertTrue(texts(contactUs).contains("Contact us"));
        Spinner subject = view(contactUs, R.id.subject);
        // "General question" is selected by default, and position 1 holds "Recharge problem",
        // which the ticket's summary later shows, so the text of the chosen subject is what gets
        // sent.
        assertEquals("General question", subject.getSelectedItem());
        subject.setSelection(1);
        type(contactUs, R.id.message, "My recharge did not arrive");

        shadowOf(contactUs).clickMenuItem(R.id.send_menu_item);
        idle();

        // This is the first ticket created in this test; the second send below reads index 1.
        EngineCore.Ticket ticket = EngineCore.get().tickets.get(0);
        assertEquals("Recharge problem", ticket.summary);
        assertEquals("My recharge did not arrive", ticket.description);
        assertEquals("demo.user", ticket.login);
        assertTrue(ticket.submitted);
        List<String> names = names(ticket);
        // The list is passed as the failure message so that a failure shows every attachment name;
        // the first attachment must be a gzip archive named Mimevan_ followed by digits.
        assertTrue(names.toString(), names.get(0).matches("Mimevan_\\d+\\.gz"));
        // The content is null only when EngineCore.attachFile could not read the file, and then
        // submitTickets refuses the ticket, which the submitted check above would already have
        // caught.
        String logcat = new String(new GZIPInputStream(new ByteArrayInputStream(ticket.attachments.get(0).content))
                .readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(logcat.contains("MainActivity_"));
        // There must be exactly two attachments, in this order: the archive, then engine.log,
        // which attachLogs names "logs/<name>". engine.log exists because EngineCore.log appends
        // to it once initialize has set the logs folder, and createTicket writes a line to it. Any
        // other file in that folder would also be attached and break this equality.
        assertEquals(List.of(names.get(0), "logs/engine.log"), names);
        assertEquals("Thank you. Your message has been sent.", ShadowToast.getTextOfLatestToast());
        assertTrue(contactUs.isFinishing());

        // the next ticket carries its own one archive beside the engine's logs, and no earlier dump
        contactUs = openContactUs(main, null);
        type(contactUs, R.id.message, "Still nothing");
        shadowOf(contactUs).clickMenuItem(R.id.send_menu_item);
        idle();
        names = names(EngineCore.get().tickets.get(1));
        assertTrue(names.toString(), names.get(0).matches("Mimevan_\\d+\\.gz"));
        assertEquals(List.of(names.get(0), "logs/engine.log"), names);
    }

    /**
     * Returns the attachment names in the order attachFile appended them.
     */
    private static List<String> names(EngineCore.Ticket ticket) {
        List<String> names = new ArrayList<>();
        for (EngineCore.Attachment a : ticket.attachments) {
            names.add(a.name);
        }
        return names;
    }

    @Test
    public void sendIsOffWhileTheMessageIsBlank() {
        Activity contactUs = openContactUs(null);
        MenuItem send = shadowOf(contactUs).getOptionsMenu().findItem(R.id.send_menu_item);
        assertFalse(send.isEnabled());

        // Three spaces still leave the item disabled, so the check is on the trimmed text, not on
        // its length.
        type(contactUs, R.id.message, "   ");
        assertFalse(send.isEnabled());
        type(contactUs, R.id.message, "Hello");
        assertTrue(send.isEnabled());
        // Only a send creates a ticket, through EngineCore.createTicket, so typing alone leaves
        // the list empty.
        assertTrue(EngineCore.get().tickets.isEmpty());
    }

    @Test
    public void aFailedSubmitShowsItsReasonAndKeepsTheMessage() {
        Activity contactUs = openContactUs(null);
        type(contactUs, R.id.message, "Please call me");
        // takeFailure removes the queued reply on first use, so only the next "support.submitAll"
        // call fails; of that reply, only the message is checked, as the toast text.
        EngineCore.get().failNext("support.submitAll", 503, "Support is unavailable");

        shadowOf(contactUs).clickMenuItem(R.id.send_menu_item);
        idle();

        assertEquals("Support is unavailable", ShadowToast.getTextOfLatestToast());
        // A failed send keeps the screen open with the typed text intact and the send item
        // enabled, so the user can try again.
        assertFalse(contactUs.isFinishing());
        assertTrue(texts(contactUs).contains("Please call me"));
        assertTrue(shadowOf(contactUs).getOptionsMenu().findItem(R.id.send_menu_item).isEnabled());
    }

    @Test
    public void theFeedbackSubjectComesFirst() {
        Bundle args = PaymentsFragment.builder().additionalSubject("Android app feedback").args();
        Spinner subject = view(openContactUs(args), R.id.subject);

        // The extra subject is placed first and "General question" moves to position 1, making
        // five entries in all.
        assertEquals("Android app feedback", subject.getSelectedItem());
        assertEquals("General question", subject.getAdapter().getItem(1));
        assertEquals(5, subject.getAdapter().getCount());
    }

    /** Opens Contact us from the main screen the way the app's own screens do. */
    private Activity openContactUs(Bundle args) {
        return openContactUs(signIn("demo.user", "secret123"), args);
    }

    private static Activity openContactUs(Activity main, Bundle args) {
        // The fragment is chosen by its class name; null args give the default subject order, with
        // "General question" selected.
        FragmentHostActivity_.builder(main).withFragmentFullname(PaymentsFragment.class.getName())
                .withArgs(args).start();
        return follow(main);
    }
}
