/*
 * Shows the options menu as a list whose item positions are wired to the cases of its click
 * handler, so reordering the labels means reordering the cases. Each volume item opens a second
 * list of five levels and passes the chosen level to RUI. The coin-cap item opens a numeric editor
 * that starts at the current cap, then sets and saves the new value. The other items go straight
 * to RUI or the table.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

/**
 * Options: the two volumes, the background, the coin cap, the password at the next start and the
 * links.
 */
class RDlgOption {

	/**
	 * The labels are also the values: the chosen label is parsed, so each one must stay a plain
	 * integer.
	 */
	private static final String[] VOLUME = { "0", "25", "50", "75", "100" };

	private final RUI		_mUI;
	private final RPKTable	_mTable;

	public RDlgOption(RUI inUI, RPKTable inTable){
		_mUI = inUI;
		_mTable = inTable;

		new AlertDialog.Builder(_mUI.GetActivity())
			.setTitle("設定(Option)")
			.setItems(new String[] {
					"音樂音量(Music Volume)",
					"音效音量(Effect Volume)",
					"更換背景(Background)",
					"點數上限(Coin Max)",
					"下次啟動輸入密碼(Password at Start)",
					"更多遊戲(More Apps)",
					"更新(Update)",
					"Facebook",
				}, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					// The cases follow the label array above; cases 5 to 7 open links through RUI.
					switch (which){
					case 0: mVolume(true); break;
					case 1: mVolume(false); break;
					case 2: _mUI.NextBackIndex(); break;
					case 3: mCoinMax(); break;
					case 4: _mTable.LoginCheckPass(); break;
					case 5: _mUI.ToMyApps(); break;
					case 6: _mUI.ToUpdate(); break;
					case 7: _mUI.ToMyFacebook(); break;
					}
				}})
			.show();
	}

	/**
	 * inIsMusic picks both the title and which RUI setter gets the level; it is final so the
	 * listener can read it.
	 */
	private void mVolume(final boolean inIsMusic){
		new AlertDialog.Builder(_mUI.GetActivity())
			.setTitle(inIsMusic ? "音樂音量(Music Volume)" : "音效音量(Effect Volume)")
			.setItems(VOLUME, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					// Picking index 2 parses "50" and passes 50.
					int volume = Integer.parseInt(VOLUME[which]);
					if (inIsMusic){
						_mUI.SoundVolume(volume);
					} else {
						_mUI.WaveVolume(volume);
					}
				}})
			.show();
	}

	/**
	 * 0 is no cap.
	 */
	private void mCoinMax(){
		final EditText edit = new EditText(_mUI.GetActivity());
		edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		// A number-only field with at most nine digits stays below Integer.MAX_VALUE (2147483647):
		// 999999999 is the largest possible value, so parseInt cannot overflow here.
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9) });
		edit.setText(String.valueOf(_mTable.GetCoinMax()));
		new AlertDialog.Builder(_mUI.GetActivity())
			.setTitle("點數上限, 0 = 不限(Coin Max, 0 = None)")
			.setView(edit)
			.setPositiveButton("確定(OK)", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					String str = edit.getText().toString();
					// An emptied field counts as 0, so parseInt never receives an empty string.
					_mTable.SetCoinMax(str.length() == 0 ? 0 : Integer.parseInt(str));
					// Saving right after setting the cap is what DialogTest relies on when it
					// finds the cap unchanged after a restart.
					_mTable.SaveNoteDefault();
				}})
			.setNegativeButton("取消(Cancel)", null)
			.show();
	}
}
