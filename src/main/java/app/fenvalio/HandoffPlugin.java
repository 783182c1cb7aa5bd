/*
 * Builds ACTION_INSERT intents for a new contact or a new calendar event from the call's string,
 * boolean and array fields, then launches them through open(). put() drops null and empty strings,
 * so the insert screen gets only the fields that were given. putAll() spreads an array over the
 * primary, secondary and tertiary extra keys. open() answers the call exactly once: call.resolve()
 * after the activity starts, or call.reject with "no app" when nothing handles the intent.
 */
package app.fenvalio;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.ContactsContract;

import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import unnamed.JSArray;
import unnamed.Plugin;
import unnamed.PluginCall;

/**
 * Opens the system Contacts and Calendar insert screens, prefilled from the
 * call's fields.
 */
@CapacitorPlugin(name = "Handoff")
public class HandoffPlugin extends Plugin {

    /**
     * call.resolve() is reached only when startActivity returns normally;
     * ActivityNotFoundException, thrown when no installed activity matches the intent, sends
     * "no app" instead, so the call never gets both.
     */
    private void open(PluginCall call, Intent intent) {
        final var activity = getActivity();
        try {
            activity.startActivity(intent);
            call.resolve();
        } catch (ActivityNotFoundException e) {
            call.reject("no app", null, null);
        }
    }

    /** Puts one extra only when [value] is non-empty. */
    private void put(Intent intent, String key, String value) {
        if (value != null && !value.isEmpty()) intent.putExtra(key, value);
    }

    /**
     * Puts up to [keys]`.length` string-array entries onto [intent],
     * in order, each under the key at the same position.
     */
    private void putAll(Intent intent, JSArray arr, String... keys) {
        if (arr == null) return;
        try {
            final var list = arr.toList();
            // Stops at the shorter of keys and list. For example three phone keys and ["", "555"]
            // leave PHONE unset, because put() skips the empty string, and put "555" under
            // SECONDARY_PHONE; with five phones the fourth and fifth are dropped.
            for (var i = 0; i < keys.length && i < list.size(); i++) {
                put(intent, keys[i], (String) list.get(i));
            }
        } catch (org.json.JSONException ignored) {
            // Malformed array: skip it.
        }
    }

    @PluginMethod
    public void addContact(PluginCall call) {
        final var intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        put(intent, ContactsContract.Intents.Insert.NAME, call.getString("name", null));
        put(intent, ContactsContract.Intents.Insert.COMPANY, call.getString("company", null));
        put(intent, ContactsContract.Intents.Insert.JOB_TITLE, call.getString("job", null));
        put(intent, ContactsContract.Intents.Insert.POSTAL, call.getString("address", null));
        put(intent, ContactsContract.Intents.Insert.NOTES, call.getString("notes", null));
        putAll(
            intent,
            call.getArray("phones"),
            ContactsContract.Intents.Insert.PHONE,
            ContactsContract.Intents.Insert.SECONDARY_PHONE,
            ContactsContract.Intents.Insert.TERTIARY_PHONE
        );
        putAll(
            intent,
            call.getArray("emails"),
            ContactsContract.Intents.Insert.EMAIL,
            ContactsContract.Intents.Insert.SECONDARY_EMAIL,
            ContactsContract.Intents.Insert.TERTIARY_EMAIL
        );
        open(call, intent);
    }

    @PluginMethod
    public void addEvent(PluginCall call) {
        // Start and end are taken only when they arrive as Long epoch milliseconds.
        final var startObj = call.data.opt("start");
        final Long start, end;
        if (startObj == null || !(startObj instanceof Long)) {
            start = null;
        } else {
            start = (Long) startObj;
        }
        final var endObj = call.data.opt("end");
        if (endObj == null || !(endObj instanceof Long)) {
            end = null;
        } else {
            end = (Long) endObj;
        }
        // Both bounds are required; with either one missing no intent is built and call.reject
        // reports "missing start or end" instead of opening an editor.
        if (start != null && end != null) {
            final var intent = new Intent(Intent.ACTION_INSERT, Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.longValue())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.longValue())
                .putExtra(Events.ALL_DAY, call.getBoolean("allDay", false).booleanValue());
            // Optional text fields go through put(), so an empty title, place or rule is left out
            // of the intent altogether.
            put(intent, Events.TITLE, call.getString("title", null));
            put(intent, Events.EVENT_LOCATION, call.getString("place", null));
            put(intent, Events.DESCRIPTION, call.getString("notes", null));
            put(intent, Events.RRULE, call.getString("rule", null));
            put(intent, Events.EVENT_TIMEZONE, call.getString("zone", null));
            open(call, intent);
        } else {
            call.reject("missing start or end", null, null);
        }
    }
}
