// Stand-in for the maker's helper functions (com.example.android.apis, served by no registry).
package com.example.android.apis;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.Random;

public class JMM
{
	private static final Random	_mRandom = new Random();

	/** 0 to inMax - 1 */
	public static int rand(int inMax)
	{
		return _mRandom.nextInt(inMax);
	}

	/** The upper-case hex digits as a number. */
	public static int PassToInt(String inHex)
	{
		return Integer.parseInt(inHex, 16);
	}

	public static void MessageBox(Activity inActivity, String inMessage, String inTitle)
	{
		new AlertDialog.Builder(inActivity)
			.setTitle(inTitle)
			.setMessage(inMessage)
			.setPositiveButton("OK", null)
			.show();
	}

	public static float lerpf(float inFrom, float inTo, float inT)
	{
		return inFrom + (inTo - inFrom) * inT;
	}

	/** How far inTime is from 0 to inTotal, as 0 to 1. */
	public static float getpi(int inTotal, int inTime)
	{
		return getpi(inTotal, inTime, 0);
	}

	/** How far inTime is from inStart to inEnd, as 0 to 1. */
	public static float getpi(int inEnd, int inTime, int inStart)
	{
		float pi = (float)(inTime - inStart) / (float)(inEnd - inStart);
		return Math.max(0.0f, Math.min(1.0f, pi));
	}

	/** sin(inPi x pi) */
	public static float SinPi180(float inPi)
	{
		return (float)Math.sin(inPi * Math.PI);
	}
}
