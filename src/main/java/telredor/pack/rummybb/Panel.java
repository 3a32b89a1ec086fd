/*
 * Holds the whole game as lists of card numbers and runs the turn cycle. onTouchEvent lets the
 * player take from the stock or discard pile, then throw a hand card; throwCard checks for a win
 * and otherwise posts the computer Runnable 800 ms later. computerTurn draws and throws the same
 * way, then hands the turn back. Meld logic works on bitmasks over a card list: isMeld tests one
 * group, covers and split look for an exact partition into melds, meldMask marks cards in any
 * meld. Layout fields are zero until onSizeChanged runs, and face bitmaps are decoded on first
 * draw and cached.
 */
package telredor.pack.rummybb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The rummy table: the player against one computer opponent. A card is suit * 13 + rank, the rank
 * 0 for the ace up to 12 for the king, the suits in the order of the bitmaps' letters a, l, t, y.
 */
public class Panel extends View {
	/**
	 * The chosen name also builds the avatar drawable name "player" plus the name in lower case,
	 * so each entry needs a matching drawable.
	 */
	static final String[] NAMES = {"July", "Kika", "Mike", "Petra", "Shery", "Silvy", "Suzan", "Zina"};
	/**
	 * Indexed by card % 13; with the suit letter it forms the face drawable name.
	 */
	static final String[] RANKS = {"a", "2", "3", "4", "5", "6", "7", "8", "9", "10", "j", "q", "k"};

	List<Integer> stock = new ArrayList<Integer>(), discard = new ArrayList<Integer>();
	List<Integer> hand = new ArrayList<Integer>(), cpu = new ArrayList<Integer>();
	/**
	 * drawn means the player has taken a card this turn and must now throw one; playerWon is only
	 * meaningful once gameOver is set.
	 */
	boolean playerTurn, drawn, gameOver, playerWon;
	/**
	 * The size and position fields are set only in onSizeChanged, so hits and drawing before the
	 * first layout use zeros.
	 */
	int opponent, cw, ch, stockX, discardX, pileY, handY;
	Random random = new Random();

	private onGameFinishedListener listener;
	private Bitmap[] faces = new Bitmap[52];
	private Bitmap back, avatar;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect rect = new Rect();
	private Runnable computer = new Runnable() {
		public void run() {
			computerTurn();
		}
	};

	public Panel(Context context) {
		super(context);
		setBackgroundResource(R.drawable.wood);
		back = BitmapFactory.decodeResource(getResources(), R.drawable.zzbackblue);
		newGame();
	}

	public void setOnGameFinishedListener(onGameFinishedListener listener) {
		this.listener = listener;
	}

	public boolean playerWon() {
		return playerWon;
	}

	/** Shuffles and deals 7 cards each, turns up one card and picks the opponent. */
	public void newGame() {
		// Drops a computer turn still queued from the previous game so it cannot act on the fresh
		// deal.
		removeCallbacks(computer);
		stock.clear(); discard.clear(); hand.clear(); cpu.clear();
		for (int c = 0; c < 52; c++) stock.add(c);
		Collections.shuffle(stock, random);
		for (int i = 0; i < 7; i++) {
			// Dealing from the list's end keeps removals cheap; after 14 cards and the up card, 37
			// remain in the stock.
			hand.add(stock.remove(stock.size() - 1));
			cpu.add(stock.remove(stock.size() - 1));
		}
		discard.add(stock.remove(stock.size() - 1));
		opponent = random.nextInt(NAMES.length);
		avatar = bitmap("player" + NAMES[opponent].toLowerCase());
		playerTurn = true;
		drawn = gameOver = false;
		invalidate();
	}

	/** Orders the player's hand by suit, then rank. */
	public void sortHand() {
		// Card numbers are suit*13 + rank, so natural integer order groups by suit with the ace
		// first in each suit.
		Collections.sort(hand);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Singletone.setScreenSizePanel(w, h);
		// For a 1080×1920 view: cw 108, ch 151, stockX 324, discardX 594, pileY 768, handY
		// 1920−151−57 = 1712.
		cw = (w * 10) / 100;
		ch = (cw * 7) / 5;
		stockX = (w * 30) / 100;
		discardX = (w * 55) / 100;
		pileY = (h * 40) / 100;
		handY = h - ch - (h * 3) / 100;
		paint.setTextSize((w * 4) / 100);
	}

	int handX(int i) {
		// Slots step 11% of the width with 10%-wide cards, leaving a 1% gap; the eighth card (i =
		// 7) starts at 79% and ends at 89%.
		return (getWidth() * (2 + 11 * i)) / 100;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		draw(canvas, avatar, (w * 2) / 100, (h * 2) / 100, (w * 15) / 100, (w * 15) / 100);
		canvas.drawText(NAMES[opponent], (w * 2) / 100, (h * 2) / 100 + (w * 15) / 100 + paint.getTextSize(), paint);
		// The computer's backs overlap by half a card, showing only its hand size.
		for (int i = 0; i < cpu.size(); i++) draw(canvas, back, (w * 20) / 100 + i * cw / 2, (h * 3) / 100, cw, ch);
		if (!stock.isEmpty()) draw(canvas, back, stockX, pileY, cw, ch);
		if (!discard.isEmpty()) draw(canvas, face(discard.get(discard.size() - 1)), discardX, pileY, cw, ch);
		for (int i = 0; i < hand.size(); i++) draw(canvas, face(hand.get(i)), handX(i), handY, cw, ch);
	}

	private void draw(Canvas canvas, Bitmap bitmap, int x, int y, int w, int h) {
		rect.set(x, y, x + w, y + h);
		canvas.drawBitmap(bitmap, null, rect, null);
	}

	private Bitmap bitmap(String name) {
		return BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(name, "drawable", getContext().getPackageName()));
	}

	private Bitmap face(int card) {
		// Card 22 is suit 22/13 = 1 ('l') and rank index 22 % 13 = 9 ("10"), giving drawable
		// "zz10l"; each face is decoded once and kept.
		if (faces[card] == null) faces[card] = bitmap("zz" + RANKS[card % 13] + "alty".charAt(card / 13));
		return faces[card];
	}

	private boolean hit(MotionEvent e, int x, int y) {
		// Boxes are half-open and match the drawn card size, so neighbouring hand slots never
		// share a pixel.
		return e.getX() >= x && e.getX() < x + cw && e.getY() >= y && e.getY() < y + ch;
	}

	/** The player's turn: a touch on the stock or the discard pile takes a card, then one on the hand throws it. */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Every event is consumed, even ignored ones, so only ACTION_DOWN during the player's
		// unfinished turn acts.
		if (e.getAction() != MotionEvent.ACTION_DOWN || !playerTurn || gameOver) return true;
		// Once drawn is set, pile touches fall through to the hand branch, so a second draw in one
		// turn is impossible.
		if (!drawn && hit(e, stockX, pileY)) {
			hand.add(drawStock());
			drawn = true;
		} else if (!drawn && hit(e, discardX, pileY)) {
			hand.add(discard.remove(discard.size() - 1));
			drawn = true;
		} else if (drawn) {
			for (int i = 0; i < hand.size(); i++) {
				if (!hit(e, handX(i), handY)) continue;
				// The turn ends before the throw so touches during the 800 ms delay are ignored.
				drawn = playerTurn = false;
				// The computer is scheduled only when the throw did not win.
				if (!throwCard(hand, i)) postDelayed(computer, 800);
				break;
			}
		}
		invalidate();
		return true;
	}

	/** The computer takes the top discard when it melds, else the stock's top card, and throws the least useful card. */
	void computerTurn() {
		if (gameOver) return;
		// The top discard is tried as the last card; bit size−1 of meldMask says whether it joins
		// a meld with held cards. If not, it is taken back off and the stock is drawn instead.
		cpu.add(discard.get(discard.size() - 1));
		if ((meldMask(cpu) >> (cpu.size() - 1) & 1) != 0) {
			discard.remove(discard.size() - 1);
		} else {
			cpu.remove(cpu.size() - 1);
			cpu.add(drawStock());
		}
		// out ends as the last index whose removal leaves an all-meld hand (a winning throw);
		// failing that free is the first card in no meld, else card 0. E.g. holding three 8s, the
		// ace of suit 0 and scattered cards, free picks the ace.
		int melded = meldMask(cpu), out = -1, free = -1;
		for (int i = 0; i < cpu.size(); i++) {
			List<Integer> rest = new ArrayList<Integer>(cpu);
			rest.remove(i);
			if (covers(rest)) out = i;
			if ((melded >> i & 1) == 0 && free < 0) free = i;
		}
		// The turn returns to the player only when the computer's throw did not win.
		if (!throwCard(cpu, out >= 0 ? out : free >= 0 ? free : 0)) playerTurn = true;
		invalidate();
	}

	/** Takes the stock's top card; an empty stock is first refilled from the discard pile but its top card. */
	int drawStock() {
		if (stock.isEmpty()) {
			// The top discard stays in place and only the cards under it are shuffled into the
			// stock; a four-card pile leaves three to draw from.
			Integer top = discard.remove(discard.size() - 1);
			stock.addAll(discard);
			discard.clear();
			discard.add(top);
			Collections.shuffle(stock, random);
		}
		return stock.remove(stock.size() - 1);
	}

	/** Discards a card; a hand left all in melds wins, and the listener is told. */
	private boolean throwCard(List<Integer> cards, int i) {
		// The card leaves the list before the test, so covers judges the seven cards that remain.
		discard.add(cards.remove(i));
		if (!covers(cards)) return false;
		gameOver = true;
		// Identity comparison: true exactly when the list is the player's current hand object.
		playerWon = cards == hand;
		// The listener runs synchronously, inside the touch or computer turn that made the winning
		// throw.
		if (listener != null) listener.onGameFinished(this);
		return true;
	}

	/** A set of 3 or 4 cards of one rank, or a run of 3 or more of one suit, the ace low or high. */
	static boolean isMeld(List<Integer> cards) {
		int n = cards.size();
		if (n < 3) return false;
		int[] ranks = new int[n];
		boolean set = true, suit = true;
		for (int i = 0; i < n; i++) {
			// Ranks become 1 to 13 here; set tracks one rank throughout, suit tracks one suit.
			ranks[i] = cards.get(i) % 13 + 1;
			set &= ranks[i] == ranks[0];
			suit &= cards.get(i) / 13 == cards.get(0) / 13;
		}
		// All one rank is a set; with distinct cards of one deck that is at most 4 cards. Mixed
		// suits that are not a set fail.
		if (set || !suit) return set;
		Arrays.sort(ranks);
		// An ace with no 2 is moved high: K, A, Q gives 1, 12, 13, then 12, 13, 14, which passes;
		// K, A, 2 keeps the ace low and fails at the gap from 2 to 13.
		if (ranks[0] == 1 && ranks[1] != 2) {
			ranks[0] = 14;
			Arrays.sort(ranks);
		}
		// Any gap or repeated rank breaks the run.
		for (int i = 1; i < n; i++) if (ranks[i] != ranks[i - 1] + 1) return false;
		return true;
	}

	/** Whether the cards split into melds, each card in one. */
	static boolean covers(List<Integer> cards) {
		// All cards start unplaced, e.g. mask 127 for seven cards.
		return split(cards, (1 << cards.size()) - 1);
	}

	private static boolean split(List<Integer> cards, int mask) {
		if (mask == 0) return true;
		// (sub−1) & mask walks every non-empty subset of mask downward, and mask & −mask is its
		// lowest set bit. Requiring sub to hold that bit places the lowest unplaced card first, so
		// each partition is tried once. For mask 0b1011, only subsets containing bit 0 are tried.
		for (int sub = mask; sub > 0; sub = (sub - 1) & mask)
			if ((sub & mask & -mask) != 0 && isMeld(pick(cards, sub)) && split(cards, mask & ~sub)) return true;
		return false;
	}

	/** The bits of the cards that lie in some meld of these cards. */
	static int meldMask(List<Integer> cards) {
		int mask = 0;
		// Tries all 2^n − 1 subsets (255 for 8 cards). A card counts as melded if any meld holds
		// it, even when no full split uses it.
		for (int sub = (1 << cards.size()) - 1; sub > 0; sub--) if (isMeld(pick(cards, sub))) mask |= sub;
		return mask;
	}

	private static List<Integer> pick(List<Integer> cards, int mask) {
		List<Integer> picked = new ArrayList<Integer>();
		// Bit i stands for the card at index i; order is kept.
		for (int i = 0; i < cards.size(); i++) if ((mask >> i & 1) != 0) picked.add(cards.get(i));
		return picked;
	}
}
