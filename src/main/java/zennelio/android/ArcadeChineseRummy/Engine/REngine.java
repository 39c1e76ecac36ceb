/*
 * Builds the game's runtime: it starts speech, then creates the UI wrapper, score table, message
 * helper, background texture buffer and the game-run proc, all sharing the same UI object. The UI
 * calls back through RUIListen once per frame, and the engine forwards that call to whichever
 * RProc is current. A proc switch is only queued by mSetProc and takes effect at the start of the
 * next frame. Procs reach the engine through the package REngineListen interface for assets, CSV
 * data, debug output and quit prompts.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.example.android.apis.JAdsEngine;
import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JOpenGLTextureBuffer;
import com.example.android.apis.JSpeak.JSpeakEngine;

import java.io.IOException;
import java.io.InputStream;

public class REngine implements
	RUI.RUIListen,zennelio.android.ArcadeChineseRummy.Engine.REngineListen,JMMInterface.IFile{
	/**
	 * Inside this class the simple name REngineListen means this nested empty interface, so the
	 * constructor parameter and _mListen use it. The class itself implements the package-level
	 * interface through its qualified name.
	 */
	public interface REngineListen
	{
	}
	//interface
	private final REngineListen _mListen;
	private final Activity _mActivity;
	private final RUI _mUI;
	private final RPKTable _mTable;
	private final RMessage _mMSG;

	//imagebuffer
	private final JOpenGLTextureBuffer _miBackImageBuffer;
	//game
	private final RGameRun _mRGameRun;

	public JMMInterface.IFile FileListen(){return this;}
	//function
	public RPKTable GetTable(){return _mTable;}

	/**
	 * UI is built first because the table, message helper, texture buffer and game run all take
	 * it. The game run needs all the others, so it is built last.
	 */
	public REngine(Activity inActivity,REngineListen inListen,
	                   JMMUI inUI,JAdsEngine inAds,boolean inIsAdMob)
	{
		_mListen = inListen;
		_mActivity = inActivity;
		JSpeakEngine.Start(inActivity, 0);
		_mUI = new RUI(inActivity, this, inUI, inAds, inIsAdMob);
		_mTable = new RPKTable(_mUI);
		_mMSG = new RMessage(_mUI, _mTable, this);
		_miBackImageBuffer = new JOpenGLTextureBuffer(_mUI.GetD3D());
		_mRGameRun = new RGameRun(this,_mUI,_mMSG,_mTable,
			_miBackImageBuffer);
		_mMSG.ShowConfigMessage();
		_mUI.PlayTitle();
		// Only queues the game run; its RProc_Start runs on the first RUIListen_OnRun.
		mSetProc(_mRGameRun);
	}
	/**
	 * Runs whenever the garbage collector finalizes the engine and only forwards to Release, which
	 * tears down the UI.
	 */
	public void finalize() {Release();}
	public void Release()
	{
		_mUI.OnDestroy();
	}
	private RProc _mProc = null;
	private RProc _mProcNext = null;
	/**
	 * A null argument queues a plain RProc, so a proc is always pending after this call.
	 */
	private void mSetProc(RProc inProc) {
		if(inProc == null){
			_mProcNext = new RProc(this, _mUI);
		} else {
			_mProcNext = inProc;
		}
	}

	//RUI.RUIListen
	public void RUIListen_OnReset() {
		if(_mProc != null) _mProc.RProc_Reset();
	}
	public void RUIListen_OnStart() {}
	/**
	 * The pending proc is swapped in before running, so the old proc's End and the new proc's
	 * Start happen in the same frame as the new proc's first Run.
	 */
	public void RUIListen_OnRun() {
		if(_mProcNext != null){
			if(_mProc != null) _mProc.RProc_End();
			_mProc = _mProcNext; _mProcNext = null;
			if(_mProc != null) _mProc.RProc_Start();
		}
		if(_mProc != null) _mProc.RProc_Run();
	}
	public void RUIListen_OnEnd() {}
	public void OnStart(){
		_mUI.PlaySound();
	}
	public void OnStop(){
		_mUI.StopSound();
	}
	/**
	 * Opens from the APK assets and returns null when the asset cannot be opened.
	 */
	public InputStream OpenFile(String inFileName) {
		try {
			InputStream inStream = _mActivity.getAssets().open(inFileName);
			if(inStream != null) return inStream;
		} catch (IOException e) {
			return null;
		}
		return null;
	}
	public JMMStringArray LoadCSV(String inFileName){
		JMMStringArray csv = new JMMStringArray();
		// The CSV is decoded as Big5 text.
		csv.LoadCSVBig5(OpenFile(inFileName));
		return csv;
	}
	//JMMInterface.IFile
	public InputStream IFile_OnOpen(String inFileName) {
		return OpenFile(inFileName);
	}
	public void OnDebug(String inStr) {
		_mMSG.SendDebug(inStr);
	}
	public void OnMenuStart() {
		_mMSG.SendQuitGame();
	}
	public void OnOption() {
		if(_mRGameRun != null) _mRGameRun.OnOption();
	}
	public void QuitGame() {
		mCloseMessage();
	}
	public void OnClose() {
		mCloseMessage();
	}
	/**
	 * Shared by QuitGame and OnClose. Yes quits through the UI; Cancel has no listener, so the
	 * dialog just closes and the game carries on.
	 */
	private void mCloseMessage() {
		RPKTable tab = GetTable();
		if(tab == null) return;
		String help = String.format(
			"確定要離開遊戲嗎？\r\n"
				+"未洗分數：%d\r\n"
				+"未玩局數：%d",
			tab.GetCoin(),tab.GetCoin());
		AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
		builder.setTitle("Quit?");
		builder.setMessage(help);
		builder.setPositiveButton("確定(Yes)", new
			DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				_mUI.QuitApp();
			}});
		builder.setNegativeButton("取消(Cancel)", null);
		builder.show();
	}
}
