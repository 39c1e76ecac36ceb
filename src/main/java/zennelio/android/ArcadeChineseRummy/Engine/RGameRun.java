/*
 * Runs one card game as a per-frame state machine inside the RProc framework. While _mLoading is
 * nonzero, each frame loads one batch of textures and draws a progress bar. Once loading finishes,
 * each frame draws the scene, dispatches to the handler for _mState, then adds the frame time to
 * _mTime. Handlers poll image helpers, which report when an animation ends or which choice was
 * made, and call mState to move on. The round goes from betting through dealing, tie checks, the
 * double choice, alternating human and AI turns and game over, then either back to betting or
 * straight into a new deal.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageBig;
import com.example.android.apis.JOpenGLTextureBuffer;

public class RGameRun extends RProc {
	/**
	 * While this is false, RProc_Start shows the login message.
	 */
	private static final boolean SPEED10 = false;
	/**
	 * 0 means loaded. Values 1 to 7 pick the next loading step, and the step after 7 cleans up and
	 * sets it back to 0.
	 */
	private int _mLoading = 0;
	private JMMStringArray _mCSV = null;
	/**
	 * _mState holds an RState value. _mState2 is a once-per-state flag and _mTime is the TIME()
	 * sum since entry; mState resets both. _mState3 is the user index during the tie check, or -1
	 * for a table tie.
	 */
	private int _mState = 0,_mState2 = 0,_mState3 = 0,_mTime = 0;

	private final JOpenGLImageBig _miBack00 = new JOpenGLImageBig();
	private final JOpenGLImage _miLoading0 = new JOpenGLImage(),
		_miLoading1 = new JOpenGLImage(),
	_miTouchText = new JOpenGLImage(),
	_miOption = new JOpenGLImage();
	private final RGameRunTable _mRunTable = new RGameRunTable();
	private final RGameRunYesNoImage _miTieImage = new RGameRunYesNoImage(),
		_miDoubleImage = new RGameRunYesNoImage();
	private int _mGameMode = RConfig.MODE_AC;
	//////////////////////////////////////////
	private final RMessage _mMSG;
	private final RPKTable _mTable;
	private final JOpenGLTextureBuffer _mBackImageBuffer;
	private final RGameRunCardImage _miCardImage;
	private final RGameRunPadImage _miPadImage;
	private final RGameRunOverImage _miOverImage;
	private final RGameRunBetImage _miBetImage;
	public RGameRun(REngineListen inListen,RUI inUI,
	          RMessage inMSG,RPKTable inTable,
	          JOpenGLTextureBuffer inBackImageBuffer){
		super(inListen, inUI);
		_mMSG = inMSG;
		_mTable = inTable;
		_mBackImageBuffer = inBackImageBuffer;
		_miCardImage = new RGameRunCardImage(_mUI, _mUI.GetD3D(), _mRunTable);
		_miPadImage = new RGameRunPadImage(_mUI.GetD3D(),_mRunTable,_mTable);
		_miOverImage = new RGameRunOverImage(_mUI, _mUI.GetD3D(), _mRunTable);
		_miBetImage = new RGameRunBetImage(_mUI, _mUI.GetD3D(), _mTable, _mMSG);
		mState(RState.BET_RUN);
	}
	/**
	 * Reloads every texture from step 1 and puts the game back at betting.
	 */
	public void RProc_Start(){
		_mLoading = 1;
		mState(RState.BET_RUN);
		if(!SPEED10) OnLogin();
	}
	public void RProc_Run(){
		if(_mLoading != 0){
			mLoading();
			mRenderLoading();
		} else {
			mRender();
			mRun();
		}
	}
	public void RProc_End() {
		super.RProc_End();
	}
	/**
	 * Reruns the whole loading sequence but keeps _mState, since mState is not called.
	 */
	public void RProc_Reset() {
		_mLoading = 1;
		super.RProc_Reset();
	}
	public void OnOption() {
		_mMSG.ShowOption();
	}
	///////////////////////////////title
	private void mState(int inState) {
		_mState = inState;_mState2 = 0;_mTime = 0;
	}
	private boolean mIsAC(){
		return RConfig.IsAC(_mGameMode);
	}
	///////////////////////////////////////////
	private void OnLogin() {
		_mMSG.ShowLogin();
	}
	//loading
	private void mLoading(){
		JMMInterface.IFile fileabs = _mListen.FileListen();
		JOpenGLTextureBuffer bufferabs = _mD3D.GetTextureBuffer();
		// RGame.csv is parsed once, reused by steps 1 and 6, and dropped when loading ends.
		JMMStringArray csv = _mCSV;
		if(null == csv){
			csv = _mListen.LoadCSV("point/RGame.csv");
			_mCSV = csv;
		}
		switch(_mLoading){
			case 1:{
				_mD3D.SRSAlphaTest(true,0.5f);
				// Step 1 empties the device texture buffer first, then loads the loading images so
				// mRenderLoading can draw them in this same frame.
				bufferabs.RemoveAll();
				System.gc();
				_miLoading0.LoadImageCSV16(bufferabs,csv,fileabs,"LOADING0");
				_miLoading1.LoadImageCSV16(bufferabs,csv,fileabs,"LOADING1");
				// The background goes into the buffer passed to the constructor, not into the
				// device's buffer.
				_miBack00.LoadImage16(_mBackImageBuffer,csv,fileabs,"BACK_00");
				}
				break;
			case 2: _miCardImage.LoadImage(bufferabs,
					_mListen.LoadCSV("point/RGameCard.csv"),fileabs);
				break;
			case 3: _miPadImage.LoadImage(_mGameMode,bufferabs,
					_mListen.LoadCSV("point/RGamePad.csv"),fileabs);
				break;
			case 4: _miOverImage.LoadImage(_mGameMode,bufferabs,
					_mListen.LoadCSV("point/RGameOver.csv"),fileabs);
				break;
			case 5:	_miTieImage.LoadImage(_mGameMode,bufferabs,
					_mListen.LoadCSV("point/RGameTie.csv"),fileabs);
				_miDoubleImage.LoadImage(_mGameMode,bufferabs,
					_mListen.LoadCSV("point/RGameDouble.csv"),fileabs);
				break;
			case 6:
					_miTouchText.LoadImageCSV16(bufferabs,csv,fileabs,"TOUCH_NEXT");
					_miOption.LoadRectCSV16(csv, "OPTION");
				break;
			case 7: _miBetImage.LoadImage(_mGameMode,bufferabs,
					_mListen.LoadCSV("point/RGameBet.csv"),fileabs);
				break;
			default:
				// Past the last step, the loading images are freed and _mLoading returns to 0, so
				// the next frame renders the game.
				_miLoading0.RemoveTexture(bufferabs);
				_miLoading1.RemoveTexture(bufferabs);
				_mLoading = 0;
				_mListen.OnDebug("debug:");
				_mCSV = null;
				System.gc();
				return;
		}
		_mLoading++;
		_mListen.OnDebug(String.format("game loading:%d", _mLoading));
	}
	/**
	 * True during the first half of each period. With inTime 2000, a _mTime of 500 gives 500 <
	 * 1000 (shown), and 1500 gives false (hidden), which makes a blink. inTime must be nonzero.
	 */
	private boolean mIsTime(int inTime) {
		return (inTime / 2 > _mTime % inTime);
	}
	///////////////////////////////main
	private void mRender() {
		JOpenGLDevice dev = _mD3D;
		dev.RS2D();
		dev.Begin2D();
		mRenderBack();
		mRenderOption();
		mRenderTable();
		mRenderState();
		mRenderPad();
		dev.End2D();
		dev.Present();
	}
	private void mRenderBack() {
		_mD3D.SRSScissorRB(true, 0, 0, _miBack00.R(), _miBack00.B());
		_miBack00.Render(0.0f,0.0f);
		_mD3D.SRSScissor(false);
	}
	private void mRenderOption(){
		// The option button is checked on every button-up, here inside rendering.
		if(_mUI.BN0UP() && _miOption.HitTest(_mUI.X(), _mUI.Y())){
			OnOption();
		}
	}
	private void mRenderTable() {
		// Range checks like this rely on the RState values rising along the course of a round.
		if(RState.TIEGAME <= _mState){
			_miCardImage.RenderGame(TIME());
		}
	}
	private void mRenderPad(){//after RGameRunCardImage.RenderGame
		_miPadImage.Render(TIME(),_mState >= RState.RUN);
		if(RState.TIEGAME < _mState){
			if(RState.TIEGAME_RUN != _mState) _miCardImage.RenderUserPos();
		}
	}
	private void mRenderTouchNext(){
		if(mIsTime(2000)){
			_miTouchText.Render();
		}
	}
	private void mRenderLoading(){
		JOpenGLDevice dev = _mD3D;
		dev.SRSTFactor();
		dev.Clear();
		dev.RS2D();
		dev.Begin2D();
		_miLoading0.Render();
		// One segment per step, each shifted by R(). For example, _mLoading 3 draws segments at 0,
		// R() and 2·R().
		for(int l = 0;l < _mLoading;l++){
			_miLoading1.Render(_miLoading1.R()*l,0.0f);
		}
		dev.End2D();
		dev.Present();
	}
	private void mRun() {
		_mTime += TIME();
	}
	private void mRenderState(){
		switch(_mState){
			case RState.BET_RUN: mRenderBetRun();break;
			case RState.AC_START_RUN: mRenderAcStateRun();break;
			case RState.START_INIT: mRenderStartInit();break;
			case RState.START_SORT: mRenderStartSort();break;
			case RState.START_CUT_TO_USER: mRenderStartCutToUser();break;
			case RState.START_CUT_TO_TABLE: mRenderStartCutToTable();break;
			case RState.TIEGAME_CHECK_TABLE: mRenderTieGameCheckTable();break;
			case RState.TIEGAME_CHECK_USER: mRenderTieGameCheckUser();break;
			case RState.TIEGAME_SEL: mRenderTieGameSel();break;
			case RState.DOUBLE_SEL: mRenderDoubleSel();break;
			case RState.TIEGAME_RUN: mRenderCheckTieGameRun();break;
			case RState.RUN_SEL_CARD: mRenderSelCard();break;
			case RState.RUN_AI_SEL: mRenderAISel();break;
			case RState.RUN_RUN_CARD: mRenderRunCard();break;
			case RState.GAMEOVER_START: mRenderGameoverStart();break;
			case RState.GAMEOVER_TITLE: mRenderGameoverTitle();break;
			case RState.GAMEOVER_TO_USER: mRenderGameoverToUser();break;
			default: break;
		}
	}
	///////////////////////////////bet
	private void mBetStartInit(){
		_mUI.PlayTitle();
		_mTable.InitNote();
		mState(RState.BET_RUN);
	}
	/**
	 * Any other return value keeps waiting.
	 */
	private void mRenderBetRun(){
		// Any other value (NONE) keeps waiting.
		int aRet = _miBetImage.Render();
		if(RGameRunBetImage.ON_SCORE == aRet){//close
			_mMSG.ShowOpenClose();
		} else if(RGameRunBetImage.START == aRet){//ok
			mACGameStart();
		} else if(RGameRunBetImage.EXIT == aRet){//cancel
			_mListen.OnMenuStart();
		}
	}
	///////////////////////////////ac
	private void mACGameStart(){
		// If the table refuses to start, the state stays BET_RUN.
		if(_mTable.GameStart()){
			_mUI.PlayGameStart();
			_mUI.PlayNull();
			mState(RState.AC_START_RUN);
			int aId = _mRunTable.ResetBeginUser();
			_miCardImage.InitAcStart(aId);
		}
	}
	private void mRenderAcStateRun(){
		if(_miCardImage.RenderAcStart(TIME())){
			mGameStart();
		}
	}
	private void mGameStart(){
		mState(RState.START_INIT);
		_mUI.PlayGame();
	}
	////////////////////////////newgame-start
	private void mRenderStartInit(){
		_mRunTable.Start();
		_miCardImage.Reset();
		_miCardImage.InitStartSort();
		_miCardImage.RenderStartSort(0);
		mState(RState.START_SORT);
	}
	private void mRenderStartSort(){
		if(_miCardImage.RenderStartSort(TIME())){
			_miCardImage.InitStartCutToUser();
			_miCardImage.RenderStartCutToUser(0);
			mState(RState.START_CUT_TO_USER);
		}
	}
	private void mRenderStartCutToUser(){
		if(_miCardImage.RenderStartCutToUser(TIME())){
			// Goes on by itself when GetLastUserTableId is nonzero; otherwise it waits for a tap.
			if(0 != _mRunTable.GetLastUserTableId()
					|| _mUI.BN0UP()){
				_miCardImage.InitStartCutToTable();
				mState(RState.START_CUT_TO_TABLE);
			}
		}
	}
	private void mRenderStartCutToTable(){
		if(_miCardImage.RenderStartCutToTable(TIME())){
			mCheckTieGameStart();
		}
	}
	private void mCheckTieGameStart(){
		_miCardImage.InitTieGame();
		_mState3 = 0;//id
		mState(RState.TIEGAME_CHECK_TABLE);
	}
	private void mCheckTieGameNextUser(){
		mState(RState.TIEGAME_CHECK_USER);
		_mState3++;
	}
	private void mRenderTieGameCheckTable(){
		if(_mRunTable.IsTableTieGame()){
			// -1 tells RenderTie that the table, not a user, has the tie.
			_mState3 = -1;
			mState(RState.TIEGAME_RUN);
		} else {
			mState(RState.TIEGAME_CHECK_USER);
		}
	}
	private void mRenderTieGameCheckUser(){
		// After every user up to USER_NUM has been checked without a tie being taken, play moves
		// to the double choice.
		if(_mState3 < RGameRunTable.USER_NUM){
			if(_mRunTable.IsUserTieGame(_mState3)){
				mState(RState.TIEGAME_SEL);
				RUser aUser = _mRunTable.GetUser(_mState3);
				if(!aUser.IsAI()) _mUI.PlayRunThis();
			} else {
				mCheckTieGameNextUser();
			}
		} else {
			_mUI.PlayRunThis();
			mState(RState.DOUBLE_SEL);
		}
	}
	private void mRenderTieGameSel(){
		RUser aUser = _mRunTable.GetUser(_mState3);
		// AI users never take a tie, so the check moves to the next user.
		if(!aUser.IsAI()){
			int aRet = _miTieImage.Render(_mUI);
			if(RGameRunYesNoImage.YES == aRet){
				mState(RState.TIEGAME_RUN);
			} else if(RGameRunYesNoImage.NO == aRet){
				mCheckTieGameNextUser();
			}
		} else {
			mCheckTieGameNextUser();
		}
	}
	private void mRenderCheckTieGameRun(){
		// _mState2 makes the error sound play only once per entry into this state.
		if(0 == _mState2){
			_mUI.PlayError();
			_mState2 = 1;
		}
		if(mIsTime(2000)){
			_miPadImage.RenderTie(_mState3);
		}
		// When the tie animation ends, the cards are shown, and a tap restarts the deal through
		// mGameStart.
		if(_miCardImage.RenderTieGame(TIME())){
			_miCardImage.OpenCard();
			mRenderTouchNext();
			if(_mUI.BN0UP()) mGameStart();
		}
	}
	///////////////////////////////newgame-end
	private void mRenderDoubleSel(){
		int aRet = _miDoubleImage.Render(_mUI);
		if(RGameRunYesNoImage.YES == aRet){
			// null means the double was applied. A message means it failed; the state then stays
			// DOUBLE_SEL so the player can choose again.
			String aStr = _mTable.GameDouble();
			if(null != aStr){
				_mUI.PlayError();
				_mMSG.ShowMessageBox(null, aStr);
			} else {
				_mUI.PlayUserBonus();
				mDoubleSelectEnd();
			}
		} else if(RGameRunYesNoImage.NO == aRet){
			_mUI.PlayPass();
			mDoubleSelectEnd();
		}
	}
	private void mDoubleSelectEnd(){
		mRenderSelStart();
	}
	////////////////////////////////
	private void mRenderSelStart(){
		if(_mRunTable.IsNowThis()){
			_mUI.PlayRunThis();
			mState(RState.RUN_SEL_CARD);
		} else {
			mState(RState.RUN_AI_SEL);
		}
	}
	private void mRenderAISel(){
		// The AI acts once 1000 TIME() units have passed in this state. An illegal card leaves the
		// state unchanged, so it tries again on the next frame.
		if(1000 <= _mTime){
			RCard aCard = _mRunTable.AIRun();
			mOutCard(aCard);
		}
	}
	private void mRenderSelCard(){
		RUser aUser = _mRunTable.GetThis();
		if(_miCardImage.HitTestCard(aUser,_mUI)){
			RCard aCard = _miCardImage.GetHitTestCard(aUser);
			if(null != aCard) mOutCard(aCard);
		}
	}
	/////////////////////////////////////
	private void mOutCard(RCard inCard){
		if(null == inCard) return;
		// An illegal card is reported by toast and speech, and the current state is kept.
		if(!_mRunTable.IsOutCard(inCard)){
			String aStr = "不能丟這張";
			_mMSG.SendToast(aStr);
			_mUI.SpeakText(aStr);
			return;
		}
		_miCardImage.InitOutCard(_mRunTable.GetNowUser(),inCard);
		// Rendering at time 0 primes the animation before the state changes; the deal steps follow
		// the same pattern.
		_miCardImage.RenderOutCard(0);
		mState(RState.RUN_RUN_CARD);
	}
	private void mRenderRunCard(){
		if(_miCardImage.RenderOutCard(TIME())){
			// mRenderSelStart runs before the game-over check, so mInitGameOver overrides its
			// state when the game has ended.
			_mRunTable.NextUser();
			mRenderSelStart();
			_mMSG.SendDebug(_mRunTable.GetDebugStr());
			if(_mRunTable.IsGameOver()){
				mInitGameOver();
			}
		}
	}
	////////////////////////////
	private void mInitGameOver(){
		_miCardImage.InitGameOver();
		_miOverImage.Reset();
		_mRunTable.GameEnd();
		_mUI.PlayNull();
		_mUI.PlayError();
		if(mIsAC()){
			// In this mode, the win rate depends on the table's double rate index and settles the
			// table score before the over image shows it.
			int aRate = _mRunTable.GetThisWinRate(_mTable.GetDoubleRateIndex());
			_mTable.ACGameEnd(aRate);
			_miOverImage.SetACData(_mTable.GetNote(),aRate,_mTable.GetWinScore());
		}
		mState(RState.GAMEOVER_START);
	}
	private void mRenderGameoverStart(){
		if(_miCardImage.RenderGameOver(TIME())){
			_mUI.PlayWin();
			mState(RState.GAMEOVER_TITLE);
		}
	}
	private void mRenderGameoverTitle(){
		if(_miOverImage.Render(TIME())){
			_mUI.PlayUserWin(_miOverImage.GetACRate());
			if(_mTable.GetWinScore() > 0){
				_mUI.SpeakText("您贏了");
			}
			mState(RState.GAMEOVER_TO_USER);
		}
	}
	private void mRenderGameoverToUser(){
		mRenderTouchNext();
		_miOverImage.Render(0);
		if(_mUI.BN0UP()){
			// The first tap collects a positive win score by zeroing it; the next tap starts the
			// next round.
			if(mIsAC() && _mTable.GetWinScore() > 0){
				_mUI.PlayMoney();
				_mTable.SetWinScore(0);
				_miOverImage.ResetWinScore();
			} else {
				mNextRound();
			}
		}
	}
	private void mNextRound(){
		_mUI.PlayBN();
		if(mIsAC()){
			mBetStartInit();
		} else {
			_mRunTable.NextGame();
			mGameStart();
		}
	}
}
