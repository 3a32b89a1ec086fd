/*
 * Robolectric tests that drive a real GameActivity and its Panel. They overwrite the Panel's
 * package-visible card lists with chosen cards, then touch at the Panel's computed coordinates or
 * call computerTurn directly. They check the piles, turn flags, stored counts and the result
 * image. cards() converts suit and rank pairs into the Panel's card numbers.
 */
package telredor.pack.rummybb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/** Cards by suit (0 spades, 1 hearts, 2 clubs, 3 diamonds) and rank (1 ace to 13 king), in pairs. */
	static List<Integer> cards(int... suitRank) {
		List<Integer> cards = new ArrayList<Integer>();
		// Rank is 1-based here, hence −1: cards(1, 5) gives 1*13 + 5 − 1 = 17.
		for (int i = 0; i < suitRank.length; i += 2) cards.add(suitRank[i] * 13 + suitRank[i + 1] - 1);
		return cards;
	}

	GameActivity game() {
		Robolectric.buildActivity(MainActivity.class).setup();
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	static void touch(Panel panel, int x, int y) {
		// Offsets one pixel into the target card's box; down time, event time and meta state are
		// 0.
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x + 1, y + 1, 0));
	}

	static int shown(GameActivity game) {
		// Child 0 of the result overlay is the win or lose ImageView; this returns the drawable
		// resource it was built from.
		return shadowOf(((ImageView) game.result.getChildAt(0)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void playerTakesTheDiscardThrowsTheSpareAndTheWinIsStored() {
		GameActivity game = game();
		Panel panel = game.panel;
		// The hand holds A-2-3 of suit 0, three 5s and a lone king at index 6. Taking the 4 of
		// suit 0 makes a four-card run, and throwing the king leaves seven melded cards, a win.
		panel.hand = cards(0, 1, 0, 2, 0, 3, 1, 5, 2, 5, 3, 5, 3, 13);
		panel.discard = cards(0, 4);
		touch(panel, panel.discardX, panel.pileY);
		touch(panel, panel.handX(6), panel.handY);
		assertTrue(panel.gameOver && panel.playerWon());
		// Wins are persisted in preferences "wins1" under "scoreWins", starting from 0 in each
		// test.
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("wins1", 0).getInt("scoreWins", 0));
		assertEquals(R.drawable.txt_win, shown(game));
	}

	@Test
	public void meldsAndSplits() {
		assertTrue(Panel.isMeld(cards(0, 5, 1, 5, 2, 5)));
		assertTrue(Panel.isMeld(cards(0, 5, 1, 5, 2, 5, 3, 5)));
		assertTrue(Panel.isMeld(cards(1, 3, 1, 1, 1, 2)));
		assertTrue(Panel.isMeld(cards(1, 13, 1, 1, 1, 12)));
		assertFalse(Panel.isMeld(cards(1, 13, 1, 1, 1, 2)));
		assertFalse(Panel.isMeld(cards(1, 3, 2, 4, 1, 5)));
		assertFalse(Panel.isMeld(cards(1, 3, 1, 4, 1, 6)));
		assertFalse(Panel.isMeld(cards(1, 3, 1, 4)));
		assertTrue(Panel.covers(cards(0, 7, 1, 7, 2, 7, 3, 7, 0, 5, 0, 6, 0, 8)));
		assertFalse(Panel.covers(cards(0, 7, 1, 7, 2, 7, 3, 7, 0, 5, 0, 6, 0, 9)));
	}

	@Test
	public void computerTakesAMeldingDiscardElseDrawsAndGoesOutWhenItCan() {
		GameActivity game = game();
		Panel panel = game.panel;
		// The 8 of suit 3 joins the two held 8s, so it is kept and the stock is untouched. The ace
		// of suit 0 is the first unmelded card and is thrown.
		panel.cpu = cards(1, 8, 2, 8, 0, 1, 1, 3, 2, 11, 3, 6, 0, 13);
		panel.discard = cards(3, 8);
		int stock = panel.stock.size();
		panel.computerTurn();
		assertTrue(panel.cpu.containsAll(cards(3, 8, 1, 8, 2, 8)));
		assertEquals(cards(0, 1), panel.discard);
		assertEquals(stock, panel.stock.size());
		assertTrue(panel.playerTurn);

		// The 2 of suit 1 has only the 3 of suit 1 to pair with, two cards and no meld, so the
		// computer draws from the stock and throws, staying at 7.
		panel.discard = cards(1, 2);
		panel.computerTurn();
		assertEquals(stock - 1, panel.stock.size());
		assertEquals(7, panel.cpu.size());

		// The king of suit 0 completes 10-J-Q-K of that suit beside three 8s. Only throwing the 4
		// of suit 1 leaves all cards melded, so the computer wins and that 4 tops the pile.
		panel.cpu = cards(1, 8, 2, 8, 3, 8, 0, 10, 0, 11, 1, 4, 0, 12);
		panel.discard = cards(0, 13);
		panel.computerTurn();
		assertTrue(panel.gameOver && !panel.playerWon());
		assertEquals(cards(1, 4), panel.discard);
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("losses1", 0).getInt("scoreLosses", 0));
		assertEquals(R.drawable.txt_lose, shown(game));
	}

	@Test
	public void touchesOutOfTurnOrOnNothingAreIgnored() {
		Panel panel = game().panel;
		// Both hands are scattered in rank and suit, so no throw in this test can end the game,
		// whatever is drawn.
		panel.cpu = cards(0, 2, 1, 4, 2, 6, 3, 8, 0, 10, 1, 12, 2, 1);
		panel.hand = cards(0, 3, 1, 5, 2, 7, 3, 9, 0, 11, 1, 13, 3, 1);
		// The top-left corner is the avatar, no pile, so nothing is taken.
		touch(panel, 0, 0);
		assertFalse(panel.drawn);
		touch(panel, panel.stockX, panel.pileY);
		touch(panel, panel.handX(0), panel.handY);
		int stock = panel.stock.size();
		// The player has already thrown, so playerTurn is false and this stock touch is ignored.
		touch(panel, panel.stockX, panel.pileY);
		assertEquals(stock, panel.stock.size());
		assertEquals(7, panel.hand.size());
		// Advancing a second runs the computer turn posted 800 ms after the throw.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(panel.playerTurn);
		assertEquals(7, panel.cpu.size());
	}

	@Test
	public void emptyStockIsRefilledFromTheDiscardsButTheTop() {
		Panel panel = game().panel;
		panel.stock.clear();
		// The 9 of suit 1 stays as the only discard; the other three refill the stock and one is
		// drawn, leaving 2.
		panel.discard = cards(0, 2, 0, 3, 0, 4, 1, 9);
		panel.drawStock();
		assertEquals(cards(1, 9), panel.discard);
		assertEquals(2, panel.stock.size());
	}

	@Test
	public void sortOrdersBySuitThenRank() {
		Panel panel = game().panel;
		// Card numbers 25, 9, 13 and 1 sort to 1, 9, 13, 25.
		panel.hand = cards(1, 13, 0, 10, 1, 1, 0, 2);
		panel.sortHand();
		assertEquals(cards(0, 2, 0, 10, 1, 1, 1, 13), panel.hand);
	}
}
