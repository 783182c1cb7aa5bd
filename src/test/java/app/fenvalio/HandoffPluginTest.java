package app.fenvalio;

import static app.fenvalio.PagePlayer.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.ContactsContract.Intents.Insert;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandoffPluginTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void addContactCarriesOnlyGivenFields() throws Exception {
        final JSONObject answer = post(activity, "Handoff", "addContact",
            "{\"name\":\"Ada\",\"company\":\"\",\"phones\":[\"\",\"555\",\"556\",\"557\"],\"emails\":[\"a@b.c\"]}");
        assertTrue(answer.getBoolean("success"));
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, intent.getAction());
        assertEquals("Ada", intent.getStringExtra(Insert.NAME));
        assertFalse(intent.hasExtra(Insert.COMPANY));
        assertFalse(intent.hasExtra(Insert.PHONE));
        assertEquals("555", intent.getStringExtra(Insert.SECONDARY_PHONE));
        assertEquals("556", intent.getStringExtra(Insert.TERTIARY_PHONE));
        assertEquals("a@b.c", intent.getStringExtra(Insert.EMAIL));
        assertFalse(intent.hasExtra(Insert.SECONDARY_EMAIL));

        // With no app to take the intent the call is rejected instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        final JSONObject noApp = post(activity, "Handoff", "addContact", "{\"name\":\"Ada\"}");
        assertEquals("no app", noApp.getJSONObject("error").getString("message"));
    }

    @Test
    public void addEventNeedsStartAndEnd() throws Exception {
        final JSONObject answer = post(activity, "Handoff", "addEvent",
            "{\"start\":1767225600000,\"end\":1767229200000,\"allDay\":true,\"title\":\"Dentist\",\"place\":\"\"}");
        assertTrue(answer.getBoolean("success"));
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Events.CONTENT_URI, intent.getData());
        assertEquals(1767225600000L, intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(1767229200000L, intent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        assertTrue(intent.getBooleanExtra(Events.ALL_DAY, false));
        assertEquals("Dentist", intent.getStringExtra(Events.TITLE));
        assertFalse(intent.hasExtra(Events.EVENT_LOCATION));

        final JSONObject missing = post(activity, "Handoff", "addEvent", "{\"start\":1767225600000,\"title\":\"Dentist\"}");
        assertEquals("missing start or end", missing.getJSONObject("error").getString("message"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
