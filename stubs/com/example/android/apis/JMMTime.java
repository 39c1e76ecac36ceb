// Stand-in for the maker's time helper (com.example.android.apis, served by no registry).
package com.example.android.apis;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JMMTime
{
	/** The time now in the SimpleDateFormat pattern. */
	public static String TIME(String inPattern)
	{
		return new SimpleDateFormat(inPattern).format(new Date());
	}
}
