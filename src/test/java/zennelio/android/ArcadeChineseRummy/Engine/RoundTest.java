/*
 * Plays rounds by touch in the running app, using Game's taps in back-buffer coordinates and its
 * Next/RunTo stepping. Next answers NO to a tie and YES to a double. The tests cover three things:
 * bet refusals, a double refused for lack of coins, and a whole round up to game over. At game
 * over they check the card count and the payout arithmetic. A third test rewrites the player's
 * hand to force a refused card, then checks its toast, the speech and the unchanged state.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/**
 * Rounds played by touch in the running app: the bet screen, the start, the play and game over.
 */
@RunWith(RobolectricTestRunner.class)
public class RoundTest {

	@Test
	public void BetRefusalsAndShortDouble(){
		Game g = new Game();
		g.Run(1000);
		g.Tap(660, 1150);								// BN_02 without points
		assertEquals("點數不足\r\n請開分", ShadowToast.getTextOfLatestToast());
		g.OpenClose(0);
		// Ten taps on BN_02 bet the 100 points just opened, 10 each, leaving 0 coins; the eleventh
		// tap hits the max-bet toast.
		for (int i = 0; i < 10; i++) g.Tap(660, 1150);
		assertEquals(100, g.Table().GetNote());
		g.Tap(660, 1150);
		assertEquals("己達最大押注", ShadowToast.getTextOfLatestToast());
		assertEquals(0, g.Table().GetCoin());

		g.Tap(400, 1150);								// BN_01
		// RunTo answers any tie NO and stops at the double choice.
		g.RunTo(RState.DOUBLE_SEL);
		g.Tap(250, 810);								// YES with no coin left
		assertEquals(RState.DOUBLE_SEL, g.State());
		// The refusal keeps the state at DOUBLE_SEL and shows the box titled "Coin 不足"; after NO
		// the bet stays 100.
		assertEquals("Coin 不足", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		g.Tap(550, 810);								// NO passes
		assertNotEquals(RState.DOUBLE_SEL, g.State());
		assertEquals(100, g.Table().GetNote());
	}

	@Test
	public void WholeRoundByTouch(){
		Game g = new Game();
		g.Run(1000);
		g.BetAndStart();
		assertEquals(RState.AC_START_RUN, g.State());
		// Next answers YES to the double, so the 10 bet becomes 20: 100 open − 10 − 10 = 80 coins,
		// and the win is 20 × rate.
		g.RunTo(RState.GAMEOVER_TO_USER);

		RGameRunTable run = g.RunTable();
		// At game over, all 52 cards are in captured piles or left on the table, and none are in a
		// hand.
		assertTrue(run.GetTableCard().IsEnd());
		int cards = 0;
		for (int i = 0; i < RGameRunTable.USER_NUM; i++){
			cards += run.GetBaseUser(i).GetGetCard().GetCardCount();
			assertEquals(0, run.GetBaseUser(i).GetHaveCard().GetCardCount());
		}
		assertEquals(52, cards + run.GetTableCard().GetTableCard().GetCardCount());
		// The round spoke at least one text.
		assertFalse(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().isEmpty());

		int rate = run.GetThisWinRate(g.Table().GetDoubleRateIndex());
		assertEquals(20 * rate, g.Table().GetWinScore());
		assertEquals(80 + 20 * rate, g.Table().GetCoin());
		// A rate of 0 leaves nothing to collect, so a win score is set to make the collect tap
		// visible.
		if (rate == 0) g.Table().SetWinScore(10);		// a win to collect, whatever the deal
		g.Tap(400, 600);								// collects the win
		assertEquals(0, g.Table().GetWinScore());
		assertEquals(RState.GAMEOVER_TO_USER, g.State());
		g.Tap(400, 600);								// back to the bet screen
		assertEquals(RState.BET_RUN, g.State());
		// Going back to the bet screen clears the note.
		assertEquals(0, g.Table().GetNote());
	}

	@Test
	public void RefusedCardIsToldAndSpoken(){
		Game g = new Game();
		g.Run(1000);
		g.BetAndStart();
		g.RunTo(RState.RUN_SEL_CARD);

		// Both black fives in hand: a card other than a five may not be played.
		RTableCard table = g.RunTable().GetTableCard();
		table.GetCard(1, 5).Reset();
		table.GetCard(2, 5).Reset();
		// Slots 0 to 2 hold the spade five, the club five and the spade king, so TapCard(2) taps
		// the king.
		RCardBuffer hand = new RCardBuffer(RUser.CARD_NUM);
		hand.Add(table.GetCard(0, 5));
		hand.Add(table.GetCard(3, 5));
		hand.Add(table.GetCard(0, 13));
		g.RunTable().GetThis().SetCard(hand);
		g.TapCard(2);

		assertEquals("不能丟這張", ShadowToast.getTextOfLatestToast());
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertEquals("不能丟這張", shadowOf(tts).getLastSpokenText());
		assertEquals(RState.RUN_SEL_CARD, g.State());
		// The refused card stays in the hand, and the round still waits for a card.
		assertTrue(g.RunTable().GetThis().IsCard(table.GetCard(0, 13)));
	}
}
