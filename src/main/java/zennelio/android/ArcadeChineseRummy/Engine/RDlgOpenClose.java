/*
 * Lets the player open points or close the score, asking for the password first when one is set.
 * With no password, the constructor goes straight to the list. Otherwise it shows a password
 * dialog whose OK button runs the check. A match opens the list, and a mismatch shows the shared
 * refusal box. The list has one item per open-points text, plus a close item at the end. An open
 * item adds the matching entry of the score array, unless the coin cap is already reached.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.android.apis.JMM;

import java.util.Arrays;

import zennelio.android.ArcadeChineseRummy.Lib.R;

/**
 * Opens points (RConfig's parallel arrays) or closes (washes) the score. While a password is set
 * it is asked first.
 */
class RDlgOpenClose {

	private final RUI		_mUI;
	private final RPKTable	_mTable;

	public RDlgOpenClose(RUI inUI, RPKTable inTable){
		_mUI = inUI;
		_mTable = inTable;

		// The early return skips the password layout, so the constructor itself shows the list.
		if (!_mTable.IsPass()){
			mShowScore();
			return;
		}
		View view = _mUI.GetActivity().getLayoutInflater().inflate(R.layout.rdlg_pass, null);
		((TextView)view.findViewById(R.id.openscore_00)).setText("請輸入密碼(Password)");
		final EditText pass = view.findViewById(R.id.openscore_01);
		new AlertDialog.Builder(_mUI.GetActivity())
			.setTitle("開分/洗分(Open / Close)")
			.setView(view)
			.setPositiveButton("確定(OK)", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					// OK closes this dialog whichever way the check goes; a mismatch only shows
					// the refusal box over the table.
					if (_mTable.CheckPass(pass.getText().toString())){
						mShowScore();
					} else {
						RDlgLogin.Refuse(_mUI);
					}
				}})
			.setNegativeButton("取消(Cancel)", null)
			.show();
	}

	/**
	 * One item per entry of RConfig._mOpenScoreText, then the close item last.
	 */
	private void mShowScore(){
		final int n = RConfig._mOpenScoreText.length;
		// copyOf adds one null slot, which the next line fills, so close sits at index n; with 3
		// open texts, items 0 to 2 open points and item 3 closes.
		String[] items = Arrays.copyOf(RConfig._mOpenScoreText, n + 1);
		items[n] = "洗分(Close)";
		new AlertDialog.Builder(_mUI.GetActivity())
			.setTitle(String.format("開分/洗分(Open / Close) Coin:%d", _mTable.GetCoin()))
			.setItems(items, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					// Every index below n is used directly on RConfig._mOpenScoreScore, so that
					// array needs at least n entries.
					if (n == which){
						_mTable.CloseScore();
					} else if (_mTable.CheckCoin()){
						JMM.MessageBox(_mUI.GetActivity(), "已達點數上限(Coin Max)", "Coin");
						_mUI.PlayError();
					} else {
						_mTable.OpenCoin(RConfig._mOpenScoreScore[which]);
					}
				}})
			.setNegativeButton("取消(Cancel)", null)
			.show();
	}
}
