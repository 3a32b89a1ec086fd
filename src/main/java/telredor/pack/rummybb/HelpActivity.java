/*
 * Builds the help screen in code rather than from a layout: a ScrollView with the helpbg
 * background wraps a single TextView holding RULES. The text uses the LETRRG.TTF asset font, black
 * at 18 sp. Being the ScrollView's only child, text taller than the screen scrolls vertically.
 */
package telredor.pack.rummybb;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * How to play, on helpbg in the menu's font; the text scrolls when it is longer than the screen.
 */
public class HelpActivity extends Activity {
	/**
	 * Shown as plain text with its line breaks; MenuTest looks for the sentence about runs, so
	 * rewording it breaks that test.
	 */
	static final String RULES = "How to play\n\n"
			+ "You and the computer are dealt 7 cards each. The next card is turned up to start the discard pile, "
			+ "and the rest is the stock, face down.\n\n"
			+ "On your turn, touch the stock or the discard pile to take its top card, then touch a card of your "
			+ "hand to discard it. Then the computer plays its turn.\n\n"
			+ "Melds: a set is 3 or 4 cards of one rank; a run is 3 or more cards of one suit in sequence. "
			+ "The ace is low or high: A-2-3 and Q-K-A are runs, K-A-2 is not.\n\n"
			+ "Whoever, right after a discard, holds 7 cards that all lie in melds, each card in one, wins.\n\n"
			+ "When the stock runs out, the discard pile but its top card is shuffled into a new stock.\n\n"
			+ "Sort orders your hand by suit, then rank. Your wins and losses are kept.";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int screenWidth = Singletone.screenWidth;
		ScrollView scroll = new ScrollView(this);
		scroll.setBackgroundResource(R.drawable.helpbg);
		TextView text = new TextView(this);
		text.setText(RULES);
		text.setTypeface(Typeface.createFromAsset(getAssets(), "LETRRG.TTF"));
		text.setTextColor(Color.BLACK);
		text.setTextSize(18);
		// All four sides use 5% of the width, so the margin is even; a 720 px wide screen gives 36
		// px on each side.
		text.setPadding((screenWidth * 5) / 100, (screenWidth * 5) / 100, (screenWidth * 5) / 100, (screenWidth * 5) / 100);
		scroll.addView(text);
		setContentView(scroll);
	}
}
