/*
 * Draws a four-seat card table and runs its timed card animations: the opening shuffle and cut,
 * dealing, laying out table cards, playing a card onto a matching table card and collecting the
 * set, flipping the next base card, the begin-user draw, and the game-over and tie effects. Each
 * Init* method resets one shared move record, and its paired Render* method is then called once
 * per frame with the frame time. That method adds the time to the record's clock, picks a phase
 * from the elapsed total, and returns true when the sequence has finished. Seat image 0 is the
 * local player, whose hand is drawn face up. LoadImage must run before any drawing, and
 * RenderGame, RenderOutCard and the start-phase entry points draw inside a scissor rectangle that
 * it loads.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLImageLight;
import com.example.android.apis.JOpenGLTextureBuffer;

class RGameRunCardImage
{
	//-----------------------------------------------------------------------------------------------
	public static final int USER_NUM = 4;
	/**
	 * Deck size. The big card strip holds CARD_NUM+1 images, and image 0 is the one drawn for
	 * face-down cards.
	 */
	public static final int CARD_NUM = 52;
	/**
	 * Scale for the local player's hand cards and for the revealed last card during the cut.
	 */
	public static final float CARD_SIZE = 1.5f;
	/**
	 * Played and flipped cards pause at (maxX, maxY) at twice their size before moving on to the
	 * table.
	 */
	private static final float maxSize = 2.0f;
	private static final float maxX = 385.0f;
	private static final float maxY = 425.0f;
	/**
	 * Length of one move step in the same units as the frame time passed to the Render* methods.
	 */
	private static final int RUN_TIME = 120;
	/**
	 * Integer arithmetic gives 120*2 = 240, 240/3 = 80, 80*10 = 800: how long a played card is
	 * held at the centre before it moves to the table.
	 */
	private static final int STOP_TIME = RUN_TIME * 2 / 3 * 10;
	
	//-----------------------------------------------------------------------------------------------
	private final RUserImage _miBuffer[] = new RUserImage[USER_NUM];
	/**
	 * Big card images, indexed by RCard.Index(); both strips are shared with every RUserImage.
	 */
	private final JOpenGLImageArray _miCardB = new JOpenGLImageArray();
	private final JOpenGLImageArray _miCardS = new JOpenGLImageArray();
	private final JOpenGLImage _miUserNameImage[] = new JOpenGLImage[USER_NUM];
	
	/**
	 * Only a rectangle is read into this image; mBeginScissor uses its edges as the clip area.
	 */
	private final JOpenGLImage _miScissor = new JOpenGLImage();
	/**
	 * One slot position per table card; a slot's index matches the card's index in
	 * _mTableCardBuffer.
	 */
	private final JOpenGLImage _miTableCardPos[] = new JOpenGLImage[RTableCard.TABLE_NUM];
	private final JOpenGLImage _miBackCardPos = new JOpenGLImage();
	private final JOpenGLImage _miBackCardBottom = new JOpenGLImage();
	/**
	 * Once set, all seats' hands are drawn face up, not only seat 0.
	 */
	private boolean _mIsOpenCard = false;
	/**
	 * When set, the last base card is drawn face up beside the pile, and the pile hides its own
	 * top card once one card remains.
	 */
	private boolean _mIsOpenLastCard = false;
	//-----------------------------------------------------------------------------------------------
	private final RUI _mUI;
	/**
	 * Hand card under the pointer, set by HitTestCard and passed to RenderHaveCard so the
	 * selection is drawn; cleared by every mResetMove.
	 */
	private RCard _mThisSelCard = null;
	//-----------------------------------------------------------------------------------------------
	private final JOpenGLDevice _mD3D;
	/**
	 * True while the cut-to-table timeline is before START_XX_SEND; RenderStartCutToTable and
	 * RenderStartCutToUser then also draw text image 7.
	 */
	private boolean _mIsRunCutCard = false;
	/**
	 * Single animation record shared by every sequence. Starting a new sequence resets it, so only
	 * one sequence can run at a time.
	 */
	private final MMOVE _mMove = new MMOVE();
	//-----------------------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------------------------
	private class MMOVE
	{
		//-------------------------------------------------------------------------------------------
		public MMOVE()
		{
		}
		//-------------------------------------------------------------------------------------------
		public int _mState = 0;
		/**
		 * One-shot guard. During a collect it makes mInitMoveShowPos run once; in mRenderAcStart
		 * it makes ChangeBeginUser run once.
		 */
		public boolean _mIsRemove = false;
		/**
		 * Last sound index given to mWaveCard; a repeat of the same index plays nothing.
		 */
		public int _mWave = 0;
		public boolean _mIsBonusWave = false;
		
		/**
		 * Elapsed time of the current sequence, the sum of the frame times given to Run plus any
		 * jumps the phase code writes directly.
		 */
		public int _mTime = 0;
		public RCard _mCard = null;
		public RCard _mCheckTableCard = null;
		/**
		 * Cards taken from the table in one collect. _mGetPos keeps each card's former slot image
		 * at the same index, so both are capped at 8.
		 */
		public final RCardBuffer _mGetCard = new RCardBuffer(8);
		public final JOpenGLImage _mGetPos[] = new JOpenGLImage[8];
		public float _mSrcX = 0.0f;
		public float _mSrcY = 0.0f;
		public float _mSrcSize = 1.0f;
		
		public float _mDestX = 0.0f;
		public float _mDestY = 0.0f;
		public float _mDestSize = 1.0f;
		
		/**
		 * Seat image the move belongs to. Reset leaves it unchanged, which lets mInitOpenBaseCard
		 * reuse the seat set by InitOutCard.
		 */
		public RUserImage _mUser = null;
		
		public int _mSortCount0 = 0;
		public int _mSortCount1 = 0;
		//-------------------------------------------------------------------------------------------
		public void Reset()
		{
			// Clears the outer _mIsRunCutCard as well as the move fields. Because _mState and
			// _mTime go back to 0, any sequence restarts from its first phase.
			_mIsRunCutCard = false;
			_mTime = 0;
			_mCard = null;
			_mCheckTableCard = null;
			_mSrcX = 0.0f;
			_mSrcY = 0.0f;
			_mSrcSize = 1.0f;
			_mDestX = 0.0f;
			_mDestY = 0.0f;
			_mDestSize = 1.0f;
			_mIsRemove = false;
			_mWave = 0;
			_mIsBonusWave = false;
			_mState = 0;
			_mSortCount1 = 0;
			_mSortCount0 = 0;
			_mGetCard.Reset();
		}
		//-------------------------------------------------------------------------------------------
		public int Run(int inTime)
		{
			// Accumulates and returns the clock, so callers can choose a phase from the total
			// without keeping their own counter.
			_mTime += inTime;
			return _mTime;
		}
		//-------------------------------------------------------------------------------------------
		public boolean IsDouble5()
		{
			// True only when the matched table card scores 5. With a card in flight, both cards
			// must be red fives; with no card in flight, at least three cards must have been
			// gathered into _mGetCard.
			boolean ret = false;
			
			if (null != _mCheckTableCard && 5 == _mCheckTableCard.Score()) {
				if (null != this._mCard) {
					// 出一張手牌
					if (_mCheckTableCard.IsRed5() && _mCard.IsRed5()) {
						ret = true;
					}
				} else {
					// 出兩張紅五
					if (3<=this._mGetCard.GetCardCount()) {
						ret = true;
					}
				}
			}
			
			return ret;
		}

	}
	//-----------------------------------------------------------------------------------------------
	private final RTableCard _mTableCard;
	private final RCardBuffer _mTableCardBuffer;
	private final RGameRunTable _mTable;
	private JOpenGLImage[] _miText;
	private final JOpenGLImageLight _miLightImage;
	//-----------------------------------------------------------------------------------------------
	public RGameRunCardImage(RUI inUI, JOpenGLDevice inD3D, RGameRunTable inTable)
	{
		// Builds one RUserImage per seat from the table's base users in seat order, so seat index
		// i here matches the i used by every loop over _miBuffer.
		_mD3D = inD3D;
		_mUI = inUI;
		_miLightImage = new JOpenGLImageLight(inD3D);
		_mTable = inTable;
		_mTableCard = _mTable.GetTableCard();
		_mTableCardBuffer = _mTableCard.GetTableCard();
		for (int i = 0; i < USER_NUM; ++i) {
			_miBuffer[i] = new RUserImage(i, _mTable.GetBaseUser(i), _miCardB, _miCardS);
		}
	}
	//-----------------------------------------------------------------------------------------------
	public void LoadImage(JOpenGLTextureBuffer inBuffer, JMMStringArray inCSV, JMMInterface.IFile inIFile)
	{
		//-------------------------------------------------------------------------------------------
		_miCardB.LoadCartoon16(inBuffer, inCSV, inIFile, "CARD_BIG", CARD_NUM+1);
		// Loads CARD_NUM+1 images for each size: the 52 faces plus the face-down image at index 0.
		_miCardS.LoadCartoon16(inBuffer, inCSV, inIFile, "CARD_SMALL", CARD_NUM+1);
		//-------------------------------------------------------------------------------------------
		for (int i = 0; i < _miTableCardPos.length; ++i) {
			// Slot images are named TABLE_CARD_00, TABLE_CARD_01, and so on, one for each entry of
			// _miTableCardPos.
			_miTableCardPos[i] = JOpenGLImage.NewImage16(inBuffer, inCSV, inIFile, String.format("TABLE_CARD_%02d", i));
		}
		//-------------------------------------------------------------------------------------------
		_miBackCardPos.LoadImageCSV16(inBuffer, inCSV, inIFile, "SHOW_BACK");
		//-------------------------------------------------------------------------------------------
		for (int i = 0; i < USER_NUM; ++i) {
			_miBuffer[i].LoadImage(inBuffer, inCSV, inIFile);
		}
		
		_miBackCardBottom.LoadImageCSV16(inBuffer, inCSV, inIFile, "CARD_BOTTOM");
		// Loads eight text images. The light effect draws from them, RenderAcStart shows image 6
		// and the cut phase shows image 7.
		_miText = JOpenGLImage.NewImageArray16(inBuffer, inCSV, inIFile, "TEXT_%02d", 8);
		_miLightImage.SetImage(null, _miText);
		_miScissor.LoadRectCSV16(inCSV, "SCISSOR");
	
		for (int i = 0; i < _miUserNameImage.length; ++i) {
			_miUserNameImage[i] = JOpenGLImage.NewImage16(inBuffer, inCSV, inIFile, String.format("USER_IMAGE_%02d", i));
		}
	}
	//-----------------------------------------------------------------------------------------------
	private void mBeginScissor() {
		// Every drawing call between this and mEndScissor is clipped to the SCISSOR rectangle.
		_mD3D.SRSScissorRB(true, _miScissor.L(), _miScissor.T(), _miScissor.R(), _miScissor.B());
	}
	//-----------------------------------------------------------------------------------------------
	private void mEndScissor() {
		_mD3D.SRSScissor(false);
	}
	//-----------------------------------------------------------------------------------------------
	private void mWaveBonus(boolean inIsDouble5, String inSpeakText) {
		// Plays the bonus sounds and speech once per move, because _mIsBonusWave stays set until
		// the move is reset; calls on later frames do nothing.
		if (false == _mMove._mIsBonusWave) {
			_mMove._mIsBonusWave = true;
			_mUI.PlayUserBonus();
			_mUI.PlayTen();
			_mUI.SpeakText(inSpeakText);
		}
	}
	//-----------------------------------------------------------------------------------------------
	private void mWaveCard(int inIndex) {
		// Phase code calls this every frame with a phase marker, so the card sound plays once when
		// the marker changes. After a reset _mWave is 0, so a first call with 0 plays nothing.
		if (inIndex != _mMove._mWave) {
			_mMove._mWave = inIndex;
			_mUI.PlayCard();
		}
	}
	//-----------------------------------------------------------------------------------------------
	public void Reset() {
		// Hides the other seats' hands and the last base card again; OpenCard turns both on.
		_mIsOpenCard = false;
		_mIsOpenLastCard = false;
	}
	//-----------------------------------------------------------------------------------------------
	public void OpenCard() {
		_mIsOpenCard = true;
		_mIsOpenLastCard = true;
	}
	//-----------------------------------------------------------------------------------------------
	public boolean IsOpenCard() {
		return _mIsOpenCard;
	}
	//-----------------------------------------------------------------------------------------------
	public void RenderUserPos() {
		// Pairs name slot i with name image (i + begin seat) % 4, rotating the labels by the begin
		// user's table index. For example, with begin index 1, slot 0 gets image 1 and slot 3 gets
		// image 0.
		int beginIndex = this._mTable.GetBeginUser().GetTableIndex();
		for (int i = 0; i < _miUserNameImage.length; ++i) {
			int index = (i + beginIndex) % USER_NUM;
			_miUserNameImage[i].Draw(_miUserNameImage[index]);
		}
	}
	//-----------------------------------------------------------------------------------------------
	public void RenderGame(int inTime)
	{
		// The scissor must be switched off after drawing so that later drawing is not clipped.
		mBeginScissor();
		mRenderGame(inTime);
		mEndScissor();
	}
	//-----------------------------------------------------------------------------------------------
	private void mRenderGame(int inTime)
	{
		// Draw order sets layering: hands, then collected cards, the revealed last card, the table
		// cards, and the base pile on top.
		mRenderUserHaveCard();
		mRenderUserGetCard();
		mRenderBaseLastCard();
		mRenderShowCard();
		mRenderBaseCard(0.0f, 0.0f);
	}
	//-----------------------------------------------------------------------------------------------
	public void mRenderUserHaveCard()
	{
		// Seat 0 is always face up; the other seats are face up only after OpenCard.
		for (int i = 0; i < USER_NUM; ++i) {
			_miBuffer[i].RenderHaveCard(this._mThisSelCard, (0 == i) ||  _mIsOpenCard);
		}
	}
	//-----------------------------------------------------------------------------------------------
	private void mRenderUserGetCard()
	{
		for (int i = 0; i < USER_NUM; ++i) {
			_miBuffer[i].RenderGetCard();
		}
	}
	//-----------------------------------------------------------------------------------------------
	private void mRenderCardImage(int inCID, JOpenGLImage inPos) {
		// Draws the face at the slot's own position at scale 1.
		JOpenGLImage cIMG = _miCardB.GetAt(inCID);
		cIMG.Render(inPos.X(), inPos.Y());
	}
	//-----------------------------------------------------------------------------------------------
	private void mRenderCardImage(int inCID, float inMoveX, float inMoveY, float inSize) {
		// Positions are offsets from the base pile position, so a card can be placed relative to
		// the deck.
		JOpenGLImage cIMG = _miCardB.GetAt(inCID);
		cIMG.RenderScale(_miBackCardPos.X() + inMoveX, _miBackCardPos.Y() + inMoveY, inSize, inSize);
	}
	//-----------------------------------------------------------------------------------------------
	private void mRenderShowCard()
	{
		// Empty table slots hold null and are skipped, so gaps stay empty.
		RCardBuffer b = _mTableCardBuffer;
		for (int i = 0; i < _miTableCardPos.length; ++i) {
			RCard c = b.GetAt(i);
			if (null != c) {
				mRenderCardImage(c.Index(), _miTableCardPos[i]);
			}
		}
	}
	//-----------------------------------------------------------------------------------------------
	private void mRenderBaseCard(float inX, float inY)
	{
		// Draws the whole remaining base pile at the given offset.
		mRenderBaseCard(inX, inY, 0, _mTableCard.GetBaseCount());
	}
	//-----------------------------------------------------------------------------------------------
	private void mRenderBaseCard(float inX, float inY, int inStart, int inCount)
	{
		// Draws inCount-1 thin bottom edges stacked by the edge height r, starting inStart edges
		// up, then the face-down image on the last position. For example, inStart 2 and inCount 3
		// draw edges at +2r and +3r and the top card at +4r. A count of zero draws nothing.
		if (inCount > 0) {
			int n = inCount - 1;
			float r = _miBackCardBottom.B();
			float x = inX + _miBackCardPos.X();
			float y = inStart*r + inY + _miBackCardPos.Y();
			
			for (int i = 0; i < n; ++i) {
				_miBackCardBottom.Render(x, y);
				y += r;
			}
			
			boolean isRenderLast= true;
			// When only one base card is left and it is the table's last card shown face up beside
			// the pile, the face-down top is not drawn, so the card does not appear twice.
			if (1 == inCount && _mTableCard.IsLastCard() && this.mIsRenderBaseLastCard()) {
				isRenderLast = false;
			}
			
			if (isRenderLast) {
				JOpenGLImage cBIMG = _miCardB.GetAt(0);
				cBIMG.Render(x, y);
			}
		}
	}
	//-----------------------------------------------------------------------------------------------
	private boolean mIsRenderBaseLastCard() {
		// The last card is revealed only when the flag is set and the base pile is not empty.
		return _mIsOpenLastCard && _mTableCard.GetBaseCount() > 0;
	}
	//-----------------------------------------------------------------------------------------------
	private void mRenderBaseLastCard() {
		// 畫底牌最後一張
		if (mIsRenderBaseLastCard()) {
			// Offsets the face left by a fifth of its width and down by a sixth of its height from
			// the pile; a 100-wide card moves 20 to the left.
			RCard c = _mTable.GetLastCard();
			JOpenGLImage cIMG = _miCardB.GetAt(c.Index());
			int x = _miBackCardPos.X() - cIMG.W()/5;
			int y = _miBackCardPos.Y() + cIMG.H()/6;
			cIMG.Render(x, y);
		}
	}
	//-----------------------------------------------------------------------------------------------
	private void mResetMove()
	{
		// Besides clearing the move, this restarts the light effect and drops the pointer
		// selection, so every sequence starts with nothing highlighted.
		_mMove.Reset();
		_miLightImage.Start();
		_mThisSelCard = null;
	}
	//-----------------------------------------------------------------------------------------------
	private RUserImage mGetUserImage(RUser inUser)
	{
		// Returns null when no seat matches; callers use the result without checking.
		RUserImage ret = null;
		for (int i = 0; i < USER_NUM; ++i) {
			if (_miBuffer[i].Check(inUser)) {
				ret = _miBuffer[i];
				break;
			}
		}
		return ret;
	}
	//-----------------------------------------------------------------------------------------------
	public boolean mIsThis(RUser inUser)
	{
		// Seat 0 is the local player.
		return _miBuffer[0].Check(inUser);
	}
	//-----------------------------------------------------------------------------------------------
	public void InitOutCard(RUser inUser, RCard inCard)
	{
		//-------------------------------------------------------------------------------------------
		// 將牌從手牌上拿走
		//-------------------------------------------------------------------------------------------
		mResetMove();
		
		// Finds the table card that matches the played card, or null. It must be stored before
		// mInitToTableCardPos, which chooses the destination from it.
		RCard getCard = _mTableCardBuffer.CheckTableCard(inCard, false);
		_mMove._mCard = inCard;
		_mMove._mCheckTableCard = getCard;
		
		RUserImage userImage = mGetUserImage(inUser);
		JOpenGLImage pos = userImage.GetHavePos();
		
		RCardBuffer haveCard = inUser.GetHaveCard();
		// The hand index is read before RemoveAt below; after removal it would point to a
		// different card.
		int cardIndex = haveCard.GetCardIndex(inCard);
		
		this._mMove._mUser = userImage;
		if (mIsThis(inUser)) {
			// The local hand is laid out in a row, so the card starts at its own column (hand X
			// plus stride R times index) at hand scale. Other seats start from the hand origin at
			// scale 1.
			this._mMove._mSrcX = pos.X() + pos.R()*cardIndex;
			this._mMove._mSrcY = pos.Y();
			this._mMove._mSrcSize = CARD_SIZE;
		} else {
			this._mMove._mSrcX = pos.X();
			this._mMove._mSrcY = pos.Y();
			this._mMove._mSrcSize = 1.0f;
		}
		mInitToTableCardPos();
		inUser.GetHaveCard().RemoveAt(inCard);
		// Only other seats are re-sorted after removal; the local hand keeps its order.
		if (!mIsThis(inUser)) {
			inUser.SortHaveCard();
		}
	}
	//-----------------------------------------------------------------------------------------------
	private void mInitToTableCardPos()
	{
		//-------------------------------------------------------------------------------------------
		// 檢查此牌，是否與桌面有相同牌
		//-------------------------------------------------------------------------------------------
		int tablepos;
		// Uses the slot of the matching table card when there is one, otherwise the first empty
		// slot.
		int index = _mTableCardBuffer.GetCardIndex(_mMove._mCheckTableCard);
		if (index >= 0) {
			tablepos = index;
		} else {
			tablepos = _mTableCardBuffer.GetNullIndex();
		}
		
		JOpenGLImage pos = _miTableCardPos[tablepos];
		_mMove._mDestX = pos.X();
		_mMove._mDestY = pos.Y();
		_mMove._mDestSize = 1.0f;
		
		// Landing on a matched card shifts the target by (20, 10) so both cards stay visible.
		if (tablepos == index) {
			_mMove._mDestX += 20.0f;
			_mMove._mDestY += 10.0f;
		}
	}
	//-----------------------------------------------------------------------------------------------
	private void mRenderMoveUserCard(RCard inCard, float inSX, float inSY, float inSSize, float inDX, float inDY,  float inDSize, float inTime)
	{
		// A null card draws nothing, so phases after the card has been placed can still call this
		// safely.
		if (null != inCard) {
			JOpenGLImage cIMG = _miCardB.GetAt(inCard.Index());
			float x = JMM.lerpf(inSX, inDX, inTime);
			float y = JMM.lerpf(inSY, inDY, inTime);
			float size = JMM.lerpf(inSSize, inDSize, inTime);
			
			cIMG.RenderScale(x, y, size, size);
		}
	}
	//-----------------------------------------------------------------------------------------------
	private void mRenderMoveUserCard(float inSX, float inSY, float inSSize, float inDX, float inDY,  float inDSize, float inT)
	{
		// Same interpolation as the overload above, but always draws the face-down image; used for
		// dealt cards.
		JOpenGLImage cIMG = _miCardB.GetAt(0);
		float x = JMM.lerpf(inSX, inDX, inT);
		float y = JMM.lerpf(inSY, inDY, inT);
		float size = JMM.lerpf(inSSize, inDSize, inT);
		
		cIMG.RenderScale(x, y, size, size);
	}
	//-----------------------------------------------------------------------------------------------
	private boolean mRenderUserSelCard(int inTime)
	{
		// Moves the played card from the hand to the centre point during the first RUN_TIME. After
		// that, the clock minus RUN_TIME is handed to mRenderTableToUser, whose result is
		// returned.
		boolean ret = false;
		
		_mMove.Run(inTime);
		if (RUN_TIME > _mMove._mTime) {
			mWaveCard(RUN_TIME);
			float pi = JMM.getpi(RUN_TIME, _mMove._mTime);
			mRenderMoveUserCard(this._mMove._mCard, this._mMove._mSrcX, this._mMove._mSrcY, this._mMove._mSrcSize, maxX, maxY, maxSize, pi);
		} else {
			//-----------------------------------------------------------------------------------------------
			int moveTime = this._mMove._mTime - RUN_TIME;
			ret = mRenderTableToUser(moveTime, inTime);
		}
		
		return ret;
	}
	//-----------------------------------------------------------------------------------------------
	private void mInitMoveShowPos()
	{
		// When nothing has been gathered yet, the collect is built from the matched card plus
		// whatever GetTableOtherCard adds for the played card. When cards were already gathered,
		// they are used as they are.
		RCardBuffer b = this._mMove._mGetCard;
		int n = b.GetCardCount();
		if (0 == n) {
			b.Add(_mMove._mCheckTableCard);
			this._mTableCard.GetTableOtherCard(b, this._mMove._mCard);
			n = b.GetCardCount();
		}
		
		for (int i = 0; i < n; ++i) {
			RCard c = b.GetAt(i);
			// The slot is read before RemoveAt, so each card's flight starts from where it lay on
			// the table.
			int id = this._mTableCardBuffer.GetCardIndex(c);
			this._mMove._mGetPos[i] = this._miTableCardPos[id];
			this._mTableCardBuffer.RemoveAt(c);
		}
	}
	//-----------------------------------------------------------------------------------------------
	private boolean mRenderTableToUser(int inMoveTime, int inRunTime)
	{
		// Phases by move time: hold at the centre until STOP_TIME (800), fly to the table slot
		// until 920, then either leave the card on the table or show the match until 1420, run the
		// red-five check until 3420, and fly the collected cards to the seat until 3540.
		boolean ret = false;
		
		if (STOP_TIME> inMoveTime) {
			_mUI.SpeakScore(_mMove._mCard);
			mRenderMoveUserCard(this._mMove._mCard, _mMove._mSrcX, _mMove._mSrcY, _mMove._mSrcSize, maxX, maxY, maxSize, 1.0f);
		} else if (STOP_TIME + RUN_TIME > inMoveTime) {
			float pi = JMM.getpi(STOP_TIME + RUN_TIME, inMoveTime, STOP_TIME);
			mRenderMoveUserCard(this._mMove._mCard, maxX, maxY, maxSize, _mMove._mDestX, _mMove._mDestY, _mMove._mDestSize, pi);
		} else if (null == _mMove._mCheckTableCard) {
		// 桌面上不會有這張牌
			mRenderMoveUserCard(this._mMove._mCard, maxX, maxY, maxSize, _mMove._mDestX, _mMove._mDestY, _mMove._mDestSize, 1.0f);
			// With no match, the card stays on the table and leaves the move. The table may still
			// offer other cards to take: none ends the step, otherwise the first offered card
			// becomes the new match and the collect phases follow with no card in flight.
			_mTableCardBuffer.Add(_mMove._mCard);
			_mMove._mCard = null;
			// 拿牌
			final boolean vIsGetTableCard = _mTable.GetTableOtherCard(this._mMove._mGetCard, null);
			if (!vIsGetTableCard) {
				mWaveCard(STOP_TIME + RUN_TIME);
				ret = true;
			} else {
				_mMove._mCheckTableCard = _mMove._mGetCard.GetAt(0);
				ret = (null == _mMove._mCheckTableCard);
			}
		} else if (1420 > inMoveTime) {
			mWaveCard(1420);
			mRenderMoveUserCard(this._mMove._mCard, maxX, maxY, maxSize, _mMove._mDestX, _mMove._mDestY, _mMove._mDestSize, 1.0f);
		} else if (3420 > inMoveTime) {
			mRenderMoveUserCard(this._mMove._mCard, maxX, maxY, maxSize, _mMove._mDestX, _mMove._mDestY, _mMove._mDestSize, 1.0f);
			boolean isDouble5 = _mMove.IsDouble5();
			
			// Only the red-five case shows the bonus and light effect for the full 2000 units.
			if (isDouble5) {
				mWaveBonus(true, "過紅五");
				_miLightImage.Render(1, inRunTime);
			} else {
				// Any other match jumps the clock to 3540, which is move time 3420 because
				// RUN_TIME is subtracted. The next frame therefore starts the collect flight at
				// once.
				_mMove._mTime = 3540;
			}
		} else {
			// The gathered cards are removed from the table exactly once, on the first frame of
			// the collect flight.
			if (false == _mMove._mIsRemove) {
				_mMove._mIsRemove = true;
				mInitMoveShowPos();
			}
			
			if (3540 > inMoveTime) {
				mWaveCard(3540);
				float pi = JMM.getpi(3540, inMoveTime, 3420);
				JOpenGLImage p = _mMove._mUser.GetHavePos();
				
				// Every gathered card and the played card fly from where they lay into the seat's
				// hand position, shrinking to scale 1.
				RCardBuffer b = _mMove._mGetCard;
				int n = b.GetCardCount();
				for (int i = 0; i < n; ++i) {
					RCard c = b.GetAt(i);
					JOpenGLImage src = this._mMove._mGetPos[i];
					mRenderMoveUserCard(c, src.X(), src.Y(), _mMove._mDestSize, p.X(), p.Y(), 1.0f, pi);
				}
			
				mRenderMoveUserCard(this._mMove._mCard, _mMove._mDestX, _mMove._mDestY, _mMove._mDestSize, p.X(), p.Y(), 1.0f, pi);
			} else {
				// Hands the gathered cards, with the played card appended, to the seat's user and
				// reports the step as finished.
				mWaveCard(1);
				RCardBuffer b = _mMove._mGetCard;
				b.Add(_mMove._mCard);
				_mMove._mUser.GetUser().AddGetCard(b);
				ret = true;		// 拿牌
			}
		}
		
		
		return ret;
	}
	//-----------------------------------------------------------------------------------------------
	private void mInitOpenBaseCard(RCard inOpenCard)
	{
		// The reset keeps _mMove._mUser, so the flipped base card is collected by the seat that
		// just played.
		mResetMove();
		
		RCard getCard = _mTableCardBuffer.CheckTableCard(inOpenCard, false);
		_mMove._mCard = inOpenCard;
		_mMove._mCheckTableCard = getCard;
		
		RUserImage userImage = _mMove._mUser;
		JOpenGLImage pos = _miBackCardPos;
		
		this._mMove._mUser = userImage;
		this._mMove._mSrcX = pos.X();
		this._mMove._mSrcY = pos.Y();
		this._mMove._mSrcSize = 1.0f;
		mInitToTableCardPos();
	}
	//-----------------------------------------------------------------------------------------------
	private void mRenderMoveBaseCard(RCard inCard, JOpenGLImage inSrc, JOpenGLImage inDest, float inTime)
	{
		// Moves a card between two slot images at scale 1, flipping it as it goes.
		this.mRenderMoveBaseCard(inCard, inSrc.X(), inSrc.Y(), 1.0f, inDest.X(), inDest.Y(), 1.0f, inTime);
	}
	//-----------------------------------------------------------------------------------------------
	private void mRenderMoveBaseCard(float inMoveDestX, float inMoveDestY, float inTime)
	{
		// Flips _mMove._mCard from the pile to the centre point shifted by the given offset,
		// growing to maxSize.
		JOpenGLImage pos = _miBackCardPos;
		mRenderMoveBaseCard(_mMove._mCard, pos.X(), pos.Y(), 1.0f, maxX + inMoveDestX, maxY + inMoveDestY, maxSize, inTime);
	}
	//-----------------------------------------------------------------------------------------------
	private void mRenderMoveBaseCard(RCard inCard, float inSX, float inSY, float inSSize, float inDX, float inDY,  float inDSize, float inTime)
	{
		// The horizontal scale is the size times a factor interpolated from 1 to -1 by inTime.
		// While the factor is non-negative the face-down image is drawn, narrowing. Once it is
		// negative the face is drawn with the sign removed, widening, which looks like the card
		// turning over.
		float x = JMM.lerpf(inSX, inDX, inTime);
		float y = JMM.lerpf(inSY, inDY, inTime);
		float size = JMM.lerpf(inSSize, inDSize, inTime);
		
		// 水平縮放由正轉負，模擬翻牌
		float sizeX = size * JMM.lerpf(1.0f, -1.0f, inTime);
		
		if (0.0f <= sizeX) {
			JOpenGLImage cBIMG = _miCardB.GetAt(0);
			cBIMG.RenderScale(x, y, sizeX, size);
		} else {
			// 翻到底牌的時候會有動畫
			JOpenGLImage cIMG = _miCardB.GetAt(inCard.Index());
			cIMG.RenderScale(x, y, -sizeX, size);
		}
	}
	//-----------------------------------------------------------------------------------------------
	private boolean mRenderOpenBaseCard(int inTime)
	{
		// When there is no base card to open, the step finishes at once. Otherwise the card flips
		// to the centre over RUN_TIME and then follows the same table and collect phases as a
		// played card.
		boolean ret = false;

		if (null == _mMove._mCard) {
			ret = true;
		} else {
			_mMove.Run(inTime);
			
			if (RUN_TIME > _mMove._mTime) {
				mWaveCard(RUN_TIME);
				float pi = JMM.getpi(RUN_TIME, _mMove._mTime);
				mRenderMoveBaseCard(_mMove._mCard, this._mMove._mSrcX, this._mMove._mSrcY, this._mMove._mSrcSize, maxX, maxY, maxSize, pi);
			} else {
				//-----------------------------------------------------------------------------------------------
				int moveTime = this._mMove._mTime - RUN_TIME;
				ret = mRenderTableToUser(moveTime, inTime);
			}
		}
		return ret;
	}
	//-----------------------------------------------------------------------------------------------
	private boolean mRenderOutCard(int inTime)
	{
		// Runs three steps in order: play the hand card, open the next base card, flip and resolve
		// it. State 1 calls mInitOpenBaseCard first, because its reset sets _mState to 0; the new
		// state must be written after it.
		boolean ret = false;
		
		if (0 == _mMove._mState) {
			if (mRenderUserSelCard(inTime)) {
				_mMove._mState =1;
			}
		} else if (1 == _mMove._mState) {
			mInitOpenBaseCard(_mTable.GetOpenBaseCard());
			_mMove._mState = 2;
		} else if (2 == _mMove._mState) {
			if (mRenderOpenBaseCard(inTime)) {
				_mMove._mState = 3;
			}
		} else {
			ret = true;
		}
		return ret;
	}
	//-----------------------------------------------------------------------------------------------
	public boolean RenderOutCard(int inTime)
	{
		// Returns true on the frame after state 3 is reached.
		mBeginScissor();
		boolean ret = mRenderOutCard(inTime);
		mEndScissor();
		return ret;
	}
	//-----------------------------------------------------------------------------------------------
	public void InitStartSort()
	{
		// _mState then holds the last shuffle pass started.
		this.mResetMove();
		_mMove._mState = 0;
	}
	//-----------------------------------------------------------------------------------------------
	private void mRenderStartInitCardCount()
	{
		// Picks the slice of the deck [count0, count1) that slides out in this pass; the upper end
		// is at least 15 above the lower. For example, rand results 5 and 3 give count0 5 and
		// count1 23, so 18 cards move.
		int n = JMM.rand(20);
		int right = JMM.rand(15) + n + 15;
		if (n == right) {
			this._mMove._mSortCount0 = 0;
			this._mMove._mSortCount1 = n;
		} else if (n < right) {
			this._mMove._mSortCount0 = n;
			this._mMove._mSortCount1 = right;
		} else {
			this._mMove._mSortCount0 = right;
			this._mMove._mSortCount1 = n;
		}
	}
	//-----------------------------------------------------------------------------------------------
	private void mRenderStartSortCard(float inT)
	{
		// The sliced block swings sideways by up to 150 following SinPi180 of the progress, and
		// moves down by the number of cards above it, filling the gap.
		int count = _mMove._mSortCount1 - _mMove._mSortCount0;
		float x = -150.0f * JMM.SinPi180(inT);
		float y = -(CARD_NUM - _mMove._mSortCount1) * inT;
		mRenderBaseCard(x, y, _mMove._mSortCount0, count);
	}
	//-----------------------------------------------------------------------------------------------
	private boolean mRenderStartSort(int inTime, int inRunCount, int inEndTime)
	{
		// Each pass lasts 240 units. Once the pass number exceeds inRunCount, the full deck is
		// drawn and true is returned when the time reaches inEndTime. For example, with 8 passes,
		// shuffling stops at 9*240 = 2160.
		boolean ret = false;
		
		int t = inTime;
		final int vBaseTime = 240;
		int sn = t/vBaseTime;
		if (sn > inRunCount) {
			mRenderBaseCard(0, 0, 0, CARD_NUM);
			
			if (t >= inEndTime) {
				ret = true;
			}
		} else {
			mWaveCard(sn);
			// A new slice is chosen only when a new pass begins. In pass 0 both counts are still 0
			// from the reset, so the whole deck is drawn unmoved.
			if (_mMove._mState < sn) {
				_mMove._mState = sn;
				mRenderStartInitCardCount();
			}
			t = t%vBaseTime;
			float pi = JMM.getpi(vBaseTime, t);
			int topCount = CARD_NUM - _mMove._mSortCount1;
			int rCount = _mMove._mSortCount1 - _mMove._mSortCount0;
			// The upper block drops by the slice height times the progress, closing the gap as the
			// slice leaves.
			float cY = (rCount)*pi;
			
			mRenderBaseCard(0.0f, 0.0f, 0, _mMove._mSortCount0);
			// The slice is drawn under the upper block in the first half of the pass and over it
			// in the second half, so it looks like it is tucked back in.
			if (pi <= 0.5f) {
				mRenderStartSortCard(pi);
				mRenderBaseCard(0.0f, cY, _mMove._mSortCount1, topCount);
			} else {
				mRenderBaseCard(0.0f, cY, _mMove._mSortCount1, topCount);
				mRenderStartSortCard(pi);
			}
		}
		
		return ret;
	}
	//-----------------------------------------------------------------------------------------------
	public boolean RenderStartSort(int inTime)
	{
		// The clock is advanced before drawing; RenderStartSort runs 8 passes and finishes at
		// 3500.
		int t = this._mMove.Run(inTime);
		mBeginScissor();
		RenderUserPos();
		boolean ret = mRenderStartSort(t, 8, 3500);
		mEndScissor();
		return ret;
	}
	//-----------------------------------------------------------------------------------------------
	public void InitStartCutToUser()
	{
		this.mResetMove();
	}
	//-----------------------------------------------------------------------------------------------
	private void mRenderStartCutUser(float inPi, float inSinW, float inSinH, int inStart, int inCount)
	{
		
		// Moves the cut block toward the last user's seat by 200 times the progress, plus an
		// optional sine wobble. The four seat ids map to +y, +x, -y and -x; any other id draws
		// nothing.
		int uid = _mTable.GetLastUserTableId();
		float m = 200.0f * inPi;
		float sinW = inSinW * JMM.SinPi180(inPi);
		float sinH = inSinH * JMM.SinPi180(inPi);
		
		switch (uid) {
			case 0: mRenderBaseCard(sinW + 0.0f, sinH + m, inStart, inCount); break;
			case 1: mRenderBaseCard(sinW + m, 0.0f + sinH, inStart, inCount); break;
			case 2: mRenderBaseCard(sinW + 0.0f, -m + sinH, inStart, inCount); break;
			case 3: mRenderBaseCard(-m + sinW, 0.0f + sinH, inStart, inCount); break;
			default: break;
		}
	}
	//-----------------------------------------------------------------------------------------------
	private void mRenderStartLastCard()
	{
		// Shows the table's last card face up at CARD_SIZE, at a fixed offset from the pile chosen
		// by the last user's seat.
		int uid = _mTable.GetLastUserTableId();
		RCard c = _mTable.GetLastCard();
		int cid = c.Index();
		switch (uid) {
		case 0: mRenderCardImage(cid, -100.0f, 150.0f, CARD_SIZE); break;
		case 1: mRenderCardImage(cid, 100.0f, -50.0f, CARD_SIZE); break;
		case 2: mRenderCardImage(cid, -100.0f, -250.0f, CARD_SIZE); break;
		case 3: mRenderCardImage(cid, -300.0f, -50.0f, CARD_SIZE); break;
		default: break;
		}
	}
	//-----------------------------------------------------------------------------------------------
	private boolean mRenderStartCutToUser(int inTime)
	{
		// Returns true on the first call, so the cut-to-user step lasts one frame.
		return true;
	}
	//-----------------------------------------------------------------------------------------------
	public boolean RenderStartCutToUser(int inTime)
	{
		// Only the seat labels and, while _mIsRunCutCard is set, text image 7 are drawn.
		mBeginScissor();
		this.RenderUserPos();
		boolean ret = mRenderStartCutToUser(inTime);
		
		if (_mIsRunCutCard) {
			_miText[7].Render();
		}
		mEndScissor();
		return ret;
	}
	//-----------------------------------------------------------------------------------------------
	public void InitStartCutToTable()
	{
		// The cut point leaves count0 cards below and count1 above. For example, rand 12 gives 22
		// below and 30 above.
		this.mResetMove();
		
		_mMove._mSortCount0 = JMM.rand(30) + 10;
		_mMove._mSortCount1 = CARD_NUM - _mMove._mSortCount0;
	}
	//-----------------------------------------------------------------------------------------------
	private void mRenderStartSendCard(int inTime)
	{
		//-------------------------------------------------------------------------------------------
		final int vBaseTime = 120;
		//-------------------------------------------------------------------------------------------
		int runcount = inTime/vBaseTime;
		// Each dealing round lasts 120 units. The pile shrinks by 2 cards per round, capped at all
		// hands full, and the round number modulo 4 decides which seats are already one round
		// ahead.
		float pi = JMM.getpi(vBaseTime, inTime%vBaseTime);
		int ruser = runcount%USER_NUM;
		int startUser = this._mTable.GetUserIndex(0);
		
		mRenderBaseCard(0.0f, 0.0f, 0, CARD_NUM - Math.min(USER_NUM*RUser.CARD_NUM, runcount*2));
		
		for (int i = 0; i < USER_NUM; ++i) {
			
			int uid = this._mTable.GetUserIndex(i);
			RUserImage userImage = this._miBuffer[uid];
			// Seat i holds one round per full cycle plus one when it comes before the current
			// seat. For example, round 6 gives seats 0 and 1 two rounds and seats 2 and 3 one
			// round, two cards per round.
			int n = runcount/USER_NUM;
			if (i < ruser) {
				n++;
			}
			userImage.RenderHaveCard(null, uid == 0, n*2, 1.0f);
		}
		
		// Only the first 12 rounds show two face-down cards flying from the pile, the second one
		// 40 further right, to seat (start seat + round) % 4.
		if (runcount < 12) {
			mWaveCard(runcount);
			
			int nid = (startUser + runcount)%USER_NUM;
			JOpenGLImage pos = this._miBuffer[nid].GetHavePos();
			mRenderMoveUserCard(this._miBackCardPos.X(), this._miBackCardPos.Y(), 1.0f, pos.X(), pos.Y(), 1.0f, pi);
			mRenderMoveUserCard(this._miBackCardPos.X(), this._miBackCardPos.Y(), 1.0f, pos.X()+40, pos.Y(), 1.0f, pi);
		}
		
	}
	//-----------------------------------------------------------------------------------------------
	private void mRenderStartOpenCloseHave(float inPi)
	{
		// The pile is drawn as it stands after dealing, and inPi is passed to every hand, which
		// RenderHaveCard uses for the open or close motion.
		mRenderBaseCard(0.0f, 0.0f, 0, CARD_NUM - USER_NUM*RUser.CARD_NUM);
		
		for (int i = 0; i < USER_NUM; ++i) {
			this._miBuffer[i].RenderHaveCard(null, i == 0, CARD_NUM, inPi);
		}
	}
	//-----------------------------------------------------------------------------------------------
	private void mRenderStartShowCard(int inTime)
	{
		//-------------------------------------------------------------------------------------------
		final int vBaseTime = 120;
		//-------------------------------------------------------------------------------------------
		int runcount = inTime/vBaseTime;
		
		// One table card lands every 120 units, up to SHOW_NUM. While a card is still in flight,
		// the pile is drawn one card shorter so the flying card is not also shown on it.
		int n = Math.min(RTableCard.SHOW_NUM, runcount);
		if (n < RTableCard.SHOW_NUM) {
			mRenderBaseCard(0.0f, 0.0f, 0, CARD_NUM - n - USER_NUM*RUser.CARD_NUM - 1);
		} else {
			mRenderBaseCard(0.0f, 0.0f, 0, CARD_NUM - n - USER_NUM*RUser.CARD_NUM);
		}

		for (int i = 0; i < n; ++i) {
			RCard c = this._mTableCardBuffer.GetAt(i);
			mRenderCardImage(c.Index(), _miTableCardPos[i]);
		}
		
		// The next card flips from the pile to slot n. For example, time 250 shows two placed
		// cards and the third one a twelfth of the way there.
		if (n < RTableCard.SHOW_NUM) {
			mWaveCard(n+1);
			RCard c = this._mTableCardBuffer.GetAt(n);
			float pi = JMM.getpi(vBaseTime, inTime%vBaseTime);
			this.mRenderMoveBaseCard(c, _miBackCardPos, _miTableCardPos[n], pi);	}
	}
	//-----------------------------------------------------------------------------------------------
	private final static int START_CUT_TO_USER = RUN_TIME;
	private final static int START_RUN_CUT_TO_USER = 2400 + START_CUT_TO_USER;
	private final static int START_CUT_LAST_CARD = 3000 + START_RUN_CUT_TO_USER;
	
	
	private final static int START_XX_CLOSE = RUN_TIME + START_CUT_LAST_CARD;
	private final static int START_XX_OPEN = RUN_TIME + START_XX_CLOSE;
	private final static int START_XX_OPEN_HAVE_CLOSE = RUN_TIME + START_XX_OPEN;
	/**
	 * Deal until 8920, hands close until 9040, sort and reopen until 9160, hold until 9960, table
	 * cards laid out until 11240.
	 */
	private final static int START_XX_SEND = 800 + START_XX_OPEN_HAVE_CLOSE;
	private final static int START_XX_OPEN_HAVE = 2240 + START_XX_SEND;
	private final static int START_XX_OPEN_SHOW = 800 + RUN_TIME + RUN_TIME + START_XX_OPEN_HAVE;
	private final static int MAX_TIMER_TABLE = 1280 + START_XX_OPEN_SHOW;
	
	
	//-----------------------------------------------------------------------------------------------
	private boolean mRenderStartCutToTable(int inTime)
	{
		boolean ret = false;
		
		int t = this._mMove.Run(inTime);
		// Text image 7 stays on screen from the cut until dealing begins.
		_mIsRunCutCard = (START_XX_SEND > t);
		// The upper block [count0, count0+count1) slides toward the last user's seat while the
		// lower count0 cards stay in place.
		if (START_CUT_TO_USER > t) {
			float pi = JMM.getpi(START_CUT_TO_USER, t);
			this.mRenderBaseCard(0.0f, 0.0f, 0, _mMove._mSortCount0);
			this.mRenderStartCutUser(pi, 0.0f, 0.0f, this._mMove._mSortCount0, this._mMove._mSortCount1);
		} else if (START_RUN_CUT_TO_USER > t) {
			this.mRenderBaseCard(0.0f, 0.0f, 0, _mMove._mSortCount0);
			this.mRenderStartCutUser(1.0f, 0.0f, 0.0f, _mMove._mSortCount0, _mMove._mSortCount1);
			// The last card is revealed only when seat 0 is the last user; otherwise the clock
			// runs three times as fast through this hold, so the 2400-unit wait lasts about 800.
			if (0 ==_mTable.GetLastUserTableId()) {
				mRenderStartLastCard();
			} else {
				this._mMove._mTime += inTime*2;
			}
		} else if (START_CUT_LAST_CARD > t) {
			this.mRenderBaseCard(0.0f, 0.0f, 0, _mMove._mSortCount0);
			this.mRenderStartCutUser(1.0f, 0.0f, 0.0f, _mMove._mSortCount0, _mMove._mSortCount1);
			// Without a black eight the clock jumps past the bonus. With one, the bonus plays
			// once, while MarkBlack8 and the light effect run every frame.
			if (false == _mTable.IsLastCardBlack8()) {
				_mMove._mTime = START_CUT_LAST_CARD;
			} else {
				this.mWaveBonus(false, "刁黑八");
				_mTable.MarkBlack8();
				mRenderStartLastCard();
				_miLightImage.Render(2, inTime);
			}
		} else if (START_XX_CLOSE > t) {
			// The lower block is drawn from index count1, above the upper block, and moves by
			// (-100, -150), lifting off before the two blocks swap.
			float pi = JMM.getpi(START_XX_CLOSE, t, START_CUT_LAST_CARD);
			mRenderStartCutUser(1.0f, 0.0f, 0.0f, this._mMove._mSortCount0, this._mMove._mSortCount1);
			
			mRenderBaseCard(-100.0f*pi, -150.0f*pi, this._mMove._mSortCount1, this._mMove._mSortCount0);
		} else if (START_XX_OPEN > t) {
			
			// The revealed last card stays visible only if it was the black eight.
			_mIsOpenLastCard = _mTable.IsLastCardBlack8();
			// The progress is inverted, so the upper block returns from the seat to the pile base,
			// with a ±30 wobble.
			float pi = 1 -JMM.getpi(START_XX_OPEN, t, START_XX_CLOSE);
			mRenderStartCutUser(pi, 30.0f, -30, 0, this._mMove._mSortCount1);
			mRenderBaseCard(-100.0f, -150.0f, this._mMove._mSortCount1, this._mMove._mSortCount0);
		} else if (START_XX_OPEN_HAVE_CLOSE > t) {
			// The lifted block moves back from (-100, -150) onto the top of the pile.
			float pi = 1 -JMM.getpi(START_XX_OPEN_HAVE_CLOSE, t, START_XX_OPEN);
			this.mRenderBaseCard(0, 0, 0, this._mMove._mSortCount1);
			
			mRenderBaseCard(-100.0f*pi, -150.0f*pi, this._mMove._mSortCount1, this._mMove._mSortCount0);
		} else if (START_XX_SEND > t) {
			mRenderBaseCard(0, 0, 0, CARD_NUM);
		} else if (START_XX_OPEN_HAVE > t) {
			mRenderStartSendCard(t - START_XX_SEND);
		} else if (START_XX_OPEN_HAVE + RUN_TIME > t) {
			mRenderStartOpenCloseHave(1 - JMM.getpi(START_XX_OPEN_HAVE + RUN_TIME, t, START_XX_OPEN_HAVE));
		} else {
			// Hands are sorted exactly once, on the first frame after they close, so they reopen
			// in sorted order.
			if (_mMove._mState == 0) {
				_mMove._mState = 1;
				this._mTable.SortHaveCard();
			}
			if (START_XX_OPEN_HAVE + RUN_TIME + RUN_TIME > t) {
				mRenderStartOpenCloseHave(JMM.getpi(START_XX_OPEN_HAVE + RUN_TIME + RUN_TIME, t, START_XX_OPEN_HAVE+RUN_TIME));
			} else if (START_XX_OPEN_SHOW > t) {
				mRenderBaseCard(0.0f, 0.0f, 0, CARD_NUM - USER_NUM*RUser.CARD_NUM);
				mRenderUserHaveCard();
			} else if (MAX_TIMER_TABLE > t) {
				mRenderUserHaveCard();
				mRenderStartShowCard(t - START_XX_OPEN_SHOW);
			} else {
				// The final frame draws the settled layout and reports the sequence done.
				mRenderBaseCard(0.0f, 0.0f);
				mRenderUserHaveCard();
				mRenderShowCard();
				ret = true;
			}
		}
	
		return ret;
	}
	//-----------------------------------------------------------------------------------------------
	public boolean RenderStartCutToTable(int inTime)
	{
		// The revealed last card is drawn first so the animation draws over it; the seat labels go
		// on top.
		mBeginScissor();
		this.mRenderBaseLastCard();
		boolean ret = mRenderStartCutToTable(inTime);
		this.RenderUserPos();
		if (_mIsRunCutCard) {
			_miText[7].Render();
		}
		mEndScissor();
		return ret;
	}
	//-----------------------------------------------------------------------------------------------
	public void InitGameOver()
	{
		// mResetMove already restarts the light effect, so this second Start repeats it.
		this.mResetMove();
		this._miLightImage.Start();
	}
	//-----------------------------------------------------------------------------------------------
	public boolean RenderGameOver(int inTime)
	{
		// The result comes from the light effect, which drives the end of this sequence.
		return this._miLightImage.Render(5, inTime);
	}
	//-----------------------------------------------------------------------------------------------
	public void InitTieGame()
	{
		this.mResetMove();
		this._miLightImage.Start();
	}
	//-----------------------------------------------------------------------------------------------
	public boolean RenderTieGame(int inTime)
	{
		return this._miLightImage.Render(4, inTime);
	}
	//-----------------------------------------------------------------------------------------------
	public void InitAcStart(int inStartIndex)
	{
		// InitStartSort resets the move again, so the random begin card must be created after it
		// or it would be cleared.
		this.mResetMove();
		this.InitStartSort();
		int cid = RCard.RandBeginUserCard(inStartIndex, USER_NUM);
		this._mMove._mCard = new RCard(cid);
	}
	//-----------------------------------------------------------------------------------------------
	private boolean mRenderAcStart(int inTime)
	{
		// The labelled block lets each phase break out early. Phases: shuffle (4 passes) until
		// 1600, flip the begin card next to the pile until 1720, show it until 3320, change the
		// begin user and show the labels until 4120, flip it back until 4240, then finish.
		boolean ret = false;
		INIT: {
			//---------------------------------------------------------------------------------------
			//---------------------------------------------------------------------------------------
			_mMove.Run(inTime);
			// The end time given here equals this phase's own limit, so the shuffle's return value
			// is not needed.
			if (1600 > this._mMove._mTime) {
				mRenderStartSort(this._mMove._mTime, 4, 1600);
				break INIT;
			}
			mRenderBaseCard(0, 0, 0, CARD_NUM);
			if (this._mMove._mTime < 1720) {
				float pi = JMM.getpi(1720, this._mMove._mTime, 1600);
				mRenderMoveBaseCard(-120.0f, 0.0f, pi);
				break INIT;
			} else if (this._mMove._mTime < 3320) {
				mRenderMoveBaseCard(-120.0f, 0.0f, 1.0f);
				break INIT;
			}
			//----------------------------------------------------------------------------------------
			//----------------------------------------------------------------------------------------
			if (false == this._mMove._mIsRemove) {
				this._mMove._mIsRemove = true;
				this._mTable.ChangeBeginUser();
			}
			//----------------------------------------------------------------------------------------
			RenderUserPos();
			if (this._mMove._mTime < 4120) {
				mRenderMoveBaseCard(-120.0f, 0.0f, 1.0f);
				break INIT;
			} else if (this._mMove._mTime < 4240) {
				// Inverting the progress plays the flip backwards, returning the card face down to
				// the pile.
				float pi = 1.0f - JMM.getpi(4240, this._mMove._mTime, 4120);
				mRenderMoveBaseCard(-120.0f, 0.0f, pi);
				break INIT;
			}
			//----------------------------------------------------------------------------------------
			ret = true;
		}
		return ret;
	}
	//-----------------------------------------------------------------------------------------------
	public boolean RenderAcStart(int inTime)
	{
		mBeginScissor();
		boolean ret = mRenderAcStart(inTime);
		// Text image 6 is drawn over the draw sequence every frame, including the final one.
		this._miText[6].Render();
		mEndScissor();
		return ret;
	}
	//-----------------------------------------------------------------------------------------------
	private RUserImage GetThisImage(RUser inUser) {
		// Matches the seat by comparing the user reference itself; returns null when no seat holds
		// this user.
		RUserImage ret = null;
		for (int i = 0; i < _miBuffer.length; ++i) {
			if (inUser == _miBuffer[i].GetUser()) {
				ret = _miBuffer[i];
				break;
			}
		}
		return ret;
	}
	//-----------------------------------------------------------------------------------------------
	public boolean HitTestCard(RUser inUser, RUI inUI) {
		// While the button is held, each call hit-tests the user's hand and selects the card under
		// the pointer, or none. On release, true is returned only if a card is selected. Any other
		// input clears the selection.
		boolean ret = false;
		if (inUI.BN0UP()) {
			if (null != this._mThisSelCard) {
				ret = true;
			}
		} else if (inUI.BNING()) {
			RUserImage uimg = GetThisImage(inUser);
			if (null != uimg) {
				_mThisSelCard = null;
				int id = uimg.HitTest(inUI.X(), inUI.Y());
				if (id >= 0) {
					_mThisSelCard = inUser.GetHaveCard().GetAt(id);
				}
			}
		} else {
			_mThisSelCard = null;
		}
		
		return ret;
	}
	//-----------------------------------------------------------------------------------------------
	public RCard GetHitTestCard(RUser inUser) {
		// Returns the selection made by HitTestCard, which stays until the next hit-test or reset.
		return _mThisSelCard;
	}
}
//-----------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------
