// Stand-in for the maker's light effect (com.example.android.apis, served by no registry): it
// draws nothing and only counts the time of one run of the effect.
package com.example.android.apis;

public class JOpenGLImageLight
{
	private static final int	RUN_TIME = 1500;

	private int		_mTime = 0;

	public JOpenGLImageLight(JOpenGLDevice inDevice)
	{
	}

	public void SetImage(JOpenGLImage inLight, JOpenGLImage[] inText) {}

	public void Start()
	{
		_mTime = 0;
	}

	/** True once the run is over. */
	public boolean Render(int inEffect, int inTime)
	{
		_mTime += inTime;
		return _mTime >= RUN_TIME;
	}
}
