// Stand-in for the maker's CSV table (com.example.android.apis, served by no registry): the rows
// of a Big5 CSV, each looked up by its first field.
package com.example.android.apis;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class JMMStringArray
{
	private final ArrayList<String[]>	_mRows = new ArrayList<String[]>();

	/** A null stream (no such file) leaves the table empty. */
	public void LoadCSVBig5(InputStream inStream)
	{
		_mRows.clear();
		if (null == inStream) {
			return;
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, Charset.forName("Big5")))) {
			for (String line; null != (line = reader.readLine()); ) {
				String[] row = line.split(",");
				for (int i = 0; i < row.length; i++) {
					row[i] = row[i].trim();
				}
				_mRows.add(row);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The row whose first field is inKey, or null. */
	public String[] Find(String inKey)
	{
		for (String[] row : _mRows) {
			if (row[0].equals(inKey)) {
				return row;
			}
		}
		return null;
	}
}
