// Stand-in for the maker's strip of OpenGL images (com.example.android.apis, served by no
// registry): the frames of one CSV row, each of that row's size; nothing is drawn.
package com.example.android.apis;

public class JOpenGLImageArray
{
	private JOpenGLImage[]	_miFrame = new JOpenGLImage[0];

	public void LoadCartoon16(JOpenGLTextureBuffer inBuffer, JMMStringArray inCSV, JMMInterface.IFile inIFile, String inKey)
	{
		LoadCartoon16(inBuffer, inCSV, inIFile, inKey, 1);
	}

	public void LoadCartoon16(JOpenGLTextureBuffer inBuffer, JMMStringArray inCSV, JMMInterface.IFile inIFile, String inKey, int inCount)
	{
		_miFrame = new JOpenGLImage[inCount];
		for (int i = 0; i < inCount; i++) {
			_miFrame[i] = JOpenGLImage.NewImage16(inBuffer, inCSV, inIFile, inKey);
		}
	}

	public JOpenGLImage GetAt(int inIndex)
	{
		return _miFrame[inIndex];
	}

	public void RenderMath(float inX, float inY, int inAlign, String inText) {}
	public void RenderMath(JOpenGLImage inPos, String inText) {}
	public void RenderMath(String inChar, float inX, float inY, int inAlign, String inText) {}
}
