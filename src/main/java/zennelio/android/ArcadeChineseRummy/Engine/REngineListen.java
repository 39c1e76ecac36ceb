/*
 * Callbacks a game proc uses to reach the engine: table, asset files, CSV loading, debug, menu and
 * quit.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;

public interface REngineListen{
	RPKTable GetTable();
	void OnDebug(String inStr);
	JMMInterface.IFile FileListen();
	JMMStringArray LoadCSV(String inFileName);
	void OnMenuStart();
	void OnOption();
	void QuitGame();
}
