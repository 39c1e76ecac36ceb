/*
 * Defers UI work through a JMMMessage queue: the public Show and Send methods post a code, and the
 * listener later runs the handler for it. Handlers open the option, login or open-close dialogs,
 * show toasts, debug text and message boxes, or ask the engine listener to quit. The handlers read
 * the same _mUI, _mTable and _mListen references.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import android.widget.Toast;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMMessage;

class RMessage {

	// Message
	private static final int MSG_LOGIN = 1;
	private static final int MSG_OPENCLOSE = 2;
	private static final int MSG_OPTION = 3;
	private static final int MSG_TOAST = 90;
	private static final int MSG_QUIT_GAME = 80;
	private static final int MSG_MESSAGEBOX = 95;
	private static final int MSG_DEBUG = 99;

	// Member Data
	private final JMMMessage	_mMSG = new JMMMessage(
		new JMMMessage.JMMMessageListen(){
			// Codes not listed here are ignored.
			public void JMMMessageListen_OnMsg(int inWhat, Object inObj, int inArg1, int inArg2){
				switch (inWhat){
				case MSG_LOGIN: 
					mOnLogin(); 
					break;
				case MSG_OPENCLOSE: 
					mOnOpenClose(); 
					break;
				case MSG_OPTION: 
					mOnOption(); 
					break;
				case MSG_DEBUG:
					// Without a string, the argument-less Debug overload is called.
					if (inObj != null){
						_mUI.Debug((String)inObj);
					}else {
						_mUI.Debug();
					}
					break;
				case MSG_MESSAGEBOX:
					// The object is cast to MMESSAGEBOX, and only ShowMessageBox posts this code.
					mOnMessageBox((MMESSAGEBOX)inObj);
					break;
				case MSG_TOAST:
					// A null object shows no toast.
					if (inObj != null){
						Toast.makeText(_mUI.GetActivity(), inObj.toString(),Toast.LENGTH_SHORT).show();
					}
				    break;
				case MSG_QUIT_GAME:
					mOnQuitGame();
				    break;
				}
			}
		}
	);
	private final RPKTable	_mTable;
	private final RUI			_mUI;
	private final REngineListen	_mListen;
	
	private class MMESSAGEBOX {

		public final String	_mMsg;
		public final String	_mTitle;

		public MMESSAGEBOX(String inMsg, String inTitle){
			_mMsg = inMsg;
			_mTitle = inTitle;
		}
	}


	public RMessage(RUI inUI, RPKTable inTable, REngineListen inListen){
		_mTable = inTable;
		_mUI = inUI;
		_mListen = inListen;
		
		// The fields are set before this post because the handler reads _mUI.
		SendToast(RConfig.VERSION);
	}
	
	/*----  public  ----*/
	public void SendToast(final String inStr){
		_mMSG.SendMessage(MSG_TOAST, inStr, 0,0);
	}

	private void Debug(){
	}

	/*----  Debug  ----*/
	public void SendDebug(String inStr){
		_mMSG.SendMessage(MSG_DEBUG, inStr, 0,0);
	}


	/*----  Option  ----*/
	private void mOnOption(){
		new RDlgOption(_mUI, _mTable);
	}

	public void ShowOption(){
		_mMSG.SendMessage(MSG_OPTION);
	}


	/*----  Login  ----*/
	public void ShowLogin(){
		_mMSG.SendMessage(MSG_LOGIN);
	}

	private void mOnLogin(){
		// The login dialog opens only while password checking is on.
		if (_mTable.IsCheckPass()){
			new RDlgLogin(_mUI, _mTable);
		}
	}

	/*----  Open Close  ----*/
	public void ShowOpenClose(){
		_mMSG.SendMessage(MSG_OPENCLOSE);		
	}

	public void mOnOpenClose(){
		new RDlgOpenClose(_mUI, _mTable);
	}


	/*----  Message Box  ----*/
	private void mOnMessageBox(MMESSAGEBOX inMsg){
		JMM.MessageBox(_mUI.GetActivity(), inMsg._mMsg, inMsg._mTitle);
		_mUI.PlayError();
	}

	public void ShowMessageBox(String inMsg, String inTitle){
		// The handler ignores the two int arguments.
		_mMSG.SendMessage(MSG_MESSAGEBOX, new MMESSAGEBOX(inMsg, inTitle), 1,1);
	}	
	
	/**
	 * Joins every RConfig.WORK entry with a blank line between them; nothing is shown when WORK is
	 * null.
	 */
	public void ShowConfigMessage(){
		if (RConfig.WORK != null){
			int n = RConfig.WORK.length;
			String str = "";
			for (int i=0; i<n; i++){
				str += RConfig.WORK[i];
				str += "\r\n";
				str += "\r\n";
			}
			ShowMessageBox(str, "Debug 版公告 ");
		}
	}


	/*----  Quit Game  ----*/
	public void SendQuitGame(){
		_mMSG.SendMessage(MSG_QUIT_GAME);
	}

	private void mOnQuitGame(){
		_mListen.QuitGame();
	}
}
