/*
 * Hosts a Panel filling a FrameLayout, with a Sort button laid over its top-right corner, and
 * registers itself as the Panel's finish listener. When the Panel reports a finished game,
 * onGameFinished raises the stored win or loss count through the shared Singletone and rebuilds
 * the result overlay. The overlay holds a win or lose image, the counts and a Continue button, and
 * is laid over the Panel. Continue removes the overlay and deals again on the same Panel, so each
 * game's end adds the one reused overlay back. All sizes are percentages of Singletone's static
 * screen dimensions.
 */
package telredor.pack.rummybb;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Game screen: the Panel and its Sort button. At a game's end it records the result, shows it with
 * the counts so far and a Continue button that deals again.
 */
public class GameActivity extends Activity implements onGameFinishedListener {
	Singletone s = Singletone.getClientInstance();
	FrameLayout frame;
	Panel panel;
	LinearLayout result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int screenWidth = Singletone.screenWidth;
		int screenHeight = Singletone.screenHeight;
		frame = new FrameLayout(this);
		panel = new Panel(this);
		panel.setOnGameFinishedListener(this);
		frame.addView(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		StateListDrawable sortFace = new StateListDrawable();
		sortFace.addState(new int[] {android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.btn_sort_press));
		sortFace.addState(new int[0], getResources().getDrawable(R.drawable.btn_sort));
		Button btnSort = new Button(this);
		btnSort.setBackground(sortFace);
		btnSort.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				panel.sortHand();
			}
		});
		// The button is a quarter of the width by 7% of the height, e.g. 270×134 px on a 1080×1920
		// screen, pinned top-right above the Panel.
		frame.addView(btnSort, new FrameLayout.LayoutParams((screenWidth * 25) / 100, (screenHeight * 7) / 100, Gravity.TOP | Gravity.RIGHT));

		result = new LinearLayout(this);
		result.setOrientation(LinearLayout.VERTICAL);
		result.setGravity(Gravity.CENTER);
		result.setBackgroundResource(R.color.translucent_black);
		setContentView(frame);
	}

	public void onGameFinished(Panel panel) {
		// playerWon was set by the Panel's throwCard just before it called this listener; the
		// update methods receive the new total, not an increment.
		if (panel.playerWon()) s.updateWins(s.Wins + 1);
		else s.updateLosses(s.Losses + 1);
		int screenWidth = Singletone.screenWidth;
		int screenHeight = Singletone.screenHeight;

		// The same LinearLayout serves every game, so the previous game's image, score and button
		// are dropped before new ones are added.
		result.removeAllViews();
		ImageView txt = new ImageView(this);
		txt.setImageResource(panel.playerWon() ? R.drawable.txt_win : R.drawable.txt_lose);
		result.addView(txt, (screenWidth * 60) / 100, (screenHeight * 15) / 100);
		TextView score = new TextView(this);
		score.setText("Wins: " + s.Wins + "   Losses: " + s.Losses);
		score.setTextColor(Color.WHITE);
		score.setTextSize(20);
		score.setGravity(Gravity.CENTER);
		result.addView(score, screenWidth, (screenHeight * 10) / 100);
		Button btnContinue = new Button(this);
		btnContinue.setBackgroundResource(R.drawable.btn_continue);
		btnContinue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The overlay must leave the frame here because the next onGameFinished adds it
				// again, and a view that still has a parent cannot be added to another.
				frame.removeView(result);
				GameActivity.this.panel.newGame();
			}
		});
		result.addView(btnContinue, (screenWidth * 50) / 100, (screenHeight * 10) / 100);
		frame.addView(result, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// contextForAppBrain is pointed at this activity just before the call, so the interstitial
		// request uses the screen now showing.
		s.contextForAppBrain = this;
		s.showAppBrainInterstitial();
	}
}
