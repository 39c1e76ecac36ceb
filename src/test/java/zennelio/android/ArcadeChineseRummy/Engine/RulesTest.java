package zennelio.android.ArcadeChineseRummy.Engine;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules that a round rests on: the table's bets and payout, which card may be played, the
 * bonuses at game over, the rate, the ties and the table's pairing.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/** Cards by index: spades 1-13, hearts 14-26, diamonds 27-39, clubs 40-52. */
	private static RCardBuffer Cards(int... inIndex){
		RCardBuffer b = new RCardBuffer(inIndex.length);
		for (int i : inIndex) b.Add(new RCard(i));
		return b;
	}

	@Test
	public void TableBetDoubleAndPayout(){
		RPKTable t = new Game().Table();
		assertFalse(t.GameStart());
		assertEquals("沒有押注(No Bet)", t.GameDouble());

		t.OpenCoin(65);
		assertNull(t.SubNoteCoin(10));
		assertNull(t.SubNoteCoin(10));
		assertTrue(t.IsStart());
		t.InitNote();
		assertNull(t.SubNoteCoin(0));					// repeats the started note
		assertEquals(20, t.GetNote());
		assertNull(t.GameDouble());
		assertEquals(40, t.GetNote());
		assertEquals(5, t.GetCoin());

		t.ACGameEnd(3);
		assertEquals(120, t.GetWinScore());
		assertEquals(125, t.GetCoin());
		t.ACGameEnd(0);
		assertEquals(0, t.GetWinScore());
		assertEquals(125, t.GetCoin());

		t.SetCoinMax(125);
		assertTrue(t.CheckCoin());
		t.SetCoinMax(0);
		assertFalse(t.CheckCoin());
	}

	@Test
	public void IsOutCard(){
		RGameRunTable run = new RGameRunTable();
		RTableCard tc = run.GetTableCard();
		RUser me = run.GetNowUser();
		RCard h3 = tc.GetCard(1, 3), s5 = tc.GetCard(0, 5), c5 = tc.GetCard(3, 5);
		tc.GetTableCard().Reset();
		tc.GetTableCard().Add(tc.GetCard(0, 2));

		RCardBuffer hand = new RCardBuffer(RUser.CARD_NUM);
		hand.Add(h3);
		hand.Add(s5);
		hand.Add(c5);
		me.SetCard(hand);
		assertFalse(run.IsOutCard(tc.GetCard(1, 4)));	// not in the hand
		assertFalse(run.IsOutCard(h3));					// two black fives keep the others
		assertTrue(run.IsOutCard(s5));

		hand.Reset();
		hand.Add(h3);
		hand.Add(s5);
		me.SetCard(hand);
		tc.GetTableCard().Add(c5);
		assertTrue(run.IsOutCard(h3));
		assertFalse(run.IsOutCard(s5));					// no black five onto a lone black five
		tc.SetCardPos(RTableCard.LAST_GAME);
		assertTrue(run.IsOutCard(s5));					// the last game takes any card
	}

	@Test
	public void GameEndBonuses(){
		RGameRunTable run = new RGameRunTable();
		RTableCard tc = run.GetTableCard();
		for (int i = 0; i < RGameRunTable.USER_NUM; i++){
			run.GetUser(i).AddGetCard(tc.GetCard(1, 10 + i), tc.GetCard(2, 10 + i));
		}
		run.GetUser(0).AddGetCard(tc.GetCard(1, 5), tc.GetCard(2, 5));
		run.MarkBlack8();
		run.GameEnd();
		assertEquals(30 + 60 - 20, run.GetUser(0).GetWinLostScore());
		assertEquals(20 - 20 - 20, run.GetUser(1).GetWinLostScore());
		assertEquals(20 - 20 + 60, run.GetUser(RGameRunTable.LAST_USER).GetWinLostScore());

		run = new RGameRunTable();						// a zero score outweighs both
		tc = run.GetTableCard();
		run.GetUser(0).AddGetCard(tc.GetCard(1, 5), tc.GetCard(2, 5));
		for (int i = 1; i < RGameRunTable.LAST_USER; i++){
			run.GetUser(i).AddGetCard(tc.GetCard(1, 10 + i), tc.GetCard(2, 10 + i));
		}
		run.MarkBlack8();
		run.GameEnd();
		assertEquals(-70, run.GetUser(0).GetWinLostScore());
		assertEquals(210, run.GetUser(RGameRunTable.LAST_USER).GetWinLostScore());
		assertEquals(RConfig.ZERO_RATE_INDEX, run.GetUser(RGameRunTable.LAST_USER).GetACRateIndex());
	}

	@Test
	public void RateIndex(){
		RUser u = new RUser(0);
		u.SetBlack8Score(90);
		u.ResetWinLostScore();
		assertEquals(1, u.GetACRateIndex());
		u.SetBlack8Score(210);
		u.ResetWinLostScore();
		assertEquals(RConfig.RATE_SCORE.length - 1, u.GetACRateIndex());
		u.SetZeroScore(-70);
		u.ResetWinLostScore();
		assertEquals(0, u.GetACRateIndex());
	}

	@Test
	public void TieGame(){
		RUser u = new RUser(0);
		u.SetCard(Cards(1, 2, 3, 40, 41, 42));			// all black
		assertTrue(u.IsTieGame(Cards(14), null));
		u.SetCard(Cards(10, 23, 36, 2, 16, 32));		// three tens and one shown
		assertTrue(u.IsTieGame(Cards(49), null));
		assertFalse(u.IsTieGame(Cards(14), null));
		assertTrue(u.IsTieGame(Cards(18), new RCard(31)));	// a red five last, one shown
	}

	@Test
	public void CheckTableCard(){
		RCard h7 = new RCard(20), d7 = new RCard(33), s7 = new RCard(7);
		RCardBuffer table = new RCardBuffer(4);
		table.Add(h7);
		table.Add(s7);
		assertSame(h7, table.CheckTableCard(new RCard(3), false));	// the higher value first
		table.Add(d7);
		assertSame(d7, table.CheckTableCard(new RCard(3), true));	// equal: the later slot
		assertEquals(-1, table.GetCardIndex(d7));
		RCard s4 = new RCard(4);
		assertNull(table.CheckTableCard(s4, true));
		assertTrue(table.IsCard(s4));
		RCard sj = new RCard(11);
		table.Add(sj);
		assertSame(sj, table.CheckTableCard(new RCard(24), false));	// a jack takes a jack
	}
}
