/*
 * Robolectric tests for the menu, help and e-mail screens, all driven by button text. button()
 * searches the view tree depth-first for a Button with exactly that text. click() presses it,
 * drains the main looper and returns the next started activity's intent, or null if none. The
 * tests check the intents the buttons start and the screens they build. The last checks that every
 * generated R field resolves to a packaged resource of the same type and name.
 */
package telredor.pack.rummybb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	MainActivity menu() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The first Button under view whose text is text. */
	static Button button(View view, String text) {
		// Pre-order search: a view is tested before its children and the first match wins; no
		// match returns null, and click then fails with a NullPointerException.
		if (view instanceof Button && ((Button) view).getText().toString().equals(text)) return (Button) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button found = button(((ViewGroup) view).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	static Intent click(Activity activity, String text) {
		button(activity.getWindow().getDecorView(), text).performClick();
		// Draining the looper runs any work the click posted before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Each intent is returned once, so a later call sees only newer starts.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void menuReadsStoredCountsAndPlayStartsTheGame() {
		// Counts are written before the menu is built so it reads 3 and 2 at creation; commit
		// writes synchronously.
		RuntimeEnvironment.getApplication().getSharedPreferences("wins1", 0).edit().putInt("scoreWins", 3).commit();
		RuntimeEnvironment.getApplication().getSharedPreferences("losses1", 0).edit().putInt("scoreLosses", 2).commit();
		MainActivity menu = menu();
		assertEquals(3, Singletone.getClientInstance().Wins);
		assertEquals(2, Singletone.getClientInstance().Losses);
		assertNotNull(button(menu.getWindow().getDecorView(), "Help"));
		assertNotNull(button(menu.getWindow().getDecorView(), "More Apps"));
		assertEquals(GameActivity.class.getName(), click(menu, "Play").getComponent().getClassName());
	}

	@Test
	public void helpShowsTheRulesOnHelpbg() {
		Intent help = click(menu(), "Help");
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		// android.R.id.content is the frame holding the activity's content view, so its child 0 is
		// the ScrollView and that view's child 0 the rules text.
		ViewGroup scroll = Robolectric.buildActivity(HelpActivity.class, help).setup().get().findViewById(android.R.id.content);
		View page = scroll.getChildAt(0);
		assertEquals(R.drawable.helpbg, shadowOf(page.getBackground()).getCreatedFromResId());
		assertTrue(((TextView) ((ViewGroup) page).getChildAt(0)).getText().toString().contains("a run is 3 or more cards of one suit"));
	}

	@Test
	public void moreAppsOpensThePublisherSearch() {
		Intent market = click(menu(), "More Apps");
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Only the scheme and search prefix are checked, not the publisher name.
		assertTrue(market.getDataString().startsWith("market://search?q=pub:"));
	}

	@Test
	public void rateOpensThisAppsPageAndCancelNothing() {
		MainActivity menu = menu();
		// The rate button has empty text, so click finds it by "". It opens a dialog and starts
		// nothing itself.
		click(menu, "");
		// The positive button must open this package's store page.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=telredor.pack.rummybb", shadowOf(menu).getNextStartedActivity().getDataString());
		click(menu, "");
		// The negative button must start no activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void backFinishesTheMenu() {
		MainActivity menu = menu();
		// Back on the menu must leave it finishing.
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void emailSendsExactlyTheTypedFields() {
		Email email = Robolectric.buildActivity(Email.class).setup().get();
		((EditText) email.findViewById(R.id.editTextTo)).setText("me@example.org");
		((EditText) email.findViewById(R.id.editTextSubject)).setText("Hi");
		((EditText) email.findViewById(R.id.editTextMessage)).setText("Nice game");
		// The chooser wraps the actual send intent in EXTRA_INTENT, unwrapped below.
		Intent chooser = click(email, "Send");
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("message/rfc822", send.getType());
		assertArrayEquals(new String[] {"me@example.org"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Hi", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Nice game", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void everyFieldOfRNamesItsPackagedResource() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// Each nested class of R is a resource type, such as drawable or id, and its public fields
		// are the ids.
		for (Class<?> type : R.class.getClasses())
			for (java.lang.reflect.Field field : type.getFields()) {
				// getResourceTypeName throws Resources.NotFoundException for an id with no
				// packaged resource, failing the test there.
				assertEquals(type.getSimpleName(), res.getResourceTypeName(field.getInt(null)));
				assertEquals(field.getName(), res.getResourceEntryName(field.getInt(null)));
			}
	}
}
