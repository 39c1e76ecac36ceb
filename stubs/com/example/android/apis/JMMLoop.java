// Stand-in for the maker's render loop handle (com.example.android.apis, served by no registry):
// the frames run in JOpenGLSurfaceViewEX, so ending this loop has nothing left to stop.
package com.example.android.apis;

public class JMMLoop
{
	public void EndLoop()
	{
	}
}
