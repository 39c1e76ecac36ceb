// Stand-in for the maker's large OpenGL image (com.example.android.apis, served by no registry):
// like JOpenGLImage, only its CSV rectangle is kept and nothing is drawn.
package com.example.android.apis;

public class JOpenGLImageBig extends JOpenGLImage
{
	public void LoadImage16(JOpenGLTextureBuffer inBuffer, JMMStringArray inCSV, JMMInterface.IFile inIFile, String inKey)
	{
		LoadImageCSV16(inBuffer, inCSV, inIFile, inKey);
	}
}
