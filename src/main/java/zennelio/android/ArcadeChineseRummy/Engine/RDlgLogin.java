package zennelio.android.ArcadeChineseRummy.Engine;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.android.apis.JMM;

import zennelio.android.ArcadeChineseRummy.Lib.R;

/**
 * Login at start: sets the password (and so the user id), checks it, removes it, or stops the
 * asking at start. A wrong or empty password is refused and the dialog stays.
 */
class RDlgLogin {

	private final RUI			_mUI;
	private final RPKTable		_mTable;
	private final TextView		_mText;
	private final TextView		_mUserId;
	private final EditText		_mPass;
	private final AlertDialog	_mDlg;

	public RDlgLogin(RUI inUI, RPKTable inTable){
		_mUI = inUI;
		_mTable = inTable;

		View view = _mUI.GetActivity().getLayoutInflater().inflate(R.layout.rdlg_login, null);
		_mText = view.findViewById(R.id.login_00);
		_mPass = view.findViewById(R.id.login_pass);
		_mUserId = view.findViewById(R.id.login_01);
		view.findViewById(R.id.login_bn_pass).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				String pass = mGetPass();
				// With no password set, the typed one becomes it; with one set, a match logs in.
				if (!_mTable.IsPass() && pass.length() != 0){
					_mTable.SetPass(pass);
					mShowText();
				} else if (mCheckPass(pass)){
					_mDlg.dismiss();
				}
			}});
		view.findViewById(R.id.login_bn_nopass).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				_mTable.NoCheckPass();
				_mDlg.dismiss();
			}});
		view.findViewById(R.id.login_bn_removepass).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				if (mCheckPass(mGetPass())){
					_mTable.SetPass("");
					mShowText();
				}
			}});
		view.findViewById(R.id.login_bn_myhome).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				_mUI.ToMyHome();
			}});
		mShowText();

		_mDlg = new AlertDialog.Builder(_mUI.GetActivity())
			.setTitle("登入(Login)")
			.setView(view)
			.show();
	}

	/**
	 * The refusal of a wrong password, for the other dialogs too.
	 */
	static void Refuse(RUI inUI){
		JMM.MessageBox(inUI.GetActivity(), "密碼錯誤(Wrong Password)", "Password");
		inUI.PlayError();
	}

	private String mGetPass(){
		String pass = _mPass.getText().toString();
		_mPass.setText("");
		return pass;
	}

	private boolean mCheckPass(String inPass){
		if (inPass.length() != 0 && _mTable.CheckPass(inPass)){
			return true;
		}
		Refuse(_mUI);
		return false;
	}

	private void mShowText(){
		if (_mTable.IsPass()){
			_mText.setText("請輸入密碼(Password)");
			_mUserId.setText(String.format("ID:%04d", _mTable.GetUserId()));
		} else {
			_mText.setText("請設定密碼(Set a Password)");
			_mUserId.setText("");
		}
	}
}
